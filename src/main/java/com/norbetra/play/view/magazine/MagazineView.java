/*
 * Presenter-to-view callbacks: deliver one page of brands with the total page count, and signal a
 * brand focus change.
 */
package com.norbetra.play.view.magazine;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.Magazine;

import java.util.List;

public interface MagazineView extends BaseView {
    void getBrandList(int pageCount, List<Magazine.ListBean> listBeans);

    void brandFocusChanged();
}
