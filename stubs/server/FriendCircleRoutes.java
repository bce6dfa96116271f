/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the friend circle (moments) —
 * post lists (home, a user's zone, a topic new / hot, search), a post with its praises and
 * comments, publishing and deleting posts, topics (block, list, categories, detail), zone covers
 * and owners, following users, the real-name certification state, and the web pages the circle
 * opens (square rules, topic page, the two pictures of the topic block).
 * Praises and comments of posts are ArticleRoutes' (doPraise / cancelPraise / commentSave /
 * comments.html with sourceType "25").
 * The answers serve both readers of these paths: the friend-circle component (Kotlin beans of
 * com.teltavia.friendcirclecomponent) and the family screens (com.teltavia.beibei.family.speakOut
 * beans); where their types differ (int in one, String in the other) the value is a JSON number.
 * Both read isPraise / userPraise "0" as "I praised it" and "1" as not. A failure has a code
 * below 0 (FAIL): the family screens (RequestDataAndGetNoteMsg) take any code from 0 up as
 * success, the friend circle any code but 0 as failure.
 * Data keys (data/friendcircle.json): moments, topics, topicTypes, userCovers, follows,
 * authentications, friendCircleSettings, friendCirclePages.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static server.ArticleRoutes.escape;
import static server.ArticleRoutes.html;

class FriendCircleRoutes {

    /** The source type of posts in praises and comments. */
    static final String SOURCE_TYPE = "25";

    /** Review states of a post: waiting, rejected; "" is a post that needed no review or passed it. */
    static final String REVIEWING = "1";
    static final String REJECTED = "-1";

    /** The code of a refused request, which both readers take as a failure (see above). */
    private static final int FAIL = -1;

    static void register(final BeibeiServer s) {
        s.route("moments/getMoments.html", request -> moments(s, request));
        s.route("moments/getMomentsDetail.html", request -> momentDetail(s, request));
        s.route("moments/sendMomentsInfo.html", request -> sendMoment(s, request));
        s.route("moments/delMomentsInfo.html", request -> deleteMoment(s, request));
        s.route("moments/getPostReviewType.html", request -> postReviewType(s));
        s.route("moments/getMomentsTopic.html", request -> topics(s, request));
        s.route("moments/topicInfoTypes.html", request -> topicTypes(s));
        s.route("moments/getMomentsTopicDetail.html", request -> topicDetail(s, request));
        s.route("moments/selectUserCover.html", request -> cover(s, request));
        s.route("moments/addUserCover.html", request -> addCover(s, request));
        s.route("moments/getUserZoneInfo.html", request -> zoneOwner(s, request));
        s.route("user/follow.html", request -> follow(s, request));
        s.route("user/isFollow.html", request -> isFollow(s, request));
        s.route("user/getAuthStatus.html", request -> authStatus(s, request));
        s.route("user/getNewAuthStatus.html", request -> newAuthStatus(s, request));
        s.route("user/getUserInfo.html", request -> userInfo(s, request));
        s.route("h5/friendcircle/topic.html", request -> topicPage(s, request));
        s.route("h5/friendcircle/moment.html", request -> momentPage(s, request));
        for (final String page : new String[] {"friendcircle/squareRule.html", "app/scholarly.html",
                "app/newEraCivilization.html"}) {
            s.route(page, request -> page(s, page));
        }
    }

    private static String str(JsonObject object, String key) {
        return NewsRoutes.str(object, key);
    }

    private static int num(JsonObject object, String key) {
        return NewsRoutes.num(object, key);
    }

    private static Object needLogin() {
        return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
    }

    private static String userId(JsonObject user) {
        return user == null ? "" : str(user, "userId");
    }

    // ------------------------------------------------------------------ posts

