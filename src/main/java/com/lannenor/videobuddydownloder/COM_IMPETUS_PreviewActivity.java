/*
 * Plays one video file full screen and keeps a seek bar and two time labels in step with it.
 * onCreate resolves the path, starts playback, sizes the views, wires the share, seek, back, play
 * and delete controls, and grabs a frame to show as background while paused. seekUpdation runs on
 * seekHandler and reposts itself through the run field, so progress and times refresh until
 * onDestroy removes that callback. Leaving by back or after a delete stops playback and opens
 * COM_IMPETUS_CreationActivity.
 */
package com.lannenor.videobuddydownloder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Full-screen player for one video file, with share, delete and 2-second seek controls. It reads
 * the path from the intent extra "filepath", or from COM_IMPETUS_Utl.videopath when that extra is
 * absent.
 */
public class COM_IMPETUS_PreviewActivity extends Activity {
    VideoView mVideoview;
    ImageView share, back, delete, more1, prev, next, face, insta, whts;
    RelativeLayout center_lay, unt;
    LinearLayout play_lay;
    /**
     * Path of the video on screen, set once in onCreate and shared by playback, both share routes,
     * delete and the frame grab.
     */
    String new_url;
    ImageView play_pause;
    COM_IMPETUS_FontTextView start_time, end_time, title;
    SeekBar player_seek;
    /**
     * Carries the refresh loop: run is posted here by seekUpdation and removed here in onDestroy.
     */
    Handler seekHandler = new Handler();
    /**
     * Frame taken at 1000 microseconds into the video, shown behind the paused view; stays null
     * when the frame grab throws.
     */
    Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_preview);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mVideoview = findViewById(R.id.bg_video);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        unt = findViewById(R.id.unt);
        center_lay = findViewById(R.id.center_lay);
        play_lay = findViewById(R.id.play_lay);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        play_pause = findViewById(R.id.play_pause);
        player_seek = findViewById(R.id.player_seek);
        prev = findViewById(R.id.prev_btn);
        next = findViewById(R.id.next_btn);
        face = findViewById(R.id.faapp);
        insta = findViewById(R.id.inapp);
        whts = findViewById(R.id.whapp);
        // The intent extra wins; the static COM_IMPETUS_Utl.videopath is read only when the extra
        // is missing.
        new_url = getIntent().getStringExtra("filepath");
        if (null == new_url) {
            new_url = COM_IMPETUS_Utl.videopath;
        }
        mVideoview.setVideoPath(new_url);
        // On completion the button shows play and the bar goes back to 0, but the refresh loop
        // keeps posting, so its next tick sets progress from getCurrentPosition again.
        mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_pause.setImageResource(R.drawable.play);
                player_seek.setProgress(0);
            }
        });
        mVideoview.start();
        // One call is enough: the loop reposts itself every tick.
        seekUpdation();
        // Sizes are in units of a 1080-wide design: on a 720 px wide screen 160 becomes 106 px and
        // center_lay 713 px square; brpatti's height scales by screen height / 1920 instead.
        COM_IMPETUS_Utl.SetUILinearVivo(COM_IMPETUS_PreviewActivity.this, face, 160, 160);
        COM_IMPETUS_Utl.SetUILinearVivo(COM_IMPETUS_PreviewActivity.this, insta, 160, 160);
        COM_IMPETUS_Utl.SetUILinearVivo(COM_IMPETUS_PreviewActivity.this, whts, 160, 160);
        COM_IMPETUS_Utl.SetUILinearVivo(COM_IMPETUS_PreviewActivity.this, center_lay, 1070, 1070);
        COM_IMPETUS_Utl.SetUIRelative(COM_IMPETUS_PreviewActivity.this, findViewById(R.id.brpatti), 900, 200);
        // Each of these three passes the same path with a different target constant to
        // COM_IMPETUS_ShareHelper.shareVideo.
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_IMPETUS_ShareHelper.shareVideo(COM_IMPETUS_PreviewActivity.this, new_url, COM_IMPETUS_ShareHelper.FACEBOOK);
            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_IMPETUS_ShareHelper.shareVideo(COM_IMPETUS_PreviewActivity.this, new_url, COM_IMPETUS_ShareHelper.INSTAGRAM);
            }
        });
        whts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                COM_IMPETUS_ShareHelper.shareVideo(COM_IMPETUS_PreviewActivity.this, new_url, COM_IMPETUS_ShareHelper.WHATSAPP);
            }
        });
        // Prev and next step 2 seconds back or forward through doRewindVideo and doForwardVideo.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRewindVideo();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForwardVideo();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intention = new Intent(Intent.ACTION_SEND);
                intention.setType("video/*");
                intention.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + new File(new_url).getAbsolutePath()));
                startActivity(Intent.createChooser(intention, "Share mVideoview"));
            }
        });
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the frame set as background in onPause so the video surface shows again.
                mVideoview.setBackgroundDrawable(null);
                if (mVideoview.isPlaying()) {
                    mVideoview.pause();
                    play_pause.setImageResource(R.drawable.play);
                } else {
                    mVideoview.start();
                    play_pause.setImageResource(R.drawable.pause);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the onPause override directly so playback pauses, the grabbed frame shows
                // and the button reads play before the dialog opens.
                onPause();
                AlertDialog.Builder dialog = new AlertDialog.Builder(COM_IMPETUS_PreviewActivity.this);
                dialog.setTitle("Confirm Delete !");
                dialog.setMessage("Are you sure,you want to delete Video?");
                dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // A failed delete only skips the toast; the activity still leaves through
                        // onBackPressed either way.
                        if (new File(new_url).delete()) {
                            Toast.makeText(COM_IMPETUS_PreviewActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();
                        }
                        onBackPressed();
                    }
                });
                dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // NO just closes the dialog; playback stays paused until play is tapped.
                        arg0.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The listener makes unt clickable, so it takes taps itself; the handler does nothing with
        // them.
        unt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Any exception here is swallowed, leaving bitmap null.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(new_url);
            bitmap = mmr.getFrameAtTime(1000);
            mmr.release();
        } catch (Exception e) {
        }
        // The thumb is the pointer drawable scaled by createThumb to a square of side screen width
        // × image height / 1080.
        player_seek.setThumb(new BitmapDrawable(getResources(), COM_IMPETUS_Utl.createThumb(this, BitmapFactory.decodeResource(getResources(), R.drawable.pointer))));
    }

    /**
     * Example: at 5000 ms this seeks to 7000 ms; the target is handed to seekTo as is, even past
     * the duration.
     */
    public void doForwardVideo() {
        if (mVideoview == null)
            return;
        int pos = mVideoview.getCurrentPosition();
        pos += 2000;
        mVideoview.seekTo(pos);
    }

    /**
     * Example: at 1500 ms this asks seekTo for -500 ms, passed on unchanged.
     */
    public void doRewindVideo() {
        if (mVideoview == null)
            return;
        int pos = mVideoview.getCurrentPosition();
        pos -= 2000;
        mVideoview.seekTo(pos);
    }

    /**
     * Runs on real pauses and when delete is tapped; the grabbed frame as background keeps the
     * paused view from going blank, and the icon is reset to play.
     */
    @Override
    public void onPause() {
        mVideoview.pause();
        mVideoview.setBackgroundDrawable(new BitmapDrawable(bitmap));
        play_pause.setImageResource(R.drawable.play);
        super.onPause();
    }

    /**
     * Bar max and progress are both in ms. Each label is mm:ss with minutes = ms / 60000 and
     * seconds = total seconds minus minutes × 60: 125000 ms gives 02:05, and since minutes never
     * wrap into hours, 3725000 ms gives 62:05.
     */
    public void seekUpdation() {
        player_seek.setMax(mVideoview.getDuration());
        start_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mVideoview.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toSeconds(mVideoview.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mVideoview.getCurrentPosition()))));
        end_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mVideoview.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(mVideoview.getDuration()) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(mVideoview.getDuration()))));
        player_seek.setProgress(mVideoview.getCurrentPosition());
        // Reposts itself every 10 ms until onDestroy removes the callback.
        seekHandler.postDelayed(run, 10);
    }

    /**
     * A single instance kept in a field, so onDestroy can remove the exact callback seekUpdation
     * posts.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    @Override
    protected void onDestroy() {
        // Without this the pending 10 ms post would keep calling seekUpdation on the views of a
        // destroyed activity.
        seekHandler.removeCallbacks(run);
        super.onDestroy();
    }

    /**
     * Reached from the back button, the system back key and the delete YES path; each stops
     * playback, runs the default back handling and ends on COM_IMPETUS_CreationActivity.
     */
    @Override
    public void onBackPressed() {
        mVideoview.stopPlayback();
        super.onBackPressed();
        Intent i = new Intent(COM_IMPETUS_PreviewActivity.this, COM_IMPETUS_CreationActivity.class);
        startActivity(i);
        finish();
    }
}
