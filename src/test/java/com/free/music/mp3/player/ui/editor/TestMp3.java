package com.free.music.mp3.player.ui.editor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes MP3 files for the editor tests.
 */
class TestMp3 {

    /** MPEG-1 layer III, 44100 Hz, 128 kbps, mono, no CRC, no padding: 417 bytes per frame. */
    static final int FRAME_LEN = 417;
    private static final double FRAME_SECONDS = 1152 / 44100.0;

    /**
     * Writes an MP3 of the given length: an ID3v2 tag, a Xing frame, then frames whose global
     * gain rises by one per second, so each second can be told apart.
     */
    static void write(File file, double seconds) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] id3 = new byte[10 + 20];
            id3[0] = 'I';
            id3[1] = 'D';
            id3[2] = '3';
            id3[3] = 3;
            id3[9] = 20;
            out.write(id3);
            byte[] xing = frame(0);
            xing[4 + 17] = 'X';
            xing[4 + 18] = 'i';
            xing[4 + 19] = 'n';
            xing[4 + 20] = 'g';
            out.write(xing);
            int frames = (int) Math.round(seconds / FRAME_SECONDS);
            for (int i = 0; i < frames; i++) {
                out.write(frame(100 + (int) (i * FRAME_SECONDS)));
            }
        }
    }

    private static byte[] frame(int globalGain) {
        byte[] f = new byte[FRAME_LEN];
        f[0] = (byte) 0xff;
        f[1] = (byte) 0xfb;
        f[2] = (byte) 0x90;
        f[3] = (byte) 0xc0;
        // Side info: main_data_begin 9, private 5, scfsi 4 bits; then per granule
        // part2_3_length 12, big_values 9, global_gain 8, and 30 more bits.
        int bit = 4 * 8 + 18;
        for (int gr = 0; gr < 2; gr++) {
            writeBits(f, bit, 12, 100);
            writeBits(f, bit + 21, 8, globalGain);
            bit += 59;
        }
        return f;
    }

    private static void writeBits(byte[] f, int bit, int count, int value) {
        for (int i = 0; i < count; i++) {
            int b = bit + i;
            if (((value >> (count - 1 - i)) & 1) != 0) {
                f[b >> 3] |= (byte) (0x80 >> (b & 7));
            }
        }
    }

    static int frames(double seconds) {
        return (int) (seconds / FRAME_SECONDS + 0.5);
    }
}
