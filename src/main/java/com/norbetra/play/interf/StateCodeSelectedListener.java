package com.norbetra.play.interf;

/**
 * The region calling code picked in StateCodeWindow, with its label.
 */
public interface StateCodeSelectedListener {
    void onTelCode(String code, String stateText);
}
