/*
 * Stands in for the app's backend (AppConfig.API_URL, http://app.cbapp-service.example/cbapp/) and for the
 * image, media and page hosts its data points at (img., media. and www.cbapp-service.example). The app
 * reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so requests arrive in absolute form and the
 * host picks what answers. Its starting content is stubs/server/cbapp-data.json (read relative to the
 * working directory, or from the path in -Dcbapp.data); all changes are kept in memory. It listens on
 * loopback only.
 */
package com.cb.target.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every API call runs inside synchronized(this), and the media, page, phoneCode and publishVersion
 * methods are synchronized, so the JSON tree, token map, code map, file map and id counter are
 * touched by one handler thread at a time.
 */
public class CbappServer {

    /**
     * Prefixes of URLs handed out in replies; because the app routes through this server as a
     * proxy, those URLs come back here and are answered by the image and page branches of
     * exchange.
     */
    static final String IMG = "http://img.cbapp-service.example/";
    static final String WWW = "http://www.cbapp-service.example/";
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject db;
    /**
     * These are the arrays held inside db, not copies, so adding to or removing from them changes
     * the parsed tree itself.
     */
    private final JsonArray members, menus, news, newsComments, searchWords, posts, voices, videos, messages;
    private final JsonArray feedback = new JsonArray();
    /**
     * A token stays valid until logout removes it; a new login adds another token without dropping
     * the old one, so one member can hold several at once.
     */
    private final Map<String, String> tokens = new HashMap<>();     // token -> memberId
    /**
     * Only the latest code per phone is kept: getPhoneCode overwrites it, and a successful
     * register or resetPassword removes it.
     */
    private final Map<String, String> phoneCodes = new HashMap<>(); // phone -> code issued
    /**
     * Keys join host and path, such as the image host followed by /up/1005.png; media(host, path)
     * also stores its generated PNG and WAV bytes here, so each is made once.
     */
    private final Map<String, byte[]> files = new HashMap<>();      // host + path -> bytes (uploads, made media)
    private final SecureRandom random = new SecureRandom();
    /**
     * Shared counter for new ids of members, invite codes, posts, comments and uploads; next()
     * pre-increments, so the first id issued is 1001.
     */
    private int seq = 1000;

