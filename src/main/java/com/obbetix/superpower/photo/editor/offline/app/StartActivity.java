/*
 * Serves as the launch menu: each tool tile records which editor to open in imgSelectType and
 * starts a single-image picker, and onActivityResult turns the returned picture into an Intent for
 * that editor. Pictures for the tattoo and blending tools first go through a crop screen, whose
 * result returns to onActivityResult under the crop request code and is then routed the same way.
 * imgSelectType is the state shared by the click handler, the result handler and getIntent, so it
 * must be set before the picker starts, and it is saved across recreation. The screen also loads a
 * banner ad, links to other apps, the privacy page and saved creations, and asks for a rating on
 * back.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.obbetix.superpower.photo.editor.offline.app.utils.ImageFilePath;
import com.obbetix.superpower.photo.editor.offline.app.utils.SocialUtils;

import java.io.File;

public class StartActivity extends InterstitialAdActivity {

    /**
     * Codes for the tool tiles. getIntent maps TATTO and BLENDER to the same editor, and any code
     * it does not test for, SNAP included, falls through to the snap editor.
     */
    public static final int TATTO = 0, BLENDER = 1, BLUR = 2, MIRROR = 3, SNAP = 4, SPLASH = 5;

    /**
     * Tool picked by the last tile tap. It is read only when the picker or crop result comes back,
     * which may be after the activity was recreated.
     */
    public int imgSelectType;

    /**
     * One listener serves every clickable view and dispatches on the view id; an id with no case
     * is ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tool tiles set imgSelectType before opening the picker, because the picked image
            // arrives later in onActivityResult and is routed by that value.
            switch (v.getId()) {
                case R.id.iv_photo_frame:
                    imgSelectType = TATTO;
                    galleryClick();
                    break;
                case R.id.iv_photo_blending:
                    imgSelectType = BLENDER;
                    galleryClick();
                    break;
                case R.id.iv_blur_effect:
                    imgSelectType = BLUR;
                    galleryClick();
                    break;
                case R.id.iv_magic_effect:
                    imgSelectType = MIRROR;
                    galleryClick();
                    break;
                case R.id.iv_snap_effect:
                    imgSelectType = SNAP;
                    galleryClick();
                    break;
                case R.id.iv_splash_effect:
                    imgSelectType = SPLASH;
                    galleryClick();
                    break;
                case R.id.iv_more:
                    SocialUtils.moreAppsPlayStore(StartActivity.this);
                    break;
                case R.id.tv_privacy_policy:
                    SocialUtils.privacyPolicy(StartActivity.this);
                    break;
                // Opens the list of saved creations without going through the picker.
                case R.id.iv_my_creation:
                    startActivity(new Intent(StartActivity.this, GalleryActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Until a tile is tapped, results route as if the blur tool was chosen. A recreated screen
        // keeps the tile tapped before it, so the picker's result still reaches that tool.
        imgSelectType = savedInstanceState == null ? BLUR : savedInstanceState.getInt("imgSelectType", BLUR);

        getSupportActionBar().hide();

        // The request registers one test device, so ads shown on that device are test ads.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("ECDFDBCFBAA8EC46748A938B7ABE76D5")
                .build(); //For testing devices
        mAdView.loadAd(adRequest);

        TextView tvPrivacy = findViewById(R.id.tv_privacy_policy);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the flags the view already has and only adds
        // underlining to the link text.
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setOnClickListener(clickListener);
        findViewById(R.id.iv_my_creation).setOnClickListener(clickListener);
        findViewById(R.id.iv_more).setOnClickListener(clickListener);
        findViewById(R.id.iv_photo_frame).setOnClickListener(clickListener);
        findViewById(R.id.iv_blur_effect).setOnClickListener(clickListener);
        findViewById(R.id.iv_magic_effect).setOnClickListener(clickListener);
        findViewById(R.id.iv_snap_effect).setOnClickListener(clickListener);
        findViewById(R.id.iv_splash_effect).setOnClickListener(clickListener);
        findViewById(R.id.iv_photo_blending).setOnClickListener(clickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or a recreated screen falls back to BLUR.
        outState.putInt("imgSelectType", imgSelectType);
    }

    /**
     * This overloads Activity.getIntent() with a path argument and does not return the intent that
     * launched this screen. Each editor reads the path from its own extra key. Example:
     * imgSelectType == MIRROR gives MirrorActivity with EXTRA_MIRROR_IMAGE_PATH, while SNAP
     * reaches the final else and gives SnapActivity with "snap_image_path".
     */
    private Intent getIntent(String imgPath) {
        Intent intent;
        if (imgSelectType == TATTO) {
            intent = new Intent(this, FaceAgingActivity.class);
            intent.putExtra(FaceAgingActivity.EXTRA_BLEND_IMAGE_PATH, imgPath);
        } else if (imgSelectType == BLENDER) {
            intent = new Intent(this, FaceAgingActivity.class);
            intent.putExtra(FaceAgingActivity.EXTRA_BLEND_IMAGE_PATH, imgPath);
        }else if (imgSelectType == BLUR) {
            intent = new Intent(this, BlurSqureActivity.class);
            intent.putExtra(BlurSqureActivity.EXTRA_BLUR_IMAGE_PATH, imgPath);
        } else if (imgSelectType == MIRROR) {
            intent = new Intent(this, MirrorActivity.class);
            intent.putExtra(MirrorActivity.EXTRA_MIRROR_IMAGE_PATH, imgPath);
        } else if (imgSelectType == SPLASH) {
            intent = new Intent(this, SplashEffectActivity.class);
            // SPLASH and snap use literal extra keys instead of constants, so the receiving
            // editors must read these exact strings.
            intent.putExtra("image_path", imgPath);
        }else {
            intent = new Intent(this, SnapActivity.class);
            intent.putExtra("snap_image_path", imgPath);
        }
        return intent;
    }

    /**
     * Back does not close the screen by itself. It shows a rating dialog, and only "Exit" runs the
     * default back handling. "Not Now" just dismisses, and "Rate" dismisses and then opens the
     * rating target.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher_round);
        dialog.setTitle("Rate Us With 5 Stars");
        dialog.setMessage("If you enjoy our app you can support our work by rating on the market.\n" +
                "It won't take more than a minute\n" +
                "Thanks");

        dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // StartActivity.super calls the activity superclass's onBackPressed from inside
                // the anonymous listener, not a method of the dialog.
                StartActivity.super.onBackPressed();
            }
        });

        dialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setNeutralButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes this app's own package name to SocialUtils.openApp.
                SocialUtils.openApp(StartActivity.this, getPackageName());
            }
        });

        dialog.create().show();
    }

    /**
     * Two independent checks, not else-if, handle crop results and picker results. A tattoo or
     * blending pick leaves through startCropActivity and comes back here a second time under the
     * crop request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before testing resultCode because both the success branch and the
            // error branch use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                // Turns the crop's output Uri into a path string, the form every editor extra in
                // getIntent expects.
                String path = ImageFilePath.getPath(StartActivity.this, result.getUri());
                startActivity(getIntent(path));

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // The picker runs in single mode, so the first image is the only one picked.
            Image image = ImagePicker.getFirstImageOrNull(data);
            String resultImage = image.getPath();
            // blending and tattoo images are cropped before opening the editor
            if (imgSelectType == BLENDER || imgSelectType == TATTO)
                startCropActivity(resultImage);
            else
                startActivity(getIntent(resultImage));
        }

    }

    /**
     * Opens the image picker; its result is delivered to onActivityResult, where imgSelectType
     * decides the next step.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // folder mode
                .single() // single mode
                .start(); // start image picker activity

    }


    /**
     * start(this) makes the crop result come back to this activity's onActivityResult with
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCropActivity(String filepath) {
        CropImage.activity(Uri.fromFile(new File(filepath)))
                .start(this);

    }
}
