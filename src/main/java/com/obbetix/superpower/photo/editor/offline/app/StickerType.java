/*
 * Defines string keys that name sticker categories and shape and banner sets. Code that picks a
 * category passes these constants, so a key's string value must stay the same everywhere it is
 * compared.
 */
package com.obbetix.superpower.photo.editor.offline.app;

public class StickerType {
    public static final String IDEAS_TATTO = "tatto_ideas";
    public static final String SP_STICKERS = "sp_stickers";
    public static final String SP_WEAPONS = "sp_weapons";
    public static final String SP_FIRE = "sp_fire";
    public static final String SHAPE_SPLASH = "shape_splash";
    public static final String SHAPE_SPLASH_OVERLAY = "shape_splash_overlay";
    public static final String SP_TEXT = "sp_text";
    public static final String SP_SUPERPOWER = "sp_superpower";
    public static final String LIGHT = "light";


    /**
     * The value is the singular "banner"; comparisons use the value, not the constant's name.
     */
    public static final String BANNERS = "banner";
    public static final String SHAPE_CIRCLE = "shape_circle";
    public static final String SHAPE_RECTANGLE = "shape_rectangle";
    public static final String SHAPE_TRIANGLE = "shape_triangle";
    public static final String SHAPE_DIAGONAL = "shape_diagonal";
    public static final String SHAPE_POLYGON = "shape_polygon";


}
