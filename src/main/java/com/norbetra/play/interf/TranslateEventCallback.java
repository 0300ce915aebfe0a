package com.norbetra.play.interf;

/**
 * The result of a translation: the source text and its translation, or an error.
 */
public interface TranslateEventCallback {
    void onTranslateResult(String text, String translation, String toLang);

    void onTranslateError(int code, String errorMsg, String text);
}
