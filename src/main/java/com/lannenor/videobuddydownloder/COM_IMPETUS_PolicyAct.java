package com.lannenor.videobuddydownloder;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's privacy policy, opened from the side menu. Back returns to the start screen.
 */
public class COM_IMPETUS_PolicyAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_policy);
    }
}
