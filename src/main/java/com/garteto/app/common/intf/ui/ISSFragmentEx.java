/*
 * Fragment base that gets an ImageLoader in onCreate and registers a listener for image load
 * events. It attaches the listener again on the first onResume only. Its clean detaches the
 * listener. The listener's four callbacks are empty, so the base does nothing with load events. A
 * subclass that wants them can assign its own listener to imageLoaderEventListener before onCreate
 * runs.
 */
package com.garteto.app.common.intf.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.garteto.app.common.utils.image.ImageLoader;
import com.garteto.app.network.HttpClientComponent;

/**
 * ISSFragmentEx extends ISSFragment to support common method for Activity
 * imageLoader is common in Fragment
 * 
 * 
 *
 */
public abstract class   ISSFragmentEx extends ISSFragment {
	
	private final String TAG = ISSFragmentEx.class.getSimpleName();
	
	/**
	 * createFlag
	 */
	private boolean createFlag = true;
	
	/**
	 * 数据库
	 */
	protected SQLiteDatabase db = null;
	
	/**
	 * imageLoader 严格意义上来说应该提取成单实例,不应该放在This里面
	 */
	protected ImageLoader imageLoader = null;
	
	/**
	 * imageLoader对象的图片加载回调函数
	 */
	protected ImageLoader.ImageLoaderEventListener imageLoaderEventListener = new ImageLoader.ImageLoaderEventListener() {

		// Field initializer, so this empty listener exists before onCreate registers it.
		@Override
		public void loadError(String url, Object tag) {
			
		}

		@Override
		public void loadFromNetSuccess(String url, HttpClientComponent httpClient) {

		}

		@Override
		public void loadFromFileCacheSuccess(String url, String filePath) {

		}

		@Override
		public void loadFromMemorySuccess(final String url) {

		}
	};
	
	/**
	 * 创建时获取imageLoader并设置图片加载回调
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() must be non-null here, which holds because the fragment is attached during
		// onCreate.
		imageLoader = ImageLoader.getInstance(getActivity());
		imageLoader.setImageLoaderEventListener(imageLoaderEventListener);
	}
	
	/**
	 * createFlag 初始化后仅False;顾仅仅只执行一次
	 * 
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		// createFlag starts true and is set false below, so this block runs on the first onResume
		// only. It fetches the loader again and re-registers the listener, only if onCreate
		// already set a loader.
		if(createFlag) {
			
			if(this.imageLoader != null) {
			
				imageLoader =  ImageLoader.getInstance(getActivity());
				if(this.imageLoaderEventListener != null) {
					imageLoader.setImageLoaderEventListener(imageLoaderEventListener);
				}
			}
			
			createFlag = false;
		}
	}

	@Override
	public void clean() {

		// Passing null detaches this fragment's listener from the loader.
		if(imageLoader!=null)
			imageLoader.setImageLoaderEventListener(null);
		
		if(db!=null){
			db.isOpen();
		}
	}
}
