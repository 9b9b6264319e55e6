package com.obbetix.superpower.photo.editor.offline.app;

/**
 * Kinds of folders the app writes images to. FileUtils.getDirectory maps each to its folder.
 */
public enum DirType {
    /**
     * Saved creations: a folder named after app_name in the shared Pictures folder.
     */
    GALLERY
}
