/*
 * Runs the link screen's download against a local HTTP server, which answers with a page naming a
 * video from a temporary folder, then checks what reaches the DownloadManager. Robolectric's
 * DownloadManager only records requests, so the test fetches the queued URI itself to prove that
 * it leads to the file's bytes.
 */
package com.lannenor.videobuddydownloder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import site.DownloadPageSite;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final byte[] VIDEO = "not really an mp4, but its bytes".getBytes();
    @Rule
    public TemporaryFolder videos = new TemporaryFolder();
    private DownloadPageSite site;
    private COM_IMPETUS_MainActivity link;

    @Before
    public void openLinkScreenAgainstTheStandIn() throws Exception {
        Files.write(videos.newFile("My Funny Clip.mp4").toPath(), VIDEO);
        // Port 0 lets the system pick a free port; base() then reports that port, and the
        // download.site property points the app at it.
        site = new DownloadPageSite(0, videos.getRoot());
        System.setProperty("download.site", site.base());
        // Each AsyncTask's background work runs at once on the calling thread, so the post to the
        // server has finished when the click returns. Idling the main looper then delivers the
        // result to the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        COM_IMPETUS_FirstActivity first = Screens.start();
        first.findViewById(R.id.fb).performClick();
        link = Screens.next(first, COM_IMPETUS_MainActivity.class);
    }

    @After
    public void stopStandIn() {
        // The property is cleared first so that no later test in this JVM is sent to a stopped
        // server.
        System.clearProperty("download.site");
        site.stop();
    }

    /**
     * Types the text, taps download and returns the download manager's recorder, which holds zero
     * requests when the link was refused.
     */
    private ShadowDownloadManager download(String text) {
        ((EditText) link.findViewById(R.id.et_link)).setText(text);
        link.findViewById(R.id.btn_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(link.getSystemService(DownloadManager.class));
    }

    @Test
    public void knownLinkQueuesTheVideoIntoVideoDownloader() throws Exception {
        // The server takes the last path segment, drops the query and decodes it to "My Funny
        // Clip.mp4", a file in the folder. Its page gives the title My Funny Clip.
        ShadowDownloadManager downloads = download("https://videos.example/watch/My%20Funny%20Clip.mp4?x=1");
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The saved file name and the request title are the ones the app derives from that page
        // title.
        File target = new File(Environment.getExternalStorageDirectory(), "VideoDownloader/MyFunnyCli.mp4");
        assertEquals(Uri.fromFile(target), shadowOf(request).getDestination());
        assertEquals("dMyFunnyCli.mp4", shadowOf(request).getTitle());
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            assertArrayEquals(VIDEO, in.readAllBytes());
        }
    }

    @Test
    public void emptyFieldAndUnknownLinkQueueNothing() {
        assertEquals(0, download("").getRequestCount());
        assertEquals("Please Enter Link", ShadowToast.getTextOfLatestToast());
        // An unknown file name gets a page without a title or a link.
        assertEquals(0, download("https://videos.example/watch/Other%20Clip.mp4").getRequestCount());
        assertEquals("Video not found! Try again", ShadowToast.getTextOfLatestToast());
    }
}
