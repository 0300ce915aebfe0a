// Stand-in for ShareSDK's LINE platform: only its name.
package cn.sharesdk.line;

public class Line {

    public static final String NAME = "Line";

    private Line() {
    }
}
