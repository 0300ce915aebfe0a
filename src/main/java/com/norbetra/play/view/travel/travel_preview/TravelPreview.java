/*
 * View callback that receives a list of TravelMeta.ListBean nodes once loaded.
 */
package com.norbetra.play.view.travel.travel_preview;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.TravelMeta;

import java.util.List;

public interface TravelPreview extends BaseView {
    void getTravelMeta(List<TravelMeta.ListBean> listBean);
}
