package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;

/**
 * Shared screen for the single-effect tools. Reads the photo path from the subclass's extra,
 * shows render(photo) in iv_result, and on Done saves that shown bitmap into the gallery folder.
 */
public abstract class ToolEditorActivity extends InterstitialAdActivity {

    /**
     * Decoded photos are sampled down until their longer side is at most this many pixels.
     */
    public static final int MAX_SIDE = 2048;

    protected ImageView ivResult;
    protected Bitmap resultBitmap;

    /**
     * The intent extra that holds the photo's file path.
     */
    protected abstract String getPathExtraKey();

    /**
     * Builds the bitmap to show and save from the decoded photo.
     */
    protected abstract Bitmap render(Bitmap photo);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_editor);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        ivResult = (ImageView) findViewById(R.id.iv_result);

        Bitmap photo = decode(getIntent().getStringExtra(getPathExtraKey()));
        if (photo == null) {
            Toast.makeText(this, R.string.photo_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        resultBitmap = render(photo);
        ivResult.setImageBitmap(resultBitmap);
    }

    /**
     * Decodes the file as ARGB_8888, sampled down to MAX_SIDE. Returns null when it can't.
     */
    public static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap shown in iv_result, which is also what Done saves.
     */
    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * Saves the shown bitmap into the gallery folder, scans it and tells the user. Returns the
     * saved file's path, or null when saving failed.
     */
    public String saveResult() {
        if (resultBitmap == null) {
            return null;
        }
        String path = FileUtils.saveBitmapToLocal(DirType.GALLERY, resultBitmap, this);
        if (path == null) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return null;
        }
        FileUtils.scanFile(this, path);
        Toast.makeText(this, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show();
        return path;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_done:
                saveResult();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the photo's pixels into a new array, row by row.
     */
    protected static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * A new mutable ARGB_8888 bitmap holding the given pixels.
     */
    protected static Bitmap bitmapOf(int[] pixels, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
