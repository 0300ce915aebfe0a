/*
 * Callback through which the detail presenter hands a loaded IssueUnit to the screen.
 */
package com.norbetra.play.view.magazine.magazine_detail;

import com.norbetra.play.base.BaseView;
import com.norbetra.play.model.bean.IssueUnit;

public interface MagazineDetailView extends BaseView {

    void getIssueUnit(IssueUnit data);
}
