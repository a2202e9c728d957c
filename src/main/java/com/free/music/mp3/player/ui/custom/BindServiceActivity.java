package com.free.music.mp3.player.ui.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.free.music.mp3.player.pservices.MusicService;

/**
 * Started at boot: starts the music service, so it is running again, and finishes at once.
 */
public class BindServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startService(new Intent(this, MusicService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
