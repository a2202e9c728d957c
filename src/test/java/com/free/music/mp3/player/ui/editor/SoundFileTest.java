/*
 * JUnit tests of SoundFile on MP3s that TestMp3 writes into a temporary folder. TestMp3 sets each
 * frame's global gain to 100 plus the second it falls in. The gains read back therefore show which
 * source second a saved frame came from, and seek offsets can be checked against the fixed
 * 417-byte frame length. Each test opens a SoundFile, may write a trimmed, cut or duplicated copy,
 * and reopens the output to measure it.
 */
package com.free.music.mp3.player.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;

public class SoundFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File makeMp3(String name, double seconds) throws IOException {
        File file = folder.newFile(name);
        TestMp3.write(file, seconds);
        return file;
    }

    /**
     * Seconds are frames times samples per frame over sample rate, the same measure the editor
     * test uses.
     */
    private static double seconds(SoundFile soundFile) {
        return soundFile.getNumFrames() * (double) soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
    }

    /**
     * Rounds to the nearest whole frame of 1152/44100 s: frames(2) is 77, frames(5) is 191 and
     * frames(10) is 383.
     */
    private static int frames(double seconds) {
        return TestMp3.frames(seconds);
    }

    @Test
    public void readsSampleRateDurationAndGainsOfAnMp3() throws IOException {
        File file = makeMp3("song.mp3", 10);
        SoundFile soundFile = SoundFile.create(file.getPath(), fraction -> true);
        assertEquals("MP3", soundFile.getFiletype());
        assertEquals(44100, soundFile.getSampleRate());
        assertEquals(128, soundFile.getAvgBitrateKbps());
        assertEquals(10.0, seconds(soundFile), 0.03);
        // The first frame lies in second 0 (gain 100) and the last in second 9 (gain 109).
        assertEquals(100, soundFile.getFrameGains()[0]);
        assertEquals(109, soundFile.getFrameGains()[soundFile.getNumFrames() - 1]);
        // The tag and the Xing frame come before the first audio frame.
        assertEquals(30 + TestMp3.FRAME_LEN, soundFile.getSeekableFrameOffset(0));
        // The 30-byte ID3 tag (10 header bytes plus 20) and the 417-byte Xing frame come first, so
        // frame 2 starts at 30 + 417 * 3 = 1281.
        assertEquals(30 + TestMp3.FRAME_LEN * 3, soundFile.getSeekableFrameOffset(2));
        // The offset one past the last frame is the file's end.
        assertEquals(file.length(), soundFile.getSeekableFrameOffset(soundFile.getNumFrames()));
    }

    @Test
    public void savingSecondsTwoToFiveGivesAThreeSecondMp3() throws IOException {
        SoundFile soundFile = SoundFile.create(makeMp3("song.mp3", 10).getPath(), fraction -> true);
        File out = new File(folder.getRoot(), "ringtone.mp3");
        // Starts at frame 77 and takes 191 - 77 = 114 frames, about 2.98 s, within the 0.03
        // tolerance of 3.
        soundFile.writeFile(out, frames(2), frames(5) - frames(2));
        SoundFile saved = SoundFile.create(out.getPath(), fraction -> true);
        assertEquals(44100, saved.getSampleRate());
        assertEquals(3.0, seconds(saved), 0.03);
        // Gains 102 and 104 show the copy runs from source second 2 to second 4.
        assertEquals(102, saved.getFrameGains()[1]);
        assertEquals(104, saved.getFrameGains()[saved.getNumFrames() - 1]);
    }

    @Test
    public void cuttingOutTheMiddleLeavesTheRest() throws IOException {
        SoundFile soundFile = SoundFile.create(makeMp3("song.mp3", 10).getPath(), fraction -> true);
        File out = new File(folder.getRoot(), "middle.mp3");
        // The arguments read as a start and a count for each of two parts: frames 0 to 76, then
        // from frame 191 for the remaining 192 frames. That gives 269 frames, about 7.03 s.
        soundFile.writeFileForMiddle(out, 0, frames(2), frames(5), frames(10) - frames(5));
        SoundFile saved = SoundFile.create(out.getPath(), fraction -> true);
        assertEquals(7.0, seconds(saved), 0.03);
        // Frame 76 still comes from second 1 and frame 78 already from second 5, so the join falls
        // at frame 77.
        assertEquals(101, saved.getFrameGains()[frames(2) - 1]);
        assertEquals(105, saved.getFrameGains()[frames(2) + 1]);
    }

    @Test
    public void duplicatingPlaysTheSelectionTwice() throws IOException {
        SoundFile soundFile = SoundFile.create(makeMp3("song.mp3", 10).getPath(), fraction -> true);
        File out = new File(folder.getRoot(), "duplicate.mp3");
        // First part from frame 0 for 191 frames, then from frame 77 to the end, 306 frames. That
        // makes 497 frames, about 12.98 s, with seconds 2 to 5 heard twice.
        soundFile.writeFileForDuplicate(out, 0, frames(5), frames(2), frames(10) - frames(2));
        SoundFile saved = SoundFile.create(out.getPath(), fraction -> true);
        assertEquals(13.0, seconds(saved), 0.03);
        // Just before the join the gain is from second 4; just after, it is back at second 2.
        assertEquals(104, saved.getFrameGains()[frames(5) - 1]);
        assertEquals(102, saved.getFrameGains()[frames(5) + 1]);
    }

    @Test
    public void onlyMp3FilesAreSupported() throws IOException {
        // The extension check ignores case. For an unsupported file, create returns null rather
        // than throwing, even for an empty one.
        assertTrue(SoundFile.isSupportedFile("/music/Song.MP3"));
        assertFalse(SoundFile.isSupportedFile("/music/song.m4a"));
        File other = folder.newFile("song.ogg");
        assertNull(SoundFile.create(other.getPath(), fraction -> true));
    }

    @Test
    public void cancellingStopsReading() throws IOException {
        File file = makeMp3("song.mp3", 10);
        // The listener returns false once progress passes one half, so reading stops early. create
        // still returns a SoundFile, holding fewer than 6 of the 10 seconds.
        SoundFile soundFile = SoundFile.create(file.getPath(), fraction -> fraction < 0.5);
        assertTrue(seconds(soundFile) < 6);
    }
}
