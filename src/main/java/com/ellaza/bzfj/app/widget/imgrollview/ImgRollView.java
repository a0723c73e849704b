/*
 * Shows a list of image URLs as swipeable pages and advances one page every four seconds while
 * there is more than one image. updateData resets the adapter, rebuilds the dot row and restarts
 * the timer. The page-change listener keeps the dots in step with both swipes and automatic turns.
 * The roll task is posted on one handler and removed on detach, so no task stays queued after the
 * view leaves the window.
 */
package com.ellaza.bzfj.app.widget.imgrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：按图片地址列表显示，每隔几秒自动翻到下一张，底部圆点指示当前页，
 * 点击图片回调OnItemClickLisener（参数为图片在列表中的位置）
 */
public class ImgRollView extends FrameLayout {

	/** 自动翻页间隔 */
	private static final long ROLL_DELAY = 4000;

	/**
	 * Together with mIndicatorView, this must come from the inflated layout; init casts whatever
	 * the layout holds under those ids.
	 */
	private ViewPager mViewPager;
	private LinearLayout mIndicatorView;
	/**
	 * There is one dot per image, in the same order as mData, so selectIndicator can match a dot
	 * index directly to a page position.
	 */
	private List<View> mIndicators = new ArrayList<View>();
	/**
	 * The adapter reads this list directly, so it is changed only in updateData, just before
	 * notifyDataSetChanged.
	 */
	private List<String> mData = new ArrayList<String>();
	private RollAdapter mAdapter;
	private OnItemClickLisener mListener;
	private DisplayImageOptions options;
	private Handler mHandler = new Handler();
	/**
	 * Set when a roll is scheduled and cleared by stopRoll; onAttachedToWindow uses it to avoid
	 * scheduling twice.
	 */
	private boolean isRolling;

	private Runnable mRollTask = new Runnable() {
		@Override
		public void run() {
			if (mData.size() > 1) {
				// Wraps to the first page: with 3 images on page 2, (2 + 1) % 3 gives 0. It then
				// reposts itself, so one posted task keeps the carousel turning.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
				mHandler.postDelayed(this, ROLL_DELAY);
			}
		}
	};

	public ImgRollView(Context context) {
		super(context);
		init(context);
	}

	public ImgRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImgRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 轮播所用的布局，需含viewpager和indicator
	 */
	protected int getLayoutId() {
		return R.layout.imgrollview;
	}

	private void init(Context context) {
		// getLayoutId is called here, during construction, so subclasses choose the layout before
		// any child lookup.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicatorView = (LinearLayout) findViewById(R.id.indicator);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
		mAdapter = new RollAdapter();
		mViewPager.setAdapter(mAdapter);
		// Both user swipes and the roll task's setCurrentItem reach onPageSelected, so dots are
		// updated in one place.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	public void setOnItemClickLisener(OnItemClickLisener listener) {
		this.mListener = listener;
	}

	/**
	 * 更新图片地址列表，内容不变时保持当前页
	 */
	public void updateData(List<String> data) {
		// List.equals compares element by element, so passing the same URLs again keeps the
		// current page and the running timer.
		if (mData.equals(data)) {
			return;
		}
		mData.clear();
		mData.addAll(data);
		// The adapter must see the new count before setCurrentItem(0) runs. The dots must exist
		// before selectIndicator(0) can mark the first one.
		mAdapter.notifyDataSetChanged();
		initIndicators();
		mViewPager.setCurrentItem(0, false);
		selectIndicator(0);
		startRoll();
	}

	/**
	 * 轮播被隐藏时调用，停止自动翻页
	 */
	public void viewIsInvisible() {
		stopRoll();
	}

	private void initIndicators() {
		mIndicatorView.removeAllViews();
		mIndicators.clear();
		// 只有一张时不显示圆点
		if (mData.size() <= 1) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// Each dot is 6dp square with 3dp on each side. At density 2.0 that is a 12 px dot and 6
		// px margins, so dot centres are 24 px apart.
		int wh = (int) (6 * density);
		int margin = (int) (3 * density);
		for (int i = 0; i < mData.size(); i++) {
			View v = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
			lp.setMargins(margin, 0, margin, 0);
			v.setLayoutParams(lp);
			v.setBackgroundResource(R.drawable.img_unselect_icon);
			mIndicators.add(v);
			mIndicatorView.addView(v);
		}
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < mIndicators.size(); i++) {
			mIndicators.get(i).setBackgroundResource(
					i == position ? R.drawable.img_select_icon : R.drawable.img_unselect_icon);
		}
	}

	private void startRoll() {
		// Clearing first keeps repeated calls from queueing a second task, which would turn pages
		// twice as often.
		stopRoll();
		if (mData.size() > 1) {
			isRolling = true;
			mHandler.postDelayed(mRollTask, ROLL_DELAY);
		}
	}

	private void stopRoll() {
		isRolling = false;
		mHandler.removeCallbacks(mRollTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A non-zero width means the view was laid out before, as when it is attached again. On a
		// first attach, rolling starts from updateData instead.
		if (!isRolling && getWidth() != 0) {
			startRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback before detaching keeps the handler from paging a view that is
		// gone.
		stopRoll();
		super.onDetachedFromWindow();
	}

	private class RollAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据更新后重建所有页
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			// Loading is asynchronous; the placeholder drawable set in init is shown while
			// loading, for an empty URL and on failure.
			ImageLoader.getInstance().displayImage(mData.get(position), iv, options);
			container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The ImageView itself is the page key, which is why isViewFromObject compares by
			// identity.
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface OnItemClickLisener {
		void onItemClick(int position);
	}
}
