/*
 * Base for background jobs built on AsyncTask, where one Entity type is the input, the progress
 * value and the result. The UI thread calls jobPre, a worker thread calls doJob, and the UI thread
 * then passes the result to jobDone. Progress from publishProgress reaches updateProgress. An
 * exception from any hook is logged and swallowed, so it never reaches the caller.
 */
package com.garteto.app.common.intf;

import android.os.AsyncTask;
import android.util.Log;

import com.garteto.app.common.entity.Entity;

/**
 * 耗时任务的基类
 * 
 */
public abstract class ConsumingTask<E extends Entity> extends AsyncTask<E, E, E> {

	private static final String TAG = "ConsumingTask";

	@Override
	protected void onPreExecute() {
		try {
			jobPre();
		} catch (Exception e) {
			Log.e(TAG, e + "  " + e.getMessage());
		}
	}

	@Override
	protected E doInBackground(E... params) {

		// Needs at least one parameter; execute() with no entity throws here, outside the try.
		E result = params[0];

		try {
			// If doJob returns null or throws, the input entity params[0] is handed to jobDone
			// instead.
			result = doJob(params[0]);
			if (result == null) {
				result = params[0];
			}
		} catch (Exception e) {
			Log.e(TAG, e + "  " + e.getMessage());
		}

		return result;

	}

	@Override
	protected void onPostExecute(E result) {
		try {
			jobDone(result);
		} catch (Exception e) {
			Log.e(TAG, e + "  " + e.getMessage());
		}
	}

	@Override
	protected void onProgressUpdate(E... values) {

		// publishProgress
		if (values.length > 0) {
			updateProgress(values[0]);
		}

	}

	/**
	 * 任务开始前的初始化操作，主要是申请资源等
	 */
	protected abstract void jobPre();

	/**
	 * 做耗时任务
	 * 
	 * @param task
	 * @return
	 */
	
	protected abstract E doJob(E task);

	/**
	 * 任务完成后调用释放资源及用 result 更新界面
	 */
	protected abstract void jobDone(E result);

	/**
	 * 更新进度
	 */
	protected abstract void updateProgress(E result);
	
	/**
	 * 取消任务
	 */
	public void cancel(){
		// Passing true may interrupt the worker thread; as with any AsyncTask, a task cancelled
		// before it finishes gets no onPostExecute, so jobDone is skipped.
		super.cancel(true);
		
		doCancel();
	}
	
	/**
	 * 任务取消时的处理
	 */
	protected abstract void doCancel();
}
