/*
 * Shows one group-buy order. Each resume runs initDatas, which rebuilds the image options, reads
 * the order id from the intent and requests the order; a code-200 reply is parsed with Gson into
 * mData before initViews fills the product, shop and order fields. initViews also picks which
 * panels show from the order status, lists the order's consumption codes, and wires the cancel,
 * evaluate, call and pay actions to the loaded data. Cancelling asks for confirmation and, if the
 * server accepts, calls initDatas again so the page reloads with the new status. mData is shared
 * by every click handler and is replaced on each load.
 */
package com.ellaza.bzfj.app.activity.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.activity.BaseActivity;
import com.ellaza.bzfj.app.bean.OrderGroupDetailBean;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购订单详情
 */
public class OrderGroupDetailActivity extends BaseActivity {
	/**
	 * Intent extra key for the integer order id, read in initDatas.
	 */
	public static final String KEY_OID = "KEY_OID";

	private int oid;

	/**
	 * Rebuilt on every initDatas call and used when loading the product logo.
	 */
	private DisplayImageOptions options;

	/**
	 * Null until the first code-200 reply; initViews and all click handlers read it.
	 */
	private OrderGroupDetailBean mData;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_group_detail);
		initNav("订单详情");
		initNavHeader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is loaded in onCreate, so the first load and every return to this screen go
		// through this same path.
		initDatas();
	}
	
	@Override
	protected void initViews() {

		// CommView is the evaluate entry, DtLin holds the consumption code rows, and ll_btn is the
		// row shown for status 1; their visibility is set below.
		LinearLayout CommView = (LinearLayout) findViewById(R.id.CommView);
		LinearLayout DtLin = (LinearLayout) findViewById(R.id.DtLin);
		LinearLayout ll_btn = (LinearLayout) findViewById(R.id.ll_btn);

		TextView name = (TextView) findViewById(R.id.TextView_item_name);
		TextView content = (TextView) findViewById(R.id.TextView_item_context);
		TextView price = (TextView) findViewById(R.id.TextView_item_price);
		TextView oldprice = (TextView) findViewById(R.id.TextView_item_oldprice);
		TextView sname = (TextView) findViewById(R.id.sname);
		TextView saddress = (TextView) findViewById(R.id.saddress);
		TextView orderId = (TextView) findViewById(R.id.order_id);
		TextView orderTime = (TextView) findViewById(R.id.order_time);
		TextView payType = (TextView) findViewById(R.id.pay_type);
		TextView orderPhone = (TextView) findViewById(R.id.order_phone);
		TextView orderNum = (TextView) findViewById(R.id.order_num);
		TextView orderPrice = (TextView) findViewById(R.id.order_totalprice);

        ImageView logo = (ImageView) findViewById(R.id.img_logo);
        ImageView callPhone = (ImageView) findViewById(R.id.callIcon);
        
        TextView cancle = (TextView) findViewById(R.id.cancle);
        TextView giveok = (TextView) findViewById(R.id.giveok);

        // Without obj, nothing is filled, no listeners are attached, and the layout keeps its
        // defaults.
        if(mData.getObj()!=null) {
            ImageLoader.getInstance().displayImage(mData.getObj().getImg(), logo,
                    options);
            name.setText(mData.getObj().getTitle());
            content.setText(mData.getObj().getContent());
            price.setText("￥" + mData.getObj().getPrice());
            // The old price is struck through across its full length; a 5-character value is
            // spanned from index 0 to 5. The value must not be null, since its length is read.
            String pri = mData.getObj().getOldPrice();
            SpannableString sp = new SpannableString(pri);
            sp.setSpan(new StrikethroughSpan(), 0, pri.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldprice.setText(sp);
            sname.setText(mData.getObj().getSname());
            saddress.setText(mData.getObj().getAddress());
            orderId.setText(mData.getObj().getOrderNum());
            orderTime.setText(mData.getObj().getCreateDate());
            orderPhone.setText(mData.getObj().getCellPhone());
            orderNum.setText(mData.getObj().getNum());
            payType.setText("支付方式：" + mData.getObj().getPayAlias());
            orderPrice.setText("￥" + mData.getObj().getTotalPrice());

            // The status decides the panels: 1 shows the button row and hides the code list, 2 and
            // 3 show the code list and hide the buttons, and any other value hides both.
            if (mData.getObj().getStatus() == 1) {
                //支付
                ll_btn.setVisibility(View.VISIBLE);
                DtLin.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 2) {
                DtLin.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
            } else if (mData.getObj().getStatus() == 3) {
                DtLin.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
            } else {
                DtLin.setVisibility(View.GONE);
                ll_btn.setVisibility(View.GONE);
            }

            // isComment arrives as a string and must hold a number, because parseInt throws on
            // anything else; only 1 shows the evaluate entry.
            int isComment = Integer.parseInt(mData.getObj().getIsComment());
            if (isComment == 1) {
                CommView.setVisibility(View.VISIBLE);// 评价
            } else {
                CommView.setVisibility(View.GONE);
            }

            // Listeners are set again on each load; setOnClickListener replaces the earlier one,
            // so handlers do not pile up.
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("确定要取消订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms in the dialog.
                                    closeOrder();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });

            CommView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = AppIntent.getEvaluateActivity(mContext);
                    intent.putExtra("KEY_GDATA", mData);
                    // Type 3 with key KEY_GDATA marks a group-buy evaluation, distinct from the
                    // food screen's type 2.
                    intent.putExtra("KEY_TYPE", 3);
                    startActivity(intent);

                }
            });

            callPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the shop's number for confirmation; only the positive button starts
                    // the dialer intent built by AppIntent.toTel.
                    new AlertDialog.Builder(OrderGroupDetailActivity.this)
                            .setMessage("是否拨打 " + mData.getObj().getTelePhone() + " ？")
                            .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(AppIntent.toTel(mData.getObj().getTelePhone()));
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });

            // The pay listener is attached only when the button's current trimmed text equals
            // 立即付款. That text is not set in this method, so it is whatever the view already shows.
            if (TextUtils.equals(giveok.getText().toString().trim(), "立即付款")) {
                giveok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = AppIntent.getIPayAgainActivity(mContext);
                        // The whole group bean is passed under DATA_KEY to the repayment screen.
                        intent.putExtra("DATA_KEY", mData);
                        startActivity(intent);
                    }
                });
            }

            // When codeList is null, the earlier rows stay as they were, because the container is
            // cleared only inside this check.
            if (mData.getCodeList() != null) {
                List<OrderGroupDetailBean.OrderCodeListBean> listCode = mData.getCodeList();
                // Clearing before adding keeps each reload from duplicating the code rows.
                DtLin.removeAllViews();
                for (int i = 0; i < listCode.size(); i++) {
                    OrderGroupDetailBean.OrderCodeListBean bean = listCode.get(i);
                    View item = LayoutInflater.from(mContext).inflate(R.layout.view_group_item, null);
                    TextView Name = (TextView) item.findViewById(R.id.sname);
                    TextView Num = (TextView) item.findViewById(R.id.snum);
                    TextView Price = (TextView) item.findViewById(R.id.sprice);
                    View view_line = item.findViewById(R.id.view_line);
                    // The separator is hidden on the last row only. With three codes, the rows are
                    // labelled 消费码1 to 消费码3, and only the row at index 2 loses its line.
                    if (listCode.size() - 1 == i) {
                        view_line.setVisibility(View.GONE);
                    }
                    Name.setText("消费码" + (i + 1) + "：");
                    Num.setText(bean.getDisCode());
                    // Code status 1 means unused and is shown in red, 2 means used, and any other
                    // value is treated as expired; used and expired are both grey.
                    if (bean.getStatus() == 1) {
                        Price.setText("未消费");
                        Price.setTextColor(Color.parseColor("#D3112F"));
                    } else if (bean.getStatus() == 2) {
                        Price.setText("已消费");
                        Price.setTextColor(Color.parseColor("#888888"));
                    } else {
                        Price.setText("已过期");
                        Price.setTextColor(Color.parseColor("#888888"));
                    }
                    DtLin.addView(item);
                }
            }
        }
    }

		
	@Override
	protected void initDatas() {
		// Options are rebuilt on every resume and after every successful cancel, because this
		// method is the reload entry.
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.image_loading)
				// 设置图片加载/解码过程中的图片资源
				.showImageOnLoading(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.showImageOnFail(R.drawable.image_loading)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300, true, false, false))
				.build();
		// A missing extra gives 0, which is still sent to the server.
		oid = getIntent().getIntExtra(KEY_OID, 0);
		// The request is asynchronous; the views are filled later, in the callback.
		loadGroupDetail();
	}

    /**
     * 取消订单
     */
    public void closeOrder(){
        // This callback gets only the context, with no loading dialog.
        AsyncHttpClientUtil.getInstance(mContext).closeOrderGroup(oid, new DefaultAsyncCallback(mContext) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(jsonObject.getInt("code")==200){
                        // A successful cancel reruns initDatas, which reloads the order so the
                        // panels reflect the new status.
                        initDatas();
                    }else{
                        // A non-200 reply only shows the server's msg; the page is not reloaded.
                        Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	private void loadGroupDetail() {
		AsyncHttpClientUtil.getInstance(mContext).LoadOrderGroupDetail(oid, new DefaultAsyncCallback(mContext) {
			@Override
			public void onSuccess(String s) {
				// The base callback handles the reply first.
				super.onSuccess(s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					// Only code 200 replaces mData and redraws. Other codes show msg in a toast,
					// and JSON errors, including a missing field, are only printed, leaving the
					// last view in place.
					if(jsonObject.getInt("code")==200){
						String data = jsonObject.getString("data");
						mData = new Gson().fromJson(data,OrderGroupDetailBean.class);
						initViews();
					}else{
						Toast.makeText(mContext,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
