package app.styles;

import com.teltano.notdrink.R;

/**
 * Attribute arrays of the app's own views.
 */
public final class StyleAttrIds {
    /**
     * Index 0 is the aspect height, index 1 the aspect width.
     */
    public static final int[] stableAspectFrameLayoutAttrs = R.styleable.StableAspectFrameLayout;

    private StyleAttrIds() {
    }
}
