/*
 * Upload events: failures with a code and detail text, progress as bytes uploaded out of the total
 * size, and completion naming the bucket and object.
 */
package com.aliyun.iotx.linkvisual.media.utils.oss;

public interface ILVOSSUploaderListener {
    void onError(String bucket, String objectName, int error, String detail);

    void onProgress(long uploadedOffset, long totalSize);

    void onCompletion(String bucket, String objectName);
}
