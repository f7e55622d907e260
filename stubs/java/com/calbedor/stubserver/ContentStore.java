/**
 * Stand-in for the content platform's data store (part of the stand-in content server, see ContentServer): the content
 * of the data file (users and authors, channels, feed items of every media type, comments, rice groups, themes, smart
 * topics, activity cards, ...) plus what clients post while the server runs (comments, likes, follows, favourites,
 * uploaded files, video uploads, published items, clock-ins, closed overlays), and the JSON pieces the replies are built
 * from. Kept in memory; every change shows in later replies. Callers synchronise on the store.
 */
package com.calbedor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ContentStore {
    public static final String DETAIL = "autohome://articleplatform/";
    private static final Map<Integer, String> SCHEME_PATHS = new HashMap<>();

    static {
        SCHEME_PATHS.put(1, "detail/long?newsid=");
        SCHEME_PATHS.put(2, "detail/short?newsid=");
        SCHEME_PATHS.put(3, "detail/video?newsid=");
        SCHEME_PATHS.put(4, "detail/audio?newsid=");
        SCHEME_PATHS.put(5, "detail/vrrecordvideo?newsid=");
        SCHEME_PATHS.put(7, "detail/chedan?newsid=");
        SCHEME_PATHS.put(11, "smallvideo?newsid=");
        SCHEME_PATHS.put(102, "ricegroup/answerdetail?topicid=");
        SCHEME_PATHS.put(103, "ricegroup/answer?topicid=");
        SCHEME_PATHS.put(104, "ricegroup/photoarticle?topicid=");
    }

    /** A file sent by a client (uploaded image, uploaded video bytes). */
    public static class Blob {
        public final String type;
        public final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();

        Blob(String type) {
            this.type = type;
        }
    }

    /** A resumable video upload: created by create-info, filled by the upload calls. */
    public static class Media {
        public String id;
        public String token;
        public long size;
        public long userId;
        public String fileName;
        public Blob blob = new Blob("video/mp4");
    }

    public final JsonObject data;
    public final File dataDir;
    private String mFileBase = "";
    private String mSelfBase = "";
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    public final Map<Long, JsonObject> items = new LinkedHashMap<>();
    public final List<JsonObject> comments = new ArrayList<>();
    public final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    public final Map<Long, JsonObject> subjects = new LinkedHashMap<>();
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    public final Map<Long, Set<String>> praises = new HashMap<>();
    public final Map<Long, Set<String>> commentLikes = new HashMap<>();
    public final Map<Long, LinkedHashMap<Long, String>> favourites = new HashMap<>();
    public final Map<String, Blob> uploads = new HashMap<>();
    public final Map<String, Media> media = new HashMap<>();
    public final Map<String, Set<String>> closedOverlays = new HashMap<>();
    public final Map<String, List<JsonObject>> clockIns = new HashMap<>();
    public final Map<Long, Integer> experience = new HashMap<>();
    public final Map<Long, Integer> coinsSpent = new HashMap<>();
    private long mNextId = 100000;

    public ContentStore(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        for (JsonObject u : list("users")) {
            users.put(u.get("id").getAsLong(), u);
            Set<Long> f = new LinkedHashSet<>();
            for (JsonElement e : arr(u, "follows")) f.add(e.getAsLong());
            follows.put(u.get("id").getAsLong(), f);
        }
        for (JsonObject i : list("items")) items.put(i.get("id").getAsLong(), i);
        comments.addAll(list("comments"));
        for (JsonObject g : list("groups")) groups.put(g.get("id").getAsLong(), g);
        for (JsonObject s : list("subjects")) subjects.put(s.get("id").getAsLong(), s);
        for (JsonObject c : comments) mNextId = Math.max(mNextId, c.get("id").getAsLong() + 1);
        for (Long id : items.keySet()) mNextId = Math.max(mNextId, id + 1);
        if (data.has("fileBase")) mFileBase = data.get("fileBase").getAsString();
    }

    /** Where the server itself is reached; file URLs use it unless the data file names a "fileBase". */
    void setSelfBase(String base) {
        mSelfBase = base;
        if (mFileBase.isEmpty()) mFileBase = base;
    }

    /** http://127.0.0.1:port of this server (for clients that connect without the hosts setting, e.g. the video upload). */
    public String selfBase() {
        return mSelfBase;
    }

    public synchronized long nextId() {
        return mNextId++;
    }

    // ---- JSON helpers ----

    /** An object from key/value pairs; values may be JSON elements, strings, numbers, booleans, collections, null. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    public static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    public static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static long n(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    public static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    public static boolean has(JsonArray a, long v) {
        for (JsonElement e : a) if (e.getAsLong() == v) return true;
        return false;
    }

    public List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(data, key)) l.add(e.getAsJsonObject());
        return l;
    }

    public JsonObject byId(String key, long id) {
        for (JsonObject o : list(key)) if (n(o, "id") == id) return o;
        return null;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** "MM-dd" of a "yyyy-MM-dd HH:mm" time. */
    public static String shortDate(String time) {
        return time.length() >= 10 ? time.substring(5, 10) : time;
    }

    /** Absolute URL of a data-folder file name (names that are URLs already stay as they are). */
    public String fileUrl(String name) {
        if (name == null || name.isEmpty()) return "";
        return name.matches("^[a-z]+://.*") ? name : mFileBase + "/files/" + name;
    }

    public List<String> pics(JsonObject item) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : arr(item, "pics")) l.add(fileUrl(e.getAsString()));
        return l;
    }

    // ---- users and follows ----

    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : users.values()) if (token.equals(s(u, "token"))) return u;
        return null;
    }

    public boolean isFollowing(JsonObject viewer, long authorId) {
        return viewer != null && follows.get(n(viewer, "id")).contains(authorId);
    }

    public long fans(long userId) {
        long c = n(users.get(userId), "fans");
        for (Set<Long> f : follows.values()) if (f.contains(userId)) c++;
        return c;
    }

    public String userName(long id) {
        return s(users.get(id), "name");
    }

    public String userPic(long id) {
        return fileUrl(s(users.get(id), "pic"));
    }

    /** AuthorModule / recommended-author shape. */
    public JsonObject authorModule(JsonObject u, JsonObject viewer) {
        long id = n(u, "id");
        return o("userid", id, "username", s(u, "name"), "userpic", fileUrl(s(u, "pic")), "vtype", s(u, "vtype"),
                "fansnum", String.valueOf(fans(id)), "title", s(u, "desc"), "isattention", isFollowing(viewer, id) ? 1 : 0);
    }

    /** UserInfoEntity shape (author header, feed user info). */
    public JsonObject userInfo(JsonObject u, JsonObject viewer) {
        long id = n(u, "id");
        List<JsonObject> own = authorItems(id, viewer);
        long pv = 0, replies = 0;
        for (JsonObject i : own) {
            pv += n(i, "pv");
            replies += commentsOf(n(i, "id")).size();
        }
        List<String> honor = new ArrayList<>();
        for (JsonElement e : arr(u, "honorPics")) honor.add(fileUrl(e.getAsString()));
        return o("userid", id, "name", s(u, "name"), "userpic", fileUrl(s(u, "pic")), "bgimg", fileUrl(s(u, "bg")),
                "desc", s(u, "desc"), "vdescription", s(u, "vdescription"), "vremark", s(u, "vdescription"), "vtype", s(u, "vtype"),
                "vtypedes", s(u, "vtypedes"), "fanscount", String.valueOf(fans(id)), "attentioncount", String.valueOf(follows.get(id).size()),
                "publishcount", String.valueOf(own.size()), "pv", String.valueOf(pv), "replycount", String.valueOf(replies),
                "isattention", isFollowing(viewer, id) ? 1 : 0, "session_id", "", "honorPics", honor, "honorCount", honor.size(),
                "honorScheme", honor.isEmpty() ? "" : DETAIL + "user/honor?userid=" + id);
    }

    // ---- items ----

    public boolean visible(JsonObject item) {
        return !item.has("deleted");
    }

    /** Items newest first (by time, then id). */
    public List<JsonObject> items(Predicate<JsonObject> filter) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : items.values()) if (visible(i) && filter.test(i)) l.add(i);
        l.sort(Comparator.comparing((JsonObject i) -> s(i, "time")).thenComparing(i -> n(i, "id")).reversed());
        return l;
    }

    /** The items of a channel or tag; 10001 is the viewer's follow feed (plus the ids the client follows locally). */
    public List<JsonObject> channelItems(long channel, JsonObject viewer, Set<Long> localFollows) {
        if (channel == 10001) {
            Set<Long> who = new HashSet<>(localFollows);
            if (viewer != null) who.addAll(follows.get(n(viewer, "id")));
            return items(i -> who.contains(n(i, "author")));
        }
        return items(i -> has(arr(i, "channels"), channel) || has(arr(i, "tags"), channel));
    }

    public List<JsonObject> authorItems(long author, JsonObject viewer) {
        return items(i -> n(i, "author") == author);
    }

    public String scheme(JsonObject item) {
        int mt = (int) n(item, "mediatype");
        String p = SCHEME_PATHS.get(mt);
        if (p == null) return "";
        String s = DETAIL + p + n(item, "id");
        if (mt >= 102) s += "&userid=" + n(item, "author") + "&groupownerid=" + n(groups.get(n(item, "group")), "owner");
        return s;
    }

    /** The card type the feed adapter's delegates pick by: text, article, multi-image, video, big image. */
    public static int cardType(JsonObject item, int pics) {
        if (item.has("cardType")) return (int) n(item, "cardType");
        switch ((int) n(item, "mediatype")) {
            case 3: case 11: return 10400;
            case 5: case 6: return 10500;
            case 4: case 7: return 10100;
            default: return pics >= 3 ? 10200 : pics > 0 ? 10100 : 10000;
        }
    }

    public String mediaId(JsonObject item) {
        JsonObject v = item.getAsJsonObject("video");
        return v != null && v.has("mid") ? v.get("mid").getAsString() : "m" + n(item, "id");
    }

    /** Play addresses of an item's video or audio: data "video.urls", or the bytes uploaded for it. */
    public List<JsonObject> copies(JsonObject item) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject v = item.getAsJsonObject("video");
        if (v == null) return l;
        for (JsonElement e : arr(v, "urls")) {
            JsonObject u = e.getAsJsonObject();
            l.add(o("desp", s(u, "desp"), "playurl", fileUrl(s(u, "url")), "quality", n(u, "quality")));
        }
        if (l.isEmpty() && media.containsKey(mediaId(item))) {
            l.add(o("desp", "原画", "playurl", fileUrl("media/" + mediaId(item) + ".mp4"), "quality", 100));
        }
        return l;
    }

    public String playtime(JsonObject item) {
        return s(item.getAsJsonObject("video"), "playtime");
    }

    /** PlatformCardEntity shape of one feed item for this viewer. */
    public JsonObject card(JsonObject item, JsonObject viewer) {
        long id = n(item, "id"), author = n(item, "author");
        List<String> pics = pics(item);
        int mt = (int) n(item, "mediatype");
        JsonObject group = groups.get(n(item, "group"));
        JsonObject subject = subjects.get(n(item, "subject"));
        long top = item.has("toptype") ? n(item, "toptype") : 1;
        // identifiertype is the card's corner label: 置顶 for top (3), 热门 for hot (2) items, none for the others
        return o("identifiertype", top == 3 ? "置顶" : top == 2 ? "热门" : "", "mediatype", mt, "newsid", id, "title", s(item, "title"),
                "thumbnailpics", pics.size() > 3 ? pics.subList(0, 3) : pics, "pics", pics, "indexdetail", pics,
                "videoid", mt == 3 || mt == 4 || mt == 5 || mt == 11 ? mediaId(item) : "", "mediaid", mediaId(item),
                "playtime", playtime(item), "publishtime", shortDate(s(item, "time")), "updatetime", s(item, "time"),
                "praisenum", String.valueOf(praiseCount(item)), "replycount", String.valueOf(commentsOf(id).size()),
                "description", s(item, "desc"), "imagewidth", 640, "imageheight", 360, "ident", n(item, "ident"),
                "session_id", "", "userid", author, "username", userName(author), "userpic", userPic(author),
                "vtype", s(users.get(author), "vtype"), "isattention", isFollowing(viewer, author) ? 1 : 0,
                "iscandelete", viewer != null && n(viewer, "id") == author ? 1 : 0, "status", 0,
                "shareurl", shareUrl(item), "copieslist", copies(item), "schema", mt == 11 ? DETAIL + "smallvideo" : "",
                "liveType", n(item, "liveType"), "cardType", cardType(item, pics.size()), "seriesids", s(item, "series"),
                "pv", String.valueOf(n(item, "pv")), "toptype", top,
                "dataType", String.valueOf(mt), "sourceid", "", "groupownerid", n(group, "owner"),
                "ricegrouptheme", s(subject, "title"), "fansnumberdesc", group == null ? "" : s(group, "name"),
                "feedbacks", new ArrayList<>());
    }

    public long praiseCount(JsonObject item) {
        Set<String> p = praises.get(n(item, "id"));
        return n(item, "praise") + (p == null ? 0 : p.size());
    }

    public String shareUrl(JsonObject item) {
        return "https://share.content.example/news/" + n(item, "id");
    }

    public JsonObject shareInfo(String title, String summary, String url, String logo) {
        return o("sharetitle", title, "sharesummary", summary, "shareurl", url, "sharelogo", fileUrl(logo));
    }

    // ---- comments ----

    public List<JsonObject> commentsOf(long objId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comments) if (n(c, "obj") == objId) l.add(c);
        return l;
    }

    public JsonObject comment(long id) {
        for (JsonObject c : comments) if (n(c, "id") == id) return c;
        return null;
    }

    public long commentUps(JsonObject c) {
        Set<String> l = commentLikes.get(n(c, "id"));
        return n(c, "up") + (l == null ? 0 : l.size());
    }

    // ---- rice groups ----

    /** Member: listed in the data, the owner, or a follower of the owner (joining a group follows its owner). */
    public boolean isMember(JsonObject group, long userId) {
        return userId != 0 && (has(arr(group, "members"), userId) || n(group, "owner") == userId
                || follows.getOrDefault(userId, new HashSet<>()).contains(n(group, "owner")));
    }

    /** RiceCircleGroupInfoEntity shape. */
    public JsonObject groupInfo(JsonObject g, long userId) {
        long id = n(g, "id");
        long members = 0;
        for (Long u : users.keySet()) if (isMember(g, u)) members++;
        long owner = n(g, "owner");
        return o("groupId", id, "groupName", s(g, "name"), "bgimg", fileUrl(s(g, "bg")), "avatar", fileUrl(s(g, "avatar")),
                "summary", s(g, "summary"), "topicCount", String.valueOf(items(i -> n(i, "group") == id).size()),
                "fansCount", String.valueOf(members), "isMember", isMember(g, userId), "groupOwnerId", owner,
                "entranceImg", fileUrl(s(g, "bg")), "themeimg", fileUrl(s(g, "bg")),
                "shareQRCodeUrl", fileUrl("qr.png") + "?objid=" + id, "shareUserName", userName(owner),
                "shareUserImage", userPic(owner), "operationImageUrl", fileUrl(s(g, "operationImg")),
                "operationScheme", s(g, "operationScheme"));
    }

    public JsonObject ownedGroup(long userId) {
        for (JsonObject g : groups.values()) if (n(g, "owner") == userId) return g;
        return null;
    }

    /** {id, name} labels of a data object, or the given default id/name pairs. */
    public JsonArray labels(JsonObject holder, String key, Object... idNames) {
        if (holder != null && holder.has(key)) return holder.getAsJsonArray(key);
        JsonArray a = new JsonArray();
        for (int i = 0; i + 1 < idNames.length; i += 2) a.add(o("id", idNames[i], "name", idNames[i + 1], "praramDatas", ""));
        return a;
    }
}
