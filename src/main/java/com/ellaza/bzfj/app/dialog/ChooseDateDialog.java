/*
 * Shows a bottom-anchored dialog with two linked wheels, one for a date and one for a time within
 * that date. updateDate loads the DateBean list, fills the date labels and shows the first date's
 * times. Turning the date wheel swaps the time wheel's list to the chosen date's times. Confirm
 * reports the labels under both wheels to ChooseDateDialogListener. The constructor must run
 * initView before initDate, because initDate's findViewById calls and wheel listener need the
 * content view and the wheels in place.
 */
package com.ellaza.bzfj.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.bzfj.app.R;
import com.ellaza.bzfj.app.bean.EcomCartBean;
import com.ellaza.bzfj.app.util.ScreenUtil;
import com.ellaza.bzfj.app.wheelview.OnWheelChangedListener;
import com.ellaza.bzfj.app.wheelview.WheelView;
import com.ellaza.bzfj.app.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 〈自定义对话框 选择时间〉
 */
public class ChooseDateDialog extends Dialog {
    private WheelView mDateWheelView;
    private ArrayWheelAdapter<String> mDateWheelAdapter;
    private WheelView mTimeWheelView;
    private ArrayWheelAdapter<String> mTimeWheelAdapter;
    private Context mContext;
    /**
     * Caches time adapters by date index; every one wraps the shared mTimeDate list, which is
     * refilled before an adapter is shown.
     */
    private Map<Integer, ArrayWheelAdapter> mAdapterMap = new LinkedHashMap<>();
    /**
     * mData, mDateData and mTimeDate are created once and afterwards only cleared and refilled, so
     * adapters built on them keep seeing their current contents.
     */
    private List<EcomCartBean.DateBean> mData;
    private List<String> mDateData;
    private List<String> mTimeDate;
    private ChooseDateDialogListener onChooseDateDialogListener;
    public ChooseDateDialog(Context context) {
        super(context, R.style.LoadingDialog);
        mContext = context;
        initView();
        initDate();
    }

    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.choosedate_dialog_view, null);

        mDateWheelView = (WheelView) v.findViewById(R.id.dateView);
        mTimeWheelView = (WheelView) v.findViewById(R.id.TimeView);

        this.getWindow().setGravity(Gravity.BOTTOM);
        // Width is the screen width minus a margin from ScreenUtil.getPixel, and height is two
        // thirds of that width; with a 1080 px screen and a 60 px margin this gives 1020 x 680.
        int w = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.getPixel(mContext, 20);
        this.setContentView(v, new ViewGroup.LayoutParams(w, w * 2 / 3));
        mDateWheelView.setCyclic(false);
        // The time list wraps around when scrolled past its end, while the date list stops at its
        // ends.
        mTimeWheelView.setCyclic(true);
    }

    private void initDate() {
        mData = new ArrayList<>();
        mDateData = new ArrayList<>();
        mTimeDate = new ArrayList<>();
        mDateWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int i = wheel.getCurrentItem();
                mTimeDate.clear();
                // Reads the index back from the wheel rather than using newValue, then replaces
                // the previous times with those of that date.
                mTimeDate.addAll(mData.get(i).getTimes());
                if (mAdapterMap.containsKey(i)) {
                    mTimeWheelAdapter = mAdapterMap.get(i);
                } else {
                    mTimeWheelAdapter = new ArrayWheelAdapter<>(mContext, mTimeDate);
                    mAdapterMap.put(i, mTimeWheelAdapter);
                }
                mTimeWheelView.setViewAdapter(mTimeWheelAdapter);
                // Resets to the first time so that an old index cannot point past a shorter list.
                mTimeWheelView.setCurrentItem(0);
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists must have been filled by updateDate before confirm is pressed, or get
                // throws on an empty list.
                String mDate = mDateData.get(mDateWheelView.getCurrentItem());
                String mTime = mTimeDate.get(mTimeWheelView.getCurrentItem());
                if (onChooseDateDialogListener != null)
                    onChooseDateDialogListener.onSubmitClick(mDate, mTime);
                dismiss();
            }
        });
    }

    public void updateDate(List<EcomCartBean.DateBean> Date) {
        mData.clear();
        mDateData.clear();
        mTimeDate.clear();
        mData.addAll(Date);
        for (EcomCartBean.DateBean bean : Date) {
            mDateData.add(bean.getWeek());
        }
        // The first date's times are shown at the start, so Date must hold at least one entry.
        mTimeDate.addAll(mData.get(0).getTimes());
        mDateWheelAdapter = new ArrayWheelAdapter<>(mContext, mDateData);
        mTimeWheelAdapter = new ArrayWheelAdapter<>(mContext, mTimeDate);
        mDateWheelView.setViewAdapter(mDateWheelAdapter);
        mTimeWheelView.setViewAdapter(mTimeWheelAdapter);
    }

    public void setOnChooseDateDialogListener(ChooseDateDialogListener onChooseDateDialogListener) {
        this.onChooseDateDialogListener = onChooseDateDialogListener;
    }

    public interface ChooseDateDialogListener {
        void onSubmitClick(String date, String time);
    }
}
