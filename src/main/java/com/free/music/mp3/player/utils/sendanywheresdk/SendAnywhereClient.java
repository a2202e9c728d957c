/*
 * Receiving-side client: builds a DownloadTask from the context and API key, and adds four type 2
 * codes to the base event mapping.
 */
package com.free.music.mp3.player.utils.sendanywheresdk;

import android.content.Context;

import com.estmob.paprika.transfer.DownloadTask;

public class SendAnywhereClient extends SendAnywhereBase {
    public SendAnywhereClient(Context context, String apiKey) {
        super(context);
        this.client = new DownloadTask(context, apiKey);
    }

    @Override
    protected void dispatchEvent(int resultType, final int resultCode, final Object data) {
        int type = 0;
        int code = 0;

        // Only type 2 with codes 532 to 535 is sent directly, with the payload unchanged;
        // everything else goes to the base mapping, where e.g. type 2 code 540 becomes 553.
        if (resultType == 2) {
            type = 2;
            if (resultCode == 532) {
                code = 532;
            } else if (resultCode == 533) {
                code = 533;
            } else if (resultCode == 534) {
                code = 534;
            } else if (resultCode == 535) {
                code = 535;
            }
        }

        if ((this.listener != null) && (type != 0) && (code != 0)) {
            this.listener.onEvent(type, code, data);
        } else {
            super.dispatchEvent(resultType, resultCode, data);
        }
    }
}
