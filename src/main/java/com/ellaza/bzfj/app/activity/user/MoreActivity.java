/*
 * Settings screen whose rows cover help, agreement, feedback, about, sharing, cache clearing and
 * version checking, all handled by one onClick keyed on view id. initViews builds the rows and,
 * through cacheSize, sets the fields path, file and size for an image cache folder on external
 * storage. Clearing walks that folder and then reruns initViews to show the new size. The version
 * row sends the installed version code to the server; if the nested verObj code is 200, an
 * UpdateDialog offers the update. Its button downloads the APK on a background thread and opens
 * the system installer, and failures reach the UI thread through handler.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.VersionBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.dialog.UpdateDialog;
import com.ellaza.bzfj.app.manager.DownLoadManager;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.widget.KeyValueRow;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private KeyValueRow versionRow;
	private UpdateDialog mUpdateDialog;
	/**
	 * Cache size in whole megabytes, set by cacheSize and zeroed after clearing.
	 */
	private double size;
	/**
	 * Cache folder, assigned only when external storage is mounted; while it is null the
	 * clear-cache click does nothing.
	 */
	private File file;
	private String path, version;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initNavHeader();
		initNav("更多");
		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		try {
			version = MyApp.instance.getVersionCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after initViews, since versionRow is assigned there.
		versionRow.setValue("当前版本v" + version);
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		KeyValueRow questionRow = (KeyValueRow) findViewById(R.id.Row_question);
		questionRow.setImg(R.drawable.question_icon);
		questionRow.setKey("问题帮助");
		questionRow.setOnClickListener(this);
		
		KeyValueRow agreementRow = (KeyValueRow) findViewById(R.id.Row_agreement);
		agreementRow.setImg(R.drawable.agreement_icon);
		agreementRow.setKey("用户协议");
		agreementRow.setOnClickListener(this);
		
		KeyValueRow suggestRow = (KeyValueRow) findViewById(R.id.Row_suggest);
		suggestRow.setImg(R.drawable.suggest_icon);
		suggestRow.setKey("意见反馈");
		suggestRow.setOnClickListener(this);
		
		KeyValueRow aboutUsRow = (KeyValueRow) findViewById(R.id.Row_aboutUs);
		aboutUsRow.setImg(R.drawable.about_us);
		aboutUsRow.setKey("关于我们");
		aboutUsRow.setOnClickListener(this);
		
		KeyValueRow shareRow = (KeyValueRow) findViewById(R.id.Row_share);
		shareRow.setImg(R.drawable.share_icon);
		shareRow.setKey("邀请好友");
		shareRow.setOnClickListener(this);
		
		KeyValueRow cleanCache = (KeyValueRow) findViewById(R.id.Row_cleanCache);
		cleanCache.setImg(R.drawable.clean_cache);
		cleanCache.setKey("清空缓存");
		cleanCache.setArrow(false);
		cleanCache.setValue(cacheSize());
		cleanCache.setOnClickListener(this);
		
		versionRow = (KeyValueRow) findViewById(R.id.Row_version);
		versionRow.setImg(R.drawable.version_info);
		versionRow.setKey("版本信息");
		versionRow.setArrow(false);
		versionRow.setOnClickListener(this);
		mUpdateDialog = new UpdateDialog(mContext);
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.Row_version){
			mLoadingDialog.setMessage("检查更新...");
			mLoadingDialog.show();
			String version = null;
			try {
				version = MyApp.instance.getVersionCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkVersion(version);
		}else if(v.getId() == R.id.Row_aboutUs){//关于我们
			startActivity(AppIntent.getAboutUsActivity(mContext));
		}else if(v.getId() == R.id.Row_cleanCache){//清空缓存
			if (file != null) {
				deleteFile(file);
			}
		}else if(v.getId() == R.id.Row_suggest){//反馈建议
			// Feedback needs a signed-in user; MyApp.uid is set by a successful login.
			if(MyApp.uid == null){
				startActivity(AppIntent.getLoginActivity(mContext));
			}else{
				startActivity(AppIntent.getFeedbackActivity(mContext));
			}
		}else if(v.getId() == R.id.Row_question){
			startActivity(AppIntent.getQuestionHelpActivity(mContext));
		}else if(v.getId() == R.id.Row_agreement){
			startActivity(AppIntent.getUserAgreementActivity(mContext));
		}else if(v.getId() == R.id.Row_share){
			startActivity(AppIntent.getShareActivity(mContext));
		}
		
	}

	private void checkVersion(final String version) {
		// The loading dialog goes to the callback along with the context.
		AsyncHttpClientUtil.getInstance(mContext).LoadConfig(version, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s){
				super.onSuccess(s);
				doRes(s, version);
			}
		});
	}

	private void doRes(String s, String version) {
		JSONObject json;
		try {
			json = new JSONObject(s);
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject verObj = json.getJSONObject("data").getJSONObject("verObj");
				final VersionBean d = new Gson().fromJson(verObj.getString("data"), VersionBean.class);
				// Only an inner code of 200 opens the update dialog; the bean is parsed before
				// that check either way.
				if (verObj.getInt("code") == 200) {
					popUpdateAppWindow(d);
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出软件更新窗口
	 * 
	 * @param d
	 */
	private void popUpdateAppWindow(final VersionBean d) {
		mUpdateDialog.setBtnClick(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateDialog.dismiss();
				downloadApk(d.getLink());
			}
		});
		mUpdateDialog.setMessageTxt(d.getContent());
		// A flag of 1 turns isConstraint on; any other value turns it off.
		mUpdateDialog.isConstraint(d.getFlag() == 1);
		mUpdateDialog.show();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case -1:
				Toast.makeText(MoreActivity.this, "抱歉，下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 从服务器下载apk文件
	 * 
	 * @param lnk
	 */
	private void downloadApk(final String lnk) {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {

				try {
					File file = DownLoadManager.getFileFromServer(lnk, pd);
					// Waits three seconds after the download returns before handing the file to
					// the installer.
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					pd.dismiss();
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 安装下载后的apk文件
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 清除缓存
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {

		// Directories are walked recursively and only plain files are deleted, so the folder tree
		// itself remains. The toast, size reset and refresh run in the directory branch.
		if (!file.isFile()) {
			File[] listFile = file.listFiles();
			if (listFile != null) {
				for (File fileItem : listFile) {
					deleteFile(fileItem);
				}
			}
			Toast.makeText(mContext, "清除缓存成功", Toast.LENGTH_SHORT).show();
			size = 0.0;
			// Rerunning initViews calls cacheSize again, so the cache row shows the recomputed
			// size.
			initViews();
			return;
		} else {
			file.delete();
		}
	}

	/**
	 * 获取缓存大小
	 */
	public String cacheSize() {
		String cacheS = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
			file = new File(path, "com/ellaza/bz/img/cache");
			// Two integer divisions by 1024 truncate to whole megabytes before widening to double.
			// For example, 3,500,000 bytes gives 3417, then 3, shown as "3.0MB"; 1,500,000 bytes
			// gives 1, which fails size > 1 and shows "小于1MB".
			size = folderSize(file) / 1024 / 1024;
			if (size > 1) {
				cacheS = size+"MB";
			} else {
				cacheS = "小于1MB";
			}
		} else {
			// With no mounted card the label stays empty and file keeps its previous value.
			Toast.makeText(mContext, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
		return cacheS;
	}

	/**
	 * 文件夹下全部文件的大小
	 */
	private long folderSize(File folder) {
		long length = 0;
		// listFiles returns null for a missing path or a plain file, so such input counts as 0
		// bytes.
		File[] listFile = folder.listFiles();
		if (listFile != null) {
			for (File fileItem : listFile) {
				length += fileItem.isFile() ? fileItem.length() : folderSize(fileItem);
			}
		}
		return length;
	}
}
