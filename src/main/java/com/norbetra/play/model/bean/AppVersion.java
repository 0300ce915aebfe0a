/*
 * Holds one app version record, with update flag, message, download link and audit mode, parsed
 * from JSON by Gson through the static list helper.
 */
package com.norbetra.play.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppVersion implements Serializable {

    /**
     * "update": "0",
     * "updateMsg": "更新内容",  修复BUG,发现新的功能
     * "downloadUrl":"下载地址",
     * "isAudit":"0",   0 全部显示  1 不显示视频和评论  2视频和评论充值水印
     * "version":"1.1"
     */

    private int update;     //强制更新0:不强制，1:强制
    private String updateMsg;
    private String downloadUrl;
    private int isAudit;
    private String version;

    /**
     * Not among the keys listed in the sample above; Gson leaves it null when the response omits
     * it.
     */
    private String qsecretKey;

    /**
     * Parses a JSON array into an ArrayList of AppVersion; the TypeToken subclass keeps the
     * element type that generics would otherwise lose at runtime. Gson returns null for an empty
     * string and throws JsonSyntaxException on malformed input.
     */
    public static List<AppVersion> arrayAppVersionFromData(String str) {

        Type listType = new TypeToken<ArrayList<AppVersion>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getQsecretKey() {
        return qsecretKey;
    }

    public void setQsecretKey(String qsecretKey) {
        this.qsecretKey = qsecretKey;
    }
}
