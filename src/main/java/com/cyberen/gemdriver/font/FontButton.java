/*
 * Applies the same custom typeface as FontTextView to a Button: each constructor lets the
 * superclass read the attributes first, then calls FontTextView.applyCustomFont.
 */
package com.cyberen.gemdriver.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that takes its Lato typeface from the FontTextView attributes, as FontTextView does.
 */
public class FontButton extends Button {
    public FontButton(Context context) {
        super(context);
        // The code-only constructor has no XML attributes, so it passes null attrs.
        FontTextView.applyCustomFont(this, context, null);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyCustomFont(this, context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyCustomFont(this, context, attrs);
    }
}
