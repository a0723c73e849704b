/*
 * Binds a list of AddrBean addresses to view_address_list_item rows, showing the name, the phone
 * passed through TextUtil.PhoneSecret and the address, and marking the default entry. Each row
 * forwards four actions to one AddressListener: a tap on the whole row, on the default radio
 * button, on the edit view and on the delete view. The caller installs the listener with
 * setOnAddressListener, and it must be set before any row is tapped, because the click handlers
 * call it directly.
 */
package com.ellaza.bzfj.app.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.AddrBean;
import com.ellaza.bzfj.app.util.TextUtil;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddrBean> mData;

	public MyAddressAdapter(Context context, List<AddrBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once, then the holder is stored as the
		// row's tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_address_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.name_txt = (TextView) convertView.findViewById(R.id.name_txt);
			viewHolder.phone_txt = (TextView) convertView.findViewById(R.id.phone_txt);
			viewHolder.address_txt = (TextView) convertView.findViewById(R.id.address_txt);
			viewHolder.def_Btn = (RadioButton) convertView.findViewById(R.id.def_Btn);
			viewHolder.Edit_Btn = convertView.findViewById(R.id.Edit_Btn);
			viewHolder.delete_Btn = convertView.findViewById(R.id.delete_Btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bean and position are captured as finals by the click handlers below. The handlers
		// are reassigned on every bind, so a recycled row reports its current item and not the one
		// it showed before.
		final AddrBean d = mData.get(position);
		viewHolder.name_txt.setText(d.getUserName());
		viewHolder.phone_txt.setText(TextUtil.PhoneSecret(d.getCellPhone()));
		viewHolder.address_txt.setText(d.getAddress());
		// Only an isDef of exactly 1 marks the button selected; 0 or any other value clears it,
		// which also resets a recycled row.
		viewHolder.def_Btn.setSelected((1 == d.getIsDef()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAddressListener.onItem(d);
			}
		});
		viewHolder.def_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAddressListener.onDef(d);
			}
		});
		viewHolder.Edit_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onAddressListener.onEdit(d);
			}
		});
		viewHolder.delete_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is passed with the bean so the listener can remove the entry from
				// the list it shares with this adapter.
				onAddressListener.onDelete(d, position);
			}
		});
		return convertView;
	}

	public void setOnAddressListener(AddressListener on) {
		this.onAddressListener = on;
	}

	/**
	 * Receives all four row actions; it stays null until setOnAddressListener is called.
	 */
	private AddressListener onAddressListener;

	public interface AddressListener {

		public void onDef(AddrBean d);

		public void onDelete(AddrBean d, int position);

		public void onEdit(AddrBean d);

		public void onItem(AddrBean d);
	}

	class ViewHolder {
		TextView name_txt;
		TextView phone_txt;
		TextView address_txt;
		View Edit_Btn;
		View delete_Btn;
		RadioButton def_Btn;
	}
}
