/*
 * Uses the right compound drawable slot as a clear button: a right drawable set in the layout is
 * kept, otherwise a default icon is loaded. onFocusChanged and onTextChanged show the icon only
 * when the field has focus and holds text. An ACTION_UP inside the icon's horizontal band clears
 * the text before normal touch handling runs.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ellaza.bzfj.app.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空内容并回调ClearEditTextListener
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;
	private ClearEditTextListener mListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 of getCompoundDrawables is the right drawable (the order is left, top, right,
		// bottom).
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.search_clear_normal);
		}
		// setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
		// must be set here.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	public void setOnClearEditTextListener(ClearEditTextListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checks the currently shown right drawable, so a hidden icon cannot be tapped.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// 抬起位置在清除图标范围内即清空
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			// getTotalPaddingRight includes the drawable and its padding, so the band between it
			// and the plain right padding is the icon's column; the y position is not checked.
			if (touchable) {
				// setText("") triggers onTextChanged, which hides the icon again.
				setText("");
				if (mListener != null) {
					mListener.onClear();
				}
			}
		}
		// super still runs, so cursor placement and focus handling continue as normal.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 构造时父类会先调用本方法，此时图标尚未初始化
		if (mClearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Only the right slot changes; the other three drawables are passed back unchanged.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	public interface ClearEditTextListener {
		void onClear();
	}
}
