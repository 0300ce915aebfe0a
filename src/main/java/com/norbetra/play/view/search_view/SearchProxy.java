/*
 * Contract the search screen gives its panels: read the current keyword, submit a query.
 */
package com.norbetra.play.view.search_view;

import com.norbetra.play.base.BaseView;

public interface SearchProxy extends BaseView {

    /**
     * 获取查询的关键字
     */
    public String getSearchKeyword();

    void onQueryTextSubmit(String query);

}
