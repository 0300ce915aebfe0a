/*
 * View callback that receives one loaded page of travel metadata.
 */
package com.norbetra.play.view.travel.travel_meta;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.TravelMetaData;

public interface TravelMetaView extends BaseView {
    void getTravelMetaData(TravelMetaData data);
}
