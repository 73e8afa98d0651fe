/*
 * Uses reflection on R to check that every generated resource id resolves to this theme's package
 * under its own type and field name. It also checks that each drawable is a pressed/normal
 * selector built from a matching pair of mipmaps.
 */
package com.zalremex.applock.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme's art: what App Lock reads from this package by R.java's ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test public void everyFieldOfRResolvesToItsOwnTypeAndName() throws Exception
    {
        // Each nested class of R is one resource type, so a field x in R.mipmap must resolve to
        // com.zalremex.applock.iphone_lock_theme:mipmap/x.
        for (Class<?> type : R.class.getDeclaredClasses())
        {
            for (Field field : type.getFields())
            {
                String expected = "com.zalremex.applock.iphone_lock_theme:" + type.getSimpleName() + "/" + field.getName();
                assertEquals(expected, res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test public void numButtonShowsDownWhenPressedAndNormOtherwise() throws Exception
    {
        // Every drawable is treated as a state list: for a drawable x, the pressed state must
        // select mipmap x_down and the empty state x_norm, and getField throws
        // NoSuchFieldException if either mipmap is absent.
        for (Field field : R.drawable.class.getFields())
        {
            Drawable button = res.getDrawable(field.getInt(null), null);
            button.setState(new int[] {android.R.attr.state_pressed});
            assertEquals(R.mipmap.class.getField(field.getName() + "_down").getInt(null), shadowOf(button.getCurrent()).getCreatedFromResId());
            // An empty state array clears pressed, so the selector falls through to its
            // non-pressed item.
            button.setState(new int[0]);
            assertEquals(R.mipmap.class.getField(field.getName() + "_norm").getInt(null), shadowOf(button.getCurrent()).getCreatedFromResId());
        }
    }
}
