/*
 * Filename filter accepting only names that begin with ".nomedia", including longer names sharing
 * that prefix.
 */
package com.free.music.mp3.player.utils.media;

import java.io.File;
import java.io.FilenameFilter;

final class NoMediaFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(".nomedia");
    }
}
