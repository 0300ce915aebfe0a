package com.norbetra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The read-only content of the stand-in backend: news, magazines and travel books. It is built at
 * load time from the seed files under /data/ on the class path, repeating their few templates so
 * that every list spans several pages. Image paths are kept relative ("img/..."); the API layer
 * puts the request's own base URL in front of them.
 */
final class Catalog {

    static final long HOUR = 3600, DAY = 24 * HOUR;

    static final class News {
        String id, source, title, place, event;
        int lcid, sourceId, style, sourceType;
        long pubDate;
        boolean pinned;
        List<String> images = new ArrayList<>();
    }

    static final class Brand {
        String code, name, issuer;
        int lcid, turnType;
        List<Issue> issues = new ArrayList<>(); // newest first
    }

    static final class Issue {
        Brand brand;
        String id, issueNo;
        int index, pageTotal;                    // index 0 = newest
        long pubDate;
        List<Unit> units = new ArrayList<>();

        String prefix() { return "img/magz/" + id; }
        String cover() { return prefix() + "/001.webp"; }
        String title() { return "《" + brand.name + "》第" + issueNo + "期"; }
    }

    /** One article of an issue (an "mnId"), covering the pages start..end. */
    static final class Unit {
        Issue issue;
        String mnId, section, topic, title;
        int index, uType, start, end;
    }

    static final class Book {
        int id, totalPages;
        String name, city, house, address;
        long date;
        List<Heading> chapters = new ArrayList<>();
        List<Heading> entries = new ArrayList<>(); // level-2 headings, with start..end

        String prefix() { return "img/tour/" + id; }
    }

    static final class Heading {
        String name;
        int level, pageNo, end;
        List<Heading> children = new ArrayList<>();
    }

    final long now = System.currentTimeMillis() / 1000 / HOUR * HOUR;
    final JsonObject app;
    final List<String> newsParagraphs = new ArrayList<>(), magParagraphs = new ArrayList<>();
    final Map<Integer, List<News>> newsByLcid = new LinkedHashMap<>();
    final Map<Integer, List<News>> sourcesByLcid = new LinkedHashMap<>(); // one sample item per source
    final Map<String, News> news = new LinkedHashMap<>();
    final Map<Integer, List<Brand>> brandsByLcid = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    final Map<String, Issue> issues = new LinkedHashMap<>();
    final Map<String, Unit> units = new LinkedHashMap<>();
    final List<Book> books = new ArrayList<>();

    Catalog() {
        app = read("app");
        loadNews(read("news"));
        loadMagazines(read("magazines"));
        loadTravel(read("travel"));
    }

