package com.norbetra.play.view.news.news_type;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.HotSpot;

import java.util.List;

/**
 * The news list of one channel, as NewsTypePresenter delivers it.
 */
public interface NewsTypeView extends BaseView {

    void getNewsList(int pageTotal, List<HotSpot.ListBean> newsList);
}
