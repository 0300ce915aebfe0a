// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out platforms by name and keeps the
// last share for tests.
package cn.sharesdk.framework;

public class ShareSDK {

    private static Platform sLastSharePlatform;
    private static Platform.ShareParams sLastShareParams;

    private ShareSDK() {
    }

    /** A new Platform for any non-null name (Facebook.NAME, Line.NAME, ...); null for null. */
    public static Platform getPlatform(String name) {
        return name == null ? null : new Platform(name);
    }

    /** The params of the last Platform.share call, or null. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return sLastShareParams;
    }

    /** The name of the platform of the last share, or null. */
    public static synchronized String getLastSharePlatformName() {
        return sLastSharePlatform == null ? null : sLastSharePlatform.getName();
    }

    public static synchronized void clearLastShare() {
        sLastSharePlatform = null;
        sLastShareParams = null;
    }

    static synchronized void recordShare(Platform platform, Platform.ShareParams params) {
        sLastSharePlatform = platform;
        sLastShareParams = params;
    }
}
