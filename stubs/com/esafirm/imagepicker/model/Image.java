// Stand-in for esafirm ImagePicker's Image: a picked image, known by its file path.
package com.esafirm.imagepicker.model;

/**
 * One picked image file.
 */
public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    /** Absolute path of the image file. */
    public String getPath() {
        return path;
    }
}
