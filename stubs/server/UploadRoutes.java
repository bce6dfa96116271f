/*
 * Part of the stand-in for the app's backend (see BeibeiServer): file uploads. The upload
 * credentials (s/file/userUpload.html, read as UpLoadVideoDataClass) name this server as the
 * Aliyun OSS endpoint; the OSS client, given an IP address, puts each file at "<endpoint>/<key>"
 * (keys start with DIR). The files are kept in the data (key "uploads": path and the bytes in base64) and served back
 * from the address the app builds from fileCdnUrl. Data key (kept empty in the seed files):
 * uploads.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Base64;

class UploadRoutes {

    /** The folder of the uploaded files, below the server's root. */
    static final String DIR = "oss";

    static void register(final BeibeiServer s) {
        s.route("s/file/userUpload.html", request -> credentials(s, request));
        s.route(DIR + "/*", request -> file(s, request));
    }

    /** Upload credentials for a signed-in user: this server as endpoint and CDN. */
    private static Object credentials(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String root = s.baseUrl();
        JsonObject data = new JsonObject();
        data.addProperty("bucket", BeibeiServer.ROOT.substring(0, BeibeiServer.ROOT.length() - 1));
        data.addProperty("endpoint", root.substring(0, root.length() - BeibeiServer.ROOT.length() - 1));
        data.addProperty("fileCdnUrl", root);
        data.addProperty("dir", DIR + "/" + NewsRoutes.str(user, "userId"));
        data.addProperty("accessKeyId", "upload-" + NewsRoutes.str(user, "userId"));
        data.addProperty("accessKeySecret", NewsRoutes.str(user, "token"));
        data.addProperty("securityToken", NewsRoutes.str(user, "token"));
        data.addProperty("expiration", BeibeiServer.now());
        return BeibeiServer.answer(0, "成功", data);
    }

    /** PUT stores the body under the path; GET gives the stored bytes back. */
    private static Object file(BeibeiServer s, BeibeiServer.Request request) {
        if ("PUT".equals(request.method) || "POST".equals(request.method)) {
            JsonObject stored = NewsRoutes.find(s.list("uploads"), "path", request.path);
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("path", request.path);
                s.list("uploads").add(stored);
            }
            stored.addProperty("bytes", Base64.getEncoder().encodeToString(request.body));
            stored.addProperty("time", BeibeiServer.now());
            return new byte[0];
        }
        JsonObject stored = NewsRoutes.find(s.list("uploads"), "path", request.path);
        if (stored == null) {
            throw new IllegalArgumentException("no such file: " + request.path);
        }
        return Base64.getDecoder().decode(NewsRoutes.str(stored, "bytes"));
    }
}
