// Stand-in for flask ColorPicker's ColorPickerClickListener: the dialog's positive button.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Gets the selected colour when the dialog's positive button is clicked. allColors holds just
 * the selected colour, since the stand-in has no colour slots.
 */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
