/*
 * Holds one issue row with its id, issue number, publish date and cover path, all as strings; it
 * implements Serializable and has no JSON helper of its own.
 */
package com.norbetra.play.model.bean;

import java.io.Serializable;

/**
 * 期刊列表实体
 */

public class IssueList implements Serializable {
    /**
     * IssueId : d206c6832820a3af622b7a6737ed3631
     * IssueNo : 2  期别
     * PublishDate : 2008-03-09 08:00  发布日期
     * Cover : /0/551e6752-8ac0-4085-9874-8bc91b1b8513
     */

    private String IssueId;
    /**
     * The capitalized field names match the keys in the sample above; IssueNo is text even though
     * the sample value is 2.
     */
    private String IssueNo;
    private String PublishDate;
    private String Cover;

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String IssueId) {
        this.IssueId = IssueId;
    }

    public String getIssueNo() {
        return IssueNo;
    }

    public void setIssueNo(String IssueNo) {
        this.IssueNo = IssueNo;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }
}
