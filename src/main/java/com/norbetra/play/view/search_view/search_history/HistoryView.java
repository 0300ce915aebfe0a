/*
 * Callbacks the history presenter uses to deliver stored keywords and report a clear-all result.
 */
package com.norbetra.play.view.search_view.search_history;

import com.norbetra.play.base.BaseView;

import java.util.List;

public interface HistoryView extends BaseView {
    void getHistoryKeywords(List<String> keywords);

    void removeSearchKeyResult(boolean isSuccess);
}
