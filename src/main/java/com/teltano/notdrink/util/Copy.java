package com.teltano.notdrink.util;

import android.app.Activity;

/**
 * Marks the "copy" entry of the share sheet; it is matched by its component name and never
 * started.
 */
public class Copy extends Activity {
}
