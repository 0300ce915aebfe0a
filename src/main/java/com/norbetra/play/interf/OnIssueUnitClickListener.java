package com.norbetra.play.interf;

import com.norbetra.play.model.bean.IssueLite;

/**
 * Clicks in a magazine issue's list: an article page, the whole issue, the purchase entry, a refresh.
 */
public interface OnIssueUnitClickListener {
    void startMazDetailPage(IssueLite.PageListBean pageListBean);

    void startMagazinePreview(IssueLite issueLite);

    void onPurchase();

    void onRefresh();
}