    /** Starts it on 127.0.0.1:port (0 = a free port) with the content of the data file. */
    public static CbappServer start(int port) throws IOException {
        File data = new File(System.getProperty("cbapp.data", "stubs/server/cbapp-data.json"));
        // The whole file is read as UTF-8 before anything binds, so a missing or unreadable file
        // throws IOException and no server is started.
        return new CbappServer(port, new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        // With no argument the port is 0 and the system picks one; port() reports the number
        // actually bound.
        CbappServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cbapp server on 127.0.0.1 port " + server.port());
    }

    private CbappServer(int port, String json) throws IOException {
        db = JsonParser.parseString(json).getAsJsonObject();
        members = db.getAsJsonArray("members");
        menus = db.getAsJsonArray("menus");
        news = db.getAsJsonArray("news");
        newsComments = db.getAsJsonArray("newsComments");
        searchWords = db.getAsJsonArray("searchWords");
        posts = db.getAsJsonArray("posts");
        voices = db.getAsJsonArray("voices");
        videos = db.getAsJsonArray("videos");
        messages = db.getAsJsonArray("messages");
        // Bound to the loopback address; a backlog of 0 asks for the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One context for "/" sends every request, whatever its host or path, to exchange, which
        // does all routing itself.
        http.createContext("/", this::exchange);
        // Handler threads are made as needed and marked daemon, so they do not by themselves keep
        // the JVM running.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cbapp-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 closes at once without waiting for exchanges still in progress.
        http.stop(0);
    }

    /** The last phone code issued to a phone (the one the console shows), or null. */
    public synchronized String phoneCode(String phone) {
        // Synchronized so it reads the map under the same lock the API handlers write it with.
        return phoneCodes.get(phone);
    }

    /** Publishes a new app version (what app/newversion answers); its apk is served at the path answered. */
    public synchronized void publishVersion(int version, String versionName, byte[] apk) {
        // Example: version 7 gives /app/cbapp-7.apk, stored under the media host so exchange
        // serves it from files.
        String path = "/app/cbapp-" + version + ".apk";
        files.put("media.cbapp-service.example" + path, apk);
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("versionName", versionName);
        v.addProperty("path", "http://media.cbapp-service.example" + path);
        // Replaces any earlier version object; app/newversion answers ok(db.get("version")), whose
        // data is null until a version is published or the data file holds one.
        db.add("version", v);
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // A proxied request carries an absolute URI, so the host comes from it; otherwise the
            // Host header is used with any :port cut off, and with neither the text "null" falls
            // through to the API branch.
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = uri.getPath();
            // The body is read in full before routing; the media and page branches ignore it.
            byte[] body = ex.getRequestBody().readAllBytes();
            if (host.startsWith("img.") || host.startsWith("media.")) {
                byte[] bytes = media(host, path);
                // The content type is chosen only by the path's ending: .wav is audio, .jpg is
                // JPEG, and every other path is labelled PNG.
                String type = path.endsWith(".wav") ? "audio/wav" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
                send(ex, bytes == null ? 404 : 200, bytes == null ? "text/plain" : type, bytes == null ? "not found".getBytes() : bytes);
            } else if (host.startsWith("www.")) {
                String html = page(path);
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply;
                // The handler's reads and writes of the shared state finish before another
                // request's start; JSON encoding and sending happen after the lock is released.
                synchronized (this) {
                    reply = api(ex, path, body);
                }
                // API replies that complete are sent with HTTP 200; success or failure travels in
                // the body's status field (200, 100, 404 or 500).
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A zero-length array makes the JDK server use chunked encoding instead of a fixed length;
        // close ends the exchange once the body is written.
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Map<String, Object> api(HttpExchange ex, String path, byte[] body) {
        // Paths with and without the /cbapp prefix reach the same routes, e.g.
        // /cbapp/mobiler/login/index becomes /mobiler/login/index.
        String route = path.startsWith("/cbapp/") ? path.substring("/cbapp".length()) : path;
        // String.valueOf turns a missing header into the text "null", so the startsWith checks
        // below fail instead of throwing.
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // Only multipart bodies give parts; doEdit and posts/doSave answer a format error when
        // parts is null.
        List<Part> parts = contentType.startsWith("multipart/") ? multipart(contentType, body) : null;
        String form = contentType.startsWith("application/x-www-form-urlencoded") ? new String(body, StandardCharsets.UTF_8) : null;
        // A body that is neither multipart nor a form is parsed as a JSON object; an empty body
        // gives an empty object, and text that is not a JSON object throws and becomes a 500.
        JsonObject q = parts == null && form == null && body.length > 0
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        // Query pairs are added after the JSON body and form pairs after the query, so a later
        // source overrides an earlier one: ?currentPage=2 with form currentPage=3 leaves 3.
        for (String raw : new String[] {ex.getRequestURI().getRawQuery(), form}) {
            if (raw == null) continue;
            for (String pair : raw.split("&")) {
                // The limit of 2 keeps any further = inside the value; a pair without = gets the
                // empty string as its value.
                String[] kv = pair.split("=", 2);
                q.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        String token = ex.getRequestHeaders().getFirst("token");
        // An unknown or absent token only leaves me null here; the first switch serves routes open
        // to guests, and membership is demanded only after it.
        JsonObject me = token == null ? null : find(members, "memberId", tokens.get(token));
        switch (route) {
            case "/mobiler/login/index": return login(q);
            // data is 1 when the phone already belongs to a member and 0 when it is free.
            case "/mobiler/member/checkPhone": return ok(find(members, "phone", s(q, "phone")) == null ? 0 : 1);
            case "/mobiler/member/getPhoneCode": return phoneCode(q);
            case "/mobiler/member/addMember": return register(q);
            case "/mobiler/member/resetPassword": return resetPassword(q);
            case "/mobiler/app/newversion": return ok(db.get("version"));
            // The first member of the data, in public form; an empty members array throws and is
            // answered with 500.
            case "/users/sample_user": return ok(publicMember(members.get(0).getAsJsonObject()));
            // Page 1 with Integer.MAX_VALUE as size puts every row on one page, so totalPage is 1,
            // or 0 when there are no rows.
            case "/mobiler/news/menu": return list(menuRows(), 1, Integer.MAX_VALUE);
            // A news item counts as a banner when it has a banner key at all, whatever its value.
            case "/mobiler/news/getHost": return list(newsRows(n -> n.has("banner"), null), 1, Integer.MAX_VALUE);
            case "/mobiler/news/push": return page(newsRows(n -> true, null), q);
            case "/mobiler/news/submenu": return subMenu(q);
            case "/mobiler/news/menuindata": return page(newsRows(n -> inMenu(n, s(q, "dictionaries_ID")), null), q);
            case "/mobiler/news/search": return newsSearch(q);
            case "/mobiler/posts/getHistoricalRecord": return hotWords();
            case "/mobiler/news/getCount": return newsCount(q, me);
            case "/mobiler/comment/commentByNewId": return page(newsCommentRows(s(q, "newsId")), q);
            case "/mobiler/posts/getAll": return postList(q);
            case "/mobiler/posts/getInfo": return postDetail(q);
            // type 2 lists videos and any other value, or none, lists voices; me lets each row say
            // whether this member collected it.
            case "/mobiler/voice/list": return page(mediaRows("2".equals(s(q, "type")) ? videos : voices, v -> true, me), q);
            case "/mobiler/voice/info": return mediaInfo(q, me);
            case "/mobiler/voice/commentlist": return voiceComments(q, me);
            default:
        }
        // From here a member is needed: without a valid token every remaining route, even one that
        // does not exist, answers status 100.
        if (me == null) {
            return fail(100, "请先登录");
        }
        switch (route) {
            // Only the token sent with this call is dropped; other tokens of the same member stay
            // valid.
            case "/mobiler/member/logout": tokens.remove(token); return ok(1);
            case "/mobiler/member/getInfo": return ok(profile(me));
            case "/mobiler/member/doEdit": return editProfile(me, parts);
            case "/mobiler/sysmsg/getMsgNotice": return messageNotice(me);
            case "/mobiler/sysmsg/getList": return messageList(me);
            case "/mobiler/mypage/saveFeedback": return saveFeedback(q, me);
            case "/mobiler/mypage/recommendmember": return list(me.getAsJsonArray("invites"), 1, Integer.MAX_VALUE);
            case "/mobiler/mypage/getMyNews": return page(favorNews(me), q);
            case "/mobiler/mypage/getMyPosts": return myPosts(q, me);
            case "/mobiler/mypage/voicelist": return favorMedia(q, me);
            case "/mobiler/collection/doSave": return collect(find(news, "newsId", s(q, "newsId")), me, true);
            case "/mobiler/collection/doDelete": return collect(find(news, "newsId", s(q, "newsId")), me, false);
            case "/mobiler/comment/doSave": return saveNewsComment(q, me);
            case "/mobiler/comment/doDelete": return deleteOwn(newsComments, "commentId", s(q, "commentId"), me);
            case "/mobiler/posts/doSave": return savePost(parts, me);
            case "/mobiler/posts/doDelete": return deleteOwn(posts, "postsId", s(q, "postsId"), me);
            case "/mobiler/postscomment/doSave": return savePostComment(q, me);
            case "/mobiler/postscomment/doDelete": return deletePostComment(q, me);
            case "/mobiler/voice/savecomment": return saveVoiceComment(q, me);
            case "/mobiler/voice/deletecomment": return deleteVoiceComment(q, me);
            case "/mobiler/voice/savelaud": return laud(q, me, true);
            case "/mobiler/voice/deletelaud": return laud(q, me, false);
            case "/mobiler/voice/savecollent": return collect(media(s(q, "voiceId")), me, true);
            case "/mobiler/voice/deletecollent": return collect(media(s(q, "voiceId")), me, false);
            // An unknown route gives status 404 inside an ordinary HTTP 200 reply.
            default: return fail(404, "no route " + route);
        }
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> login(JsonObject q) {
        JsonObject m = find(members, "phone", s(q, "phone"));
        // The stored passwd must equal the given text exactly; an unknown phone and a wrong
        // password give the same failure.
        if (m == null || !s(m, "passwd").equals(s(q, "passwd"))) {
            return fail(500, "手机号或密码错误");
        }
        Map<String, Object> reply = ok(publicMember(m));
        reply.put("token", newToken(m));
        return reply;
    }

    private Map<String, Object> phoneCode(JsonObject q) {
        String phone = s(q, "phone");
        // Only 11 digits beginning with 1 are accepted, e.g. 13800000000; anything else issues no
        // code.
        if (!phone.matches("1\\d{10}")) {
            return fail(500, "手机号码不正确");
        }
        // Six digits with leading zeros: nextInt(1000000) yields 0 to 999999, so 4217 is sent as
        // 004217.
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(phone, code);
        // The code goes only to the console; phoneCode(phone) returns the same value in-process.
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
        return ok(1);
    }

    private Map<String, Object> register(JsonObject q) {
        String phone = s(q, "phone");
        // A phone already registered is refused before the code is checked.
        if (find(members, "phone", phone) != null) {
            return fail(500, "该手机号码已注册");
        }
        if (!codeMatches(phone, s(q, "phonecode"))) {
            return fail(500, "验证码错误");
        }
        JsonObject invite = null;
        // Every member's invite list is searched and the loop keeps the last unused match; members
        // without an invites array are skipped because find returns null for a null list.
        for (JsonElement m : members) {
            JsonObject i = find(m.getAsJsonObject().getAsJsonArray("invites"), "inviteCode", s(q, "inviteCode"));
            if (i != null && i.get("isUse").getAsInt() == 0) {
                invite = i;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // A missing or already used invite code is a success reply with isOk 2; no member is
        // created and the phone code stays valid.
        if (invite == null) {
            data.put("isOk", 2);
            return ok(data);
        }
        // The invite is marked used and tied to the phone, and the phone code is consumed, before
        // the new member is built.
        invite.addProperty("isUse", 1);
        invite.addProperty("phone", phone);
        phoneCodes.remove(phone);
        JsonObject m = new JsonObject();
        m.addProperty("memberId", next());
        m.addProperty("phone", phone);
        m.addProperty("passwd", s(q, "passwd"));
        // The default name is the word for user followed by the last four digits, e.g. phone
        // 13812345678 gives 用户5678.
        m.addProperty("name", "用户" + phone.substring(phone.length() - 4));
        for (String key : new String[] {"sex", "age", "address", "experience", "love"}) {
            m.addProperty(key, "");
        }
        // The avatar path starts with the hex colour bdbdbd, so media(host, path) draws a solid
        // PNG of that colour on first request.
        m.addProperty("headportrait", IMG + "bdbdbd/head-" + s(m, "memberId") + ".png");
        JsonArray invites = new JsonArray();
        // Three fresh codes of CB plus a counter value follow the member id: on a fresh server
        // memberId 1001 gets CB1002, CB1003 and CB1004.
        for (int i = 0; i < 3; i++) {
            JsonObject code = new JsonObject();
            code.addProperty("inviteCode", "CB" + next());
            code.addProperty("phone", "");
            code.addProperty("isUse", 0);
            invites.add(code);
        }
        m.add("invites", invites);
        members.add(m);
        data.put("isOk", 1);
        data.put("memberId", s(m, "memberId"));
        // Registering also signs the member in by issuing a token.
        data.put("token", newToken(m));
        return ok(data);
    }

    private Map<String, Object> resetPassword(JsonObject q) {
        JsonObject m = find(members, "phone", s(q, "phone"));
        if (m == null) {
            return fail(500, "该手机号码未注册");
        }
        // Same code rule as register; on success the code is consumed and passwd becomes whatever
        // text was sent, the empty string when the key is absent.
        if (!codeMatches(s(q, "phone"), s(q, "phonecode"))) {
            return fail(500, "验证码错误");
        }
        phoneCodes.remove(s(q, "phone"));
        m.addProperty("passwd", s(q, "passwd"));
        return ok(1);
    }

    private boolean codeMatches(String phone, String code) {
        // False when no code was issued for the phone; otherwise the texts must match exactly, so
        // 004217 does not match 4217.
        return phoneCodes.containsKey(phone) && phoneCodes.get(phone).equals(code);
    }

    private String newToken(JsonObject m) {
        // A random UUID without its dashes: 32 hex characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(m, "memberId"));
        return token;
    }

    private static JsonObject publicMember(JsonObject m) {
        // Only these four fields are copied, so passwd and the invite codes are not part of login
        // or sample-user replies.
        return pick(m, "memberId", "name", "headportrait", "phone");
    }

    private static JsonObject profile(JsonObject m) {
        return pick(m, "headportrait", "name", "sex", "age", "address", "experience", "love");
    }

    private Map<String, Object> editProfile(JsonObject me, List<Part> parts) {
        // Profile edits come only as multipart; any other body is refused.
        if (parts == null) {
            return fail(500, "请求格式错误");
        }
        for (Part p : parts) {
            if (p.name.equals("file")) {
                // A file part counts only with a filename and non-empty content; its upload URL on
                // the image host becomes the new avatar.
                if (p.filename != null && p.bytes.length > 0) {
                    me.addProperty("headportrait", upload(p));
                }
            } else if (p.name.matches("sex|address|name|age|experience|love")) {
                me.addProperty(p.name, p.text());
            }
        }
        return ok(1);
    }

    // ---------------------------------------------------------------- messages, feedback

    private List<JsonObject> messagesNewestFirst() {
        List<JsonObject> list = objects(messages);
        // createDate values compare as text; in the yyyy-MM-dd HH:mm form that now() writes, text
        // order is also time order.
        list.sort(Comparator.comparing((JsonObject m) -> s(m, "createDate")).reversed());
        return list;
    }

    private Map<String, Object> messageNotice(JsonObject me) {
        List<JsonObject> list = messagesNewestFirst();
        int unread = 0;
        for (JsonObject m : list) {
            // A message is unread until this member's id is in its readBy list.
            unread += has(m, "readBy", id(me)) ? 0 : 1;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // num is sent as text; title and createDate are those of the newest message, empty when
        // there are none.
        data.put("num", String.valueOf(unread));
        data.put("title", list.isEmpty() ? "" : s(list.get(0), "title"));
        data.put("createDate", list.isEmpty() ? "" : s(list.get(0), "createDate"));
        return ok(data);
    }

    private Map<String, Object> messageList(JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : messagesNewestFirst()) {
            JsonObject r = pick(m, "sysMsgId", "title", "image", "createDate");
            r.addProperty("url", WWW + "msg/" + s(m, "sysMsgId") + ".html");
            // isRead is taken before the mark below, so this reply still shows which messages were
            // new; after it every message counts as read for the member.
            r.addProperty("isRead", has(m, "readBy", id(me)) ? "1" : "0");
            rows.add(r);
            mark(m, "readBy", id(me), true);
        }
        return list(rows, 1, Integer.MAX_VALUE);
    }

    private Map<String, Object> saveFeedback(JsonObject q, JsonObject me) {
        // Content that is empty or only whitespace is refused.
        if (s(q, "content").trim().isEmpty()) {
            return fail(500, "请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("memberId", id(me));
        f.addProperty("content", s(q, "content"));
        f.addProperty("date", now());
        feedback.add(f);
        System.out.println("[feedback from " + id(me) + "] " + s(q, "content"));
        return ok(1);
    }

    // ---------------------------------------------------------------- news

    private List<JsonObject> menuRows() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : objects(menus)) {
            // Only id, name and img go out; the sub-menus are answered by the submenu route.
            rows.add(pick(m, "dictionaries_ID", "name", "img"));
        }
        return rows;
    }

    private Map<String, Object> subMenu(JsonObject q) {
        JsonObject menu = find(menus, "dictionaries_ID", s(q, "dictionaries_ID"));
        // An unknown menu id gives an empty one-page list, not an error.
        return list(menu == null ? new ArrayList<>() : objects(menu.getAsJsonArray("sub")), 1, Integer.MAX_VALUE);
    }

    /** A news item is in a menu when its sub-menu is that menu or one of that menu's sub-menus. */
    private boolean inMenu(JsonObject n, String menuId) {
        JsonObject menu = find(menus, "dictionaries_ID", menuId);
        // Example: if menu 3 holds sub-menus 31 and 32, news filed under 3, 31 or 32 is in menu 3,
        // while news under 4 is not.
        return s(n, "menu").equals(menuId) || menu != null && find(menu.getAsJsonArray("sub"), "dictionaries_ID", s(n, "menu")) != null;
    }

    /** News rows, newest first; extraKey, when given, also carries the collection count (news/search's "num"). */
    private List<JsonObject> newsRows(Predicate<JsonObject> filter, String extraKey) {
        List<JsonObject> list = objects(news);
        // The negated filter removes every item that fails it, leaving the matches; the list is a
        // copy, so news itself is untouched.
        list.removeIf(filter.negate());
        // Newest first by date text; List.sort is stable, so items with the same date keep their
        // stored order.
        list.sort(Comparator.comparing((JsonObject n) -> s(n, "date")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : list) {
            JsonObject r = pick(n, "newsId", "title", "img", "name");
            r.addProperty("url", WWW + "news/" + s(n, "newsId") + ".html");
            // collectionNum counts the member ids in collectedBy, 0 when the key is absent.
            r.addProperty("collectionNum", size(n, "collectedBy"));
            if (extraKey != null) {
                r.addProperty(extraKey, size(n, "collectedBy"));
            }
            rows.add(r);
        }
        return rows;
    }

    /** The member's collected news; each row also names its source as memberName, with its picture as headportrait (FavorAdapter). */
    private List<JsonObject> favorNews(JsonObject me) {
        List<JsonObject> rows = newsRows(n -> has(n, "collectedBy", id(me)), null);
        for (JsonObject r : rows) {
            // Copies the row's source name and image under the keys the collection list reads.
            r.add("memberName", r.get("name"));
            r.add("headportrait", r.get("img"));
        }
        return rows;
    }

    private Map<String, Object> newsSearch(JsonObject q) {
        // Trimmed before counting and matching; an empty text matches every title and is not
        // counted.
        String text = s(q, "searchText").trim();
        countSearch(text);
        // Case-insensitive substring match on the title, so searching News finds a title
        // containing news.
        return page(newsRows(n -> s(n, "title").toLowerCase().contains(text.toLowerCase()), "num"), q);
    }

    private void countSearch(String text) {
        if (text.isEmpty()) {
            return;
        }
        JsonObject w = find(searchWords, "tag", text);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("tag", text);
            w.addProperty("count", 0);
            searchWords.add(w);
        }
        // Each search of a word adds one; a first search creates the entry at 0 and then raises it
        // to 1.
        w.addProperty("count", w.get("count").getAsInt() + 1);
    }

    private Map<String, Object> hotWords() {
        List<JsonObject> words = objects(searchWords);
        // Most searched first, with equal counts in stored order; only the tag is sent, not the
        // count.
        words.sort(Comparator.comparing((JsonObject w) -> w.get("count").getAsInt()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : words) {
            rows.add(pick(w, "tag"));
        }
        return list(rows, 1, Integer.MAX_VALUE);
    }

    private Map<String, Object> newsCount(JsonObject q, JsonObject me) {
        JsonObject n = find(news, "newsId", s(q, "newsId"));
        if (n == null) {
            return fail(404, "文章不存在");
        }
        int comments = 0;
        for (JsonObject c : objects(newsComments)) {
            comments += s(c, "newsId").equals(s(n, "newsId")) ? 1 : 0;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collectionNum", size(n, "collectedBy"));
        data.put("cimmentNum", comments);
        // A guest gets isCollection 0, since this route needs no token.
        data.put("isCollection", me != null && has(n, "collectedBy", id(me)) ? 1 : 0);
        return ok(data);
    }

    private List<JsonObject> newsCommentRows(String newsId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : objects(newsComments)) {
            if (s(c, "newsId").equals(newsId)) {
                JsonObject r = pick(c, "commentId", "memberId", "content", "createDate");
                author(r, s(c, "memberId"), "name");
                rows.add(r);
            }
        }
        // Example: comments A then B, both at 10:05, become B, A after the reverse, and the stable
        // sort keeps that order.
        Collections.reverse(rows); // dates are to the minute: a later comment goes first among equal dates
        rows.sort(Comparator.comparing((JsonObject c) -> s(c, "createDate")).reversed());
        return rows;
    }

    private Map<String, Object> saveNewsComment(JsonObject q, JsonObject me) {
        // The content is URL-decoded once more after the form or query decoding, which also turns
        // a plain + into a space; text that is not valid encoding is kept unchanged by decode.
        String content = decode(s(q, "content")).trim();
        if (find(news, "newsId", s(q, "newsId")) == null || content.isEmpty()) {
            return ok(0); // a comment not saved is data 0, the form DetailActivity reads
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "c" + next());
        c.addProperty("newsId", s(q, "newsId"));
        c.addProperty("memberId", id(me));
        c.addProperty("content", content);
        c.addProperty("createDate", now());
        newsComments.add(c);
        return ok(1);
    }

    /** Adds or removes the member in an item's collectedBy (news, voices, videos). */
    private Map<String, Object> collect(JsonObject item, JsonObject me, boolean add) {
        if (item == null) {
            return fail(404, "内容不存在");
        }
        // mark removes before it adds, so collecting twice stores the member once and removing an
        // uncollected item still succeeds.
        mark(item, "collectedBy", id(me), add);
        return ok(1);
    }

    // ---------------------------------------------------------------- posts

    private JsonObject postRow(JsonObject p) {
        JsonObject r = pick(p, "postsId", "memberId", "title", "content", "date", "readNum");
        author(r, s(p, "memberId"), "memberName");
        r.addProperty("commentNum", size(p, "comments"));
        // imgAll is deep-copied so later changes to the reply or the post do not reach each other.
        r.add("imgAll", p.get("imgAll").deepCopy());
        return r;
    }

    private Map<String, Object> postList(JsonObject q) {
        // type 1 orders by popularity, 2 keeps only posts marked best, and any other value (3 by
        // default) is newest first; searchText narrows all of them by title.
        int type = num(q, "type", 3);
        String text = s(q, "searchText").trim();
        // Post searches feed the same hot-word counts as news searches.
        countSearch(text);
        List<JsonObject> list = objects(posts);
        Collections.reverse(list); // dates are to the minute: a later post goes first among equal dates
        // By operator precedence this reads (type 2 and not best) or title does not match, so the
        // title filter applies to every type.
        list.removeIf(p -> type == 2 && !(p.has("best") && p.get("best").getAsBoolean()) || !s(p, "title").toLowerCase().contains(text.toLowerCase()));
        list.sort(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed());
        if (type == 1) {
            // Score is readNum plus 5 per comment: 40 reads and 3 comments give 55; equal scores
            // keep the newest-first order from the sort above.
            list.sort(Comparator.comparing((JsonObject p) -> p.get("readNum").getAsInt() + 5 * size(p, "comments")).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : list) {
            rows.add(postRow(p));
        }
        return page(rows, q);
    }

    private Map<String, Object> myPosts(JsonObject q, JsonObject me) {
        // Without a memberId parameter the caller's own posts are listed; with one, that member's
        // posts.
        String memberId = q.has("memberId") ? s(q, "memberId") : id(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : objects(posts)) {
            if (s(p, "memberId").equals(memberId)) {
                rows.add(postRow(p));
            }
        }
        rows.sort(Comparator.comparing((JsonObject p) -> s(p, "date")).reversed());
        return page(rows, q);
    }

    private Map<String, Object> postDetail(JsonObject q) {
        JsonObject p = find(posts, "postsId", s(q, "postsId"));
        if (p == null) {
            return fail(404, "帖子不存在");
        }
        // Each detail request counts one read, guests included, which feeds the type 1 popularity
        // order of posts/getAll.
        p.addProperty("readNum", p.get("readNum").getAsInt() + 1);
        JsonObject data = pick(p, "title", "content", "date");
        data.addProperty("url", WWW + "posts/" + s(p, "postsId") + ".html");
        author(data, s(p, "memberId"), "memberName");
        data.add("imgAll", p.get("imgAll").deepCopy());
        JsonArray comments = new JsonArray();
        // Comments go out in stored order, each with its sort number and the author's current
        // name.
        for (JsonObject c : objects(p.getAsJsonArray("comments"))) {
            JsonObject r = pick(c, "postscommentId", "memberId", "content", "date", "sort");
            author(r, s(c, "memberId"), "memberName");
            comments.add(r);
        }
        data.add("commentAll", comments);
        return ok(data);
    }

    private Map<String, Object> savePost(List<Part> parts, JsonObject me) {
        if (parts == null) {
            return fail(500, "请求格式错误");
        }
        JsonObject p = new JsonObject();
        JsonArray images = new JsonArray();
        for (Part part : parts) {
            // Each file part with a filename and content becomes one image, in the order the parts
            // arrive; parts other than title and content are ignored.
            if (part.name.equals("file") && part.filename != null && part.bytes.length > 0) {
                JsonObject image = new JsonObject();
                image.addProperty("path", upload(part));
                images.add(image);
            } else if (part.name.equals("title") || part.name.equals("content")) {
                p.addProperty(part.name, part.text().trim());
            }
        }
        // Both title and content must be non-empty after trimming.
        if (s(p, "title").isEmpty() || s(p, "content").isEmpty()) {
            return fail(500, "标题和内容不能为空");
        }
        // readNum starts at 0 and comments as an empty array, the fields postRow and postDetail
        // read.
        p.addProperty("postsId", next());
        p.addProperty("memberId", id(me));
        p.addProperty("date", now());
        p.addProperty("readNum", 0);
        p.add("imgAll", images);
        p.add("comments", new JsonArray());
        posts.add(p);
        return ok(1);
    }

    private Map<String, Object> savePostComment(JsonObject q, JsonObject me) {
        JsonObject p = find(posts, "postsId", s(q, "postsId"));
        String content = decode(s(q, "content")).trim();
        if (p == null || content.isEmpty()) {
            return fail(500, "评论失败");
        }
        // New comments continue after the highest sort: after sorts 1, 2 and 5 the next gets 6,
        // and the first comment of a post gets 1.
        int sort = 0;
        for (JsonObject c : objects(p.getAsJsonArray("comments"))) {
            sort = Math.max(sort, c.get("sort").getAsInt());
        }
        JsonObject c = new JsonObject();
        c.addProperty("postscommentId", "pc" + next());
        c.addProperty("memberId", id(me));
        c.addProperty("content", content);
        c.addProperty("date", now());
        c.addProperty("sort", sort + 1);
        p.getAsJsonArray("comments").add(c);
        return ok(1);
    }

    private Map<String, Object> deletePostComment(JsonObject q, JsonObject me) {
        for (JsonObject p : objects(posts)) {
            // The post holding the comment id is found first; deleteOwn then checks ownership on
            // that post's list.
            if (find(p.getAsJsonArray("comments"), "postscommentId", s(q, "postscommentId")) != null) {
                return deleteOwn(p.getAsJsonArray("comments"), "postscommentId", s(q, "postscommentId"), me);
            }
        }
        return fail(404, "评论不存在");
    }

    /** Removes an item of the list whose key is id, when it is the member's own. */
    private Map<String, Object> deleteOwn(JsonArray list, String key, String id, JsonObject me) {
        JsonObject item = find(list, key, id);
        if (item == null) {
            return fail(404, "内容不存在");
        }
        // Only the author may delete: the item's memberId must equal the caller's, otherwise
        // status 500.
        if (!s(item, "memberId").equals(id(me))) {
            return fail(500, "只能删除自己的内容");
        }
        list.remove(item);
        return ok(1);
    }

    // ---------------------------------------------------------------- voices and videos

    private JsonObject media(String voiceId) {
        JsonObject v = find(voices, "voiceId", voiceId);
        // Voices are searched before videos, so an id used in both resolves to the voice.
        return v != null ? v : find(videos, "voiceId", voiceId);
    }

    private JsonObject mediaRow(JsonObject v, JsonObject me) {
        JsonObject r = pick(v, "voiceId", "title", "img", "broadcastAddress", "timeLength", "useNum",
                "iecturerName", "iecturerRemarks", "headportrait", "posteraUrl");
        r.addProperty("commentNum", size(v, "comments"));
        r.addProperty("isCollect", me != null && has(v, "collectedBy", id(me)) ? 1 : 0);
        // Video fields are added only when the stored item has VideoDesContent; VideoName and
        // videoName carry the same title under both spellings.
        if (v.has("VideoDesContent")) {
            r.addProperty("VideoName", s(v, "title"));
            r.addProperty("videoName", s(v, "title"));
            r.addProperty("VideoAddress", s(v, "broadcastAddress"));
            r.addProperty("VideoDesContent", s(v, "VideoDesContent"));
            // Unlike commentNum above, this count is sent as text.
            r.addProperty("VideoCommentCount", String.valueOf(size(v, "comments")));
            r.addProperty("VideoDesName", s(v, "iecturerName"));
        }
        return r;
    }

    private List<JsonObject> mediaRows(JsonArray list, Predicate<JsonObject> filter, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : objects(list)) {
            if (filter.test(v)) {
                rows.add(mediaRow(v, me));
            }
        }
        return rows;
    }

    private Map<String, Object> favorMedia(JsonObject q, JsonObject me) {
        // Collected voices come first, then collected videos, and the joined list is paged as one.
        List<JsonObject> rows = mediaRows(voices, v -> has(v, "collectedBy", id(me)), me);
        rows.addAll(mediaRows(videos, v -> has(v, "collectedBy", id(me)), me));
        return page(rows, q);
    }

    /** One item's detail; each ask counts as one play. */
    private Map<String, Object> mediaInfo(JsonObject q, JsonObject me) {
        JsonObject v = media(s(q, "voiceId"));
        if (v == null) {
            return fail(404, "内容不存在");
        }
        // The count rises before the row is built, so the reply already includes this play.
        v.addProperty("useNum", v.get("useNum").getAsInt() + 1);
        return ok(mediaRow(v, me));
    }

    private Map<String, Object> voiceComments(JsonObject q, JsonObject me) {
        JsonObject v = media(s(q, "voiceId"));
        List<JsonObject> rows = new ArrayList<>();
        // An unknown voiceId gives an empty list rather than an error.
        for (JsonObject c : v == null ? new ArrayList<JsonObject>() : objects(v.getAsJsonArray("comments"))) {
            JsonObject r = pick(c, "voicecommentId", "memberId", "content", "createDate");
            author(r, s(c, "memberId"), "name");
            r.addProperty("laudNum", size(c, "laud"));
            r.addProperty("isLaud", me != null && has(c, "laud", id(me)) ? 1 : 0);
            rows.add(r);
        }
        // Newest first by createDate text.
        rows.sort(Comparator.comparing((JsonObject c) -> s(c, "createDate")).reversed());
        return list(rows, 1, Integer.MAX_VALUE);
    }

    private Map<String, Object> saveVoiceComment(JsonObject q, JsonObject me) {
        JsonObject v = media(s(q, "voiceId"));
        // The blank check uses trimmed text, but the content is stored as received.
        if (v == null || s(q, "content").trim().isEmpty()) {
            return fail(500, "评论失败");
        }
        JsonObject c = new JsonObject();
        c.addProperty("voicecommentId", "vc" + next());
        c.addProperty("memberId", id(me));
        c.addProperty("content", s(q, "content"));
        c.addProperty("createDate", now());
        // laud starts empty so the comment's laudNum reads 0 and isLaud 0.
        c.add("laud", new JsonArray());
        v.getAsJsonArray("comments").add(c);
        return ok(1);
    }

    /** The comments list of the voice or video that holds this comment id, or null. */
    private JsonArray voiceCommentsHolding(String commentId) {
        // Voices are searched before videos; the first item whose comments hold the id wins.
        for (JsonArray list : new JsonArray[] {voices, videos}) {
            for (JsonObject v : objects(list)) {
                if (find(v.getAsJsonArray("comments"), "voicecommentId", commentId) != null) {
                    return v.getAsJsonArray("comments");
                }
            }
        }
        return null;
    }

    private Map<String, Object> deleteVoiceComment(JsonObject q, JsonObject me) {
        // The request key is voiceCommentId with a capital C, while stored comments use
        // voicecommentId.
        JsonArray comments = voiceCommentsHolding(s(q, "voiceCommentId"));
        return comments == null ? fail(404, "评论不存在") : deleteOwn(comments, "voicecommentId", s(q, "voiceCommentId"), me);
    }

    private Map<String, Object> laud(JsonObject q, JsonObject me, boolean add) {
        JsonArray comments = voiceCommentsHolding(s(q, "voiceCommentId"));
        if (comments == null) {
            return fail(404, "评论不存在");
        }
        // mark takes the member out before adding, so lauding twice still counts once and removing
        // a laud that is not there succeeds.
        mark(find(comments, "voicecommentId", s(q, "voiceCommentId")), "laud", id(me), add);
        return ok(1);
    }

    // ---------------------------------------------------------------- images, sound, pages

    private synchronized byte[] media(String host, String path) {
        String key = host + path;
        // Stored bytes win; otherwise an img-host path /rrggbb/name.png is drawn in that colour
        // and any .wav path on the media host is made from the path's hash, e.g. /4caf50/a.png
        // gives a solid PNG of 0x4caf50.
        if (!files.containsKey(key)) {
            Matcher image = Pattern.compile("/([0-9a-fA-F]{6})/[^/]+\\.png").matcher(path);
            if (host.startsWith("img.") && image.matches()) {
                files.put(key, png(Integer.parseInt(image.group(1), 16)));
            } else if (host.startsWith("media.") && path.endsWith(".wav")) {
                files.put(key, wav(path.hashCode()));
            }
        }
        // Whatever was generated is cached, so repeat requests get identical bytes; any other path
        // stays absent and null makes exchange answer 404.
        return files.get(key);
    }

    /** A solid 160x120 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            // Writing into memory is not expected to fail; should it, the IllegalStateException
            // reaches exchange and becomes a 500.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 3 s mono 8 kHz 8-bit PCM WAV: one soft tone whose pitch follows the seed. */
    static byte[] wav(int seed) {
        // 8000 samples a second for 3 seconds gives 24000 one-byte samples; with the 44-byte
        // header the file is 24044 bytes.
        int rate = 8000, n = rate * 3;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + n, the file length less the 8 bytes of the RIFF id and size
        // fields.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16);
        // fmt fields in order: PCM format 1, one channel, 8000 samples a second, byte rate 8000,
        // block align 1, 8 bits per sample.
        b.putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(n);
        // One of ten pitches from 220 to 580 Hz; floorMod keeps negative hashes in 0..9, so seed
        // -13 gives 7 and 500 Hz.
        double hz = 220 + 40 * Math.floorMod(seed, 10);
        for (int i = 0; i < n; i++) {
            // 8-bit WAV samples are unsigned with silence at 128; amplitude 50 keeps them between
            // 78 and 178.
            b.put((byte) (128 + 50 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b.array();
    }

    private synchronized String page(String path) {
        // Only /news/id.html, /msg/id.html and /posts/id.html are served, with id matched against
        // newsId, sysMsgId or postsId.
        Matcher m = Pattern.compile("/(news|msg|posts)/([^/]+)\\.html").matcher(path);
        if (!m.matches()) {
            return null;
        }
        JsonArray list = m.group(1).equals("news") ? news : m.group(1).equals("msg") ? messages : posts;
        JsonObject item = find(list, m.group(1).equals("news") ? "newsId" : m.group(1).equals("msg") ? "sysMsgId" : "postsId", m.group(2));
        if (item == null) {
            return null;
        }
        // Title and content are escaped before going into the page; a missing field shows as
        // empty.
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(s(item, "title")) + "</title></head><body><h3>"
                + html(s(item, "title")) + "</h3><p>" + html(s(item, "content")) + "</p></body></html>";
    }

    private static String html(String s) {
        // & is replaced first so the entities made by the later replacements are not escaped
        // again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Keeps an uploaded file and answers its URL on the image host. */
    private String upload(Part p) {
        // Only a part whose type mentions jpeg is saved as .jpg; any other type, or none, gets
        // .png.
        String ext = String.valueOf(p.type).contains("jpeg") ? ".jpg" : ".png";
        String path = "/up/" + next() + ext;
        files.put("img.cbapp-service.example" + path, p.bytes);
        // substring(1) drops the path's leading slash, since IMG already ends with one.
        return IMG + path.substring(1);
    }

    // ---------------------------------------------------------------- multipart

    static class Part {
        /**
         * One multipart section: name from Content-Disposition, filename null for a non-file part,
         * type its Content-Type or null, and bytes the raw content.
         */
        String name, filename, type;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** Splits a multipart/form-data body; bytes are kept 1:1 by reading it as ISO-8859-1. */
    static List<Part> multipart(String contentType, byte[] body) {
        // The boundary may be quoted; without one the body yields an empty list, not null, so
        // routes get parts but find none that match.
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        List<Part> parts = new ArrayList<>();
        if (!bm.find()) {
            return parts;
        }
        // ISO-8859-1 maps each byte to one char and back, so binary file content survives the
        // string split unchanged.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        // Splitting on --boundary also yields the preamble and the closing -- piece, which
        // normally lack the blank line between headers and content and are skipped.
        for (String chunk : raw.split(Pattern.quote("--" + bm.group(1)))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            // The CRLF before the next boundary belongs to the delimiter, so it is taken off the
            // content.
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Part p = new Part();
            Matcher name = Pattern.compile("(?i)form-data;\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            p.name = name.find() ? name.group(1) : "";
            p.filename = file.find() ? file.group(1) : null;
            p.type = type.find() ? type.group(1) : null;
            p.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.add(p);
        }
        return parts;
    }

    // ---------------------------------------------------------------- replies and helpers

    private static Map<String, Object> ok(Object data) {
        // Every reply has status and msg, and a success adds data; LinkedHashMap keeps that key
        // order in the JSON.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 200);
        reply.put("msg", "成功");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    /** A list reply: one page of rows (pages count from 1). */
    private static Map<String, Object> list(List<?> rows, int page, int size) {
        Map<String, Object> data = new LinkedHashMap<>();
        // Long arithmetic avoids overflow when size is Integer.MAX_VALUE. Example: page 3, size 10
        // and 25 rows give from 20, items 20 to 24 and totalPage 3; a page past the end gives no
        // items.
        int from = (int) Math.min((long) (page - 1) * size, rows.size());
        data.put("items", rows.subList(from, (int) Math.min((long) from + size, rows.size())));
        data.put("currentPage", page);
        data.put("totalPage", (int) ((rows.size() + (long) size - 1) / size));
        return ok(data);
    }

    private static Map<String, Object> list(JsonArray rows, int page, int size) {
        return list(objects(rows), page, size);
    }

    /** The page the request asks for (currentPage, showCount: numbers or numeric text; 1 and 10 by default). */
    private static Map<String, Object> page(List<?> rows, JsonObject q) {
        int page = num(q, "currentPage", 1), size = num(q, "showCount", 10);
        // Values below 1 fall back: page 0 becomes 1 and showCount 0 becomes 10.
        return list(rows, page < 1 ? 1 : page, size < 1 ? 10 : size);
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            // A missing key gives "" from s, which fails to parse and returns the fallback; text
            // such as 2.0 falls back too.
            return Integer.parseInt(s(o, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A null object, missing key or JSON null gives ""; primitives give their text (number 5
        // gives "5"); objects and arrays give their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String id(JsonObject member) {
        return s(member, "memberId");
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                // Deep copies keep later edits of a reply from reaching the stored data; absent
                // keys are left out rather than added as null.
                r.add(key, o.get(key).deepCopy());
            }
        }
        return r;
    }

    /** Puts the author's current name (under nameKey) and avatar into a row. */
    private void author(JsonObject row, String memberId, String nameKey) {
        // Looked up when the reply is built, so a profile change shows on earlier posts and
        // comments too; an unknown author gets empty strings.
        JsonObject m = find(members, "memberId", memberId);
        row.addProperty(nameKey, m == null ? "" : s(m, "name"));
        row.addProperty("headportrait", m == null ? "" : s(m, "headportrait"));
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        // A null list or value finds nothing, so callers can pass a missing array or the null id
        // of an unknown token.
        if (list == null || value == null) {
            return null;
        }
        for (JsonElement e : list) {
            // Compares as text, so a stored number 1001 matches the id "1001"; the first match
            // wins.
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int size(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key).size() : 0;
    }

    private static boolean has(JsonObject o, String key, String value) {
        // Uses JsonPrimitive equality, so a stored string "1001" matches but a stored number 1001
        // does not.
        return o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    /** Adds a member id to a set kept under key, or takes it out. */
    private static void mark(JsonObject o, String key, String value, boolean add) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        JsonArray set = o.getAsJsonArray(key);
        // Removing first means adding never duplicates an id, and removing one that is absent
        // changes nothing.
        set.remove(new JsonPrimitive(value));
        if (add) {
            set.add(value);
        }
    }

    private String next() {
        // Called only while the instance lock is held, so no two requests get the same id.
        return String.valueOf(++seq);
    }

    private static String now() {
        // Minute resolution in the JVM's default time zone, so items made in the same minute share
        // a date and their order relies on the stable sorts above.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String decode(String s) {
        try {
            // Also turns + into a space; a malformed escape throws IllegalArgumentException and
            // the text is returned unchanged.
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
