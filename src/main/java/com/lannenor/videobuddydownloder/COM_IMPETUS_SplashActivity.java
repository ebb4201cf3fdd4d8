/*
 * Shows a full-screen splash that cycles four frames in one ImageView, then opens
 * COM_IMPETUS_FirstActivity after 4 seconds. Two Handlers split the work: frameHandler drives the
 * repeating frame swap and startHandler the one-time exit, and onDestroy clears both so neither
 * runs against the activity once it is gone.
 */
package com.lannenor.videobuddydownloder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

public class COM_IMPETUS_SplashActivity extends Activity {
    ImageView proimg;
    /**
     * Frames shown in order; the loop wraps after the last entry, so entries can be added or
     * removed without other changes.
     */
    int imageArray[] = { R.drawable.p1, R.drawable.p2,
            R.drawable.p3, R.drawable.p4};
    final Handler frameHandler = new Handler();
    final Handler startHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        proimg = findViewById(R.id.txtlogo);

        // Design is 1080×1920: on a 720×1280 screen proimg gets 106×20 px, while logo1 stays
        // square at 486 px because both its sides scale by width.
        COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_SplashActivity.this, proimg, 160, 30);
        COM_IMPETUS_Utl.SetUIRelativeVivo(COM_IMPETUS_SplashActivity.this, findViewById(R.id.logo1), 730, 730);
        COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_SplashActivity.this, findViewById(R.id.logo2), 730, 130);

        // Shows the next of the four frames every 1000 ms, wrapping the index from 3 back to 0,
        // and reposts itself until onDestroy removes it.
        frameHandler.postDelayed(new Runnable() {
            // Index of the next frame; kept in the anonymous Runnable so it survives between runs.
            int i = 0;

            public void run() {
                proimg.setImageResource(imageArray[i]);
                i++;
                if (i > imageArray.length - 1) {
                    i = 0;
                }
                frameHandler.postDelayed(this, 1000);
            }
        }, 1000);

        // Fires once after 4000 ms, unless the splash was left before, and closes the splash.
        startHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(COM_IMPETUS_SplashActivity.this, COM_IMPETUS_FirstActivity.class);
                startActivity(in);
                finish();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        // Passing null drops every pending post on each handler, including the self-reposting
        // frame loop.
        frameHandler.removeCallbacksAndMessages(null);
        startHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
