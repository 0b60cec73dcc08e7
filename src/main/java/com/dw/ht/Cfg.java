/*
 * Gives access to two preference stores through the application context: the default shared
 * preferences and a private "audio_link" file. Both need Main.onCreate to have run first.
 */
package com.dw.ht;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Cfg {
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Main.appContext);
    }

    public static SharedPreferences getAudioLinkSettings() {
        return Main.appContext.getSharedPreferences("audio_link", Context.MODE_PRIVATE);
    }
}
