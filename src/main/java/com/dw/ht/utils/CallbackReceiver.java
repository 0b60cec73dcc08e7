/*
 * Turns notification actions into broadcasts back to this receiver. getPendingIntent encodes the
 * Action's name as the intent action. onReceive maps DISCONNECT_AUDIO_LINK to closing the audio
 * link without lingering.
 */
package com.dw.ht.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.audio.link.AudioLinkService;

public class CallbackReceiver extends BroadcastReceiver {
    public enum Action {
        DISCONNECT_AUDIO_LINK
    }

    public static PendingIntent getPendingIntent(Context context, Action action) {
        // Request code 0 is shared, but intents with different actions still yield distinct
        // PendingIntents, because the action takes part in intent matching.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, CallbackReceiver.class).setAction(action.name()), PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Action.DISCONNECT_AUDIO_LINK.name().equals(intent.getAction())) {
            AudioLinkService.getInstance().onLinkClose(false);
        }
    }
}
