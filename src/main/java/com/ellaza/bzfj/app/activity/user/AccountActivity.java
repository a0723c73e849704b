/*
 * Profile screen that shows the stored user's avatar, lets the user replace it from the camera or
 * the photo album, opens the edit-info and change-password screens, and logs out. Picking an image
 * goes through selectLoadImgActions, then an activity result, then uploadHeadIcon, whose success
 * stores and shows the new logo URL. onResume re-runs initDatas, so the avatar is redrawn each
 * time the screen returns to the front. Logout clears the in-memory and stored user before jumping
 * back to the main screen.
 */
package com.ellaza.bzfj.app.activity.user;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ImageUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料界面
 */
public class AccountActivity extends BaseActivity {
	//图片请求类型
	public static final int REQ_CAMERA = 1;
	/**
	 * Request codes that tie each launched picker to its branch in onActivityResult.
	 */
	public static final int REQ_ALBUM = 2;
	
	private LoadingDialog mLoadingDialog;
	
	private ImageView headIcon;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		this.initNavHeader();
		this.initNav("个人资料");
		initViews();
		
		// Built after initViews but before the first onResume, which is where initDatas first uses
		// it. RoundedBitmapDisplayer(200, 0) rounds the corners with a 200-pixel radius and no
		// margin, and head_icon covers empty, loading and failed URLs.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_icon)
		.showImageOnLoading(R.drawable.head_icon)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.showImageOnFail(R.drawable.head_icon)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(200, 0))
		.build();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initDatas();
	}
	
	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.setMessage("loading...");
		
		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		// The cast assumes the icon sits in a LinearLayout. It is made square at a fifth of the
		// screen width, so a 1080-pixel-wide screen gives 216 by 216.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon.getLayoutParams();
		lp.width = ScreenUtil.getScreenWidth(mContext)/5;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
		
		findViewById(R.id.Btn_update_info).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getUpdateAccountActivity(AccountActivity.this);
				AccountActivity.this.startActivity(intent);
			}
		});
		findViewById(R.id.Btn_update_password).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getUpdatePwdActivity(AccountActivity.this);
				AccountActivity.this.startActivity(intent);
			}
		});
		findViewById(R.id.Btn_logout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown here and handed to the logout callback.
				mLoadingDialog.show();
				logout();
			}
		});
	}
	
	
	private void logout() {
		// Logout sends the stored login name and password back to the server.
		String loginName = SharedPreferencesUtil.read(mContext, "LOGIN_NAME");
		String password = SharedPreferencesUtil.read(mContext, "PASSWORD");
		AsyncHttpClientUtil.getInstance(mContext).logout(loginName, password , new DefaultAsyncCallback(mContext , mLoadingDialog) { 
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Session state is cleared only in the success callback. CLEAR_TOP with KEY_ACTION
				// 3 returns to the main activity and removes the screens above it, and this one
				// finishes.
				MyApp.uid = null;
				MyApp.u = null;
				SharedPreferencesUtil.clearUser(mContext);
				Intent intent = AppIntent.getMainActivity(mContext);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("KEY_ACTION", 3);
				startActivity(intent);
				finish();
			};
		});
	}
	
	@Override
	protected void initDatas() { 
		// The avatar is drawn only while a uid is set, so nothing is loaded after logout.
		if(MyApp.uid != null){
			UserBean d = SharedPreferencesUtil.getUser(mContext);
			ImageLoader.getInstance().displayImage(d.getLogo(), headIcon ,options);
		}
	}
	
	
	private void uploadHeadIcon(InputStream is) {
		mLoadingDialog.show();
		// The upload is keyed by the stored user's login name.
		AsyncHttpClientUtil.getInstance(mContext).uploadUser(SharedPreferencesUtil.getUser(mContext).getLoginName() , is, new DefaultAsyncCallback(mContext , mLoadingDialog){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject json = new JSONObject(t);
					if(json.getInt("code")==200) {
						String logo = json.getJSONObject("data").getString("logo");
						// On 200 the new logo URL is saved under HEAD_ICON and shown at once;
						// other codes show the server's msg.
						SharedPreferencesUtil.write(mContext, "HEAD_ICON", logo);
						ImageLoader.getInstance().displayImage(logo, headIcon ,options);
					}else {
						Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	private void selectLoadImgActions() {
		new AlertDialog.Builder(this)
		.setTitle("选择方式")
		.setItems(new String[]{"使用相机拍照","从相册选择"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the camera; any other index opens the album.
				if(which == 0 ){
					loadImgFromCamera();
				}else{
					loadImgFromAlbum();
				}
			}
		})
		.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled picks match neither branch and do nothing. The camera result is the bitmap in
		// the data extra and is uploaded without compression, while the album image is decoded in
		// full from its URI and compressed first.
		if(requestCode == REQ_CAMERA  &&  resultCode == RESULT_OK){
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			InputStream is = ImageUtil.bitmapToInputStream(bmp);
			uploadHeadIcon(is);
			
		} else if(requestCode == REQ_ALBUM  &&  resultCode == RESULT_OK){
			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData();
			try {
				Bitmap bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri); // 获得图片  
				Bitmap compressedBmp = ImageUtil.compressBmpFromBmp(bmp);
				InputStream is = ImageUtil.bitmapToInputStream(compressedBmp);
				uploadHeadIcon(is);
			} catch (FileNotFoundException e) {
				// A read failure is only logged, so no upload starts.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从相册获取图片
	 */
	private void loadImgFromAlbum(){
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}
	
	
	/**
	 * 打开相机拍照
	 */
	private void loadImgFromCamera(){
		// No output URI is given, so the camera returns its picture as the bitmap extra read in
		// onActivityResult.
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, REQ_CAMERA);
	}
	
	
}
