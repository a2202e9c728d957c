/*
 * Turns the frame gains of a SoundFile into a scrollable, zoomable waveform and passes touches
 * back to a listener. setSoundFile builds normalised values for every zoom level and picks the
 * starting zoom. onDraw then turns the values for the current zoom into line heights and caches
 * them; a change of size, zoom, density or file clears the cache, so the next draw rebuilds it.
 * The owner sets the selection, scroll offset and playback position, reads them back, and converts
 * between seconds, milliseconds and pixels through the sample rate, the samples per frame and the
 * zoom. Only a fling goes through the GestureDetector; every other touch goes to the listener as
 * it arrives.
 */
package com.free.music.mp3.player.ui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the frame gains of a SoundFile as a waveform, one vertical line per pixel, with the
 * selection between the start and end positions highlighted, the playback position and a time
 * line with second marks. Positions are pixels at the current zoom level; each zoom level has a
 * fixed number of pixels per frame.
 */
public class WaveformView extends View {

    /**
     * Touch x values are view pixels. The fling velocity is the horizontal one from the
     * GestureDetector. waveformDraw runs at the end of every onDraw that has a sound file.
     */
    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float velocity);

        void waveformDraw();
    }

    /**
     * The index is the zoom level, so zoomLevel stays from 0 to 3 through canZoomIn and
     * canZoomOut. At level 0 two frames share one pixel, and at level 3 each frame spans four
     * pixels.
     */
    private static final double[] PIXELS_PER_FRAME = {0.5, 1.0, 2.0, 4.0};

    /**
     * Colours are ARGB. For example, 0x40ffffff is white at a quarter of full opacity.
     */
    private final Paint gridPaint;
    private final Paint selectedLinePaint;
    private final Paint unselectedLinePaint;
    private final Paint unselectedBkgndLinePaint;
    private final Paint borderLinePaint;
    private final Paint playbackLinePaint;
    private final Paint timecodePaint;
    private final GestureDetector gestureDetector;

    private WaveformListener listener;
    private SoundFile soundFile;
    /**
     * One array per zoom level, holding one value from 0 to 1 per pixel column. It stays null
     * until setSoundFile.
     */
    private double[][] valuesByZoomLevel;
    /**
     * Line half-heights in pixels for the current zoom and view height. Null means they are stale
     * and onDraw rebuilds them.
     */
    private int[] heightsAtThisZoomLevel;
    private int zoomLevel;
    private int sampleRate;
    private int samplesPerFrame;
    /**
     * The pixel, at the current zoom, that is drawn at the left edge of the view.
     */
    private int offset;
    /**
     * Selection positions in pixels at the current zoom. A column is highlighted when start <= x <
     * end.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * The -1 set in the constructor matches no drawn column, so no playback line appears until
     * setPlayback is called.
     */
    private int playbackPos;
    private float density;
    private boolean initialized;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(0x40ffffff);
        selectedLinePaint = new Paint();
        selectedLinePaint.setAntiAlias(false);
        selectedLinePaint.setColor(0xffffffff);
        unselectedLinePaint = new Paint();
        unselectedLinePaint.setAntiAlias(false);
        unselectedLinePaint.setColor(0x80ffffff);
        unselectedBkgndLinePaint = new Paint();
        unselectedBkgndLinePaint.setAntiAlias(false);
        unselectedBkgndLinePaint.setColor(0x40000000);
        borderLinePaint = new Paint();
        borderLinePaint.setAntiAlias(true);
        borderLinePaint.setStrokeWidth(1.5f);
        borderLinePaint.setColor(0xffffeb3b);
        playbackLinePaint = new Paint();
        playbackLinePaint.setAntiAlias(false);
        playbackLinePaint.setColor(0xffff5252);
        timecodePaint = new Paint();
        timecodePaint.setTextSize(12);
        timecodePaint.setAntiAlias(true);
        timecodePaint.setColor(0xffffffff);

        // Returning true here makes onTouchEvent return early. The ACTION_UP that ends a fling
        // therefore never reaches waveformTouchEnd.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (listener != null) {
                    listener.waveformFling(vx);
                }
                return true;
            }
        });

        playbackPos = -1;
        density = 1.0f;
        initialized = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Events are still consumed without a listener, so the view keeps receiving the rest of
        // the gesture.
        if (listener == null) {
            return true;
        }
        // getAction is not masked, so cancel and multi-touch actions fall through with no
        // callback.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public boolean hasSoundFile() {
        return soundFile != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The soundFile is dereferenced at once, so it must not be null. computeValuesForAllZoomLevels
     * also resets zoomLevel.
     */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        computeValuesForAllZoomLevels();
        heightsAtThisZoomLevel = null;
    }

    /**
     * Takes the screen density for the time labels; the line heights follow on the next draw.
     */
    public void recomputeHeights(float density) {
        heightsAtThisZoomLevel = null;
        this.density = density;
        // The 12-pixel base text size is scaled by density; for example, density 2 gives 24.
        timecodePaint.setTextSize((int) (12 * density));
        invalidate();
    }

    public boolean canZoomIn() {
        return zoomLevel < PIXELS_PER_FRAME.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    /**
     * Rescales the selection and keeps the pixel in the middle of the view in place.
     */
    private void setZoomLevel(int level) {
        // Example: going from level 1 to level 2 gives a ratio of 2. A selection of 100..150
        // becomes 200..300, and with offset 300 in a 400-pixel view, (300+200)*2-200 = 800, so
        // centre pixel 500 becomes centre pixel 1000.
        double ratio = PIXELS_PER_FRAME[level] / PIXELS_PER_FRAME[zoomLevel];
        zoomLevel = level;
        selectionStart = (int) (selectionStart * ratio);
        selectionEnd = (int) (selectionEnd * ratio);
        int half = getMeasuredWidth() / 2;
        offset = (int) ((offset + half) * ratio) - half;
        // Zooming out near the start can make the offset negative, so it is clamped to the first
        // column.
        if (offset < 0) {
            offset = 0;
        }
        heightsAtThisZoomLevel = null;
        invalidate();
    }

    public int maxPos() {
        // This is 0 before a sound file is set, and otherwise the column count at the current
        // zoom.
        return valuesByZoomLevel == null ? 0 : valuesByZoomLevel[zoomLevel].length;
    }

    private double pixelsPerFrame() {
        return PIXELS_PER_FRAME[zoomLevel];
    }

    public int secondsToFrames(double seconds) {
        // Rounds to the nearest frame. With 44100 Hz and 1152 samples per frame, 1 s gives 38.28 +
        // 0.5, which yields 38 frames.
        return (int) (1.0 * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        // Same rate at level 2, which has 2 px per frame: 1 s gives 76.56 + 0.5, which yields 77
        // px.
        return (int) (pixelsPerFrame() * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        // This is the exact inverse of secondsToPixels, without rounding.
        return pixels * (double) samplesPerFrame / (sampleRate * pixelsPerFrame());
    }

    public int millisecsToPixels(int msecs) {
        // At level 1, 1000 ms gives 38.28 + 0.5, which yields 38 px with the rates above.
        return (int) ((msecs * 1.0 * sampleRate * pixelsPerFrame()) / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        // The round trip is not exact: 38 px at level 1 gives 38 * 1152000 / 44100 = 992.65, which
        // rounds to 993 ms.
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * pixelsPerFrame()) + 0.5);
    }

    /**
     * No redraw is requested here; the caller invalidates when it wants the change shown.
     */
    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Also no invalidate; the new position appears on the next draw.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Heights depend on the view height, so a resize marks them stale.
        heightsAtThisZoomLevel = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a sound file is set.
        if (soundFile == null) {
            return;
        }
        if (heightsAtThisZoomLevel == null) {
            computeHeightsForThisZoomLevel();
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int start = offset;
        // This is the number of columns that have data. It turns negative when the offset is past
        // the end, and then the data loops do not run.
        int width = Math.min(heightsAtThisZoomLevel.length - start, measuredWidth);
        int ctr = measuredHeight / 2;

        // Vertical grid lines every second, labelled below when they are far enough apart.
        double onePixelInSecs = pixelsToSeconds(1);
        // The time, in seconds, at the left edge of the view.
        double fractionalSecs = start * onePixelInSecs;
        int integerSecs = (int) fractionalSecs;
        int labelStep = 1;
        // The label step goes 1, 5, 10, 20, 40… until labels are at least 50 dp apart. At 38.28 px
        // per second, 1 s is under 50 px, so the step stops at 5 (191 px).
        while (labelStep / onePixelInSecs < 50 * density) {
            labelStep = labelStep < 5 ? 5 : labelStep * 2;
        }
        for (int i = 0; i < width; i++) {
            // The time is advanced before the check, so a grid line lands on the first column
            // whose whole second differs from the one before.
            fractionalSecs += onePixelInSecs;
            int integerSecsNew = (int) fractionalSecs;
            if (integerSecsNew != integerSecs) {
                integerSecs = integerSecsNew;
                canvas.drawLine(i, 0, i, measuredHeight, gridPaint);
                if (integerSecs % labelStep == 0) {
                    // Minutes and zero-padded seconds; for example, 75 s gives "1:15".
                    String label = String.format("%d:%02d", integerSecs / 60, integerSecs % 60);
                    // The label is centred on the grid line, with its baseline 2 dp above the
                    // bottom edge.
                    canvas.drawText(label, i - timecodePaint.measureText(label) / 2, measuredHeight - 2 * density, timecodePaint);
                }
            }
        }

        for (int i = 0; i < width; i++) {
            int x = start + i;
            Paint paint;
            if (x >= selectionStart && x < selectionEnd) {
                paint = selectedLinePaint;
            } else {
                // Unselected columns get a darkening background stroke under their waveform line.
                canvas.drawLine(i, 0, i, measuredHeight, unselectedBkgndLinePaint);
                paint = unselectedLinePaint;
            }
            int h = heightsAtThisZoomLevel[x];
            // The line runs from ctr-h to ctr+1+h, so a zero height still marks the centre.
            canvas.drawLine(i, ctr - h, i, ctr + 1 + h, paint);
            if (x == playbackPos) {
                canvas.drawLine(i, 0, i, measuredHeight, playbackLinePaint);
            }
        }
        // Past the end of the file the background is drawn as unselected.
        for (int i = Math.max(width, 0); i < measuredWidth; i++) {
            canvas.drawLine(i, 0, i, measuredHeight, unselectedBkgndLinePaint);
        }

        // Positions are made relative to the scroll offset, and 0.5 is added to centre the
        // 1.5-wide antialiased stroke on the pixel; borders outside the view fall off the canvas.
        canvas.drawLine(selectionStart - start + 0.5f, 0, selectionStart - start + 0.5f, measuredHeight, borderLinePaint);
        canvas.drawLine(selectionEnd - start + 0.5f, 0, selectionEnd - start + 0.5f, measuredHeight, borderLinePaint);

        if (listener != null) {
            listener.waveformDraw();
        }
    }

    /**
     * Turns the frame gains into values from 0 to 1 for every zoom level. The gains are smoothed
     * over three frames, then spread between the quietest 5 % and the loudest 1 % of frames, so
     * that the waveform uses the full height whatever the level of the recording. Zooming starts
     * at the first level whose waveform is at least as wide as the screen.
     */
    private void computeValuesForAllZoomLevels() {
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        double[] smoothed = new double[numFrames];
        // A three-frame moving average that shrinks at the ends. For example, gains 10, 40, 70
        // give 25, 40, 55.
        for (int i = 0; i < numFrames; i++) {
            int from = Math.max(0, i - 1);
            int to = Math.min(numFrames - 1, i + 1);
            double sum = 0;
            for (int j = from; j <= to; j++) {
                sum += gains[j];
            }
            smoothed[i] = sum / (to - from + 1);
        }

        int[] histogram = new int[256];
        for (int i = 0; i < numFrames; i++) {
            // Gains are clamped into 256 bins, so values outside 0..255 land in the end bins.
            histogram[Math.max(0, Math.min(255, (int) smoothed[i]))]++;
        }
        int minGain = 0;
        int sum = 0;
        // minGain stops one bin past where the quietest 5 % is reached; with 1000 frames that
        // takes 50 frames. With fewer than 20 frames the target is 0, and minGain stays 0.
        while (minGain < 255 && sum < numFrames / 20) {
            sum += histogram[minGain];
            minGain++;
        }
        int maxGain = 255;
        sum = 0;
        // The same walk runs from the top for the loudest 1 %. With fewer than 100 frames, maxGain
        // stays 255.
        while (maxGain > 2 && sum < numFrames / 100) {
            sum += histogram[maxGain];
            maxGain--;
        }
        // The floor of 1 prevents division by zero when the two bounds meet or cross.
        double range = Math.max(1, maxGain - minGain);

        double[] values = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            // Example: minGain 20, maxGain 120 and smoothed 70 give 0.5, which squaring turns into
            // 0.25, so quieter frames drop more than loud ones.
            double value = (smoothed[i] - minGain) / range;
            if (value < 0) {
                value = 0;
            }
            if (value > 1) {
                value = 1;
            }
            values[i] = value * value;
        }

        valuesByZoomLevel = new double[PIXELS_PER_FRAME.length][];
        for (int level = 0; level < PIXELS_PER_FRAME.length; level++) {
            double factor = PIXELS_PER_FRAME[level];
            // With 1000 frames the levels hold 500, 1000, 2000 and 4000 columns.
            int len = (int) (numFrames * factor);
            double[] levelValues = new double[len];
            for (int x = 0; x < len; x++) {
                if (factor < 1) {
                    // Level 0 averages the frames that fall in each pixel; for example, column 3
                    // covers frames 6 and 7.
                    int from = (int) (x / factor);
                    int to = Math.min(numFrames, (int) ((x + 1) / factor));
                    double total = 0;
                    for (int j = from; j < to; j++) {
                        total += values[j];
                    }
                    // A range with no frames gives 0 instead of dividing by zero.
                    levelValues[x] = to > from ? total / (to - from) : 0;
                } else {
                    // Upsampling interpolates linearly. At factor 4, column 5 gives p = 1.25, that
                    // is 0.75 * values[1] + 0.25 * values[2]. The last frame is repeated at the
                    // end.
                    double p = x / factor;
                    int i = (int) p;
                    double frac = p - i;
                    levelValues[x] = values[i] * (1 - frac) + values[Math.min(i + 1, numFrames - 1)] * frac;
                }
            }
            valuesByZoomLevel[level] = levelValues;
        }

        // The display width is used, not the view width, which may not be measured yet.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        zoomLevel = 0;
        // With level widths 500, 1000, 2000 and 4000 and a 1080-pixel screen, this stops at level
        // 2. When no level is wide enough, it stops at level 3.
        while (zoomLevel < PIXELS_PER_FRAME.length - 1 && valuesByZoomLevel[zoomLevel].length < screenWidth) {
            zoomLevel++;
        }
        initialized = true;
    }

    private void computeHeightsForThisZoomLevel() {
        // One pixel is kept free so that ctr + 1 + h stays inside the view. For a height of 200,
        // halfHeight is 99 and a value of 0.25 gives 24.
        int halfHeight = (getMeasuredHeight() / 2) - 1;
        double[] values = valuesByZoomLevel[zoomLevel];
        heightsAtThisZoomLevel = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            heightsAtThisZoomLevel[i] = (int) (values[i] * halfHeight);
        }
    }
}
