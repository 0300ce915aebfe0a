/*
 * Callbacks the search presenter uses to hand history keywords, hot keywords and one page of
 * search results back to the screen.
 */
package com.norbetra.play.view.search;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.HotSpot;

import java.util.List;

public interface SearchIView extends BaseView {
    void getHistoryKeywords(List<String> list);

    void getHotKeywords(List<String> list);

    void getSearchResult(int pageTotal, List<HotSpot.ListBean> result);
}
