/*
 * Application that keeps itself in a static field for code that has no Context.
 */
package com.dw.ht;

import android.app.Application;
import android.content.Context;

public class Main extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
