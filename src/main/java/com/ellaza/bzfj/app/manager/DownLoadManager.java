/*
 * Downloads files in two ways. `getFileFromServer` streams a URL into `update.apk` at the external
 * storage root on the calling thread and reports bytes copied to a `ProgressDialog`.
 * `onDownLoadFile` hands a URL to the system `DownloadManager` and returns at once, so the system
 * does the transfer and shows the notifications.
 */
package com.ellaza.bzfj.app.manager;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理：新版本安装包下载、网页中的文件下载
 */
public class DownLoadManager {

	/**
	 * Fixed name, so each download overwrites the previous file.
	 */
	private static final String APK_NAME = "update.apk";

	/**
	 * 从服务器下载新版本安装包到 SD 卡，进度显示在 pd 上；需在子线程调用
	 * 
	 * @param path
	 *            安装包地址
	 * @param pd
	 *            进度条对话框
	 * @return 下载好的文件
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws IOException {
		// Fails with `IOException` before any network work if external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			throw new IOException("external storage not mounted");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		// Only the connect step has a five-second limit here.
		conn.setConnectTimeout(5000);
		try {
			// A status other than 200 becomes an `IOException` carrying the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// The maximum is the server's Content-Length; `HttpURLConnection` gives -1 when the
			// header is absent.
			pd.setMax(conn.getContentLength());
			File file = new File(Environment.getExternalStorageDirectory(),
					APK_NAME);
			InputStream is = new BufferedInputStream(conn.getInputStream());
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					// Progress counts bytes written so far. For example, after three full
					// 1024-byte reads `total` is 3072.
					total += len;
					pd.setProgress(total);
				}
			} finally {
				fos.close();
				is.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 交给系统下载服务下载文件，下载中与完成时显示通知，文件存入下载目录
	 * 
	 * @param context
	 * @param url
	 *            文件地址
	 */
	public static void onDownLoadFile(Context context, String url) {
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS,
				URLUtil.guessFileName(url, null, null));
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// `enqueue` only queues the request; the download runs in the system service.
		manager.enqueue(request);
	}
}
