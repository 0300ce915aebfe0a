/*
 * Wraps the single pageNo value, kept as a String, that Gson reads from each element of a JSON
 * array; arrayPageNoFromData decodes that array into a list, and a missing key leaves null.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PageNo {

    private String pageNo;

    public static List<PageNo> arrayPageNoFromData(String str) {
        Type listType = new TypeToken<ArrayList<PageNo>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}
