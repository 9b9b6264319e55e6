package com.obbetix.superpower.photo.editor.offline.app.listeners;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Receives the rendered text once the text dialog is confirmed.
 */
public interface TextDoneListener {
    void onTextDone(Bitmap textBitmap, String text, Typeface typeface);
}
