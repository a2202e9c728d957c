/*
 * Holds three fixed build flags, each parsed once from a literal: enabled, debug mode off and pro
 * mode off.
 */
package com.free.music.mp3.player;

public final class FeatureFlags {

    public static final boolean ENABLED = Boolean.parseBoolean("true");
    public static final boolean DEBUG_MODE = Boolean.parseBoolean("false");
    public static final boolean PRO_MODE = Boolean.parseBoolean("false");

}
