// Stand-in for Android-Image-Cropper's CropImageActivity: shows the image and crops on one button.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image file (ImageView, id android.R.id.icon) above a "Crop" button (id
 * android.R.id.button1). Crop keeps the largest centred part with the asked aspect ratio (the
 * whole image when none was asked), writes it as a PNG to a new file in getCacheDir() and
 * returns RESULT_OK with its file Uri. When the image can't be read or the file can't be
 * written, Crop returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error instead.
 */
public class CropImageActivity extends Activity {

    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = BitmapFactory.decodeFile(getIntent().getData().getPath());

        ImageView imageView = new ImageView(this);
        imageView.setId(android.R.id.icon);
        imageView.setImageBitmap(source);

        Button crop = new Button(this);
        crop.setId(android.R.id.button1);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(crop, new LinearLayout.LayoutParams(-1, -2));
        setContentView(layout);
    }

    /** Crops, saves and finishes with the result or the error. */
    private void crop() {
        Intent data = new Intent();
        try {
            if (source == null) {
                throw new IOException("Cannot read an image from " + getIntent().getData());
            }
            int ax = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int ay = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            int w = source.getWidth(), h = source.getHeight();
            if (ax > 0 && ay > 0) {
                if ((long) w * ay > (long) h * ax) {
                    w = (int) Math.max(1, Math.round((double) h * ax / ay));
                } else {
                    h = (int) Math.max(1, Math.round((double) w * ay / ax));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2,
                    (source.getHeight() - h) / 2, w, h);
            File file = File.createTempFile("cropped_", ".png", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            data.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }
}
