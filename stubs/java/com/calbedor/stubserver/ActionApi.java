/**
 * Stand-in for the content platform's write endpoints (part of the stand-in content server, see ContentServer):
 * comments and their emoji form, experience, likes, follows and coin exchange, favourites sync, overlay close, image
 * upload, publishing (articles, group posts, questions, answers, videos with resumable upload), deleting, rice-group
 * join/quit, activity-card clock-in and the card page, and QR codes. What is posted is kept in the store and shows
 * in later replies.
 */
package com.calbedor.stubserver;

import static com.calbedor.stubserver.ContentServer.err;
import static com.calbedor.stubserver.ContentServer.errInt;
import static com.calbedor.stubserver.ContentServer.ok;
import static com.calbedor.stubserver.ContentStore.arr;
import static com.calbedor.stubserver.ContentStore.n;
import static com.calbedor.stubserver.ContentStore.o;
import static com.calbedor.stubserver.ContentStore.s;

import com.calbedor.stubserver.ContentServer.Part;
import com.calbedor.stubserver.ContentServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class ActionApi {
    private static final int NOT_SIGNED_IN = 2030101;
    /** The code the favourites sync treats as "sign in again". */
    private static final int RELOGIN = 122;
    private final ContentStore mStore;

    ActionApi(ContentStore store) {
        mStore = store;
    }

    void register(ContentServer s) {
        s.route(this::addComment, "/api/createapp.json");
        s.route(this::beautify, "/newspf/beauti4comments");
        s.route(this::experience, "/user/adduserexpbytype.json");
        s.route(this::likeComment, "/api/comments/upcommentapp.json");
        s.route(this::likeItem, "/api/like/set.json", "/like/set.json");
        s.route(this::follow, "/user/follow.json");
        s.route(this::unfollow, "/OpenUserService.svc/UnFollow");
        s.route(this::batchFollow, "/OpenUserService.svc/BatchFollow");
        s.route(this::friendFollow, "/api/friendship/follow");
        s.route(this::collectList, "/User/GetCollectList.ashx");
        s.route(this::syncCollection, "/api/collection/AppSyncCollection");
        s.route(this::closeOverlay, "/newspf/reportCloseExplodeScreen.json");
        s.route(this::upload, "/FileUpload/SaveImage");
        s.route(this::publishArticle, "/OpenInfoService.svc/AddTextImageInfo");
        s.route(this::publishGroupPost, "/topic/createTextImg", "/topic/createQuestion", "/topic/answerQuestion");
        s.route(this::deleteInfo, "/OpenInfoService.svc/DeleteInfo");
        s.route(this::createMedia, "/newspf/npcreatemediauploadinfo.ashx");
        s.route(this::mediaOffset, "/newspf/npgetmediauploadposition.ashx");
        s.route(this::mediaUpload, "/api/media/resume/upload");
        s.route(this::publishVideo, "/OpenInfoService.svc/AddVideoInfo");
        s.route(this::joinGroup, "/group/join", "/group/quit");
        s.route(this::clockIn, "/activitycard/clockIn.json");
        s.route(this::cardPage, "/activitycard/getCurrentMonthActivityInfo.json");
        s.route(r -> ok(mStore.fileUrl("qr.png") + "?objid=" + r.p("objid") + "&type=" + r.p("type")), "/api/Article/GetWxQRcode");
    }

    private JsonObject viewer(Request r) {
        return mStore.userByToken(r.any("au", "pcpopclub", "authorization", "auth"));
    }

    // ---- comments, experience, likes ----

    private Object addComment(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return err(NOT_SIGNED_IN, "请先登录");
        long obj = r.num("objid", -1);
        if (!mStore.items.containsKey(obj)) return err(1, "评论的内容不存在");
        String text = r.p("txtcontent");
        if (text.isEmpty() && r.p("imgurl").isEmpty()) return err(2, "评论内容不能为空");
        JsonObject target = mStore.comment(r.num("TargetReplyId", 0));
        JsonObject c = o("id", mStore.nextId(), "obj", obj, "appid", r.num("appid", 0), "user", n(viewer, "id"), "content", text,
                "time", ContentStore.now(), "target", target == null ? 0 : n(target, "id"), "img", r.p("imgurl"), "up", 0);
        mStore.comments.add(c);
        JsonObject res = o("RFloor", mStore.commentsOf(obj).size(), "ReplyId", n(c, "id"), "replydate", s(c, "time"), "RContent", text,
                "RMemberId", n(viewer, "id"), "RMemberName", s(viewer, "name"));
        if (target != null) {
            res.add("Quote", o("RContent", s(target, "content"), "RMemberName", mStore.userName(n(target, "user")), "RMemberId", n(target, "user")));
        }
        return ok(res);
    }

    /** Escapes the text and turns "[name]" emoji codes into pictures. */
    private String emojiHtml(String text) {
        String esc = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return esc.replaceAll("\\[([^\\[\\]]{1,8})\\]", "<img class=\"emoji\" alt=\"[$1]\" src=\"" + mStore.fileUrl("icon.png") + "\"/>");
    }

    private Object beautify(Request r) {
        return ok(o("replycontent", emojiHtml(r.p("replycontent")), "sourcecontent", emojiHtml(r.p("sourcecontent"))));
    }

    /** Experience for commenting (addtype 0: 5 for the first comment, else 2) or favouriting (3: 1). */
    private Object experience(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        long type = r.num("addtype", 0);
        int add = type == 0 ? ("true".equals(r.p("isfrist")) || "1".equals(r.p("isfrist")) ? 5 : 2) : 1;
        long id = n(viewer, "id");
        int total = mStore.experience.getOrDefault(id, 0) + add;
        mStore.experience.put(id, total);
        JsonObject res = ok(0);
        res.addProperty("message", "经验+" + add + "，当前经验" + total);
        return res;
    }

    private Object likeComment(Request r) {
        JsonObject c = mStore.comment(r.num("replyid", -1));
        if (c == null) return err(1, "评论不存在");
        String who = r.any("authorization", "sessionid");
        if (who.isEmpty()) return err(2, "缺少会话");
        if (!mStore.commentLikes.computeIfAbsent(n(c, "id"), k -> new HashSet<>()).add(who)) return err(3, "已经赞过了");
        return ok(mStore.commentUps(c));
    }

    private Object likeItem(Request r) {
        JsonObject item = mStore.items.get(r.num("objid", -1));
        if (item == null) return err(1, "内容不存在");
        JsonObject viewer = viewer(r);
        String who = viewer != null ? "u" + n(viewer, "id") : r.p("sessionid");
        if (who.isEmpty()) return err(2, "缺少会话");
        if (!mStore.praises.computeIfAbsent(n(item, "id"), k -> new HashSet<>()).add(who)) return err(3, "已经赞过了");
        return ok(mStore.praiseCount(item));
    }

    // ---- follows ----

    /** result 0 followed now, 1 followed already, -1 refused. The same URL also takes the campaign coin exchange. */
    private Object follow(Request r) {
        JsonObject viewer = viewer(r);
        if (!r.p("coinCount").isEmpty()) return exchangeCoins(r, viewer);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        return follow(viewer, r.num("userId", -1));
    }

    /** result: 1 done (or already following), 2 no such user, -1 refused (the callers' codes). */
    private JsonObject follow(JsonObject viewer, long target) {
        if (!mStore.users.containsKey(target)) return o("returncode", 1, "message", "用户不存在", "result", 2);
        if (target == n(viewer, "id")) return errInt(2, "不能关注自己");
        if (!mStore.follows.get(n(viewer, "id")).add(target)) return o("returncode", 0, "message", "已关注", "result", 1);
        return o("returncode", 0, "message", "关注成功", "result", 1);
    }

    private Object exchangeCoins(Request r, JsonObject viewer) {
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        long id = n(viewer, "id");
        int want = (int) r.num("coinCount", 0);
        int left = (int) n(viewer, "coins") - mStore.coinsSpent.getOrDefault(id, 0);
        if (want <= 0) return errInt(3, "兑换数量不正确");
        if (want > left) return errInt(4, "金币不足，剩余" + left);
        mStore.coinsSpent.merge(id, want, Integer::sum);
        return o("returncode", 0, "message", "兑换成功", "result", left - want, "activityId", r.p("activityId"));
    }

    private Object unfollow(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        boolean was = mStore.follows.get(n(viewer, "id")).remove(r.num("userId", -1));
        return o("returncode", 0, "message", was ? "已取消关注" : "未关注", "result", was ? 1 : 0);
    }

    private Object batchFollow(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        int done = 0;
        for (String id : r.p("userIds").split(",")) {
            if (id.trim().matches("\\d+") && "关注成功".equals(s(follow(viewer, Long.parseLong(id.trim())), "message"))) done++;
        }
        return o("returncode", 0, "message", "关注了" + done + "位作者", "result", done);
    }

    /** The short-video follow names the user by id, not by token. */
    private Object friendFollow(Request r) {
        JsonObject viewer = mStore.users.get(r.num("userid", -1));
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        return follow(viewer, r.num("otheruserid", -1));
    }

    // ---- favourites ----

    private Object collectList(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return err(RELOGIN, "请重新登录");
        List<Map.Entry<Long, String>> favs = new ArrayList<>(mStore.favourites.getOrDefault(n(viewer, "id"), new LinkedHashMap<>()).entrySet());
        favs.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        int size = (int) Math.max(1, r.num("s", 20)), page = (int) Math.max(1, r.num("p", 1));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, String> f : favs.subList(Math.min((page - 1) * size, favs.size()), Math.min(page * size, favs.size()))) {
            JsonObject i = mStore.items.get(f.getKey());
            List<String> pics = i == null ? new ArrayList<>() : mStore.pics(i);
            list.add(o("newsid", f.getKey(), "mediatype", n(i, "mediatype"), "title", i == null ? "内容已删除" : s(i, "title"),
                    "content", s(i, "desc"), "coverimg", pics.isEmpty() ? "" : pics.get(0), "publishtime", s(i, "time"),
                    "time", f.getValue(), "isvr", n(i, "mediatype") == 5 ? 1 : 0));
        }
        return ok(o("newslist", o("pageindex", page, "rowcount", favs.size(), "pagecount", (favs.size() + size - 1) / size, "list", list)));
    }

    /** newslist = [{id, time, action}]: action 0 adds a favourite, 1 removes it. */
    private Object syncCollection(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return err(RELOGIN, "请重新登录");
        LinkedHashMap<Long, String> favs = mStore.favourites.computeIfAbsent(n(viewer, "id"), k -> new LinkedHashMap<>());
        int changed = 0;
        if (!r.p("newslist").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.p("newslist")).getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                long id = Long.parseLong(s(f, "id"));
                if ("1".equals(s(f, "action"))) {
                    if (favs.remove(id) != null) changed++;
                } else {
                    favs.put(id, s(f, "time").isEmpty() ? ContentStore.now() : s(f, "time"));
                    changed++;
                }
            }
        }
        return ok(changed);
    }

    private Object closeOverlay(Request r) {
        if (r.p("code").isEmpty()) return errInt(1, "缺少code");
        mStore.closedOverlays.computeIfAbsent(r.p("deviceId"), k -> new HashSet<>()).add(r.p("code"));
        return o("returncode", 0, "message", "", "result", 1);
    }

    // ---- uploads and publishing ----

    /** Keeps the image and answers the address it is served at (both hosts' key spellings). */
    private Object upload(Request r) {
        if (viewer(r) == null) return err(NOT_SIGNED_IN, "请先登录");
        Part p = r.files.get("file");
        if (p == null || p.bytes.length == 0) return err(1, "没有收到图片");
        String ext = p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String name = mStore.nextId() + ext;
        ContentStore.Blob b = new ContentStore.Blob(p.type.contains("*") ? ContentServer.typeOf(name) : p.type);
        b.bytes.write(p.bytes, 0, p.bytes.length);
        mStore.uploads.put(name, b);
        String url = mStore.fileUrl("upload/" + name);
        JsonArray res = new JsonArray();
        res.add(o("FileName", p.fileName, "Url", url, "url", url, "HttpsUrl", url));
        return ok(res);
    }

    private JsonObject newItem(JsonObject author, int mediatype, String title, String text, List<String> pics) {
        long id = mStore.nextId();
        JsonObject item = o("id", id, "mediatype", mediatype, "title", title, "author", n(author, "id"), "desc",
                text.length() > 60 ? text.substring(0, 60) : text, "body", "<p>" + text.replace("<", "&lt;") + "</p>",
                "time", ContentStore.now(), "pics", pics, "channels", List.of(10000), "praise", 0, "pv", 0);
        mStore.items.put(id, item);
        return item;
    }

    private static List<String> split(String csv) {
        List<String> l = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    /** textImageInfo = {Text, Images[], IsOriginal, IsFirst, specialTopicId}: a short article. */
    private Object publishArticle(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        JsonObject info;
        try {
            info = JsonParser.parseString(r.p("textImageInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            return errInt(1, "textImageInfo 格式不正确");
        }
        String text = s(info, "Text");
        List<String> pics = new ArrayList<>();
        for (JsonElement e : arr(info, "Images")) pics.add(e.getAsString());
        if (text.isEmpty() && pics.isEmpty()) return errInt(2, "内容不能为空");
        JsonObject item = newItem(viewer, 2, text.length() > 30 ? text.substring(0, 30) : text, text, pics);
        item.addProperty("specialTopic", n(info, "specialTopicId"));
        return ok(n(item, "id"));
    }

    /** Rice-group picture post (createTextImg), question (createQuestion) or answer (answerQuestion, topicId = the question). */
    private Object publishGroupPost(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        String path = r.path.toLowerCase(Locale.ROOT);
        List<String> pics = split(r.p("imgs"));
        if (path.endsWith("answerquestion")) {
            JsonObject q = mStore.items.get(r.num("topicId", -1));
            if (q == null || n(q, "mediatype") != 103) return errInt(1, "问题不存在");
            if (r.p("content").isEmpty() && pics.isEmpty()) return errInt(2, "回答不能为空");
            JsonObject a = newItem(viewer, 102, s(q, "title"), r.p("content"), pics);
            a.addProperty("group", n(q, "group"));
            a.addProperty("question", n(q, "id"));
            return ok(n(a, "id"));
        }
        JsonObject g = mStore.groups.get(r.num("groupId", -1));
        if (g == null) return errInt(1, "圈子不存在");
        if (!mStore.isMember(g, n(viewer, "id"))) return errInt(3, "请先加入圈子");
        boolean question = path.endsWith("createquestion");
        String title = question ? r.p("title") : r.p("content");
        if (question && (title.length() < 4 || title.length() > 30)) return errInt(2, "问题标题需要4到30个字");
        if (!question && title.isEmpty() && pics.isEmpty()) return errInt(2, "内容不能为空");
        JsonObject item = newItem(viewer, question ? 103 : 104, title.length() > 30 ? title.substring(0, 30) : title,
                question ? r.p("content") : title, pics);
        item.addProperty("group", n(g, "id"));
        if (mStore.subjects.containsKey(r.num("subjectId", -1))) item.addProperty("subject", r.num("subjectId", -1));
        return ok(n(item, "id"));
    }

    private Object deleteInfo(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        JsonObject item = mStore.items.get(r.num("newsid", -1));
        if (item == null || !mStore.visible(item)) return errInt(1, "内容不存在");
        if (n(item, "author") != n(viewer, "id")) return errInt(2, "只能删除自己的内容");
        item.addProperty("deleted", true);
        return o("returncode", 0, "message", "已删除", "result", 1);
    }

    private JsonObject uploadState(ContentStore.Media m) {
        long got = m.blob.bytes.size();
        return o("offset", got, "finished", got >= m.size, "canupload", got < m.size);
    }

    /** Opens a resumable upload: its id, a token, and the upload server (this server). */
    private Object createMedia(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return err(NOT_SIGNED_IN, "请先登录");
        long size = r.num("filesize", -1);
        if (size <= 0) return err(1, "文件大小不正确");
        ContentStore.Media m = new ContentStore.Media();
        m.id = "vid" + mStore.nextId();
        m.token = UUID.randomUUID().toString().replace("-", "");
        m.size = size;
        m.userId = n(viewer, "id");
        m.fileName = r.p("filename");
        mStore.media.put(m.id, m);
        return ok(o("token", m.token, "server", mStore.selfBase(), "id", m.id));
    }

    private ContentStore.Media media(Request r) {
        ContentStore.Media m = mStore.media.get(r.p("mediaid"));
        return m != null && m.token.equals(r.p("token")) ? m : null;
    }

    private Object mediaOffset(Request r) {
        ContentStore.Media m = media(r);
        return m == null ? err(1, "上传任务不存在") : ok(uploadState(m));
    }

    /** Appends the bytes of part "data" when range is the current offset; answers the new offset. */
    private Object mediaUpload(Request r) {
        ContentStore.Media m = media(r);
        if (m == null) return err(1, "上传任务不存在");
        Part p = r.files.get("data");
        long range = r.num("range", -1);
        if (p != null && range == m.blob.bytes.size()) {
            int len = (int) Math.min(p.bytes.length, m.size - range);
            m.blob.bytes.write(p.bytes, 0, Math.max(len, 0));
        }
        return ok(uploadState(m));
    }

    /** videoInfo = {Title, Image, Description, VideoId, TopicId, specialTopicId, ...}: a video item of the uploaded media. */
    private Object publishVideo(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        JsonObject info;
        try {
            info = JsonParser.parseString(r.p("videoInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            return errInt(1, "videoInfo 格式不正确");
        }
        ContentStore.Media m = mStore.media.get(s(info, "VideoId"));
        if (m == null || m.blob.bytes.size() < m.size) return errInt(2, "视频未上传完成");
        if (s(info, "Title").isEmpty()) return errInt(3, "标题不能为空");
        List<String> pics = new ArrayList<>();
        if (!s(info, "Image").isEmpty()) pics.add(s(info, "Image"));
        JsonObject item = newItem(viewer, 3, s(info, "Title"), s(info, "Description"), pics);
        item.add("video", o("mid", m.id, "playtime", ""));
        item.addProperty("topic", n(info, "TopicId"));
        item.addProperty("specialTopic", n(info, "specialTopicId"));
        return ok(n(item, "id"));
    }

    // ---- rice groups and cards ----

    /** Joining a group follows its owner; quitting unfollows. */
    private Object joinGroup(Request r) {
        JsonObject viewer = viewer(r);
        if (viewer == null) return errInt(NOT_SIGNED_IN, "请先登录");
        JsonObject g = mStore.groups.get(r.num("groupId", -1));
        if (g == null) return errInt(1, "圈子不存在");
        long owner = n(g, "owner");
        if (r.path.toLowerCase(Locale.ROOT).endsWith("quit")) {
            if (owner == n(viewer, "id")) return errInt(2, "圈主不能退出");
            mStore.follows.get(n(viewer, "id")).remove(owner);
            return ok(0);
        }
        return ok(owner == n(viewer, "id") || !mStore.follows.get(n(viewer, "id")).add(owner) ? 1 : 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** The first clock-in of a day in a group draws the next card of the deck. */
    private Object clockIn(Request r) {
        JsonObject user = mStore.users.get(r.num("userID", -1));
        if (user == null) return err(NOT_SIGNED_IN, "请先登录");
        JsonObject g = mStore.groups.get(r.num("fansGroupID", -1));
        if (g == null) return err(1, "圈子不存在");
        if (!mStore.isMember(g, n(user, "id"))) return err(2, "请先加入圈子");
        List<JsonObject> mine = mStore.clockIns.computeIfAbsent(n(user, "id") + "/" + n(g, "id"), k -> new ArrayList<>());
        for (JsonObject c : mine) if (today().equals(s(c, "day"))) return ok(o("canDrawCard", false));
        List<JsonObject> deck = mStore.list("cards");
        if (deck.isEmpty()) return err(3, "没有可抽的卡");
        JsonObject card = deck.get(mine.size() % deck.size());
        mine.add(o("day", today(), "cardName", s(card, "name"), "cardUrl", mStore.fileUrl(s(card, "img")), "viewDesc", s(card, "desc")));
        return ok(o("canDrawCard", true));
    }

    /** The user's cards of this month, one group of cards per rice group. */
    private Object cardPage(Request r) {
        JsonObject user = mStore.users.get(r.num("userID", -1));
        if (user == null) return err(NOT_SIGNED_IN, "请先登录");
        java.util.Calendar cal = java.util.Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(cal.getTime());
        cal.add(java.util.Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(cal.getTime());
        List<JsonObject> infoList = new ArrayList<>(), last = new ArrayList<>();
        int total = 0;
        for (JsonObject g : mStore.groups.values()) {
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject c : mStore.clockIns.getOrDefault(n(user, "id") + "/" + n(g, "id"), new ArrayList<>())) {
                JsonObject card = o("cardName", s(c, "cardName"), "cardUrl", s(c, "cardUrl"), "viewDesc", s(c, "viewDesc"));
                if (s(c, "day").startsWith(month)) cards.add(card);
                if (s(c, "day").startsWith(lastMonth)) last.add(card);
            }
            if (!cards.isEmpty()) infoList.add(o("cardList", cards));
            total += cards.size();
        }
        JsonObject res = o("totalStatistic", o("cardNum", total, "disCardNum", 0, "dt", month, "infoList", infoList),
                "cardBackground", mStore.fileUrl("banner.png"), "lastMonthTotalCardNum", last.size(),
                "lastMonthTotalStatistic", o("canShowEnvelopeButton", !last.isEmpty(), "cardNum", last.size(), "dt", lastMonth, "totalCardList", last));
        return ok(res.toString());
    }
}
