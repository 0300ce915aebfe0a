/*
 * Callbacks through which the presenter delivers a news detail and its favorite state to the
 * screen.
 */
package com.norbetra.play.view.news.news_detail;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.NewsUnit;

public interface NewsDetailView extends BaseView {

    void getNewsDetail(NewsUnit newsUnit);

    void getNewsFavorState(boolean isFavor, int errCode);
}
