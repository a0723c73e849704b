/*
 * Row of four pay-type buttons that act as a single choice. Button index i stands for type i + 1;
 * a click deselects the button of the current type, selects the clicked one, stores its type and
 * tells the listener. Setting the listener clicks the second button, so a type 2 selection is
 * reported at once.
 */
package com.ellaza.bzfj.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.bzfj.app.R;

/**
 * 支付类型
 * 
 * 
 */
public class PayTypeView extends LinearLayout {
	private View[] btns = new View[4];
	private PayTypeListener onPayTypeListener;
	private int type = 2; // 1：余额， 2：网金， 3：会调， 4：VIP

	public PayTypeView(Context context) {
		super(context);
		initView(context);
	}

	public PayTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_paytype, this, true);

		btns[0] = this.findViewById(R.id.YE_pay);
		btns[1] = this.findViewById(R.id.ZX_pay);
		btns[2] = this.findViewById(R.id.HD_pay);
		btns[3] = this.findViewById(R.id.VIP_pay);

		for (int i = 0; i < btns.length; i++) {
			final int index = i;
			btns[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// type - 1 maps the stored type back to its button; type starts at 2, so the
					// first click clears the second button.
					btns[type - 1].setSelected(false);
					btns[index].setSelected(true);
					type = index + 1;

					// Called without a null check, so a listener has to be set before any button
					// is clicked.
					onPayTypeListener.onSelectPayType(type);
				}
			});
		}
	}

	/*
	 * VIP支付，是否可用
	 */
	public void setVIPEnabled(boolean isEnabled) {
		btns[3].setEnabled(isEnabled);
		// The label is enabled together with its button so both show the same state.
		this.findViewById(R.id.VIP_txt).setEnabled(isEnabled);
	}

	/*
	 * 会调支付，是否可用
	 */
	public void setHDEnabled(boolean isEnabled) {
		btns[2].setEnabled(isEnabled);
		this.findViewById(R.id.HD_txt).setEnabled(isEnabled);
	}

	public void setOnPayTypeListener(PayTypeListener onPayTypeListener) {
		this.onPayTypeListener = onPayTypeListener;
		btns[1].performClick();
	}

	public interface PayTypeListener {
		public void onSelectPayType(int type);
	}

}
