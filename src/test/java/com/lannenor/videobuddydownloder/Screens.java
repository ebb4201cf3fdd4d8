package com.lannenor.videobuddydownloder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Follows the app from one screen to the next, as the system would. */
class Screens {
    /** Starts the activity that from started last, after checking that it is a cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    /** As next, but hands back the controller that can end the activity as the system does. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The drawable resource that view shows. */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static COM_IMPETUS_FirstActivity start() {
        return Robolectric.buildActivity(COM_IMPETUS_FirstActivity.class).setup().get();
    }
}
