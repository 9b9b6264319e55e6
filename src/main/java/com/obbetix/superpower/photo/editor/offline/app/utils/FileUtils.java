package com.obbetix.superpower.photo.editor.offline.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import com.obbetix.superpower.photo.editor.offline.app.DirType;
import com.obbetix.superpower.photo.editor.offline.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Asset listing, image saving and media scanning.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Returns "file:///android_asset/folder/name" for each entry of the assets folder, in the
     * order AssetManager lists them; an empty list when the folder is empty, missing or unreadable.
     */
    public static List<String> getAssetItems(Context context, String folder) {
        List<String> items = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    items.add(ASSET_PREFIX + folder + "/" + name);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't list assets of " + folder, e);
        }
        return items;
    }

    /**
     * The one place that names each DirType's folder. GALLERY is a folder named after app_name in
     * the shared Pictures folder. The folder is not created here; it may not exist yet.
     */
    public static File getDirectory(Context context, DirType dirType) {
        switch (dirType) {
            case GALLERY:
            default:
                return new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        }
    }

    /**
     * Writes the bitmap as PNG to a new file "IMG_yyyyMMdd_HHmmss_SSS[_n].png" in the folder of
     * dirType (created when missing); never overwrites. Returns the file's absolute path, or null
     * when it can't be written.
     */
    public static String saveBitmapToLocal(DirType dirType, Bitmap bitmap, Context context) {
        File dir = getDirectory(context, dirType);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Can't create " + dir);
            return null;
        }
        OutputStream out = null;
        File file = null;
        try {
            file = newFile(dir);
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG compression failed");
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "Can't save bitmap", e);
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Atomically creates and returns a new empty file named after the current time, adding
     * "_1", "_2", ... when that name is taken.
     */
    private static File newFile(File dir) throws IOException {
        String base = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, base + ".png");
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(dir, base + "_" + i + ".png");
        }
        return file;
    }

    /**
     * Hands the file to the media scanner so it shows in gallery apps; a null path is ignored.
     */
    public static void scanFile(Context context, String path) {
        if (path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
