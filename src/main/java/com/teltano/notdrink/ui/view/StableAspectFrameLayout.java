/*
 * A frame layout whose height follows its measured width at a fixed ratio read from layout
 * attributes, 1:1 by default.
 */
package com.teltano.notdrink.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.styles.StyleAttrIds;

public class StableAspectFrameLayout extends FrameLayout {
    private int aspectWidth = 1;
    private int aspectHeight = 1;

    public StableAspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StableAspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray data = context.getResources().obtainAttributes(
                attrs, StyleAttrIds.stableAspectFrameLayoutAttrs);
        try {
            // Index 1 holds the width term and index 0 the height term. A missing attribute keeps
            // the value 1, and with no attrs at all the layout stays square.
            aspectWidth = data.getInteger(1, 1);
            aspectHeight = data.getInteger(0, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass finds the width. The height is width × aspectHeight / aspectWidth: 1080
        // at 16:9 gives 607.5, which rounds to 608. The second pass then fixes both sizes exactly.
        int calculatedHeight = Math.round((float) getMeasuredWidth() * aspectHeight / aspectWidth);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
    }
}
