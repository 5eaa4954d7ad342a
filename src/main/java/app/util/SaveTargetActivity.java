package app.util;

import android.app.Activity;

/**
 * Marks the "save" entry of the picture share sheet; it is matched by its component name and never
 * started.
 */
public class SaveTargetActivity extends Activity {
}
