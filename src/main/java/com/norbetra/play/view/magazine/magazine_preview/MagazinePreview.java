/*
 * Callback interface extending BaseView, with one method that takes a boolean isFav.
 */
package com.norbetra.play.view.magazine.magazine_preview;

import com.norbetra.play.base.BaseView;

public interface MagazinePreview extends BaseView {

    void getMazIssueFavor(boolean isFav);
}
