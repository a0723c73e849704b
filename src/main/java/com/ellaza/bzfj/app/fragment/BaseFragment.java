/*
 * Base for the app's fragments. Subclasses inflate a layout and call super.onActivityCreated,
 * which sets mContext. They then call initNavHeader and one of the initNav overloads to fill the
 * navigation bar, and run their own initViews and initDatas. Every view lookup goes through the
 * local findViewById, which returns a fresh detached View instead of throwing when the fragment
 * has no root view. When the view is destroyed, requests on the shared HTTP client are cancelled.
 * onComplete ends a refresh or load-more on an XListView.
 */
package com.ellaza.bzfj.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.constants.AppIntent;
import com.ellaza.bzfj.app.net.AsyncHttpClientUtil;
import com.ellaza.bzfj.app.util.DateTimeUtil;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.widget.xlistview.XListView;

@SuppressLint("ResourceAsColor")
public abstract class BaseFragment extends Fragment
{
	protected LinearLayout navHeader;
	/**
	 * Null until onActivityCreated runs, so initNavHeader, the fallback in findViewById and every
	 * click handler here depend on subclasses calling super.onActivityCreated first.
	 */
	protected Context mContext;
	/**
	 * 初始化视图
	 ***/
	protected abstract void initViews();

	/**
	 * 初始化数据
	 ***/
	protected abstract void initDatas();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		
	}
	
	
	@SuppressLint({ "NewApi", "InlinedApi" })
	protected void initNavHeader()
	{
		// The layout must contain a LinearLayout with id navHeader, because the plain fallback
		// View from findViewById would fail this cast.
		navHeader = (LinearLayout)findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.background_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int with = ScreenUtil.getScreenWidth(mContext);
		// Height is one eighth of the screen width with integer truncation, e.g. a 1080-pixel-wide
		// screen gives 1080*100/800 = 135.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with*100/800);
		int padding = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(params);
	}
	
	
	/**
	 * 初始化导航条
	 * 
	 * @param title
	 */
	protected void initNav(final String title) 
	{
		// Same as initNav(true, title), so the left button is shown and wired to leftNavBack.
		initNav(true, title);
	}

	/**
	 * 设置导航标题
	 * 
	 * @param title
	 */
	protected void setNavTitle(String title) 
	{
		TextView titleTxt = ((TextView)findViewById(R.id.Nav_title));
		titleTxt.setText(title);
	}
	
	
	/**
	 * 初始化导航条
	 * 
	 * @param leftBtnIsShow
	 * @param title
	 */
	protected void initNav(boolean leftBtnIsShow, String title) 
	{
		((TextView)findViewById(R.id.Nav_title)).setText(title);
		// The listener is attached only when the button is shown. When it is hidden, this method
		// attaches no listener.
		if(leftBtnIsShow)
			findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// leftNavBack does nothing by default, so the button has no effect unless a
					// subclass overrides it.
					leftNavBack();
				}
			});
		
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 初始化导航条
	 * 
	 * @param leftBtnIsShow
	 * @param title
	 * @param rightBtnIsShow
	 */
	protected void initNav(boolean leftBtnIsShow, String title, boolean rightBtnIsShow) 
	{
		//标题
		TextView titleTxt = ((TextView)findViewById(R.id.Nav_title));
		
		titleTxt.setText(title);
		
		// Same handling of title and left button as the two-argument overload, plus showing or
		// hiding the rightBtn view.
		if(leftBtnIsShow)
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftNavBack();
			}
		});
		//导航左边的按钮,位于屏幕左上角.
		findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		
		//界面右侧的按钮 .位于屏幕右上角
		findViewById(R.id.rightBtn).setVisibility(rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		
	}
	
	/**
	 * 初始化定位失败或无服务时的导航条
	 * 
	 * @param titletxt
	 * @param title
	 * @param empty_info
	 */
		protected void initNavLocationFailOrNoService(String titletxt,String title,String empty_info) 
		{
			// Fills three texts for the no-location or no-service header and wires four click
			// listeners, each starting an activity built by AppIntent from mContext.
			TextView titleTxt = ((TextView)findViewById(R.id.tv_home_header_address_not));
			titleTxt.setText(titletxt);
			
			TextView titleTxtBtn_SwitchAddress = ((TextView)findViewById(R.id.tv_switch_address));
			titleTxtBtn_SwitchAddress.setText(title);

			TextView empty_center_info = ((TextView)findViewById(R.id.empty_center_info));
			empty_center_info.setText(empty_info);
			
			
			//扫描二维码按钮
			findViewById(R.id.ll_barcodeBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = AppIntent.getMipcaActivityCapture(mContext);
					startActivity(intent);
				}
				
			});
			
			//界面右侧的搜索按钮. 位于屏幕右上角 
			findViewById(R.id.ll_home_header_right_seach_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = AppIntent.getSearchActivity(mContext);
					startActivity(intent);
				}
			});
			
			// This area and the switch-address text both open the same location activity.
			findViewById(R.id.ll_home_choose_address).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = AppIntent.getLocationActivity(mContext);
					startActivity(intent);
				}
			});
			
			titleTxtBtn_SwitchAddress.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = AppIntent.getLocationActivity(mContext);
					startActivity(intent);
				}
			});
		}

	/**
	 * 初始化导航条
	 * 
	 * @param title
	 * @param rightBtnIsShow
	 */
		protected void initNav(String title, boolean rightBtnIsShow) 
		{
			((TextView)findViewById(R.id.Nav_title)).setText(title);
			// Shows or hides Nav_search and Nav_Share together, and does not touch Nav_left or
			// rightBtn.
			findViewById(R.id.Nav_search).setVisibility(rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.Nav_Share).setVisibility(rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		}

	
	protected void leftNavBack(){};
	
	/**
	 * getView() is null before onCreateView returns and after the view is destroyed; the resulting
	 * exception is caught and a detached View is returned. An id missing from an existing layout
	 * throws nothing, so null comes back in that case.
	 */
	protected View findViewById(int id)
	{
		View view = null;
		try {
			view = getView().findViewById(id);
		} catch (Exception e) {
			view = new View(mContext);
		}
		return view;
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after the view is gone, so it cancels requests on the client instance for mContext,
		// whose callbacks would otherwise touch this fragment's views.
		AsyncHttpClientUtil.getInstance(mContext).cancelRequests();
	}
	
	
	/**
	 * refreshState 1 ends a pull refresh and 0 calls updateBack; both stamp the current time. Any
	 * other value only stops load-more, with no time stamp.
	 */
	public void onComplete(XListView listview, int refreshState)
	{
		if(refreshState == 1)
		{
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}
		else if(refreshState == 0)
		{
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		}
		else 
		{
			listview.stopLoadMore();
		}
	}
}
