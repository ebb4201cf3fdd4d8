/*
 * Start screen: it asks for storage access, sizes its views and routes taps to the other screens.
 * The four source buttons set the static HintText before Redirect starts COM_IMPETUS_MainActivity,
 * which reads that hint as its link field's placeholder, so the assignment has to come first. The
 * creation button opens COM_IMPETUS_CreationActivity. The menu button builds a full-screen
 * navigation dialog whose entries share or rate the app's store page, open COM_IMPETUS_PolicyAct,
 * or just close it. If the user denies a storage permission, the activity finishes.
 */
package com.lannenor.videobuddydownloder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class COM_IMPETUS_FirstActivity extends Activity {
    ImageView menu1, creation, normal, fb, twit, insta;
    /**
     * Static so that COM_IMPETUS_MainActivity can read it in its onCreate. It keeps the last value
     * set until another button overwrites it, and it is null until one of the four buttons has
     * been tapped in the current process.
     */
    public static String HintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_first);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runtime permission checks exist only from API 23 (M); on older versions these
        // permissions are granted at install. The request is made when either permission is
        // missing, and the answer arrives in onRequestPermissionsResult with code 100.
        String permArr[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permArr, 100);
            }
        }

        creation = findViewById(R.id.creation);
        fb = findViewById(R.id.fb);
        normal = findViewById(R.id.normal);
        twit = findViewById(R.id.twit);
        insta = findViewById(R.id.insta);
        menu1 = findViewById(R.id.menu1);

        COM_IMPETUS_Utl.SetUILinearVivo(this, findViewById(R.id.logo1), 730, 730);
        COM_IMPETUS_Utl.SetUILinear(this, findViewById(R.id.logo2), 730, 130);
        COM_IMPETUS_Utl.SetUILinear(this, creation, 320, 370);
        COM_IMPETUS_Utl.SetUILinear(this, findViewById(R.id.normal), 250, 310);
        COM_IMPETUS_Utl.SetUILinear(this, findViewById(R.id.fb), 250, 310);
        COM_IMPETUS_Utl.SetUILinear(this, findViewById(R.id.twit), 250, 310);
        COM_IMPETUS_Utl.SetUILinear(this, findViewById(R.id.insta), 250, 310);

        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(COM_IMPETUS_FirstActivity.this, COM_IMPETUS_CreationActivity.class));
            }
        });

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full-screen, title-less dialog with a transparent window background, so the
                // layout's own backdrop view covers the screen and a tap on it dismisses the menu.
                final Dialog dialog1 = new Dialog(COM_IMPETUS_FirstActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog1.setContentView(R.layout.com_lannenor_activity_dialog_navigation);
                ImageView imglogo = dialog1.findViewById(R.id.logog);
                ImageView imgHome = dialog1.findViewById(R.id.home1);
                ImageView imgRate = dialog1.findViewById(R.id.rate1);
                ImageView imgshare = dialog1.findViewById(R.id.share1);
                ImageView imgpolicy = dialog1.findViewById(R.id.policy1);
                LinearLayout backdrop = dialog1.findViewById(R.id.main1);
                LinearLayout panel = dialog1.findViewById(R.id.child1);

                COM_IMPETUS_Utl.SetUIRelativeVivo(COM_IMPETUS_FirstActivity.this, imglogo, 320, 320);
                COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_FirstActivity.this, imgHome, 510, 110);
                COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_FirstActivity.this, imgRate, 510, 110);
                COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_FirstActivity.this, imgshare, 510, 110);
                COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_FirstActivity.this, imgpolicy, 510, 110);

                backdrop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                // Even with a null listener, this makes the inner panel clickable, so it consumes
                // taps. Taps inside the panel therefore do not reach backdrop and close the dialog.
                panel.setOnClickListener(null);
                // Shares a Play Store link built from this app's package name as plain text,
                // offering the apps that accept it through the system chooser.
                imgshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        String url = "https://play.google.com/store/apps/details?id=" + COM_IMPETUS_FirstActivity.this.getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                    }
                });
                imgRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same store URL with ACTION_VIEW, leaving the choice of
                        // handling app to the system.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + COM_IMPETUS_FirstActivity.this.getPackageName())));
                        dialog1.dismiss();
                    }
                });

                imgpolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        startActivity(new Intent(COM_IMPETUS_FirstActivity.this, COM_IMPETUS_PolicyAct.class));
                    }
                });

                // Home only closes the menu, because this activity is already the home screen.
                imgHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
            }
        });

        // The four source buttons differ only in the hint they store before calling Redirect.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintText = "Enter Facebook Link Here";
                Redirect();
            }
        });
        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintText = "Enter General Link Here";
                Redirect();
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintText = "Enter Instagram Link Here";
                Redirect();
            }
        });
        twit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintText = "Enter Twitter Link Here";
                Redirect();
            }
        });
    }

    /**
     * Only request code 100 is handled. Each result is logged. The first denied entry finishes the
     * activity, and break leaves the loop, so finish runs at most once. If the request is
     * cancelled, the arrays are empty, nothing counts as denied, and the activity stays open.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestcode, permission, grantResult);
        switch (requestcode) {
            case 100:

                for (int i = 0; i < grantResult.length; i++) {
                    Log.e("Pr", permission[i] + "  " + grantResult[i]);
                    if (grantResult[i] != PackageManager.PERMISSION_GRANTED) {
                        finish();
                        break;
                    }
                }
        }
    }

    /**
     * super.onBackPressed finishes this activity, and finishAffinity then also finishes the
     * activities below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    /**
     * Starts COM_IMPETUS_MainActivity without finishing this activity, so this one stays on the
     * back stack beneath it.
     */
    public void Redirect() {
        startActivity(new Intent(COM_IMPETUS_FirstActivity.this, COM_IMPETUS_MainActivity.class));
    }

}
