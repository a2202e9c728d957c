package com.free.music.mp3.player.utils.sendanywheresdk;

import b.d.a.a.e_2;

/**
 * Relays every SDK callback unchanged to the owner's dispatchEvent.
 */
class EventForwarder implements e_2.d_2 {
    final SendAnywhereBase owner;

    EventForwarder(SendAnywhereBase owner) {
        this.owner = owner;

    }

    @Override
    public void a(int resultType, int resultCode, Object data) {
        owner.dispatchEvent(resultType, resultCode, data);
    }
}
