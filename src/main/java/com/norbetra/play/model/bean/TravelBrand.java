/*
 * Models a set of book records decoded from JSON: each TravelBrand holds a pageTotal count and a
 * list of ListBean entries, and Gson fills both levels by reflection from keys matching the field
 * names. Both classes implement Serializable, so a decoded object can go through Java
 * serialization whole, and the static array methods decode a top-level JSON array of either type.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TravelBrand implements Serializable {

    private int pageTotal;
    /**
     * Gson reads this field's generic type, so each element under the list key becomes a ListBean
     * without a TypeToken; a missing key leaves null.
     */
    private List<ListBean> list;

    /**
     * Trace: [{"pageTotal":3,"list":[{"bookId":7}]}] yields one TravelBrand with pageTotal 3 whose
     * list holds one ListBean with bookId 7, its other numbers 0 and its Strings null.
     */
    public static List<TravelBrand> arrayTravelBrandFromData(String str) {
        Type listType = new TypeToken<ArrayList<TravelBrand>>() {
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
     * Must stay Serializable: writing a TravelBrand also writes its list, and a non-serializable
     * element would make that throw NotSerializableException.
     */
    public static class ListBean implements Serializable {

        private int bookId;
        private String bookName;
        private String bookLang;
        private String turnType;
        private String publishingHouse;
        private String urlPrefix;
        private int lastPageNo;
        private String publishingAddress;
        /**
         * Read from a JSON number into a long; a value with a fractional part makes Gson throw
         * rather than truncate.
         */
        private long publishingDate;
        private int totalPageNo;
        private String coverPath;


        /**
         * Decodes a bare JSON array of book records, without the outer pageTotal wrapper, using
         * the same TypeToken approach as the outer method.
         */
        public static List<ListBean> arrayListBeanFromData(String str) {
            Type listType = new TypeToken<ArrayList<ListBean>>() {
            }.getType();
            return new Gson().fromJson(str, listType);
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getBookLang() {
            return bookLang;
        }

        public void setBookLang(String bookLang) {
            this.bookLang = bookLang;
        }

        public String getTurnType() {
            return turnType;
        }

        public void setTurnType(String turnType) {
            this.turnType = turnType;
        }

        public String getPublishingHouse() {
            return publishingHouse;
        }

        public void setPublishingHouse(String publishingHouse) {
            this.publishingHouse = publishingHouse;
        }

        public String getUrlPrefix() {
            return urlPrefix;
        }

        public void setUrlPrefix(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public int getLastPageNo() {
            return lastPageNo;
        }

        public void setLastPageNo(int lastPageNo) {
            this.lastPageNo = lastPageNo;
        }

        public String getPublishingAddress() {
            return publishingAddress;
        }

        public void setPublishingAddress(String publishingAddress) {
            this.publishingAddress = publishingAddress;
        }

        public long getPublishingDate() {
            return publishingDate;
        }

        public void setPublishingDate(long publishingDate) {
            this.publishingDate = publishingDate;
        }

        /**
         * A result of 0 means either the key was absent or the JSON held 0; the two cases cannot
         * be told apart here.
         */
        public int getTotalPageNo() {
            return totalPageNo;
        }

        public void setTotalPageNo(int totalPageNo) {
            this.totalPageNo = totalPageNo;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }
    }
}
