package com.free.music.mp3.player.ui.editor;

/**
 * What the editor is playing: a preview of the result (previewing), whether it runs to the end of
 * the player instead of stopping at the end marker (continuous), and for the second part of a
 * two-part preview the milliseconds already played before it (startOffset, added while
 * offsetActive).
 */
class PlaybackState {
    private boolean previewing;
    private boolean continuous;
    private boolean offsetActive;
    private int startOffset;

    PlaybackState() {
    }

    boolean isPreviewing() {
        return previewing;
    }

    void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    boolean isContinuous() {
        return continuous;
    }

    void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    boolean isOffsetActive() {
        return offsetActive;
    }

    void setOffsetActive(boolean offsetActive) {
        this.offsetActive = offsetActive;
    }

    int getStartOffset() {
        return startOffset;
    }

    void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
