/*
 * Declares an empty package-private class that has no members.
 */
package com.free.music.mp3.player.pservices.glide;

class BlurConfig {
}
