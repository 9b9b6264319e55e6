// Stand-in for esafirm ImagePicker's ReturnMode: the stand-in picker always returns at once.
package com.esafirm.imagepicker.features;

/**
 * When the picker returns. The stand-in picker always returns as soon as an image is tapped.
 */
public enum ReturnMode {
    ALL
}
