/*
 * Shows a bottom-anchored dialog with one wheel that lists every location from a list of CityBean
 * groups, flattened in their given order. setDates builds the wheel, preselects a location and
 * wires the buttons. The listener must be set before setDates, and for types other than 1 so must
 * setCity, because setDates may call onItem at once. mItemBean follows the wheel position and is
 * what the confirm button reports.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.CityBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.util.SharedPreferencesUtil;
import com.ellaza.bzfj.app.util.TextUtil;
import com.ellaza.bzfj.app.wheelview.OnWheelChangedListener;
import com.ellaza.bzfj.app.wheelview.WheelView;
import com.ellaza.bzfj.app.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 〈选择城市地址〉
 *
 */

public class ChooseCityDialog extends Dialog {
    private WheelView mWheelView;
    private Context mContext;
    private CityBean.CityLocationBean mItemBean;
    private ChooseCityDialogListener onChooseCityDialogListener;
    /**
     * A value of 1 preselects the city saved in shared preferences; any other value preselects the
     * city passed to setCity.
     */
    private int type;
    private String city;
	public ChooseCityDialog(Context context, int type) {
		super(context, R.style.LoadingDialog);
		this.mContext = context;
		this.type = type;
		setContentView(R.layout.choosecity_dialog_view);
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		int w = ScreenUtil.getScreenWidth(mContext);
		lp.width = w;
		// Height is half the screen width, so a 1080 px wide screen gives a 1080 x 540 window.
		lp.height = w/2;
		window.setAttributes(lp);
		mWheelView = (WheelView) this.findViewById(R.id.CityView);
	}
	
	public void setDates(List<CityBean> temp){
		final List<CityBean.CityLocationBean> mData = new ArrayList<>();
		for (CityBean bean:temp) {
			mData.addAll(bean.getList());
		}
		List<String> mTData = new ArrayList<>();
		for (CityBean.CityLocationBean bean:mData){
			mTData.add(bean.getTitle());
		}
		// mTData holds the titles at the same indexes as mData, so a wheel index maps straight
		// back to its location.
		ArrayWheelAdapter<String> mAdapter = new ArrayWheelAdapter<>(mContext, mTData);
		mWheelView.setViewAdapter(mAdapter);
		if (type == 1){
			for (int i=0;i<mData.size();i++){
				// Stops at the first title equal to the saved city; until a match is found,
				// mItemBean falls back to the first location.
				if (mData.get(i).getTitle().equals(SharedPreferencesUtil.getCity(mContext).getTitle())){
					mWheelView.setCurrentItem(i);
					mItemBean = mData.get(i);
					onChooseCityDialogListener.onItem(mItemBean);
					break;
				}else {
					mItemBean = mData.get(0);
				}
			}
		}else {
			if (TextUtil.isEmpty(city)){
				mItemBean = mData.get(0);
			}else {
				// There is no break here, so if several titles equal city the last one ends up
				// selected and onItem fires once per match.
				for (int i=0;i<mData.size();i++){
					if (i == 0){
						mItemBean = mData.get(0);
					}
					if (mData.get(i).getTitle().equals(city)){
						mWheelView.setCurrentItem(i);
						mItemBean = mData.get(i);
						onChooseCityDialogListener.onItem(mItemBean);
					}
				}
			}
		}
		mWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only updates mItemBean; the listener hears of the change only when the confirm
				// button is pressed.
				mItemBean = mData.get(newValue);
			}
		});
		findViewById(R.id.canclebtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.Submitbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChooseCityDialogListener.onItem(mItemBean);
				dismiss();
			}
		});
	}
	
	public void setOnChooseCityDialogListener( ChooseCityDialogListener onChooseCityDialogListener){
		this.onChooseCityDialogListener = onChooseCityDialogListener;
	}
	
	public interface ChooseCityDialogListener {
		void onItem(CityBean.CityLocationBean item);
	}
	public void setCity(String city) {
		this.city = city;
	}
}
