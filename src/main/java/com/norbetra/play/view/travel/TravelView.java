/*
 * View callbacks receiving a page of brand items with its page total, or a brand focus change.
 */
package com.norbetra.play.view.travel;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.TravelBrand;

import java.util.List;

public interface TravelView extends BaseView {
    void getTravelBrandList(int pageTotal, List<TravelBrand.ListBean> data);

    void brandFocusChanged();
}
