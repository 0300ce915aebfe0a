// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform. Nobody signs in here,
// so every value is empty.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }

    public String getToken() {
        return "";
    }
}
