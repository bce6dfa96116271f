/*
 * Callback contract for an Alibaba OSS put-object upload. onSuccess receives the request, the
 * result and the server callback's return body; onFailure receives a client-side or a service-side
 * exception; onProgress reports bytes sent so far against the total.
 */
package com.teltavia.beibei.videoupload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface VideoUpLoadListener {

    void onSuccess(PutObjectRequest request, PutObjectResult result, String serverCallbackReturnBody);

    void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);

    void onProgress(PutObjectRequest request, long currentSize, long totalSize);
}
