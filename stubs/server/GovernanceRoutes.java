/*
 * Part of the stand-in for the app's backend (see BeibeiServer): 问政, the questions people put to
 * the authorities — the list with status filter, sort, search and banner, regions and labels,
 * asking, editing and following up a question, its page, the comments on questions, the ranking
 * column's news, the 问政 web page and the 渝快办 portal page. Data keys (data/governance.json):
 * wzRegions, wzLabels, wzTypes (the event kinds the older form files a question under instead of
 * a label), wzStatuses, ykbPage, questions (each with its page, answer and follow-ups "asks").
 * Comments on questions are kept with the other comments (data/article.json) under SOURCE_TYPE.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class GovernanceRoutes {

    /** The sourceType of a question, in lists, comments and visit logs. */
    static final String SOURCE_TYPE = "5";

    /** Status of a new question; only such a question can still be edited by its asker. */
    private static final String NEW_STATUS = "0";

    static void register(final BeibeiServer s) {
        s.route("wz/list.html", request -> list(s, request));
        s.route("wz/region.html", request -> regions(s, request));
        s.route("wz/labels.html", request -> BeibeiServer.answer(0, "成功", s.list("wzLabels").deepCopy()));
        s.route("wz/modify/*", request -> forEditing(s, request));
        s.route("wz/save.html", request -> save(s, request));
        s.route("wz/ask.html", request -> ask(s, request));
        s.route("wz/myComments.html", request -> ArticleRoutes.myComments(s, request, SOURCE_TYPE));
        s.route("getReplyCount.html", request -> BeibeiServer.answer(0, "成功",
                new JsonPrimitive(ArticleRoutes.replyCount(s, request.param("sourceType"), request.param("sourceId")))));
        s.route("newsV2.html", request -> NewsRoutes.newsList(s, request));
        s.route("h5/wz/detail.html", request -> page(s, request));
        s.route("wenzheng/list.html", request -> listPage(s));
        s.route("ykb/index.html", request -> ArticleRoutes.textPage(s.data.getAsJsonObject("ykbPage"), ""));
    }

    private static String str(JsonObject object, String key) {
        return NewsRoutes.str(object, key);
    }

    // ------------------------------------------------------------------ the list

    /**
     * One page of questions (Back_WzList): filtered by status code and by the query in title or
     * content, sorted by sortColumn (create_time, reply_count, view_count; the default is newest
     * first), paged after lastId. The first page asked with isCarousel "true" also brings the
     * banner questions; "others" counts today's new questions and answers.
     */
    private static Object list(BeibeiServer s, BeibeiServer.Request request) {
        String status = request.param("status");
        String query = request.param("query").trim();
        List<JsonObject> chosen = new ArrayList<>();
        List<JsonObject> carousels = new ArrayList<>();
        String today = BeibeiServer.now().substring(0, 10);
        int newAdd = 0;
        int newReply = 0;
        for (JsonElement element : s.list("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (str(question, "createTime").startsWith(today)) {
                newAdd++;
            }
            if (question.has("answer") && str(question.getAsJsonObject("answer"), "time").startsWith(today)) {
                newReply++;
            }
            if (question.has("carousel") && question.get("carousel").getAsBoolean()) {
                carousels.add(question);
            }
            if ((status.isEmpty() || status.equals(str(question, "status")))
                    && (query.isEmpty() || str(question, "title").contains(query) || str(question, "content").contains(query))) {
                chosen.add(question);
            }
        }
        chosen.sort(order(s, request.param("sortColumn")));
        JsonObject data = new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject question : NewsRoutes.pageById(chosen, "id", request.param("lastId"))) {
            rows.add(row(s, question));
        }
        data.add("dataList", rows);
        if (request.param("lastId").isEmpty() && "true".equals(request.param("isCarousel"))) {
            JsonArray banner = new JsonArray();
            for (JsonObject question : carousels) {
                banner.add(row(s, question));
            }
            data.add("carouselList", banner);
        }
        JsonObject others = new JsonObject();
        others.addProperty("newAddCnt", newAdd);
        others.addProperty("newReplyCnt", newReply);
        data.add("others", others);
        return BeibeiServer.answer(0, rows.size() == 0 ? "暂无问政" : "成功", data);
    }

    private static Comparator<JsonObject> order(BeibeiServer s, String sortColumn) {
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject question) -> str(question, "createTime"));
        Comparator<JsonObject> first;
        if ("reply_count".equals(sortColumn)) {
            first = Comparator.comparing((JsonObject question) -> ArticleRoutes.replyCount(s, SOURCE_TYPE, str(question, "id")));
        } else if ("view_count".equals(sortColumn)) {
            first = Comparator.comparing((JsonObject question) -> NewsRoutes.num(question, "viewCount"));
        } else {
            first = newest;
        }
        return first.thenComparing(newest).thenComparing(question -> NewsRoutes.num(question, "id")).reversed();
    }

    /** A question as the lists read it (PoliticsHomeVo): the status as its name, counts, its page. */
    private static JsonObject row(BeibeiServer s, JsonObject question) {
        String id = str(question, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", NewsRoutes.num(question, "id"));
        row.addProperty("title", str(question, "title"));
        row.addProperty("content", str(question, "content"));
        row.addProperty("images", s.absolute(str(question, "images")));
        row.addProperty("createTime", str(question, "createTime"));
        row.addProperty("createTimeObj", millis(str(question, "createTime")));
        row.addProperty("status", statusName(s, question));
        row.addProperty("sourceType", Integer.parseInt(SOURCE_TYPE));
        row.addProperty("detailViewType", 1);
        row.addProperty("replyCount", ArticleRoutes.replyCount(s, SOURCE_TYPE, id));
        row.addProperty("viewCount", NewsRoutes.num(question, "viewCount"));
        String url = s.absolute(str(question, "url"));
        row.addProperty("url", url);
        row.addProperty("shareUrl", url);
        row.addProperty("shareTitle", str(question, "title"));
        row.addProperty("shareImgUrl", s.absolute(NewsRoutes.first(str(question, "images"))));
        return row;
    }

    private static String statusName(BeibeiServer s, JsonObject question) {
        return str(s.data.getAsJsonObject("wzStatuses"), str(question, "status"));
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The regions a question can be put to (PoliticsAreaVo), those whose name holds the query. */
    private static Object regions(BeibeiServer s, BeibeiServer.Request request) {
        JsonArray rows = new JsonArray();
        for (JsonElement region : s.list("wzRegions")) {
            if (str(region.getAsJsonObject(), "name").contains(request.param("query").trim())) {
                rows.add(region.deepCopy());
            }
        }
        return BeibeiServer.answer(0, "成功", rows);
    }

    // ------------------------------------------------------------------ asking

    /** The user's own question, from the id at the end of the path (wz/modify/{id}.html), for the form. */
    private static Object forEditing(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String id = request.path.substring("wz/modify/".length()).replace(".html", "");
        JsonObject question = NewsRoutes.find(s.list("questions"), "id", id);
        if (question == null || !str(question, "userId").equals(str(user, "userId"))) {
            return BeibeiServer.answer(1, "只能修改自己的问政", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("questionId", NewsRoutes.num(question, "id"));
        for (String key : new String[] {"title", "content", "regionCode", "regionName", "concatInfo", "place", "wzObjName"}) {
            data.addProperty(key, str(question, key));
        }
        data.addProperty("images", s.absolute(str(question, "images")));
        data.addProperty("videoUrl", s.absolute(str(question, "videoUrl")));
        data.addProperty("type", NewsRoutes.num(question, "type"));
        data.addProperty("typeStr", str(s.data.getAsJsonObject("wzTypes"), str(question, "type")));
        data.add("collectInfo", new JsonArray());
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * Asks a question, or changes the user's own one (id given) while it is still new: title,
     * content, a known region and a known label (or, from the older form, event kind "type") are
     * needed. A new question gives the "wz" points (WzSaveIntegralDataClass: data.point is always
     * there).
     */
    private static Object save(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String title = request.param("title").trim();
        String content = request.param("content").trim();
        JsonObject region = NewsRoutes.find(s.list("wzRegions"), "code", request.param("regionCode"));
        String refused = title.isEmpty() ? "请输入标题" : content.isEmpty() ? "请输入内容" : region == null ? "请选择区域"
                : NewsRoutes.find(s.list("wzLabels"), "code", request.param("labelId")) == null
                && !s.data.getAsJsonObject("wzTypes").has(request.param("type")) ? "请选择问政标签" : null;
        if (refused != null) {
            return BeibeiServer.answer(1, refused, null);
        }
        JsonObject question;
        boolean isNew = request.param("id").isEmpty();
        if (isNew) {
            int next = NewsRoutes.nextId(s.list("questions"), "id", 7001);
            question = new JsonObject();
            question.addProperty("id", String.valueOf(next));
            question.addProperty("url", "h5/wz/detail.html?id=" + next);
            question.addProperty("userId", str(user, "userId"));
            question.addProperty("createTime", BeibeiServer.now());
            question.addProperty("status", NEW_STATUS);
            question.addProperty("viewCount", 0);
            question.addProperty("carousel", false);
            question.add("asks", new JsonArray());
        } else {
            question = NewsRoutes.find(s.list("questions"), "id", request.param("id"));
            if (question == null || !str(question, "userId").equals(str(user, "userId"))) {
                return BeibeiServer.answer(1, "只能修改自己的问政", null);
            }
            if (!NEW_STATUS.equals(str(question, "status"))) {
                return BeibeiServer.answer(1, "问政已受理，不能再修改", null);
            }
        }
        question.addProperty("title", title);
        question.addProperty("content", content);
        question.addProperty("images", request.param("photos"));
        question.addProperty("videoUrl", request.param("videoUrl"));
        question.addProperty("regionCode", str(region, "code"));
        question.addProperty("regionName", str(region, "name"));
        question.addProperty("labelId", request.param("labelId"));
        question.addProperty("type", request.param("type"));
        for (String key : new String[] {"place", "lat", "lng", "concatInfo"}) {
            question.addProperty(key, request.param(key));
        }
        if (isNew) {
            s.list("questions").add(question);
        }
        JsonObject data = new JsonObject();
        data.addProperty("point", isNew ? NewsRoutes.addPoints(s, user, NewsRoutes.rule(s, "wz"), "问政") : 0);
        return BeibeiServer.answer(0, isNew ? "问政发布成功" : "问政修改成功", data);
    }

    /** A follow-up to the user's own question (AllBackData). */
    private static Object ask(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        JsonObject question = NewsRoutes.find(s.list("questions"), "id", request.param("id"));
        if (question == null || !str(question, "userId").equals(str(user, "userId"))) {
            return BeibeiServer.answer(1, "只能追问自己的问政", null);
        }
        if (request.param("content").trim().isEmpty()) {
            return BeibeiServer.answer(1, "请输入追问内容", null);
        }
        JsonObject follow = new JsonObject();
        follow.addProperty("content", request.param("content").trim());
        follow.addProperty("imgs", request.param("imgs"));
        follow.addProperty("time", BeibeiServer.now());
        question.getAsJsonArray("asks").add(follow);
        return BeibeiServer.answer(0, "追问成功", null);
    }

    // ------------------------------------------------------------------ the question's page

    /** The page the web view shows for a question: the question, its answer and follow-ups. */
    private static Object page(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject question = NewsRoutes.find(s.list("questions"), "id", request.param("id"));
        if (question == null) {
            return new BeibeiServer.Page(ArticleRoutes.html("问政不存在", "<p>该问政已删除或不存在。</p>"));
        }
        JsonObject asker = NewsRoutes.userById(s, str(question, "userId"));
        StringBuilder body = new StringBuilder();
        body.append("<h1>").append(ArticleRoutes.escape(str(question, "title"))).append("</h1>");
        body.append("<p class=\"meta\">").append(ArticleRoutes.escape(asker == null ? "" : str(asker, "nickName"))).append(" ")
                .append(str(question, "createTime")).append(" ").append(ArticleRoutes.escape(str(question, "regionName")))
                .append(" ").append(statusName(s, question)).append("</p>");
        body.append("<p>").append(ArticleRoutes.escape(str(question, "content"))).append("</p>");
        ArticleRoutes.appendImages(body, s.absolute(str(question, "images")));
        for (JsonElement element : question.getAsJsonArray("asks")) {
            JsonObject follow = element.getAsJsonObject();
            body.append("<p class=\"ask\">追问（").append(str(follow, "time")).append("）：")
                    .append(ArticleRoutes.escape(str(follow, "content"))).append("</p>");
            ArticleRoutes.appendImages(body, str(follow, "imgs"));
        }
        if (question.has("answer")) {
            JsonObject answer = question.getAsJsonObject("answer");
            body.append("<p class=\"answer\">").append(ArticleRoutes.escape(str(answer, "dept"))).append("回复（")
                    .append(str(answer, "time")).append("）：").append(ArticleRoutes.escape(str(answer, "content"))).append("</p>");
        }
        return new BeibeiServer.Page(ArticleRoutes.html(str(question, "title"), body.toString()));
    }

    /** The 问政 web page (PoliticsPlfFragment): the questions, newest first, each linking to its page. */
    private static Object listPage(BeibeiServer s) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement element : s.list("questions")) {
            questions.add(element.getAsJsonObject());
        }
        questions.sort(order(s, ""));
        StringBuilder body = new StringBuilder("<h1>问政</h1><ul>");
        for (JsonObject question : questions) {
            body.append("<li><a href=\"").append(s.absolute(str(question, "url"))).append("\">")
                    .append(ArticleRoutes.escape(str(question, "title"))).append("</a> ").append(statusName(s, question)).append("</li>");
        }
        return new BeibeiServer.Page(ArticleRoutes.html("问政", body.append("</ul>").toString()));
    }
}
