/*
 * Lists the .mp4 files in the VideoDownloader folder on external storage as a grid and opens a
 * preview for the tapped one. onCreate calls getfiles to refill the static videoPaths list in
 * place. It then hands that same list to CreationAdapter, so the adapter's rows and the click
 * handler's positions index one shared list. Each row shows a Glide thumbnail, the file name and a
 * size string from getFileSize.
 */
package com.lannenor.videobuddydownloder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class COM_IMPETUS_CreationActivity extends Activity {
    /**
     * These static fields outlive the activity: path is rebuilt on each onCreate, and context
     * holds the most recently created instance.
     */
    public static String path;
    public static Context context;
    /**
     * Shared by getfiles, the adapter and the click listener. getfiles clears and refills this
     * same list rather than assigning a new one, so the adapter's reference keeps pointing at the
     * current contents.
     */
    public static ArrayList<String> videoPaths = new ArrayList<String>();
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_lannenor_activity_creation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        grid = findViewById(R.id.grid_view2);
        // COM_IMPETUS_MainActivity saves its downloads under the same VideoDownloader folder, so
        // finished files show up in this grid.
        path = Environment.getExternalStorageDirectory() + "/" + "VideoDownloader" + "/";
        // This must run before the adapter is built, so the grid's first layout already sees the
        // filled list.
        getfiles(path);

        CreationAdapter creationAdp = new CreationAdapter(context, videoPaths);
        grid.setAdapter(creationAdp);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videoPaths directly, because getItem returns the position
                // rather than the path. The path is handed over both as a static field and as the
                // "filepath" extra.
                COM_IMPETUS_Utl.videopath = videoPaths.get(position);
                Intent myintent = new Intent(COM_IMPETUS_CreationActivity.this, COM_IMPETUS_PreviewActivity.class);
                myintent.putExtra("filepath", videoPaths.get(position));
                startActivity(myintent);
            }
        });

        findViewById(R.id.backy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Binds each path in filepath to one grid cell and recycles row views through the ViewHolder
     * kept in each view's tag.
     */
    public class CreationAdapter extends BaseAdapter {
        ViewHolder viewHolder;
        private LayoutInflater inflater = null;
        private Context cn;
        private ArrayList<String> filepath;

        public CreationAdapter(Context cn, ArrayList<String> flpath) {

            this.cn = cn;
            this.filepath = flpath;
            inflater = (LayoutInflater) this.cn
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return filepath.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when convertView is null; otherwise the holder comes from its
         * tag. Thumbnail, name and size are re-bound on every call because a recycled row still
         * shows the previous item's data.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.com_lannenor_adapter_creation, parent, false);
                viewHolder.image = convertView
                        .findViewById(R.id.imageView1);
                viewHolder.image2 = convertView
                        .findViewById(R.id.imageView2);
                viewHolder.vidname = convertView
                        .findViewById(R.id.vidname);
                viewHolder.vidsize = convertView
                        .findViewById(R.id.vidsize);
                viewHolder.bcborder = convertView.findViewById(R.id.rope1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Glide.with(cn)
                    .load("file:///" + filepath.get(position))
                    .into(viewHolder.image);
            // getName returns the last path segment, so the file: prefix does not change the
            // result: for .../VideoDownloader/clip.mp4 it is clip.mp4.
            File fi = new File("file:///" + filepath.get(position));
            // How to retrieve the file name
            String fileName = fi.getName();
            viewHolder.vidname.setText(fileName);
            String size = getFileSize(filepath.get(position));
            viewHolder.vidsize.setText(size);

            COM_IMPETUS_Utl.SetUIRelative(cn, viewHolder.bcborder, 1060, 250);
            COM_IMPETUS_Utl.SetUIRelativeVivo(cn, viewHolder.image, 220, 220);
            COM_IMPETUS_Utl.SetUIRelativeVivo(cn, viewHolder.image2, 220, 220);

            return convertView;
        }

        /**
         * Caches a row's child views, so findViewById runs once per inflated row rather than on
         * every bind.
         */
        class ViewHolder {
            public ImageView image;
            public ImageView share1;
            public ImageView delete1;
            public ImageView image2;
            COM_IMPETUS_FontTextView vidname;
            COM_IMPETUS_FontTextView vidsize;
            LinearLayout bcborder;

        }
    }

    /**
     * Returns the text after the last dot in the name. With no dot, lastIndexOf gives -1, so the
     * whole name comes back ("video" gives "video"), and "clip.MP4" gives "MP4".
     */
    public static String getFileExtension(final String filePath) {
        File temp = new File(filePath);
        final String fileName = temp.getName();
        try {
            return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * This rebuilds videoPaths from scratch and creates the folder if it is missing. If listFiles
     * returns null, the list stays empty and no sort runs.
     */
    public static void getfiles(String path) {
        videoPaths.clear();
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        File[] allfiles = file.listFiles();
        if (allfiles != null) {
            for (int i = 0; i < allfiles.length; i++) {
                final String ext = getFileExtension(allfiles[i].getPath());
                // The comparison ignores case, so both clip.mp4 and clip.MP4 are listed. Any entry
                // whose name ends in .mp4 is added, whether or not it is a regular file.
                if (ext.equalsIgnoreCase("mp4")) {
                    videoPaths.add(allfiles[i].getPath());
                }
            }
            // Reverse natural String order over full paths. Since every path shares the folder
            // prefix, this sorts by file name descending, for example b.mp4 before a.mp4.
            Collections.sort(videoPaths, Collections.<String>reverseOrder());
        }
    }

    /**
     * Integer-divides the byte count by 1024 first, so fractions of a kilobyte are dropped. For
     * example, 512,000 bytes gives 500, shown as "500.0 Kb". 1,536,000 bytes gives 1500, and
     * 1500/1024 = 1.46 shows as "1.5 Mb". A missing file has length 0 and shows "0.0 Kb". %.1f
     * follows the default locale, so the decimal separator may be a comma.
     */
    public static String getFileSize(String filename) {
        File file = new File(filename);
        long length = file.length();
        Float lengthInMb;
        length = length / 1024;

        if (length <= 999) {
            lengthInMb = new Float(length);
            return String.format("%.1f", lengthInMb) + " Kb";
        } else if (length > 999) {
            lengthInMb = new Float(length);
            lengthInMb = lengthInMb / 1024;
            return String.format("%.1f", lengthInMb) + " Mb";
        }

        return null;

    }

    /**
     * Does not call super: it opens COM_IMPETUS_FirstActivity and finishes, so back always lands
     * on the start screen instead of popping the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(COM_IMPETUS_CreationActivity.this, COM_IMPETUS_FirstActivity.class));
        finish();
    }

    public void Refresh1(Context cn) {
    }
}
