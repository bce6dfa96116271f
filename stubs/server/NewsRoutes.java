/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the news columns — column lists
 * with carousels and cursor paging, shop lists, search, posts (shoots), media grid, hotlines — and the points
 * account (sign-in, my points). Also the helpers the other areas share: items, rows, points.
 * Data keys (data/news.json): news, shops, specials, shoots, media, hotlines, pointRules, levels,
 * pointLogs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NewsRoutes {

    /** Rows per page of every paged list (the app caches 10 a page). */
    static final int PAGE = 10;

    static void register(final BeibeiServer s) {
        s.route("info/news.html", request -> newsList(s, request));
        s.route("info/search.html", request -> search(s, request));
        s.route("shootInfo.html", request -> shootList(s, request));
        s.route("getAllMedia.html", request -> allMedia(s));
        s.route("hotline.html", request -> hotlines(s, request));
        s.route("point/doSign.html", request -> doSign(s, request));
        s.route("point/isSign.html", request -> isSign(s, request));
        s.route("point/myInfo.html", request -> myInfo(s, request));
    }

    // ------------------------------------------------------------------ news lists

    /**
     * One page of a column (NewListItemDataClass): the column's items after the cursor the app
     * sends (lastId, else lastSortNo + lastOnlineTime), newest first; on a first page asked with
     * isCarousel "true" also the column's carousel items.
     */
    static Object newsList(BeibeiServer s, BeibeiServer.Request request) {
        String columnId = request.param("columnId");
        List<JsonObject> listed = new ArrayList<>();
        List<JsonObject> carousels = new ArrayList<>();
        // The family homes' news (homeNews, data/community.json) are listed in the homes' columns.
        for (String key : new String[] {"news", "homeNews"}) {
            for (JsonElement element : s.list(key)) {
                JsonObject item = element.getAsJsonObject();
                if (contains(item.getAsJsonArray("carouselIn"), columnId)) {
                    carousels.add(item);
                } else if (contains(item.getAsJsonArray("columns"), columnId)) {
                    listed.add(item);
                }
            }
        }
        listed.sort(NEWEST);
        carousels.sort(NEWEST);
        boolean firstPage = request.param("lastId").isEmpty() && request.param("lastOnlineTime").isEmpty();
        JsonObject data = new JsonObject();
        data.add("news", rows(s, request, page(listed, request)));
        if (firstPage && "true".equals(request.param("isCarousel"))) {
            data.add("carousels", rows(s, request, carousels));
        }
        JsonArray shops = shops(s, columnId, request.param("lastId"));
        if (shops.size() > 0) {
            data.add("dataList", shops);
        }
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * The shops of a shop column (ShopInfoDataclass), in the data's order, paged by the last
     * shop's id; each opens its article page and counts its comments.
     */
    private static JsonArray shops(BeibeiServer s, String columnId, String lastId) {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonElement element : s.list("shops")) {
            if (columnId.equals(str(element.getAsJsonObject(), "columnId"))) {
                listed.add(element.getAsJsonObject());
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject shop : pageById(listed, "id", lastId)) {
            JsonObject row = s.absolute(shop).getAsJsonObject();
            row.remove("columnId");
            row.addProperty("replyCount", String.valueOf(ArticleRoutes.replyCount(s, str(shop, "sourceType"), str(shop, "id"))));
            row.addProperty("url", articleUrl(s, str(shop, "id")));
            row.addProperty("shareUrl", articleUrl(s, str(shop, "id")));
            rows.add(row);
        }
        return rows;
    }

    /** News whose title or summary holds the keyword, newest first, paged like a column. */
    private static Object search(BeibeiServer s, BeibeiServer.Request request) {
        String keyword = request.param("keyword").trim();
        List<JsonObject> hits = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonElement element : s.list("news")) {
                JsonObject item = element.getAsJsonObject();
                if (str(item, "title").contains(keyword) || str(item, "synopsis").contains(keyword)) {
                    hits.add(item);
                }
            }
        }
        hits.sort(Comparator.comparing((JsonObject item) -> str(item, "onlineTime")).thenComparing(item -> num(item, "id")).reversed());
        JsonObject data = new JsonObject();
        data.add("news", rows(s, request, pageById(hits, "id", request.param("lastId"))));
        return BeibeiServer.answer(0, hits.isEmpty() ? "没有找到相关新闻" : "成功", data);
    }

    /** Column order: sortNo (higher first), then online time, then id, all newest first. */
    static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject item) -> num(item, "sortNo"))
            .thenComparing(item -> str(item, "onlineTime"))
            .thenComparing(item -> num(item, "id"))
            .reversed();

    /**
     * The page after the app's cursor: after the item lastId when it is in the list, else after
     * the position lastSortNo / lastOnlineTime / lastId would have.
     */
    private static List<JsonObject> page(List<JsonObject> sorted, BeibeiServer.Request request) {
        String lastId = request.param("lastId");
        int start = 0;
        if (!lastId.isEmpty() || !request.param("lastOnlineTime").isEmpty()) {
            start = -1;
            for (int i = 0; i < sorted.size(); i++) {
                if (lastId.equals(str(sorted.get(i), "id"))) {
                    start = i + 1;
                    break;
                }
            }
            if (start < 0) {
                start = sorted.size();
                JsonObject cursor = new JsonObject();
                cursor.addProperty("id", lastId);
                cursor.addProperty("sortNo", request.param("lastSortNo"));
                cursor.addProperty("onlineTime", request.param("lastOnlineTime"));
                for (int i = 0; i < sorted.size(); i++) {
                    if (NEWEST.compare(sorted.get(i), cursor) > 0) {
                        start = i;
                        break;
                    }
                }
            }
        }
        return sorted.subList(start, Math.min(sorted.size(), start + PAGE));
    }

    /** The page of a list after the entry whose idKey is lastId (the first page when empty). */
    static List<JsonObject> pageById(List<JsonObject> sorted, String idKey, String lastId) {
        int start = 0;
        if (!lastId.isEmpty()) {
            start = sorted.size();
            for (int i = 0; i < sorted.size(); i++) {
                if (lastId.equals(str(sorted.get(i), idKey))) {
                    start = i + 1;
                    break;
                }
            }
        }
        return sorted.subList(start, Math.min(sorted.size(), start + PAGE));
    }

    static JsonArray rows(BeibeiServer s, BeibeiServer.Request request, List<JsonObject> items) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : items) {
            rows.add(newsRow(s, request, item));
        }
        return rows;
    }

    /**
     * A news item as the lists read it (NewListItemDataClass.NewListInfo): counts from the
     * comments and praises, isPraised for the asking user, the article page as url and share
     * link, addresses made absolute. A video item also carries its video as contentUrl, which
     * the video lists play.
     */
    static JsonObject newsRow(BeibeiServer s, BeibeiServer.Request request, JsonObject item) {
        String id = str(item, "id");
        String sourceType = str(item, "sourceType");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("informationId", id);
        row.addProperty("sourceId", id);
        row.addProperty("title", str(item, "title"));
        row.addProperty("synopsis", str(item, "synopsis"));
        row.addProperty("summary", str(item, "synopsis"));
        for (String key : new String[] {"listViewType", "detailViewType", "contextType", "type", "infoSource",
                "infoLabel", "onlineTime", "sortNo", "multipleImgCount", "liveStatus"}) {
            if (item.has(key)) {
                row.addProperty(key, str(item, key));
            }
        }
        row.addProperty("sourceType", sourceType);
        row.addProperty("onlineDate", str(item, "onlineTime").length() >= 16 ? str(item, "onlineTime").substring(0, 16) : str(item, "onlineTime"));
        row.addProperty("images", s.absolute(str(item, "images")));
        row.addProperty("imgs", s.absolute(str(item, "images")));
        row.addProperty("viewCount", String.valueOf(num(item, "viewCount")));
        row.addProperty("priseCount", String.valueOf(ArticleRoutes.praiseCount(s, "item", sourceType, id)));
        row.addProperty("replyCount", String.valueOf(ArticleRoutes.replyCount(s, sourceType, id)));
        row.addProperty("isPraised", ArticleRoutes.hasPraised(s, request, "item", sourceType, id) ? "1" : "0");
        String url = item.has("url") ? s.absolute(str(item, "url")) : articleUrl(s, id);
        row.addProperty("url", url);
        row.addProperty("shareUrl", url);
        row.addProperty("shareTitle", str(item, "title"));
        row.addProperty("shareImgUrl", s.absolute(first(str(item, "images"))));
        if (item.has("videoUrl")) {
            row.addProperty("videoUrl", s.absolute(str(item, "videoUrl")));
            row.addProperty("contentUrl", s.absolute(str(item, "videoUrl")));
            row.addProperty("videoImg", s.absolute(first(str(item, "images"))));
        }
        if (item.has("videoFormat")) {
            row.addProperty("videoFormat", item.get("videoFormat").getAsInt());
        }
        return row;
    }

    /** The page the app's web view shows for a news item (served by ArticleRoutes). */
    static String articleUrl(BeibeiServer s, String id) {
        return s.baseUrl() + "h5/news/detail.html?id=" + id;
    }

    // ------------------------------------------------------------------ posts, media, hotlines

    /**
     * Posts (shoots): type "1" every published post, "2" the user's own (code 999992, which the
     * lists show as "no posts of mine", when nobody is signed in), "3" the one post shootInfoId.
     * Newest first, paged by the last post's id; a message only when the page is empty.
     */
    private static Object shootList(BeibeiServer s, BeibeiServer.Request request) {
        String type = request.param("type");
        JsonObject user = s.user(request);
        List<JsonObject> chosen = new ArrayList<>();
        if ("3".equals(type)) {
            JsonObject shoot = find(s.list("shoots"), "id", request.param("shootInfoId"));
            if (shoot != null) {
                chosen.add(shoot);
            }
        } else if ("2".equals(type)) {
            if (user == null) {
                return BeibeiServer.answer(999992, "登录后可查看我的爆料", null);
            }
            for (JsonElement element : s.list("shoots")) {
                if (str(element.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                    chosen.add(element.getAsJsonObject());
                }
            }
        } else {
            for (JsonElement element : s.list("shoots")) {
                if ("1".equals(str(element.getAsJsonObject(), "status"))) {
                    chosen.add(element.getAsJsonObject());
                }
            }
        }
        chosen.sort(Comparator.comparing((JsonObject shoot) -> str(shoot, "createTime")).thenComparing(shoot -> num(shoot, "id")).reversed());
        List<JsonObject> page = "3".equals(type) ? chosen : pageById(chosen, "id", request.param("lastId"));
        JsonArray rows = new JsonArray();
        for (JsonObject shoot : page) {
            JsonObject row = shootRow(s, request, shoot);
            row.addProperty("type", type);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        String msg = "成功";
        if (rows.size() == 0) {
            msg = request.param("lastId").isEmpty() ? "暂无爆料" : "没有更多数据";
        }
        return BeibeiServer.answer(0, msg, data);
    }

    /** A post as the post lists and the post page read it (sourceType "4"). */
    static JsonObject shootRow(BeibeiServer s, BeibeiServer.Request request, JsonObject shoot) {
        String id = str(shoot, "id");
        JsonObject author = userById(s, str(shoot, "userId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("informationId", id);
        row.addProperty("sourceId", id);
        row.addProperty("sourceType", "4");
        row.addProperty("userId", str(shoot, "userId"));
        row.addProperty("nickname", author == null ? "" : str(author, "nickName"));
        row.addProperty("userImg", author == null ? "" : s.absolute(str(author, "imgUrl")));
        row.addProperty("content", str(shoot, "content"));
        row.addProperty("title", str(shoot, "content"));
        row.addProperty("synopsis", str(shoot, "content"));
        row.addProperty("imgs", s.absolute(str(shoot, "imgs")));
        // The pictures' captions, joined as the app sent them (ReleaseMessageActivity's imgDescs).
        row.addProperty("descs", str(shoot, "imgDescs"));
        String cover = str(shoot, "imgs").isEmpty() ? str(shoot, "videoImg") : first(str(shoot, "imgs"));
        row.addProperty("images", s.absolute(cover));
        row.addProperty("videoImg", s.absolute(str(shoot, "videoImg")));
        row.addProperty("videoUrl", s.absolute(str(shoot, "videoUrl")));
        row.addProperty("place", str(shoot, "place"));
        row.addProperty("createTime", str(shoot, "createTime"));
        row.addProperty("onlineTime", str(shoot, "createTime"));
        row.addProperty("onlineDate", str(shoot, "createTime"));
        row.addProperty("status", str(shoot, "status"));
        row.addProperty("shootType", str(shoot, "shootType"));
        row.addProperty("priseCount", String.valueOf(ArticleRoutes.praiseCount(s, "item", "4", id)));
        row.addProperty("replyCount", String.valueOf(ArticleRoutes.replyCount(s, "4", id)));
        row.addProperty("isPraised", ArticleRoutes.hasPraised(s, request, "item", "4", id) ? "1" : "0");
        return row;
    }

    /** The media grid of the media column (AllMediaDataClass). */
    private static Object allMedia(BeibeiServer s) {
        JsonObject data = new JsonObject();
        data.add("dataList", s.absolute(s.list("media")));
        return BeibeiServer.answer(0, "成功", data);
    }

    /** The hotlines of one hotline type, or all of them for an empty hotlineTypeId. */
    private static Object hotlines(BeibeiServer s, BeibeiServer.Request request) {
        String typeId = request.param("hotlineTypeId");
        JsonArray rows = new JsonArray();
        for (JsonElement element : s.list("hotlines")) {
            JsonObject hotline = element.getAsJsonObject();
            if (typeId.isEmpty() || typeId.equals(str(hotline, "typeId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(hotline, "name"));
                row.addProperty("phone", str(hotline, "phone"));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ points

    /**
     * Signs the user in for today (UserSignDataClass): the daily points, and the continuous bonus
     * on every continuousDays-th day in a row. A second sign-in the same day is refused (code 1,
     * empty data, which the app shows as "already signed" with the message).
     */
    private static Object doSign(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        if (!user.has("signDates")) {
            user.add("signDates", new JsonArray());
        }
        JsonArray dates = user.getAsJsonArray("signDates");
        LocalDate today = LocalDate.now();
        if (contains(dates, today.toString())) {
            return BeibeiServer.answer(1, "今天已经签到过了，明天再来吧", new JsonObject());
        }
        int days = 1;
        while (contains(dates, today.minusDays(days).toString())) {
            days++;
        }
        dates.add(today.toString());
        JsonObject rules = s.data.getAsJsonObject("pointRules");
        int signPoint = addPoints(s, user, rules.get("sign").getAsInt(), "签到");
        int bonus = 0;
        if (days % rules.get("continuousDays").getAsInt() == 0) {
            bonus = addPoints(s, user, rules.get("continuousBonus").getAsInt(), "连续签到" + days + "天");
        }
        JsonObject data = new JsonObject();
        data.addProperty("signPoint", String.valueOf(signPoint));
        data.addProperty("signContinuousDays", String.valueOf(days));
        data.addProperty("signContinuousPoint", String.valueOf(bonus));
        return BeibeiServer.answer(0, "签到成功", data);
    }

    /** Whether the user has signed in today (UserIsSignDataClass: data is the boolean). */
    private static Object isSign(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", new com.google.gson.JsonPrimitive(false));
        }
        return BeibeiServer.answer(0, "成功", new com.google.gson.JsonPrimitive(signedToday(user)));
    }

    /** The user's points account (GetIntegralMyInfo): balance, level and today's sign-in. */
    private static Object myInfo(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        int points = num(user, "points");
        JsonObject level = null;
        for (JsonElement element : s.list("levels")) {
            if (points >= num(element.getAsJsonObject(), "minPoint")) {
                level = element.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("userType", num(user, "userType"));
        data.addProperty("homeId", str(user, "homeId"));
        data.addProperty("homeName", str(user, "homeName"));
        data.addProperty("homeLogo", s.absolute(str(user, "homeLogo")));
        data.addProperty("sign", signedToday(user));
        data.addProperty("level", level == null ? "" : str(level, "level"));
        data.addProperty("iconSmall", level == null ? "" : s.absolute(str(level, "iconSmall")));
        data.addProperty("currentPoint", String.valueOf(points));
        return BeibeiServer.answer(0, "成功", data);
    }

    static boolean signedToday(JsonObject user) {
        return user.has("signDates") && contains(user.getAsJsonArray("signDates"), LocalDate.now().toString());
    }

    /** Adds points to the user's balance and logs them; gives back the points added. */
    static int addPoints(BeibeiServer s, JsonObject user, int point, String reason) {
        if (point <= 0) {
            return 0;
        }
        increment(user, "points", point);
        JsonObject log = new JsonObject();
        log.addProperty("userId", str(user, "userId"));
        log.addProperty("point", point);
        log.addProperty("reason", reason);
        log.addProperty("time", BeibeiServer.now());
        s.list("pointLogs").add(log);
        return point;
    }

    /** The points a rule of the data's pointRules gives. */
    static int rule(BeibeiServer s, String name) {
        JsonObject rules = s.data.getAsJsonObject("pointRules");
        return rules != null && rules.has(name) ? rules.get(name).getAsInt() : 0;
    }

    // ------------------------------------------------------------------ shared helpers

    /**
     * The item a (sourceType, sourceId) pair names: a post for sourceType "4", a 问政 question for
     * GovernanceRoutes.SOURCE_TYPE, else a news item.
     */
    static JsonObject findSource(BeibeiServer s, String sourceType, String sourceId) {
        if ("4".equals(sourceType)) {
            return find(s.list("shoots"), "id", sourceId);
        }
        if (GovernanceRoutes.SOURCE_TYPE.equals(sourceType)) {
            return find(s.list("questions"), "id", sourceId);
        }
        return find(s.list("news"), "id", sourceId);
    }

    /** The id after the highest one under key in a list of the data (first when it is empty). */
    static int nextId(JsonArray list, String key, int first) {
        int next = first;
        for (JsonElement element : list) {
            next = Math.max(next, num(element.getAsJsonObject(), key) + 1);
        }
        return next;
    }

    static JsonObject userById(BeibeiServer s, String userId) {
        return find(s.list("users"), "userId", userId);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement element : list) {
            if (value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean contains(JsonArray array, String value) {
        if (array == null) {
            return false;
        }
        for (JsonElement element : array) {
            if (value.equals(element.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The string under key, "" when missing or null. */
    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The whole number under key (also when stored as a string), 0 when missing or not a number. */
    static int num(JsonObject object, String key) {
        try {
            return Integer.parseInt(str(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void increment(JsonObject object, String key, int by) {
        object.addProperty(key, num(object, key) + by);
    }

    /** The first of a comma-separated list of addresses. */
    static String first(String list) {
        int comma = list.indexOf(',');
        return comma < 0 ? list : list.substring(0, comma);
    }
}
