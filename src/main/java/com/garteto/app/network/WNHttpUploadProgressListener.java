/*
 * Callback that receives the bytes transferred so far out of totalSize.
 */
package com.garteto.app.network;

public interface WNHttpUploadProgressListener {
	void updateTransferred(long transferred, long totalSize);
}
