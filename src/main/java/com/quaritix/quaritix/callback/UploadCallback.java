/*
 * Mind the argument order: the success flag comes first, while in HttpCallback the text comes
 * first.
 */
package com.quaritix.quaritix.callback;

/**
 * Result of an OssUploader upload: the object key and true, or the error message and false. It
 * arrives on the main thread.
 */
public interface UploadCallback {
    void onUploadResult(boolean isSuccess, String result);
}
