/*
 * Callbacks through which LocalDataPresenter delivers pages of news or issue items with the page
 * total, and reports a successful delete or clear.
 */
package com.norbetra.play.view.mine.local;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.HotSpot;
import com.norbetra.play.model.bean.IssueCollect;

import java.util.List;

public interface LocalDataView extends BaseView{
    void getNewsList(int pageCount, List<HotSpot.ListBean> list);
    void getIssueList(int pageCount, List<IssueCollect.ListBean> list);
    //数据删除后的回调
    void delListSuccess();
}
