/*
 * Stand-in for the pinnedheaderlistview library's PinnedHeaderListView, not the real library: a
 * small replacement written from the screens that use it.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：适配器为 SectionedBaseAdapter 时，最上面可见行所在组的组头固定画在顶部，
 * 下一组的组头上来时把它顶上去；在固定的组头上按下并抬起算作点击该组头。
 */
public class PinnedHeaderListView extends ListView {
	private SectionedBaseAdapter mAdapter;
	private View mHeader;
	private int mHeaderSection = -1;
	private int mHeaderOffset;
	private boolean mTouchingHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Headers are always pinned in this stub, which has no setPinHeaders switch, unlike the
		// library, where pinning can be turned off.
		mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		mHeader = null;
		mHeaderSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (mAdapter == null || getChildCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
			mHeaderSection = -1;
			return;
		}
		int section = mAdapter.getSectionForPosition(first);
		mHeader = mAdapter.getSectionHeaderView(section, mHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		mHeader.layout(0, 0, width, mHeader.getMeasuredHeight());
		// 下一组的组头在可见的第二行时，把固定的组头往上推
		mHeaderOffset = 0;
		View next = getChildAt(1);
		if (next != null && first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1)) {
			mHeaderOffset = Math.min(0, next.getTop() - getPaddingTop() - mHeader.getMeasuredHeight());
		}
		mHeaderSection = section;
		int save = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
		canvas.clipRect(0, 0, width, mHeader.getMeasuredHeight());
		mHeader.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean inHeader = mHeaderSection >= 0 && ev.getY() >= getPaddingTop()
				&& ev.getY() < getPaddingTop() + mHeaderOffset + mHeader.getMeasuredHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchingHeader = inHeader;
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchingHeader) {
				mTouchingHeader = false;
				if (inHeader) {
					int position = mAdapter.getPositionForSection(mHeaderSection) + getHeaderViewsCount();
					performItemClick(mHeader, position, getItemIdAtPosition(position));
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchingHeader = false;
			break;
		}
		return mTouchingHeader || super.dispatchTouchEvent(ev);
	}

	/** 点击回调：行报告所在组与组内行号，组头报告组号 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
			int position = rawPosition;
			if (adapter instanceof HeaderViewListAdapter) {
				position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (!(adapter instanceof SectionedBaseAdapter) || position < 0 || position >= adapter.getCount()) {
				return;
			}
			SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
			int section = sectioned.getSectionForPosition(position);
			if (sectioned.isSectionHeader(position)) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, sectioned.getPositionInSectionForPosition(position), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}
}
