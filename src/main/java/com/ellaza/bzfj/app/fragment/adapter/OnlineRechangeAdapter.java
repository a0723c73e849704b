/*
 * Shows a single-row online top-up screen. A nested grid from PriceAdapter offers the amount
 * choices, and this adapter receives the chosen option through onPrice. The grid choice sets the
 * recharge id and the shown price, and the radio group sets the payment type. The submit button
 * passes both to OnlineRechangeListener. The balance and the tip text are stored by setters and
 * appear on the next redraw.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.adapter.PriceAdapter;
import com.ellaza.bzfj.app.bean.MoneyBean;
import com.ellaza.bzfj.app.bean.RechangeBean;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;

import java.util.List;

public class OnlineRechangeAdapter extends BaseAdapter implements PriceAdapter.PriceListener {

	/**
	 * The host runs the actual payment and the balance-detail load.
	 */
	public interface OnlineRechangeListener {
		void loadBalanceDetail();

		void loadSubmit(String rid, int payType);
	}

	private class ViewHolder {
		private GridView gridview;
		private TextView rechange_id;
		private TextView balance;
		private TextView Btn_rechange;
		private TextView sale;
		private RadioGroup zx_group;
		private LinearLayout payWayView;
		private TextView tips;
		private TextView balance_detail;
	}

	// 1.支付宝；2.银联；5.微信
	private int payType = 1;
	private Context mContext;
	private MoneyBean mBean;
	/**
	 * The recharge id of the option last picked in the price grid. It stays null until onPrice
	 * first fires, and loadSubmit receives it as is.
	 */
	private String rid;
	private List<RechangeBean> mData;
	/**
	 * The sale-price view of the inflated row, kept so onPrice can update it without a redraw.
	 */
	private TextView saleTxt;
	private OnlineRechangeListener onlineRechangeListener;
	private PriceAdapter pAdapter;
	private String tip;

	public OnlineRechangeAdapter(Context mContext, List<RechangeBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// The price grid adapter reports selections back to this adapter.
		pAdapter = new PriceAdapter(mContext, mData);
		pAdapter.setOnPriceListener(this);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Redraws the nested price grid together with this row.
	 */
	@Override
	public void notifyDataSetChanged() {
		pAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_rechange, null);
			viewHolder.gridview = (GridView) convertView.findViewById(R.id.gradeView);
			// The grid is bound only when the row is first inflated. Recycled rows keep their
			// binding.
			viewHolder.gridview.setAdapter(pAdapter);
			viewHolder.rechange_id = (TextView) convertView.findViewById(R.id.rechange_id);
			viewHolder.balance = (TextView) convertView.findViewById(R.id.balance);
			viewHolder.sale = (TextView) convertView.findViewById(R.id.sale);
			viewHolder.payWayView = (LinearLayout) convertView.findViewById(R.id.payWayView);
			viewHolder.tips = (TextView)convertView.findViewById(R.id.tips);
			viewHolder.balance_detail = (TextView)convertView.findViewById(R.id.balance_detail);
			viewHolder.Btn_rechange = (TextView) convertView.findViewById(R.id.Btn_rechange);
			viewHolder.zx_group = (RadioGroup) convertView.findViewById(R.id.zx_group);

			// Before this first inflation, onPrice still records the id but cannot show the price.
			saleTxt = viewHolder.sale;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.zx_group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button to its payment type code. An unknown id keeps the
				// previous type.
				switch (checkedId) {
					case R.id.pay_btn_yl:
						payType = 2;
						break;

					case R.id.pay_btn_al:
						payType = 1;
						break;

					case R.id.pay_btn_wx:
						payType = 5;
						break;

					default:
						break;
				}

			}
		});

		viewHolder.Btn_rechange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onlineRechangeListener != null) {
					onlineRechangeListener.loadSubmit(rid, payType);
				}
			}
		});
		
		viewHolder.balance_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onlineRechangeListener != null) {
					onlineRechangeListener.loadBalanceDetail();
				}
				
			}
		});

		String loginName = SharedPreferencesUtil.getUser(mContext).getLoginName();
		viewHolder.rechange_id.setText("充值账号     " + loginName);

		//设置提示
		if(tip!=null && !tip.isEmpty())
		{
			viewHolder.tips.setText(tip);
			viewHolder.tips.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.tips.setVisibility(View.GONE);
		}
			
		//余额
		if (mBean != null) {
			viewHolder.balance.setText("余额  ￥" + mBean.getMoney());
		}

		return convertView;
	}

	public void loadBalance(MoneyBean temp) {
		mBean = temp;
	}

	@Override
	public void onPrice(String price, String rid, int index) {
		this.rid = rid;
		if (saleTxt != null) {
			saleTxt.setText("￥" + price);
		}
	}

	public void setOnlineRechangeListener(OnlineRechangeListener onlineRechangeListener) {
		this.onlineRechangeListener = onlineRechangeListener;
	}
	
	/**
	 * Only stores the tip; it shows after the next redraw.
	 */
	public void setTips(String tips)
	{
		this.tip = tips;
	}
}
