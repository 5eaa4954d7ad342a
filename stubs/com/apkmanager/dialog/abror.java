package com.apkmanager.dialog;

import android.app.Activity;

/**
 * Stand-in for outside code (com.apkmanager.dialog) that no registry serves and that MainActivity
 * calls first in onCreate: a plain stand-in that does nothing, so the app's own code runs.
 */
public class abror {
    public static void sD(Activity activity) {
    }
}
