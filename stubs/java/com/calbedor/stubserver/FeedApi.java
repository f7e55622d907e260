/**
 * Stand-in for the content platform's read endpoints (part of the stand-in content server, see ContentServer): channels
 * and red dots, the home and channel feeds, authors and their lists, tags, rankings, search, themes, smart topics,
 * rice groups, article bodies, media addresses, comment lists, reply conversations, overlays, the H5 update manifest,
 * ads (none) and the topic lists. Each reply is computed from the store and the request.
 */
package com.calbedor.stubserver;

import static com.calbedor.stubserver.ContentServer.err;
import static com.calbedor.stubserver.ContentServer.ok;
import static com.calbedor.stubserver.ContentStore.arr;
import static com.calbedor.stubserver.ContentStore.n;
import static com.calbedor.stubserver.ContentStore.o;
import static com.calbedor.stubserver.ContentStore.s;

import com.calbedor.stubserver.ContentServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Maps request paths to handler methods in register; each handler reads its query parameters,
 * looks up items, users, groups or comments in the shared ContentStore, and wraps a newly built
 * JSON object in ok or err. The viewer, where a handler needs one, is found in the store by the
 * request's login token. Most list endpoints page with after, which resumes just past the entry
 * whose id matches the client's last id and returns at least one and at most size entries, so an
 * unknown id starts again from the first entry.
 */
class FeedApi {
    private final ContentStore mStore;

    FeedApi(ContentStore store) {
        mStore = store;
    }

    void register(ContentServer s) {
        s.route(this::channels, "/newspf/getChannelAllNew.json");
        s.route(this::redPoints, "/newspf/channelStyle.json");
        s.route(this::homeFeed, "/newspf/NPNewsListIntelligence.json");
        s.route(this::channelFeed, "/newspf/channelNewsList.json");
        s.route(this::legacyFeed, "/newspf/NPNewsList.json", "/newspf/NPNewsList.ashx");
        s.route(this::bubble, "/newspf/npbubblecount.json");
        s.route(this::authorInfo, "/newspf/getAuthorInfoWithLabel.json");
        s.route(this::envelope, "/activity_envelope/getValidateEnvelopeInfo.json");
        s.route(this::userNews, "/newspf/getUserNewsList.json");
        s.route(this::labelNews, "/newspf/getLabelNewsList.json");
        s.route(this::vUsers, "/newspf/getVUserList.json", "/user/getFollowVUserList.json");
        s.route(this::vAuthor, "/newspf/news/getvauthorinfo");
        s.route(this::tags, "/newspf/npgetnptags.ashx");
        s.route(this::tagLabels, "/newspf/getTagWithLabel.json");
        s.route(r -> ok(o("labels", mStore.data.get("rankLabels"), "tag", o("tagid", 0, "tagname", "排行榜"))),
                "/rank/getRankCategory.json");
        s.regex("/newspf/commonlabels/(.+)$", this::generalChannels);
        s.route(r -> ok(mStore.data.get("managerLabels")), "/fans/getGroupManagerLabel.json");
        s.route(this::searchAuthors, "/newspf/queryAuthors.json");
        s.route(this::searchSubjects, "/fans/getUserSubjectsApi.json");
        s.route(this::searchGroups, "/fans/loadUserGroupsSelect.json");
        s.route(this::subject, "/fans/getSubjectApi.json");
        s.route(this::smartTopic, "/newspf/getAutoTopic.json");
        s.route(this::group, "/fans/getGroupInfoWithLabel.json");
        s.route(this::groupEntrance, "/fans/fansGroupEntrance.json");
        s.route(this::specialTopics, "/newspf/getSpecialTopicListQuery.json");
        s.route(this::overlays, "/activity/getExplodeScreen.json");
        s.route(this::htmlUpdate, "/newspf/getHtmlUpdateNew.json");
        s.route(this::live, "/video/getLiveUserApi.json");
        s.regex("/newsdetail/np(long|short)article-pm2-n(\\d+)", this::article);
        s.regex("/newspf/news/np(\\w+)$", this::articlePage);
        s.route(this::articlePage, "/news/wechatcontent");
        s.regex("/longarticletxt/(\\d+)\\.json$", this::voiceText);
        s.route(this::mediaSource, "/newspf/npgetvideoaudiosource.json");
        s.route(this::moreVideo, "/newsdetail/NPNewArticleImages.json");
        s.route(r -> ok(mStore.users.containsKey(r.num("authorid", 0)) && n(mStore.users.get(r.num("authorid", 0)), "hasAd") == 1 ? 1 : 0),
                "/newsdetail/authorhasad.json");
        s.route(this::newsImages, "/content/news/newsimgall");
        s.route(this::comments, "/news/newsplatformcomments", "/news/wechatcomments");
        s.route(this::chat, "/newspf/chatDetail.json");
        s.route(this::topicInfo, "/newspf/npgettopicinfo");
        s.route(this::topicList, "/newspf/npgettopiclist");
        s.route(r -> ok(o("focusimglist", new JsonArray(), "adlist", new JsonArray())), "/ad/focusadandnewslistad.json");
    }

