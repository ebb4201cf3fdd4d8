/*
 * Static helpers that size views against a 1080×1920 design and format file sizes, plus static
 * fields shared between screens. Each SetUI method turns design units into pixels with integer
 * math (value × screen size / design size) and replaces the view's layout params, so the params
 * class must match the view's parent layout. The Vivo variants scale both sides by width, keeping
 * squares square on any aspect ratio.
 */
package com.lannenor.videobuddydownloder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

public class COM_IMPETUS_Utl {

    public static int XX = 0;
    /**
     * Fallback path the preview screen reads when its intent carries no "filepath" extra.
     */
    public static String videopath;
    public static String PREVIEW_PATH;
    public static String Macd;
    public static long Video_Sec;

    /**
     * Scales src to a square whose side is screen width × src height / 1080; src width is ignored.
     * A 48 px tall image on a 720 px wide screen gives 32×32.
     */
    public static Bitmap createThumb(final Context con, final Bitmap src) {
        int sourceHeight = src.getHeight();
        int side = con.getResources().getDisplayMetrics().widthPixels * sourceHeight / 1080;
        return Bitmap.createScaledBitmap(src, side, side, true);
    }

    /**
     * Multiplying before dividing keeps precision; dividing first would give 0 for any value under
     * 1080. Example: 540×960 on a 720×1280 screen gives 360×640.
     */
    public static void SetUIRelative(Context c, View v, int w, int h) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * c.getResources().getDisplayMetrics().widthPixels / 1080,
                h * c.getResources().getDisplayMetrics().heightPixels / 1920);
        v.setLayoutParams(params);
    }

    /**
     * Same scaling as SetUIRelative, for views inside a LinearLayout.
     */
    public static void SetUILinear(Context c, View v, int w, int h) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w * c.getResources().getDisplayMetrics().widthPixels / 1080,
                h * c.getResources().getDisplayMetrics().heightPixels / 1920);
        v.setLayoutParams(params);
    }

    /**
     * Both sides use width / 1080, so 1070×1070 stays square whatever the screen height.
     */
    public static void SetUILinearVivo(Context c, View v, int w, int h) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w * c.getResources().getDisplayMetrics().widthPixels / 1080,
                h * c.getResources().getDisplayMetrics().widthPixels / 1080);
        v.setLayoutParams(params);
    }

    /**
     * Width-only scaling as in SetUILinearVivo, for views inside a RelativeLayout.
     */
    public static void SetUIRelativeVivo(Context c, View v, int w, int h) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * c.getResources().getDisplayMetrics().widthPixels / 1080,
                h * c.getResources().getDisplayMetrics().widthPixels / 1080);
        v.setLayoutParams(params);
    }

    public static void SetUIRelativeTopMargin(Context c, View v, int w, int h, int topmar) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * c.getResources().getDisplayMetrics().widthPixels / 1080,
                h * c.getResources().getDisplayMetrics().heightPixels / 1920);
        // The top margin is scaled by screen height / 1920, like the height: topmar 100 on a
        // 1280 px high screen gives 66.
        params.topMargin = c.getResources().getDisplayMetrics().heightPixels * topmar / 1920;
        v.setLayoutParams(params);
    }

    /**
     * Sizes are whole KB, so the Kb branch always prints ".0", up to "999.0 Kb". 2048
     * KB gives "2.0 Mb". The decimal separator follows the default locale.
     */
    public static String getFileSize(String filepath) {
        File file = new File(filepath);
        long fileSizeInBytes = file.length();
        // Integer division drops the remainder: 1023 bytes is 0 KB, and a missing file has length
        // 0 and gives "0.0 Kb".
        long fileSizeInKB = fileSizeInBytes / 1024;
        // Boundary: 999 KB still prints in Kb, while 1000 KB prints "1.0 Mb" because 1000 / 1024 =
        // 0.977 rounds to 1.0.
        if (fileSizeInKB <= 999) {
            float flsizekb = fileSizeInKB;
            return String.format("%.1f", flsizekb) + " Kb";
        } else if (fileSizeInKB > 999) {
            float flsizemb = (float) fileSizeInKB / 1024;
            return String.format("%.1f", flsizemb) + " Mb";
        } else
            return null;
    }
}
