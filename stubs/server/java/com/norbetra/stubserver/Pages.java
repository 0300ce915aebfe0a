package com.norbetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/** The plain HTML pages (articles, protocol texts, share pages) and the PNG placeholder images. */
final class Pages {

    private static final int[] PALETTE = {0x1555F3, 0xE64340, 0x2EAF6B, 0xF2A516, 0x7C4DFF, 0x00A3B4,
            0xD0467A, 0x5D6B82, 0x8BC34A, 0xFF7043, 0x3F51B5, 0x9E7C52};
    private static final Map<Integer, byte[]> PNG = new ConcurrentHashMap<>();

    private Pages() {
    }

    /** A solid square in a colour picked from the path, so different images look different. */
    static byte[] png(String path) {
        int i = path.indexOf('!');                       // gallery thumbnails add "!0531"
        String key = i < 0 ? path : path.substring(0, i);
        // Every image path gets a solid 64×64 PNG in one of twelve colours, not a real picture.
        // Paths that differ only after '!' get the same bytes, and many unrelated paths share a
        // colour. A path ending in ".jpg" is also answered as PNG.
        int rgb = PALETTE[(key.hashCode() & 0x7fffffff) % PALETTE.length];
        return PNG.computeIfAbsent(rgb, c -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(c));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        return f.format(new Date(seconds * 1000));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;line-height:1.7}"
                + "img{width:100%;margin:8px 0}.meta{color:#7C869E;font-size:13px}</style></head><body>"
                + body + "</body></html>";
    }

    /** News HTML (NewsUnit.htmlContext): title, source line, paragraphs and at least two server images. */
    static String article(Catalog cat, Catalog.News n, String base) {
        // "article-info" is the source line the app measures to fade its title bar in (JsToNative.getScaleTop).
        StringBuilder b = new StringBuilder("<h2>").append(esc(n.title)).append("</h2><p class=\"meta article-info\">")
                .append(esc(n.source)).append("　").append(date(n.pubDate)).append("</p>");
        int k = 0;
        for (String para : cat.newsParagraphs(n)) {
            if (k < 2) b.append("<img src=\"").append(base).append("img/news/").append(n.id).append("-").append(k).append(".jpg\">");
            b.append("<p>").append(esc(para)).append("</p>");
            k++;
        }
        return page(n.title, b.toString());
    }

    /** Magazine article HTML (IssueUnit.htmlContent). */
    static String unitHtml(Catalog cat, Catalog.Unit u, String base) {
        StringBuilder b = new StringBuilder("<h2>").append(esc(u.title)).append("</h2><p class=\"meta\">")
                .append(esc(u.issue.title())).append("</p>");
        for (String para : cat.magParagraphs(u)) b.append("<p>").append(esc(para)).append("</p>");
        return page(u.title, b.toString());
    }

    /** page/protocol?type=N: 0 agreement, 1 company, 2 privacy, 3 FAQ, 4 subscription terms, 5 subscription privacy. */
    static String protocol(Catalog cat, int type) {
        JsonArray pages = cat.app.getAsJsonArray("pages");
        if (type < 0 || type >= pages.size()) return null;
        JsonObject p = pages.get(type).getAsJsonObject();
        StringBuilder b = new StringBuilder("<h2>").append(esc(p.get("title").getAsString())).append("</h2>");
        for (JsonElement e : p.getAsJsonArray("body")) b.append("<p>").append(esc(e.getAsString())).append("</p>");
        return page(p.get("title").getAsString(), b.toString());
    }

    /** share/news?newsUnitId=..: the article itself. */
    static String shareNews(Catalog cat, String id, String base) {
        Catalog.News n = cat.news.get(id);
        return n == null ? null : article(cat, n, base);
    }

    /** share/magazine?mnId=.. (or issueId=..): the article or the issue cover with its contents. */
    static String shareMagazine(Catalog cat, String mnId, String issueId, String base) {
        Catalog.Unit u = cat.units.get(mnId);
        Catalog.Issue is = u != null ? u.issue : cat.issues.get(issueId);
        if (is == null) return null;
        StringBuilder b = new StringBuilder("<h2>").append(esc(is.title())).append("</h2><p class=\"meta\">")
                .append(esc(is.brand.issuer)).append("　").append(date(is.pubDate)).append("</p>")
                .append("<img src=\"").append(base).append(is.cover()).append("\">");
        if (u != null) {
            b.append("<h3>").append(esc(u.title)).append("</h3>");
            for (String para : cat.magParagraphs(u)) b.append("<p>").append(esc(para)).append("</p>");
        } else {
            for (Catalog.Unit x : is.units) b.append("<p>").append(esc(x.title)).append("</p>");
        }
        return page(is.title(), b.toString());
    }
}
