/*
 * Adapts the transfer task's listener to SendAnywhereBase: each onNotify call goes unchanged into
 * the owner's dispatchEvent, so subclass overrides apply.
 */
package com.free.music.mp3.player.utils.sendanywheresdk;

import com.estmob.paprika.transfer.TransferTask;

class EventForwarder implements TransferTask.OnTaskListener {
    final SendAnywhereBase owner;

    EventForwarder(SendAnywhereBase owner) {
        this.owner = owner;

    }

    @Override
    public void onNotify(int resultType, int resultCode, Object data) {
        owner.dispatchEvent(resultType, resultCode, data);
    }
}
