package com.teltavia.basecomponet.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.Utils
import com.teltavia.basecomponet.interfacer.FileUpLoadListener
import com.teltavia.beibei.config.Configs
import com.teltavia.beibei.net.Net
import com.teltavia.beibei.videoupload.UpLoadVideoDataClass
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Uploads local files (pictures, covers, videos) to the app's Aliyun OSS storage. The upload
 * credentials come from the server (Net.GET_USER_UPLOAD, answered like UpLoadVideoDataClass:
 * bucket, accessKeyId, accessKeySecret, securityToken, endpoint, fileCdnUrl, dir); each file is
 * stored under dir/yyyyMMdd/<random>.<ext> and its address is fileCdnUrl/<key>.
 * Results are delivered on the main thread. From Java: UploadFileUtils.uploadFileToAliOss(..)
 * or UploadFileUtils.INSTANCE.uploadFileToAliOss(..).
 */
object UploadFileUtils {

    private const val TAG = "UploadFileUtils"

    private val worker = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Uploads one file; the listener hears progress, then its address or the reason it failed. */
    @JvmStatic
    fun uploadFileToAliOss(filePath: String, listener: FileUpLoadListener?) {
        worker.execute {
            try {
                val credentials = fetchCredentials()
                val url = putFile(credentials, filePath) { current, total ->
                    mainHandler.post { listener?.onProgress(current, total) }
                }
                mainHandler.post { listener?.onSuccess(url) }
            } catch (e: UploadException) {
                Log.w(TAG, "upload of $filePath failed: ${e.message}")
                mainHandler.post { listener?.onFailure(e.message ?: "上传失败") }
            }
        }
    }

    /**
     * Uploads the files in order; uploadSuccessBlock gets their addresses in the same order once
     * all are stored, uploadFailedBlock the reason when one fails (nothing more is uploaded then).
     */
    @JvmStatic
    fun batchUploadFilesToAliOss(
        uploadSuccessBlock: (List<String>) -> Unit,
        uploadFailedBlock: (String) -> Unit,
        filePaths: List<String>
    ) {
        worker.execute {
            try {
                val urls = ArrayList<String>()
                if (filePaths.isNotEmpty()) {
                    val credentials = fetchCredentials()
                    for (path in filePaths) {
                        urls.add(putFile(credentials, path, null))
                    }
                }
                mainHandler.post { uploadSuccessBlock(urls) }
            } catch (e: UploadException) {
                Log.w(TAG, "batch upload failed: ${e.message}")
                mainHandler.post { uploadFailedBlock(e.message ?: "上传失败") }
            }
        }
    }

    private class UploadException(message: String) : Exception(message)

    private fun fetchCredentials(): UpLoadVideoDataClass.DataInfo {
        val user = try {
            Configs.getUserInfo()
        } catch (e: Exception) {
            null
        }
        val body = FormBody.Builder()
            .add("appId", Configs.appId ?: "")
            .add("sessionId", user?.sessionId ?: "")
            .add("token", user?.token ?: "")
            .build()
        val request = Request.Builder().url(Net.GET_USER_UPLOAD).post(body).build()
        val text = try {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw UploadException("获取上传凭证失败(${response.code()})")
                }
                response.body()?.string() ?: ""
            }
        } catch (e: IOException) {
            throw UploadException("网络异常，上传失败")
        } catch (e: IllegalArgumentException) {
            throw UploadException("上传地址无效")
        }
        val answer = UpLoadVideoDataClass()
        try {
            answer.getDataClassFromStr(text)
        } catch (e: RuntimeException) {
            throw UploadException("上传凭证无法识别")
        }
        val data = answer.data
        if (data == null || data.bucket.isNullOrEmpty() || data.endpoint.isNullOrEmpty()) {
            throw UploadException(if (answer.msg.isNullOrEmpty()) "获取上传凭证失败" else answer.msg)
        }
        return data
    }

    private fun putFile(
        credentials: UpLoadVideoDataClass.DataInfo,
        filePath: String,
        progress: ((Long, Long) -> Unit)?
    ): String {
        val file = File(filePath)
        if (!file.isFile) {
            throw UploadException("文件不存在")
        }
        val extension = file.name.substringAfterLast('.', "")
        val day = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        val dir = (credentials.dir ?: "").trim('/')
        val name = UUID.randomUUID().toString().replace("-", "") + if (extension.isEmpty()) "" else ".$extension"
        val key = (if (dir.isEmpty()) "" else "$dir/") + "$day/$name"

        val provider = OSSStsTokenCredentialProvider(
            credentials.accessKeyId ?: "", credentials.accessKeySecret ?: "", credentials.securityToken ?: ""
        )
        val configuration = ClientConfiguration()
        configuration.connectionTimeout = 15 * 1000
        configuration.socketTimeout = 60 * 1000
        configuration.maxErrorRetry = 1
        // An endpoint given by IP address (a private storage host) is reached directly; the SDK
        // then sends this as the Host header.
        configuration.ipWithHeader = java.net.URI(credentials.endpoint).authority
        val client = OSSClient(Utils.getApp(), credentials.endpoint, provider, configuration)
        val request = PutObjectRequest(credentials.bucket, key, file.absolutePath)
        if (progress != null) {
            request.setProgressCallback { _, current, total -> progress(current, total) }
        }
        try {
            client.putObject(request)
        } catch (e: ClientException) {
            throw UploadException("网络异常，上传失败")
        } catch (e: ServiceException) {
            throw UploadException("上传失败(${e.errorCode})")
        }
        val cdn = credentials.fileCdnUrl
        return if (!cdn.isNullOrEmpty()) {
            cdn.trimEnd('/') + "/" + key
        } else {
            val endpoint = credentials.endpoint!!.trimEnd('/')
            val scheme = if (endpoint.startsWith("http://")) "http://" else "https://"
            scheme + credentials.bucket + "." + endpoint.substringAfter("://") + "/" + key
        }
    }
}
