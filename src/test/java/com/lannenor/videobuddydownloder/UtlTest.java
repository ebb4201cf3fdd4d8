/*
 * Checks the layout helpers that size a view from 1080x1920 design units to the real screen, here
 * 720x1280 pixels at mdpi, and checks the thumbnail maker. Each helper replaces the view's layout
 * params with the type its parent layout needs, so assertSize checks the params class as well as
 * the size.
 */
package com.lannenor.videobuddydownloder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 1080x1920 design units, here on a 720x1280 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class UtlTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final View view = new View(context);

    private void assertSize(int width, int height, Class<?> type) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        assertEquals(type, params.getClass());
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    @Test
    public void widthScalesByScreenWidthAndHeightByScreenHeightOrWidth() {
        // Width: 900 × 720/1080 = 600. Height: 200 × 1280/1920 = 133.3, cut to 133.
        COM_IMPETUS_Utl.SetUIRelative(context, view, 900, 200);
        assertSize(600, 133, RelativeLayout.LayoutParams.class);
        COM_IMPETUS_Utl.SetUILinear(context, view, 900, 200);
        assertSize(600, 133, LinearLayout.LayoutParams.class);
        COM_IMPETUS_Utl.SetUIRelativeVivo(context, view, 900, 200);
        assertSize(600, 133, RelativeLayout.LayoutParams.class);
        // 1070 × 720/1080 and 1070 × 1280/1920 both come to 713.3, cut to 713, so this case
        // doesn't tell which screen dimension the height is scaled by.
        COM_IMPETUS_Utl.SetUILinearVivo(context, view, 1070, 1070);
        assertSize(713, 713, LinearLayout.LayoutParams.class);
        // Both are scaled by the screen height: the height 960 gives 640, and the top margin 100
        // gives 66.7, cut to 66.
        COM_IMPETUS_Utl.SetUIRelativeTopMargin(context, view, 900, 960, 100);
        assertSize(600, 640, RelativeLayout.LayoutParams.class);
        assertEquals(66, ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin);
    }

    @Test
    public void thumbIsASquareOfTheSourceHeightScaledByScreenWidth() {
        Bitmap pointer = BitmapFactory.decodeResource(context.getResources(), R.drawable.pointer);
        // On this screen, createThumb turns the pointer drawable into a 40-pixel square.
        Bitmap thumb = COM_IMPETUS_Utl.createThumb(context, pointer);
        assertEquals(40, thumb.getWidth());
        assertEquals(40, thumb.getHeight());
    }
}
