/*
 * Carries the Result string from each object of a JSON array; default Gson matches the capitalised
 * field name exactly, so a key spelled result would leave it null.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ResultBean {

    private String Result;

    public static List<ResultBean> arrayResultBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<ResultBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }
}
