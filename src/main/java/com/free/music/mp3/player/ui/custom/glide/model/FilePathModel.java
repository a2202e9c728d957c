package com.free.music.mp3.player.ui.custom.glide.model;

/**
 * Glide model for the artwork embedded in the audio file at a path; FilePathModelLoader reads it.
 */
public class FilePathModel {
    public final String path;

    public FilePathModel(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilePathModel)) return false;
        return path != null ? path.equals(((FilePathModel) o).path) : ((FilePathModel) o).path == null;
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
