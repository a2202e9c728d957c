/*
 * Success flag plus message returned by storage delete and rename; renameSong shows the message in
 * a toast when the flag is false.
 */
package com.free.music.mp3.player.utils.media;

import java.io.Serializable;

public class RenameResult implements Serializable {
    private boolean success;
    private String message;

    public RenameResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
