package com.free.music.mp3.player.data.models;

/**
 * A row of the folder browser: a directory, or a file with its song when the library has one.
 * currentPosition and offsetPosition remember the list scroll while a subfolder is open.
 */
public class FileInfo {
    private String path;
    private String name;
    public boolean isDirectory;
    public Song song;
    public int currentPosition;
    public int offsetPosition;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
