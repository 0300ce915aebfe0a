/*
 * Holds one news entry decoded from JSON: Gson fills the private fields by reflection, matching
 * each key to the field of the same name, and the getters and setters read or replace them
 * afterwards. arrayNewsUnitFromData turns a JSON array into a list of these.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsUnit {

    /**
     * Keys missing from the JSON leave int fields at 0 and String fields at null; no other
     * defaults are applied.
     */
    private String newsUnitId;
    private int lcid;
    private int newsId;
    private String newsName;
    private String pubDate;
    private String newsLogoImg;
    private String newsTitle;
    private String htmlContext;
    private int isCollect;
    private String shareLinkPrefix;
    private String shareImageLogo;
    /**
     * Stays null, not empty, when the JSON lacks a newsImages key, so callers that iterate it must
     * check first.
     */
    private List<String> newsImages;

    /**
     * Expects a top-level JSON array; the anonymous TypeToken subclass keeps the
     * ArrayList<NewsUnit> type that erasure would drop, so elements become NewsUnit objects. A new
     * Gson is built per call, null input gives null, and malformed text makes Gson throw.
     */
    public static List<NewsUnit> arrayNewsUnitFromData(String str) {
        Type listType = new TypeToken<ArrayList<NewsUnit>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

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

    public String getNewsLogoImg() {
        return newsLogoImg;
    }

    public void setNewsLogoImg(String newsLogoImg) {
        this.newsLogoImg = newsLogoImg;
    }

    /**
     * Hands out the stored list itself, so edits made through it change this object.
     */
    public List<String> getNewsImages() {
        return newsImages;
    }

    public void setNewsImages(List<String> newsImages) {
        this.newsImages = newsImages;
    }

    public String getHtmlContext() {
        return htmlContext;
    }

    public void setHtmlContext(String htmlContext) {
        this.htmlContext = htmlContext;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getShareLinkPrefix() {
        return shareLinkPrefix;
    }

    public void setShareLinkPrefix(String shareLinkPrefix) {
        this.shareLinkPrefix = shareLinkPrefix;
    }


    public String getShareImageLogo() {
        return shareImageLogo;
    }

    public void setShareImageLogo(String shareImageLogo) {
        this.shareImageLogo = shareImageLogo;
    }
}
