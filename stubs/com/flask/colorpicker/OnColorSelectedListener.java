// Stand-in for flask ColorPicker's OnColorSelectedListener: told of each colour touched.
package com.flask.colorpicker;

/**
 * Told each time a touch on a ColorPickerView selects a colour.
 */
public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
