package com.free.music.mp3.player.pservices.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens to the phone's call state and tells the callback when a call starts (ringing or off
 * the hook) and when the line is idle again.
 */
public class CallState extends PhoneStateListener {

    public interface CallStateCallback {
        void onCallStarted();

        void onCallEnded();
    }

    private final TelephonyManager telephonyManager;
    private final CallStateCallback callback;
    private boolean inCall;

    public CallState(Context context, CallStateCallback callback) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.callback = callback;
    }

    public void start() {
        try {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // From API 31 the call state needs READ_PHONE_STATE; without it calls are not followed.
        }
    }

    public void stop() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (inCall) {
                inCall = false;
                callback.onCallEnded();
            }
        } else if (!inCall) {
            inCall = true;
            callback.onCallStarted();
        }
    }
}
