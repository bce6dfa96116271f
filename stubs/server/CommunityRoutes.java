/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the community — the family
 * (home) portal with its columns and suggestions (the homes' news are listed by newsV2.html,
 * GovernanceRoutes / NewsRoutes.newsList, and shown by h5/home/news.html here), the count of
 * topics open to posts, a user's card, the signed-in user's own card and the real-name details.
 * The moments themselves (lists, detail, publish, delete, topics, covers, real-name state, their
 * shared pages) are FriendCircleRoutes' answers, which serve the community screens too; they and
 * the real-name details read data/friendcircle.json's moments, topics and authentications.
 * Data keys (data/community.json): homes, homeColumns, homeNews, advices.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static server.ArticleRoutes.escape;
import static server.ArticleRoutes.html;

class CommunityRoutes {

    /** The app's own appId (Configs.APP_ID): its columns are the start answer's. */
    private static final String APP_ID = "15";
    /** A failure the moments screens read as one (RequestDataAndGetNoteMsg: code below 0). */
    private static final int FAIL = -1;

    static void register(final BeibeiServer s) {
        s.route("hlome/getColumns.html", request -> columns(s, request));
        // The suggestion's id is part of the path (Net.splitAdviceIdUrl).
        s.route("hlome/advice/*", request -> advice(s, request));
        s.route("h5/home/news.html", request -> homeNewsPage(s, request));
        s.route("moments/getMomentsTopicCount.html", request -> topicCount(s));
        s.route("achieveUser.html", request -> userCard(s, request));
        s.route("getui.html", request -> me(s, request));
        s.route("user/gov/get.html", request -> authentication(s, request));
        s.route("user/gov/save.html", request -> saveAuthentication(s, request));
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
    private static Object advice(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String id = request.path.substring("hlome/advice/".length()).replace(".html", "");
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

    // ------------------------------------------------------------------ user zone

    /** Another user's card (AchieveUserDataClass): name, avatar, real-name state. */
    private static Object userCard(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = NewsRoutes.userById(s, request.param("userId"));
        if (user == null) {
            return BeibeiServer.answer(FAIL, "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("nickName", str(user, "nickName"));
        data.addProperty("avatar", s.absolute(str(user, "imgUrl")));
        data.addProperty("authStatus", FriendCircleRoutes.authCode(s, user));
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

    private static String str(JsonObject object, String key) {
        return NewsRoutes.str(object, key);
    }

    private static int num(JsonObject object, String key) {
        return NewsRoutes.num(object, key);
    }
}
