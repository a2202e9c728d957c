package com.free.music.mp3.player.ui.editor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * An MP3 file read frame by frame. Each MPEG audio layer III frame is located by its header and
 * keeps its byte offset, its length and a gain taken from the global_gain values of its side
 * information, which the waveform draws. Writing copies whole frames, so a cut needs no
 * re-encoding.
 */
public class SoundFile {

    public interface SoundFileProgressListener {
        /**
         * Returns false to stop reading; the frames read so far are kept.
         */
        boolean reportProgress(double fractionComplete);
    }

    private static final int[] BITRATES_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] BITRATES_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    private static final int[] SAMPLE_RATES_MPEG1 = {44100, 48000, 32000, 0};

    private File inputFile;
    private int sampleRate;
    private int samplesPerFrame;
    private int numFrames;
    private int[] frameOffsets;
    private int[] frameLens;
    private int[] frameGains;
    private long totalFrameBytes;

    private SoundFile() {
    }

    public static boolean isSupportedFile(String path) {
        return path != null && path.toLowerCase(Locale.US).endsWith(".mp3");
    }

    /**
     * Returns null for a file type that cannot be edited. Reading stops early when the listener
     * returns false.
     */
    public static SoundFile create(String path, SoundFileProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        if (!isSupportedFile(path)) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        soundFile.readFile(file, listener);
        // An empty file is an empty selection written out; other data without frames is no MP3.
        if (soundFile.numFrames == 0 && file.length() > 0) {
            throw new IOException("No MP3 frames in " + path);
        }
        return soundFile;
    }

    public String getFiletype() {
        return "MP3";
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getAvgBitrateKbps() {
        if (numFrames == 0) {
            return 0;
        }
        return (int) Math.round(totalFrameBytes * 8.0 * sampleRate / (1000.0 * numFrames * samplesPerFrame));
    }

    /**
     * The byte offset in the file where the given frame starts. Frames past the end give the end
     * of the last frame, so the range between two offsets can be played as a file of its own.
     */
    public int getSeekableFrameOffset(int frame) {
        if (frame <= 0) {
            return frameOffsets[0];
        }
        if (frame >= numFrames) {
            return frameOffsets[numFrames - 1] + frameLens[numFrames - 1];
        }
        return frameOffsets[frame];
    }

    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        writeFrames(outputFile, new int[]{startFrame, numFrames});
    }

    /**
     * Writes two ranges one after the other: the parts before and after a cut-out selection.
     */
    public void writeFileForMiddle(File outputFile, int startFrame, int numFrames, int startFrame2, int numFrames2) throws IOException {
        writeFrames(outputFile, new int[]{startFrame, numFrames, startFrame2, numFrames2});
    }

    /**
     * Writes two ranges one after the other: the song up to the end of the selection, then the
     * song again from the start of the selection.
     */
    public void writeFileForDuplicate(File outputFile, int startFrame, int numFrames, int startFrame2, int numFrames2) throws IOException {
        writeFrames(outputFile, new int[]{startFrame, numFrames, startFrame2, numFrames2});
    }

    /**
     * segments holds pairs of (first frame, frame count).
     */
    private void writeFrames(File outputFile, int[] segments) throws IOException {
        RandomAccessFile in = new RandomAccessFile(inputFile, "r");
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            byte[] buffer = new byte[4096];
            for (int s = 0; s < segments.length; s += 2) {
                int first = Math.max(0, segments[s]);
                int last = Math.min(numFrames, segments[s] + segments[s + 1]);
                for (int i = first; i < last; i++) {
                    in.seek(frameOffsets[i]);
                    in.readFully(buffer, 0, frameLens[i]);
                    out.write(buffer, 0, frameLens[i]);
                }
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    private void readFile(File file, SoundFileProgressListener listener) throws IOException {
        inputFile = file;
        long fileSize = file.length();
        int capacity = (int) Math.min(Integer.MAX_VALUE / 4, fileSize / 200 + 64);
        frameOffsets = new int[capacity];
        frameLens = new int[capacity];
        frameGains = new int[capacity];
        numFrames = 0;
        totalFrameBytes = 0;

        InputStream in = new BufferedInputStream(new FileInputStream(file), 16384);
        try {
            byte[] frame = new byte[4096];
            int pos = skipId3v2(in);
            int version = -1;
            int rateIndex = -1;
            while (true) {
                in.mark(4);
                if (!readFully(in, frame, 0, 4)) {
                    break;
                }
                int frameLen = frameLength(frame, version, rateIndex);
                if (frameLen == 0) {
                    // Not a frame header: resynchronise one byte further on.
                    in.reset();
                    if (in.skip(1) != 1) {
                        break;
                    }
                    pos++;
                    continue;
                }
                if (!readFully(in, frame, 4, frameLen - 4)) {
                    break;
                }
                if (version == -1) {
                    version = (frame[1] >> 3) & 3;
                    rateIndex = (frame[2] >> 2) & 3;
                    boolean mpeg1 = version == 3;
                    sampleRate = SAMPLE_RATES_MPEG1[rateIndex] >> (mpeg1 ? 0 : (version == 2 ? 1 : 2));
                    samplesPerFrame = mpeg1 ? 1152 : 576;
                }
                // A Xing, Info or VBRI frame at the start carries no audio, only the stream length.
                if (numFrames > 0 || !isInfoFrame(frame, frameLen)) {
                    addFrame(pos, frameLen, frameGain(frame));
                }
                pos += frameLen;
                if (listener != null && !listener.reportProgress((double) pos / fileSize)) {
                    break;
                }
            }
        } finally {
            in.close();
        }
    }

    private void addFrame(int offset, int len, int gain) {
        if (numFrames == frameOffsets.length) {
            int capacity = numFrames * 2;
            int[] offsets = new int[capacity];
            int[] lens = new int[capacity];
            int[] gains = new int[capacity];
            System.arraycopy(frameOffsets, 0, offsets, 0, numFrames);
            System.arraycopy(frameLens, 0, lens, 0, numFrames);
            System.arraycopy(frameGains, 0, gains, 0, numFrames);
            frameOffsets = offsets;
            frameLens = lens;
            frameGains = gains;
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = len;
        frameGains[numFrames] = gain;
        numFrames++;
        totalFrameBytes += len;
    }

    /**
     * Skips an ID3v2 tag at the start of the stream and returns the number of bytes skipped.
     */
    private static int skipId3v2(InputStream in) throws IOException {
        byte[] header = new byte[10];
        in.mark(10);
        if (!readFully(in, header, 0, 10) || header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
            in.reset();
            return 0;
        }
        int size = ((header[6] & 0x7f) << 21) | ((header[7] & 0x7f) << 14) | ((header[8] & 0x7f) << 7) | (header[9] & 0x7f);
        if ((header[5] & 0x10) != 0) {
            size += 10;
        }
        long skipped = 0;
        while (skipped < size) {
            long n = in.skip(size - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        return 10 + (int) skipped;
    }

    /**
     * The length of the layer III frame whose header starts the buffer, or 0 if the four bytes are
     * not such a header. Once the first frame is known, later frames must share its MPEG version
     * and sample rate.
     */
    private static int frameLength(byte[] h, int version, int rateIndex) {
        if ((h[0] & 0xff) != 0xff || (h[1] & 0xe0) != 0xe0) {
            return 0;
        }
        int ver = (h[1] >> 3) & 3;
        int layer = (h[1] >> 1) & 3;
        int bitrateIndex = (h[2] >> 4) & 15;
        int srIndex = (h[2] >> 2) & 3;
        int padding = (h[2] >> 1) & 1;
        if (ver == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || srIndex == 3) {
            return 0;
        }
        if (version != -1 && (ver != version || srIndex != rateIndex)) {
            return 0;
        }
        boolean mpeg1 = ver == 3;
        int rate = SAMPLE_RATES_MPEG1[srIndex] >> (mpeg1 ? 0 : (ver == 2 ? 1 : 2));
        int bitrate = (mpeg1 ? BITRATES_MPEG1 : BITRATES_MPEG2)[bitrateIndex] * 1000;
        int len = (mpeg1 ? 144 : 72) * bitrate / rate + padding;
        return len > sideInfoStart(h) + sideInfoLength(h) ? len : 0;
    }

    private static int sideInfoStart(byte[] h) {
        return (h[1] & 1) == 0 ? 6 : 4;
    }

    private static int sideInfoLength(byte[] h) {
        boolean mono = ((h[3] >> 6) & 3) == 3;
        if (((h[1] >> 3) & 3) == 3) {
            return mono ? 17 : 32;
        }
        return mono ? 9 : 17;
    }

    private static boolean isInfoFrame(byte[] f, int len) {
        int p = sideInfoStart(f) + sideInfoLength(f);
        return (len >= p + 4 && (matches(f, p, "Xing") || matches(f, p, "Info")))
                || (len >= 40 && matches(f, 36, "VBRI"));
    }

    private static boolean matches(byte[] f, int p, String tag) {
        for (int i = 0; i < tag.length(); i++) {
            if (f[p + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The largest global_gain among the frame's granules and channels that hold coded data. A
     * granule without data is silent and counts as 0.
     */
    private static int frameGain(byte[] f) {
        boolean mpeg1 = ((f[1] >> 3) & 3) == 3;
        int channels = ((f[3] >> 6) & 3) == 3 ? 1 : 2;
        int bit = sideInfoStart(f) * 8;
        int granules;
        int restBits;
        if (mpeg1) {
            bit += 9 + (channels == 1 ? 5 : 3) + 4 * channels;
            granules = 2;
            restBits = 4 + 1 + 22 + 3;
        } else {
            bit += 8 + channels;
            granules = 1;
            restBits = 9 + 1 + 22 + 2;
        }
        int gain = 0;
        for (int gr = 0; gr < granules; gr++) {
            for (int ch = 0; ch < channels; ch++) {
                int part23Length = readBits(f, bit, 12);
                int globalGain = readBits(f, bit + 21, 8);
                bit += 12 + 9 + 8 + restBits;
                if (part23Length > 0 && globalGain > gain) {
                    gain = globalGain;
                }
            }
        }
        return gain;
    }

    private static int readBits(byte[] f, int bit, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = bit + i;
            value = (value << 1) | ((f[b >> 3] >> (7 - (b & 7))) & 1);
        }
        return value;
    }

    private static boolean readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            int n = in.read(buffer, offset, length);
            if (n < 0) {
                return false;
            }
            offset += n;
            length -= n;
        }
        return true;
    }
}
