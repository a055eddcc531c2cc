/*
 * Checks how AutoRelativeLayout scales child sizes given in design pixels. Params read from an
 * attribute set are scaled to the screen, while params built with the constructor are not. At mdpi
 * a dp is one pixel, so the qualifiers give a 960 x 540 or a 960 x 720 px screen.
 */
package com.shop.autolayout;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.branero.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AutoRelativeLayoutTest {

    /**
     * UNSPECIFIED specs put no limit on the parent, so the child's measured size comes from its
     * scaled params alone.
     */
    private static void measure(AutoRelativeLayout parent) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        parent.measure(unspecified, unspecified);
    }

    private View layOut(String basewidth) {
        AutoRelativeLayout parent = new AutoRelativeLayout(RuntimeEnvironment.getApplication());
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "960px")
                .addAttribute(android.R.attr.layout_height, "300px");
        if (basewidth != null) {
            builder.addAttribute(R.attr.layout_auto_basewidth, basewidth);
        }
        AttributeSet attrs = builder.build();
        View child = new View(RuntimeEnvironment.getApplication());
        // generateLayoutParams(AttributeSet) reads the attributes, including
        // layout_auto_basewidth, the way XML inflation does.
        parent.addView(child, parent.generateLayoutParams(attrs));
        measure(parent);
        return child;
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    public void designPixelsScaleToTheScreen() {
        View child = layOut(null);
        assertEquals(480, child.getMeasuredWidth());
        assertEquals(150, child.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "w960dp-h720dp-land-mdpi")
    public void widthScalesByScreenWidthAndHeightByScreenHeightUnlessFlagged() {
        View child = layOut(null);
        assertEquals(480, child.getMeasuredWidth());
        // The height follows the screen height: 720 is a third more than 540, so 150 becomes 200,
        // while the width stays 480.
        assertEquals(200, child.getMeasuredHeight());

        View flagged = layOut("height");
        // With basewidth "height", the height takes the width's factor of one half, so 300 becomes
        // 150.
        assertEquals(150, flagged.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    public void paramsBuiltInCodeKeepTheirPixels() {
        AutoRelativeLayout parent = new AutoRelativeLayout(RuntimeEnvironment.getApplication());
        View page = new View(RuntimeEnvironment.getApplication());
        parent.addView(page, new AutoRelativeLayout.LayoutParams(960, 540));
        measure(parent);
        // The 960 px width is kept; scaled like the attribute case, it would have been 480.
        assertEquals(960, page.getMeasuredWidth());
    }
}
