/*
 * Edits the signed-in user's profile. It shows the stored user's name, phone, email, invite code
 * and round avatar, lets the name and email be saved, and lets a new avatar be taken with the
 * camera or picked from the album. Tapping the avatar or its button opens a chooser that starts an
 * activity for result. onActivityResult then turns the image into a stream and uploads it. Saving
 * sends the name, the stored password, the email and the stored logo; on code 200 it replaces the
 * cached user in MyApp and in SharedPreferences, then closes. onCreate must run initViews before
 * initDatas, because initDatas writes into the views that initViews finds.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.UserBean;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ImageUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the two image sources apart.
	 */
	public static final int REQ_CAMERA = 0x01;
	public static final int REQ_ALBUM = 0x02;


	private EditText nameEt;
	private TextView phoneTxt;
	private EditText emailEt;
	private TextView inviteCode;
	private UserBean mUser;
	private ImageView headIcon;
	/**
	 * Refreshed from the stored user's logo on each save click, then passed to saveUser.
	 */
	private String logo;

	private LoadingDialog mLoadingDialog;

	/**
	 * Built once in onCreate and reused for both the first avatar and any newly uploaded one. The
	 * head_icon drawable shows while loading, on an empty URL and on failure, and images are
	 * cached in memory and on disk. RGB_565 uses two bytes per pixel instead of four for
	 * ARGB_8888.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_account);
		
		// 设置显示图片的属性的
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_icon)
				// image连接地址为空时
				.showImageOnLoading(R.drawable.head_icon) // 图片加载期间显示的默认图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.head_icon) // image加载失败
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(200, 0)) // 设置圆角图片
				.build();

		initNavHeader();
		initNav("基本信息");

		initViews();
		initDatas();
	}

	@Override
	protected void initDatas() {
		// Reads the cached user rather than the server, so the fields show whatever writeUser last
		// stored.
		mUser = SharedPreferencesUtil.getUser(mContext);
		// 显示网络图片
		ImageLoader.getInstance().displayImage(
				SharedPreferencesUtil.getUser(mContext).getLogo(), headIcon, options);
		nameEt.setText(mUser.getUserName());
		phoneTxt.setText(mUser.getCellPhone());
		emailEt.setText(mUser.getEmail());
		inviteCode.setText(mUser.getInviteCode());
	}

	@Override
	protected void initViews() {
		mLoadingDialog = new LoadingDialog(this);
		headIcon = (ImageView) findViewById(R.id.ImageView_headIcon);
		// The cast assumes the avatar's parent is a LinearLayout, otherwise a ClassCastException
		// is thrown. The width is a sixth of the screen width, e.g. 180 px on a 1080 px screen,
		// and the height copies it so the image is square.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headIcon
				.getLayoutParams();
		lp.width = ScreenUtil.getScreenWidth(mContext) / 6;
		lp.height = lp.width;
		headIcon.setLayoutParams(lp);
		headIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});

		nameEt = (EditText) findViewById(R.id.EditText_userName);
		phoneTxt = (TextView) findViewById(R.id.TextView_phone);
		emailEt = (EditText) findViewById(R.id.EditText_email);
		inviteCode = (TextView) findViewById(R.id.TextView_inviteCode);

		// 提交更新按钮
		findViewById(R.id.Btn_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString();
				String email = emailEt.getText().toString();

				// The logo sent is the one the cached user holds at the moment of the click.
				logo = SharedPreferencesUtil.getUser(mContext).getLogo();
				collapseSoftInputMethod(nameEt);
				collapseSoftInputMethod(emailEt);

				mLoadingDialog.show();

				// 取出原来的用户名 和密码进行请求
				String password = SharedPreferencesUtil.read(mContext, "PASSWORD");

				saveUser(
						SharedPreferencesUtil.getUser(mContext).getLoginName(),
						password, name, email,
						logo);


			}
		});
		
		findViewById(R.id.Btn_update_headIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLoadImgActions();
			}
		});
	}


	private void saveUser(String loginName, String password, String name,
						  String email, String logo) {
		AsyncHttpClientUtil.getInstance(mContext).saveUser(name, password,
				email, logo, new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								String obj = json.getJSONObject("data").getString("obj");
								UserBean user = new Gson().fromJson(obj, UserBean.class);

								// The user parsed from data.obj replaces both the in-memory and
								// the stored copy before finish, so screens opened afterwards read
								// the new values.
								MyApp.user = user;
								SharedPreferencesUtil.writeUser(mContext, user);
								finish();
							} else {
								Toast.makeText(mContext, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Shows the loading dialog, which the callback also receives. On code 200 the returned logo
	 * URL is stored under "HEAD_ICON" and displayed at once with the same options. The cached user
	 * object is not changed here.
	 */
	private void uploadHeadIcon(InputStream stream) {
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(mContext).uploadUser(SharedPreferencesUtil.getUser(mContext).getLoginName()
				, stream, new DefaultAsyncCallback(mContext, mLoadingDialog) {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 200) {
								String logo = json.getJSONObject("data").getString("logo");
								SharedPreferencesUtil.write(mContext,
										"HEAD_ICON", logo);
								ImageLoader.getInstance().displayImage(logo,headIcon,options);
							} else {
								Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}

	// 选择 从哪里拿照片
	private void selectLoadImgActions() {

		// Item index 0 picks the camera; any other index opens the album.
		String[] items = new String[]{"使用相机拍照", "从相册选择"};
		new AlertDialog.Builder(this).setTitle("选择方式")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							loadImgFromCamera();
						} else {
							loadImgFromAlbum();
						}
					}
				}).show();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results whose resultCode is not RESULT_OK, such as a cancelled pick, are ignored. The
		// camera result carries a Bitmap in the "data" extra and is uploaded uncompressed. The
		// album result is loaded from its content Uri and compressed first. Read errors are
		// printed, and nothing is uploaded.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			// 将bmp转inputstream
			InputStream stream = ImageUtil.bitmapToInputStream(bmp);
			uploadHeadIcon(stream);
		} else if (requestCode == REQ_ALBUM && resultCode == RESULT_OK) {
			ContentResolver resolver = getContentResolver();

			Uri originalUri = data.getData();
			try {
				Bitmap bmp = MediaStore.Images.Media.getBitmap(resolver,
						originalUri);
				// 对图片进行压缩处理
				InputStream stream = ImageUtil
						.bitmapToInputStream(ImageUtil.compressBmpFromBmp(bmp));
				uploadHeadIcon(stream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private void loadImgFromAlbum() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		// Limits the picker to image MIME types; the chosen item comes back as a Uri from
		// data.getData().
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, REQ_ALBUM);
	}

	private void loadImgFromCamera() {
		// No output Uri extra is given, so the camera app returns only a small bitmap in the
		// "data" extra, which onActivityResult reads.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, REQ_CAMERA);
	}

}