    /** Newest first, pinned posts ahead. */
    private static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject moment) -> "1".equals(str(moment, "isSetTop")))
            .thenComparing(moment -> str(moment, "createTime"))
            .thenComparing(moment -> num(moment, "id"))
            .reversed();

    /**
     * One page of posts (FriendCircleListResponseBean / MomentsParamsDataClass): of a user
     * (userId), a topic (topicId; listType "t-h" hottest, i.e. most comments, else newest), a
     * section (categoryCode), a kind (isPrivate "1" private, "0" square), matching searchContent;
     * empty fields don't filter. Posts under review or rejected are listed to their author only.
     * Paged after the post lastId.
     */
    private static Object moments(BeibeiServer s, BeibeiServer.Request request) {
        String viewer = userId(s.user(request));
        String userId = request.param("userId");
        String topicId = request.param("topicId");
        String search = request.param("searchContent").trim();
        String categoryCode = request.param("categoryCode");
        String isPrivate = request.param("isPrivate");
        final boolean hottest = "t-h".equals(request.param("listType"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("moments")) {
            JsonObject moment = element.getAsJsonObject();
            if (!visibleTo(moment, viewer)
                    || !userId.isEmpty() && !userId.equals(str(moment, "userId"))
                    || !topicId.isEmpty() && !NewsRoutes.contains(moment.getAsJsonArray("topicIds"), topicId)
                    || !search.isEmpty() && !str(moment, "content").contains(search)
                    || !categoryCode.isEmpty() && !str(moment, "categoryCode").isEmpty()
                            && !categoryCode.equals(str(moment, "categoryCode"))
                    || !isPrivate.isEmpty() && !isPrivate.equals(privacy(moment))) {
                continue;
            }
            chosen.add(moment);
        }
        if (hottest) {
            chosen.sort(Comparator.comparing((JsonObject moment) ->
                    ArticleRoutes.replyCount(s, SOURCE_TYPE, str(moment, "id"))).thenComparing(NEWEST.reversed()).reversed());
        } else {
            chosen.sort(NEWEST);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject moment : NewsRoutes.pageById(chosen, "id", request.param("lastId"))) {
            rows.add(momentRow(s, request, moment));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        String msg = rows.size() > 0 ? "成功" : request.param("lastId").isEmpty() ? "暂无动态" : "没有更多数据";
        return BeibeiServer.answer(0, msg, data);
    }

    private static String privacy(JsonObject moment) {
        return "1".equals(str(moment, "isPrivate")) ? "1" : "0";
    }

    /** Passed posts are seen by everyone; waiting or rejected ones, and private ones, by their author. */
    static boolean visibleTo(JsonObject moment, String viewer) {
        String status = str(moment, "status");
        boolean own = !viewer.isEmpty() && viewer.equals(str(moment, "userId"));
        if (REVIEWING.equals(status) || REJECTED.equals(status)) {
            return own;
        }
        return !"1".equals(str(moment, "isPrivate")) || own;
    }

    /** A post as both readers take it, with counts, praises and comments as the asking user sees them. */
    static JsonObject momentRow(BeibeiServer s, BeibeiServer.Request request, JsonObject moment) {
        String id = str(moment, "id");
        String viewer = userId(s.user(request));
        JsonObject author = NewsRoutes.userById(s, str(moment, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("informationId", id);
        row.addProperty("sourceType", SOURCE_TYPE);
        row.addProperty("userId", str(moment, "userId"));
        row.addProperty("userNickname", author == null ? "" : str(author, "nickName"));
        row.addProperty("userAvatar", author == null ? "" : s.absolute(str(author, "imgUrl")));
        row.addProperty("authStatus", authCode(s, author));
        row.addProperty("authTag", author != null && author.has("isAuthenticated")
                && author.get("isAuthenticated").getAsBoolean() ? "实名认证" : "");
        row.addProperty("content", str(moment, "content"));
        row.addProperty("title", str(moment, "content"));
        row.addProperty("synopsis", str(moment, "content"));
        String imgs = str(moment, "imgs");
        row.addProperty("imgs", s.absolute(imgs));
        row.addProperty("images", s.absolute(imgs));
        row.addProperty("descs", str(moment, "descs"));
        int pictures = imgs.isEmpty() ? 0 : imgs.split(",").length;
        row.addProperty("imgCount", pictures);
        row.addProperty("videoUrl", s.absolute(str(moment, "videoUrl")));
        row.addProperty("videoImg", s.absolute(str(moment, "videoImg")));
        row.addProperty("videoImgDirection", num(moment, "videoImgDirection"));
        row.addProperty("listViewType", !str(moment, "videoUrl").isEmpty() ? 4 : pictures > 1 ? 3 : pictures == 1 ? 2 : 0);
        row.addProperty("place", str(moment, "place"));
        row.addProperty("ipLocal", str(moment, "ipLocal"));
        row.addProperty("createTime", str(moment, "createTime"));
        row.addProperty("timestamp", str(moment, "createTime").length() >= 16 ? str(moment, "createTime").substring(0, 16) : str(moment, "createTime"));
        boolean own = !viewer.isEmpty() && viewer.equals(str(moment, "userId"));
        row.addProperty("isMine", own ? "1" : "0");
        row.addProperty("status", own ? str(moment, "status") : "");
        row.addProperty("isCheck", own ? str(moment, "status") : "");
        row.addProperty("isSetTop", "1".equals(str(moment, "isSetTop")) ? "1" : "0");
        row.addProperty("categoryCode", str(moment, "categoryCode"));
        row.addProperty("followStatus", isFollowing(s, viewer, str(moment, "userId")) ? 1 : 0);
        boolean praised = ArticleRoutes.hasPraised(s, request, "item", SOURCE_TYPE, id);
        row.addProperty("isPraise", praised ? "0" : "1");
        row.addProperty("userPraise", praised ? "0" : "1");
        row.add("praisesDatas", praises(s, id));
        row.addProperty("praiseCount", String.valueOf(row.getAsJsonArray("praisesDatas").size()));
        JsonArray comments = comments(s, request, id);
        row.add("commentsDatas", comments);
        row.addProperty("replyCount", String.valueOf(comments.size()));
        // Whether the row shows its praise and comment panel: when there is something in it.
        row.addProperty("isShowCommentAndPraise", comments.size() > 0 || row.getAsJsonArray("praisesDatas").size() > 0);
        StringBuilder topicIds = new StringBuilder();
        StringBuilder topicNames = new StringBuilder();
        JsonArray ids = moment.getAsJsonArray("topicIds");
        if (ids != null) {
            for (JsonElement topicId : ids) {
                JsonObject topic = NewsRoutes.find(s.list("topics"), "id", topicId.getAsString());
                if (topic == null) {
                    continue;
                }
                topicIds.append(',').append(str(topic, "id"));
                if (topicNames.length() > 0) {
                    topicNames.append("фи");
                }
                topicNames.append(str(topic, "name"));
            }
        }
        row.addProperty("momentsTopicIds", topicIds.length() == 0 ? "" : topicIds.append(',').toString());
        row.addProperty("momentsTopicNames", topicNames.toString());
        JsonArray replies = new JsonArray();
        JsonArray official = moment.getAsJsonArray("officialReplies");
        if (official != null) {
            replies.addAll(official);
        }
        row.add("momentsOfficialReply", replies);
        String page = s.baseUrl() + "h5/friendcircle/moment.html?id=" + id;
        row.addProperty("shareUrl", page);
        for (String key : new String[] {"shareUrlQQ", "shareUrlQzone", "shareUrlWx", "shareUrlWxMoments", "shareUrlWeibo"}) {
            row.addProperty(key, page);
        }
        row.addProperty("shareTitle", str(moment, "content").isEmpty() ? "朋友圈" : str(moment, "content"));
        row.addProperty("shareDescription", str(moment, "content"));
        row.addProperty("shareImgUrl", s.absolute(NewsRoutes.first(imgs)));
        return row;
    }

    /** The praises of a post, oldest first (PraisesAndCommentDatasInfo). */
    private static JsonArray praises(BeibeiServer s, String id) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : s.list("praises")) {
            JsonObject praise = element.getAsJsonObject();
            if (!"item".equals(str(praise, "kind")) || !id.equals(str(praise, "sourceId"))
                    || !SOURCE_TYPE.equals(str(praise, "sourceType"))) {
                continue;
            }
            JsonObject user = NewsRoutes.userById(s, str(praise, "by"));
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("sourceId", id);
            row.addProperty("sourceType", SOURCE_TYPE);
            row.addProperty("type", "0");
            row.addProperty("userId", user == null ? "" : str(user, "userId"));
            row.addProperty("nickName", user == null ? "游客" : str(user, "nickName"));
            row.addProperty("sourceUserImage", user == null ? "" : s.absolute(str(user, "imgUrl")));
            row.addProperty("praiseTime", str(praise, "time"));
            rows.add(row);
        }
        return rows;
    }

    /** The live comments of a post, newest first, as comments.html lists them. */
    private static JsonArray comments(BeibeiServer s, BeibeiServer.Request request, String id) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (!ArticleRoutes.DELETED.equals(str(comment, "status")) && id.equals(str(comment, "sourceId"))
                    && SOURCE_TYPE.equals(str(comment, "sourceType"))) {
                chosen.add(comment);
            }
        }
        chosen.sort(ArticleRoutes.NEWEST);
        JsonArray rows = new JsonArray();
        for (JsonObject comment : chosen) {
            rows.add(ArticleRoutes.commentRow(s, request, comment));
        }
        return rows;
    }

    /** One post (MomentsParamsDataLisInfo) as its author or anyone may see it. */
    private static Object momentDetail(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject moment = NewsRoutes.find(s.list("moments"), "id", request.param("id"));
        if (moment == null || !visibleTo(moment, userId(s.user(request)))) {
            return BeibeiServer.answer(FAIL, "动态不存在或已删除", null);
        }
        return BeibeiServer.answer(0, "成功", momentRow(s, request, moment));
    }

    /**
     * Publishes a post of the signed-in user: text and / or pictures (imgs, addresses already
     * uploaded, with imgDescs) or a video; topics as ",id,"; private ("1") posts carry no place
     * or topic. With the review switch on (friendCircleSettings.postReviewType "1") it waits for
     * review and only its author sees it.
     */
    private static Object sendMoment(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String content = request.param("content").trim();
        String imgs = request.param("videoUrl").isEmpty() ? request.param("imgs").trim() : "";
        if (content.isEmpty() && imgs.isEmpty() && request.param("videoUrl").isEmpty()) {
            return BeibeiServer.answer(FAIL, "请输入文字或添加图片", null);
        }
        boolean isPrivate = "1".equals(request.param("isPrivate"));
        int next = 901;
        for (JsonElement element : s.list("moments")) {
            next = Math.max(next, num(element.getAsJsonObject(), "id") + 1);
        }
        JsonArray topicIds = new JsonArray();
        if (!isPrivate) {
            for (String topicId : request.param("momentsTopicIds").split(",")) {
                if (!topicId.trim().isEmpty() && NewsRoutes.find(s.list("topics"), "id", topicId.trim()) != null) {
                    topicIds.add(topicId.trim());
                }
            }
        }
        boolean review = "1".equals(str(settings(s), "postReviewType"));
        JsonObject moment = new JsonObject();
        moment.addProperty("id", String.valueOf(next));
        moment.addProperty("userId", str(user, "userId"));
        moment.addProperty("content", content);
        moment.addProperty("imgs", relative(s, imgs));
        moment.addProperty("descs", imgs.isEmpty() ? "" : request.param("imgDescs"));
        moment.addProperty("videoUrl", relative(s, request.param("videoUrl")));
        moment.addProperty("videoImg", relative(s, request.param("videoImg")));
        moment.addProperty("videoImgDirection", request.intParam("videoImgDirection", 1));
        moment.addProperty("place", isPrivate ? "" : request.param("place"));
        moment.addProperty("ipLocal", str(user, "place").isEmpty() ? str(settings(s), "ipLocal") : str(user, "place"));
        moment.addProperty("createTime", BeibeiServer.now());
        moment.add("topicIds", topicIds);
        moment.addProperty("status", review ? REVIEWING : "");
        moment.addProperty("categoryCode", request.param("categoryCode"));
        moment.addProperty("isPrivate", isPrivate ? "1" : "0");
        moment.addProperty("isSetTop", "0");
        s.list("moments").add(moment);
        return BeibeiServer.answer(0, review ? "发布成功，审核通过后展示" : "发布成功", new JsonObject());
    }

    /** The server's own addresses are kept without their host, as the seed keeps them. */
    private static String relative(BeibeiServer s, String urls) {
        return urls.replace(s.baseUrl(), "");
    }

    /** Deletes one of the signed-in user's posts, with its praises and comments. */
    private static Object deleteMoment(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject moment = NewsRoutes.find(s.list("moments"), "id", request.param("id"));
        if (moment == null) {
            return BeibeiServer.answer(FAIL, "动态不存在或已删除", null);
        }
        if (!str(moment, "userId").equals(str(user, "userId"))) {
            return BeibeiServer.answer(FAIL, "只能删除自己的动态", null);
        }
        s.list("moments").remove(moment);
        for (JsonElement element : s.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (str(moment, "id").equals(str(comment, "sourceId")) && SOURCE_TYPE.equals(str(comment, "sourceType"))) {
                comment.addProperty("status", ArticleRoutes.DELETED);
            }
        }
        return BeibeiServer.answer(0, "删除成功", null);
    }

    private static JsonObject settings(BeibeiServer s) {
        JsonObject settings = s.data.getAsJsonObject("friendCircleSettings");
        return settings == null ? new JsonObject() : settings;
    }

    /** Whether new posts wait for review ("1"), for the publish screen to ask first. */
    private static Object postReviewType(BeibeiServer s) {
        JsonObject data = new JsonObject();
        data.addProperty("postReviewType", "1".equals(str(settings(s), "postReviewType")) ? "1" : "0");
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ topics

    /**
     * Topics (MomentsTopicDataClass of both readers): of a category (configCommonTypeId), named
     * like name, of a section (categoryCode; topics without one belong to every section); useType
     * "1" (choosing a topic to post in) leaves out expired ones. order "c" (and the family topic
     * list's "h", hottest): most posts first; "n" (the family's newest): newest first; else by
     * sortNo. Paged after lastId.
     */
    private static Object topics(final BeibeiServer s, BeibeiServer.Request request) {
        String type = request.param("configCommonTypeId");
        String name = request.param("name").trim();
        String categoryCode = request.param("categoryCode");
        boolean choosing = "1".equals(request.param("useType"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if (!type.isEmpty() && !type.equals(str(topic, "configCommonTypeId"))
                    || !name.isEmpty() && !str(topic, "name").contains(name)
                    || !categoryCode.isEmpty() && !str(topic, "categoryCode").isEmpty()
                            && !categoryCode.equals(str(topic, "categoryCode"))
                    || choosing && num(topic, "isExpire") == 1) {
                continue;
            }
            chosen.add(topic);
        }
        Comparator<JsonObject> bySortNo = Comparator.comparing((JsonObject topic) -> num(topic, "sortNo"))
                .thenComparing(topic -> num(topic, "id")).reversed();
        String order = request.param("order");
        if ("c".equals(order) || "h".equals(order)) {
            chosen.sort(Comparator.comparing((JsonObject topic) -> postsOf(s, topic).size()).reversed().thenComparing(bySortNo));
        } else if ("n".equals(order)) {
            chosen.sort(Comparator.comparing((JsonObject topic) -> str(topic, "createTime")).reversed().thenComparing(bySortNo));
        } else {
            chosen.sort(bySortNo);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject topic : NewsRoutes.pageById(chosen, "id", request.param("lastId"))) {
            rows.add(topicRow(s, topic));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, rows.size() > 0 ? "成功" : "暂无话题", data);
    }

    /** The passed, public posts of a topic. */
    private static List<JsonObject> postsOf(BeibeiServer s, JsonObject topic) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : s.list("moments")) {
            JsonObject moment = element.getAsJsonObject();
            if (visibleTo(moment, "") && NewsRoutes.contains(moment.getAsJsonArray("topicIds"), str(topic, "id"))) {
                posts.add(moment);
            }
        }
        return posts;
    }

    /** A topic as both readers take it; counts from its posts, share data for its page. */
    private static JsonObject topicRow(BeibeiServer s, JsonObject topic) {
        String id = str(topic, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        for (String key : new String[] {"name", "description", "createTime", "lableName", "creator", "ipLocal", "categoryCode"}) {
            row.addProperty(key, str(topic, key));
        }
        for (String key : new String[] {"icon", "imgUrlMax", "imgUrlMin", "listImgUrl"}) {
            row.addProperty(key, s.absolute(str(topic, key)));
        }
        for (String key : new String[] {"sortNo", "listViewType", "configCommonTypeId", "isExpire"}) {
            row.addProperty(key, num(topic, key));
        }
        List<JsonObject> posts = postsOf(s, topic);
        int pictures = 0;
        for (JsonObject post : posts) {
            pictures += str(post, "imgs").isEmpty() ? 0 : str(post, "imgs").split(",").length;
        }
        row.addProperty("momentsInfoCount", posts.size());
        row.addProperty("imgCount", pictures);
        String page = s.baseUrl() + "h5/friendcircle/topic.html?id=" + id;
        row.addProperty("shareUrl", page);
        for (String key : new String[] {"shareUrlQQ", "shareUrlQzone", "shareUrlWx", "shareUrlWxMoments", "shareUrlWeibo"}) {
            row.addProperty(key, page);
        }
        row.addProperty("shareTitle", "#" + str(topic, "name") + "#");
        row.addProperty("shareDescription", str(topic, "description"));
        row.addProperty("shareImgUrl", s.absolute(str(topic, "icon")));
        return row;
    }

    /**
     * The topic categories: dataList of one-pair objects {"<id>": "<name>"}, read as objects by
     * the friend circle and MoreTopicTitleDataClass, as JSON text by MoreTopicActivity's fastjson.
     */
    private static Object topicTypes(BeibeiServer s) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : s.list("topicTypes")) {
            JsonObject type = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty(str(type, "id"), str(type, "name"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, "成功", data);
    }

    /** One topic; "话题不存在" (the topic page shows its no-data view for exactly this) when unknown. */
    private static Object topicDetail(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject topic = NewsRoutes.find(s.list("topics"), "id", request.param("id"));
        if (topic == null) {
            return BeibeiServer.answer(FAIL, "话题不存在", null);
        }
        return BeibeiServer.answer(0, "成功", topicRow(s, topic));
    }

    // ------------------------------------------------------------------ zones and users

    /** The zone cover of userId (the signed-in user's when empty): its address, data left out when none. */
    private static Object cover(BeibeiServer s, BeibeiServer.Request request) {
        String userId = request.param("userId").isEmpty() ? userId(s.user(request)) : request.param("userId");
        JsonObject cover = NewsRoutes.find(s.list("userCovers"), "userId", userId);
        return BeibeiServer.answer(0, "成功", cover == null ? null : new JsonPrimitive(s.absolute(str(cover, "imgUrl"))));
    }

    /** A new cover for the signed-in user from the picture's Base64 (imgUrl); answers its address. */
    private static Object addCover(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(request.param("imgUrl"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            return BeibeiServer.answer(FAIL, "请选择封面图片", null);
        }
        JsonObject cover = NewsRoutes.find(s.list("userCovers"), "userId", str(user, "userId"));
        if (cover == null) {
            cover = new JsonObject();
            cover.addProperty("userId", str(user, "userId"));
            s.list("userCovers").add(cover);
        }
        String address = "img/cover_" + str(user, "userId") + "_" + Integer.toHexString(java.util.Arrays.hashCode(picture)) + ".png";
        cover.addProperty("imgUrl", address);
        return BeibeiServer.answer(0, "设置成功", new JsonPrimitive(s.absolute(address)));
    }

    /** Certification state: 3 certified, 0 submitted, 7 rejected, 1 none. */
    static int authCode(BeibeiServer s, JsonObject user) {
        if (user == null) {
            return 1;
        }
        JsonObject entry = NewsRoutes.find(s.list("authentications"), "userId", str(user, "userId"));
        if (entry != null && entry.has("authStatus")) {
            return num(entry, "authStatus");
        }
        return user.has("isAuthenticated") && user.get("isAuthenticated").getAsBoolean() ? 3 : 1;
    }

    /** The owner of a zone (UserClass): name, avatar, certification and IP place. */
    private static Object zoneOwner(BeibeiServer s, BeibeiServer.Request request) {
        String userId = request.param("userId").isEmpty() ? userId(s.user(request)) : request.param("userId");
        JsonObject user = NewsRoutes.userById(s, userId);
        if (user == null) {
            return BeibeiServer.answer(FAIL, "用户不存在", null);
        }
        return BeibeiServer.answer(0, "成功", profile(s, user));
    }

    private static JsonObject profile(BeibeiServer s, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(user, "userId"));
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("nickname", str(user, "nickName"));
        data.addProperty("avatar", s.absolute(str(user, "imgUrl")));
        data.addProperty("img_url", s.absolute(str(user, "imgUrl")));
        data.addProperty("authStatus", authCode(s, user));
        data.addProperty("ipLocal", str(user, "place").isEmpty() ? str(settings(s), "ipLocal") : str(user, "place"));
        return data;
    }

    /** The signed-in user's own profile. */
    private static Object userInfo(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        return user == null ? needLogin() : BeibeiServer.answer(0, "成功", profile(s, user));
    }

    private static boolean isFollowing(BeibeiServer s, String userId, String followUserId) {
        return findFollow(s, userId, followUserId) != null;
    }

    private static JsonObject findFollow(BeibeiServer s, String userId, String followUserId) {
        if (userId.isEmpty()) {
            return null;
        }
        for (JsonElement element : s.list("follows")) {
            JsonObject follow = element.getAsJsonObject();
            if (userId.equals(str(follow, "userId")) && followUserId.equals(str(follow, "followUserId"))) {
                return follow;
            }
        }
        return null;
    }

    /** Follows (type "1") or stops following (type "2") a user. */
    private static Object follow(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String target = request.param("followUserId");
        if (NewsRoutes.userById(s, target) == null) {
            return BeibeiServer.answer(FAIL, "用户不存在", null);
        }
        if (target.equals(str(user, "userId"))) {
            return BeibeiServer.answer(FAIL, "不能关注自己", null);
        }
        JsonObject existing = findFollow(s, str(user, "userId"), target);
        if ("2".equals(request.param("type"))) {
            if (existing != null) {
                s.list("follows").remove(existing);
            }
            return BeibeiServer.answer(0, "已取消关注", new JsonPrimitive(true));
        }
        if (existing == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", str(user, "userId"));
            follow.addProperty("followUserId", target);
            follow.addProperty("time", BeibeiServer.now());
            s.list("follows").add(follow);
        }
        return BeibeiServer.answer(0, "关注成功", new JsonPrimitive(true));
    }

    /** Whether the signed-in user follows followUserId: data true / false. */
    private static Object isFollow(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        return BeibeiServer.answer(0, "成功", new JsonPrimitive(isFollowing(s, str(user, "userId"), request.param("followUserId"))));
    }

    /** The signed-in user's certification state as data (a number, see authCode). */
    private static Object authStatus(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        return user == null ? needLogin() : BeibeiServer.answer(0, "成功", new JsonPrimitive(authCode(s, user)));
    }

    /** The same state in the newer scheme: c (the person) and p (the organisation, when any), as text. */
    private static Object newAuthStatus(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("c", String.valueOf(authCode(s, user)));
        JsonObject entry = NewsRoutes.find(s.list("authentications"), "userId", str(user, "userId"));
        if (entry != null && entry.has("orgAuthStatus")) {
            data.addProperty("p", str(entry, "orgAuthStatus"));
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ web pages

    private static Object page(BeibeiServer s, String path) {
        JsonObject pages = s.data.getAsJsonObject("friendCirclePages");
        JsonObject page = pages == null ? null : pages.getAsJsonObject(path);
        if (page == null) {
            return new BeibeiServer.Page(html("页面不存在", "<p>页面不存在。</p>"));
        }
        return ArticleRoutes.textPage(page, "");
    }

    private static Object topicPage(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject topic = NewsRoutes.find(s.list("topics"), "id", request.param("id"));
        if (topic == null) {
            return new BeibeiServer.Page(html("话题不存在", "<p>话题不存在。</p>"));
        }
        StringBuilder body = new StringBuilder("<h1>#").append(escape(str(topic, "name"))).append("#</h1>");
        body.append("<p>").append(escape(str(topic, "description"))).append("</p>");
        for (JsonObject post : postsOf(s, topic)) {
            body.append("<p>").append(escape(str(post, "content"))).append("</p>");
        }
        return new BeibeiServer.Page(html("#" + str(topic, "name") + "#", body.toString()));
    }

    /** The page a shared post opens: its author, time, text and pictures. */
    private static Object momentPage(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject moment = NewsRoutes.find(s.list("moments"), "id", request.param("id"));
        if (moment == null || !visibleTo(moment, "")) {
            return new BeibeiServer.Page(html("动态不存在", "<p>该动态已删除或不存在。</p>"));
        }
        JsonObject author = NewsRoutes.userById(s, str(moment, "userId"));
        StringBuilder body = new StringBuilder("<p>").append(escape(author == null ? "" : str(author, "nickName")))
                .append(" ").append(escape(str(moment, "createTime"))).append("</p>");
        body.append("<p>").append(escape(str(moment, "content"))).append("</p>");
        ArticleRoutes.appendImages(body, s.absolute(str(moment, "imgs")));
        return new BeibeiServer.Page(html(str(moment, "content"), body.toString()));
    }
}
