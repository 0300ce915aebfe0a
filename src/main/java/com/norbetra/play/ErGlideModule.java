package com.norbetra.play;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, from which Glide's processor generates GlideApp.
 */
@GlideModule
public final class ErGlideModule extends AppGlideModule {
}
