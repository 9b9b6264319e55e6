/*
 * An editing screen that loads a background photo from the file path in its launching intent and
 * lets the user layer movable stickers over it. Stickers come from a picker screen, a text dialog
 * or a cropped gallery image. Stickers can be tinted, faded and made more transparent, and the
 * background can take colour effects or a light overlay rendered on the GPU. The gallery flow goes
 * from picker to cropper to onActivityResult, and every step reads galleryType, so that field must
 * be set before the picker opens. Saving draws the content layout into a bitmap on a background
 * task, writes it to local storage and then offers to open the gallery.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.obbetix.superpower.photo.editor.offline.app.dialog.TextDialog;
import com.obbetix.superpower.photo.editor.offline.app.listeners.TextDoneListener;
import com.obbetix.superpower.photo.editor.offline.app.utils.DialogUtils;
import com.obbetix.superpower.photo.editor.offline.app.utils.Effects;
import com.obbetix.superpower.photo.editor.offline.app.utils.FileUtils;
import com.obbetix.superpower.photo.editor.offline.app.utils.Global;
import com.obbetix.superpower.photo.editor.offline.app.utils.ImageFilePath;
import com.obbetix.superpower.photo.editor.offline.app.utils.ShortSeekBar;
import com.obbetix.superpower.photo.editor.offline.app.views.StickerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Extends InterstitialAdActivity. The code treats showInterstitialAd(listener) as returning false
 * when no ad is shown, and in that case it runs the follow-up step itself, so the step runs once
 * on either path.
 */
public class FaceAgingActivity extends InterstitialAdActivity {

    /**
     * Kept in a field so onDestroy can cancel a save that is still running.
     */
    CreateBitmapTask createBitmapTask;
    /**
     * Starting fade step stored in every new sticker's tag. Through getBlending, a sticker whose
     * short side is 600 px gets a blur radius of 600 / 300 * 50 = 100 px.
     */
    public static final int BLENDING_DEFAULT = 50;
    /**
     * Starting alpha, from 0 to 255, given to each new sticker's paint. sbStickerOpacity shows
     * this value when the sticker is first edited.
     */
    public static final int OPACITY_DEFAULT = 200;

    /**
     * Intent extra key whose value becomes the first mPath.
     */
    public static String EXTRA_BLEND_IMAGE_PATH = "blend_image_path";
    /**
     * Request code for the sticker picker screen. onActivityResult tests it before the crop and
     * image-picker branches.
     */
    public static int REQUEST_ICON_ID;
    /**
     * Largest side, in dp, allowed for a cropped image that becomes a sticker. At density 2 this
     * is 640 px.
     */
    private final static int IMAGE_DIMEN = 320;


    /**
     * Values for galleryType. They choose the crop aspect ratio and what happens to the cropped
     * file.
     */
    public static final int GALLERY_IMAGE = 0;
    public static final int GALLERY_BG = 1;
    public static final int GALLERY_SHAPE = 2;

    /**
     * Saved in onSaveInstanceState, because the picker and cropper run as separate activities and
     * this screen may be recreated in between.
     */
    private int galleryType;

    /**
     * Background source file. processFilters decodes it again on every call, and a cropped
     * background replaces it.
     */
    public String mPath;
    /**
     * Sticker now in edit mode. It is null until the first sticker is added.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added. onTop moves one to the end, and delete removes it.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    // Stickers
    ImageView ivStickers, ivEffects, ivText;

    HorizontalScrollView effects_scroll;
    /**
     * Sized by setGPULayout to the photo's aspect ratio. generateBitmap draws this layout, so its
     * size is the size of the saved image.
     */
    RelativeLayout rlContent;
    HorizontalScrollView lightsScroll;
    SeekBar sbLights;
    ImageView ivBgPic;
    /**
     * Parent of every sticker view. A touch on it ends sticker editing.
     */
    RelativeLayout rlBlendingContainerOverLay;

    /**
     * One shared listener used by the sticker line picker, the colour dialog and the reset button.
     * onEditChange points it at the paint of the sticker being edited.
     */
    StickerColorChangeListener stickerColorChangeListener;

    /**
     * Serves both the opacity and the fade seek bars, and tells them apart by view id.
     */
    StickerSeekBarChangeInterface stickerSeekBarChangeInterface;

    /**
     * Routes the bottom menu. Each branch hides the panels that would overlap its own.
     */
    View.OnClickListener bottomMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivStickers:
                    effects_scroll.setVisibility(View.GONE);
                    // The result comes back to the REQUEST_ICON_ID branch of onActivityResult,
                    // which reads "image_path" and "is_color" from it.
                    Intent intent = new Intent(FaceAgingActivity.this, IdeasActivity.class);
                    intent.putExtra("mode", 0);
                    startActivityForResult(intent, REQUEST_ICON_ID);
                    overridePendingTransition(0, 0);
                    break;

