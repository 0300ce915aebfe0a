/*
 * Callbacks that deliver a fetched issue summary and a page of reviews; toasts and request errors
 * come through BaseView methods.
 */
package com.norbetra.play.view.magazine.magazine_unit;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.IssueLite;
import com.norbetra.play.model.bean.MagazineReview;

public interface MagazineUnitView extends BaseView {
    // 获取单期简讯
    void getIssueLite(IssueLite issueLite);
    // 获取评论列表
    void getReviewList(MagazineReview review);
}