    private JsonObject viewer(Request r) {
        return mStore.userByToken(r.any("au", "pcpopclub", "authorization", "auth"));
    }

    /** Items after the one with id lastId (from the start when it is empty or unknown), at most size. */
    static <T> List<T> after(List<T> all, String lastId, int size, Function<T, Long> id) {
        int from = 0;
        for (int i = 0; i < all.size() && !lastId.isEmpty(); i++) {
            if (String.valueOf(id.apply(all.get(i))).equals(lastId)) from = i + 1;
        }
        return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 1), all.size()));
    }

    private static Set<Long> ids(String csv) {
        Set<Long> s = new HashSet<>();
        for (String p : csv.split(",")) if (p.trim().matches("\\d+")) s.add(Long.parseLong(p.trim()));
        return s;
    }

    private List<JsonObject> cards(List<JsonObject> items, JsonObject viewer) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject i : items) l.add(mStore.card(i, viewer));
        return l;
    }

    private long latest(List<JsonObject> items) {
        long max = 0;
        for (JsonObject i : items) max = Math.max(max, n(i, "id"));
        return max;
    }

    // ---- home ----

    private Object channels(Request r) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonObject c : mStore.list("channels")) {
            List<JsonObject> tags = new ArrayList<>();
            int t = 0;
            for (JsonElement e : arr(c, "tags")) {
                JsonObject tag = e.getAsJsonObject();
                tags.add(o("tagId", n(tag, "id"), "tagName", s(tag, "name"), "order", t, "isnav", true, "navorder", String.valueOf(t++)));
            }
            out.add(o("channelid", n(c, "id"), "channelname", s(c, "name"), "channelappname", "", "isshow", false,
                    "order", order++, "showBadge", false, "sourceid", s(c, "sourceid").isEmpty() ? "30004" : s(c, "sourceid"), "tags", tags));
        }
        return ok(out);
    }

    /** A channel gets a badge when it has items newer than the page id the client last saw there (channeldata "id_pageid,..."). */
    private Object redPoints(Request r) {
        Map<Long, Long> seen = new HashMap<>();
        for (String pair : r.p("channeldata").split(",")) {
            String[] kv = pair.split("_");
            if (kv.length == 2 && kv[0].matches("\\d+") && kv[1].matches("\\d+")) seen.put(Long.parseLong(kv[0]), Long.parseLong(kv[1]));
        }
        JsonObject viewer = viewer(r);
        List<JsonObject> channels = mStore.list("channels");
        JsonArray out = new JsonArray();
        for (int i = 0; i < channels.size(); i++) {
            long id = n(channels.get(i), "id");
            long newest = latest(mStore.channelItems(id, viewer, new HashSet<>()));
            boolean badge = i != r.num("channelId", -1) && seen.containsKey(id) && newest > seen.get(id);
            out.add(o("channelid", id, "showBadge", badge));
        }
        return ok(out);
    }

    /** FeedResultEntity of one page; the first page also carries banners, entrances, recommended authors and blocks. */
    private JsonObject feedPage(List<JsonObject> all, List<JsonObject> page, boolean first, JsonObject viewer, String channelKey) {
        JsonObject res = o("newslist", cards(page, viewer), "isloadmore", !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1,
                "lastid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id")),
                "firstpageid", first && !all.isEmpty() ? String.valueOf(n(all.get(0), "id")) : "",
                "pageid", String.valueOf(latest(all)), "pvid", channelKey + "-" + System.currentTimeMillis(), "toastmessage", "",
                "userinfo", viewer == null ? null : mStore.userInfo(viewer, viewer));
        if (!first) return res;
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : mStore.list("banners")) {
            JsonObject item = mStore.items.get(n(b, "item"));
            banners.add(o("id", n(b, "id"), "type", n(b, "type"), "mediatype", n(item, "mediatype"), "newsid", n(item, "id"),
                    "userid", n(item, "author"), "imgurl", mStore.fileUrl(s(b, "img")), "url", s(b, "url"),
                    "jumpurl", s(b, "jumpurl"), "jumpto", n(b, "jumpto"), "title", item != null ? s(item, "title") : s(b, "title")));
        }
        List<JsonObject> menus = new ArrayList<>();
        for (JsonObject m : mStore.list("entrances")) {
            menus.add(o("menucode", s(m, "menucode"), "menuname", s(m, "menuname"), "iconurl", mStore.fileUrl(s(m, "icon")),
                    "schema", s(m, "schema"), "schematype", 1, "pagetype", s(m, "pagetype"), "redicon", n(m, "redicon"),
                    "shownew", n(m, "shownew"), "badgeurl", "", "schemalocation", "", "eventid", "", "pagename", ""));
        }
        res.add("focusimgs", ContentStore.j(banners));
        res.add("appmenus", ContentStore.j(menus));
        JsonObject hot = mStore.data.getAsJsonObject("hotAuthors");
        if (hot != null) {
            List<JsonObject> authors = new ArrayList<>();
            for (JsonElement e : arr(hot, "ids")) {
                if (!mStore.isFollowing(viewer, e.getAsLong())) authors.add(mStore.authorModule(mStore.users.get(e.getAsLong()), viewer));
            }
            res.add("hotvuser", ContentStore.j(authors));
            res.addProperty("hotvuserindex", n(hot, "index"));
            res.addProperty("hotvusercardtype", 12300);
        }
        JsonObject topic = mStore.data.getAsJsonObject("feedTopic");
        if (topic != null) {
            List<JsonObject> mods = new ArrayList<>();
            for (JsonElement e : arr(topic, "items")) {
                JsonObject i = mStore.items.get(e.getAsLong());
                String pic = mStore.pics(i).isEmpty() ? "" : mStore.pics(i).get(0);
                mods.add(o("mediatype", String.valueOf(n(i, "mediatype")), "newsid", String.valueOf(n(i, "id")), "schema", mStore.scheme(i),
                        "thumbnailpic", pic, "thumbnailpic400x300", pic, "title", s(i, "title")));
            }
            res.add("topic", o("topicname", s(topic, "name"), "index", n(topic, "index"), "schema", s(topic, "schema"), "topiclist", mods));
        }
        JsonObject small = mStore.data.getAsJsonObject("smallVideos");
        if (small != null) {
            List<JsonObject> vids = new ArrayList<>();
            int idx = 0;
            for (JsonElement e : arr(small, "items")) {
                JsonObject i = mStore.items.get(e.getAsLong());
                long a = n(i, "author");
                vids.add(o("videoid", mStore.mediaId(i), "title", s(i, "title"), "thumbnailpic", mStore.pics(i).isEmpty() ? "" : mStore.pics(i).get(0),
                        "playcount", String.valueOf(n(i, "pv")), "username", mStore.userName(a), "userpic", mStore.userPic(a),
                        "scheme", ContentStore.DETAIL + "smallvideo?newsid=" + n(i, "id") + "&index=" + idx++));
            }
            res.add("smallvideo", o("scheme", ContentStore.DETAIL + "smallvideo", "index", n(small, "index"), "type", 1,
                    "smallvideoname", s(small, "name"), "smallvideotype", "1", "topicid", String.valueOf(n(small, "id")), "smallvideolist", vids));
        }
        return res;
    }

    /** The home ("recommended") feed; bsdata carries the offset of the next page, operation 2 (pull to refresh) starts over. */
    private Object homeFeed(Request r) {
        JsonObject viewer = viewer(r);
        List<JsonObject> all = new ArrayList<>(mStore.channelItems(10000, viewer, ids(r.p("followUIds"))));
        JsonObject top = mStore.items.get(r.num("topInfoId", -1));
        if (top != null && all.remove(top)) all.add(0, top);
        int size = (int) r.num("pageSize", 10);
        String bs = r.p("bsdata");
        int offset = r.num("operation", 0) != 2 && bs.matches("o=\\d{1,9}") ? Integer.parseInt(bs.substring(2)) : 0;
        List<JsonObject> page = all.subList(Math.min(offset, all.size()), Math.min(offset + Math.max(size, 1), all.size()));
        JsonObject res = feedPage(all, page, offset == 0, viewer, "home");
        res.addProperty("bsdata", "o=" + (offset + page.size()));
        return ok(res);
    }

    /** A channel's (or a tag's) feed, paged by pid = the last item id shown. */
    private Object channelFeed(Request r) {
        JsonObject viewer = viewer(r);
        long channel = r.num("tagid", 10000);
        List<JsonObject> all = mStore.channelItems(channel, viewer, ids(r.p("followUIds")));
        String pid = r.num("operation", 0) == 2 ? "" : r.p("pid");
        List<JsonObject> page = after(all, pid, (int) r.num("pagesize", 10), i -> n(i, "id"));
        return ok(feedPage(all, page, pid.isEmpty(), viewer, "channel" + channel));
    }

    /** The older feed endpoints: lastid/size paging, recommended authors as [{index, list}]. */
    private Object legacyFeed(Request r) {
        JsonObject viewer = viewer(r);
        List<JsonObject> all = mStore.channelItems(10000, viewer, ids(r.p("followUIds")));
        List<JsonObject> page = after(all, r.p("lastid"), (int) r.num("size", 10), i -> n(i, "id"));
        JsonObject res = feedPage(all, page, r.p("lastid").isEmpty(), viewer, "legacy");
        JsonArray hot = res.has("hotvuser") ? res.getAsJsonArray("hotvuser") : new JsonArray();
        res.add("hotvuser", ContentStore.j(hot.size() == 0 ? new ArrayList<>() : List.of(o("index", n(res, "hotvuserindex"), "list", hot))));
        return ok(res);
    }

    private Object bubble(Request r) {
        JsonObject viewer = viewer(r);
        List<JsonObject> all = viewer != null || !r.p("followuids").isEmpty()
                ? mStore.channelItems(10001, viewer, ids(r.p("followuids"))) : mStore.channelItems(10000, null, new HashSet<>());
        long last = r.num("lastid", 0);
        int count = 0;
        for (JsonObject i : all) if (n(i, "id") > last) count++;
        return ok(o("lastid", String.valueOf(latest(all)), "count", last == 0 ? 0 : count));
    }

    // ---- authors ----

    private JsonArray authorLabels(long userId) {
        JsonArray a = new JsonArray();
        a.add(o("id", 0, "name", "全部", "praramDatas", ""));
        Map<Integer, String> names = Map.of(1, "文章", 2, "短文", 3, "视频", 4, "音频", 5, "VR", 7, "车单", 11, "小视频");
        Set<Long> seen = new HashSet<>();
        for (JsonObject i : mStore.authorItems(userId, null)) {
            long mt = n(i, "mediatype");
            if (names.containsKey((int) mt) && seen.add(mt)) a.add(o("id", mt, "name", names.get((int) mt), "praramDatas", ""));
        }
        return a;
    }

    private JsonObject envelopeInfo(JsonObject author, JsonObject viewer) {
        JsonObject e = author.getAsJsonObject("envelope");
        return o("activityEnvelopeNow", e != null && mStore.isFollowing(viewer, n(author, "id")),
                "activityEnvelopeImgUrl", mStore.fileUrl(s(e, "img")), "activityEnvelopeImg3xUrl", mStore.fileUrl(s(e, "img")));
    }

    private Object authorInfo(Request r) {
        JsonObject author = mStore.users.get(r.num("userId", -1));
        if (author == null) return err(1, "作者不存在");
        JsonObject viewer = viewer(r);
        JsonObject group = mStore.ownedGroup(n(author, "id"));
        return ok(o("userinfo", mStore.userInfo(author, viewer), "labels", authorLabels(n(author, "id")),
                "groupDetail", group == null ? null : mStore.groupInfo(group, viewer == null ? 0 : n(viewer, "id")),
                "activityEnvelopeInfoVo", envelopeInfo(author, viewer),
                "shareinfo", mStore.shareInfo(s(author, "name"), s(author, "desc"), "https://share.content.example/user/" + n(author, "id"), s(author, "pic"))));
    }

    private Object envelope(Request r) {
        JsonObject author = mStore.users.get(r.num("authorID", -1));
        return author == null ? err(1, "作者不存在") : ok(o("activityEnvelopeInfoVo", envelopeInfo(author, viewer(r))));
    }

    private JsonObject listPage(List<JsonObject> all, Request r, JsonObject viewer) {
        List<JsonObject> page = after(all, r.p("lastid"), (int) r.num("size", 20), i -> n(i, "id"));
        return o("newslist", cards(page, viewer), "isloadmore", !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1,
                "lastid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id")));
    }

    /** An author's items; label/usertype/mediatype filters by media type (0 = all). */
    private Object userNews(Request r) {
        long id = r.num("userid", r.num("userId", -1));
        JsonObject author = mStore.users.get(id);
        if (author == null) return err(1, "用户不存在");
        JsonObject viewer = viewer(r);
        long mt = r.num("labelid", r.num("mediatype", 0));
        List<JsonObject> all = mStore.items(i -> n(i, "author") == id && (mt == 0 || n(i, "mediatype") == mt));
        JsonObject res = listPage(all, r, viewer);
        res.add("userinfo", mStore.userInfo(author, viewer));
        return ok(res);
    }

    /**
     * Items of a rice group (groupid), theme (subjectid), smart topic (topicid) or channel/tag (labelid), optionally of
     * one media type (mediatype); the H5 list pages can page through any of them with lastid/size.
     */
    private Object labelNews(Request r) {
        JsonObject viewer = viewer(r);
        long group = r.num("groupid", 0), subject = r.num("subjectid", 0), mt = r.num("mediatype", 0);
        JsonObject topic = mStore.byId("smartTopics", r.num("topicid", 0));
        List<JsonObject> all;
        if (group != 0) all = mStore.items(i -> n(i, "group") == group);
        else if (subject != 0) all = mStore.items(i -> n(i, "subject") == subject);
        else if (topic != null) all = mStore.items(i -> ContentStore.has(arr(topic, "items"), n(i, "id")));
        else all = mStore.channelItems(r.num("labelid", 10000), viewer, ids(r.p("followUIds")));
        all.removeIf(i -> mt != 0 && n(i, "mediatype") != mt);
        return ok(listPage(all, r, viewer));
    }

    private Object vUsers(Request r) {
        JsonObject viewer = viewer(r);
        boolean followed = r.path.toLowerCase(Locale.ROOT).contains("getfollowvuserlist");
        if (followed && viewer == null) return err(2030101, "请先登录");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : mStore.users.values()) {
            boolean author = !s(u, "vtype").isEmpty();
            if (followed ? mStore.isFollowing(viewer, n(u, "id")) : author) all.add(u);
        }
        if (r.num("sort", 0) == 1) all.sort(Comparator.comparing((JsonObject u) -> mStore.fans(n(u, "id"))).reversed());
        List<JsonObject> page = after(all, r.p("lastid"), (int) r.num("size", 20), u -> n(u, "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : page) list.add(mStore.authorModule(u, viewer));
        return ok(o("list", list, "isloadmore", !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1,
                "lastid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id"))));
    }

    private Object vAuthor(Request r) {
        JsonObject u = mStore.users.get(r.num("uid", -1));
        return u == null ? err(1, "用户不存在") : ok(o("userid", n(u, "id"), "userpic", mStore.fileUrl(s(u, "pic")), "username", s(u, "name")));
    }

    private Object tags(Request r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : mStore.list("tags")) l.add(o("tagid", n(t, "id"), "tagname", s(t, "name")));
        return ok(l);
    }

    private Object tagLabels(Request r) {
        JsonObject tag = mStore.byId("tags", r.num("tagid", -1));
        if (tag == null) return err(1, "标签不存在");
        return ok(o("labels", mStore.labels(tag, "labels", 0, "全部", 1, "文章", 3, "视频"), "tag", o("tagid", n(tag, "id"), "tagname", s(tag, "name"))));
    }

    private Object generalChannels(Request r) {
        String key = r.match.group(1).replaceAll("\\.json$", "");
        JsonObject all = mStore.data.getAsJsonObject("generalChannels");
        for (String k : all.keySet()) {
            if (k.equalsIgnoreCase(key)) return ok(all.get(k));
        }
        return err(1, "没有这个频道: " + key);
    }

    // ---- search ----

    private static boolean contains(String text, String word) {
        return text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    private Object searchAuthors(Request r) {
        String word = r.p("nickName");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject u : mStore.users.values()) if (!s(u, "vtype").isEmpty() && contains(s(u, "name"), word)) all.add(u);
        List<JsonObject> page = after(all, r.p("pageId"), (int) r.num("takeCount", 20), u -> n(u, "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : page) {
            list.add(o("userid", n(u, "id"), "userpic", mStore.fileUrl(s(u, "pic")), "username", s(u, "name"), "userelationname", "",
                    "fansnum", String.valueOf(mStore.fans(n(u, "id"))), "userdesc", s(u, "desc"), "vtype", s(u, "vtype")));
        }
        boolean more = !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
        return ok(o("took", 1, "allcount", all.size(), "isloadmore", more ? 1 : 0,
                "lastpageid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id")), "vuserlist", list));
    }

    private Object searchSubjects(Request r) {
        long group = r.num("groupId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : mStore.subjects.values()) {
            if ((group == 0 || n(s, "group") == group) && contains(s(s, "title"), r.p("subjectName"))) {
                items.add(o("id", n(s, "id"), "title", s(s, "title")));
            }
        }
        return ok(o("items", after(items, r.p("pageId"), (int) r.num("takeCount", 20), x -> n(x, "id"))));
    }

    /** Groups the user may post to (member or owner; all groups without a user id), by name. */
    private Object searchGroups(Request r) {
        long user = r.num("userId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : mStore.groups.values()) {
            if ((user == 0 || mStore.isMember(g, user)) && contains(s(g, "name"), r.p("groupName"))) items.add(mStore.groupInfo(g, user));
        }
        return ok(o("items", after(items, r.p("pageId"), (int) r.num("takeCount", 20), x -> n(x, "groupId"))));
    }

    // ---- themes, smart topics, rice groups ----

    private Object subject(Request r) {
        JsonObject sub = mStore.subjects.get(r.num("subjectId", -1));
        if (sub == null) return err(1, "主题不存在");
        long id = n(sub, "id");
        int posts = mStore.items(i -> n(i, "subject") == id).size();
        long pv = 0;
        for (JsonObject i : mStore.items(i -> n(i, "subject") == id)) pv += n(i, "pv");
        JsonObject res = o("labels", mStore.labels(sub, "labels", 0, "最新", 1, "最热"),
                "shareInfo", mStore.shareInfo(s(sub, "title"), s(sub, "summary"), "https://share.content.example/theme/" + id, s(sub, "img")),
                "subject", o("id", id, "title", s(sub, "title"), "summary", s(sub, "summary"), "backImage", mStore.fileUrl(s(sub, "img")),
                        "topicCount", posts + "篇内容", "pvDesc", pv + "次浏览"), "shareflag", true);
        return ok(res.toString());
    }

    private Object smartTopic(Request r) {
        JsonObject t = mStore.byId("smartTopics", r.num("topicId", -1));
        if (t == null) return err(1, "专题不存在");
        List<String> pics = new ArrayList<>();
        for (JsonElement e : arr(t, "authors")) pics.add(mStore.userPic(e.getAsLong()));
        JsonObject res = o("labels", mStore.labels(t, "labels", 0, "全部"),
                "shareInfo", mStore.shareInfo(s(t, "name"), s(t, "desc"), "https://share.content.example/topic/" + n(t, "id"), s(t, "img")),
                "autoTopicDetail", o("topicName", s(t, "name"), "topicDesc", s(t, "desc"), "img", mStore.fileUrl(s(t, "img")),
                        "authorsCount", pics.size() + "位作者", "authors", pics));
        return ok(res.toString());
    }

    private Object group(Request r) {
        JsonObject g = mStore.groups.get(r.num("groupId", -1));
        if (g == null) return err(1, "圈子不存在");
        long user = r.num("userid", 0);
        JsonObject viewer = viewer(r);
        if (user == 0 && viewer != null) user = n(viewer, "id");
        List<JsonObject> ops = new ArrayList<>();
        for (JsonElement e : arr(g, "operations")) {
            JsonObject op = e.getAsJsonObject();
            ops.add(o("title", s(op, "title"), "imgUrl", mStore.fileUrl(s(op, "img")), "urlScheme", s(op, "scheme")));
        }
        boolean clocked = !mStore.clockIns.getOrDefault(user + "/" + n(g, "id"), new ArrayList<>()).isEmpty();
        JsonObject act = g.getAsJsonObject("activity");
        return ok(o("groupInfo", mStore.groupInfo(g, user), "labels", mStore.labels(g, "labels", 0, "全部", 1, "精华", 2, "问答"),
                "shareinfo", mStore.shareInfo(s(g, "name"), s(g, "summary"), "https://share.content.example/group/" + n(g, "id"), s(g, "avatar")),
                "operationList", ops, "fansActivityInfo", act == null ? null : o("canShowRedPot", clocked, "stillActivity", true,
                        "isExistClockInRecord", clocked, "drawCardActivityUrl", s(act, "url"), "activityScheme", s(act, "scheme"),
                        "modename", s(act, "modename"))));
    }

    private Object groupEntrance(Request r) {
        JsonObject g = mStore.ownedGroup(r.num("vuserid", -1));
        return ok(g == null ? null : mStore.groupInfo(g, 0));
    }

    private Object specialTopics(Request r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : mStore.list("specialTopics")) items.add(o("topicid", n(t, "id"), "title", s(t, "title"), "checked", false));
        return ok(o("totalcount", items.size(), "items", items));
    }

    // ---- overlays, H5 update, live ----

    private Object overlays(Request r) {
        List<JsonObject> out = new ArrayList<>();
        java.util.Set<String> closed = mStore.closedOverlays.getOrDefault(r.p("deviceId"), new HashSet<>());
        for (JsonObject ov : mStore.list("overlays")) {
            out.add(o("code", s(ov, "code"), "needoperate", closed.contains(s(ov, "code")) ? -1 : n(ov, "needoperate")));
        }
        return ok(out);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("\\d+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** "No update" (the client's own version, nothing to fetch) unless the data names a newer version and its files. */
    private Object htmlUpdate(Request r) {
        JsonObject u = mStore.data.getAsJsonObject("htmlUpdate");
        String hv = r.p("hv").isEmpty() ? "1.6.0" : r.p("hv");
        if (u == null || compareVersions(s(u, "hv"), hv) <= 0) {
            return ok(o("status", 0, "hv", hv, "fileList", "", "fileset", ""));
        }
        JsonObject files = new JsonObject();
        JsonObject listed = u.getAsJsonObject("files");
        for (String k : listed.keySet()) files.addProperty(k, mStore.fileUrl(listed.get(k).getAsString()));
        return ok(o("status", 1, "hv", s(u, "hv"), "fileList", files.toString(), "fileset", s(u, "fileset")));
    }

    private Object live(Request r) {
        JsonObject u = mStore.users.get(r.num("userId", -1));
        JsonObject l = u == null ? null : u.getAsJsonObject("live");
        if (l == null) return err(1, "未开通直播");
        return ok(o("scheme", s(l, "scheme"), "nickname", s(u, "name"), "avator", mStore.fileUrl(s(u, "pic")),
                "autohomeuserid", n(u, "id"), "autohomeusername", s(u, "name"), "isenabled", true, "isvisible", true,
                "liveid", n(l, "id"), "liveroomno", s(l, "room"), "video", o("isvisible", 1), "smallvideo", o("isvisible", 1)));
    }

    // ---- article bodies and media ----

    private JsonObject author(long id, JsonObject viewer) {
        JsonObject u = mStore.users.get(id);
        return u == null ? o() : mStore.authorModule(u, viewer);
    }

    /** Long/short article JSON the detail pages read (prefetched natively, handed to the page through the XHR proxy). */
    private Object article(Request r) {
        JsonObject item = mStore.items.get(Long.parseLong(r.match.group(2)));
        if (item == null || !mStore.visible(item)) return err(1, "文章不存在或已删除");
        JsonObject viewer = viewer(r);
        long id = n(item, "id");
        List<String> pics = mStore.pics(item);
        JsonObject card = mStore.card(item, viewer);
        return ok(o("newsid", id, "mediatype", n(item, "mediatype"), "title", s(item, "title"), "summary", s(item, "desc"),
                "content", s(item, "body").isEmpty() ? "<p>" + s(item, "desc") + "</p>" : s(item, "body"), "images", pics,
                "thumbnailpic", pics.isEmpty() ? "" : pics.get(0), "publishtime", s(item, "time"), "replycount", card.get("replycount"),
                "praisenum", card.get("praisenum"), "pv", n(item, "pv"), "seriesids", s(item, "series"),
                "author", author(n(item, "author"), viewer), "shareurl", mStore.shareUrl(item), "media", o("mid", mStore.mediaId(item),
                        "playtime", mStore.playtime(item), "copieslist", mStore.copies(item))));
    }

    /** The older native article page: a small HTML document. */
    private Object articlePage(Request r) {
        JsonObject item = mStore.items.get(r.num("n", -1));
        if (item == null) return err(1, "文章不存在");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(s(item, "title")).append("</title></head><body><h1>").append(s(item, "title")).append("</h1><p class=\"author\">")
                .append(mStore.userName(n(item, "author"))).append(" · ").append(s(item, "time")).append("</p>");
        for (String p : mStore.pics(item)) sb.append("<img src=\"").append(p).append("\" width=\"100%\"/>");
        sb.append(s(item, "body").isEmpty() ? "<p>" + s(item, "desc") + "</p>" : s(item, "body")).append("</body></html>");
        return sb.toString();
    }

    private Object voiceText(Request r) {
        JsonObject item = mStore.items.get(Long.parseLong(r.match.group(1)));
        if (item == null) return err(1, "文章不存在");
        return ok(s(item, "body").replaceAll("<[^>]+>", "").replaceAll("\\s+", " ").trim());
    }

    private Object mediaSource(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (String mid : r.p("mids").split(",")) {
            for (JsonObject i : mStore.items.values()) {
                if (!mid.isEmpty() && mid.equals(mStore.mediaId(i))) {
                    List<String> pics = mStore.pics(i);
                    out.add(o("img", pics.isEmpty() ? "" : pics.get(0), "status", mStore.copies(i).isEmpty() ? 1 : 0, "mid", mid,
                            "mt", n(i, "mediatype") == 4 ? 2 : 1, "vtag", 0, "copieslist", mStore.copies(i)));
                }
            }
        }
        return out.isEmpty() ? err(1, "没有这个媒体: " + r.p("mids")) : ok(out);
    }

    /** The picture viewer's pages: the article's pictures, and whether its last page offers the author's other videos. */
    private Object moreVideo(Request r) {
        JsonObject item = mStore.items.get(r.num("newsId", -1));
        if (item == null) return err(1, "文章不存在");
        // The article's pictures (with its series link when it names series); isShow: the author has other videos.
        String series = s(item, "series").split(",")[0];
        List<JsonObject> pics = new ArrayList<>();
        for (String p : mStore.pics(item)) {
            pics.add(o("summary", s(item, "desc"), "url", p, "scheme", series.isEmpty() ? "" : "autohome://car/seriesmain?seriesid=" + series,
                    "sharepath", "", "shareurl", mStore.shareUrl(item)));
        }
        boolean more = false;
        for (JsonObject i : mStore.authorItems(n(item, "author"), null)) {
            more |= i != item && (n(i, "mediatype") == 3 || n(i, "mediatype") == 11);
        }
        return ok(o("caption", s(item, "title"), "infoType", series.isEmpty() ? 0 : 1, "folder", "", "indexdetail", pics,
                "isShow", more ? 1 : 0, "modeName", "extend-more-video"));
    }

    private Object newsImages(Request r) {
        JsonObject item = mStore.items.get(r.num("n", -1));
        if (item == null) return err(1, "文章不存在");
        List<JsonObject> list = new ArrayList<>();
        for (String p : mStore.pics(item)) list.add(o("img", p, "baseimg", p, "replycount", mStore.commentsOf(n(item, "id")).size()));
        return ok(o("index", 0, "rowcount", list.size(), "list", list));
    }

    // ---- comments ----

    private JsonObject commentJson(JsonObject c, JsonObject viewer) {
        long user = n(c, "user");
        JsonObject target = mStore.comment(n(c, "target"));
        long tu = n(target, "user");
        int chat = 0;
        for (JsonObject x = c; x != null; x = mStore.comment(n(x, "target"))) chat++;
        return o("id", n(c, "id"), "floor", mStore.commentsOf(n(c, "obj")).indexOf(c) + 1, "name", mStore.userName(user), "time", s(c, "time"), "content", s(c, "content"),
                "isadd", false, "sourcenameid", tu, "sourcename", target == null ? "" : mStore.userName(tu),
                "sourcecontent", s(target, "content"), "nameid", user, "namepic", mStore.userPic(user), "issocialize", 0,
                "iscarowner", s(mStore.users.get(user), "car").isEmpty() ? 0 : 1, "isbusinessauth", 0, "carname", s(mStore.users.get(user), "car"),
                "smallimageurl", mStore.fileUrl(s(c, "img")), "bigimageurl", mStore.fileUrl(s(c, "img")), "upcount", mStore.commentUps(c),
                "sourceupcount", target == null ? 0 : mStore.commentUps(target), "chatcount", chat > 1 ? chat : 0, "showchat", chat > 1,
                "isbigv", s(mStore.users.get(user), "vtype").isEmpty() ? 0 : 1, "isdel", c.has("deleted"));
    }

    /** Newest first, paged by lastid; the first page also lists the most liked ones as hot comments. */
    private Object comments(Request r) {
        JsonObject viewer = viewer(r);
        long obj = r.num("n", -1);
        if (!mStore.items.containsKey(obj)) return err(1, "文章不存在");
        List<JsonObject> all = mStore.commentsOf(obj);
        java.util.Collections.reverse(all);
        List<JsonObject> page = after(all, r.p("lastid"), (int) r.num("ps", r.num("s", 20)), c -> n(c, "id"));
        List<JsonObject> list = new ArrayList<>(), hot = new ArrayList<>();
        for (JsonObject c : page) list.add(commentJson(c, viewer));
        if (r.p("lastid").isEmpty()) {
            List<JsonObject> byUps = new ArrayList<>(all);
            byUps.sort(Comparator.comparing((JsonObject c) -> mStore.commentUps(c)).reversed());
            for (JsonObject c : byUps) if (mStore.commentUps(c) >= 5 && hot.size() < 3) hot.add(commentJson(c, viewer));
        }
        boolean more = !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
        return ok(o("pageid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id")), "isloadmore", more,
                "totalcount", String.valueOf(all.size()), "hotlist", hot, "list", list));
    }

    /** The replies exchanged between two users under one item, oldest first. */
    private Object chat(Request r) {
        JsonObject viewer = viewer(r);
        long a = r.num("usera", 0), b = r.num("userb", 0), obj = r.num("objid", -1);
        Set<Long> in = new HashSet<>();
        for (JsonObject c : mStore.commentsOf(obj)) {
            long u = n(c, "user"), t = n(mStore.comment(n(c, "target")), "user");
            if ((u == a && t == b) || (u == b && t == a)) {
                for (JsonObject x = c; x != null && (n(x, "user") == a || n(x, "user") == b); x = mStore.comment(n(x, "target"))) in.add(n(x, "id"));
            }
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : mStore.commentsOf(obj)) if (in.contains(n(c, "id"))) all.add(c);
        List<JsonObject> page = after(all, r.p("lastid"), (int) r.num("pagesize", 50), c -> n(c, "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : page) {
            JsonObject j = commentJson(c, viewer);
            j.addProperty("carownerlevels", 0);
            list.add(j);
        }
        boolean more = !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1;
        return ok(o("isloadmore", more, "lastid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id")),
                "totalcount", all.size(), "commentlist", list));
    }

    // ---- topics (native topic pages) ----

    private Object topicInfo(Request r) {
        JsonObject t = mStore.byId("topicLists", r.num("tid", -1));
        if (t == null) return err(1, "话题不存在");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : arr(t, "items")) {
            JsonObject i = mStore.items.get(e.getAsLong());
            if (i != null && mStore.visible(i)) items.add(i);
        }
        List<JsonObject> page = after(items, r.p("lid"), (int) r.num("ps", 20), i -> n(i, "id"));
        long replies = 0;
        for (JsonObject i : items) replies += mStore.commentsOf(n(i, "id")).size();
        String share = "https://share.content.example/topic/" + n(t, "id");
        JsonObject info = o("id", String.valueOf(n(t, "id")), "title", s(t, "title"), "summary", s(t, "summary"),
                "coverimg", mStore.fileUrl(s(t, "cover")), "viewcount", s(t, "views"), "replycount", String.valueOf(replies),
                "shareurl", share, "sharelogo", mStore.fileUrl(s(t, "cover")), "shareicon", mStore.fileUrl(s(t, "cover")));
        return ok(o("topicinfo", info, "newslist", cards(page, viewer(r)),
                "isloadmore", !page.isEmpty() && items.indexOf(page.get(page.size() - 1)) < items.size() - 1,
                "lastid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id"))));
    }

    private Object topicList(Request r) {
        List<JsonObject> all = mStore.list("topicLists");
        List<JsonObject> page = after(all, r.p("lid"), (int) r.num("ps", 20), t -> n(t, "id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : page) {
            list.add(o("id", String.valueOf(n(t, "id")), "title", s(t, "title"), "coverimg", mStore.fileUrl(s(t, "cover")), "viewcount", s(t, "views")));
        }
        return ok(o("isloadmore", !page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1,
                "lastid", page.isEmpty() ? "" : String.valueOf(n(page.get(page.size() - 1), "id")), "topiclist", list));
    }
}
