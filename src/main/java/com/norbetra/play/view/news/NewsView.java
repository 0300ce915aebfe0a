/*
 * Declares a news view type adding no methods to BaseView.
 */
package com.norbetra.play.view.news;

import com.norbetra.play.base.BaseView;

public interface NewsView extends BaseView {
}
