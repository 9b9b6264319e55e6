package com.obbetix.superpower.photo.editor.offline.app.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.widget.ImageView;

/**
 * Colour effects applied to an ImageView as colour filters. Each applyEffect replaces the
 * previous filter.
 */
public class Effects {

    /**
     * Removes any colour filter.
     */
    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /**
     * Tints by multiplying each channel with the colour's; white leaves the image unchanged.
     */
    public static void applyEffectColor(int color, ImageView view) {
        view.setColorFilter(new LightingColorFilter(color, 0));
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView view) {
        saturation(view, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        matrix(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Inverted. */
    public static void applyEffect3(ImageView view) {
        matrix(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        scale(view, 1.2f, 1.05f, 0.8f, 10);
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        scale(view, 0.8f, 1.0f, 1.25f, 10);
    }

    /** High contrast. */
    public static void applyEffect6(ImageView view) {
        scale(view, 1.6f, 1.6f, 1.6f, -80);
    }

    /** Brighter. */
    public static void applyEffect7(ImageView view) {
        scale(view, 1.1f, 1.1f, 1.1f, 50);
    }

    /** Darker. */
    public static void applyEffect8(ImageView view) {
        scale(view, 0.6f, 0.6f, 0.6f, 0);
    }

    /** Red and blue swapped. */
    public static void applyEffect9(ImageView view) {
        channels(view, 2, 1, 0);
    }

    /** Red and green swapped. */
    public static void applyEffect10(ImageView view) {
        channels(view, 1, 0, 2);
    }

    /** Channels rotated: red from green, green from blue, blue from red. */
    public static void applyEffect11(ImageView view) {
        channels(view, 1, 2, 0);
    }

    /** Red tint. */
    public static void applyEffect12(ImageView view) {
        scale(view, 1.4f, 0.8f, 0.8f, 0);
    }

    /** Green tint. */
    public static void applyEffect13(ImageView view) {
        scale(view, 0.8f, 1.3f, 0.8f, 0);
    }

    /** Blue tint. */
    public static void applyEffect14(ImageView view) {
        scale(view, 0.8f, 0.8f, 1.4f, 0);
    }

    /** Saturation boost. */
    public static void applyEffect15(ImageView view) {
        saturation(view, 2f);
    }

    /** Faded: low saturation, lifted blacks. */
    public static void applyEffect16(ImageView view) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.4f);
        cm.postConcat(scaleMatrix(0.85f, 0.85f, 0.85f, 35));
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /** Vintage: soft sepia with reduced contrast. */
    public static void applyEffect17(ImageView view) {
        matrix(view, new float[]{
                0.6f, 0.3f, 0.1f, 0, 40,
                0.2f, 0.6f, 0.1f, 0, 20,
                0.2f, 0.2f, 0.4f, 0, 10,
                0, 0, 0, 1, 0});
    }

    /** Hard black and white. */
    public static void applyEffect18(ImageView view) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        cm.postConcat(scaleMatrix(2.5f, 2.5f, 2.5f, -190));
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    /** Purple tint. */
    public static void applyEffect19(ImageView view) {
        scale(view, 1.2f, 0.75f, 1.3f, 0);
    }

    /** Polaroid. */
    public static void applyEffect20(ImageView view) {
        matrix(view, new float[]{
                1.438f, -0.062f, -0.062f, 0, 0,
                -0.122f, 1.378f, -0.122f, 0, 0,
                -0.016f, -0.016f, 1.483f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Hue rotated by 90 degrees, keeping luminance. */
    public static void applyEffect21(ImageView view) {
        matrix(view, new float[]{
                0, 0, 1, 0, 0,
                0.356f, 0.855f, -0.211f, 0, 0,
                -0.574f, 1.43f, 0.144f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Golden: yellow tint. */
    public static void applyEffect22(ImageView view) {
        scale(view, 1.25f, 1.15f, 0.6f, 15);
    }

    private static void matrix(ImageView view, float[] m) {
        view.setColorFilter(new ColorMatrixColorFilter(m));
    }

    private static void saturation(ImageView view, float sat) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(sat);
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    private static void scale(ImageView view, float r, float g, float b, float offset) {
        view.setColorFilter(new ColorMatrixColorFilter(scaleMatrix(r, g, b, offset)));
    }

    private static ColorMatrix scaleMatrix(float r, float g, float b, float offset) {
        return new ColorMatrix(new float[]{
                r, 0, 0, 0, offset,
                0, g, 0, 0, offset,
                0, 0, b, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Output red, green and blue come from the given source channels (0 red, 1 green, 2 blue).
     */
    private static void channels(ImageView view, int r, int g, int b) {
        float[] m = new float[20];
        m[r] = 1;
        m[5 + g] = 1;
        m[10 + b] = 1;
        m[18] = 1;
        matrix(view, m);
    }
}
