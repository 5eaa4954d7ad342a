package com.teltano.notdrink.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Application. Holds the one preferences file "pref" that the whole app reads and writes.
 */
public class App extends Application {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }
}
