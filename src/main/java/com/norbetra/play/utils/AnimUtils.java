/*
 * Loads a view animation from its resource id through the platform's AnimationUtils, giving
 * callers one entry point.
 */
package com.norbetra.play.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;

/**
 * Loads view animations.
 */
public class AnimUtils {

    public static Animation loadAnimation(Context context, @AnimRes int animId) {
        return AnimationUtils.loadAnimation(context, animId);
    }
}
