/*
 * Implements a vertical picker that draws adapter item views straight onto its canvas instead of
 * holding them as children. Its state is currentItem plus scrollingOffset in pixels. Drags feed
 * doScroll, which moves the offset and steps currentItem each time the offset passes half an item.
 * A fling drives a Scroller whose positions computeScroll passes to doScroll as deltas. When the
 * fling stops, justify runs the Scroller again to bring the remaining offset back to zero, and
 * finishScrolling then notifies listeners. Item height is measured lazily from item 0 and is reset
 * whenever the size or the adapter data changes.
 */
package com.ellaza.bzfj.app.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：绘制适配器中可见的各项，拖动滚动、惯性滑动后对齐到最近一项，
 * 当前项变化时通知OnWheelChangedListener
 */
public class WheelView extends View {

	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 400;
	/** 上下阴影颜色 */
	private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

	private WheelViewAdapter viewAdapter;
	/**
	 * Index of the item drawn at the centre; setCurrentItem keeps it within 0..count-1.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	/**
	 * Cached height of one item; 0 means getItemHeight measures it again.
	 */
	private int itemHeight = 0;
	/** 当前项相对中心的偏移，正数表示内容向下移动 */
	private int scrollingOffset;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Last Scroller y read by computeScroll. It is reset to 0 before each fling or justify because
	 * both start the Scroller at y=0.
	 */
	private int lastScrollY;
	/**
	 * Touch y that has already been applied to the offset. It advances by whole pixels only, so
	 * fractions carry over to the next move.
	 */
	private float lastTouchY;
	/**
	 * True from the first movement until finishScrolling. It guards the started/finished
	 * notifications and lets ACTION_UP tell a tap from a drag.
	 */
	private boolean isScrollingPerformed;
	/**
	 * True while the Scroller is running the snap-back rather than a fling.
	 */
	private boolean isJustifying;

	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/** 绘制各项时复用的View */
	private List<View> itemViews = new ArrayList<View>();

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * Any data change clears the cached item height so that it is measured again on the next draw.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				isJustifying = false;
				// The fling starts at 0 with the touch velocity and nearly unbounded limits;
				// doScroll handles the ends of the list.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}
		});
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Recycled item views belong to the old adapter, so they are dropped.
		itemViews.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		// 新数据较少时，当前项不越界
		int count = getItemsCount();
		// E.g. item 7 with a new 3-item adapter becomes 2, and an empty adapter gives 0; no change
		// listener is notified here.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// A cyclic wheel wraps the index, e.g. -1 with 5 items gives 4 and 7 gives 2; a
				// non-cyclic wheel ignores out-of-range indexes.
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				return;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The offset is reset here; doScroll saves its remainder before calling this method
			// and restores it afterwards.
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * 取得（复用）第slot个绘制用的View并填入index项
	 */
	private View getItemView(int slot, int index) {
		// slot is the draw position within one frame, not the item index, so the same views are
		// reused from frame to frame.
		View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
		View view = viewAdapter.getItem(index, convertView, null);
		if (view == null) {
			return null;
		}
		if (slot < itemViews.size()) {
			itemViews.set(slot, view);
		} else {
			itemViews.add(view);
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The width is exact (view width minus horizontal padding) and the height is unspecified,
		// so each item takes its natural height.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getItemsCount() > 0 && getWidth() > 0) {
			View view = getItemView(0, 0);
			if (view != null) {
				itemHeight = view.getMeasuredHeight();
			}
		}
		if (itemHeight <= 0) {
			// Fallback before an item can be measured, e.g. a height of 250 with 5 visible items
			// gives 50. The result is never below 1, so divisions by it in onDraw and doScroll
			// cannot divide by zero.
			return getHeight() / visibleItems > 0 ? getHeight() / visibleItems : 1;
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// 高度自适应时显示visibleItems项
			int h = 0;
			if (getItemsCount() > 0) {
				View view = viewAdapter.getItem(0, null, null);
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				// E.g. an item 40 px tall with 5 visible items requests 200 px plus vertical
				// padding, limited by AT_MOST.
				h = view.getMeasuredHeight() * visibleItems;
			}
			height = Math.max(h + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Item width depends on the view width, so the cached height may no longer be valid.
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int count = getItemsCount();
		int centerY = getHeight() / 2;
		if (count > 0) {
			// 中心上下各画足够填满控件的项
			int half = centerY / h + 2;
			int slot = 0;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (isCyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				View view = getItemView(slot++, index);
				if (view == null) {
					continue;
				}
				// For i=0 the top is the centre minus half an item; the scrolling offset then
				// shifts every item by the same amount.
				int top = centerY - h / 2 + i * h + scrollingOffset;
				canvas.save();
				canvas.translate(getPaddingLeft(), top);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// 中间选中框和上下阴影
		centerDrawable.setBounds(0, centerY - h / 2, getWidth(), centerY + h / 2);
		centerDrawable.draw(canvas);
		int shadowHeight = (int) (1.5 * h);
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		// When the detector reports a fling, it returns true on that ACTION_UP, so justify is
		// skipped here; computeScroll calls justify after the fling ends.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops parent scroll containers from taking over vertical drags on the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops any fling or snap-back that is still running.
			scroller.forceFinished(true);
			isJustifying = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// E.g. a move of 12.7 px gives a delta of 12; lastTouchY advances by 12, so the 0.7 px
			// counts toward the next move.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isScrollingPerformed) {
				// 点击：计算点中的项
				int distance = (int) event.getY() - getHeight() / 2;
				// Rounds the distance to the nearest item, e.g. with h 50, a tap 80 px below the
				// centre gives (80+25)/50 = 2, while a tap 20 px below gives 0, the centre item,
				// which reports no click.
				int items = (distance + (distance > 0 ? 1 : -1) * getItemHeight() / 2) / getItemHeight();
				if (items != 0 && isValidItemIndex(currentItem + items)) {
					notifyClickListenersAboutClick(currentItem + items);
				}
			}
			// justify also runs after a tap, so the scroll state is always closed.
			justify();
			break;
		case MotionEvent.ACTION_CANCEL:
			justify();
			break;
		}
		return true;
	}

	private boolean isValidItemIndex(int index) {
		return isCyclic || (index >= 0 && index < getItemsCount());
	}

	private void notifyClickListenersAboutClick(int index) {
		int count = getItemsCount();
		// Wraps the index for cyclic wheels, e.g. -1 with 5 items becomes 4.
		index = ((index % count) + count) % count;
		for (OnWheelClickedListener listener : clickingListeners) {
			listener.onItemClicked(this, index);
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * 按像素滚动，偏移超过半项时切换当前项
	 */
	private void doScroll(int delta) {
		int h = getItemHeight();
		int itemCount = getItemsCount();
		scrollingOffset += delta;
		// count is the number of whole items passed; integer division truncates toward zero, and
		// fixPos keeps the sign of the offset.
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int fixPos = scrollingOffset % h;
		// A remainder of at most half an item leaves the selection on the current item.
		if (Math.abs(fixPos) <= h / 2) {
			fixPos = 0;
		}
		if (isCyclic) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			pos = ((pos % itemCount) + itemCount) % itemCount;
		} else {
			if (pos < 0 || pos >= itemCount) {
				// Past an end, the selection is clamped to the first or last item and count
				// becomes the number of steps actually taken, e.g. currentItem 1 with pos -2 gives
				// count 1 and pos 0.
				count = pos < 0 ? currentItem : currentItem - itemCount + 1;
				pos = pos < 0 ? 0 : itemCount - 1;
				// 滑到两端时停止惯性滑动
				if (!isJustifying) {
					scroller.forceFinished(true);
				}
			} else if (pos > 0 && fixPos > 0) {
				// More than half an item past the boundary selects the next item. E.g. h 50, item
				// 3, and offset 80 give count 1 and pos 2; the fix then gives pos 1 and count 2,
				// and the offset ends at 80-100 = -20.
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		}
		// The offset is saved because setCurrentItem sets scrollingOffset to zero.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		} else {
			invalidate();
		}
		scrollingOffset = offset - count * h;
		if (!isCyclic) {
			// 两端最多拉出一项
			scrollingOffset = Math.max(-h, Math.min(h, scrollingOffset));
		}
	}

	/**
	 * 对齐到最近一项
	 */
	private void justify() {
		// While a fling is running, computeScroll calls justify when the fling finishes, so this
		// call can return early.
		if (!scroller.isFinished()) {
			return;
		}
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			isJustifying = true;
			// Scrolls by -offset over JUSTIFY_DURATION. The deltas go through doScroll, so the
			// same item-stepping rules apply.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				startScrolling();
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				if (isJustifying) {
					isJustifying = false;
					// Clears any rounding leftover once the snap-back ends.
					scrollingOffset = 0;
					finishScrolling();
				} else {
					justify();
				}
			} else {
				// postInvalidate keeps computeScroll running frame after frame until the Scroller
				// finishes.
				postInvalidate();
			}
		}
	}
}
