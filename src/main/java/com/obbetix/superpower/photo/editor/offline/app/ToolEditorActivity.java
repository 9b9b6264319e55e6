package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ivResult = findViewById(R.id.iv_result);
        resultBitmap = render(BitmapFactory.decodeFile(getIntent().getStringExtra(getPathExtraKey())));
        ivResult.setImageBitmap(resultBitmap);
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
                // Save the shown bitmap into the gallery folder, scan it and tell the user.
                FileUtils.scanFile(this, FileUtils.saveBitmapToLocal(DirType.GALLERY, resultBitmap, this));
                Toast.makeText(this, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show();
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
