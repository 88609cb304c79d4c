/*
 * Builds FontTextViews from attribute sets and checks which cached typeface each one gets. Lato
 * with each style name maps to its own font asset, and a missing style falls back to Regular. Any
 * other font family gets no typeface, and Android's own bold text style also picks Lato Bold.
 */
package com.cyberen.gemdriver.font;

import com.cyberen.gemdriver.AppTestBase;
import com.cyberen.gemdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.AttributeSetBuilder;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class FontTextViewTest extends AppTestBase {

    private FontTextView view(String font, String style) {
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, font);
        // The style attribute is added only when given, so the null case checks the default style.
        if (style != null) {
            attrs.addAttribute(R.attr.customStyle, style);
        }
        return new FontTextView(app, attrs.build());
    }

    @Test
    public void latoStylesPickTheirAssetsOtherFontsNone() {
        String[][] cases = {{null, "Regular"}, {"light", "Light"}, {"regular", "Regular"},
                {"black", "Black"}, {"bold", "Bold"}, {"hairline", "Hairline"}};
        for (String[] c : cases) {
            Object expected = FontCache.getTypeface("fonts/Lato-" + c[1] + ".ttf", app);
            assertNotNull(expected);
            // assertSame checks identity, so the view must reuse the exact instance FontCache
            // hands out for that path. The style is the failure message; it is null for the
            // default case.
            assertSame(c[0], expected, view("Lato", c[0]).getTypeface());
        }
        assertNull(view("Roboto", "bold").getTypeface());
        // Bold is set through Android's textStyle attribute rather than customStyle.
        FontTextView androidBold = new FontTextView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.customFont, "Lato").addAttribute(android.R.attr.textStyle, "bold").build());
        assertSame(FontCache.getTypeface("fonts/Lato-Bold.ttf", app), androidBold.getTypeface());
    }
}
