/*
 * Describes one article page of a magazine issue as the server sends it: title, issue number,
 * magazine name and date, a collect flag, page and thumbnail images in plain and WebP lists, the
 * HTML text and the share prefix. It has getters only, so values never change after it is filled.
 */
package com.norbetra.play.model.bean;

import java.util.List;

/**
 * One article page (chapter) of a magazine issue.
 */
public class IssueUnit {
    private String title;
    private String issueNo;
    private String mgName;
    private String pubDate;
    private int isCollect;
    /**
     * The page image list; pagesWebp holds the WebP list beside it. Nothing here checks either for
     * null or for equal length.
     */
    private List<String> pages;
    private List<String> pagesWebp;
    private int turnType;
    /**
     * The thumbnail list, with thumbWebpImg as its WebP counterpart; neither is checked here.
     */
    private List<String> thumbImage;
    private List<String> thumbWebpImg;
    private String htmlContent;
    private String sharePrefix;

    public String getTitle() {
        return title;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getMgName() {
        return mgName;
    }

    public String getPubDate() {
        return pubDate;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public List<String> getPages() {
        return pages;
    }

    public List<String> getPagesWebp() {
        return pagesWebp;
    }

    public int getTurnType() {
        return turnType;
    }

    public List<String> getThumbImage() {
        return thumbImage;
    }

    public List<String> getThumbWebpImg() {
        return thumbWebpImg;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getSharePrefix() {
        return sharePrefix;
    }
}
