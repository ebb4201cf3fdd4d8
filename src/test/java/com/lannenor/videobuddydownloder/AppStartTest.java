/*
 * Drives the app's first screens in Robolectric, from the launcher's splash to the start screen
 * and on to the link screen and the saved-videos grid. Each test builds activities itself and
 * follows them with Screens, which reads the intent that the last activity started, so a screen
 * opens here only if the code under test started it. The main looper is paused, and idleFor moves
 * its clock forward, so the splash's timed frames and its hand-off can be checked one second at a
 * time.
 */
package com.lannenor.videobuddydownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Both storage permissions, in the order the start screen requests them. The assertion
     * compares the order as well as the members.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void launcherShowsLogosCyclesFramesAndOpensStartScreenAfterFourSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher activity is found through the manifest's MAIN/LAUNCHER filter rather than
        // by naming it, so the test also proves that the splash is what the launcher opens.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, main).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.logo1)).getDrawable());
        assertNotNull(((ImageView) splash.findViewById(R.id.logo2)).getDrawable());
        ImageView frame = splash.findViewById(R.id.txtlogo);
        int[] frames = {R.drawable.p1, R.drawable.p2, R.drawable.p3};
        // After each of the first three seconds the frame has moved on one step, p1 then p2 then
        // p3, and nothing has been started yet.
        for (int expected : frames) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(expected, Screens.icon(frame));
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        // The fourth second shows p4 and, in the same tick, starts the start screen and finishes
        // the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.p4, Screens.icon(frame));
        Screens.next(splash, COM_IMPETUS_FirstActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyOpensNothingAndStopsCycling() {
        ActivityController<COM_IMPETUS_SplashActivity> controller = Robolectric.buildActivity(COM_IMPETUS_SplashActivity.class).setup();
        COM_IMPETUS_SplashActivity splash = controller.get();
        // Two seconds in, the frame is p2. Leaving then and destroying the activity must cancel
        // everything it had scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.onBackPressed();
        controller.destroy();
        // Five more seconds run past the four-second hand-off, so a leftover callback would show
        // up either as a started start screen or as a frame beyond p2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(R.drawable.p2, Screens.icon(splash.findViewById(R.id.txtlogo)));
    }

    @Test
    public void startScreenAsksForStorageAndClosesOnDenial() {
        COM_IMPETUS_FirstActivity denied = Screens.start();
        PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // One denial out of the two requests is enough to close the start screen.
        denied.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        COM_IMPETUS_FirstActivity granted = Screens.start();
        granted.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(granted.isFinishing());

        // With both permissions already granted to the app, a fresh start screen asks for nothing.
        shadowOf(granted.getApplication()).grantPermissions(STORAGE);
        assertNull(shadowOf(Screens.start()).getLastRequestedPermission());
    }

    @Test
    public void eachSourceButtonOpensTheLinkScreenWithItsHint() {
        int[] buttons = {R.id.normal, R.id.fb, R.id.twit, R.id.insta};
        String[] hints = {"Enter General Link Here", "Enter Facebook Link Here", "Enter Twitter Link Here", "Enter Instagram Link Here"};
        COM_IMPETUS_FirstActivity first = Screens.start();
        // The same start screen is clicked every time. Screens.next consumes the intent that each
        // click started, so each check sees only its own intent.
        for (int i = 0; i < buttons.length; i++) {
            first.findViewById(buttons[i]).performClick();
            COM_IMPETUS_MainActivity link = Screens.next(first, COM_IMPETUS_MainActivity.class);
            assertEquals(hints[i], ((EditText) link.findViewById(R.id.et_link)).getHint().toString());
        }
    }

    @Test
    public void backFromLinkScreenAndGridOpensStartScreenAndFromStartScreenLeaves() {
        COM_IMPETUS_FirstActivity first = Screens.start();
        first.findViewById(R.id.fb).performClick();
        COM_IMPETUS_MainActivity link = Screens.next(first, COM_IMPETUS_MainActivity.class);
        // The link screen's back button leaves by starting a new start screen and finishing
        // itself, not by returning to the existing one.
        link.findViewById(R.id.backy).performClick();
        assertTrue(link.isFinishing());
        Screens.next(link, COM_IMPETUS_FirstActivity.class);

        first.findViewById(R.id.creation).performClick();
        COM_IMPETUS_CreationActivity grid = Screens.next(first, COM_IMPETUS_CreationActivity.class);
        // The grid's system back behaves the same way: it starts the start screen and finishes.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        Screens.next(grid, COM_IMPETUS_FirstActivity.class);

        // On the start screen, back only finishes, which leaves the app.
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }
}
