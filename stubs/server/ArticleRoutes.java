/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the article page and what hangs
 * off it — counts and share data, comments (post, list, mine, delete), praise, collect (and the
 * user's lists of collected and praised items), share log,
 * report, post delete, special topics, picture captions, the article web pages (and the privacy
 * policy and user agreement) — and the
 * account: sign-in, register, password reset, invite codes, rating a question's answer.
 * Data keys (data/article.json): users, comments, praises, collects, reports, shareLogs, readLogs,
 * scores, pages, inviteRules.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class ArticleRoutes {

    /** Status of a comment its author deleted (the app's passiveRelpsyStatus reads it). */
    static final String DELETED = "99";

    static void register(final BeibeiServer s) {
        s.route("getBusinessDetail.html", request -> detail(s, request));
        s.route("info/getNewBusinessDetail.html", request -> detail(s, request));
        s.route("commentSave.html", request -> saveComment(s, request));
        s.route("comments.html", request -> comments(s, request));
        s.route("doPraise.html", request -> praise(s, request));
        s.route("cancelPraise.html", request -> cancelPraise(s, request));
        s.route("collect.html", request -> collect(s, request));
        s.route("isCollected.html", request -> isCollected(s, request));
        s.route("shareLog.html", request -> shareLog(s, request));
        s.route("commentReport.html", request -> report(s, request));
        s.route("shootInfoRemove.html", request -> removeShoot(s, request));
        s.route("increaseViewCount.html", request -> increaseViewCount(s, request));
        s.route("info/getImageTexts.html", request -> imageTexts(s, request));
        s.route("info/getSpecialDetail.html", request -> specialDetail(s, request));
        s.route("info/getSpecialSubList.html", request -> specialSubList(s, request));
        s.route("login.html", request -> login(s, request));
        s.route("register.html", request -> register(s, request));
        s.route("resetPwd.html", request -> resetPassword(s, request));
        s.route("wz/score.html", request -> score(s, request));
        s.route("my/ic.html", request -> myInviteCode(s, request));
        s.route("my/sic.html", request -> saveInviteCode(s, request));
        s.route("my/comments.html", request -> myComments(s, request, null));
        s.route("my/removeComment.html", request -> removeComment(s, request));
        s.route("my/collects.html", request -> myRecords(s, request, "collects"));
        s.route("my/praises.html", request -> myRecords(s, request, "praises"));
        s.route("h5/news/detail.html", request -> articlePage(s, request));
        s.route("h5/page.html", request -> page(s, request));
        s.route("privacyPolicy.html", request -> textPage(s.data.getAsJsonObject("pages").getAsJsonObject("privacyPolicy"), ""));
        s.route("userProtocol.html", request -> textPage(s.data.getAsJsonObject("pages").getAsJsonObject("userProtocol"), ""));
    }

    private static String str(JsonObject object, String key) {
        return NewsRoutes.str(object, key);
    }

    private static Object needLogin() {
        return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
    }

    // ------------------------------------------------------------------ article counts and actions

    /**
     * Counts, the user's praise / collect state and the share texts of an item
     * (InfomationDetailDataClass). An item the data doesn't hold (another area's) still gets its
     * counts from the comments and praises kept here.
     */
    private static Object detail(BeibeiServer s, BeibeiServer.Request request) {
        String sourceId = request.param("sourceId");
        String sourceType = request.param("sourceType");
        JsonObject item = NewsRoutes.findSource(s, sourceType, sourceId);
        JsonObject data = new JsonObject();
        data.addProperty("replyCount", replyCount(s, sourceType, sourceId));
        data.addProperty("praiseCount", praiseCount(s, "item", sourceType, sourceId));
        data.addProperty("isCollected", isCollected(s, s.user(request), sourceType, sourceId));
        data.addProperty("isPraised", hasPraised(s, request, "item", sourceType, sourceId));
        if (item != null) {
            JsonObject row = "4".equals(sourceType) ? NewsRoutes.shootRow(s, request, item) : NewsRoutes.newsRow(s, request, item);
            String url = "4".equals(sourceType) ? NewsRoutes.articleUrl(s, sourceId) : str(row, "url");
            data.addProperty("shareTitle", str(row, "title"));
            data.addProperty("shareDescription", str(row, "synopsis"));
            data.addProperty("shareImgUrl", NewsRoutes.first(str(row, "images")));
            for (String key : new String[] {"shareUrlQQ", "shareUrlQzone", "shareUrlWx", "shareUrlWxMoments", "shareUrlWeibo"}) {
                data.addProperty(key, url);
            }
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    /** Live comments on an item. */
    static int replyCount(BeibeiServer s, String sourceType, String sourceId) {
        int count = 0;
        for (JsonElement element : s.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (isLive(comment) && sourceId.equals(str(comment, "sourceId")) && sameType(sourceType, str(comment, "sourceType"))) {
                count++;
            }
        }
        return count;
    }

    /** Praises of an item or comment: the count the data starts with plus the praises given since. */
    static int praiseCount(BeibeiServer s, String kind, String sourceType, String sourceId) {
        JsonObject target = "comment".equals(kind) ? NewsRoutes.find(s.list("comments"), "replyId", sourceId)
                : NewsRoutes.findSource(s, sourceType, sourceId);
        int count = target == null ? 0 : NewsRoutes.num(target, "praiseCount");
        for (JsonElement element : s.list("praises")) {
            if (samePraiseTarget(element.getAsJsonObject(), kind, sourceType, sourceId)) {
                count++;
            }
        }
        return count;
    }

    static boolean hasPraised(BeibeiServer s, BeibeiServer.Request request, String kind, String sourceType, String sourceId) {
        String who = praiser(s, request);
        for (JsonElement element : s.list("praises")) {
            JsonObject praise = element.getAsJsonObject();
            if (samePraiseTarget(praise, kind, sourceType, sourceId) && who.equals(str(praise, "by"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean samePraiseTarget(JsonObject praise, String kind, String sourceType, String sourceId) {
        return kind.equals(str(praise, "kind")) && sourceId.equals(str(praise, "sourceId"))
                && ("comment".equals(kind) || sameType(sourceType, str(praise, "sourceType")));
    }

    /** Who praises: the signed-in user, else the app's session (praise needs no sign-in). */
    private static String praiser(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        return user != null ? str(user, "userId") : "session:" + request.param("sessionId");
    }

    /** Types match when equal; an empty one (some callers send none) matches any. */
    private static boolean sameType(String asked, String stored) {
        return asked.isEmpty() || stored.isEmpty() || asked.equals(stored);
    }

    /**
     * A praise (DoPraiseDataClass): type "0" praises the item, type "1" the comment whose replyId
     * is sourceId (the item when no comment has that id). Once per user or session: a second
     * praise answers "已点赞", which the app shows as already praised.
     */
    private static Object praise(BeibeiServer s, BeibeiServer.Request request) {
        String sourceId = request.param("sourceId");
        String sourceType = request.param("sourceType");
        String kind = "1".equals(request.param("type")) && NewsRoutes.find(s.list("comments"), "replyId", sourceId) != null
                ? "comment" : "item";
        if (sourceId.isEmpty()) {
            return BeibeiServer.answer(1, "点赞的内容不存在", new JsonObject());
        }
        if (hasPraised(s, request, kind, sourceType, sourceId)) {
            return BeibeiServer.answer(1, "已点赞", new JsonObject());
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("kind", kind);
        praise.addProperty("sourceId", sourceId);
        praise.addProperty("sourceType", sourceType);
        praise.addProperty("by", praiser(s, request));
        praise.addProperty("time", BeibeiServer.now());
        s.list("praises").add(praise);
        JsonObject data = new JsonObject();
        JsonObject user = s.user(request);
        if (user != null) {
            int point = NewsRoutes.addPoints(s, user, NewsRoutes.rule(s, "praise"), "点赞");
            if (point > 0) {
                data.addProperty("point", String.valueOf(point));
            }
        }
        data.addProperty("praiseCount", praiseCount(s, kind, sourceType, sourceId));
        // The moments screens (FindPraiseDataClass) take the praise as done only with isSuccess.
        data.addProperty("isSuccess", true);
        return BeibeiServer.answer(0, "点赞成功", data);
    }

    /**
     * Takes back the user's (or session's) praise of an item (sourceType, sourceId), as the
     * friend circle asks (CancelPraiseDataClass / CommentSaveDataClass: data.isSuccess).
     */
    private static Object cancelPraise(BeibeiServer s, BeibeiServer.Request request) {
        String sourceId = request.param("sourceId");
        String sourceType = request.param("sourceType");
        String who = praiser(s, request);
        JsonObject given = null;
        for (JsonElement element : s.list("praises")) {
            JsonObject praise = element.getAsJsonObject();
            if (samePraiseTarget(praise, "item", sourceType, sourceId) && who.equals(str(praise, "by"))) {
                given = praise;
            }
        }
        JsonObject data = new JsonObject();
        if (given == null) {
            data.addProperty("isSuccess", false);
            return BeibeiServer.answer(1, "还没有点赞", data);
        }
        s.list("praises").remove(given);
        data.addProperty("isSuccess", true);
        data.addProperty("praiseCount", praiseCount(s, "item", sourceType, sourceId));
        return BeibeiServer.answer(0, "已取消点赞", data);
    }

    private static boolean isCollected(BeibeiServer s, JsonObject user, String sourceType, String sourceId) {
        return user != null && findCollect(s, str(user, "userId"), sourceType, sourceId) != null;
    }

    private static JsonObject findCollect(BeibeiServer s, String userId, String sourceType, String sourceId) {
        for (JsonElement element : s.list("collects")) {
            JsonObject collect = element.getAsJsonObject();
            if (userId.equals(str(collect, "userId")) && sourceId.equals(str(collect, "sourceId"))
                    && sameType(sourceType, str(collect, "sourceType"))) {
                return collect;
            }
        }
        return null;
    }

    /** Collects (type "1") or uncollects (type "0") an item (CollectedDataClass, data true when done). */
    private static Object collect(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String sourceId = request.param("sourceId");
        String sourceType = request.param("sourceType");
        JsonObject existing = findCollect(s, str(user, "userId"), sourceType, sourceId);
        if ("0".equals(request.param("type"))) {
            if (existing != null) {
                s.list("collects").remove(existing);
            }
            return BeibeiServer.answer(0, "已取消收藏", new JsonPrimitive(true));
        }
        if (existing == null) {
            JsonObject collect = new JsonObject();
            collect.addProperty("userId", str(user, "userId"));
            collect.addProperty("sourceId", sourceId);
            collect.addProperty("sourceType", sourceType);
            collect.addProperty("title", request.param("title"));
            collect.addProperty("time", BeibeiServer.now());
            s.list("collects").add(collect);
        }
        return BeibeiServer.answer(0, "收藏成功", new JsonPrimitive(true));
    }

    private static Object isCollected(BeibeiServer s, BeibeiServer.Request request) {
        return BeibeiServer.answer(0, "成功", new JsonPrimitive(
                isCollected(s, s.user(request), request.param("sourceType"), request.param("sourceId"))));
    }

    /** Logs a share (ShareLogDataClass); the "share" points once per user and item. */
    private static Object shareLog(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        String by = user == null ? "session:" + request.param("sessionId") : str(user, "userId");
        boolean first = true;
        for (JsonElement element : s.list("shareLogs")) {
            JsonObject log = element.getAsJsonObject();
            if (by.equals(str(log, "by")) && request.param("sourceId").equals(str(log, "sourceId"))) {
                first = false;
            }
        }
        JsonObject log = new JsonObject();
        log.addProperty("by", by);
        log.addProperty("platform", request.param("platform"));
        log.addProperty("sourceId", request.param("sourceId"));
        log.addProperty("sourceType", request.param("sourceType"));
        log.addProperty("place", request.param("place"));
        log.addProperty("time", BeibeiServer.now());
        s.list("shareLogs").add(log);
        JsonObject data = new JsonObject();
        if (user != null && first) {
            int point = NewsRoutes.addPoints(s, user, NewsRoutes.rule(s, "share"), "分享");
            if (point > 0) {
                data.addProperty("point", String.valueOf(point));
            }
        }
        return BeibeiServer.answer(0, "分享成功", data);
    }

    /** Reports an item (type "0") or a comment (type "1"); once per user and target. */
    private static Object report(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        for (JsonElement element : s.list("reports")) {
            JsonObject report = element.getAsJsonObject();
            if (str(user, "userId").equals(str(report, "userId")) && request.param("sourceId").equals(str(report, "sourceId"))
                    && request.param("type").equals(str(report, "type"))) {
                return BeibeiServer.answer(1, "您已举报过该内容", new JsonPrimitive(false));
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("userId", str(user, "userId"));
        report.addProperty("sourceId", request.param("sourceId"));
        report.addProperty("sourceType", request.param("sourceType"));
        report.addProperty("type", request.param("type"));
        report.addProperty("reportCodes", request.param("reportCodes"));
        report.addProperty("content", request.param("content"));
        report.addProperty("time", BeibeiServer.now());
        s.list("reports").add(report);
        return BeibeiServer.answer(0, "举报成功", new JsonPrimitive(true));
    }

    /** Deletes one of the user's own posts. */
    private static Object removeShoot(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject shoot = NewsRoutes.find(s.list("shoots"), "id", request.param("id"));
        if (shoot == null) {
            return BeibeiServer.answer(1, "爆料不存在或已删除", null);
        }
        if (!str(shoot, "userId").equals(str(user, "userId"))) {
            return BeibeiServer.answer(1, "只能删除自己的爆料", null);
        }
        s.list("shoots").remove(shoot);
        return BeibeiServer.answer(0, "删除成功", null);
    }

    private static Object increaseViewCount(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject item = NewsRoutes.findSource(s, request.param("sourceType"), request.param("sourceId"));
        if (item == null) {
            return BeibeiServer.answer(1, "内容不存在", null);
        }
        NewsRoutes.increment(item, "viewCount", 1);
        JsonObject data = new JsonObject();
        data.addProperty("viewCount", NewsRoutes.num(item, "viewCount"));
        return BeibeiServer.answer(0, "成功", data);
    }

    /** The pictures of an item with their captions (read by BigPicActivity2 as two arrays). */
    private static Object imageTexts(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject item = NewsRoutes.find(s.list("news"), "id", request.param("informationId"));
        if (item == null) {
            return BeibeiServer.answer(1, "图集不存在", null);
        }
        JsonArray images = new JsonArray();
        JsonArray descriptions = new JsonArray();
        String[] urls = NewsRoutes.str(item, "images").isEmpty() ? new String[0] : NewsRoutes.str(item, "images").split(",");
        JsonArray captions = item.getAsJsonArray("descriptions");
        for (int i = 0; i < urls.length; i++) {
            images.add(s.absolute(urls[i]));
            descriptions.add(captions != null && i < captions.size() ? captions.get(i).getAsString() : str(item, "title"));
        }
        JsonObject data = new JsonObject();
        data.add("images", images);
        data.add("descriptions", descriptions);
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ comments

    private static boolean isLive(JsonObject comment) {
        return !DELETED.equals(str(comment, "status"));
    }

    /**
     * Posts a comment or a reply (replyId names the comment replied to). Needs a signed-in user;
     * gives the "comment" points (CommentDataClass reads data.point as text, CommentResult as a
     * number: a JSON number serves both).
     */
    private static Object saveComment(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String content = request.param("content").trim();
        if (content.isEmpty() || request.param("sourceId").isEmpty()) {
            return BeibeiServer.answer(2, content.isEmpty() ? "请输入评论内容" : "评论的内容不存在", null);
        }
        int next = 5001;
        for (JsonElement element : s.list("comments")) {
            next = Math.max(next, NewsRoutes.num(element.getAsJsonObject(), "replyId") + 1);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("replyId", String.valueOf(next));
        comment.addProperty("sourceId", request.param("sourceId"));
        comment.addProperty("sourceType", request.param("sourceType"));
        comment.addProperty("userId", str(user, "userId"));
        comment.addProperty("content", content);
        comment.addProperty("commentTime", BeibeiServer.now());
        comment.addProperty("imageUrl", request.param("img"));
        comment.addProperty("place", request.param("place"));
        comment.addProperty("isAnonymous", "true".equals(request.param("isAnonymous")));
        comment.addProperty("replyTo", request.param("replyId"));
        comment.addProperty("passiveReplyName", request.param("passiveReplyName"));
        comment.addProperty("passiveReplyId", request.param("passiveReplyId"));
        comment.addProperty("columnsType", request.param("columnsType"));
        comment.addProperty("replyScore", request.param("replyScore"));
        comment.addProperty("status", "1");
        comment.addProperty("praiseCount", 0);
        s.list("comments").add(comment);
        JsonObject data = new JsonObject();
        int point = NewsRoutes.addPoints(s, user, NewsRoutes.rule(s, "comment"), "评论");
        if (point > 0) {
            data.addProperty("point", point);
        }
        data.addProperty("replyId", String.valueOf(next));
        return BeibeiServer.answer(0, "评论成功", data);
    }

    /** Live comments newest first. */
    static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject comment) -> NewsRoutes.str(comment, "commentTime"))
            .thenComparing(comment -> NewsRoutes.num(comment, "replyId"))
            .reversed();

    /** One page of an item's comments (GetCommentsDataClass), paged by the last replyId. */
    private static Object comments(BeibeiServer s, BeibeiServer.Request request) {
        String sourceId = request.param("sourceId");
        String sourceType = request.param("sourceType");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (isLive(comment) && sourceId.equals(str(comment, "sourceId")) && sameType(sourceType, str(comment, "sourceType"))) {
                chosen.add(comment);
            }
        }
        chosen.sort(NEWEST);
        JsonArray rows = new JsonArray();
        for (JsonObject comment : NewsRoutes.pageById(chosen, "replyId", request.param("lastReplyId"))) {
            rows.add(commentRow(s, request, comment));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, rows.size() == 0 ? "暂无评论" : "成功", data);
    }

    static JsonObject commentRow(BeibeiServer s, BeibeiServer.Request request, JsonObject comment) {
        String replyId = str(comment, "replyId");
        JsonObject row = authorFields(s, comment);
        row.addProperty("replyId", replyId);
        row.addProperty("content", str(comment, "content"));
        row.addProperty("imageUrl", s.absolute(str(comment, "imageUrl")));
        row.addProperty("commentTime", str(comment, "commentTime"));
        row.addProperty("place", str(comment, "place"));
        int praises = praiseCount(s, "comment", "", replyId);
        row.addProperty("praise", String.valueOf(praises));
        row.addProperty("praiseCount", String.valueOf(praises));
        int replies = 0;
        for (JsonElement element : s.list("comments")) {
            if (isLive(element.getAsJsonObject()) && replyId.equals(str(element.getAsJsonObject(), "replyTo"))) {
                replies++;
            }
        }
        row.addProperty("replyCount", String.valueOf(replies));
        row.addProperty("isPraised", hasPraised(s, request, "comment", "", replyId) ? "1" : "0");
        JsonObject passive = NewsRoutes.find(s.list("comments"), "replyId", str(comment, "replyTo"));
        row.addProperty("passiveReplyName", passiveName(s, comment, passive));
        row.addProperty("passiveReplyContent", passive == null ? "" : isLive(passive) ? str(passive, "content") : "该评论已删除");
        return row;
    }

    /** userId, userName and headerImg of a comment's author ("匿名用户" for an anonymous one). */
    private static JsonObject authorFields(BeibeiServer s, JsonObject comment) {
        JsonObject row = new JsonObject();
        JsonObject author = NewsRoutes.userById(s, str(comment, "userId"));
        boolean anonymous = comment.has("isAnonymous") && comment.get("isAnonymous").getAsBoolean();
        row.addProperty("userId", str(comment, "userId"));
        row.addProperty("userName", anonymous || author == null ? "匿名用户" : str(author, "nickName"));
        row.addProperty("headerImg", anonymous || author == null ? "" : s.absolute(str(author, "imgUrl")));
        return row;
    }

    private static String passiveName(BeibeiServer s, JsonObject comment, JsonObject passive) {
        if (!str(comment, "passiveReplyName").isEmpty()) {
            return str(comment, "passiveReplyName");
        }
        return passive == null ? "" : str(authorFields(s, passive), "userName");
    }

    /**
     * The user's comment lists (MyCommentsResponseBean): type "1" the comments the user wrote,
     * type "2" the replies others wrote to them; newest first, paged by the last replyId. Only
     * the comments on items of sourceType when it is given.
     */
    static Object myComments(BeibeiServer s, BeibeiServer.Request request, String sourceType) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String userId = str(user, "userId");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (!isLive(comment) || sourceType != null && !sourceType.equals(str(comment, "sourceType"))) {
                continue;
            }
            JsonObject passive = NewsRoutes.find(s.list("comments"), "replyId", str(comment, "replyTo"));
            boolean mine = userId.equals(str(comment, "userId"));
            boolean toMe = !mine && (passive != null && userId.equals(str(passive, "userId"))
                    || userId.equals(str(comment, "passiveReplyId")));
            if ("2".equals(request.param("type")) ? toMe : mine) {
                chosen.add(comment);
            }
        }
        chosen.sort(NEWEST);
        JsonArray rows = new JsonArray();
        for (JsonObject comment : NewsRoutes.pageById(chosen, "replyId", request.param("lastReplyId"))) {
            JsonObject row = authorFields(s, comment);
            row.addProperty("replyId", str(comment, "replyId"));
            row.addProperty("content", str(comment, "content"));
            row.addProperty("commentTime", str(comment, "commentTime"));
            row.addProperty("ipLocal", str(comment, "place"));
            row.addProperty("imageUrl", s.absolute(str(comment, "imageUrl")));
            row.addProperty("sourceId", str(comment, "sourceId"));
            row.addProperty("sourceType", str(comment, "sourceType"));
            JsonObject item = NewsRoutes.findSource(s, str(comment, "sourceType"), str(comment, "sourceId"));
            String title = item == null ? "" : item.has("title") ? str(item, "title") : str(item, "content");
            row.addProperty("sourceTitle", title);
            JsonObject passive = NewsRoutes.find(s.list("comments"), "replyId", str(comment, "replyTo"));
            row.addProperty("passiveReplyName", passiveName(s, comment, passive));
            row.addProperty("passiveReplyContent", passive == null ? "" : str(passive, "content"));
            row.addProperty("passiveReplyImageUrl", passive == null ? "" : s.absolute(str(passive, "imageUrl")));
            row.addProperty("passiveRelpsyStatus", passive == null ? "" : str(passive, "status"));
            row.addProperty("listSuffix", "");
            row.addProperty("detailSuffix", "");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * The news items the user collected ("collects") or praised ("praises": the item praises,
     * not the comment ones), newest first, as the news lists read them, paged by the last id.
     */
    private static Object myRecords(BeibeiServer s, BeibeiServer.Request request, String key) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String userId = str(user, "userId");
        List<JsonObject> items = new ArrayList<>();
        JsonArray records = s.list(key);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            boolean mine = "collects".equals(key) ? userId.equals(str(record, "userId"))
                    : userId.equals(str(record, "by")) && "item".equals(str(record, "kind"));
            JsonObject item = NewsRoutes.find(s.list("news"), "id", str(record, "sourceId"));
            if (mine && item != null && !items.contains(item)) {
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", NewsRoutes.rows(s, request, NewsRoutes.pageById(items, "id", request.param("lastId"))));
        return BeibeiServer.answer(0, "成功", data);
    }

    /** Deletes one of the user's own comments (it stays as a deleted one its replies point at). */
    private static Object removeComment(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject comment = NewsRoutes.find(s.list("comments"), "replyId", request.param("replyId"));
        if (comment == null || !isLive(comment)) {
            return BeibeiServer.answer(1, "评论不存在或已删除", null);
        }
        if (!str(comment, "userId").equals(str(user, "userId"))) {
            return BeibeiServer.answer(1, "只能删除自己的评论", null);
        }
        comment.addProperty("status", DELETED);
        return BeibeiServer.answer(0, "评论已删除", null);
    }

    // ------------------------------------------------------------------ special topics

    /**
     * A special topic (GetSpecialDetailClass, read with plain Gson): header image and text, its
     * themes, and the first page of the first theme.
     */
    private static Object specialDetail(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject special = NewsRoutes.find(s.list("specials"), "id", request.param("infoClassifyId"));
        if (special == null) {
            return BeibeiServer.answer(1, "专题不存在", null);
        }
        JsonArray themes = new JsonArray();
        for (JsonElement element : special.getAsJsonArray("themes")) {
            JsonObject theme = new JsonObject();
            theme.addProperty("id", str(element.getAsJsonObject(), "id"));
            theme.addProperty("name", str(element.getAsJsonObject(), "name"));
            theme.addProperty("color", str(element.getAsJsonObject(), "color"));
            themes.add(theme);
        }
        JsonObject data = new JsonObject();
        data.addProperty("contentUrl", s.absolute(str(special, "contentUrl")));
        data.addProperty("synopsis", str(special, "synopsis"));
        data.add("themes", themes);
        JsonObject firstPage = new JsonObject();
        String firstTheme = themes.size() > 0 ? str(themes.get(0).getAsJsonObject(), "id") : "";
        firstPage.add("dataList", themeNews(s, request, special, firstTheme, ""));
        data.add("firstPageData", firstPage);
        return BeibeiServer.answer(0, "成功", data);
    }

    /** One page of a theme of a special topic, paged by the last item's id. */
    private static Object specialSubList(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject special = NewsRoutes.find(s.list("specials"), "id", request.param("infoClassifyId"));
        if (special == null) {
            return BeibeiServer.answer(1, "专题不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", themeNews(s, request, special, request.param("themeId"), request.param("lastId")));
        return BeibeiServer.answer(0, "成功", data);
    }

    private static JsonArray themeNews(BeibeiServer s, BeibeiServer.Request request, JsonObject special, String themeId, String lastId) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject theme = NewsRoutes.find(special.getAsJsonArray("themes"), "id", themeId);
        if (theme != null) {
            for (JsonElement id : theme.getAsJsonArray("newsIds")) {
                JsonObject item = NewsRoutes.find(s.list("news"), "id", id.getAsString());
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return NewsRoutes.rows(s, request, NewsRoutes.pageById(items, "id", lastId));
    }

    // ------------------------------------------------------------------ account

    /**
     * Sign-in (LoginResponseBean, code read as a number). By phone number and the MD5 of the
     * password the app sends; type "3" (partner account) by the account name at the partner site
     * (partnerAccount), such an account having no phone number until one is bound. A third-party
     * sign-in (openId) is accepted for an account that has that openId bound. Each sign-in gives
     * the user a new token, which later requests send.
     */
    private static Object login(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user;
        String openId = request.param("openId");
        if (!openId.isEmpty()) {
            user = null;
            for (JsonElement element : s.list("users")) {
                JsonArray bound = element.getAsJsonObject().getAsJsonArray("openIds");
                if (NewsRoutes.contains(bound, request.param("type") + ":" + openId)) {
                    user = element.getAsJsonObject();
                }
            }
            if (user == null) {
                return BeibeiServer.answer(1, "该第三方账号尚未绑定，请先用手机号登录", null);
            }
        } else {
            user = NewsRoutes.find(s.list("users"), "3".equals(request.param("type")) ? "partnerAccount" : "phone",
                    request.param("loginName"));
            if (user == null) {
                return BeibeiServer.answer(1, "账号不存在，请先注册", null);
            }
            if (!str(user, "pwd").equalsIgnoreCase(request.param("pwd"))) {
                return BeibeiServer.answer(1, "用户名或密码错误", null);
            }
        }
        user.addProperty("token", "tk-" + UUID.randomUUID());
        user.addProperty("sessionId", request.param("sessionId"));
        if (!request.param("place").isEmpty()) {
            user.addProperty("place", request.param("place"));
        }
        return BeibeiServer.answer(0, "登录成功", loginData(s, user, openId.isEmpty() ? 1 : 2));
    }

    private static JsonObject loginData(BeibeiServer s, JsonObject user, int loginType) {
        JsonObject data = new JsonObject();
        data.addProperty("token", str(user, "token"));
        data.addProperty("userId", str(user, "userId"));
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("imgUrl", s.absolute(str(user, "imgUrl")));
        data.addProperty("phone", str(user, "phone"));
        data.addProperty("email", str(user, "email"));
        data.addProperty("gender", NewsRoutes.num(user, "gender"));
        data.addProperty("loginType", loginType);
        data.addProperty("isAuthenticated", user.has("isAuthenticated") && user.get("isAuthenticated").getAsBoolean());
        data.addProperty("homeId", str(user, "homeId"));
        data.addProperty("homeName", str(user, "homeName"));
        data.addProperty("homeLogo", s.absolute(str(user, "homeLogo")));
        return data;
    }

    /** A new account by phone number; it is signed in at once. */
    private static Object register(BeibeiServer s, BeibeiServer.Request request) {
        String phone = request.param("loginName").trim();
        if (!phone.matches("1\\d{10}")) {
            return BeibeiServer.answer(1, "请输入正确的手机号", null);
        }
        if (request.param("pwd").isEmpty()) {
            return BeibeiServer.answer(1, "请输入密码！", null);
        }
        if (NewsRoutes.find(s.list("users"), "phone", phone) != null) {
            return BeibeiServer.answer(1, "该手机号已注册，请直接登录", null);
        }
        int next = 1;
        for (JsonElement element : s.list("users")) {
            String digits = str(element.getAsJsonObject(), "userId").replaceAll("\\D", "");
            next = Math.max(next, digits.isEmpty() ? next : Integer.parseInt(digits) + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", "u" + next);
        user.addProperty("phone", phone);
        user.addProperty("pwd", request.param("pwd").toLowerCase());
        String nickName = request.param("nickName").trim();
        user.addProperty("nickName", nickName.isEmpty() ? "用户" + phone.substring(7) : nickName);
        user.addProperty("imgUrl", "img/avatar_default.png");
        user.addProperty("gender", 0);
        user.addProperty("email", "");
        user.addProperty("isAuthenticated", false);
        user.addProperty("userType", 1);
        user.addProperty("points", 0);
        user.addProperty("inviteCode", "BB" + (1000 + next));
        user.addProperty("invitedBy", "");
        user.add("signDates", new JsonArray());
        user.addProperty("token", "tk-" + UUID.randomUUID());
        user.addProperty("sessionId", request.param("sessionId"));
        s.list("users").add(user);
        return BeibeiServer.answer(0, "注册成功", loginData(s, user, 1));
    }

    /** Sets a new password for a phone number's account; its sign-in ends (the token is dropped). */
    private static Object resetPassword(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = NewsRoutes.find(s.list("users"), "phone", request.param("loginName").trim());
        if (user == null) {
            return BeibeiServer.answer(1, "该手机号尚未注册", null);
        }
        if (request.param("pwd").isEmpty()) {
            return BeibeiServer.answer(1, "请输入密码！", null);
        }
        user.addProperty("pwd", request.param("pwd").toLowerCase());
        user.addProperty("token", "");
        return BeibeiServer.answer(0, "密码已重设", null);
    }

    /** Rates the answer of a question (WzSaveIntegralDataClass): once per user and question. */
    private static Object score(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        int score = request.intParam("score", 0);
        if (score < 1 || score > 5) {
            return BeibeiServer.answer(1, "请选择1到5分", null);
        }
        for (JsonElement element : s.list("scores")) {
            JsonObject given = element.getAsJsonObject();
            if (str(user, "userId").equals(str(given, "userId")) && request.param("id").equals(str(given, "id"))) {
                return BeibeiServer.answer(1, "您已经评价过了", null);
            }
        }
        JsonObject given = new JsonObject();
        given.addProperty("userId", str(user, "userId"));
        given.addProperty("id", request.param("id"));
        given.addProperty("score", score);
        given.addProperty("time", BeibeiServer.now());
        s.list("scores").add(given);
        JsonObject data = new JsonObject();
        data.addProperty("point", NewsRoutes.addPoints(s, user, NewsRoutes.rule(s, "score"), "问政评价"));
        return BeibeiServer.answer(0, "评价成功", data);
    }

    /** The user's invite code, how many users it brought, and the share texts (InviteCodeResponseParm). */
    private static Object myInviteCode(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String code = str(user, "inviteCode");
        int invited = 0;
        for (JsonElement element : s.list("users")) {
            if (!code.isEmpty() && code.equals(str(element.getAsJsonObject(), "invitedBy"))) {
                invited++;
            }
        }
        JsonObject rules = s.data.getAsJsonObject("inviteRules");
        JsonObject data = new JsonObject();
        data.addProperty("myCode", code);
        data.addProperty("invitedUserCount", invited);
        data.addProperty("canSaveCode", str(user, "invitedBy").isEmpty());
        data.addProperty("shareUrl", s.baseUrl() + "h5/page.html?key=inviteFlow&ic=" + code);
        data.addProperty("shareTitle", rules == null ? "" : str(rules, "shareTitle"));
        data.addProperty("shareDescription", rules == null ? "" : str(rules, "shareDescription") + "：" + code);
        data.addProperty("inviteFlowUrl", s.baseUrl() + "h5/page.html?key=inviteFlow");
        return BeibeiServer.answer(0, "成功", data);
    }

    /** Enters a friend's invite code, once; both users get their invite points. */
    private static Object saveInviteCode(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        String code = request.param("ic").trim();
        if (!str(user, "invitedBy").isEmpty()) {
            return BeibeiServer.answer(1, "您已经填写过邀请码了", new JsonPrimitive(false));
        }
        if (code.equalsIgnoreCase(str(user, "inviteCode"))) {
            return BeibeiServer.answer(1, "不能填写自己的邀请码", new JsonPrimitive(false));
        }
        JsonObject inviter = null;
        for (JsonElement element : s.list("users")) {
            if (code.equalsIgnoreCase(str(element.getAsJsonObject(), "inviteCode"))) {
                inviter = element.getAsJsonObject();
            }
        }
        if (inviter == null) {
            return BeibeiServer.answer(1, "邀请码不存在", new JsonPrimitive(false));
        }
        user.addProperty("invitedBy", str(inviter, "inviteCode"));
        JsonObject rules = s.data.getAsJsonObject("inviteRules");
        if (rules != null) {
            NewsRoutes.addPoints(s, user, NewsRoutes.num(rules, "inviteePoint"), "填写邀请码");
            NewsRoutes.addPoints(s, inviter, NewsRoutes.num(rules, "inviterPoint"), "邀请好友");
        }
        return BeibeiServer.answer(0, "成功", new JsonPrimitive(true));
    }

    // ------------------------------------------------------------------ web pages

    /** The article page the web view opens for a news item (or a post). */
    private static Object articlePage(BeibeiServer s, BeibeiServer.Request request) {
        String id = request.param("id");
        JsonObject item = NewsRoutes.find(s.list("news"), "id", id);
        if (item == null) {
            JsonObject shoot = NewsRoutes.find(s.list("shoots"), "id", id);
            if (shoot == null) {
                return new BeibeiServer.Page(html("内容不存在", "<p>该内容已删除或不存在。</p>"));
            }
            JsonObject row = NewsRoutes.shootRow(s, request, shoot);
            StringBuilder body = new StringBuilder();
            body.append("<p class=\"meta\">").append(escape(str(row, "nickname"))).append(" ").append(escape(str(row, "createTime")))
                    .append(" ").append(escape(str(row, "place"))).append("</p>");
            body.append("<p>").append(escape(str(row, "content"))).append("</p>");
            appendImages(body, str(row, "imgs"));
            return new BeibeiServer.Page(html(str(row, "content"), body.toString()));
        }
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(escape(str(item, "title"))).append("</h1>");
        body.append("<p class=\"meta\">").append(escape(str(item, "infoSource"))).append(" ")
                .append(escape(str(item, "onlineTime"))).append(" 浏览 ").append(NewsRoutes.num(item, "viewCount")).append("</p>");
        appendImages(body, s.absolute(NewsRoutes.first(str(item, "images"))));
        JsonArray content = item.getAsJsonArray("content");
        if (content != null) {
            for (JsonElement paragraph : content) {
                body.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
            }
        }
        return new BeibeiServer.Page(html(str(item, "title"), body.toString()));
    }

    /** A plain page of the data's "pages" (link columns, advert, invite flow). */
    private static Object page(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject pages = s.data.getAsJsonObject("pages");
        JsonObject page = pages == null ? null : pages.getAsJsonObject(request.param("key"));
        if (page == null) {
            return new BeibeiServer.Page(html("页面不存在", "<p>页面不存在。</p>"));
        }
        String ic = request.param("ic");
        return textPage(page, ic.isEmpty() ? "" : "<p>邀请码：<b>" + escape(ic) + "</b></p>");
    }

    /** A page of the data ("title" and the paragraphs of "body"), with more (HTML) after them. */
    static BeibeiServer.Page textPage(JsonObject page, String more) {
        StringBuilder body = new StringBuilder("<h1>").append(escape(str(page, "title"))).append("</h1>");
        for (JsonElement paragraph : page.getAsJsonArray("body")) {
            body.append("<p>").append(escape(paragraph.getAsString())).append("</p>");
        }
        return new BeibeiServer.Page(html(str(page, "title"), body.append(more).toString()));
    }

    static void appendImages(StringBuilder body, String urls) {
        if (urls.isEmpty()) {
            return;
        }
        for (String url : urls.split(",")) {
            body.append("<p><img src=\"").append(escape(url)).append("\" style=\"width:100%\"></p>");
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
