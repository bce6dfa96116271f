package com.teltavia.basecomponet.interfacer;

/** Progress and outcome of one file upload: the file's address once stored, or why it failed. */
public interface FileUpLoadListener {

    void onSuccess(String url);

    void onFailure(String errorMsg);

    void onProgress(long currentSize, long totalSize);
}
