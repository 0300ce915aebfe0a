/*
 * Describes one page of a brand's back issues, with each issue's id, number and WebP cover path,
 * and the page count of the whole list.
 */
package com.norbetra.play.model.bean;

import java.util.List;

/**
 * A page of a brand's past issues.
 */
public class MagazineReview {
    /**
     * Counts the pages of the issue list.
     */
    private int pageTotal;
    private List<ListBean> list;

    public int getPageTotal() {
        return pageTotal;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String issueId;
        private String issueNo;
        private String webpPath;

        public String getIssueId() {
            return issueId;
        }

        public String getIssueNo() {
            return issueNo;
        }

        public String getWebpPath() {
            return webpPath;
        }
    }
}
