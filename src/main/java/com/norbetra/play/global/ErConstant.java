package com.norbetra.play.global;

/**
 * The API host (switchable through HostConfigDialog) and the web addresses built on it.
 */
public class ErConstant {

    public static String HOST = "https://api.alpha.example/";

    /**
     * @param type 0 user agreement, 1 company intro, 2 privacy policy, 3 FAQ
     */
    public static String getProtocolUrl(int type, String lcid) {
        return host() + "page/protocol?type=" + type + "&lcid=" + lcid;
    }

    public static String getMazShareUrl(String mnId, String sharePrefix, String lcid) {
        return host() + "share/magazine?mnId=" + mnId + "&prefix=" + sharePrefix + "&lcid=" + lcid;
    }

    private static String host() {
        return HOST.endsWith("/") ? HOST : HOST + "/";
    }
}
