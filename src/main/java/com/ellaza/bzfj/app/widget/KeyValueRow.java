/*
 * Row view that inflates the row_key_value layout into itself and exposes setters for its key
 * text, value text, icon and arrow. The child views are looked up once in the constructor, so the
 * layout must contain all four ids.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.bzfj.app.R;

/**
 * key:value组合器，key在左，value在右，并带箭头
 * 
 */
public class KeyValueRow extends LinearLayout {

	private TextView keyTxt;
	private TextView valueTxt;
	private View arrow;
	private ImageView img;

	public KeyValueRow(Context context) {
		this(context, null);
	}

	public KeyValueRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root and attach set to true makes the layout's views children of
		// this row.
		LayoutInflater.from(context).inflate(R.layout.row_key_value, this, true);

		keyTxt = (TextView) this.findViewById(R.id.TextView_row_key);
		valueTxt = (TextView) this.findViewById(R.id.TextView_row_value);
		arrow = this.findViewById(R.id.ImageView_row_arrow);
		img = (ImageView) this.findViewById(R.id.ImageView_row_img);
	}
	
	public void setImg(int resId){
		img.setImageResource(resId);
	}

	public void setKey(int keyRes) {
		keyTxt.setText(keyRes);
	}
	
	public void setKey(String key) {
		keyTxt.setText(key);
	}

	public void setValue(String value) {
		// Text is set either way; only values containing 余额 also lose the layout's gravity. value
		// must not be null, since contains is called on it.
		if (value.contains("余额")) {
			valueTxt.setText(value);
			valueTxt.setGravity(Gravity.NO_GRAVITY);
		} else {
			valueTxt.setText(value);
		}
	}
	
	public void setArrow(boolean isShowArrow){
		// GONE rather than INVISIBLE, so a hidden arrow also gives up its space in the row.
		arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
	}
	
	// 单击时的Y轴坐标
	float y1 = 0;
	float y2 = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

}
