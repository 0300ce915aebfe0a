/*
 * Holds a travel book's detail: its id, image URL prefix, total page count, last page read and
 * turn type, together with one page of its entries, each with a heading, a page range and a
 * thumbnail.
 */
package com.norbetra.play.model.bean;

import java.util.List;

/**
 * A travel book's detail: its pages and a page of its entries with their page ranges.
 */
public class TravelMetaData {
    private int bookId;
    private String urlPrefix;
    private int totalPageNo;
    /**
     * The only mutable field, so the reading position can be updated locally;
     * TravelPreviewFactory.submitTravelLastPageNo sends a position to the server.
     */
    private int lastPageNo;
    private int turnType;
    /**
     * Counts the pages of the entry list, as in Magazine; totalPageNo counts the book's pages.
     */
    private int pageTotal;
    private List<ListBean> list;

    public int getBookId() {
        return bookId;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public int getTotalPageNo() {
        return totalPageNo;
    }

    public int getLastPageNo() {
        return lastPageNo;
    }

    public void setLastPageNo(int lastPageNo) {
        this.lastPageNo = lastPageNo;
    }

    public int getTurnType() {
        return turnType;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String headingName;
        /**
         * start and end give the first and last book page of the entry.
         */
        private int start;
        private int end;
        private String thumbImage;

        public String getHeadingName() {
            return headingName;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public String getThumbImage() {
            return thumbImage;
        }
    }
}
