/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the points mall — home (balance,
 * banner, types, goods), goods by type and by name, the goods and description pages, delivery
 * addresses with their regions, exchanging goods for points and the exchange records. The points
 * are the users' points of the sign-in and reading rules (data/article.json users[].points); an
 * exchange takes them and is logged in pointLogs like the points given. Data keys
 * (data/mall.json): mallInfo, goodsTypes, goods, pickupAddress, regions, addresses, consumeLogs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MallRoutes {

    static void register(final BeibeiServer s) {
        s.route("point/shop/index.html", request -> index(s, request));
        s.route("point/shop/more.html", request -> goodsPage(s, request, "shopList", goods(s, request.param("configCommonTypeId"), "")));
        s.route("point/shop/search.html", request -> goodsPage(s, request, "dataList", goods(s, "", request.param("searchName").trim())));
        s.route("point/shop/getUserPoint.html", request -> userPoint(s, request));
        s.route("point/shop/explain.html", request -> BeibeiServer.answer(0, "成功", new JsonPrimitive(s.baseUrl() + "h5/mall/info.html")));
        s.route("point/shop/regin.html", request -> regions(s));
        s.route("point/shop/selectAddr.html", request -> addresses(s, request));
        s.route("point/shop/saveAddr.html", request -> saveAddress(s, request));
        s.route("point/shop/isDefaults.html", request -> changeAddress(s, request, false));
        s.route("point/shop/removeAddr.html", request -> changeAddress(s, request, true));
        s.route("point/shop/promptlyConsume.html", request -> promptlyConsume(s, request));
        s.route("point/shop/confirmConsume.html", request -> confirmConsume(s, request));
        s.route("point/shop/consumeLog.html", request -> consumeLog(s, request));
        s.route("h5/mall/goods.html", request -> goodsPage(s, request));
        s.route("h5/mall/info.html", request -> ArticleRoutes.textPage(s.data.getAsJsonObject("mallInfo"), ""));
        s.route("h5/mall/done.html", request -> donePage(s, request));
    }

    private static String str(JsonObject object, String key) {
        return NewsRoutes.str(object, key);
    }

    private static Object needLogin() {
        return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
    }

    // ------------------------------------------------------------------ goods

    /** Goods order: sortNo, then id, both highest first; the app pages after the last goodsId. */
    private static final Comparator<JsonObject> ORDER = Comparator
            .comparing((JsonObject goods) -> NewsRoutes.num(goods, "sortNo"))
            .thenComparing(goods -> NewsRoutes.num(goods, "goodsId"))
            .reversed();

    /** The goods of a type ("" for all) whose name holds the text ("" for any), in ORDER. */
    private static List<JsonObject> goods(BeibeiServer s, String typeId, String text) {
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement element : s.list("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if ((typeId.isEmpty() || typeId.equals(str(goods, "typeId"))) && str(goods, "goodsName").contains(text)) {
                chosen.add(goods);
            }
        }
        chosen.sort(ORDER);
        return chosen;
    }

    /** A goods item as the grids read it (GoodsDetail), its page as url. */
    private static JsonObject row(BeibeiServer s, JsonObject goods) {
        JsonObject row = new JsonObject();
        String url = s.baseUrl() + "h5/mall/goods.html?id=" + str(goods, "goodsId");
        row.addProperty("goodsId", str(goods, "goodsId"));
        row.addProperty("goodsName", str(goods, "goodsName"));
        row.addProperty("listImg", s.absolute(str(goods, "listImg")));
        row.addProperty("consumePoint", str(goods, "consumePoint"));
        row.addProperty("sortNo", str(goods, "sortNo"));
        row.addProperty("url", url);
        row.addProperty("shareUrl", url);
        row.addProperty("shareTitle", str(goods, "goodsName"));
        row.addProperty("shareImg", s.absolute(str(goods, "listImg")));
        row.addProperty("shareContent", str(goods, "intro"));
        return row;
    }

    private static JsonArray rows(BeibeiServer s, List<JsonObject> goods) {
        JsonArray rows = new JsonArray();
        for (JsonObject item : goods) {
            rows.add(row(s, item));
        }
        return rows;
    }

    /** A page of goods after lastId under the given key (MoreGoodsInfo, SearchGoodsInfo). */
    private static Object goodsPage(BeibeiServer s, BeibeiServer.Request request, String key, List<JsonObject> goods) {
        JsonObject data = new JsonObject();
        data.add(key, rows(s, NewsRoutes.pageById(goods, "goodsId", request.param("lastId"))));
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * The mall home (ResponseIndex): the user's balance, the recommended goods as banner, the
     * types, the first page of all goods and the goods grouped by type (categoryType "1": a
     * further page, asked with a categorySortNo, holds the groups after that one; with
     * categoryType "0" and a shopId, the group categoryId's goods after that goods).
     */
    private static Object index(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        JsonObject data = new JsonObject();
        data.addProperty("currentPoint", user == null ? "0" : String.valueOf(NewsRoutes.num(user, "points")));
        JsonArray banner = new JsonArray();
        for (JsonObject goods : goods(s, "", "")) {
            if (goods.has("recommend") && goods.get("recommend").getAsBoolean()) {
                JsonObject row = row(s, goods);
                row.addProperty("imgUrl", str(row, "listImg"));
                banner.add(row);
            }
        }
        data.add("recommendImgList", banner);
        data.add("typeList", s.list("goodsTypes").deepCopy());
        data.add("goodsList", rows(s, NewsRoutes.pageById(goods(s, "", ""), "goodsId", "")));
        data.addProperty("categoryType", "1");
        JsonArray shops = new JsonArray();
        JsonArray types = s.list("goodsTypes");
        for (int i = 0; i < types.size(); i++) {
            JsonObject type = types.get(i).getAsJsonObject();
            String typeId = str(type, "id");
            List<JsonObject> typeGoods = goods(s, typeId, "");
            if ("0".equals(request.param("categoryType")) && !request.param("shopId").isEmpty()) {
                if (!typeId.equals(request.param("categoryId"))) {
                    continue;
                }
                typeGoods = NewsRoutes.pageById(typeGoods, "goodsId", request.param("shopId"));
            } else if (i + 1 <= request.intParam("categorySortNo", 0)) {
                continue;
            }
            JsonObject shop = new JsonObject();
            shop.addProperty("configCommonTypeId", typeId);
            shop.addProperty("configCommonTypeName", str(type, "name"));
            shop.addProperty("categorySortNo", String.valueOf(i + 1));
            shop.add("goodsList", rows(s, typeGoods));
            if (typeGoods.size() > 0) {
                shops.add(shop);
            }
        }
        data.add("shopList", shops);
        return BeibeiServer.answer(0, "成功", data);
    }

    private static Object userPoint(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPoint", String.valueOf(NewsRoutes.num(user, "points")));
        return BeibeiServer.answer(0, "成功", data);
    }

    // ------------------------------------------------------------------ addresses

    /**
     * The region tree (AreaInfo). The data lists 重庆 last: the app's picker (OptionsWindowHelper)
     * moves it to the 26th place, which it opens on.
     */
    private static Object regions(BeibeiServer s) {
        JsonObject data = new JsonObject();
        data.add("dataList", s.list("regions").deepCopy());
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * The region of a code under a region of the tree, or null. A region without lower levels (a
     * city-province) stands for its own lower levels, as the region picker offers it.
     */
    private static JsonObject child(JsonObject parent, String code) {
        if (parent == null) {
            return null;
        }
        JsonArray level = parent.getAsJsonArray("regionList");
        if (level == null) {
            return code.equals(str(parent, "code")) ? parent : null;
        }
        return NewsRoutes.find(level, "code", code);
    }

    /** The user's addresses (AddrInfo), the default one first; an empty list for nobody. */
    private static Object addresses(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        JsonArray rows = new JsonArray();
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", rows);
        }
        for (JsonObject address : addressesOf(s, user)) {
            rows.add(addressRow(s, address));
        }
        return BeibeiServer.answer(0, "成功", rows);
    }

    private static List<JsonObject> addressesOf(BeibeiServer s, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : s.list("addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (str(address, "userId").equals(str(user, "userId"))) {
                mine.add(address);
            }
        }
        mine.sort(Comparator.comparing((JsonObject address) -> address.get("isDefault").getAsBoolean()).reversed());
        return mine;
    }

    private static JsonObject addressRow(BeibeiServer s, JsonObject address) {
        JsonObject one = NewsRoutes.find(s.list("regions"), "code", str(address, "regionLevelOneId"));
        JsonObject two = child(one, str(address, "regionLevelTwoId"));
        JsonObject three = child(two, str(address, "regionLevelThreeId"));
        JsonObject row = new JsonObject();
        for (String key : new String[] {"id", "recivier", "cellphone", "regionLevelOneId", "regionLevelTwoId", "regionLevelThreeId",
                "address", "postcode"}) {
            row.addProperty(key, str(address, key));
        }
        StringBuilder full = new StringBuilder();
        String[] levels = {"regionLevelOneName", "regionLevelTwoName", "regionLevelThreeName"};
        JsonObject[] regions = {one, two, three};
        for (int i = 0; i < levels.length; i++) {
            String name = regions[i] == null ? "" : str(regions[i], "name");
            row.addProperty(levels[i], name);
            if (i == 0 || regions[i] != regions[i - 1]) {
                full.append(name);
            }
        }
        row.addProperty("fullAddress", full.append(str(address, "address")).toString());
        return row;
    }

    /**
     * Adds an address, or changes the user's own one (addressId given): a name, an 11-digit
     * phone number, the detailed address and three region levels that belong together. The
     * user's first address becomes the default one.
     */
    private static Object saveAddress(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject one = NewsRoutes.find(s.list("regions"), "code", request.param("regionLevelOneId"));
        JsonObject two = child(one, request.param("regionLevelTwoId"));
        JsonObject three = child(two, request.param("regionLevelThreeId"));
        String refused = request.param("recivier").trim().isEmpty() ? "请输入收货人姓名"
                : !request.param("cellphone").matches("1\\d{10}") ? "请输入正确的手机号码"
                : request.param("address").trim().isEmpty() ? "请输入详细地址"
                : three == null ? "请选择省市区" : null;
        if (refused != null) {
            return BeibeiServer.answer(1, refused, null);
        }
        JsonObject address;
        if (request.param("addressId").isEmpty()) {
            int next = NewsRoutes.nextId(s.list("addresses"), "id", 9001);
            address = new JsonObject();
            address.addProperty("id", String.valueOf(next));
            address.addProperty("userId", str(user, "userId"));
            address.addProperty("isDefault", addressesOf(s, user).isEmpty());
            s.list("addresses").add(address);
        } else {
            address = ownAddress(s, user, request.param("addressId"));
            if (address == null) {
                return BeibeiServer.answer(1, "地址不存在", null);
            }
        }
        for (String key : new String[] {"recivier", "cellphone", "regionLevelOneId", "regionLevelTwoId", "regionLevelThreeId",
                "address", "postcode"}) {
            address.addProperty(key, request.param(key).trim());
        }
        return BeibeiServer.answer(0, "保存成功", null);
    }

    private static JsonObject ownAddress(BeibeiServer s, JsonObject user, String id) {
        JsonObject address = NewsRoutes.find(s.list("addresses"), "id", id);
        return address != null && str(address, "userId").equals(str(user, "userId")) ? address : null;
    }

    /** Makes one of the user's addresses the default one, or removes it (then the next is default). */
    private static Object changeAddress(BeibeiServer s, BeibeiServer.Request request, boolean remove) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject address = ownAddress(s, user, request.param("addressId"));
        if (address == null) {
            return BeibeiServer.answer(1, "地址不存在", null);
        }
        if (remove) {
            s.list("addresses").remove(address);
        }
        List<JsonObject> mine = addressesOf(s, user);
        for (JsonObject other : mine) {
            other.addProperty("isDefault", remove ? other == mine.get(0) : other == address);
        }
        return BeibeiServer.answer(0, remove ? "删除成功" : "设置成功", null);
    }

    // ------------------------------------------------------------------ exchange

    /** What an exchange of the goods would be (ExchangeGoodsInfo): its points, ways, the default address. */
    private static Object promptlyConsume(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject goods = NewsRoutes.find(s.list("goods"), "goodsId", request.param("goodsId"));
        if (goods == null) {
            return BeibeiServer.answer(1, "商品不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("goodsId", str(goods, "goodsId"));
        data.addProperty("goodsName", str(goods, "goodsName"));
        data.addProperty("goodsImageUrl", s.absolute(str(goods, "listImg")));
        data.addProperty("consumePoint", str(goods, "consumePoint"));
        data.addProperty("expressWay", NewsRoutes.num(goods, "expressWay"));
        data.addProperty("receiveWaysStr", str(goods, "receiveWays"));
        data.addProperty("receiveAddr", s.data.get("pickupAddress").getAsString());
        List<JsonObject> mine = addressesOf(s, user);
        JsonObject address = mine.isEmpty() ? null : addressRow(s, mine.get(0));
        for (String key : new String[] {"recivier", "cellphone", "fullAddress", "postcode"}) {
            data.addProperty(key, address == null ? "" : str(address, key));
        }
        data.addProperty("addressId", address == null ? "" : str(address, "id"));
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * Exchanges the goods: a way the goods offer ("1" pick up, "2" post, which needs one of the
     * user's addresses), stock left and enough points. The points are taken and logged; data is
     * the address of the page that confirms the exchange.
     */
    private static Object confirmConsume(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return needLogin();
        }
        JsonObject goods = NewsRoutes.find(s.list("goods"), "goodsId", request.param("goodsId"));
        if (goods == null) {
            return BeibeiServer.answer(1, "商品不存在", null);
        }
        String way = request.param("receiveWay");
        String ways = str(goods, "receiveWays");
        int price = NewsRoutes.num(goods, "consumePoint");
        String refused = !("1".equals(way) || "2".equals(way)) || !("3".equals(ways) || ways.equals(way)) ? "该商品不支持此领取方式"
                : "2".equals(way) && ownAddress(s, user, request.param("addressId")) == null ? "请选择收货地址"
                : NewsRoutes.num(goods, "stock") <= 0 ? "商品已兑完"
                : NewsRoutes.num(user, "points") < price ? "积分不足，当前积分" + NewsRoutes.num(user, "points") : null;
        if (refused != null) {
            return BeibeiServer.answer(1, refused, null);
        }
        NewsRoutes.increment(user, "points", -price);
        NewsRoutes.increment(goods, "stock", -1);
        JsonObject points = new JsonObject();
        points.addProperty("userId", str(user, "userId"));
        points.addProperty("point", -price);
        points.addProperty("reason", "兑换" + str(goods, "goodsName"));
        points.addProperty("time", BeibeiServer.now());
        s.list("pointLogs").add(points);
        int next = NewsRoutes.nextId(s.list("consumeLogs"), "id", 6001);
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(next));
        log.addProperty("userId", str(user, "userId"));
        log.addProperty("goodsId", str(goods, "goodsId"));
        log.addProperty("consumePoint", price);
        log.addProperty("receiveWay", way);
        log.addProperty("addressId", "2".equals(way) ? request.param("addressId") : "");
        log.addProperty("createTime", BeibeiServer.now());
        s.list("consumeLogs").add(log);
        return BeibeiServer.answer(0, "兑换成功", new JsonPrimitive(s.baseUrl() + "h5/mall/done.html?id=" + next));
    }

    /** The user's exchanges (ExchangeRecords), newest first, paged after lastId. */
    private static Object consumeLog(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        JsonArray rows = new JsonArray();
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", rows);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : s.list("consumeLogs")) {
            if (str(element.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                mine.add(element.getAsJsonObject());
            }
        }
        mine.sort(Comparator.comparing((JsonObject log) -> str(log, "createTime")).thenComparing(log -> NewsRoutes.num(log, "id")).reversed());
        for (JsonObject log : NewsRoutes.pageById(mine, "id", request.param("lastId"))) {
            JsonObject goods = NewsRoutes.find(s.list("goods"), "goodsId", str(log, "goodsId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(log, "id"));
            row.addProperty("goodsId", str(log, "goodsId"));
            row.addProperty("goodsName", goods == null ? "" : str(goods, "goodsName"));
            row.addProperty("goodsImageUrl", goods == null ? "" : s.absolute(str(goods, "listImg")));
            row.addProperty("consumePoint", str(log, "consumePoint"));
            row.addProperty("createTime", str(log, "createTime"));
            rows.add(row);
        }
        return BeibeiServer.answer(0, "成功", rows);
    }

    // ------------------------------------------------------------------ pages

    private static Object goodsPage(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject goods = NewsRoutes.find(s.list("goods"), "goodsId", request.param("id"));
        if (goods == null) {
            return new BeibeiServer.Page(ArticleRoutes.html("商品不存在", "<p>该商品已下架。</p>"));
        }
        StringBuilder body = new StringBuilder("<h1>").append(ArticleRoutes.escape(str(goods, "goodsName"))).append("</h1>");
        ArticleRoutes.appendImages(body, s.absolute(str(goods, "listImg")));
        body.append("<p>").append(ArticleRoutes.escape(str(goods, "intro"))).append("</p>");
        body.append("<p>所需积分：").append(NewsRoutes.num(goods, "consumePoint")).append("　库存：")
                .append(NewsRoutes.num(goods, "stock")).append("</p>");
        return new BeibeiServer.Page(ArticleRoutes.html(str(goods, "goodsName"), body.toString()));
    }

    private static Object donePage(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject log = NewsRoutes.find(s.list("consumeLogs"), "id", request.param("id"));
        JsonObject goods = log == null ? null : NewsRoutes.find(s.list("goods"), "goodsId", str(log, "goodsId"));
        if (goods == null) {
            return new BeibeiServer.Page(ArticleRoutes.html("兑换记录不存在", "<p>兑换记录不存在。</p>"));
        }
        String body = "<h1>兑换成功</h1><p>" + ArticleRoutes.escape(str(goods, "goodsName")) + "，消耗积分 "
                + str(log, "consumePoint") + "。</p><p>" + ("1".equals(str(log, "receiveWay"))
                ? "请到 " + ArticleRoutes.escape(s.data.get("pickupAddress").getAsString()) + " 领取。" : "商品将在5个工作日内寄出。") + "</p>";
        return new BeibeiServer.Page(ArticleRoutes.html("兑换成功", body));
    }
}
