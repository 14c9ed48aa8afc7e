/*
 * Reads and writes whole text files in the app's private file storage as UTF-8. save overwrites
 * unless asked to append, and read returns the full content. Both report I/O failures only by
 * printing the stack trace, so callers get no error signal.
 */
package com.garteto.app.modules.home.biz;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有文件的读写
 */
public class FileService {

	private Context mContext;

	public FileService(Context context) {
		mContext = context;
	}

	/**
	 * 保存文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param content
	 *            内容
	 * @param mode
	 *            Context.MODE_APPEND 追加，其他模式按私有文件覆盖写入
	 */
	public void save(String fileName, String content, int mode) {
		// MODE_WORLD_READABLE/WRITEABLE are rejected by openFileOutput on current SDKs
		int fileMode = mode == Context.MODE_APPEND ? Context.MODE_APPEND : Context.MODE_PRIVATE;
		FileOutputStream out = null;
		try {
			// Any mode other than MODE_APPEND becomes MODE_PRIVATE, which replaces an existing
			// file's content.
			out = mContext.openFileOutput(fileName, fileMode);
			// Encodes as UTF-8 to match the decoding in read, so text round-trips.
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读取文件
	 * 
	 * @param fileName
	 *            文件名
	 * @return 文件内容，文件不存在时为空字符串
	 */
	public String read(String fileName) {
		FileInputStream in = null;
		try {
			in = mContext.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Copies in 1 KB chunks into a growing buffer until read returns -1, so the file size
			// is limited only by memory.
			byte[] buff = new byte[1024];
			int length = 0;
			while ((length = in.read(buff)) != -1) {
				out.write(buff, 0, length);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (FileNotFoundException e) {
			// A missing file reads as "", and so does any other I/O error below, so an empty file
			// and a failed read look the same to the caller.
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
