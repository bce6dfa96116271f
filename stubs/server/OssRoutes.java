/*
 * Part of the stand-in for the app's backend (see BeibeiServer): the upload grant
 * (s/file/userUpload.html) and the object storage the app's Aliyun OSS client uploads to. The
 * grant names this server, by its address, as the storage endpoint; the client then sends each
 * file as an OSS PutObject ("PUT /<bucket>/<key>", the bucket being this server's first path
 * segment), which is kept and served back at the address the grant's fileCdnUrl gives.
 * Data keys: ossGrants (issued credentials), ossObjects (stored files, base64).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

class OssRoutes {

    /** Where uploads go below the bucket; each user's grant covers dir "oss/<userId>". */
    static final String DIR = "oss";

    static void register(final BeibeiServer s) {
        s.route("s/file/userUpload.html", request -> grant(s, request));
        s.route(DIR + "/*", request -> object(s, request));
    }

    /** Temporary credentials for a signed-in user (UpLoadVideoDataClass). */
    private static Object grant(BeibeiServer s, BeibeiServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) {
            return BeibeiServer.answer(BeibeiServer.WANT_LOGIN_CODE, "请先登录", null);
        }
        String base = s.baseUrl();
        JsonObject grant = new JsonObject();
        grant.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        grant.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        grant.addProperty("securityToken", UUID.randomUUID().toString());
        grant.addProperty("dir", DIR + "/" + NewsRoutes.str(user, "userId"));
        s.list("ossGrants").add(grant);
        JsonObject data = grant.deepCopy();
        data.addProperty("bucket", BeibeiServer.ROOT.replace("/", ""));
        data.addProperty("endpoint", base.substring(0, base.length() - BeibeiServer.ROOT.length() - 1));
        data.addProperty("fileCdnUrl", base.substring(0, base.length() - 1));
        data.addProperty("expiration", "3600");
        return BeibeiServer.answer(0, "成功", data);
    }

    /**
     * PUT stores the body under its key when the request carries a grant's security token and
     * access key, inside that grant's dir; GET answers a stored file.
     */
    private static Object object(BeibeiServer s, BeibeiServer.Request request) {
        String key = request.path;
        if ("PUT".equals(request.method)) {
            String token = request.headers.getFirst("x-oss-security-token");
            String authorization = request.headers.getFirst("Authorization");
            JsonObject grant = null;
            for (JsonElement element : s.list("ossGrants")) {
                JsonObject candidate = element.getAsJsonObject();
                if (NewsRoutes.str(candidate, "securityToken").equals(token) && authorization != null
                        && authorization.startsWith("OSS " + NewsRoutes.str(candidate, "accessKeyId") + ":")) {
                    grant = candidate;
                }
            }
            if (grant == null || !key.startsWith(NewsRoutes.str(grant, "dir") + "/")) {
                throw new SecurityException("AccessDenied: no grant for " + key);
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("key", key);
            String type = request.headers.getFirst("Content-Type");
            stored.addProperty("type", type == null ? "application/octet-stream" : type);
            stored.addProperty("base64", Base64.getEncoder().encodeToString(request.body));
            s.list("ossObjects").add(stored);
            return "";
        }
        JsonObject stored = NewsRoutes.find(s.list("ossObjects"), "key", key);
        if (stored == null) {
            throw new IllegalArgumentException("NoSuchKey: " + key);
        }
        return new BeibeiServer.Binary(Base64.getDecoder().decode(NewsRoutes.str(stored, "base64")),
                NewsRoutes.str(stored, "type"));
    }
}