                case R.id.ivText:
                    effects_scroll.setVisibility(View.GONE);
                    // The rendered text bitmap becomes a sticker without edge fading. A null
                    // bitmap only shows a toast.
                    new TextDialog(FaceAgingActivity.this).setLandscape(false, null, null).setTextDoneListener(new TextDoneListener() {
                        @Override
                        public void onTextDone(Bitmap textBitmap, String text, Typeface typeface) {

                            if (textBitmap != null) {
                                addStickerView(textBitmap, false, false);
                            } else {
                                Toast.makeText(FaceAgingActivity.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                            .show();
                    break;

                case R.id.ivLights:
                    // The light strip and its slider toggle together, both keyed on the strip's
                    // current visibility.
                    boolean visible = lightsScroll.getVisibility() == View.VISIBLE;
                    lightsScroll.setVisibility(visible ? View.GONE : View.VISIBLE);
                    sbLights.setVisibility(visible ? View.GONE : View.VISIBLE);
                    effects_scroll.setVisibility(View.GONE);
                    break;
                case R.id.ivEffects:
                    effects_scroll.setVisibility(effects_scroll.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    lightsScroll.setVisibility(View.GONE);

                    sbLights.setVisibility(View.GONE);
                    break;
            }
            // Runs after every menu tap, so the selected sticker always leaves edit mode and its
            // slider row hides.
            unEditSticker();
        }
    };

   /**
    * Fits rlContent to the largest centred box with the bitmap's aspect ratio inside the
    * container's current size. For example, a 1080x1920 container (ratio 0.5625) and a 1000x1000
    * bitmap (ratio 1) take the else branch, which gives width 1080 and height 1000 * 1080 / 1000 =
    * 1080. A null bitmap leaves the layout unchanged. The container must already be measured,
    * which is why onCreate calls this through post.
    */
   public void setGPULayout(Bitmap bitmap) {


       if (bitmap!=null) {
           float height, width = 0.0f;
           double w = rlContent.getWidth() * 1.0f / rlContent.getHeight();
           double bw = bitmap.getWidth() * 1.0f / bitmap.getHeight();
           // A container that is relatively wider than the bitmap limits the height, and the width
           // follows from it. Otherwise the width limits the height.
           if (w > bw) {
               height = rlContent.getHeight();
               width = (float) (bitmap.getWidth() * 1.0 * height / bitmap.getHeight());
           } else {
               width = rlContent.getWidth();
               height = (float) (bitmap.getHeight() * 1.0 * width / bitmap.getWidth());
           }
           RelativeLayout.LayoutParams layoutParams =
                   new RelativeLayout.LayoutParams((int) (width),
                           (int) (height));
           layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                   RelativeLayout.TRUE);
           rlContent.setLayoutParams(layoutParams);
       }
    }

    List<ImageView> imageViewList = new ArrayList<>();
    List<String> lights = new ArrayList<>();

    /**
     * Builds one thumbnail per item in the "light" asset folder. Each thumbnail's tag is its index
     * in the sorted list, and the same sorted list is appended to lights, so a tag can index
     * lights directly.
     */
    public void initLight() {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<String> assetItems = FileUtils.getAssetItems(this, "light");
        LinearLayout llLights = findViewById(R.id.ll_lights_horizontal);

        // The sort must come before both the loop and addAll, so that the tags and the entries in
        // lights line up.
        Collections.sort(assetItems);
        for (int i = 0; i < assetItems.size(); i++) {
            String path = assetItems.get(i);
            View view = inflater.inflate(R.layout.item_sticker, null);
            view.setTag(i);
            ImageView imageView = view.findViewById(R.id.iv);
            Picasso.get().load(Uri.parse(path)).centerInside().fit().into(imageView);
            view.setOnClickListener(lightClickListener);
            llLights.addView(view);
        }
        lights.addAll(assetItems);
    }

    /**
     * Tag 0 clears the overlay, and any other tag decodes that asset into mLightBitmap. Both paths
     * re-render the background from mPath.
     */
    View.OnClickListener lightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            if (tag == 0) {
                mLightBitmap = null;
                Bitmap bitmap = processFilters();
                if (bitmap != null) {
                    ivBgPic.setImageBitmap(bitmap);
                }
            } else {
                String path = lights.get(tag);
                try {
                    // If opening or decoding fails, the IOException is logged, and the previous
                    // overlay and image stay as they were.
                    InputStream stream = open(path, FaceAgingActivity.this);
                    Bitmap lightBitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    mLightBitmap = lightBitmap;

                    Bitmap bitmap = processFilters();
                    if (bitmap != null) {
                        ivBgPic.setImageBitmap(bitmap);
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.e("Filter Error", ex.getMessage());
                }
            }
        }
    };

    /**
     * Current light overlay at its decoded size. Null means no overlay.
     */
    private Bitmap mLightBitmap;

    /**
     * Re-renders only when the slider is released, not on each step, because every render decodes
     * the file and runs a GPU pass.
     */
    SeekBar.OnSeekBarChangeListener lightSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar.getId() == R.id.sbLighs) {
                Bitmap bitmap = processFilters();
                if (bitmap != null) {
                    ivBgPic.setImageBitmap(bitmap);
                }
            }
        }
    };

    /**
     * Rebuilds the background from the file at mPath (the opened photo, or the last cropped
     * background) on every call, so earlier light overlays never stack up. The overlay's alpha comes from the light slider's current step. The group is
     * set only when it holds a filter.
     */
    private Bitmap processFilters() {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        if (mLightBitmap != null) {
            // The slider step becomes an alpha through getTransparencyProgress (step 3 gives 150),
            // and makeTransparent applies that alpha to a copy of the overlay.
            Bitmap bitmap = makeTransparent(mLightBitmap, getTransparencyProgress(sbLights.getProgress()));
            GPUImageOverlayBlendFilter overlayBlendFilter = new GPUImageOverlayBlendFilter();
            overlayBlendFilter.setBitmap(bitmap);
            filterGroup.addFilter(overlayBlendFilter);
        }
        GPUImage gpuImage = new GPUImage(this);
        // The decode starts from the file each time, so the light overlay is always applied to the
        // unmodified photo.
        gpuImage.setImage(BitmapFactory.decodeFile(mPath));

        if (filterGroup.getFilters().size() > 0) {
            gpuImage.setFilter(filterGroup);
        }
        gpuImage.requestRender();

        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * Draws src onto a new ARGB_8888 bitmap of the same size with a paint whose alpha is value (0
     * to 255). Each pixel's alpha is scaled by value/255, so an opaque pixel drawn with value 150
     * ends with alpha 150.
     */
    public Bitmap makeTransparent(Bitmap src, int value) {
        Bitmap transBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(transBitmap);
        myCanvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAlpha(value);

        myCanvas.drawBitmap(src, 0, 0, paint);
        return transBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of setup matters: mPath is read before the deferred layout and the first
        // ivBgPic image use it, and both sticker listeners are created before the seek bars and
        // the line picker register them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_aging);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        mPath = getIntent().getStringExtra(EXTRA_BLEND_IMAGE_PATH);
        // A recreated editor keeps the kind of pick it was waiting for, so a new background
        // still becomes the background.
        galleryType = savedInstanceState == null ? GALLERY_IMAGE : savedInstanceState.getInt("galleryType", GALLERY_IMAGE);
        rlContent = findViewById(R.id.rl_content);
        // Deferred until rlContent has been laid out, so setGPULayout reads real, non-zero sizes.
        rlContent.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(mPath);
                setGPULayout(bitmap);
            }
        });

        sbLights = findViewById(R.id.sbLighs);
        lightsScroll = findViewById(R.id.lights_scroll);
        effects_scroll = findViewById(R.id.effects_scroll);
        ivBgPic = findViewById(R.id.ivBgPic);

        rlBlendingContainerOverLay = findViewById(R.id.rlBlendingContainerOverLay);
        // A touch on the overlay hides the sticker sliders and ends editing. Returning false
        // leaves the touch unconsumed.
        rlBlendingContainerOverLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                llStickerSeekbar.setVisibility(View.GONE);
                unEditSticker();
                return false;
            }
        });

        ivEffects = findViewById(R.id.ivEffects);
        ivText = findViewById(R.id.ivText);
        ivStickers = findViewById(R.id.ivStickers);
        llStickerSeekbar = findViewById(R.id.ll_sticker_seekbar);
        sbStickerOpacity = findViewById(R.id.sbStickerOpacity);
        sbStickerFadding = findViewById(R.id.sbStickerFadding);
        findViewById(R.id.ivStickers).setOnClickListener(bottomMenuClick);
        findViewById(R.id.ivLights).setOnClickListener(bottomMenuClick);
        findViewById(R.id.ivEffects).setOnClickListener(bottomMenuClick);
        findViewById(R.id.ivText).setOnClickListener(bottomMenuClick);

        stickerSeekBarChangeInterface = new StickerSeekBarChangeInterface();
        // Both listeners start with a fresh Paint that no sticker draws with, and a null view.
        // Colour or opacity changes made before any sticker is selected only change that paint.
        stickerSeekBarChangeInterface.setPaint(new Paint(), null);

        stickerColorChangeListener = new StickerColorChangeListener();
        stickerColorChangeListener.setPaint(new Paint(), null);

        sbStickerOpacity.setOnSeekBarChangeListener(stickerSeekBarChangeInterface);
        sbStickerFadding.setOnSeekBarChangeListener(stickerSeekBarChangeInterface);

        // Shows the raw photo at once. The light overlay goes through processFilters later.
        ivBgPic.setImageBitmap(BitmapFactory.decodeFile(mPath));
        // Holds the views that effectClick tints. Only the background is in it.
        imageViewList.add(ivBgPic);
        initEffectsScroll();
        // Must run after stickerColorChangeListener is created on the lines above, because the
        // line picker registers that instance.
        initShiftColorPicker();
        initShiftColorPickerBG();
        findViewById(R.id.iv_pick_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPickerDialog(false);
            }
        });
        findViewById(R.id.iv_pick_color_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPickerDialog(true);
            }
        });

        findViewById(R.id.iv_reset_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onColorChanged treats white as removing the tint.
                stickerColorChangeListener.onColorChanged(Color.WHITE);
            }
        });
        sbLights.setOnSeekBarChangeListener(lightSeekBarListener);
        initLight();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putInt("galleryType", galleryType);
    }

    private Bitmap applyColorFilter(Bitmap bitmap, int color) {



        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        canvas.drawBitmap(mutableBitmap, 0, 0, paint);
        return mutableBitmap;
    }


    /**
     * The red preselection is made before the listener is attached, so it never reaches a sticker.
     */
    private void initShiftColorPicker() {
        //Initializing the LineColorPicker and populating it with some sample colors.
        LineColorPicker colorPicker = findViewById(R.id.lineColorPicker);
        // Same palette as the background picker in initShiftColorPickerBG.
        colorPicker.setColors(new int[]{-1, -3355444, -6710887, -10066330, -13421773, -16777216, -16744448, -16531396, -7092878, -10027264, -5051299, -8355840, -7490048, -3022287, -2097408, -16747170, -16724839, -8388652, -16243353, -16777077, -16776961, -7167537, -8388608, -3407872, -1883596, -58368, -7667573, -4377692, -65281, -35560, -29696, -22510});
        colorPicker.setSelectedColor(Color.RED);
        colorPicker.setOnColorChangedListener(stickerColorChangeListener);
    }

    /**
     * Each pick recolours ivBgPic through Effects.applyEffectColor. Stickers are not affected.
     */
    private void initShiftColorPickerBG() {

        LineColorPicker colorPickerBg = findViewById(R.id.lineColorPickerBg);
        colorPickerBg.setColors(new int[]{-1, -3355444, -6710887, -10066330, -13421773, -16777216, -16744448, -16531396, -7092878, -10027264, -5051299, -8355840, -7490048, -3022287, -2097408, -16747170, -16724839, -8388652, -16243353, -16777077, -16776961, -7167537, -8388608, -3407872, -1883596, -58368, -7667573, -4377692, -65281, -35560, -29696, -22510});
        colorPickerBg.setSelectedColor(Color.RED);
        colorPickerBg.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Effects.applyEffectColor(color, ivBgPic);
            }
        });
    }

    /**
     * Only the OK button applies a colour: to the background when isBg is true, otherwise through
     * the sticker listener. Live selection in the wheel is ignored, and cancel does nothing. After
     * applying, an interstitial is requested with no listener, so nothing waits for it.
     */
    private void showColorPickerDialog(final boolean isBg) {
        ColorPickerDialogBuilder
                .with(FaceAgingActivity.this)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        if (isBg) {
                            Effects.applyEffectColor(selectedColor, ivBgPic);
                        } else {
                            stickerColorChangeListener.onColorChanged(selectedColor);
                        }
                        showInterstitialAdWithListener(null);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }


    /**
     * Opens a single-image picker. Its result reaches the ImagePicker branch of onActivityResult,
     * which passes the file to startCropActivity. Callers set galleryType first.
     */
    private void galleryClick() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // folder mode (false by default)
                .single() // single mode
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three branches are separate stages. Sticker picker results are handled directly,
        // picker results go on to the cropper, and crop results finish the gallery flow.
        if (requestCode == REQUEST_ICON_ID && resultCode == RESULT_OK) {

            String sticker_path = data.getStringExtra("image_path");
            boolean isColor = data.getBooleanExtra("is_color", false);
            try {
                InputStream stream = open(sticker_path, this);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                // Stickers from the picker are not edge-faded. isColor later decides how a tint is
                // applied.
                addStickerView(bitmap, false, isColor);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Turns the cropper's content URI into a file path so it can be decoded and passed
                // on.
                String stickerPath = ImageFilePath.getPath(FaceAgingActivity.this, result.getUri());
                // A shape crop is handed to BlendingShapeActivity, and nothing is added to this
                // screen.
                if (galleryType == GALLERY_SHAPE) {
                    Intent intent = new Intent(FaceAgingActivity.this, BlendingShapeActivity.class);
                    intent.putExtra("image_path", stickerPath);
                    startActivity(intent);
                } else {
                    if (galleryType == GALLERY_BG) {
                        // Updating mPath makes later light renders start from the new background
                        // file.
                        mPath = stickerPath;
                    }
                    final Bitmap bitmap = BitmapFactory.decodeFile(stickerPath);
                    // The bitmap is decoded before the ad so the close callback can use it. The
                    // crop is then completed after the ad closes, or at once when no ad is shown.
                    if(!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            actionOnCropComplete(bitmap);
                        }
                    })){
                        actionOnCropComplete(bitmap);
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error shows its message. A cancelled crop matches neither result code and
                // does nothing.
                Toast.makeText(this, "Crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            Image image = ImagePicker.getFirstImageOrNull(data);

            startCropActivity(image.getPath());

        }

    }

    /**
     * Background crops use a fixed 480:800 portrait ratio and shape crops are square. All other
     * crops are free-form.
     */
    public void startCropActivity(String imagePath) {
        if (galleryType == GALLERY_BG) {
            CropImage.activity(Uri.fromFile(new File(imagePath)))
                    .setAspectRatio(480,800)
                    .start(FaceAgingActivity.this);
        } else if (galleryType == GALLERY_SHAPE) {
            CropImage.activity(Uri.fromFile(new File(imagePath)))
                            .setAspectRatio(1, 1)
                            .start(FaceAgingActivity.this);
        } else {
            CropImage.activity(Uri.fromFile(new File(imagePath)))
                            .start(FaceAgingActivity.this);

        }
    }

    /**
     * A background crop is shown directly in ivBgPic. Any other crop becomes an edge-faded
     * sticker, first scaled down so its longer side is IMAGE_DIMEN dp with the aspect ratio kept.
     * At density 3, a 1500x900 px image is 500x300 dp, so it scales to 960 px by 960 * (300 / 500)
     * = 576 px.
     */
    private void actionOnCropComplete(Bitmap bmp) {
        if (galleryType == GALLERY_BG) {
            ivBgPic.setImageBitmap(bmp);
        } else {
            float density = getResources().getDisplayMetrics().density;
            float widthDp = bmp.getWidth() / density;
            float heightDp = bmp.getHeight() / density;
            if (widthDp > IMAGE_DIMEN || heightDp > IMAGE_DIMEN) {
                if (widthDp > heightDp) {
                    int newWidth = (int) (IMAGE_DIMEN * density);
                    int newHeight = (int) (newWidth * ( heightDp / widthDp));
                    bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);

                } else {
                    int newHeight = (int) (IMAGE_DIMEN * density);
                    int newWidth = (int) (newHeight * (widthDp / heightDp));
                    bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);

                }
            }
            addStickerView(bmp, true, false);
        }
    }

    /**
     * The tag is built from the bitmap as passed in, and the fade slider later re-fades
     * stickerTag.getBitmap(). Both branches store BLENDING_DEFAULT and OPACITY_DEFAULT, so the
     * sliders open at those values, but only cropped images get the fade applied at once.
     */
    private void addStickerView(Bitmap bitmap, boolean shouldApplyBlending, boolean isColor) {
        final StickerView stickerView = new StickerView(this);
        final StickerTag tag = new StickerTag(bitmap, false, "", null, isColor);

        if (shouldApplyBlending) {

            Bitmap blendedBitmap = setBlendingProgress(bitmap, BLENDING_DEFAULT, true);

            tag.setBlending(BLENDING_DEFAULT);
            stickerView.getAlphaPaint().setAlpha(OPACITY_DEFAULT);
            stickerView.setBitmap(blendedBitmap);
        } else {
            tag.setBlending(BLENDING_DEFAULT);
            stickerView.getAlphaPaint().setAlpha(OPACITY_DEFAULT);
            stickerView.setBitmap(bitmap);
        }
        stickerView.setTag(tag);

        // Links the sticker to this screen. Delete drops it from mViews and the overlay, and edit
        // changes retarget the shared slider and colour listeners.
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                rlBlendingContainerOverLay.removeView(stickerView);
                llStickerSeekbar.setVisibility(View.GONE);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onEditChange(StickerView view, Paint paint, boolean isEditing) {

                // The slider row follows the sticker's edit state. The rest runs only when editing
                // starts.
                llStickerSeekbar.setVisibility(isEditing ? View.VISIBLE : View.GONE);
                if (isEditing) {
                    stickerSeekBarChangeInterface.setPaint(paint, view);
                    stickerColorChangeListener.setPaint(paint, view);
                    // These setProgress calls do not re-fade or change alpha, because the seek bar
                    // listener ignores changes not made by the user.
                    sbStickerOpacity.setProgress(paint.getAlpha());
                    Log.e("alpha", String.valueOf(paint.getAlpha()));
                    StickerTag stickerTag = (StickerTag) view.getTag();
                    sbStickerFadding.setProgress(stickerTag.getBlending());
                    effects_scroll.setVisibility(View.GONE);
                    sbLights.setVisibility(View.GONE);
                    lightsScroll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews. For [A, B, C], onTop(A) removes index 0
                // and appends it, giving [B, C, A]. A sticker that is already last returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }

            @Override
            public void onClick(StickerView view) {


            }
        });
        // Each sticker view fills the whole overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rlBlendingContainerOverLay.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // The new sticker becomes the edit target, and the previous one leaves edit mode.
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void unEditSticker() {
        // Does nothing until a sticker exists. The slider row is then hidden along with the edit
        // mode.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
            llStickerSeekbar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background mode before the picker opens, because the crop ratio and the result
     * handling both read galleryType.
     */
    public void bgGallaryClick(View view) {
        galleryType = GALLERY_BG;
        galleryClick();
    }

    LinearLayout llStickerSeekbar;
    SeekBar sbStickerOpacity, sbStickerFadding;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_done:
                // Saving runs off the UI thread, and the task is kept so onDestroy can cancel it.
                createBitmapTask = new CreateBitmapTask();
                createBitmapTask.execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void saveDialog() {
        // Not cancelable, so the user has to choose. Yes opens the gallery screen, and No leaves
        // through onBackPressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Image Saved Successfully!");
        builder.setMessage("Do You Want To See Your Creations?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(FaceAgingActivity.this, GalleryActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Draws rlContent and its children into a bitmap of the layout's current pixel size. If
     * ARGB_8888 runs out of memory it falls back to RGB_565, which uses half the memory and has no
     * alpha. The bitmap is also kept in Global.bitmap, and the path returned by saveBitmapToLocal
     * is passed to onPostExecute.
     */
    private String generateBitmap() {
        Bitmap b;
        RelativeLayout relativeLayout = findViewById(R.id.rl_content);
        try {
            b = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout
                    .getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError outOfMemoryError) {
            b = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout
                    .getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas c = new Canvas(b);
        relativeLayout.draw(c);
        Global.bitmap = b;
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, b, this);
    }

    /**
     * Returns a faded copy, or null when this step is skipped. While dragging, only multiples of
     * 10 and the value 1 are computed, so 37 returns null and callers keep the current image.
     * withHighQuality forces a result at any value. Progress 0 is raised to 1.
     */
    private Bitmap setBlendingProgress(Bitmap sourceBitmap, int progress, boolean withHighQuality) {

        if (progress == 0) {
            progress=1;
        }

        if (progress % 10 == 0 || progress ==1 || withHighQuality) {
            int blending = getBlending(sourceBitmap, progress);
            // Small bitmaps can round to a radius of 0. A 200 px side at progress 1 gives 200 /
            // 300 = 0.66, truncated to 0, so the radius is raised to 1.
            if (blending == 0){
                blending =1;
            }
            Log.e("blending", blending + ":" + progress + "w:h" + sourceBitmap.getWidth() + "," + sourceBitmap.getHeight());
            return blend(sourceBitmap, blending);
        }
        return null;
    }

    /**
     * Blur radius grows with the shorter side: shortSide / 300 * progress, truncated. A 900x1200
     * bitmap at progress 50 gives 900 / 300 * 50 = 150. A square bitmap takes the else branch,
     * which gives the same value.
     */
    private int getBlending(Bitmap sourceBitmap, int progress) {

        if (progress==0){
            return 1;
        }

        int blending;
        if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
            blending = (int) (sourceBitmap.getWidth() / 300.0f * progress);
        } else {
            blending = (int) (sourceBitmap.getHeight() / 300.0f * progress);
        }
        return blending;
    }

    /**
     * Maps light slider steps 0 to 6 to alpha values 30, 70, 110, 150, 190, 230 and 255, rising by
     * 40 until the last step is capped at 255. Any other step gives 120.
     */
    private int getTransparencyProgress(int progress) {
        int alpha=0;
        switch (progress) {
            case 0:
                alpha = 30;
                break;
            case 1:
                alpha = 70;
                break;
            case 2:
                alpha = 110;
                break;
            case 3:
                alpha = 150;
                break;
            case 4:
                alpha = 190;
                break;
            case 5:
                alpha = 230;
                break;
            case 6:
                alpha = 255;
                break;
            default:
                alpha = 120;
                break;
        }
        return alpha;
    }

    /**
     * First paints a mask: a rectangle inset by blurriness on every side, drawn with a blur of the
     * same radius so its edges fall off to transparent. A 600x600 source at 100 gives a rectangle
     * from 100 to 500. The source is then drawn with SRC_IN, so it survives only where the mask
     * has alpha, scaled by that alpha. The result is a soft border whose width grows with
     * blurriness.
     */
    public Bitmap blend(Bitmap source, int blurriness) {
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());

        Canvas canvas = new Canvas(bitmap);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        MaskFilter filter = new BlurMaskFilter(blurriness, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        Path path = new Path();
        path.moveTo(blurriness, blurriness);
        path.lineTo(canvas.getWidth() - blurriness, blurriness);
        path.lineTo(canvas.getWidth() - blurriness, canvas.getHeight() - blurriness);
        path.lineTo(blurriness, canvas.getHeight() - blurriness);
        path.lineTo(blurriness, blurriness);
        path.close();
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);

        return bitmap;
    }

    /**
     * Editing ends before the layout is drawn, so the selected sticker is captured out of edit
     * mode. A progress dialog covers the render and file write.
     */
    private class CreateBitmapTask extends AsyncTask<Void, Void, String> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            unEditSticker();
            progressDialog = DialogUtils.getProgressDialog(FaceAgingActivity.this);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return generateBitmap();
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            progressDialog.dismiss();
            // Registers the new file with the media scanner, then shows the save dialog after the
            // ad or at once when no ad is shown.
            FileUtils.scanFile(FaceAgingActivity.this, filePath);
            if(!showInterstitialAd(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    saveDialog();
                }
            })) {
                saveDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a save that is still running. A cancelled AsyncTask does not reach
        // onPostExecute, so no dialog opens after the screen is gone.
        if (createBitmapTask != null && createBitmapTask.getStatus() == AsyncTask.Status.RUNNING)
            createBitmapTask.cancel(true);
    }

    private List<String> createStickersList(String directory) {
        return FileUtils.getAssetItems(this, directory);
    }

    public static InputStream open(String uri, Context context) throws IOException {
        URI intentUri = URI.create(uri);
        if (intentUri.getScheme().equals("file")) {
            if (intentUri.getPath().startsWith("/android_asset/")) {
                String assetPath = intentUri.getPath().replace("/android_asset/", "");
                return context.getAssets().open(assetPath);
            }
        }
        return intentUri.toURL().openStream();
    }

    public void effectClick(View view) {
        // The view's string tag is an effect index. Index 0 removes effects, index N applies
        // Effects.applyEffectN, and indexes outside 0 to 22 change nothing. The chosen effect is
        // applied to every view in imageViewList.
        int position = Integer.parseInt((String) view.getTag());
        if (position == 0) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffectNone(imageView);
            }
        } else if (position == 1) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect1(imageView);
            }
        } else if (position == 2) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect2(imageView);
            }
        } else if (position == 3) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect3(imageView);
            }
        } else if (position == 4) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect4(imageView);
            }
        } else if (position == 5) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect5(imageView);
            }
        } else if (position == 6) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect6(imageView);
            }
        } else if (position == 7) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect7(imageView);
            }
        } else if (position == 8) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect8(imageView);
            }
        } else if (position == 9) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect9(imageView);
            }
        } else if (position == 10) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect10(imageView);
            }
        } else if (position == 11) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect11(imageView);
            }
        } else if (position == 12) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect12(imageView);
            }
        } else if (position == 13) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect13(imageView);
            }
        } else if (position == 14) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect14(imageView);
            }
        } else if (position == 15) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect15(imageView);
            }
        } else if (position == 16) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect16(imageView);
            }
        } else if (position == 17) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect17(imageView);
            }
        } else if (position == 18) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect18(imageView);
            }
        } else if (position == 19) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect19(imageView);
            }
        } else if (position == 20) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect20(imageView);
            }
        } else if (position == 21) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect21(imageView);
            }
        } else if (position == 22) {
            for(ImageView imageView:imageViewList) {
                Effects.applyEffect22(imageView);
            }
        }
    }

    /**
     * Gives each preview thumbnail its effect. The view ids run one ahead of the effect number:
     * effect1 shows no effect, effect2 shows effect 1, and so on.
     */
    private void initEffectsScroll() {
        Effects.applyEffectNone(findViewById(R.id.effect1));
        Effects.applyEffect1(findViewById(R.id.effect2));
        Effects.applyEffect2(findViewById(R.id.effect3));
        Effects.applyEffect3(findViewById(R.id.effect4));
        Effects.applyEffect4(findViewById(R.id.effect5));
        Effects.applyEffect5(findViewById(R.id.effect6));
        Effects.applyEffect6(findViewById(R.id.effect7));
        Effects.applyEffect7(findViewById(R.id.effect8));
        Effects.applyEffect8(findViewById(R.id.effect9));
        Effects.applyEffect9(findViewById(R.id.effect10));
        Effects.applyEffect10(findViewById(R.id.effect11));
        Effects.applyEffect11(findViewById(R.id.effect12));
        Effects.applyEffect12(findViewById(R.id.effect13));
        Effects.applyEffect13(findViewById(R.id.effect14));
        Effects.applyEffect14(findViewById(R.id.effect15));
        Effects.applyEffect15(findViewById(R.id.effect16));
        Effects.applyEffect16(findViewById(R.id.effect17));
        Effects.applyEffect17(findViewById(R.id.effect18));
        Effects.applyEffect18(findViewById(R.id.effect19));
        Effects.applyEffect19(findViewById(R.id.effect20));
        Effects.applyEffect20(findViewById(R.id.effect21));
        Effects.applyEffect21(findViewById(R.id.effect22));
        Effects.applyEffect22(findViewById(R.id.effect23));
    }

    /**
     * Handles both sticker sliders for whichever sticker setPaint last targeted. Opacity writes
     * the progress straight into the paint's alpha, and fade rebuilds the sticker bitmap.
     */
    public class StickerSeekBarChangeInterface extends ShortSeekBar {

        Paint paint;

        StickerTag stickerTag;
        StickerView stickerView;

        public void setPaint(Paint paint, StickerView stickerView) {
            this.paint = paint;
            this.stickerView = stickerView;
            // A null view keeps the previous tag, so only the paint and view are cleared.
            if (stickerView != null) {
                stickerTag = (StickerTag) stickerView.getTag();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores programmatic setProgress calls such as those in onEditChange, so selecting a
            // sticker never re-fades it.
            if (!fromUser) {
                return;
            }
            if (seekBar.getId() == R.id.sbStickerFadding) {
                // Always fades the tag's source bitmap rather than the one on screen, so repeated
                // fades do not stack. The step is stored only when a bitmap was actually produced.
                Bitmap bitmap = setBlendingProgress(stickerTag.getBitmap(), progress, false);
                if (bitmap != null) {
                    stickerView.setSameBitmap(bitmap);
                    stickerTag.setBlending(progress);
                    Log.e("blending", String.valueOf(progress));
                }
            } else {
                if (paint != null) {
                    // Progress is used directly as the alpha, from 0 to 255.
                    paint.setAlpha(progress);
                }
                if (stickerView != null) {
                    stickerView.invalidate();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
            // On release, one forced pass computes the exact value that drag steps skipped, and
            // the tag stores it.
            if (seekBar.getId() == R.id.sbStickerFadding) {
                Bitmap bitmap = setBlendingProgress(stickerTag.getBitmap(), seekBar.getProgress(), true);
                if (bitmap != null) {
                    stickerView.setSameBitmap(bitmap);
                    stickerView.invalidate();
                }
                stickerTag.setBlending(seekBar.getProgress());
            }
        }
    }

    /**
     * Applies tints to the paint of the selected sticker. White clears the tint, and any other
     * colour sets a filter.
     */
    public class StickerColorChangeListener implements OnColorChangedListener {

        Paint paint;

        StickerTag stickerTag;
        StickerView stickerView;

        public void setPaint(Paint paint, StickerView stickerView) {
            this.paint = paint;
            this.stickerView = stickerView;
            if (stickerView != null) {
                stickerTag = (StickerTag) stickerView.getTag();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onColorChanged(int c) {
            Log.d("FaceAging", "Selected color " + Integer.toHexString(c));

            if(paint!=null){
                if(c!=Color.WHITE) {
                    // Default tint: SRC_IN replaces every pixel's colour with c and keeps its
                    // alpha, giving a solid-colour silhouette.
                    ColorFilter filter = new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_IN);
                    if (stickerView != null) {                 // --For sticker
                        // Stickers tagged as colour keep their shading instead:
                        // LightingColorFilter multiplies each channel by c's channel and adds 1.
                        if (stickerTag.isColor()) {
                            filter = new LightingColorFilter(c, 1);
                        }
                    }

                    paint.setColorFilter(filter);
                }else{
                    paint.setColorFilter(null);
                }
            }
            // Redraws the sticker so the new filter shows. With no sticker targeted, only the
            // placeholder paint changes.
            if(stickerView!=null) {
                stickerView.invalidate();
            }

        }
    }
}
