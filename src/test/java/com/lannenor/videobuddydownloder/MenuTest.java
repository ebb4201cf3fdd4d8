/*
 * Checks the start screen's side menu, a dialog opened from the menu button, and where each of its
 * entries leads. JUnit makes a new instance for each test, so each test gets a fresh start screen.
 * openMenu idles the looper so that the dialog is showing before its views are used.
 */
package com.lannenor.videobuddydownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The address that both share and rate carry, built from the app's package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.lannenor.videobuddydownloder";
    private final COM_IMPETUS_FirstActivity first = Screens.start();

    private Dialog openMenu() {
        first.findViewById(R.id.menu1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    @Test
    public void menuOpensFullScreenAndHomeOrATapOutsideThePanelClosesIt() {
        Dialog menu = openMenu();
        // The dialog's root fills the screen's width. The panel is 510 of 1080 design units wide,
        // scaled to the screen, so on a 1080-pixel-wide screen it would be 510 pixels.
        int screenWidth = first.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, menu.findViewById(R.id.main1).getWidth());
        assertEquals(510 * screenWidth / 1080, menu.findViewById(R.id.home1).getWidth());
        // A tap inside the panel must not count as a tap outside it.
        menu.findViewById(R.id.child1).performClick();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.home1).performClick();
        assertFalse(menu.isShowing());

        menu = openMenu();
        // A tap on the root around the panel also closes the menu.
        menu.findViewById(R.id.main1).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void shareSendsAndRateOpensTheStoreAddress() {
        openMenu().findViewById(R.id.share1).performClick();
        Intent chooser = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        Dialog menu = openMenu();
        menu.findViewById(R.id.rate1).performClick();
        Intent rate = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());
        // Rate closes the menu as it opens the store address.
        assertFalse(menu.isShowing());
    }

    @Test
    public void policyOpensThePolicyScreen() {
        openMenu().findViewById(R.id.policy1).performClick();
        COM_IMPETUS_PolicyAct policy = Screens.next(first, COM_IMPETUS_PolicyAct.class);
        TextView text = policy.findViewById(R.id.policy_text);
        assertEquals(policy.getString(R.string.policy), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("Privacy Policy"));
        // Back ends only the policy screen; the start screen beneath it keeps running.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertFalse(first.isFinishing());
    }
}
