/*
 * Wraps a file as an HTTP request body that reports upload progress. While the client writes the
 * body, it passes the running byte count and the file's length to an optional listener after each
 * chunk.
 */
package com.garteto.app.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

/**
 * 上传文件时报告进度的文件实体
 */
public class WNFileEntityWithProgress extends FileEntity {

	private final WNHttpUploadProgressListener listener;

	public WNFileEntityWithProgress(File file, String contentType, WNHttpUploadProgressListener listener) {
		super(file, contentType);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// If every read fills the buffer, a 10000-byte file reports 4096, 8192 and then 10000,
		// each against a total of 10000.
		long totalSize = getContentLength();
		long transferred = 0;
		InputStream in = new FileInputStream(this.file);
		try {
			byte[] buff = new byte[4096];
			int length = 0;
			while ((length = in.read(buff)) != -1) {
				outstream.write(buff, 0, length);
				transferred += length;
				if (listener != null) {
					listener.updateTransferred(transferred, totalSize);
				}
			}
			outstream.flush();
		} finally {
			// Closes only the file stream, and does so even if a write fails; the output stream
			// belongs to the caller.
			in.close();
		}
	}
}
