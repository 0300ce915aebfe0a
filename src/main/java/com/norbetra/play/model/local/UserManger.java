/*
 * Holds the current user in one shared instance and persists it as Gson JSON under the "user_info"
 * preference key. getUserInfo prefers the stored JSON over the in-memory field, while getToken and
 * getLevel prefer the field.
 */
package com.norbetra.play.model.local;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norbetra.play.ErApplication;
import com.norbetra.play.model.bean.UserBean;
import com.norbetra.play.utils.SpUtil;

public class UserManger {

    private UserBean.UserDataBean mUserInfo;

    private UserManger() {}

    /**
     * Holder is loaded on the first call, so the JVM builds the single instance lazily and only
     * once.
     */
    public static UserManger builder() {
        return Holder.instance;
    }

    private static class Holder{
        private static UserManger instance = new UserManger();
    }

    public void setUserInfo(UserBean.UserDataBean mUserInfo) {
        if (mUserInfo != null) {
            this.mUserInfo = mUserInfo;

            Gson gson = new Gson();
            String s = gson.toJson(mUserInfo);
            SpUtil.setString(ErApplication.getAppContext(), "user_info", s);
        } else {
            // Null clears both copies, and the stored empty string makes getUserInfo fall back to
            // the field.
            this.mUserInfo = null;
            SpUtil.setString(ErApplication.getAppContext(), "user_info", "");
        }
    }

    /**
     * 返回当前用户信息
     */
    public UserBean.UserDataBean getUserInfo() {
        String u = SpUtil.getString(ErApplication.getAppContext(), "user_info");

        if (!TextUtils.isEmpty(u)) {
            return new Gson().fromJson(u, UserBean.UserDataBean.class);
        }
        return mUserInfo;
    }

    public String getToken() {
        if (mUserInfo != null)
            return mUserInfo.getToken();
        else {
            // With no field set, this reads the stored JSON and returns "" when nothing is stored;
            // getLevel returns -1 in that case.
            UserBean.UserDataBean user = getUserInfo();
            return user == null ? "" : user.getToken();
        }
    }

    public int getLevel() {
        if (mUserInfo != null)
            return mUserInfo.getLevel();
        else {
            UserBean.UserDataBean user = getUserInfo();
            return user == null ? -1 : user.getLevel();
        }
    }

    public void logout() {
        setUserInfo(null);
    }
}
