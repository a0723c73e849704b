/*
 * Shows a single-row screen for topping up with a card password. The row shows the logged-in
 * account name and the current balance. It also has a password field, a recharge button and a
 * balance-detail link. Both taps are forwarded to a GiftRechangeListener.
 */
package com.ellaza.bzfj.app.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.MoneyBean;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;

public class GiftRechangeAdapter extends BaseAdapter {

	private class ViewHolder {
		private TextView rechange_id;
		private EditText et_password;
		private TextView rechange_btn;
		private TextView balance;
		private TextView balance_detail;
	}

	/**
	 * The host performs the recharge and the balance-detail load; the adapter only collects the
	 * input.
	 */
	public interface GiftRechangeListener {

		void loadBalanceDetail();

		void onRechange(String password);

	}

	private Context mContext;
	private MoneyBean mData;
	private GiftRechangeListener giftRechangeListener;
	/**
	 * Holds the password from the most recent recharge tap.
	 */
	private String password;

	public GiftRechangeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The whole screen is one row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_user_rechange_gift, null);
			viewHolder.et_password = (EditText) convertView.findViewById(R.id.et_password);
			viewHolder.rechange_btn = (TextView) convertView.findViewById(R.id.Btn_rechange);
			viewHolder.rechange_id = (TextView) convertView.findViewById(R.id.rechange_id);
			viewHolder.balance = (TextView) convertView.findViewById(R.id.balance);
			viewHolder.balance_detail = (TextView) convertView.findViewById(R.id.balance_detail);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A final copy, so the click handler can read the password field of this row.
		final ViewHolder holder = viewHolder;

		// The account name comes from the stored user on every draw.
		String loginName = SharedPreferencesUtil.getUser(mContext).getLoginName();
		holder.rechange_id.setText("充值账号     " + loginName);

		holder.rechange_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Surrounding whitespace is trimmed before the password is handed to the listener.
				password = holder.et_password.getText().toString().trim();

				if (giftRechangeListener != null) {
					giftRechangeListener.onRechange(password);
				}

			}
		});
		
		viewHolder.balance_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (giftRechangeListener != null) {
					giftRechangeListener.loadBalanceDetail();
				}
			}
		});

		// Until loadBalance has supplied a value, the balance text keeps whatever the layout or
		// the recycled row already shows.
		if (mData != null) {
			viewHolder.balance.setText("余额  ￥" + mData.getMoney());
		}

		return convertView;
	}

	/**
	 * Only stores the balance; it shows after the next redraw.
	 */
	public void loadBalance(MoneyBean temp) {
		mData = temp;
	}

	public void setOnGiftRechangeListener(GiftRechangeListener giftRechangeListener) {
		this.giftRechangeListener = giftRechangeListener;
	}
}
