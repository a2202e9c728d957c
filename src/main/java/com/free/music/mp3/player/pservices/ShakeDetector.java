/*
 * Turns accelerometer readings into a skip command on the owning MusicService. setEnabled adds or
 * removes this object as the sensor listener. Each reading then goes to onSensorChanged, which
 * uses the reading's size and the stored next-allowed time to decide whether to call playNext.
 */
package com.free.music.mp3.player.pservices;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer while enabled and skips to the next song on a shake: the
 * acceleration beyond gravity must pass SHAKE_THRESHOLD, and shakes within SHAKE_INTERVAL_MS of
 * the last one are ignored.
 */
class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 12f;
    private static final long SHAKE_INTERVAL_MS = 1000;

    final MusicService service;
    private final SensorManager sensorManager;
    private long nextShakeTime;

    ShakeDetector(MusicService service) {
        this.service = service;
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Always unregisters first, so enabling starts from one fresh registration and disabling just
     * stops the readings.
     */
    void setEnabled(boolean enabled) {
        sensorManager.unregisterListener(this);
        if (enabled) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Size of the acceleration vector minus gravity. A device at rest reads about 9.81 and
        // gives about 0. A reading of (15, 10, 5) gives 18.7 - 9.8 = 8.9, which is below the
        // threshold.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // nextShakeTime starts at 0, so the first strong reading counts. Later ones count only
        // once elapsedRealtime reaches the stored time.
        if (acceleration > SHAKE_THRESHOLD && now >= nextShakeTime) {
            nextShakeTime = now + SHAKE_INTERVAL_MS;
            service.playNext(true);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
