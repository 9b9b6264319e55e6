package com.obbetix.superpower.photo.editor.offline.app.utils;

import android.graphics.Bitmap;

/**
 * Process-wide state shared between screens.
 */
public class Global {
    /**
     * The last bitmap the editor saved.
     */
    public static Bitmap bitmap;
}
