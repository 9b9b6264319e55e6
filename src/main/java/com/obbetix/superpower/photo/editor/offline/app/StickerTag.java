/*
 * Holds one sticker's display data: a bitmap, or for text stickers the text and typeface, plus a
 * color flag and a blending value. Every field except blending is fixed by the constructor;
 * blending starts at 1, and only setBlending changes it.
 */
package com.obbetix.superpower.photo.editor.offline.app;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class StickerTag {
    private Bitmap bitmap;
    private boolean isText;
    private String text;
    private Typeface typeface;
    private boolean color;
    private int blending = 1;

    public StickerTag(Bitmap bitmap, boolean isText, String text, Typeface typeface, boolean color) {
        this.bitmap = bitmap;
        this.isText = isText;
        this.text = text;
        this.typeface = typeface;
        this.color = color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isText() {
        return isText;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setBlending(int blending) {
        this.blending = blending;
    }

    public int getBlending() {
        return blending;
    }

    public boolean isColor() {
        return color;
    }
}
