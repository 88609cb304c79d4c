/*
 * A TextView that reads a font name and weight from the FontTextView styleable in each of its four
 * constructors, then applies a matching Lato typeface loaded through FontCache. applyCustomFont is
 * static so other TextViews can reuse it, and selectTypeface maps the weight number to one of the
 * bundled Lato files.
 */
package com.cyberen.gemdriver.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyberen.gemdriver.R;

public class FontTextView extends TextView {
    public FontTextView(Context context) {
        super(context);
        applyCustomFont(this, context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(this, context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(this, context, attrs);
    }

    public static void applyCustomFont(TextView customFontTextView, Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs,
                R.styleable.FontTextView);

        // Indexes 0 and 1 are the first two attributes of the styleable in declaration order, and
        // a missing weight reads as 0.
        String fontName = attributeArray.getString(0);
        int textStyle = attributeArray.getInt(1, 0);

        // fall back to the android:textStyle attribute when no style was read: bold picks the
        // bold style (4), any other the regular one (2)
        if (textStyle == Typeface.NORMAL && attrs != null) {
            // Example: android:textStyle="bold|italic" is 3, and 3 & Typeface.BOLD is 1, so the
            // weight becomes 4 and Lato-Bold is used.
            textStyle = (attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "textStyle", Typeface.NORMAL) & Typeface.BOLD) != 0 ? 4 : 2;
        }

        Typeface customFont = selectTypeface(context, fontName, textStyle);
        customFontTextView.setTypeface(customFont);

        // The TypedArray is recycled only after both values have been read from it.
        attributeArray.recycle();
    }

    /**
     * Weights 1 to 5 pick Light, Regular, Black, Bold and Hairline, and any other number falls
     * back to Regular. A font name other than "Lato", or no name at all, yields null.
     */
    private static Typeface selectTypeface(Context context, String fontName, int textStyle) {
        Typeface tf = null;
        if (fontName != null && fontName.contentEquals("Lato")) {
            switch (textStyle) {
                case 1:
                    tf = FontCache.getTypeface("fonts/Lato-Light.ttf", context);
                    break;
                case 2:
                    tf = FontCache.getTypeface("fonts/Lato-Regular.ttf", context);
                    break;
                case 3:
                    tf = FontCache.getTypeface("fonts/Lato-Black.ttf", context);
                    break;
                case 4:
                    tf = FontCache.getTypeface("fonts/Lato-Bold.ttf", context);
                    break;
                case 5:
                    tf = FontCache.getTypeface("fonts/Lato-Hairline.ttf", context);
                    break;
                default:
                    tf = FontCache.getTypeface("fonts/Lato-Regular.ttf", context);
                    break;
            }
        }
        return tf;
    }


}
