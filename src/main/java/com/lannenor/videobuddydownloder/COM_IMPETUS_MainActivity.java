package com.lannenor.videobuddydownloder;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.File;
import java.net.URLEncoder;

/**
 * Takes a pasted link, looks it up through a remote download page, and queues the file with
 * DownloadManager into the VideoDownloader folder.
 */
public class COM_IMPETUS_MainActivity extends Activity {
    /** The download page site's base address; the system property download.site points it elsewhere. */
    static final String SITE = "https://www.videodownloadr.com/download";
    COM_IMPETUS_FontEditTextView et_link;
    String link_url, filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        et_link = findViewById(R.id.et_link);
        // The hint comes from whichever button on the start screen launched this screen.
        et_link.setHint(COM_IMPETUS_FirstActivity.HintText);
        COM_IMPETUS_Utl.SetUIRelative(this, et_link, 970, 160);
        COM_IMPETUS_Utl.SetUIRelative(this, findViewById(R.id.btn_download), 700, 160);

        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_url = et_link.getText().toString();
                // Only an empty string is rejected. Whitespace-only text is still sent.
                if (link_url.equals("")) {
                    Toast.makeText(COM_IMPETUS_MainActivity.this, "Please Enter Link", Toast.LENGTH_SHORT).show();
                } else {
                    new maindownload().execute();
                }
            }
        });

        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen. A fresh start screen is launched after
        // it.
        super.onBackPressed();
        startActivity(new Intent(COM_IMPETUS_MainActivity.this, COM_IMPETUS_FirstActivity.class));
        finish();
    }

    private class maindownload extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String title;
        public String downloadUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(COM_IMPETUS_MainActivity.this);
            dialog.setTitle("Link Searching...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Every failure lands in the catch block: network errors, the 9000 ms timeout, or a
            // missing element making first()/last() return null. When that happens, downloadUrl
            // stays null and the user sees "not found".
            String site = System.getProperty("download.site", SITE);
            try {
                Document doc = Jsoup
                        .connect(site + "?url=" + URLEncoder.encode(link_url, "UTF-8"))
                        .data("url", link_url)
                        .timeout(9000)
                        .post();
                Log.i("xxx", "clicked");
                // All whitespace is stripped, then the title is cut to 10 characters. For example,
                // "My Funny Clip" becomes "MyFunnyCli", and the file is saved as "MyFunnyCli.mp4".
                title = doc.select("div.col-md-5.download-detail").first().select("h4").first().text().replaceAll("\\s", "");
                title = title.substring(0, Math.min(10, title.length()));
                Log.i("xxx", title);
                // The href of the first link in the last result row is relative, so it is appended
                // to the download base path.
                downloadUrl = doc.select("td.t-content4").last().select("a").first().attr("href");
                downloadUrl = site + downloadUrl;
                Log.i("xxx", downloadUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            dialog.dismiss();
            // downloadUrl is assigned after title, so a non-null downloadUrl means title was parsed
            // as well.
            if (downloadUrl != null) {
                Log.i("xxx", downloadUrl);
                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                filename = title + ".mp4";
                // The folder must be the one CreationActivity scans, or the finished file will not
                // appear in the grid. A file URI is used, as from SDK 29 on a public directory must
                // be one of Environment's standard ones.
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "VideoDownloader/" + filename))).setTitle("d" + filename);
                Toast.makeText(COM_IMPETUS_MainActivity.this, "Download Started", Toast.LENGTH_SHORT).show();
                dm.enqueue(request);
            } else {
                Toast.makeText(COM_IMPETUS_MainActivity.this, "Video not found! Try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
