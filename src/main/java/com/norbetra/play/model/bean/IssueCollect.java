/*
 * Models one page of collected magazine issues from JSON: a page count and a list of ListBean
 * entries. Each entry is an issue with its magazine, number, title, publish time, image paths and
 * saved-state flag. Gson fills fields by name through the static helpers, which parse a JSON array
 * into a list. Unlike the hot-news and version beans, neither class here implements Serializable,
 * so these objects cannot be passed as Serializable extras.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IssueCollect {

    /**
     * pageTotal : 1
     * list : [{"lcid":2057,"mnId":"4a3156e3-469c-4746-93aa-f7750c37017d","brandcode":"BBC","mgName":"BBC Science Focus","issueId":"8060-18021","issueNo":"126","title":"《BBC Science Focus》2018年01期","pubDate":1514707200,"urlPrefix":"/1b/b2/28/f62a1708bdda45c21781a91dfc7a59f16f1c118a5741532","thumbImage":["/00/54/113a8cffe27fea52e856d9ea7916d4ad"],"webpPath":"/00/54/113a8cffe27fea52e856d9ea7916d4ad","pageTotal":68,"turnType":1,"lastPageNo":1,"collectType":0}]
     */

    private int pageTotal;
    /**
     * Gson leaves this null when the list key is absent, so an empty page can show up either as
     * null or as an empty list.
     */
    private List<ListBean> list;

    /**
     * Takes a JSON array of page objects; a lone object or an empty string does not yield a list,
     * the first making Gson throw and the second giving null.
     */
    public static List<IssueCollect> arrayIssueCollectFromData(String str) {

        Type listType = new TypeToken<ArrayList<IssueCollect>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }



    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Its pageTotal is separate from the outer one: the sample gives 68 for one issue against 1
     * for the outer list, so the two counts must not be mixed up.
     */
    public static class ListBean {

        /**
         * @Field: lastPageNo
         */
        private int lastPageNo;

        /**
         * @Field: lcid
         */
        private int lcid;
        /**
         * @Field: mnId
         */
        private String mnId;
        /**
         * @Field: brandcode
         */
        private String brandcode;
        /**
         * @Field: mgName
         */
        private String mgName;
        /**
         * @Field: issueId      期ID
         */
        private String issueId;
        /**
         * @Field: issueNo     期别
         */
        private String issueNo;
        /**
         * @Field: title       标题
         */
        private String title;
        /**
         * @Field: pubDate      发布时间
         */
        private long pubDate;
        /**
         * @Field: thumbImage
         */
        private List<String> thumbImage;
        /**
         * @Field: collectType    当前期刊是否收藏标识:0未收藏，1已收藏
         */
        private int collectType;
        /**
         * @Field: webpPath
         */
        private String webpPath;
        /**
         * @Field: urlPrefix
         */
        private String urlPrefix;
        /**
         * @Field: pageTotal
         */
        private int pageTotal;
        /**
         * @Field: turnType
         */
        private int turnType;

        /**
         * Parses a bare JSON array of issue entries without the outer pageTotal wrapper.
         */
        public static List<ListBean> arrayListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public int getLcid() {
            return lcid;
        }

        public void setLcid(int lcid) {
            this.lcid = lcid;
        }

        public String getMnId() {
            return mnId;
        }

        public void setMnId(String mnId) {
            this.mnId = mnId;
        }

        public String getBrandcode() {
            return brandcode;
        }

        public void setBrandcode(String brandcode) {
            this.brandcode = brandcode;
        }

        public String getMgName() {
            return mgName;
        }

        public void setMgName(String mgName) {
            this.mgName = mgName;
        }

        public String getIssueNo() {
            return issueNo;
        }

        public void setIssueNo(String issueNo) {
            this.issueNo = issueNo;
        }

        public String getIssueId() {
            return issueId;
        }

        public void setIssueId(String issueId) {
            this.issueId = issueId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * pubDate is a long holding a plain number, as in the sample, not a formatted date string
         * like the one in HotSpot.
         */
        public long getPubDate() {
            return pubDate;
        }

        public void setPubDate(long pubDate) {
            this.pubDate = pubDate;
        }

        /**
         * thumbImage is a list of paths while webpPath is a single string; the sample has one
         * entry equal to webpPath.
         */
        public List<String> getThumbImage() {
            return thumbImage;
        }

        public void setThumbImage(List<String> thumbImage) {
            this.thumbImage = thumbImage;
        }

        /**
         * Only the values 0 and 1 are described above, and nothing here rejects other values.
         */
        public int getCollectType() {
            return collectType;
        }

        public void setCollectType(int collectType) {
            this.collectType = collectType;
        }

        public String getWebpPath() {
            return webpPath;
        }

        public void setWebpPath(String webpPath) {
            this.webpPath = webpPath;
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

        public int getTurnType() {
            return turnType;
        }

        public void setTurnType(int turnType) {
            this.turnType = turnType;
        }

        /**
         * lastPageNo is 1 in the sample alongside a pageTotal of 68 for the same issue.
         */
        public int getLastPageNo() {
            return lastPageNo;
        }

        public void setLastPageNo(int lastPageNo) {
            this.lastPageNo = lastPageNo;
        }
    }
}
