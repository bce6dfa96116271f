/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the community — the family
 * (home) portal with its columns, news and suggestions, and the moments (friend circle): topics
 * and their categories, moments lists, detail, publish and delete, cancel praise, the user zone
 * (cover, user card) and the real-name state. Praises and comments of a moment are kept with the
 * articles' (ArticleRoutes: doPraise.html, commentSave.html, comments.html) under sourceType "25".
 * Data keys (data/community.json): homes, homeColumns, homeNews, advices, topicTypes, topics,
 * moments, userCovers, authentications.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CommunityRoutes {

    /** The sourceType of a moment in praises and comments. */
    static final String MOMENT = "25";
    /** The app's own appId (Configs.APP_ID): its columns are the start answer's. */
    private static final String APP_ID = "15";
    /** A failure the moments screens read as one (RequestDataAndGetNoteMsg: code below 0). */
    private static final int FAIL = -1;

    static void register(final BeibeiServer s) {
        s.route("hlome/getColumns.html", request -> columns(s, request));
        s.route("newsV2.html", request -> news(s, request));
        // The suggestion's id is part of the path (Net.splitAdviceIdUrl): one route per stored one.
        for (JsonElement element : s.list("advices")) {
            final String id = str(element.getAsJsonObject(), "adviceId");
            s.route("hlome/advice/" + id + ".html", request -> advice(s, request, id));
        }
        s.route("h5/home/news.html", request -> homeNewsPage(s, request));
        s.route("moments/topicInfoTypes.html", request -> topicTypes(s));
        s.route("moments/getMomentsTopic.html", request -> topics(s, request));
        s.route("moments/getMomentsTopicDetail.html", request -> topicDetail(s, request));
        s.route("moments/getMomentsTopicCount.html", request -> topicCount(s));
        s.route("moments/getMoments.html", request -> moments(s, request));
        s.route("moments/getMomentsDetail.html", request -> momentDetail(s, request));
        s.route("moments/sendMomentsInfo.html", request -> sendMoment(s, request));
        s.route("moments/delMomentsInfo.html", request -> deleteMoment(s, request));
        s.route("cancelPraise.html", request -> cancelPraise(s, request));
        s.route("moments/selectUserCover.html", request -> cover(s, request));
        s.route("moments/addUserCover.html", request -> addCover(s, request));
        s.route("achieveUser.html", request -> userCard(s, request));
        s.route("getui.html", request -> me(s, request));
        s.route("user/getAuthStatus.html", request -> authStatus(s, request));
        s.route("user/gov/get.html", request -> authentication(s, request));
        s.route("user/gov/save.html", request -> saveAuthentication(s, request));
        s.route("h5/moments/detail.html", request -> momentPage(s, request));
    }

    // ------------------------------------------------------------------ family portal

    /**
     * Columns (FamilyColumnsResponse). With columnsId: the columns under that one. Without: all
     * columns of the home whose id is the appId, and that home's news column as columnsData.
     * Under the app's own appId the columns are the start answer's; it is no home of its own.
     */
    private static Object columns(BeibeiServer s, BeibeiServer.Request request) {
        String appId = request.param("appId");
        String columnsId = request.param("columnsId");
        JsonObject home = NewsRoutes.find(s.list("homes"), "homeId", appId);
        List<JsonObject> all = new ArrayList<>();
        if (home != null) {
            for (JsonElement element : s.list("homeColumns")) {
                if (appId.equals(str(element.getAsJsonObject(), "homeId"))) {
                    all.add(element.getAsJsonObject());
                }
            }
        } else if (APP_ID.equals(appId) && !columnsId.isEmpty()) {
            for (JsonElement element : s.list("columns")) {
                all.add(element.getAsJsonObject());
            }
        } else {
            return BeibeiServer.answer(1, "未找到该家庭", null);
        }
        JsonArray columns = new JsonArray();
        for (JsonObject column : all) {
            if (columnsId.isEmpty() || columnsId.equals(str(column, "parentCode"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[] {"id", "name", "code", "parentCode", "templetCode", "imageUrl"}) {
                    row.addProperty(key, s.absolute(str(column, key)));
                }
                columns.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("colVersionNo", "1");
        data.add("columns", columns);
        if (home != null && columnsId.isEmpty()) {
            data.add("columnsData", home.getAsJsonObject("newsColumn").deepCopy());
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * One page of a column's news (NewListItemDataClass), the app's news and the homes' alike:
     * newest first after the item lastId; with isCarousel "true" a first page also carries the
     * column's carousel items.
     */
    private static Object news(BeibeiServer s, BeibeiServer.Request request) {
        String columnId = request.param("columnId");
        List<JsonObject> listed = new ArrayList<>();
        List<JsonObject> carousels = new ArrayList<>();
        for (String key : new String[] {"news", "homeNews"}) {
            for (JsonElement element : s.list(key)) {
                JsonObject item = element.getAsJsonObject();
                if ("homeNews".equals(key) && !item.has("url")) {
                    item = item.deepCopy();
                    item.addProperty("url", "h5/home/news.html?id=" + str(item, "id"));
                }
                if (NewsRoutes.contains(item.getAsJsonArray("carouselIn"), columnId)) {
                    carousels.add(item);
                }
                if (NewsRoutes.contains(item.getAsJsonArray("columns"), columnId)) {
                    listed.add(item);
                }
            }
        }
        listed.sort(NewsRoutes.NEWEST);
        carousels.sort(NewsRoutes.NEWEST);
        JsonObject data = new JsonObject();
        data.add("news", NewsRoutes.rows(s, request, NewsRoutes.pageById(listed, "id", request.param("lastId"))));
        if (request.param("lastId").isEmpty() && "true".equals(request.param("isCarousel"))) {
            data.add("carousels", NewsRoutes.rows(s, request, carousels));
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    /** The page a home's news item opens. */
    private static Object homeNewsPage(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject item = NewsRoutes.find(s.list("homeNews"), "id", request.param("id"));
        if (item == null) {
            return new BeibeiServer.Page(html("内容不存在", "<p>该内容已删除或不存在。</p>"));
        }
        StringBuilder body = new StringBuilder("<h1>").append(escape(str(item, "title"))).append("</h1>");
        body.append("<p>").append(escape(str(item, "infoSource"))).append(' ').append(escape(str(item, "onlineTime"))).append("</p>");
        for (JsonElement paragraph : item.getAsJsonArray("content")) {
            body.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
        }
        return new BeibeiServer.Page(html(str(item, "title"), body.toString()));
    }

    /** One of the signed-in user's suggestions with its reply (AdviceDetailBean). */
    private static Object advice(BeibeiServer s, BeibeiServer.Request request, String id) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        JsonObject advice = NewsRoutes.find(s.list("advices"), "adviceId", id);
        if (advice == null || "99".equals(str(advice, "status")) || !str(user, "userId").equals(str(advice, "userId"))) {
            return BeibeiServer.answer(1, "该建议不存在或已删除", null);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"title", "content", "createTime", "imgs", "descs", "videoUrl", "videoImg",
                "videoImgDirection", "replyContent", "replyName", "replyTime"}) {
            data.addProperty(key, s.absolute(str(advice, key)));
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ topics

    /** The topic categories, each as an object {id: name} (read as text by some screens). */
    private static Object topicTypes(BeibeiServer s) {
        JsonArray list = new JsonArray();
        for (JsonElement element : s.list("topicTypes")) {
            JsonObject type = new JsonObject();
            type.addProperty(str(element.getAsJsonObject(), "id"), str(element.getAsJsonObject(), "name"));
            list.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * Topics (MomentsTopicDataClass / MoreTopicDataClass): of a category (configCommonTypeId),
     * whose name holds name; useType "1" (choosing a topic to post in) leaves out expired ones.
     * Order c: sortNo, h: most moments, n: newest; paged after the topic lastId.
     */
    private static Object topics(BeibeiServer s, BeibeiServer.Request request) {
        String type = request.param("configCommonTypeId");
        String name = request.param("name").trim();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if ((type.isEmpty() || type.equals(str(topic, "configCommonTypeId")))
                    && (name.isEmpty() || str(topic, "name").contains(name))
                    && !("1".equals(request.param("useType")) && num(topic, "isExpire") == 1)) {
                chosen.add(topicRow(s, request, topic));
            }
        }
        Comparator<JsonObject> order;
        if ("h".equals(request.param("order"))) {
            order = Comparator.comparing((JsonObject topic) -> num(topic, "momentsInfoCount"));
        } else if ("n".equals(request.param("order"))) {
            order = Comparator.comparing((JsonObject topic) -> str(topic, "createTime"));
        } else {
            order = Comparator.comparing((JsonObject topic) -> num(topic, "sortNo"));
        }
        chosen.sort(order.thenComparing(topic -> num(topic, "id")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject row : NewsRoutes.pageById(chosen, "id", request.param("lastId"))) {
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, rows.size() == 0 ? "暂无话题" : "成功", data);
    }

    /** A topic with its counts (moments, pictures, comments) and share texts. */
    private static JsonObject topicRow(BeibeiServer s, BeibeiServer.Request request, JsonObject topic) {
        String id = str(topic, "id");
        int moments = 0;
        int images = 0;
        int replies = 0;
        List<String> pictures = new ArrayList<>();
        for (JsonObject moment : visibleMoments(s, request)) {
            if (NewsRoutes.contains(moment.getAsJsonArray("topicIds"), id)) {
                moments++;
                replies += ArticleRoutes.replyCount(s, MOMENT, str(moment, "id"));
                for (String picture : str(moment, "imgs").split(",")) {
                    if (!picture.isEmpty()) {
                        images++;
                        pictures.add(s.absolute(picture));
                    }
                }
            }
        }
        JsonObject row = new JsonObject();
        for (String key : new String[] {"name", "description", "createTime", "lableName"}) {
            row.addProperty(key, str(topic, key));
        }
        for (String key : new String[] {"icon", "imgUrlMax", "imgUrlMin"}) {
            row.addProperty(key, s.absolute(str(topic, key)));
        }
        for (String key : new String[] {"id", "sortNo", "configCommonTypeId", "listViewType", "isExpire", "status"}) {
            row.addProperty(key, num(topic, key));
        }
        row.addProperty("momentsInfoCount", moments);
        row.addProperty("imgCount", images);
        row.addProperty("replyCount", String.valueOf(replies));
        row.addProperty("listImgUrl", String.join(",", pictures));
        String url = s.baseUrl() + "h5/moments/detail.html?topicId=" + id;
        row.addProperty("shareTitle", str(topic, "name"));
        row.addProperty("shareDescription", str(topic, "description"));
        row.addProperty("shareImgUrl", s.absolute(str(topic, "icon")));
        for (String key : new String[] {"shareUrlQQ", "shareUrlQzone", "shareUrlWx", "shareUrlWxMoments", "shareUrlWeibo"}) {
            row.addProperty(key, url);
        }
        return row;
    }

    private static Object topicDetail(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject topic = NewsRoutes.find(s.list("topics"), "id", request.param("id"));
        if (topic == null) {
            return BeibeiServer.answer(FAIL, "话题不存在", null);
        }
        return BeibeiServer.answer(0, "成功", topicRow(s, request, topic));
    }

    /** How many topics can be joined (GetMomentDataClass: data as text). */
    private static Object topicCount(BeibeiServer s) {
        int count = 0;
        for (JsonElement element : s.list("topics")) {
            if (num(element.getAsJsonObject(), "isExpire") != 1) {
                count++;
            }
        }
        return BeibeiServer.answer(0, "成功", new JsonPrimitive(String.valueOf(count)));
    }

    // ------------------------------------------------------------------ moments

    /** Published moments, and the asking user's own ones still under review (status "1"). */
    private static List<JsonObject> visibleMoments(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        List<JsonObject> visible = new ArrayList<>();
        for (JsonElement element : s.list("moments")) {
            JsonObject moment = element.getAsJsonObject();
            if ("0".equals(str(moment, "status"))
                    || user != null && "1".equals(str(moment, "status")) && str(user, "userId").equals(str(moment, "userId"))) {
                visible.add(moment);
            }
        }
        return visible;
    }

    /**
     * Moments (MomentsParamsDataClass). listType "t-n": a topic's newest, "t-h": a topic's most
     * commented, "u": one user's (userId, else the asking user's); otherwise all, newest first.
     * Paged after the moment lastId.
     */
    private static Object moments(BeibeiServer s, BeibeiServer.Request request) {
        String listType = request.param("listType");
        String topicId = request.param("topicId");
        String userId = request.param("userId");
        if ("u".equals(listType) && userId.isEmpty()) {
            JsonObject user = s.user(request);
            if (user == null) {
                return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
            }
            userId = str(user, "userId");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject moment : visibleMoments(s, request)) {
            if (listType.startsWith("t-") && !NewsRoutes.contains(moment.getAsJsonArray("topicIds"), topicId)) {
                continue;
            }
            if ("u".equals(listType) && !userId.equals(str(moment, "userId"))) {
                continue;
            }
            chosen.add(moment);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject moment) -> str(moment, "createTime"))
                .thenComparing(moment -> num(moment, "id"));
        if ("t-h".equals(listType)) {
            chosen.sort(Comparator.comparing((JsonObject moment) -> ArticleRoutes.replyCount(s, MOMENT, str(moment, "id")))
                    .thenComparing(newest).reversed());
        } else {
            chosen.sort(newest.reversed());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject moment : NewsRoutes.pageById(chosen, "id", request.param("lastId"))) {
            rows.add(momentRow(s, request, moment));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, rows.size() == 0 ? "暂无动态" : "成功", data);
    }

    /**
     * A moment as the lists and the detail read it (MomentsParamsDataLisInfo): author, pictures
     * and captions, topics (ids wrapped in commas, names joined by "фи"), counts, the asking
     * user's praise ("0" praised, "1" not) and ownership, its comments and praisers, share texts.
     */
    static JsonObject momentRow(BeibeiServer s, BeibeiServer.Request request, JsonObject moment) {
        String id = str(moment, "id");
        JsonObject author = NewsRoutes.userById(s, str(moment, "userId"));
        JsonObject user = s.user(request);
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("informationId", id);
        row.addProperty("sourceType", MOMENT);
        row.addProperty("userId", str(moment, "userId"));
        row.addProperty("userNickname", author == null ? "" : str(author, "nickName"));
        row.addProperty("userAvatar", author == null ? "" : s.absolute(str(author, "imgUrl")));
        row.addProperty("authStatus", authStatusOf(s, str(moment, "userId")));
        row.addProperty("content", str(moment, "content"));
        row.addProperty("title", str(moment, "content"));
        row.addProperty("synopsis", str(moment, "content"));
        String imgs = s.absolute(str(moment, "imgs"));
        int count = imgs.isEmpty() ? 0 : imgs.split(",").length;
        row.addProperty("imgs", imgs);
        row.addProperty("images", imgs);
        row.addProperty("listImgUrl", NewsRoutes.first(imgs));
        row.addProperty("imgCount", count);
        row.addProperty("descs", str(moment, "descs"));
        row.addProperty("videoUrl", s.absolute(str(moment, "videoUrl")));
        row.addProperty("videoImg", s.absolute(str(moment, "videoImg")));
        row.addProperty("videoImgDirection", num(moment, "videoImgDirection"));
        row.addProperty("listViewType", !str(moment, "videoUrl").isEmpty() ? 4 : count > 1 ? 3 : count == 1 ? 2 : 0);
        row.addProperty("place", str(moment, "place"));
        row.addProperty("createTime", str(moment, "createTime"));
        String time = str(moment, "createTime");
        row.addProperty("timestamp", time.length() >= 16 ? time.substring(0, 16) : time);
        row.addProperty("status", str(moment, "status"));
        row.addProperty("isCheck", "1".equals(str(moment, "status")) ? "0" : "1");
        StringBuilder topicIds = new StringBuilder();
        StringBuilder topicNames = new StringBuilder();
        JsonArray topics = moment.getAsJsonArray("topicIds");
        if (topics != null) {
            for (JsonElement topicId : topics) {
                JsonObject topic = NewsRoutes.find(s.list("topics"), "id", topicId.getAsString());
                if (topic != null) {
                    topicIds.append(',').append(topicId.getAsString());
                    topicNames.append(topicNames.length() == 0 ? "" : "фи").append(str(topic, "name"));
                }
            }
        }
        row.addProperty("momentsTopicIds", topicIds.length() == 0 ? "" : topicIds.append(',').toString());
        row.addProperty("momentsTopicNames", topicNames.toString());
        row.addProperty("praiseCount", String.valueOf(ArticleRoutes.praiseCount(s, "item", MOMENT, id)));
        row.addProperty("replyCount", String.valueOf(ArticleRoutes.replyCount(s, MOMENT, id)));
        String praised = ArticleRoutes.hasPraised(s, request, "item", MOMENT, id) ? "0" : "1";
        row.addProperty("isPraise", praised);
        row.addProperty("userPraise", praised);
        row.addProperty("isMine", user != null && str(user, "userId").equals(str(moment, "userId")) ? "1" : "0");
        row.add("commentsDatas", comments(s, id));
        row.add("praisesDatas", praisers(s, id));
        String url = s.baseUrl() + "h5/moments/detail.html?id=" + id;
        row.addProperty("shareUrl", url);
        row.addProperty("shareTitle", author == null ? "动态" : str(author, "nickName") + "的动态");
        row.addProperty("shareDescription", str(moment, "content"));
        row.addProperty("shareImgUrl", NewsRoutes.first(imgs));
        for (String key : new String[] {"shareUrlQQ", "shareUrlQzone", "shareUrlWx", "shareUrlWxMoments", "shareUrlWeibo"}) {
            row.addProperty(key, url);
        }
        return row;
    }

    /** The live comments of a moment, newest first (CommentsDatasInfo). */
    private static JsonArray comments(BeibeiServer s, String momentId) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (momentId.equals(str(comment, "sourceId")) && MOMENT.equals(str(comment, "sourceType"))
                    && !ArticleRoutes.DELETED.equals(str(comment, "status"))) {
                chosen.add(comment);
            }
        }
        chosen.sort(Comparator.comparing((JsonObject comment) -> str(comment, "commentTime"))
                .thenComparing(comment -> num(comment, "replyId")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject comment : chosen) {
            JsonObject author = NewsRoutes.userById(s, str(comment, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("replyId", str(comment, "replyId"));
            row.addProperty("userId", str(comment, "userId"));
            row.addProperty("userName", author == null ? "匿名用户" : str(author, "nickName"));
            row.addProperty("headerImg", author == null ? "" : s.absolute(str(author, "imgUrl")));
            row.addProperty("content", str(comment, "content"));
            row.addProperty("commentTime", str(comment, "commentTime"));
            row.addProperty("place", str(comment, "place"));
            row.addProperty("imageUrl", s.absolute(str(comment, "imageUrl")));
            JsonObject passive = NewsRoutes.find(s.list("comments"), "replyId", str(comment, "replyTo"));
            if (passive != null) {
                JsonObject passiveAuthor = NewsRoutes.userById(s, str(passive, "userId"));
                row.addProperty("passiveReplyName", passiveAuthor == null ? "" : str(passiveAuthor, "nickName"));
                row.addProperty("passiveReplyUserId", str(passive, "userId"));
                row.addProperty("passiveReplyContent", str(passive, "content"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The signed-in users who praised a moment, first praise first (PraisesAndCommentDatasInfo). */
    private static JsonArray praisers(BeibeiServer s, String momentId) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : s.list("praises")) {
            JsonObject praise = element.getAsJsonObject();
            JsonObject user = NewsRoutes.userById(s, str(praise, "by"));
            if (user != null && "item".equals(str(praise, "kind")) && momentId.equals(str(praise, "sourceId"))
                    && MOMENT.equals(str(praise, "sourceType"))) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", str(user, "userId"));
                row.addProperty("nickName", str(user, "nickName"));
                row.addProperty("sourceUserImage", s.absolute(str(user, "imgUrl")));
                row.addProperty("praiseTime", str(praise, "time"));
                row.addProperty("sourceId", momentId);
                row.addProperty("sourceType", MOMENT);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object momentDetail(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject moment = NewsRoutes.find(s.list("moments"), "id", request.param("id"));
        if (moment == null || !visibleMoments(s, request).contains(moment)) {
            return BeibeiServer.answer(FAIL, "该动态已删除", null);
        }
        return BeibeiServer.answer(0, "成功", momentRow(s, request, moment));
    }

    /**
     * Publishes a moment of the signed-in user: text, pictures (with captions joined by "фи") or
     * a video, at least one of them; in the topics momentsTopicIds names, none of them expired.
     */
    private static Object sendMoment(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String content = request.param("content").trim();
        String videoUrl = request.param("videoUrl").trim();
        String imgs = videoUrl.isEmpty() ? request.param("imgs").trim() : "";
        if (content.isEmpty() && imgs.isEmpty() && videoUrl.isEmpty()) {
            return BeibeiServer.answer(FAIL, "请添加图片或者说点什么", null);
        }
        JsonArray topicIds = new JsonArray();
        for (String topicId : request.param("momentsTopicIds").split(",")) {
            if (topicId.trim().isEmpty()) {
                continue;
            }
            JsonObject topic = NewsRoutes.find(s.list("topics"), "id", topicId.trim());
            if (topic == null || num(topic, "isExpire") == 1) {
                return BeibeiServer.answer(FAIL, "话题不存在或已结束", null);
            }
            topicIds.add(topicId.trim());
        }
        int next = 1;
        for (JsonElement element : s.list("moments")) {
            next = Math.max(next, num(element.getAsJsonObject(), "id") + 1);
        }
        JsonObject moment = new JsonObject();
        moment.addProperty("id", String.valueOf(next));
        moment.addProperty("userId", str(user, "userId"));
        moment.addProperty("content", content);
        moment.addProperty("imgs", imgs);
        moment.addProperty("descs", imgs.isEmpty() ? "" : request.param("imgDescs"));
        moment.addProperty("videoUrl", videoUrl);
        moment.addProperty("videoImg", videoUrl.isEmpty() ? "" : request.param("videoImg"));
        moment.addProperty("videoImgDirection", request.intParam("videoImgDirection", 0));
        String place = request.param("place").trim();
        moment.addProperty("place", "点击获取位置".equals(place) ? "" : place);
        moment.addProperty("createTime", BeibeiServer.now());
        moment.add("topicIds", topicIds);
        moment.addProperty("status", "0");
        s.list("moments").add(moment);
        JsonObject data = new JsonObject();
        data.addProperty("isSuccess", true);
        data.addProperty("id", String.valueOf(next));
        return BeibeiServer.answer(0, "发布成功", data);
    }

    /** Deletes one of the signed-in user's moments. */
    private static Object deleteMoment(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        JsonObject moment = NewsRoutes.find(s.list("moments"), "id", request.param("id"));
        if (moment == null) {
            return BeibeiServer.answer(FAIL, "该动态已删除", null);
        }
        if (!str(user, "userId").equals(str(moment, "userId"))) {
            return BeibeiServer.answer(FAIL, "只能删除自己的动态", null);
        }
        s.list("moments").remove(moment);
        return BeibeiServer.answer(0, "删除成功", null);
    }

    /** Takes back the asking user's (or session's) praise of an item (the pair of doPraise.html). */
    private static Object cancelPraise(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        String by = user != null ? str(user, "userId") : "session:" + request.param("sessionId");
        for (JsonElement element : s.list("praises")) {
            JsonObject praise = element.getAsJsonObject();
            if ("item".equals(str(praise, "kind")) && by.equals(str(praise, "by"))
                    && request.param("sourceId").equals(str(praise, "sourceId"))
                    && request.param("sourceType").equals(str(praise, "sourceType"))) {
                s.list("praises").remove(praise);
                return BeibeiServer.answer(0, "取消点赞成功", null);
            }
        }
        return BeibeiServer.answer(FAIL, "尚未点赞", null);
    }

    // ------------------------------------------------------------------ user zone

    /** The zone cover of userId, else of the signed-in user ("" when none is set). */
    private static Object cover(BeibeiServer s, BeibeiServer.Request request) {
        String userId = request.param("userId");
        if (userId.isEmpty()) {
            JsonObject user = s.user(request);
            userId = user == null ? "" : str(user, "userId");
        }
        JsonObject cover = NewsRoutes.find(s.list("userCovers"), "userId", userId);
        return BeibeiServer.answer(0, "成功", new JsonPrimitive(cover == null ? "" : s.absolute(str(cover, "imgUrl"))));
    }

    /** Sets the signed-in user's zone cover; answers its address. */
    private static Object addCover(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String imgUrl = request.param("imgUrl").trim();
        if (imgUrl.isEmpty()) {
            return BeibeiServer.answer(FAIL, "请选择图片", null);
        }
        JsonObject cover = NewsRoutes.find(s.list("userCovers"), "userId", str(user, "userId"));
        if (cover == null) {
            cover = new JsonObject();
            cover.addProperty("userId", str(user, "userId"));
            s.list("userCovers").add(cover);
        }
        cover.addProperty("imgUrl", imgUrl);
        return BeibeiServer.answer(0, "设置成功", new JsonPrimitive(s.absolute(imgUrl)));
    }

    /** Another user's card (AchieveUserDataClass): name, avatar, real-name state. */
    private static Object userCard(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = NewsRoutes.userById(s, request.param("userId"));
        if (user == null) {
            return BeibeiServer.answer(FAIL, "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("avatar", s.absolute(str(user, "imgUrl")));
        data.addProperty("authStatus", authStatusOf(s, str(user, "userId")));
        return BeibeiServer.answer(0, "成功", data);
    }

    /** The signed-in user's own card (GetuiDataClass), with the user id. */
    private static Object me(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(user, "userId"));
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("loginName", str(user, "phone"));
        data.addProperty("telephone", str(user, "phone"));
        data.addProperty("avatar", s.absolute(str(user, "imgUrl")));
        data.addProperty("sessionId", str(user, "sessionId"));
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ real name

    /** 0 submitted, 1 none, 3 certified, 7 rejected. */
    private static int authStatusOf(BeibeiServer s, String userId) {
        JsonObject record = NewsRoutes.find(s.list("authentications"), "userId", userId);
        return record == null ? 1 : num(record, "authStatus");
    }

    /** The signed-in user's real-name state as a number (nobody signed in: 1, none). */
    private static Object authStatus(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        return BeibeiServer.answer(0, "成功", new JsonPrimitive(user == null ? 1 : authStatusOf(s, str(user, "userId"))));
    }

    /** The details the signed-in user submitted (AuthenticatedResponseBean). */
    private static Object authentication(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        JsonObject record = NewsRoutes.find(s.list("authentications"), "userId", str(user, "userId"));
        if (record == null) {
            return BeibeiServer.answer(FAIL, "尚未提交实名认证", null);
        }
        JsonObject data = (JsonObject) s.absolute(record);
        data.remove("userId");
        return BeibeiServer.answer(0, "成功", data);
    }

    /** Submits (or resubmits) the signed-in user's details; they wait for review (state 0). */
    private static Object saveAuthentication(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        if (request.param("name").trim().isEmpty()) {
            return BeibeiServer.answer(FAIL, "请填写真实姓名", null);
        }
        if (!request.param("idCard").trim().matches("\\d{17}[\\dXx]")) {
            return BeibeiServer.answer(FAIL, "身份证号码格式不正确", null);
        }
        if (!request.param("phone").trim().matches("1\\d{10}")) {
            return BeibeiServer.answer(FAIL, "请输入正确的手机号", null);
        }
        JsonObject record = NewsRoutes.find(s.list("authentications"), "userId", str(user, "userId"));
        if (record != null && num(record, "authStatus") == 3) {
            return BeibeiServer.answer(FAIL, "您已通过实名认证", null);
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("userId", str(user, "userId"));
            s.list("authentications").add(record);
        }
        for (String key : new String[] {"name", "nationName", "idCard", "phone", "idCardFront", "idCardBack"}) {
            record.addProperty(key, request.param(key).trim());
        }
        record.addProperty("sex", request.intParam("sex", 0));
        record.addProperty("authStatus", 0);
        record.addProperty("authDescr", "");
        return BeibeiServer.answer(0, "提交成功", null);
    }

    // ------------------------------------------------------------------ pages

    /** The shared page of a moment (id) or of a topic's moments (topicId). */
    private static Object momentPage(BeibeiServer s, BeibeiServer.Request request) {
        StringBuilder body = new StringBuilder();
        String title;
        JsonObject topic = NewsRoutes.find(s.list("topics"), "id", request.param("topicId"));
        if (topic != null) {
            title = "#" + str(topic, "name") + "#";
            body.append("<h1>").append(escape(title)).append("</h1><p>").append(escape(str(topic, "description"))).append("</p>");
            for (JsonObject moment : visibleMoments(s, request)) {
                if (NewsRoutes.contains(moment.getAsJsonArray("topicIds"), str(topic, "id"))) {
                    body.append("<p>").append(escape(str(moment, "content"))).append("</p>");
                }
            }
        } else {
            JsonObject moment = NewsRoutes.find(s.list("moments"), "id", request.param("id"));
            if (moment == null || !"0".equals(str(moment, "status"))) {
                return new BeibeiServer.Page(html("内容不存在", "<p>该动态已删除或不存在。</p>"));
            }
            JsonObject author = NewsRoutes.userById(s, str(moment, "userId"));
            title = author == null ? "动态" : str(author, "nickName") + "的动态";
            body.append("<p>").append(escape(title)).append(' ').append(escape(str(moment, "createTime"))).append("</p>");
            body.append("<p>").append(escape(str(moment, "content"))).append("</p>");
            for (String picture : s.absolute(str(moment, "imgs")).split(",")) {
                if (!picture.isEmpty()) {
                    body.append("<p><img src=\"").append(escape(picture)).append("\" style=\"width:100%\"></p>");
                }
            }
        }
        return new BeibeiServer.Page(html(title, body.toString()));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String str(JsonObject object, String key) {
        return NewsRoutes.str(object, key);
    }

    private static int num(JsonObject object, String key) {
        return NewsRoutes.num(object, key);
    }
}
