/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the start and shell requests —
 * the start answer (columns, app version, splash image, switches), the floating advert, the visit
 * log, the reading points, binding a phone number to an account signed in without one. Data keys
 * (data/start.json): columns, startSettings, app, loadingImg, adverts, visitLogs (and readLogs and
 * users, kept in data/article.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartRoutes {

    static void register(final BeibeiServer s) {
        s.route("initStart.html", request -> initStart(s, request));
        s.route("adver/permission/else/position.html", request -> advert(s, request));
        s.route("user/visit/businessLog.html", request -> visitLog(s, request));
        s.route("point/read/addPoint.html", request -> readPoint(s, request));
        s.route("my/bindPhone.html", request -> bindPhone(s, request));
    }

    /**
     * The start answer (WelcomeActivity, GetColumnRequestDataClass). The column tree is sent only
     * when the app's cached columnsVersion differs from the data's colVersionNo, so an up-to-date
     * app keeps its own (possibly user-sorted) table. isTokenFail (the app then signs the user
     * out) is true when a token was sent that belongs to no signed-in user.
     */
    private static Object initStart(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject settings = s.data.getAsJsonObject("startSettings");
        int colVersionNo = settings.get("colVersionNo").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("isTokenFail", !request.param("token").isEmpty() && s.user(request) == null);
        data.addProperty("colVersionNo", colVersionNo);
        data.addProperty("imgVersion", settings.get("imgVersion").getAsInt());
        data.addProperty("isExpired", settings.get("isExpired").getAsBoolean());
        data.addProperty("isShowAdver", settings.get("isShowAdver").getAsInt());
        data.add("app", s.absolute(s.data.get("app")));
        if (s.data.has("loadingImg")) {
            data.add("loadingImg", s.absolute(s.data.get("loadingImg")));
        }
        if (request.intParam("columnsVersion", 0) != colVersionNo) {
            JsonArray columns = new JsonArray();
            for (JsonElement column : s.list("columns")) {
                columns.add(s.absolute(column));
            }
            data.add("columns", columns);
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    /** The advert of the asked position (AdverBack); no data when the position has none. */
    private static Object advert(BeibeiServer s, BeibeiServer.Request request) {
        for (JsonElement element : s.list("adverts")) {
            JsonObject advert = element.getAsJsonObject();
            if (request.param("position").equals(NewsRoutes.str(advert, "position"))) {
                return BeibeiServer.answer(0, "成功", s.absolute(advert));
            }
        }
        return BeibeiServer.answer(0, "暂无广告", null);
    }

    /**
     * Logs a visit of a detail page. The app calls it on entering (no leaveTime) and on leaving;
     * an entry counts as one more view of the item.
     */
    private static Object visitLog(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        JsonObject log = new JsonObject();
        log.addProperty("sessionId", request.param("sessionId"));
        log.addProperty("userId", user == null ? "" : NewsRoutes.str(user, "userId"));
        log.addProperty("sourceId", request.param("sourceId"));
        log.addProperty("sourceType", request.param("sourceType"));
        log.addProperty("enterTime", request.param("enterTime"));
        log.addProperty("leaveTime", request.param("leaveTime"));
        s.list("visitLogs").add(log);
        if (request.param("leaveTime").isEmpty()) {
            JsonObject item = NewsRoutes.findSource(s, request.param("sourceType"), request.param("sourceId"));
            if (item != null) {
                NewsRoutes.increment(item, "viewCount", 1);
            }
        }
        return BeibeiServer.answer(0, "成功", null);
    }

    /**
     * Points for reading an article (DoPraiseDataClass): the "read" rule once per article and user,
     * up to readDailyMax articles a day; data always present, with point only when some were given.
     */
    private static Object readPoint(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", new JsonObject());
        }
        String userId = NewsRoutes.str(user, "userId");
        String informationId = request.param("informationId");
        String today = BeibeiServer.now().substring(0, 10);
        int readToday = 0;
        for (JsonElement element : s.list("readLogs")) {
            JsonObject log = element.getAsJsonObject();
            if (!userId.equals(NewsRoutes.str(log, "userId"))) {
                continue;
            }
            if (informationId.equals(NewsRoutes.str(log, "informationId"))) {
                return BeibeiServer.answer(0, "已阅读过本文", new JsonObject());
            }
            if (NewsRoutes.str(log, "time").startsWith(today)) {
                readToday++;
            }
        }
        JsonObject log = new JsonObject();
        log.addProperty("userId", userId);
        log.addProperty("informationId", informationId);
        log.addProperty("sourceType", request.param("sourceType"));
        log.addProperty("time", BeibeiServer.now());
        s.list("readLogs").add(log);
        JsonObject data = new JsonObject();
        if (readToday >= NewsRoutes.rule(s, "readDailyMax")) {
            return BeibeiServer.answer(0, "今日阅读积分已达上限", data);
        }
        int point = NewsRoutes.addPoints(s, user, NewsRoutes.rule(s, "read"), "阅读文章");
        if (point > 0) {
            data.addProperty("point", String.valueOf(point));
        }
        return BeibeiServer.answer(0, "阅读文章", data);
    }

    /**
     * Binds a phone number to the signed-in account (BindThirdAccountActivity), which then also
     * signs in with it; a number that belongs to another account is refused.
     */
    private static Object bindPhone(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String phone = request.param("telephone").trim();
        if (!phone.matches("1\\d{10}")) {
            return BeibeiServer.answer(1, "请输入正确的手机号", null);
        }
        JsonObject owner = NewsRoutes.find(s.list("users"), "phone", phone);
        if (owner != null && owner != user) {
            return BeibeiServer.answer(1, "该手机号已绑定其他账号", null);
        }
        user.addProperty("phone", phone);
        return BeibeiServer.answer(0, "绑定成功", null);
    }
}
