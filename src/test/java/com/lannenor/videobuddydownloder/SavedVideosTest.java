/*
 * Checks the saved-videos grid and the player it opens, using real files in the VideoDownloader
 * folder of Robolectric's external storage. Setup writes two videos and one text file, so the
 * counts and the order show which files are listed. play taps a tile, builds the player from the
 * intent that tap started, and returns the controller so a test can destroy the player. The static
 * helpers getfiles, getFileExtension and getFileSize are also called directly, and the shared
 * videoPaths list that getfiles fills is read after each call.
 */
package com.lannenor.videobuddydownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * older and newer name the two videos by their place in the grid's name order, not by file
     * times.
     */
    private File folder, older, newer;
    private COM_IMPETUS_CreationActivity grid;

    @Before
    public void openGridOnTwoVideosAndANote() throws Exception {
        folder = new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
        folder.mkdirs();
        older = new File(folder, "a clip.mp4");
        // "a clip.mp4" holds a 64x48 PNG, an image the thumbnail loader can decode, so its tile's
        // thumbnail can be checked.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", older);
        newer = new File(folder, "b clip.MP4");
        // "b clip.MP4" has an upper-case extension and 3 MiB of zero bytes, which the grid shows
        // as 3.0 Mb.
        try (RandomAccessFile file = new RandomAccessFile(newer, "rw")) {
            file.setLength(3 * 1024 * 1024);
        }
        // notes.txt must be left out, which is why the grid counts only two tiles.
        assertTrue(new File(folder, "notes.txt").createNewFile());
        COM_IMPETUS_FirstActivity first = Screens.start();
        first.findViewById(R.id.creation).performClick();
        grid = Screens.next(first, COM_IMPETUS_CreationActivity.class);
    }

    private GridView tiles(COM_IMPETUS_CreationActivity activity) {
        // Idling lets the grid lay out its tiles, so getChildAt can return them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.grid_view2);
    }

    private ActivityController<COM_IMPETUS_PreviewActivity> play(int tile) {
        GridView view = tiles(grid);
        // The tile's position also serves as its item id.
        view.performItemClick(view.getChildAt(tile), tile, tile);
        COM_IMPETUS_Utl.videopath = null; // the intent's extra alone carries the path
        return Screens.open(grid, COM_IMPETUS_PreviewActivity.class);
    }

    @Test
    public void gridListsTheVideosNewestNameFirstWithThumbnailNameAndSize() throws Exception {
        GridView view = tiles(grid);
        // "b clip.MP4" comes before "a clip.mp4" because names are listed in descending order.
        assertEquals(2, view.getAdapter().getCount());
        assertEquals("b clip.MP4", ((TextView) view.getChildAt(0).findViewById(R.id.vidname)).getText().toString());
        assertEquals("3.0 Mb", ((TextView) view.getChildAt(0).findViewById(R.id.vidsize)).getText().toString());
        assertEquals("a clip.mp4", ((TextView) view.getChildAt(1).findViewById(R.id.vidname)).getText().toString());
        ImageView thumb = view.getChildAt(1).findViewById(R.id.imageView1);
        // The thumbnail arrives off the main thread, so the test polls up to 250 times, 20 ms
        // apart (about five seconds), idling the looper each time so the result can be delivered.
        for (int i = 0; i < 250 && thumb.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(thumb.getDrawable());
    }

    @Test
    public void playerPlaysTheTappedFileTogglesAndSeeks() {
        ActivityController<COM_IMPETUS_PreviewActivity> player = play(1);
        COM_IMPETUS_PreviewActivity preview = player.get();
        VideoView video = preview.findViewById(R.id.bg_video);
        // Tile 1 is older, so the player must have been given that file's path.
        assertEquals(older.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        ImageView playPause = preview.findViewById(R.id.play_pause);
        playPause.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play, Screens.icon(playPause));
        playPause.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, Screens.icon(playPause));

        // 125000 ms is 2 min 5 s, which the end label shows as 02:05.
        shadowOf(video).setDuration(125000);
        preview.findViewById(R.id.next_btn).performClick();
        preview.findViewById(R.id.next_btn).performClick();
        preview.findViewById(R.id.prev_btn).performClick();
        // Two forward steps and one back leave the position at 2000 ms. The 10 ms of looper time
        // let the seek updater show it as 00:02 and move the seek bar to match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(2000, video.getCurrentPosition());
        assertEquals("00:02", ((TextView) preview.findViewById(R.id.start_time)).getText().toString());
        assertEquals("02:05", ((TextView) preview.findViewById(R.id.end_time)).getText().toString());
        assertEquals(2000, ((SeekBar) preview.findViewById(R.id.player_seek)).getProgress());

        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
        Screens.next(preview, COM_IMPETUS_CreationActivity.class);
        // Destroying the player must remove the pending seek updater; otherwise it would keep
        // posting to a dead screen.
        player.destroy();
        assertFalse(preview.seekHandler.hasCallbacks(preview.run));
    }

    @Test
    public void shareSendsTheFileThroughAChooser() {
        COM_IMPETUS_PreviewActivity preview = play(0).get();
        preview.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + newer.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void appButtonsSendTheFileToTheirOwnAppOrSayItIsMissing() {
        COM_IMPETUS_PreviewActivity preview = play(0).get();
        int[] buttons = {R.id.faapp, R.id.inapp, R.id.whapp};
        String[] apps = {COM_IMPETUS_ShareHelper.FACEBOOK, COM_IMPETUS_ShareHelper.INSTAGRAM, COM_IMPETUS_ShareHelper.WHATSAPP};
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(preview).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals(Uri.parse("file://" + newer.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, as a device without the app would. ShareHelper turns that exception
        // into the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        preview.findViewById(R.id.whapp).performClick();
        assertEquals("This app is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenYesRemovesTheFileAndNoKeepsIt() {
        COM_IMPETUS_PreviewActivity preview = play(0).get();
        preview.findViewById(R.id.delete).performClick();
        // Answering no keeps both the file and the player.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.delete).performClick();
        // Answering yes deletes the file, shows a toast, closes the player and opens the grid
        // again, now with one tile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        assertEquals(1, tiles(Screens.next(preview, COM_IMPETUS_CreationActivity.class)).getAdapter().getCount());
    }

    @Test
    public void getfilesListsMp4sOfAnyCaseNewestNameFirstAndMakesAMissingFolder() {
        COM_IMPETUS_CreationActivity.getfiles(folder.getPath());
        // getfiles fills the static videoPaths with full paths, newest name first, and accepts
        // both cases of the extension.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), COM_IMPETUS_CreationActivity.videoPaths);
        File missing = new File(folder, "new");
        // A missing folder is created. The list is replaced rather than appended to, so it comes
        // back empty.
        COM_IMPETUS_CreationActivity.getfiles(missing.getPath());
        assertTrue(missing.isDirectory());
        assertTrue(COM_IMPETUS_CreationActivity.videoPaths.isEmpty());

        // The extension is what follows the last dot of the file name. A dot in a folder name
        // doesn't count, and a name with no dot comes back whole.
        assertEquals("MP4", COM_IMPETUS_CreationActivity.getFileExtension("/x/a.b.MP4"));
        assertEquals("clip", COM_IMPETUS_CreationActivity.getFileExtension("/x.y/clip"));
    }

    @Test
    public void fileSizesInKbAndMb() throws Exception {
        File file = new File(folder, "size");
        // 2047 bytes shows as 1.0 Kb, so a partial Kb is dropped. 999 Kb stays in Kb, while
        // 1536000 bytes shows as 1.5 Mb. Both size helpers must give the same text for each case.
        long[] lengths = {2047, 1536000, 999 * 1024};
        String[] sizes = {"1.0 Kb", "1.5 Mb", "999.0 Kb"};
        for (int i = 0; i < lengths.length; i++) {
            // The same file is resized for each case.
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(lengths[i]);
            }
            assertEquals(sizes[i], COM_IMPETUS_CreationActivity.getFileSize(file.getPath()));
            assertEquals(sizes[i], COM_IMPETUS_Utl.getFileSize(file.getPath()));
        }
    }
}
