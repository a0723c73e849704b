package com.ellaza.bzfj.app.order.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ellaza.bzfj.app.MyApp;
import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.MarcketSellerdetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.dialog.LoadingDialog;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.widget.GradeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖--商家详情
 */
public class SellerDetailActivity extends BaseActivity {

	public static final String SID_KEY = "SID_KEY";
	private int sid;
	private MarcketSellerdetailBean mBean;
	private LoadingDialog mLoadingdialog;
	private ImageView favImg;
	private ImageView logoImg;
	private TextView titleTxt, serviceTimeTxt, scoreTxt, remarksTxt, addressTxt, scoreCommTxt;
	private TextView minusTxt, notransTxt, invoiceTxt;
	private GradeView gradeView, gradeCommView;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_seller_detail);
		initNav("商家详情");
		initNavHeader();
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		mLoadingdialog = new LoadingDialog(mContext);
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.image_loading).showImageOnLoading(R.drawable.image_loading).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).showImageOnFail(R.drawable.image_loading).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(300, true, false, false)).build();

		logoImg = (ImageView) findViewById(R.id.Seller_logo);
		// logo宽为屏幕宽的152/524，宽高比152:97
		int w = ScreenUtil.getScreenWidth(mContext) * 152 / 524;
		logoImg.setLayoutParams(new LinearLayout.LayoutParams(w, w * 97 / 152));
		titleTxt = (TextView) findViewById(R.id.Seller_title);
		serviceTimeTxt = (TextView) findViewById(R.id.Seller_servicetime);
		scoreTxt = (TextView) findViewById(R.id.Seller_score);
		gradeView = (GradeView) findViewById(R.id.GradeView);
		remarksTxt = (TextView) findViewById(R.id.Seller_remarks);
		addressTxt = (TextView) findViewById(R.id.Seller_address);
		minusTxt = (TextView) findViewById(R.id.Seller_minu);
		notransTxt = (TextView) findViewById(R.id.Seller_notrans);
		invoiceTxt = (TextView) findViewById(R.id.Seller_invoice);
		gradeCommView = (GradeView) findViewById(R.id.GradeView_comment);
		scoreCommTxt = (TextView) findViewById(R.id.Seller_score_comment);

		favImg = (ImageView) findViewById(R.id.Nav_fav_Img);
		findViewById(R.id.Nav_Fav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApp.uid == null) {
					startActivity(AppIntent.getLoginActivity(mContext));
				} else if (mBean != null) {
					// "0"为未收藏
					if ("0".equals(mBean.getIsColl())) {
						collect();
					} else {
						deleteCollect(mBean.getCollectId());
					}
				}
			}
		});
		findViewById(R.id.Nav_Share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean != null) {
					onShare();
				}
			}
		});

		findViewById(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean != null) {
					Intent intent = AppIntent.getBZMap(mContext);
					intent.putExtra("LAT_KEY", mBean.getLongAlt());
					intent.putExtra("TITLE_KEY", mBean.getSname());
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.Seller_tel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean != null) {
					submitCall(mBean.getTel());
				}
			}
		});
		findViewById(R.id.CommView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBean != null) {
					// KEY_TYPE 1:外卖评价
					Intent intent = AppIntent.getEvaluateDetailActivity(mContext);
					intent.putExtra(EvaluateDetailActivity.SID_KEY, sid);
					intent.putExtra(EvaluateDetailActivity.KEY_TYPE, 1);
					intent.putExtra(EvaluateDetailActivity.KEY_EVALSTAR, mBean.getEvalStar());
					startActivity(intent);
				}
			}
		});
		// 进店点餐
		findViewById(R.id.Seller_pro_con).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = AppIntent.getProductListActivity(mContext);
				intent.putExtra(ProductListActivity.KEY_SID, sid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initDatas() {
		sid = getIntent().getIntExtra(SID_KEY, -1);
		loadData();
	}

	private void loadData() {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).loadEatSellerDetail(sid,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject response = new JSONObject(s);
							if (response.getInt("code") == 200) {
								String obj = response.getJSONObject("data").getString("obj");
								mBean = new Gson().fromJson(obj, MarcketSellerdetailBean.class);
								setData();
							} else {
								Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void setData() {
		setNavTitle(mBean.getSname());
		favImg.setImageResource("1".equals(mBean.getIsColl()) ? R.drawable.icon_fav_collect
				: R.drawable.icon_fav_uncollect);
		ImageLoader.getInstance().displayImage(mBean.getLogo(), logoImg, options);
		titleTxt.setText(mBean.getSname());
		serviceTimeTxt.setText("营业时间：" + mBean.getServiceTime());
		scoreTxt.setText(mBean.getEvalStar() + "分");
		scoreCommTxt.setText(mBean.getEvalStar() + "分");
		float star = TextUtil.toFloat(mBean.getEvalStar(), 0);
		gradeView.setSelectCnt(star);
		gradeCommView.setSelectCnt(star);
		remarksTxt.setText(mBean.getRemarks());
		addressTxt.setText(mBean.getAddr());

		// 满减、免配送费、发票，没有的不显示
		boolean isMinus = setSubItem(R.id.Seller_minu_con, minusTxt, mBean.getMinusStr());
		boolean isNoTrans = setSubItem(R.id.Seller_notrans_con, notransTxt, mBean.getFreightStr());
		boolean isInvoice = setSubItem(R.id.Seller_invoice_con, invoiceTxt, mBean.getInvoiceStr());
		findViewById(R.id.Seller_line1).setVisibility(isMinus && (isNoTrans || isInvoice) ? View.VISIBLE : View.GONE);
		findViewById(R.id.Seller_line2).setVisibility(isNoTrans && isInvoice ? View.VISIBLE : View.GONE);
		findViewById(R.id.Seller_sub_con).setVisibility(isMinus || isNoTrans || isInvoice ? View.VISIBLE : View.GONE);
	}

	private boolean setSubItem(int conId, TextView txt, String str) {
		boolean isShow = !TextUtil.isEmpty(str);
		txt.setText(str);
		findViewById(conId).setVisibility(isShow ? View.VISIBLE : View.GONE);
		return isShow;
	}

	private void collect() {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).addCollect("1", sid,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								favImg.setImageResource(R.drawable.icon_fav_collect);
								mBean.setIsColl("1");
								mBean.setCollectId(json.getJSONObject("data").getJSONObject("obj").getString("id"));
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}

	private void deleteCollect(String collectId) {
		mLoadingdialog.show();
		AsyncHttpClientUtil.getInstance(mContext).delCollect(collectId,
				new DefaultAsyncCallback(mContext, mLoadingdialog) {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject json = new JSONObject(s);
							if (json.getInt("code") == 200) {
								favImg.setImageResource(R.drawable.icon_fav_uncollect);
								mBean.setIsColl("0");
							}
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
						}
					}
				});
	}

	private void submitCall(final String tel) {
		new AlertDialog.Builder(this).setMessage("是否拨打 " + tel + " ？")
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(AppIntent.toTel(tel));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void onShare() {
		OnekeyShare oks = new OnekeyShare(mContext);
		oks.disableSSOWhenAuthorize();
		oks.setTitle(mBean.getSname());
		oks.setTitleUrl(mBean.getLink());
		oks.setText(mBean.getRemarks());
		oks.setUrl(mBean.getLink());
		oks.setSite(getString(R.string.app_name));
		oks.setImageUrl(mBean.getLogo());
		oks.setSiteUrl(mBean.getLink());
		oks.show(this);
	}
}
