package uz.shift.colorpicker;

/**
 * Told about the colour the user picks on a LineColorPicker.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
