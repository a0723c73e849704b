/*
 * Extends ListView with a pull-down header that starts a refresh and a pull-up footer that starts
 * loading more, both reported through IXListViewListener. onTouchEvent measures each move, damps
 * it by OFFSET_RADIO, and grows the header's visible height or the footer's bottom margin. On
 * release it decides whether to start refreshing or loading, then hands what is left of the pull
 * to one shared Scroller. computeScroll plays that Scroller back onto the header or the footer, as
 * mScrollBack says. The caller ends each refresh or load with stopRefresh, stopLoadMore or
 * updateBack, which clear the flags that block a second start.
 */
package com.ellaza.bzfj.app.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;

/**
 * 支持下拉刷新（头部）和上拉加载更多（底部）的ListView
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Values of mScrollBack, telling computeScroll whether the running Scroller drives the
	 * header's height or the footer's bottom margin.
	 */
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** 底部上拉超过该距离(px)松手即加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 拉动阻尼 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * Raw screen Y of the previous touch event; -1 means no gesture is being tracked.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Set just before each startScroll, because one Scroller serves both views and only one
	 * animation runs at a time.
	 */
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderTimeView;
	/**
	 * Height the header must pass to arm a refresh, and the height it rests at while refreshing.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from the start of a refresh until stopRefresh or updateBack; while it holds, a release
	 * starts no second refresh and the header is not collapsed below its resting height.
	 */
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	/**
	 * True between startLoadMore and stopLoadMore, or until setPullLoadEnable(true) clears it;
	 * startLoadMore does nothing while it holds.
	 */
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * Item count from the last onScroll, which counts the header and footer rows, so
	 * mTotalItemCount - 1 is the footer's position once setAdapter has run.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registered on the superclass directly, because setOnScrollListener below only stores the
		// caller's listener; without this call mTotalItemCount would never be updated.
		super.setOnScrollListener(this);

		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// 头部内容的高度在布局中固定
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		// 头部不是一行数据，点击它不回调 onItemClick
		addHeaderView(mHeaderView, null, false);

		mFooterView = new XListViewFooter(context);
		// 默认不可加载更多，等调用setPullLoadEnable(true)再显示底部
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只添加一次，且要在setAdapter之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the header content but keeps its layout space; pulling is blocked
		// separately by mEnablePullRefresh in onTouchEvent.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Turning loading on also clears a pending mPullLoading; turning it off drops the click
	 * listener so a tap on the hidden footer starts nothing.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			// 点击底部也可加载更多
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 第一次加载：直接显示正在刷新的头部，不回调onRefresh，结束时调用updateBack
	 */
	public void fisrtRefresh() {
		if (!mEnablePullRefresh) {
			return;
		}
		// Stops any running scroll-back so computeScroll does not overwrite the height set below.
		mScroller.forceFinished(true);
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		mHeaderView.setVisiableHeight(mHeaderViewHeight);
		// Scrolls to the top so the opened header is on screen.
		setSelection(0);
	}

	/**
	 * 结束第一次加载，收起头部
	 */
	public void updateBack() {
		// Clears the flag whether set or not, unlike stopRefresh, then lets resetHeaderHeight
		// animate the header to 0.
		mPullRefreshing = false;
		resetHeaderHeight();
	}

	/**
	 * 结束下拉刷新
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private void updateHeaderHeight(float delta) {
		// The cast truncates the damped delta toward zero: a raw move of 9 px adds 9 / 1.8 = 5 px,
		// one of 3 px gives 1.66 and adds 1 px; moving back up shrinks the header.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			// 拉过头部高度后松手即刷新
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Pins the list to its first row so the growing header pushes the rows down instead of the
		// list scrolling.
		setSelection(0);
	}

	/**
	 * With mHeaderViewHeight 100 and the header pulled to 160, a running refresh scrolls by -60 to
	 * rest at 100; otherwise it scrolls by -160 to 0.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// Already closed, so no animation will reach computeScroll to reset the state; it is done
		// here.
		if (height == 0) {
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			return;
		}
		// 正在刷新且头部没有完全拉出时，不收起
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			// A raw upward move of 108 px arrives as 108 / 1.8 = 60, and a margin of 60 exceeds
			// PULL_LOAD_MORE_DELTA, so the footer turns ready.
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Only a positive margin is animated back to 0; the footer's loading state is left as it
		// is.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Both a release past the threshold and a tap on the footer come here; the guard keeps a
		// second trigger from calling onLoadMore while a load is pending.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gives the first event a starting point so its delta is not measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive means the finger moved down; mLastY moves on every event, so each delta is
			// only the distance since the previous one.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch runs at the top when pulling down, or whenever the header is open
			// so pushing back up shrinks it; the footer branch mirrors this at the footer's row.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉，拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉，拉高底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any action other than down and move, such as up or cancel, ends the gesture and
			// releases the header and footer.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					// Set before onRefresh, so a listener calling stopRefresh at once finds the
					// flag and collapses the header.
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs whether or not a refresh began: an unarmed pull closes to 0, an armed one
				// settles at mHeaderViewHeight.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView for its own scrolling and item clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
				// Resets the header state once the collapse ends, unless a refresh is running.
				if (mScroller.isFinished() && !mPullRefreshing) {
					mHeaderView.setState(XListViewHeader.STATE_NORMAL);
				}
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			// Asks for another frame so computeScroll keeps running until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before the caller's listener runs, for onTouchEvent's check of the last row.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
