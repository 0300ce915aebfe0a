/*
 * Answers the app's JSON API for news, magazines, travel books, sign-in and each user's
 * favourites, history, follows and reading positions, building every answer from the in-memory
 * Catalog and Users. handle runs route while holding the users lock, turns a thrown Fail into an
 * error envelope, passes Raw answers through bare and maps the NOT_FOUND sentinel to null. route
 * tests paths in a fixed order: public content first, then sign-in, then the prefixes that need a
 * token (handed to mine), then the older bare endpoints. Answers are assembled into Gson trees
 * with obj, list and json, and lists are cut into pages by page.
 */
package com.norbetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The JSON endpoints of ApiService. Every answer is {"errCode":0,"errMsg":"...","data":...};
 * paged data is {"pageTotal":n,"list":[...]} with pgInd counted from 1.
 */
final class Api {

    /**
     * Values sent as errCode: handle uses OK for every successful answer, and each failure path
     * throws Fail carrying one of the others.
     */
    static final int OK = 0, TOKEN_EXPIRED = 100002, BAD_PARAM = 100011, BAD_PASSWORD = 100012,
            BAD_SMS = 100013, NOT_VERIFIED = 300001, BAD_CODE = 300002, NO_DATA = 402001;
    /**
     * Sent with TOKEN_EXPIRED whenever user finds no account for the request's token.
     */
    static final String MSG_TOKEN = "登錄已過期，請重新登錄";

    /** One parsed request: path without the leading "/", query (and form) parameters, headers. */
    static final class Req {
        /**
         * path has no leading "/", and base is joined directly to relative asset paths such as
         * "img/avatar/...", so base must already end with the separator; token is looked up in
         * Users, and lcid feeds lcid().
         */
        String method, path, base, token, lcid;
        Map<String, String> params;

        /**
         * A missing parameter reads as "" rather than null, and values are trimmed, so callers can
         * test isEmpty or call matches without a null check.
         */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /**
         * Parses the trimmed value; missing, empty, non-numeric or out-of-int-range input such as
         * "abc" or "99999999999" all give def.
         */
        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Tail of the path after prefix, or null when the path does not start with it. */
        String after(String prefix) {
            return path.startsWith(prefix) ? path.substring(prefix.length()) : null;
        }
    }

    /** A failed call: answered as errCode/errMsg without data. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            // Records no cause, no suppressed exceptions and no stack trace, so throwing it for an
            // ordinary error answer is cheap; the message becomes errMsg.
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final Catalog cat;
    /**
     * Also serves as the monitor that handle locks around every route.
     */
    private final Users users;

    Api(Catalog cat, Users users) {
        this.cat = cat;
        this.users = users;
    }

