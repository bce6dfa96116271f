/*
 * Runs every network call for the app through one shared OkHttp client with 30-second timeouts and
 * connection retry. Three kinds of asynchronous work use it: saving a downloaded file or image
 * into a directory and the gallery, and sending signed requests whose JSON is parsed into a
 * DataClass. OkHttp delivers results on its own threads. Outcomes reach the caller through
 * GetDataFromServerCallBackInterface on the main thread, where each path ends with success or
 * error followed by finish, and finish alone when the session has expired.
 */
package com.teltavia.beibei.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.teltavia.beibei.config.Configs;
import com.teltavia.beibei.dataclass.DataClass;
import com.teltavia.beibei.interfacer.GetDataFromServerCallBackInterface;
import com.teltavia.beibei.view.SingletonDialogJava;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestDataAndGetNoteMsg {
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    private volatile static RequestDataAndGetNoteMsg instance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread,
     * whichever OkHttp thread finished the call.
     */
    private Handler mDelivery;
    /**
     * Shared instance state: it is filled once by the two shorter download overloads and then
     * reused by every later call to them.
     */
    private String saveDir="";


    /**
     * Private so that getInstance is the only way to obtain the client; the client and its handler
     * are built once here.
     */
    private RequestDataAndGetNoteMsg() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static RequestDataAndGetNoteMsg getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RequestDataAndGetNoteMsg.class) {
                if (instance == null) {
                    instance = new RequestDataAndGetNoteMsg();
                }
            }
        }
        return instance;
    }

    private void getAsyn() {
        Request request = new Request.Builder()
                .url("www.baidu.com")
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

    /**
     * 异步下载文件到默认目录，不通知调用者结果
     */
    public void downloadFileAsyn(final Context context, final String destFileDir) {
        // Only computed while empty, so the first call fixes the directory under external storage
        // for the rest of the process.
        if (TextUtils.isEmpty(saveDir)){
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Configs.APPSAVEADDRESS + "/image";
        }
        // The second argument is passed on as the URL to fetch, and saveDir becomes the target
        // directory.
        downloadFileAsyn(context,destFileDir,saveDir, null);
    }

    /**
     * 异步下载文件到默认目录 此方法为通知调用者成功跟失败，如没有回调接口请调用无回调接口的方法
     */
    public void downloadFileAsyn(final Context context, final String destFileDir, final GetDataFromServerCallBackInterface gdfscbi) {
        if (TextUtils.isEmpty(saveDir)){
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Configs.APPSAVEADDRESS + "/image";
        }
        downloadFileAsyn(context,destFileDir,saveDir, gdfscbi);
    }

    /**
     * 异步下载文件 此方法为通知调用者成功跟失败，如没有回调接口请调用无回调接口的方法
     */
    public void downloadFileAsyn(final Context context, final String url, final String destFileDir, final GetDataFromServerCallBackInterface getDataFromServerCallBackInferface) {
        // The context is cast to Activity in both callbacks to reach runOnUiThread, so it must be
        // an Activity or the cast throws.
        final Request request = new Request.Builder().url(url).build();
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setLoadingText("正在保存").setSuccessText("保存成功").setFailedText("保存失败").show();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports to the caller and also switches the dialog to its
                // failed state on the UI thread.
                sendFailedStringCallback(getDataFromServerCallBackInferface);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.loadFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                boolean saved = false;
                try {
                    // A non-2xx status is turned into an IOException, so it reaches the same catch
                    // block as read and write errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    File file = new File(destFileDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file is named after the last URL segment, so downloading two URLs with
                    // the same last segment into one directory overwrites the earlier file.
                    File fileI = new File(destFileDir, getFileName(url));
                    int total = (int) response.body().contentLength();
                    BaseTools.getInstance().convertFileSizeInt(total);
                    fos = new FileOutputStream(fileI);
                    // Copies the body in chunks of up to 2048 bytes until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    try {
                        // A failed gallery insert is only logged, so the download still counts as
                        // saved.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                fileI.getAbsolutePath(), fileI.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + fileI.getPath())));
                    // The caller receives the bare file name from the URL, not the full path.
                    sendSuccessResultCallback(getFileName(url), getDataFromServerCallBackInferface);
                    saved = true;
                } catch (IOException e) {
                    sendFailedStringCallback(getDataFromServerCallBackInferface);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                    // Copied into a final local so the Runnable can read it. saved is set only
                    // after every step above completes, so any IOException leaves the dialog in
                    // its failed state.
                    final boolean success = saved;
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                dialog.loadSuccess();
                            } else {
                                dialog.loadFailed();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param url
     * @param getDataFromServerCallBackInferface
     */
    public void saveImageToGallery(final Context context, final String url, final String destFileDir, final GetDataFromServerCallBackInterface getDataFromServerCallBackInferface) {
        // Unlike downloadFileAsyn, this shows no dialog and checks no HTTP status; the body is
        // decoded as an image instead of being copied byte for byte.
        final Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(getDataFromServerCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // If the body is not a decodable image this is null, and bm.compress then
                    // throws. The outer catch turns that into the failure callback.
                    Bitmap bm = BitmapFactory.decodeStream(is);
                    File dR = new File(destFileDir);
                    if (!dR.exists()) {
                        dR.mkdirs();
                    }
                    String fileName = getFileName(url);
                    File f = new File(dR, fileName);
                    // Write errors are logged and passed on, so the outer catch sends the failure
                    // callback.
                    try {
                        fos = new FileOutputStream(f);
                        // Always re-encoded as JPEG at quality 100, whatever the source format or
                        // the extension in the URL-derived name.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                    try {
                        MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                f.getAbsolutePath(), fileName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://" + destFileDir)));
                    // Reached only when the file write succeeded; a failed gallery insert above
                    // does not stop it.
                    sendSuccessResultCallback(getFileName(url), getDataFromServerCallBackInferface);
                } catch (Exception e) {
                    sendFailedStringCallback(getDataFromServerCallBackInferface);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * 根据url获取文件名字
     *
     * @param url
     * @return
     */
    private String getFileName(String url) {
        int separatorIndex = url.lastIndexOf("/");
        String path = (separatorIndex < 0) ? url : url.substring(separatorIndex + 1, url.length());
        return path;
    }

    /**
     * 请求成功的回调
     *
     * @param result
     * @param postGetDataCallBackInferface
     */
    private void sendSuccessResultCallback(final String result, final DataClass dc, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        // Runs only if a callback was given. success receives the raw response text and the parsed
        // DataClass, and finish always follows it.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.success(result, dc);
                    postGetDataCallBackInferface.finish();
                }
            }
        });
    }

    private void sendSuccessResultCallback(final String filePath, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.success(filePath, null);
                    postGetDataCallBackInferface.finish();
                }
            }
        });
    }

    /**
     * Reports the fixed message "error"; the download and image-saving paths use this overload.
     */
    private void sendFailedStringCallback(final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.error("error");
                    postGetDataCallBackInferface.finish();
                }
            }
        });
    }

    private void sendFailedStringCallback(final DataClass dc, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    // Prefers the server message parsed into the DataClass and falls back to
                    // Configs.COMMENT_FAIL when there is no DataClass or its msg is empty.
                    if (dc == null || TextUtils.isEmpty(dc.msg))
                        postGetDataCallBackInferface.error(Configs.COMMENT_FAIL);
                    else
                        postGetDataCallBackInferface.error(dc.msg);
                    postGetDataCallBackInferface.finish();
                }
            }
        });
    }

    /**
     * 异步发送post请求
     *
     * @param ro
     * @param postGetDataCallBackInferface
     */
    public void postAsynGetData(final RequestBuilder.RequestObject ro, final GetDataFromServerCallBackInterface postGetDataCallBackInferface, final DataClass dataClass) {
        // Both overloads delegate; without a DataClass the response code cannot be read, which
        // sends the call down the failure branch below.
        getDataFromServerPost(ro, postGetDataCallBackInferface, dataClass);
    }

    /**
     * 异步发送post请求（没有dataclass）
     *
     * @param ro
     * @param postGetDataCallBackInferface
     */
    public void postAsynGetData(final RequestBuilder.RequestObject ro, final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        getDataFromServerPost(ro, postGetDataCallBackInferface, null);
    }

    private void getDataFromServerPost(final RequestBuilder.RequestObject ro, final GetDataFromServerCallBackInterface postGetDataCallBackInferface, final DataClass dataClass) {
        // t is the request timestamp in milliseconds. It goes into both the signature and the "t"
        // header, so the two always match.
        RequestBuilder.RequestAssembleData rad = RequestBuilder.buildData(ro);
        String t = String.valueOf(System.currentTimeMillis());
        String signString = "";
        // Signing only happens when the request has parameters; otherwise the sign header is sent
        // empty.
        if (ro.map != null) {
            // Copying into a TreeMap sorts the keys, so the signature does not depend on the
            // iteration order of the original map.
            TreeMap treeMap = new TreeMap<String, Object>();
            for (String s : ro.map.keySet()) {
                treeMap.put(s, ro.map.get(s));
            }
            String sin = "";
            Set<String> keys = treeMap.keySet();
            Iterator<String> keyIterator = keys.iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Entries whose value prints as empty are left out. A null value prints as "null"
                // through String.valueOf, so it is kept.
                if (!TextUtils.isEmpty(String.valueOf(treeMap.get(key)))) {
                    sin += key + "=" + treeMap.get(key) + "&";
                }
            }
            String ciphertext = "";
            // The inner string is built only when there are at least two parameters: the first
            // sorted pair, if non-empty, then "t=" plus the timestamp.
            if (treeMap.size() > 1) {
                if (treeMap.get(treeMap.firstKey()) != null && !TextUtils.isEmpty(treeMap.get(treeMap.firstKey()).toString())) {
                    ciphertext += treeMap.firstKey() + "=" + treeMap.get(treeMap.firstKey()) + "&";
                }
                ciphertext += "t=" + t;
            }
            // With map {b=2, a=1} and t=1000: sin is "a=1&b=2&", ciphertext is "a=1&t=1000", and
            // the sign is the MD5 of "a=1&b=2&t=1000&ciphertext=" followed by the MD5 of
            // "a=1&t=1000".
            signString = BaseTools.getInstance().getMD5(sin + "t=" + t + "&ciphertext=" + BaseTools.getInstance().getMD5(ciphertext));
            // These replacements happen after the signature is computed, so the stored session id
            // and token values are not part of the sign. A null stored value is written as an
            // empty string.
            if (ro.map.containsKey("sessionId"))
                ro.map.put("sessionId", Configs.getUserInfo().sessionId == null ? "" : Configs.getUserInfo().sessionId);
            if (ro.map.containsKey("token"))
                ro.map.put("token", Configs.getUserInfo().token == null ? "" : Configs.getUserInfo().token);
        }
        final Request request;
        // With no form body the builder leaves the method as GET. Otherwise the same headers are
        // sent on a POST carrying the form.
        if (rad.formEncodingBuilder == null) {
            request = new Request.Builder()
                    .url(rad.url)
                    .addHeader("t", t)
                    .addHeader("sign", signString)
                    .addHeader("appId", Configs.appId)
                    .addHeader("cqlivingAppClientType",String.valueOf(1))
                    .addHeader("cqlivingAppClientVersion",String.valueOf(2054))
                    .build();
        } else {
            request = new Request.Builder()
                    .url(rad.url)
                    .addHeader("t", t)
                    .addHeader("sign", signString)
                    .addHeader("appId", Configs.appId)
                    .addHeader("cqlivingAppClientType",String.valueOf(1))
                    .addHeader("cqlivingAppClientVersion",String.valueOf(2054))
                    .post(rad.formEncodingBuilder.build())
                    .build();
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any non-2xx status is reported as a failure, with the DataClass message if
                    // one was parsed earlier.
                    if (response != null && response.isSuccessful()) {
                        String string = response.body().string();
                        if (dataClass != null)
                            dataClass.getDataClassFromStr(string);
                        // code stays -1 when there is no DataClass, its code is empty, or it is
                        // not numeric, and -1 falls into the failure branch.
                        int code=-1;
                        if (dataClass!=null&&!TextUtils.isEmpty(dataClass.code))
                            try {
                                code = Integer.parseInt(dataClass.code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        // 登录失效时弹出登录对话框
                        if (code==-101000134){
                            // This expired-session code shows the login dialog and sends only
                            // finish, so neither success nor error reaches the caller.
                            SingletonDialogJava.getInstance().showDialog(1);
                            sendFinishCallback(postGetDataCallBackInferface);
                        }else if (code>=0) {
                            sendSuccessResultCallback(string, dataClass, postGetDataCallBackInferface);
                        } else {
                            sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                        }
                    } else {
                        sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                    }
                } catch (IOException e) {
                    // A read error while taking the body, or a JSON parse error from the
                    // DataClass, both end in the failure callback.
                    sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                    e.printStackTrace();
                } catch (JsonParseException json){
                    sendFailedStringCallback(dataClass, postGetDataCallBackInferface);
                }
            }
        });
    }

    /**
     * Used only for the expired-session case, so the caller can stop waiting without being told
     * success or error.
     */
    private void sendFinishCallback(final GetDataFromServerCallBackInterface postGetDataCallBackInferface) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (postGetDataCallBackInferface != null) {
                    postGetDataCallBackInferface.finish();
                }
            }
        });
    }

}
