/*
 * View callbacks that deliver a list of LCID entries and report a locale configuration change as a
 * boolean.
 */
package com.norbetra.play.view.mine.about;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.LCID;

import java.util.List;

public interface LocaleView extends BaseView{
    void getLCID(List<LCID> list);
    void onLocaleConfigChanged(boolean isZh);
}
