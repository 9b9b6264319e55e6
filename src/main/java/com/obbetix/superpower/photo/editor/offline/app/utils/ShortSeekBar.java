package com.obbetix.superpower.photo.editor.offline.app.utils;

import android.widget.SeekBar;

/**
 * A SeekBar listener whose methods do nothing, so a subclass overrides only what it needs.
 */
public class ShortSeekBar implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