    static JsonObject read(String name) {
        String path = "/data/" + name + ".json";
        InputStream in = Catalog.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("seed data " + path + " not on the class path (add stubs/server to it)");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    static List<String> strings(JsonElement a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static String pad3(int n) {
        return n < 10 ? "00" + n : n < 100 ? "0" + n : String.valueOf(n);
    }

    /** The page file name the app builds with TextFormatUtils.getMazThumbUrl for index i. */
    static String magPageFile(int i) {
        return i == 0 ? "001" : i == 1 ? "001A" : pad3(i);
    }

    // ---------------------------------------------------------------- news

    private void loadNews(JsonObject seed) {
        newsParagraphs.addAll(strings(seed.get("paragraphs")));
        for (JsonElement ce : seed.getAsJsonArray("channels")) {
            JsonObject c = ce.getAsJsonObject();
            int lcid = c.get("lcid").getAsInt();
            JsonArray sources = c.getAsJsonArray("sources");
            List<String> places = strings(c.get("places")), events = strings(c.get("events"));
            List<News> list = new ArrayList<>(), samples = new ArrayList<>();
            List<String> pinned = strings(c.get("pinned"));
            for (int i = 0; i < pinned.size(); i++) {
                News n = item(lcid, 900 + i, sources.get(i % sources.size()).getAsJsonObject());
                n.title = pinned.get(i);
                n.place = places.get(0);
                n.event = n.title;
                n.pinned = true;
                n.style = 1;
                n.pubDate = now - 2 * DAY - i * HOUR;
                list.add(n);
            }
            int count = places.size() * events.size();
            for (int i = 0; i < count; i++) {
                News n = item(lcid, i + 1, sources.get(i % sources.size()).getAsJsonObject());
                int p = i % places.size();
                n.place = places.get(p);
                n.event = events.get((i / places.size() + p) % events.size());
                n.title = n.place + n.event;
                n.style = i % 3 == 0 ? 1 : i % 3 == 1 ? 0 : 3;   // one picture, none, three
                n.sourceType = i % 7 == 4 ? 1 : 0;               // 1 = read from the source URL
                n.pubDate = now - i * 97 * 60L;
                list.add(n);
                if (i < sources.size()) samples.add(n);
            }
            for (News n : list) {
                int pics = n.style == 1 ? 1 : n.style == 3 ? 3 : 0;
                for (int k = 0; k < pics; k++) n.images.add("img/news/" + n.id + "-" + k + ".jpg");
                news.put(n.id, n);
            }
            newsByLcid.put(lcid, list);
            sourcesByLcid.put(lcid, samples);
        }
    }

    private static News item(int lcid, int seq, JsonObject source) {
        News n = new News();
        n.lcid = lcid;
        n.id = lcid + pad3(seq);
        n.sourceId = source.get("id").getAsInt();
        n.source = source.get("name").getAsString();
        return n;
    }

    List<String> newsParagraphs(News n) {
        List<String> out = new ArrayList<>();
        int seq = Integer.parseInt(n.id.substring(4));
        for (int k = 0; k < 4; k++) {
            String t = newsParagraphs.get((seq + k) % newsParagraphs.size());
            out.add(t.replace("{p}", n.place).replace("{e}", n.event));
        }
        return out;
    }

    // ---------------------------------------------------------------- magazines

    private void loadMagazines(JsonObject seed) {
        magParagraphs.addAll(strings(seed.get("paragraphs")));
        List<String> series = strings(seed.get("series")), issuers = strings(seed.get("issuers"));
        List<String> sections = strings(seed.get("sections")), topics = strings(seed.get("topics"));
        for (JsonElement re : seed.getAsJsonArray("regions")) {
            JsonObject r = re.getAsJsonObject();
            int lcid = r.get("lcid").getAsInt();
            String code = r.get("code").getAsString();
            List<String> names = strings(r.get("names"));
            List<Brand> list = new ArrayList<>();
            int count = names.size() * series.size();
            for (int b = 0; b < count; b++) {
                Brand brand = new Brand();
                brand.lcid = lcid;
                brand.code = code + (b < 9 ? "0" : "") + (b + 1);
                brand.name = names.get(b % names.size()) + series.get(b / names.size());
                brand.issuer = issuers.get(b % issuers.size());
                brand.turnType = lcid == 1041 ? 2 : 1;          // Japanese magazines turn right-to-left
                boolean weekly = b / names.size() == 0;
                int total = b == 0 ? 36 : 4 + b % 5;           // the first brand fills two drawer pages
                for (int k = 0; k < total; k++) {
                    Issue is = new Issue();
                    is.brand = brand;
                    is.index = k;
                    is.issueNo = String.valueOf(20 + b * 3 + total - k);
                    is.id = brand.code + "-" + is.issueNo;
                    is.pubDate = now / DAY * DAY - (b % 7) * DAY - k * (weekly ? 7 : 30) * DAY;
                    is.pageTotal = 20 + Math.abs(is.id.hashCode()) % 13;
                    for (int u = 0; u < sections.size(); u++) {
                        Unit unit = new Unit();
                        unit.issue = is;
                        unit.index = u;
                        unit.mnId = is.id + "-" + (u + 1);
                        unit.section = sections.get(u);
                        unit.topic = topics.get((b + k + u) % topics.size());
                        unit.title = unit.section + "｜" + unit.topic;
                        unit.uType = u == 0 ? 2 : 1;                // the cover story carries the "cover" tag
                        unit.start = 2 + u * 3;
                        unit.end = unit.start + 2;
                        is.units.add(unit);
                        units.put(unit.mnId, unit);
                    }
                    brand.issues.add(is);
                    issues.put(is.id, is);
                }
                list.add(brand);
                brands.put(brand.code, brand);
            }
            brandsByLcid.put(lcid, list);
        }
    }

    List<String> magParagraphs(Unit u) {
        List<String> out = new ArrayList<>();
        for (String t : magParagraphs) {
            out.add(t.replace("{s}", u.section).replace("{t}", u.topic).replace("{m}", u.issue.brand.name));
        }
        return out;
    }

    // ---------------------------------------------------------------- travel

    private void loadTravel(JsonObject seed) {
        JsonArray cities = seed.getAsJsonArray("cities");
        List<String> editions = strings(seed.get("editions")), chapters = strings(seed.get("chapters"));
        List<String> sections = strings(seed.get("sections")), subs = strings(seed.get("subsections"));
        int count = cities.size() * editions.size();
        for (int i = 0; i < count; i++) {
            JsonObject c = cities.get(i % cities.size()).getAsJsonObject();
            Book b = new Book();
            b.id = 5001 + i;
            b.city = c.get("name").getAsString();
            b.name = b.city + editions.get(i / cities.size());
            b.house = c.get("house").getAsString();
            b.address = c.get("address").getAsString();
            b.date = now / DAY * DAY - i * 10 * DAY;
            int page = 3;                                        // 1 = cover, 2 = contents
            for (String ct : chapters) {
                Heading ch = heading(ct.replace("{c}", b.city), 1, page);
                for (int s = 0; s < sections.size(); s++) {
                    Heading sec = heading(sections.get(s), 2, page);
                    sec.end = page + 3;
                    if (s == 1) {
                        for (int k = 0; k < subs.size(); k++) sec.children.add(heading(subs.get(k), 3, page + 2 * k));
                    }
                    ch.children.add(sec);
                    Heading entry = heading(ch.name + "・" + sec.name, 2, page);
                    entry.end = sec.end;
                    b.entries.add(entry);
                    page += 4;
                }
                ch.end = page - 1;
                b.chapters.add(ch);
            }
            b.totalPages = page - 1;
            books.add(b);
        }
    }

    private static Heading heading(String name, int level, int pageNo) {
        Heading h = new Heading();
        h.name = name;
        h.level = level;
        h.pageNo = pageNo;
        h.end = pageNo;
        return h;
    }

    Book book(int id) {
        for (Book b : books) if (b.id == id) return b;
        return null;
    }

    // ---------------------------------------------------------------- search

    List<News> searchNews(String keyword, Integer lcid) {
        List<News> out = new ArrayList<>();
        for (News n : news.values()) {
            if ((lcid == null || n.lcid == lcid) && contains(n.title, keyword)) out.add(n);
        }
        out.sort((a, b) -> Long.compare(b.pubDate, a.pubDate));
        return out;
    }

    List<Unit> searchUnits(String keyword, Integer lcid) {
        List<Unit> out = new ArrayList<>();
        for (Unit u : units.values()) {
            if ((lcid == null || u.issue.brand.lcid == lcid)
                    && (contains(u.title, keyword) || contains(u.issue.brand.name, keyword))) out.add(u);
        }
        out.sort((a, b) -> Long.compare(b.issue.pubDate, a.issue.pubDate));
        return out;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    List<Brand> brands(int lcid) {
        List<Brand> l = brandsByLcid.get(lcid);
        return l == null ? Collections.<Brand>emptyList() : l;
    }
}
