/*
 * Decides whether to offer an app update by comparing a server-supplied version code with the
 * installed one. On confirmation it downloads the package and hands it to the system installer.
 * checkUpdate shows the prompt, and showDownloadDialog builds a progress dialog that cannot be
 * cancelled and starts DownloadTask. The task fills that dialog's bar from the background
 * download, then dismisses it. showDownloadDialog sets mProgress and mDownloadDialog before the
 * task starts, and the task's UI-thread callbacks rely on them.
 */
package com.garteto.app.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.network.BaseHttpClientComponent;
import com.garteto.app.network.HttpClientComponent;

import java.io.File;

/**
 * 版本更新
 */
public class UpdateManager {

	/** 新版本安装包地址 */
	private static final String APK_URL = AppConstants.URL_SERVER + "upimages/freight.apk";

	private Context mContext;

	/** 服务器上的版本号 */
	private int serverVersionCode;

	private ProgressBar mProgress;

	private AlertDialog mDownloadDialog;

	public UpdateManager(Context context, int serverVersionCode) {
		this.mContext = context;
		this.serverVersionCode = serverVersionCode;
	}

	/**
	 * 有新版本时提示更新
	 */
	public void checkUpdate() {
		// Only a strictly higher server code prompts; an equal or lower one, e.g. 5 against an
		// installed 5, does nothing.
		if (serverVersionCode > VersionUtil.getVersionCode(mContext)) {
			new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage("检测到新版本，立即更新吗？")
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showDownloadDialog();
						}
					}).setNegativeButton("以后再说", null).show();
		}
	}

	/**
	 * 下载进度框
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it, whether the
		// download succeeded or failed.
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新").setView(v).setCancelable(false).create();
		mDownloadDialog.show();
		// The target path is passed as params[0], which is where doInBackground reads it.
		new DownloadTask().execute(FileUtil.getFileCachePath() + "/freight.apk");
	}

	private class DownloadTask extends AsyncTask<String, Integer, InvokeResult> {

		@Override
		protected InvokeResult doInBackground(String... params) {
			HttpClientComponent component = HttpClientComponent.getInstance_2(mContext);
			component.setDownloadProgressUpdateListener(new BaseHttpClientComponent.DownloadProgressUpdateListener() {
				@Override
				public void downloadProgressUpdate(long totalSize, long downloadedSize) {
					// Skips the update when the total size is unknown or zero, which also avoids a
					// division by zero.
					if (totalSize > 0) {
						// Multiplies before dividing, in long arithmetic: 500000 of 2000000 bytes
						// gives 50000000 / 2000000 = 25 percent.
						publishProgress((int) (downloadedSize * 100 / totalSize));
					}
				}
			});
			return component.downloadFile(APK_URL, params[0]);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			mDownloadDialog.dismiss();
			// On success, returnObject is read as the saved file's path; any other status only
			// shows a failure toast.
			if (result.status == InvokeResult.RESULT_OK) {
				// 安装新版本
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(result.returnObject.toString())),
						"application/vnd.android.package-archive");
				// Needed because mContext may be any Context, and starting an activity from a
				// context that is not an Activity requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				ViewUtil.showShortToast(mContext, "下载失败");
			}
		}
	}
}
