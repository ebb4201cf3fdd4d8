package com.lannenor.videobuddydownloder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Sends a video file to one app alone, named by its package.
 */
public class COM_IMPETUS_ShareHelper {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String WHATSAPP = "com.whatsapp";

    /**
     * Sends the file as the player's own share button does, but only to the package app. Where
     * that app is not installed, a toast says so.
     */
    public static void shareVideo(Activity activity, String path, String app) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(path).getAbsolutePath()));
        intent.setPackage(app);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "This app is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
