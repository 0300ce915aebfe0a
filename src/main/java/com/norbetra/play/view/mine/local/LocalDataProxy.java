/*
 * Lets a page tell its hosting screen to enter or leave edit mode.
 */
package com.norbetra.play.view.mine.local;

import com.norbetra.play.base.BaseView;

public interface LocalDataProxy extends BaseView{
    void setEditable(boolean isEdit);
}
