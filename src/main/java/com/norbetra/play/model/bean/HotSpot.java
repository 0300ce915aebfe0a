/*
 * Models one page of hot news items from JSON: a page count and a list of ListBean entries. Each
 * entry describes a single article with its title, source, date, style and media paths. Gson fills
 * the fields by name through the static helpers, which parse a JSON array into a list of the
 * matching type. Both classes implement Serializable, so a HotSpot and its items can be written by
 * Java serialization as a whole.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻
 */

public class HotSpot implements Serializable {


    /**
     * pageTotal : 1
     * list : [{"lcid":2052,"newsId":2621504,"newsName":"今日头条","newsLogoImg":"/06/59/23/06/493553/23/thumb_263_130.jpg","pubDate":"2017-12-31 08:29","newsTitle":"资本寒冬之中，能在市场上成活的“独角兽”们都有自己的“独门秘籍”","tagInfo":0,"styleType":1,"newsImages":["/04/60/116/59883/241/561963841_60x100.jpg"],"newsVideos":[],"newsAudios":[],"sourceType":2,"sourceUrl":"/06/59/23/06/493553/23/thumb_263_130.jpg","shareImageLogo":"/06/59/23/06/493553/23/thumb_263_130.jpg"}]
     */

    private int pageTotal;
    /**
     * Null rather than empty when the JSON has no list key, so callers must check before
     * iterating.
     */
    private List<ListBean> list;

    /**
     * Expects a JSON array of page objects, e.g. [{"pageTotal":1,"list":[...]}], and returns a
     * one-element list for that input; a single object instead of an array makes Gson throw.
     */
    public static List<HotSpot> arrayHotSpotFromData(String str) {

        Type listType = new TypeToken<ArrayList<HotSpot>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }



    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * Must stay Serializable, since the outer class serializes its list and a non-serializable
     * element would make that fail.
     */
    public static class ListBean implements Serializable {


        /**
         * newsUnitId : 16642240   唯一编号
         * lcid : 2052
         * newsId : 2621504
         * newsName : 今日头条     新闻名称
         * newsLogoImg : /06/59/23/06/493553/23/thumb_263_130.jpg  新闻LOGO图片
         * pubDate : 2017-12-31 08:29   发布时间
         * newsTitle : 资本寒冬之中，能在市场上成活的“独角兽”们都有自己的“独门秘籍”   新闻标题
         * tagInfo : 0                  标签：精要，热门
         * styleType : 1                 样式类型(1,纯文本，无图 2,大图 3,纯文字无图4，左文2图,5 左文1图   6,视频)
         * newsImages : ["/04/60/116/59883/241/561963841_60x100.jpg"]  新闻图片地址
         * newsVideos : []  新闻视频地址
         * newsAudios : []  新闻音频地址
         * sourceType : 2   来源类型(2自媒体,3权威,5原创,6双微)
         * sourceUrl : /06/59/23/06/493553/23/thumb_263_130.jpg  来源链接
         * shareImageLogo : /06/59/23/06/493553/23/thumb_263_130.jpg   分享时图片链接
         */

        private String newsUnitId;
        private int lcid;
        private int newsId;
        private String newsName;
        private String newsLogoImg;
        /**
         * Kept as text in the form shown in the sample, 2017-12-31 08:29, and never parsed into a
         * date here.
         */
        private String pubDate;
        private String newsTitle;
        private int tagInfo;
        /**
         * Holds the layout codes from the comment above; the class does not check that a value is
         * one of them.
         */
        private int styleType;
        private int sourceType;
        /**
         * The sample paths start with a slash and have no host, so they are not full URLs on their
         * own.
         */
        private String sourceUrl;
        private String shareImageLogo;
        /**
         * Gson leaves these three lists null when their keys are missing and empty when the JSON
         * gives [], as newsVideos does in the sample.
         */
        private List<String> newsImages;
        private List<String> newsVideos;
        private List<String> newsAudios;

        /**
         * Parses a bare JSON array of items, without the outer pageTotal wrapper, using the same
         * TypeToken approach as the outer helper.
         */
        public static List<ListBean> arrayListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * newsUnitId is text while newsId is an int, so the two ids cannot be compared directly.
         */
        public String getNewsUnitId() {
            return newsUnitId;
        }

        public void setNewsUnitId(String newsUnitId) {
            this.newsUnitId = newsUnitId;
        }

        public int getLcid() {
            return lcid;
        }

        public void setLcid(int lcid) {
            this.lcid = lcid;
        }

        public int getNewsId() {
            return newsId;
        }

        public void setNewsId(int newsId) {
            this.newsId = newsId;
        }

        public String getNewsName() {
            return newsName;
        }

        public void setNewsName(String newsName) {
            this.newsName = newsName;
        }

        public String getNewsLogoImg() {
            return newsLogoImg;
        }

        public void setNewsLogoImg(String newsLogoImg) {
            this.newsLogoImg = newsLogoImg;
        }

        public String getPubDate() {
            return pubDate;
        }

        public void setPubDate(String pubDate) {
            this.pubDate = pubDate;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public int getTagInfo() {
            return tagInfo;
        }

        public void setTagInfo(int tagInfo) {
            this.tagInfo = tagInfo;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public List<String> getNewsImages() {
            return newsImages;
        }

        public void setNewsImages(List<String> newsImages) {
            this.newsImages = newsImages;
        }

        public List<String> getNewsVideos() {
            return newsVideos;
        }

        public void setNewsVideos(List<String> newsVideos) {
            this.newsVideos = newsVideos;
        }

        public List<String> getNewsAudios() {
            return newsAudios;
        }

        public void setNewsAudios(List<String> newsAudios) {
            this.newsAudios = newsAudios;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getSourceUrl() {
            return sourceUrl;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getShareImageLogo() {
            return shareImageLogo;
        }

        public void setShareImageLogo(String shareImageLogo) {
            this.shareImageLogo = shareImageLogo;
        }
    }
}
