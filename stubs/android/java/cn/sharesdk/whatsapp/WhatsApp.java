// Stand-in for ShareSDK's WhatsApp platform: only its name.
package cn.sharesdk.whatsapp;

public class WhatsApp {

    public static final String NAME = "WhatsApp";

    private WhatsApp() {
    }
}
