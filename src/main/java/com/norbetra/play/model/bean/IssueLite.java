/*
 * Models the contents of one magazine issue: issue details, a pageList of entries and paging
 * counters. Gson fills it through static helpers that read a JSON array into a list. Only the
 * nested PageListBean implements Serializable, so an entry can be serialized on its own while the
 * outer object cannot.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IssueLite {

    private String issueId;
    private String issueNo;
    private String mgName;
    private String issuerName;
    private int turnType;
    private long pubDate;
    private String cover;
    private String webpPath;
    private int islast;
    /**
     * Null when the JSON lacks pageList, so check before iterating.
     */
    private List<PageListBean> pageList;
    /**
     * urlPrefix and the image paths arrive as separate strings; nothing in this class joins them.
     */
    private String urlPrefix;

    /**
     * pageTotal : 68
     * lastPageNo : 1
     */

    private int pageTotal;
    private int lastPageNo;

    /**
     * Returns null for an empty string and throws for a JSON object that is not wrapped in an
     * array.
     */
    public static List<IssueLite> arrayIssueLiteFromData(String str) {

        Type listType = new TypeToken<ArrayList<IssueLite>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }

    public String getMgName() {
        return mgName;
    }

    public void setMgName(String mgName) {
        this.mgName = mgName;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public int getTurnType() {
        return turnType;
    }

    public void setTurnType(int turnType) {
        this.turnType = turnType;
    }

    public long getPubDate() {
        return pubDate;
    }

    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getWebpPath() {
        return webpPath;
    }

    public void setWebpPath(String webpPath) {
        this.webpPath = webpPath;
    }

    public int getIslast() {
        return islast;
    }

    public void setIslast(int islast) {
        this.islast = islast;
    }

    public List<PageListBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageListBean> pageList) {
        this.pageList = pageList;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public int getLastPageNo() {
        return lastPageNo;
    }

    public void setLastPageNo(int lastPageNo) {
        this.lastPageNo = lastPageNo;
    }

    /**
     * Serializing an entry also needs its three list fields to hold a Serializable list type,
     * which the ArrayList that Gson builds for a List field is.
     */
    public static class PageListBean implements Serializable {

        /**
         * mnId : 5c0c139d-4e65-4cb9-8d8b-44211eaf88b0
         * uType : 2
         * title : 蔻驰Coach-经典印花
         * videos : []
         * thumbImage : ["/03/8c/fcf0056e4c38e51c252e8d2b08cc79ac"]
         * thumbWebpImg : ["/03/8c/fcf0056e4c38e51c252e8d2b08cc79ac"]
         */

        /**
         * uType 1为普通，2为视频
         */

        private String mnId;
        /**
         * Read and written by two getter and setter pairs, getUType/setUType and
         * getuType/setuType, which share this one field; Gson reads the field by name, not through
         * either pair.
         */
        private int uType;
        private String title;
        private List<String> videos;
        private List<String> thumbImage;
        private List<String> thumbWebpImg;

        /**
         * Parses a bare JSON array of page entries without the issue wrapper.
         */
        public static List<PageListBean> arrayPageListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<PageListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getMnId() {
            return mnId;
        }

        public void setMnId(String mnId) {
            this.mnId = mnId;
        }

        public int getUType() {
            return uType;
        }

        public void setUType(int uType) {
            this.uType = uType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * thumbImage and thumbWebpImg are parallel lists; the sample holds the same single path in
         * both.
         */
        public List<String> getThumbImage() {
            return thumbImage;
        }

        public void setThumbImage(List<String> thumbImage) {
            this.thumbImage = thumbImage;
        }

        public List<String> getThumbWebpImg() {
            return thumbWebpImg;
        }

        public void setThumbWebpImg(List<String> thumbWebpImg) {
            this.thumbWebpImg = thumbWebpImg;
        }

        /**
         * Returns List<?> though the setter takes List<String>, so callers get elements typed as
         * Object and must cast to read them as strings.
         */
        public List<?> getVideos() {
            return videos;
        }

        public void setVideos(List<String> videos) {
            this.videos = videos;
        }

        /**
         * Same value as getUType; either pair can be used and a change through one is seen through
         * the other.
         */
        public int getuType() {
            return uType;
        }

        public void setuType(int uType) {
            this.uType = uType;
        }
    }
}
