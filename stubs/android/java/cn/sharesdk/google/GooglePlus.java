// Stand-in for ShareSDK's Google platform: only its name.
package cn.sharesdk.google;

public class GooglePlus {

    public static final String NAME = "GooglePlus";

    private GooglePlus() {
    }
}
