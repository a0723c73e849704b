/*
 * Draws a row of star drawables for a fractional score: all count empty stars first, then full
 * stars up to the integer part of the score, then one half star if a fraction remains. onMeasure
 * fixes star size and spacing from the measured size, and getAngleRect turns a star index into
 * bounds, so drawing relies on a measure pass having run. setSelectCnt stores the score and
 * redraws.
 */
package com.ellaza.bzfj.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.util.ScreenUtil;

/**
 * 等级
 * 
 * 
 */
public class GradeView extends View {
	/** 尺寸及偏移 */
	private int width = 0, height = 0, translateX = 0, translateY = 0;
	private Drawable fullStar = null;
	private Drawable emptyStar = null;
	private Drawable halfStar = null;
	/** 个数 */
	private int count = 5;
	/** 间隔，单位：px */
	private int margin;
	/** 单个图片的宽高 */
	private int oneW, oneH;
	/** 分数 */
	private float score = 0;

	public GradeView(Context context) {
		this(context, null);
	}

	public GradeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();

		this.fullStar = this.getResources().getDrawable(R.drawable.star_full);
		this.emptyStar = this.getResources().getDrawable(R.drawable.star_empty);
		this.halfStar = this.getResources().getDrawable(R.drawable.star_half);
	}

	@SuppressLint("NewApi")
	private void init() {
		// Build.VERSION.SDK is the API level as a string; above 13 the view is drawn in a software
		// layer.
		if (Integer.parseInt(Build.VERSION.SDK) > 13) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 设为软件绘制
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.height = this.getDefaultSize(this.getSuggestedMinimumHeight(),
				heightMeasureSpec);
		this.width = this.getDefaultSize(this.getSuggestedMinimumWidth(),
				widthMeasureSpec);
		this.setMeasuredDimension(width, height);

		margin = ScreenUtil.getPixel(this.getContext(), 2);
		// Star side is chosen so count stars and count-1 gaps fill the width: width 500, margin 4
		// gives 504/5 - 4 = 96.
		oneW = oneH = (width + margin) / count - margin;
		// Stars stay square, so a view lower than that size shrinks them to its height, e.g.
		// height 60 makes them 60.
		if (oneW > height) {
			int one = height;
			oneW = oneH = one;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(translateX, translateY);

		// Empty stars are drawn for every slot first, so the full and half stars then cover the
		// left-hand ones.
		this.drawUnSelectAngles(canvas);
		this.drawSelectAngles(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			break;

		default:
			break;
		}
		this.invalidate();
		return true;
	}

	/**
	 * 绘制未选中的图片
	 * 
	 * @param canvas
	 * @return void
	 */
	private void drawUnSelectAngles(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			canvas.save();
			emptyStar.setBounds(this.getAngleRect(i));
			emptyStar.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 绘制已选中的图片
	 * 
	 * @param canvas
	 * @return void
	 */
	private void drawSelectAngles(Canvas canvas) {
		boolean hasHalf = false;
		// A fractional part adds one half star after the full ones: 3.5 gives full stars at
		// indexes 0 to 2 and a half star at 3, while 3.0 gives none.
		if ((int) score != score ) {
			hasHalf = true;
		}

		for (int i = 0; i < (int) score; i++) {
			canvas.save();
			fullStar.setBounds(this.getAngleRect(i));
			fullStar.draw(canvas);
			canvas.restore();
		}

		if (hasHalf) {
			canvas.save();
			halfStar.setBounds(this.getAngleRect((int) score));
			halfStar.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 获取图片的区域坐标
	 * 
	 * @param i
	 *            第几个图片
	 * @return Rect
	 */
	private Rect getAngleRect(int i) {
		Rect rect = new Rect();
		// Each star starts one star plus one gap after the previous: with oneW 96 and margin 4,
		// index 2 spans 200 to 296.
		rect.left = (oneW + margin) * i;
		rect.top = 0;
		rect.bottom = oneH;
		rect.right = (1 + i) * oneW + margin * i;

		return rect;
	}

	/**
	 * 选择
	 * 
	 * @param scores
	 * @return void
	 */
	public void setSelectCnt(float scores) {
		this.score = scores;
		this.invalidate();
	}

	
}
