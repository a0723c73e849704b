/*
 * Shows two order lists, seller-discount and group-discount orders, in a ViewPager under a custom
 * nav header, with two text tabs above it. Tapping a tab moves the pager, and every page change,
 * whether from a tap or a swipe, runs changetitle to repaint the tab strip and store the index in
 * type. Other screens can set the static childAction before this activity resumes, and onResume
 * then jumps to that page once and resets it to -1. onCreate builds the header and nav before
 * initViews, and all three look up views in the same content layout.
 */
package com.ellaza.bzfj.app.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.bzfj.app.fragment.orderfragment.OrderGroupFragment;
import com.ellaza.bzfj.app.fragment.orderfragment.OrderSellerFragment;
import com.ellaza.bzfj.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面：包括商家优惠订单，小组优惠订单。
 */
public class MyOrderActivity extends FragmentActivity {
	/**
	 * 不为-1时，在onResume中切换到该页
	 */
    public static int childAction = -1;

    protected LinearLayout navHeader;
   
    private ViewPager mViewPager;
   
    private List<Fragment> listFragments;
   
	private TextView tv_order_seller,tv_order_group;
    
    private LinearLayout ll_order_change;
   
    private MyPagerAdapter adapter;

    /**
     * Index of the current page, 0 for seller orders and 1 for group orders; it also indexes btns
     * in the tab click handler.
     */
    private int type = 0;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order);

        initNavHeader();
        initNav(true, "我的订单");
        initViews();
        initDatas();
    }

    protected void initDatas() { }

    protected void initViews() { 
    	mViewPager = (ViewPager) findViewById(R.id.viewpager);  	
    	listFragments = new ArrayList<Fragment>(); 
    	
		listFragments.add(new OrderSellerFragment());//商家优惠
        listFragments.add(new OrderGroupFragment());//小组优惠
        
        // With only two pages, a limit of 2 keeps both fragments alive while the other one is on
        // screen.
        mViewPager.setOffscreenPageLimit(2);
        adapter = new MyPagerAdapter(getSupportFragmentManager(),
				listFragments);
		// On reload the adapter gets two new fragment instances in the same order, so page indices
		// 0 and 1 still match the tabs.
		adapter.setOnReloadListener(new MyPagerAdapter.OnReloadListener() {
			@Override
			public void onReload() {
				listFragments = null;
				List<Fragment> list = new ArrayList<Fragment>();
				list.add(new OrderSellerFragment());
				list.add(new OrderGroupFragment());
				adapter.setPagerItems(list);
			}
		});
		mViewPager.setAdapter(adapter);
		// type is still 0 here, so the pager opens on the seller page.
		mViewPager.setCurrentItem(type);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						changetitle(position);
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
    
		//点击的两种选择
		 tv_order_seller = (TextView) findViewById(R.id.tv_order_seller);
	     tv_order_group = (TextView) findViewById(R.id.tv_order_group);
	     ll_order_change = (LinearLayout) findViewById(R.id.ll_order_change);
        
	     final TextView[] btns = { tv_order_seller, tv_order_group};
       
	     // The seller tab starts selected to match the initial page.
	     btns[0].setSelected(true);
		 for (int i = 0; i < btns.length; i++) {
			 // index is copied to a final local so each anonymous listener keeps its own tab
			 // position.
			 final int index = i;
			 btns[i].setOnClickListener(new View.OnClickListener(){
	
						@Override
						public void onClick(View v) {
							// Clears the previously selected tab before marking the tapped one, so
							// only one tab is selected at a time.
							btns[type].setSelected(false);
							btns[index].setSelected(true);
							type = index;
							
							int res = 0 ;
	                        if (type == 0) {
								 res = R.drawable.sellercollect_icon;
							} else if (type == 1) {
								 res = R.drawable.productcollect_icon;
							}

	                        ll_order_change.setBackgroundResource(res);
							// Changing the page fires onPageSelected, which calls changetitle to
							// update the tab text colors.
							mViewPager.setCurrentItem(type);
							adapter.notifyDataSetChanged();
						}
						
					});
			}
		}
    
        /**
         * Applies the look of the given page: its background drawable on the tab container, white
         * text on the active tab and red (#D3112F) on the other; positions other than 0 and 1
         * change nothing but type.
         */
        @SuppressWarnings("deprecation")
		public void changetitle(int position) {
        	type = position;
    		switch (position) {
    			case 0:
    				ll_order_change.setBackgroundResource(R.drawable.sellercollect_icon);
    				tv_order_seller.setTextColor(Color.parseColor("#FFFFFF"));
    				tv_order_group.setTextColor(Color.parseColor("#D3112F"));
    				break;
    			case 1:
    				ll_order_change.setBackgroundResource(R.drawable.productcollect_icon);
    				tv_order_group.setTextColor(Color.parseColor("#FFFFFF"));
    				tv_order_seller.setTextColor(Color.parseColor("#D3112F"));
    				break;
    				
    
    			default:
    				break;
    		}	
    		
    	}
	    
        @Override
        public void onResume() {
        	super.onResume();
        	// -1 means no page was requested.
        	if(childAction != -1){
	        	type = childAction;
	        	changetitle(type);
    			mViewPager.setCurrentItem(type);
    			// Reset so the same request is not applied again on the next resume.
    			childAction = -1;
    		}
        }

    protected void initNavHeader() {
        navHeader = (LinearLayout) findViewById(R.id.navHeader);
        navHeader.setBackgroundResource(R.color.background_navcolor);
        navHeader.setGravity(Gravity.CENTER_HORIZONTAL);

        int with = ScreenUtil.getScreenWidth(this);

        // The header spans the screen width at one eighth of it in height; a 1080-pixel-wide
        // screen gives 1080 * 100 / 800 = 135 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, with * 100 / 800);
        int padding = ScreenUtil.getPixel(this, 10);
        navHeader.setPadding(padding, padding, padding, padding);
        navHeader.setLayoutParams(params);
    }

    protected void initNav(boolean leftBtnIsShow, String title) {
        TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
        titleTxt.setText(title);

        // The back handler is attached only when the button is shown; otherwise the button is
        // hidden with GONE so it takes no space.
        if (leftBtnIsShow) {
            findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
        }

        findViewById(R.id.Nav_left).setVisibility(leftBtnIsShow ? View.VISIBLE : View.GONE);
    }
   
}
