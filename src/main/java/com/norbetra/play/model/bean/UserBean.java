/*
 * Wraps the signed-in user the user API returns: a token, level and membership details, a message
 * type and text, an avatar and a nickname, and a payment expiry. UserBeanModuleFactory stores the
 * inner UserDataBean in UserManger after a successful answer.
 */
package com.norbetra.play.model.bean;

/**
 * The user API's answer, which carries the signed-in user.
 */
public class UserBean {
    private UserDataBean userData;

    public UserDataBean getUserData() {
        return userData;
    }

    public static class UserDataBean {
        /**
         * The session token the app keeps for later requests once UserManger has stored this user.
         */
        private String token;
        private int level;
        private int msgType;
        private String msg;
        private String headIcon;
        private String nickName;
        private String levelType;
        private String buyType;
        /**
         * Kept as a long; nothing here converts it to a date.
         */
        private long payExpireDate;

        public String getToken() {
            return token;
        }

        public int getLevel() {
            return level;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getMsg() {
            return msg;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLevelType() {
            return levelType;
        }

        public String getBuyType() {
            return buyType;
        }

        public long getPayExpireDate() {
            return payExpireDate;
        }
    }
}
