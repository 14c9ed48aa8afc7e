/*
 * Chooses and records a cache directory for files. initFileCachePath must run first, because
 * getFileCachePath returns null until it does. A separate helper builds a database path string
 * from the app's files directory.
 */
package com.garteto.app.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 获取缓存
 */
public class FileUtil {

	/**
	 * 日志TAG
	 */
	private static final String TAG = FileUtil.class.getSimpleName();
	
	/**
	 * 图片缓存的路径
	 */
	private static String fileCachePath = null;
	
	/**
	 * 获取图片文件缓存
	 * @return 返回文件缓存的绝对路径
	 */
	public static String getFileCachePath(){
		return fileCachePath; 
	}
	
	/**
	 * 初始化图片文件缓存路径
	 * @param context 应用上下文
	 * @return void
	 */
	public static void initFileCachePath(Context context, String packageName){
		// Uses external cache when storage is mounted, else internal cache. It creates the
		// directory and its temp subfolder if they are missing.
		File cacheDir = null;
		// 尝试获取外部存储空间-视存储被物理移动的时候，有可能失效
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cacheDir =  context.getExternalCacheDir();
			
		}else{			// 尝试获取内存空间-有可能存储操作异常
			cacheDir = context.getCacheDir();
		}
		// 缓存目录不存在则创建
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		// 缓存临时目录不存在则创建
		File tempDir = new File(cacheDir + "/temp");
		if(!tempDir.exists()){
			tempDir.mkdir();
		}
		// Stored in a static field, so every later getFileCachePath call in the process sees this
		// path.
		fileCachePath = cacheDir.getAbsolutePath();
		
		Log.d(TAG,"Cache file path:" + fileCachePath);
	}
	
	/**
	 * 得到数据文件的存放路径
	 * @param context
	 * @return
	 */
	public static String getDatabasePath(Context context){
		// Only builds the string; no directory is created here.
		String dbpath = context.getFilesDir().getPath() + "data" + File.separator + "com.wcarcar/Message";
		return dbpath;
	}
	
}
