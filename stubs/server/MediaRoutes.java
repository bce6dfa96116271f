/*
 * Part of the stand-in for the app's backend (see BeibeiServer): video, radio, 随手拍 posts,
 * jokes, scenery, and the upload service (the upload credentials, and the storage the Aliyun OSS
 * SDK puts files into and the app reads them back from). Data keys (data/media.json): radios,
 * jokes, scenery, shootPoint; a posted 随手拍 goes into NewsRoutes' "shoots", so shootInfo.html
 * lists it; the upload key ids given out and the files stored are noted under "uploadKeys" and
 * "uploads", the files' bytes kept in memory under "upload/". scenery/list.html is this server's
 * own path: the app's code names no request for the scenery list.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class MediaRoutes {

    /** The folder of the stored uploads (the "dir" of the upload credentials). */
    static final String UPLOADS = "upload/";

    /** Uploaded files by path ("upload/20250612/....png"). */
    private static final Map<String, byte[]> STORED = new ConcurrentHashMap<>();

    static void register(final BeibeiServer s) {
        s.route("info/getVideoDetail.html", request -> videoDetail(s, request));
        s.route("info/getRadioOrTelevisionCategoryList.html", request -> radios(s, request));
        s.route("shootInfoSave.html", request -> saveShoot(s, request));
        s.route("jokeInfo.html", request -> jokes(s, request));
        s.route("scenery/list.html", request -> scenery(s, request));
        s.route("s/file/userUpload.html", request -> uploadCredentials(s, request));
        s.route(UPLOADS, request -> storage(s, request));
    }

    /** The video of a news item (VideoDouyinDataClass): its file and date; code 1 when it has none. */
    private static Object videoDetail(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject item = NewsRoutes.find(s.list("news"), "id", request.param("id"));
        if (item == null || NewsRoutes.str(item, "videoUrl").isEmpty()) {
            return BeibeiServer.answer(1, "视频不存在", null);
        }
        String onlineTime = NewsRoutes.str(item, "onlineTime");
        JsonObject data = new JsonObject();
        data.addProperty("contentUrl", s.absolute(NewsRoutes.str(item, "videoUrl")));
        data.addProperty("onlineDate", onlineTime.length() >= 16 ? onlineTime.substring(0, 16) : onlineTime);
        return BeibeiServer.answer(0, "成功", data);
    }

    /** The channels of one kind (type "1" radio, "2" television) by category (RadioDataBean). */
    private static Object radios(BeibeiServer s, BeibeiServer.Request request) {
        String type = request.param("type").isEmpty() ? "1" : request.param("type");
        JsonArray categories = new JsonArray();
        for (JsonElement element : s.list("radios")) {
            JsonObject category = element.getAsJsonObject();
            if (!type.equals(NewsRoutes.str(category, "type"))) {
                continue;
            }
            JsonObject categoryData = new JsonObject();
            categoryData.addProperty("categoryName", NewsRoutes.str(category, "categoryName"));
            JsonObject row = new JsonObject();
            row.add("categoryData", categoryData);
            row.add("dataList", s.absolute(category.get("channels")));
            categories.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", categories);
        return BeibeiServer.answer(0, categories.size() == 0 ? "暂无节目" : "成功", data);
    }

    /**
     * Publishes a 随手拍 post of the signed-in user: text with pictures (imgs, comma-separated, and
     * their captions) or a video (videoUrl with its cover videoImg), and the place. The post is
     * listed by shootInfo.html at once; the user earns the data's shootPoint.
     */
    private static Object saveShoot(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            return BeibeiServer.answer(1, "请输入要发送的内容", null);
        }
        String imgs = request.param("imgs").trim();
        String videoUrl = request.param("videoUrl").trim();
        if (imgs.isEmpty() && videoUrl.isEmpty()) {
            return BeibeiServer.answer(1, "请选择上传图片", null);
        }
        int id = 0;
        for (JsonElement element : s.list("shoots")) {
            id = Math.max(id, NewsRoutes.num(element.getAsJsonObject(), "id"));
        }
        JsonObject shoot = new JsonObject();
        shoot.addProperty("id", String.valueOf(id + 1));
        shoot.addProperty("userId", NewsRoutes.str(user, "userId"));
        shoot.addProperty("content", content);
        shoot.addProperty("imgs", imgs);
        shoot.addProperty("imgDescs", request.param("imgDescs"));
        shoot.addProperty("videoImg", videoUrl.isEmpty() ? "" : request.param("videoImg"));
        shoot.addProperty("videoUrl", videoUrl);
        shoot.addProperty("videoImgDirection", videoUrl.isEmpty() ? "" : request.param("videoImgDirection"));
        shoot.addProperty("place", request.param("place"));
        shoot.addProperty("lat", request.param("lat"));
        shoot.addProperty("lng", request.param("lng"));
        shoot.addProperty("labelId", request.param("labelId"));
        shoot.addProperty("createTime", BeibeiServer.now());
        shoot.addProperty("status", "1");
        shoot.addProperty("shootType", videoUrl.isEmpty() ? "1" : "2");
        shoot.addProperty("praiseCount", 0);
        s.list("shoots").add(shoot);
        int point = s.data.has("shootPoint") ? s.data.get("shootPoint").getAsInt() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("point", String.valueOf(NewsRoutes.addPoints(s, user, point, "发布随手拍")));
        if (point <= 0) {
            data.addProperty("point", "");
        }
        return BeibeiServer.answer(0, "发布成功", data);
    }

    /** Jokes newest first, a page after lastId (SatinDataClass); with an id, that one joke. */
    private static Object jokes(BeibeiServer s, BeibeiServer.Request request) {
        List<JsonObject> chosen = new ArrayList<>();
        if (!request.param("id").isEmpty()) {
            JsonObject joke = NewsRoutes.find(s.list("jokes"), "id", request.param("id"));
            if (joke != null) {
                chosen.add(joke);
            }
        } else {
            for (JsonElement element : s.list("jokes")) {
                chosen.add(element.getAsJsonObject());
            }
            chosen.sort(Comparator.comparing((JsonObject joke) -> NewsRoutes.str(joke, "onlineTime"))
                    .thenComparing(joke -> NewsRoutes.num(joke, "id")).reversed());
            chosen = NewsRoutes.pageById(chosen, "id", request.param("lastId"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject joke : chosen) {
            JsonObject row = joke.deepCopy();
            row.addProperty("isPraised", "0");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", rows);
        return BeibeiServer.answer(0, rows.size() == 0 ? "没有更多数据" : "成功", data);
    }

    /**
     * The sights and topics of the scenery column (SceneryContentVo), nearest first when the app
     * sends its place (lat, lng): each with its distance in metres.
     */
    private static Object scenery(BeibeiServer s, BeibeiServer.Request request) {
        double lat = parse(request.param("lat"));
        double lng = parse(request.param("lng"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : s.list("scenery")) {
            JsonObject row = s.absolute(element).getAsJsonObject();
            double distance = 0;
            if (lat != 0 && lng != 0 && row.has("lat")) {
                distance = metres(lat, lng, row.get("lat").getAsDouble(), row.get("lng").getAsDouble());
            }
            row.addProperty("distance", Math.round(distance));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("distance").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return BeibeiServer.answer(0, "成功", data);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance between two places, in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Upload credentials for the signed-in user (UpLoadVideoDataClass): this server as the OSS
     * endpoint, so files are put under /upload/... and read back from baseUrl + the key. The key id is remembered; the storage takes files signed with it.
     */
    private static Object uploadCredentials(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        JsonObject key = new JsonObject();
        key.addProperty("accessKeyId", keyId);
        key.addProperty("userId", NewsRoutes.str(user, "userId"));
        s.list("uploadKeys").add(key);
        JsonObject data = new JsonObject();
        data.addProperty("bucket", BeibeiServer.ROOT.replace("/", ""));
        // An address by IP: the SDK puts to <endpoint>//<key> (the doubled slash is folded here).
        data.addProperty("endpoint", "http://127.0.0.1:" + java.net.URI.create(s.baseUrl()).getPort());
        data.addProperty("dir", UPLOADS.replace("/", ""));
        data.addProperty("fileCdnUrl", s.baseUrl());
        data.addProperty("accessKeyId", keyId);
        data.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("securityToken", UUID.randomUUID().toString());
        data.addProperty("expiration", "");
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * The storage: a PUT signed ("OSS <key id>:...") with a key id this server gave keeps the
     * body under its path; a GET answers the stored file.
     */
    private static Object storage(BeibeiServer s, BeibeiServer.Request request) {
        if ("PUT".equals(request.method)) {
            String authorization = request.headers.containsKey("authorization") ? request.headers.get("authorization") : "";
            String keyId = authorization.startsWith("OSS ") && authorization.contains(":")
                    ? authorization.substring(4, authorization.indexOf(':')) : "";
            if (NewsRoutes.find(s.list("uploadKeys"), "accessKeyId", keyId) == null) {
                // Answered as a failure (HTTP 500), which the OSS SDK reports as a service error.
                throw new SecurityException("InvalidAccessKeyId " + keyId);
            }
            STORED.put(request.path, request.body);
            JsonObject upload = new JsonObject();
            upload.addProperty("path", request.path);
            upload.addProperty("size", request.body.length);
            upload.addProperty("accessKeyId", keyId);
            s.list("uploads").add(upload);
            return BeibeiServer.answer(0, "成功", null);
        }
        byte[] stored = STORED.get(request.path);
        if (stored == null) {
            throw new IllegalArgumentException("no such file: " + request.path);
        }
        String name = request.path.toLowerCase(java.util.Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        return new BeibeiServer.FileAnswer(stored, type);
    }
}
