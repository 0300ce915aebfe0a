/*
 * Callbacks through which ResultPresenter hands a page of magazine or news search results, with
 * its page total, to a view.
 */
package com.norbetra.play.view.search_view.search_result;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;

import java.util.List;

public interface ResultView extends BaseView {
    void getMazSearchList(int pageTotal, List<IssueCollect.ListBean> list);
    void getNewsSearchList(int pageTotal, List<HotSpot.ListBean> list);
}
