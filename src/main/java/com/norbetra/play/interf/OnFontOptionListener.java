package com.norbetra.play.interf;

/**
 * Receives the font size chosen in FontSettingDialog (120, 100 or 80).
 */
public interface OnFontOptionListener {
    void onFontSelected(int fontOption);
}