    /** Answers a request under /api/; returns the envelope, or null for an unknown path. */
    JsonElement handle(Req r) {
        Object data;
        try {
            // Serialises all routing on the users object, so the per-user lists and maps that
            // routes change are touched by one request at a time.
            synchronized (users) {
                data = route(r);
            }
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
        // NOT_FOUND is compared by identity, so no real answer can be mistaken for it; the caller
        // decides how to answer an unknown path.
        if (data == NOT_FOUND) return null;
        if (data instanceof Raw) return ((Raw) data).json;
        // NONE is JsonNull, not Java null, so envelope still adds a data member holding JSON null;
        // a route returning Java null gets an envelope with no data member.
        return envelope(OK, "成功", data);
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        if (data != null) o.add("data", json(data));
        return o;
    }

    /** Answers of the older /api/ endpoints, which are bare JSON without the envelope. */
    static final class Raw {
        final JsonElement json;

        Raw(JsonElement json) { this.json = json; }
    }

    /**
     * NOT_FOUND is a private sentinel that only route and mine return; NONE is the data of calls
     * that answer nothing.
     */
    private static final Object NOT_FOUND = new Object(), NONE = JsonNull.INSTANCE;

    private Object route(Req r) {
        String p = r.path, t;
        // ---- system
        if (p.equals("api/v2/sys/getVersion")) return cat.app.get("version");
        if (p.equals("api/v2/sys/product")) return skuDetail(r);
        // ---- news
        if (p.equals("api/v2/express/news")) return newsList(r);
        if ((t = r.after("api/v2/express/news/detail/")) != null) return newsDetail(r, t);
        // Answers 1 or 0 as data; an unknown or missing token reads as not favourited instead of
        // failing.
        if ((t = r.after("api/v2/express/newsFavor/")) != null) {
            Users.User u = optionalUser(r);
            return u != null && u.newsFavor.contains(t) ? 1 : 0;
        }
        if (p.equals("api/v2/express/news/history")) {
            Users.User u = optionalUser(r);
            // The id is looked up before the user is checked, so an unknown newsUnitId fails with
            // NO_DATA even for anonymous callers, and the stored id is the catalogue's own.
            if (u != null) Users.touch(u.newsHistory, news(r.p("newsUnitId")).id);
            return NONE;
        }
        if (p.equals("api/v2/express/search")) return search(r);
        // ---- magazines
        if (p.equals("api/v2/magz/brand")) return brandList(r);
        if ((t = r.after("api/v2/magz/brands/")) != null) return review(r, t);
        // Must stay ahead of the "api/v2/magz/issue/" test: for "api/v2/magz/issue/favor/7" that
        // prefix would match too and hand "favor/7" to issueLite.
        if ((t = r.after("api/v2/magz/issue/favor/")) != null) {
            Users.User u = optionalUser(r);
            return u != null && u.magFavor.contains("i:" + t) ? 1 : 0;
        }
        if ((t = r.after("api/v2/magz/issue/")) != null) return issueLite(r, t);
        if ((t = r.after("api/v2/magz/chapter/")) != null) return chapter(r, t);
        // ---- travel
        if (p.equals("api/v2/tour/brands")) return travelBooks(r);
        if ((t = r.after("api/v2/tour/catalogue/")) != null) return catalogue(r, t);
        if ((t = r.after("api/v2/tour/detail/")) != null) return travelDetail(r, t);
        // ---- login
        if (p.equals("api/v2/user/reg/sms")) return sendSms(r);
        if (p.equals("api/v2/user/reg/mobile")) return phoneLogin(r);
        if (p.equals("api/v2/user/reg/email")) return emailLogin(r);
        if (p.equals("api/v2/user/auth")) return authLogin(r);
        // This endpoint always fails with BAD_CODE, whatever was sent.
        if (p.equals("api/v2/user/reg/scan")) throw new Fail(BAD_CODE, "二維碼無效，無法註冊或啟用");
        // ---- everything below needs a valid token
        if (p.startsWith("api/v2/user/") || p.startsWith("api/v2/mine/") || p.startsWith("api/v2/pay/")) {
            return mine(r, user(r));
        }
        // ---- the older endpoints (bare JSON)
        if (p.equals("api/Lcid")) return new Raw(cat.app.get("lcids"));
        if (p.equals("api/Category")) return new Raw(new JsonArray());
        if (p.equals("api/PaperCover")) return new Raw(paperCovers(r));
        // Any path under this prefix is accepted and answered with an empty object.
        if (p.startsWith("api/Log/")) return new Raw(new JsonObject());
        return NOT_FOUND;
    }

    /**
     * Exact paths are matched by the switch first; the ones that carry an id in the path are tried
     * afterwards by prefix, and anything else is NOT_FOUND.
     */
    private Object mine(Req r, Users.User u) {
        String p = r.path, t;
        switch (p) {
            case "api/v2/user/info": return userBean(r, u, r.token);
            // The user was resolved from this token before the call, so its ending is already
            // checked.
            case "api/v2/user/exit": users.endToken(r.token); return NONE;
            case "api/v2/pay/google/receipt":
                throw new Fail(NOT_VERIFIED, "購買未驗證：伺服器無法向 Google Play 核實此收據，會員等級未變更");
            case "api/v2/pay/ent/scan": throw new Fail(BAD_CODE, "啟用碼無效，無法開通企業會員");
            // news favourites and history
            case "api/v2/mine/news/sub": Users.touch(u.newsFavor, news(r.p("newsUnitId")).id); return NONE;
            // Ids are removed as given without a catalogue check; absent ids are ignored.
            case "api/v2/mine/news/unsub": u.newsFavor.removeAll(ids(r.p("newsUnitIds"))); return NONE;
            // Pages over the stored ids in list order and rebuilds each item from the catalogue.
            case "api/v2/mine/news/getsub": return page(r, u.newsFavor, id -> newsItem(r, cat.news.get(id)));
            case "api/v2/mine/readhist/news": return page(r, u.newsHistory, id -> newsItem(r, cat.news.get(id)));
            case "api/v2/mine/delhist/news": u.newsHistory.removeAll(ids(r.p("newsUnitIdList"))); return NONE;
            // magazine favourites and history
            case "api/v2/mine/magz/sub": Users.touch(u.magFavor, "u:" + unit(r.p("mnId")).mnId); return NONE;
            case "api/v2/mine/magz/issue/favor":
                Users.touch(u.magFavor, "i:" + issue(r.p("issueId")).id);
                return NONE;
            // magKeys turns the request's id list into prefixed keys, so one call can drop
            // articles and whole issues.
            case "api/v2/mine/magz/unsub": u.magFavor.removeAll(magKeys(r.p("mnId"))); return NONE;
            case "api/v2/mine/magz/getsub": return page(r, u.magFavor, k -> magItem(r, u, k));
            case "api/v2/mine/readhist/magz": return page(r, u.magHistory, k -> magItem(r, u, k));
            case "api/v2/mine/delhist/magz": u.magHistory.removeAll(magKeys(r.p("mnUnitIdList"))); return NONE;
            // type picks which lists clear empties; see clear.
            case "api/v2/mine/clearAll": clear(r, u.newsFavor, u.magFavor); return NONE;
            case "api/v2/mine/history/clearAll": clear(r, u.newsHistory, u.magHistory); return NONE;
            // follows
            case "api/v2/mine/brand/focus":
                // Unlike unsubscribing, following checks the code and fails with NO_DATA for a
                // brand the catalogue lacks.
                Catalog.Brand b = cat.brands.get(r.p("brandCode"));
                if (b == null) throw new Fail(NO_DATA, "找不到這個雜誌品牌");
                Users.touch(u.focus, b.code);
                return NONE;
            // Falls out of the switch to the prefix routes below.
            default:
        }
        if ((t = r.after("api/v2/mine/brand/focus/delete/")) != null) {
            // No existence check: removing a code that was never followed still answers success.
            u.focus.remove(t);
            return NONE;
        }
        if ((t = r.after("api/v2/mine/magz/pos/add/")) != null) {
            // Arguments are evaluated left to right, so an unknown issue fails with NO_DATA before
            // a bad pageNo is reported; the position is stored under the catalogue's issue id.
            u.issuePos.put(issue(t).id, pageNo(r));
            return NONE;
        }
        if ((t = r.after("api/v2/mine/magz/pos/get/")) != null) {
            Integer n = u.issuePos.get(issue(t).id);
            // The page number goes out as a string, "0" when none is stored, e.g. {"pageNo":"3"}.
            return obj("pageNo", String.valueOf(n == null ? 0 : n));
        }
        if ((t = r.after("api/v2/mine/tour/pos/add/")) != null) {
            // Only the write exists here; the stored book position is read back as lastPageNo by
            // travelBooks and travelDetail.
            u.bookPos.put(book(t).id, pageNo(r));
            return NONE;
        }
        return NOT_FOUND;
    }

    // ------------------------------------------------------------------ users

    private Users.User user(Req r) {
        Users.User u = users.byToken(r.token);
        if (u == null) throw new Fail(TOKEN_EXPIRED, MSG_TOKEN);
        return u;
    }

    /** Content endpoints personalise for a known token and answer anonymously otherwise. */
    private Users.User optionalUser(Req r) {
        // An unknown or missing token is treated as anonymous rather than as an error.
        return users.byToken(r.token);
    }

    private Object sendSms(Req r) {
        String mobile = r.p("mobile");
        // Digits only, six to fifteen of them: spaces, "+" or dashes are refused with BAD_PARAM.
        if (!mobile.matches("[0-9]{6,15}")) throw new Fail(BAD_PARAM, "請輸入正確的手機號碼");
        String code = users.issueSms(mobile);
        // The code only reaches standard output here, prefixed by stateCode as the country code.
        System.out.println("[SMS] +" + r.p("stateCode") + " " + mobile + "：您的驗證碼是 " + code + "，10 分鐘內有效");
        return NONE;
    }

    private Object phoneLogin(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("[0-9]{6,15}")) throw new Fail(BAD_PARAM, "請輸入正確的手機號碼");
        // useSms decides whether the code matches this number.
        if (!users.useSms(mobile, r.p("sms"))) throw new Fail(BAD_SMS, "驗證碼錯誤或已過期");
        // Keeps the first three and last two digits, e.g. "0912345678" gives "091****78"; the
        // six-digit minimum keeps both substrings in range ("123456" gives "123****56").
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 2);
        // The account key is the full number, so the masked form is only the nickname.
        return login(r, users.account("mobile:" + mobile, masked));
    }

    private Object emailLogin(Req r) {
        // The email is lowercased so case variants share one account, while the password is read
        // untrimmed so spaces stay part of it.
        String email = r.p("email").toLowerCase(), pass = rawParam(r, "passwd");
        // Requires one "@" and a dot after it, with no whitespace anywhere.
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || pass.isEmpty()) {
            throw new Fail(BAD_PARAM, "請輸入正確的電子郵件與密碼");
        }
        Users.User u = users.existing("email:" + email);
        if (u == null) {
            u = users.account("email:" + email, email.substring(0, email.indexOf('@')));
            u.passwordHash = Users.hash(pass);   // first use registers
        } else if (!Users.hash(pass).equals(u.passwordHash)) {
            throw new Fail(BAD_PASSWORD, "電子郵件或密碼錯誤");
        }
        return login(r, u);
    }

    private Object authLogin(Req r) {
        String authId = r.p("authId"), code = r.p("authCode");
        if (authId.isEmpty() || code.isEmpty()) throw new Fail(BAD_PARAM, "第三方登入資料不完整");
        String nick = r.p("nickName");
        // The key includes authType (0 when missing or non-numeric), so the same authId under two
        // types makes two accounts.
        Users.User u = users.account("auth:" + r.i("authType", 0) + ":" + authId,
                nick.isEmpty() ? "讀者" + authId.substring(Math.max(0, authId.length() - 4)) : nick);
        // A non-empty headUrl replaces the stored avatar on every login.
        if (!r.p("headUrl").isEmpty()) u.headIcon = r.p("headUrl");
        return login(r, u);
    }

    private static String rawParam(Req r, String name) {
        String v = r.params.get(name);
        return v == null ? "" : v;      // passwords are not trimmed
    }

    private Object login(Req r, Users.User u) {
        // Each login issues a new token for the account.
        return userBean(r, u, users.newToken(u));
    }

    /** UserBean: {"userData": {token, level, msgType, msg, headIcon, nickName, levelType, buyType, payExpireDate}}. */
    private static JsonObject userBean(Req r, Users.User u, String token) {
        // Without a stored avatar the URL is derived from the account id, e.g. base +
        // "img/avatar/<id>.png".
        String head = u.headIcon != null ? u.headIcon : r.base + "img/avatar/" + u.id + ".png";
        return obj("userData", obj("token", token, "level", u.level, "msgType", u.msgType, "msg", "",
                "headIcon", head, "nickName", u.nickName, "levelType", "", "buyType", "", "payExpireDate", 0));
    }

    // ------------------------------------------------------------------ news

    private Object newsList(Req r) {
        // A missing or blank lcid means 1028; a malformed one becomes -1 and, if no list exists
        // under that value, the answer is an empty page.
        List<Catalog.News> list = cat.newsByLcid.get(lcid(r, 1028));
        // "timing" asks for a stable snapshot while paging; this catalogue never changes, so it is not needed.
        return page(r, list == null ? new ArrayList<Catalog.News>() : list, n -> newsItem(r, n));
    }

    private Object newsDetail(Req r, String id) {
        Catalog.News n = news(id);
        Users.User u = optionalUser(r);
        // Opening a detail counts as reading: a known user's history is updated before the answer
        // is built.
        if (u != null) Users.touch(u.newsHistory, n.id);
        JsonObject o = newsItem(r, n);   // NewsUnit reads a subset of these keys plus the three below
        o.addProperty("htmlContext", Pages.article(cat, n, r.base));
        o.addProperty("isCollect", u != null && u.newsFavor.contains(n.id) ? 1 : 0);
        o.addProperty("shareLinkPrefix", r.base + "share/news");
        return o;
    }

    /** HotSpot.ListBean. pubDate is Unix seconds as a string of digits; tagInfo 1001 = pinned. */
    private JsonObject newsItem(Req r, Catalog.News n) {
        // pubDate and sourceId-based fields are sent as strings, and the same logo path is used
        // for both newsLogoImg and shareImageLogo; video and audio lists are always empty.
        return obj("newsUnitId", n.id, "lcid", n.lcid, "newsId", n.sourceId, "newsName", n.source,
                "newsLogoImg", r.base + logo(n), "pubDate", String.valueOf(n.pubDate), "newsTitle", n.title,
                "tagInfo", n.pinned ? 1001 : 0, "styleType", n.style, "newsImages", urls(r, n.images),
                "newsVideos", new JsonArray(), "newsAudios", new JsonArray(), "sourceType", n.sourceType,
                "sourceUrl", r.base + "news/source/" + n.id, "shareImageLogo", r.base + logo(n));
    }

    static String logo(Catalog.News n) {
        return "img/news/logo/" + n.sourceId + ".png";
    }

    private Catalog.News news(String id) {
        Catalog.News n = cat.news.get(id);
        if (n == null) throw new Fail(NO_DATA, "找不到這則新聞");
        return n;
    }

    private Object search(Req r) {
        String kw = r.p("keywords"), type = r.p("type");
        // A channelId of 0, negative or non-numeric gives null, which is what the catalogue
        // searches receive when no channel was asked for.
        Integer channel = r.i("channelId", 0) > 0 ? r.i("channelId", 0) : null;
        // Only "magz" searches articles; any other type, including none, searches news.
        if (type.equals("magz")) {
            // Empty keywords give an empty page without calling the catalogue search.
            List<Catalog.Unit> hits = kw.isEmpty() ? new ArrayList<Catalog.Unit>() : cat.searchUnits(kw, channel);
            Users.User u = optionalUser(r);
            return page(r, hits, x -> unitItem(r, u, x, 1));
        }
        List<Catalog.News> hits = kw.isEmpty() ? new ArrayList<Catalog.News>() : cat.searchNews(kw, channel);
        return page(r, hits, n -> newsItem(r, n));
    }

    private JsonArray paperCovers(Req r) {
        JsonArray a = new JsonArray();
        // Reads the language from the LCID parameter, not the request header, with 1028 as the
        // default.
        List<Catalog.News> samples = cat.sourcesByLcid.get(lcidOf(r.p("LCID"), 1028));
        if (samples == null) return a;
        for (Catalog.News n : samples) {
            a.add(obj("NewsID", String.valueOf(n.sourceId), "PaperID", String.valueOf(n.sourceId),
                    "PaperDescription", n.source, "PaperLogoImgUrl", r.base + logo(n), "Bewrite", n.source + "每日新聞",
                    "Enabled", true, "SourcePubDate", String.valueOf(n.pubDate)));
        }
        return a;
    }

    // ------------------------------------------------------------------ magazines

    private Object brandList(Req r) {
        Users.User u = optionalUser(r);
        List<Catalog.Brand> all = cat.brands(lcid(r, 1028)), ordered = new ArrayList<>();
        if (u != null) {   // followed brands are pinned to the top, newest follow first
            for (String code : u.focus) {
                // Nested scan keeps the order of u.focus; followed codes not in this language's
                // list are skipped.
                for (Catalog.Brand b : all) if (b.code.equals(code)) ordered.add(b);
            }
        }
        // The remaining brands follow in catalogue order.
        for (Catalog.Brand b : all) if (!ordered.contains(b)) ordered.add(b);
        return page(r, ordered, b -> {
            // Index 0 of a brand's issues is taken as the newest, the same order issueLite's turn
            // arithmetic uses.
            Catalog.Issue last = b.issues.get(0);
            return obj("brandCode", b.code, "magzName", b.name, "lcid", b.lcid, "issuerName", b.issuer,
                    "isFocus", u != null && u.focus.contains(b.code) ? 1 : 0,
                    "lastIssue", list(obj("issueId", last.id, "issueNo", last.issueNo,
                            "pubDate", String.valueOf(last.pubDate), "webpPath", r.base + last.cover())));
        });
    }

    private Object review(Req r, String code) {
        Catalog.Brand b = cat.brands.get(code);
        // An unknown brand code gives an empty page rather than NO_DATA.
        List<Catalog.Issue> list = b == null ? new ArrayList<Catalog.Issue>() : b.issues;
        return page(r, list, i -> obj("issueId", i.id, "issueNo", i.issueNo, "webpPath", r.base + i.cover(),
                "pubDate", i.pubDate));
    }

    /** turn: 0 = this issue, 1 = the next older one, 2 = the next newer one. islast: 1 newest, 2 oldest, 3 only, 0 other. */
    private Object issueLite(Req r, String id) {
        Catalog.Issue is;
        // An empty id with a known brandCode opens that brand's newest issue; an empty id
        // otherwise goes to issue("") and fails with NO_DATA.
        if (id.isEmpty() && cat.brands.containsKey(r.p("brandCode"))) {
            is = cat.brands.get(r.p("brandCode")).issues.get(0);
        } else {
            is = issue(id);
        }
        // Index 0 is the newest, so older means +1: for an issue at index 3, turn 1 gives 4, turn
        // 2 gives 2, and any other turn keeps 3.
        int turn = r.i("turn", 0), at = is.index + (turn == 1 ? 1 : turn == 2 ? -1 : 0);
        List<Catalog.Issue> all = is.brand.issues;
        if (at < 0) throw new Fail(NO_DATA, "已經是最新一期");
        if (at >= all.size()) throw new Fail(NO_DATA, "已經是最早一期");
        is = all.get(at);
        // For five issues, index 0 gives 1, index 4 gives 2 and index 2 gives 0; a brand with one
        // issue always gives 3.
        int islast = all.size() == 1 ? 3 : at == 0 ? 1 : at == all.size() - 1 ? 2 : 0;
        Users.User u = optionalUser(r);
        JsonArray pages = new JsonArray();
        for (Catalog.Unit x : is.units) {
            // Thumbnail files are numbered from 1, so the article at index 0 uses "unit-1".
            String thumb = r.base + is.prefix() + "/unit-" + (x.index + 1);
            pages.add(obj("mnId", x.mnId, "uType", x.uType, "title", x.title, "videos", new JsonArray(),
                    "thumbImage", list(thumb + ".jpg"), "thumbWebpImg", list(thumb + ".webp")));
        }
        return obj("issueId", is.id, "issueNo", is.issueNo, "mgName", is.brand.name, "issuerName", is.brand.issuer,
                "brandCode", is.brand.code, "turnType", is.brand.turnType, "pubDate", is.pubDate,
                "cover", r.base + is.cover(), "webpPath", r.base + is.cover(), "islast", islast, "pageList", pages,
                "urlPrefix", r.base + is.prefix(), "pageTotal", is.pageTotal, "lastPageNo", issuePos(u, is));
    }

    /** IssueUnit: one article; pubDate is a string of digits (Unix seconds). */
    private Object chapter(Req r, String mnId) {
        Catalog.Unit x = unit(mnId);
        Catalog.Issue is = x.issue;
        Users.User u = optionalUser(r);
        // Opening an article records it in the user's magazine history under its "u:" key.
        if (u != null) Users.touch(u.magHistory, "u:" + x.mnId);
        List<String> pages = new ArrayList<>(), webp = new ArrayList<>();
        // start and end are both included, e.g. start 4 and end 6 give three pages, each listed as
        // jpg and webp.
        for (int i = x.start; i <= x.end; i++) {
            pages.add(r.base + is.prefix() + "/" + Catalog.magPageFile(i) + ".jpg");
            webp.add(r.base + is.prefix() + "/" + Catalog.magPageFile(i) + ".webp");
        }
        String thumb = r.base + is.prefix() + "/unit-" + (x.index + 1);
        return obj("mnId", x.mnId, "issueId", is.id, "brandCode", is.brand.code, "title", x.title,
                "issueNo", is.issueNo, "mgName", is.brand.name, "pubDate", String.valueOf(is.pubDate),
                "isCollect", u != null && u.magFavor.contains("u:" + x.mnId) ? 1 : 0, "pages", pages,
                "pagesWebp", webp, "turnType", is.brand.turnType, "thumbImage", list(thumb + ".jpg"),
                "thumbWebpImg", list(thumb + ".webp"), "htmlContent", Pages.unitHtml(cat, x, r.base),
                "sharePrefix", r.base + "share/magazine");
    }

    /** IssueCollect.ListBean for a favourite or history key ("u:" + mnId or "i:" + issueId). */
    private JsonObject magItem(Req r, Users.User u, String key) {
        // collectType tells the app the kind: 1 for an article key, 2 for a whole-issue key.
        if (key.startsWith("u:")) return unitItem(r, u, cat.units.get(key.substring(2)), 1);
        // Any key not starting with "u:" is read as an issue id after its two-character prefix.
        Catalog.Issue is = cat.issues.get(key.substring(2));
        return issueFields(r, u, is, is.title(), r.base + is.cover(), 2);
    }

    private JsonObject unitItem(Req r, Users.User u, Catalog.Unit x, int collectType) {
        // The thumbnail is the article's own image, numbered from 1 like the unit files in
        // issueLite.
        JsonObject o = issueFields(r, u, x.issue, x.title, r.base + x.issue.prefix() + "/unit-" + (x.index + 1) + ".jpg", collectType);
        o.addProperty("mnId", x.mnId);
        return o;
    }

    private JsonObject issueFields(Req r, Users.User u, Catalog.Issue is, String title, String thumb, int collectType) {
        return obj("lcid", is.brand.lcid, "brandcode", is.brand.code, "mgName", is.brand.name, "issueId", is.id,
                "issueNo", is.issueNo, "title", title, "pubDate", is.pubDate, "thumbImage", list(thumb),
                "webpPath", r.base + is.cover(), "urlPrefix", r.base + is.prefix(), "pageTotal", is.pageTotal,
                "turnType", is.brand.turnType, "lastPageNo", issuePos(u, is), "collectType", collectType);
    }

    private static int issuePos(Users.User u, Catalog.Issue is) {
        // Anonymous callers and unread issues both give 0.
        Integer n = u == null ? null : u.issuePos.get(is.id);
        return n == null ? 0 : n;
    }

    private Catalog.Issue issue(String id) {
        Catalog.Issue is = cat.issues.get(id);
        if (is == null) throw new Fail(NO_DATA, "找不到這一期雜誌");
        return is;
    }

    private Catalog.Unit unit(String mnId) {
        Catalog.Unit x = cat.units.get(mnId);
        if (x == null) throw new Fail(NO_DATA, "找不到這篇文章");
        return x;
    }

    private Object skuDetail(Req r) {
        JsonObject p = cat.app.getAsJsonObject("product");
        JsonObject item = obj("price", p.get("price").getAsString(), "productionId", p.get("productionId").getAsString(),
                "productName", p.get("productName").getAsString(),
                "productDesc", r.base + p.get("productDesc").getAsString().substring(1));
        return obj("list", list(item));
    }

    // ------------------------------------------------------------------ travel

    private Object travelBooks(Req r) {
        Users.User u = optionalUser(r);
        // Only language 5124, which is also the default when no lcid is sent, has travel books;
        // any other value gets an empty page.
        List<Catalog.Book> list = lcid(r, 5124) == 5124 ? cat.books : new ArrayList<Catalog.Book>();
        return page(r, list, b -> obj("bookId", b.id, "bookName", b.name, "bookLang", "zh-TW", "turnType", "1",
                "publishingHouse", b.house, "urlPrefix", r.base + b.prefix(), "lastPageNo", bookPos(u, b),
                "publishingAddress", b.address, "publishingDate", b.date, "totalPageNo", b.totalPages,
                "coverPath", r.base + b.prefix() + "/001.webp"));
    }

    /** TravelMeta: the whole contents tree in one answer (the reader asks once, for page 1 of 10, and shows it all). */
    private Object catalogue(Req r, String id) {
        Catalog.Book b = book(id);
        JsonArray list = new JsonArray();
        for (Catalog.Heading h : b.chapters) list.add(heading(h));
        // pageTotal is always 1 and pgInd is ignored, since the whole tree is in this one answer.
        return obj("pageTotal", 1, "list", list);
    }

    private static JsonObject heading(Catalog.Heading h) {
        JsonArray kids = new JsonArray();
        // Recurses into each child, so the answer's depth follows the catalogue's heading tree.
        for (Catalog.Heading c : h.children) kids.add(heading(c));
        return obj("headingName", h.name, "level", h.level, "pageNo", h.pageNo, "childnode", kids);
    }

    /** TravelMetaData: the book's reading data plus a page of its entries (start..end, 1-based pages). */
    private Object travelDetail(Req r, String id) {
        Catalog.Book b = book(id);
        // The page object from page is extended with the book's own fields, so pageTotal and list
        // sit beside bookId and the rest.
        JsonObject o = page(r, b.entries, e -> obj("headingName", e.name, "start", e.pageNo,
                "end", e.end, "thumbImage", r.base + b.prefix() + "/" + Catalog.pad3(e.pageNo) + ".webp"));
        o.addProperty("bookId", b.id);
        o.addProperty("bookName", b.name);
        o.addProperty("urlPrefix", r.base + b.prefix());
        o.addProperty("coverPath", r.base + b.prefix() + "/001.webp");
        o.addProperty("totalPageNo", b.totalPages);
        o.addProperty("lastPageNo", bookPos(optionalUser(r), b));
        o.addProperty("turnType", 1);
        return o;
    }

    private static int bookPos(Users.User u, Catalog.Book b) {
        Integer n = u == null ? null : u.bookPos.get(b.id);
        return n == null ? 0 : n;
    }

    private Catalog.Book book(String id) {
        // At most nine digits keeps parseInt from overflowing (999999999 is below the int limit);
        // any other id fails with NO_DATA.
        Catalog.Book b = id.matches("[0-9]{1,9}") ? cat.book(Integer.parseInt(id)) : null;
        if (b == null) throw new Fail(NO_DATA, "找不到這本旅遊書");
        return b;
    }

    // ------------------------------------------------------------------ helpers

    private static int pageNo(Req r) {
        // Missing or non-numeric pageNo becomes -1 and is refused; 0 is accepted.
        int n = r.i("pageNo", -1);
        if (n < 0) throw new Fail(BAD_PARAM, "頁碼不正確");
        return n;
    }

    private static int lcid(Req r, int def) {
        return lcidOf(r.lcid, def);
    }

    private static int lcidOf(String s, int def) {
        try {
            // A null or blank value gives def.
            return s == null || s.trim().isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // A malformed value gives -1 rather than def, e.g. "zh" gives -1 while "" gives 1028
            // for newsList.
            return -1;
        }
    }

    /** Splits an id list joined by "," (the app also leaves a trailing ","). */
    static Set<String> ids(String joined) {
        Set<String> out = new HashSet<>();
        // Also splits on "|", trims each piece, drops blanks and collapses duplicates, e.g. "a,
        // b,,a," gives {a, b}.
        for (String s : joined.split("[,|]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** "mn1,mn2,|issue1,issue2," → article keys before "|", whole-issue keys after it; without "|" both kinds match. */
    static Set<String> magKeys(String joined) {
        Set<String> out = new HashSet<>();
        int bar = joined.indexOf('|');
        // E.g. "m1,|i9" gives {"u:m1", "i:i9"}, while "7" with no bar gives both "u:7" and "i:7".
        for (String id : ids(bar < 0 ? joined : joined.substring(0, bar))) out.add("u:" + id);
        for (String id : ids(bar < 0 ? joined : joined.substring(bar + 1))) out.add("i:" + id);
        return out;
    }

    /** type 1 = news, 2 = magazines, 0 = both. */
    private static void clear(Req r, List<String> news, List<String> mags) {
        int type = r.i("type", -1);
        // A missing or non-numeric type reads as -1 and is refused.
        if (type < 0 || type > 2) throw new Fail(BAD_PARAM, "type 只能是 0、1 或 2");
        // E.g. type 1 clears only news (1 != 2) and keeps magazines (1 == 1), and type 0 clears
        // both.
        if (type != 2) news.clear();
        if (type != 1) mags.clear();
    }

    private static <T> JsonObject page(Req r, List<T> all, Function<T, JsonElement> item) {
        // pgLen is clamped to 1..100 with 20 by default, and pgInd is at least 1.
        int len = Math.max(1, Math.min(100, r.i("pgLen", 20))), ind = Math.max(1, r.i("pgInd", 1));
        JsonArray list = new JsonArray();
        // E.g. 45 items with pgLen 20 and pgInd 3 give indices 40 to 44; a page past the end gives
        // an empty list.
        for (int i = (ind - 1) * len; i < Math.min(all.size(), ind * len); i++) list.add(item.apply(all.get(i)));
        // Rounds up: 45 items at 20 per page give (45 + 19) / 20 = 3, and an empty list gives 0.
        return obj("pageTotal", (all.size() + len - 1) / len, "list", list);
    }

    private static List<String> urls(Req r, List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(r.base + p);
        return out;
    }

    static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(json(o));
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Keys at even positions must be Strings and the count must be even, or the cast or the
        // index fails; a repeated key replaces the earlier value.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        // JsonElement is tested before Collection, so a JsonArray is passed through unchanged.
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(json(o));
            return a;
        }
        // Strings and every other type become JSON strings through String.valueOf.
        return new JsonPrimitive(String.valueOf(v));
    }
}
