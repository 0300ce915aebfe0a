/*
 * Describes one page of a magazine list for a region. pageTotal gives how many pages the list has,
 * and each entry is a brand with its code, name, focus flag and recent issues, each issue with its
 * id, date and WebP cover path.
 */
package com.norbetra.play.model.bean;

import java.util.List;

/**
 * A page of magazine brands of one region, each with its latest issue.
 */
public class Magazine {
    /**
     * Counts list pages, not magazine pages.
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
        private String brandCode;
        private String magzName;
        private int isFocus;
        /**
         * A list, though it holds the latest issue; it may be empty or null, and nothing here
         * checks for either.
         */
        private List<LastIssueBean> lastIssue;

        public String getBrandCode() {
            return brandCode;
        }

        public String getMagzName() {
            return magzName;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public List<LastIssueBean> getLastIssue() {
            return lastIssue;
        }

        public static class LastIssueBean {
            private String issueId;
            private String pubDate;
            private String webpPath;

            public String getIssueId() {
                return issueId;
            }

            public String getPubDate() {
                return pubDate;
            }

            public String getWebpPath() {
                return webpPath;
            }
        }
    }
}
