package com.prinevia.toy.aQuickSend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editors' root. It tells its listener that the soft keyboard is up when its height falls well
 * below the tallest it has been, and that it is down when the height grows back.
 */
public class DetectableSoftKeyLayout extends LinearLayout {

	public interface OnSoftKeyShownListener {
		void onSoftKeyShown(boolean shown);
	}

	private OnSoftKeyShownListener mListener;
	private int mMaxHeight = 0;

	public DetectableSoftKeyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnSoftKeyShownListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mMaxHeight = Math.max(mMaxHeight, h);
		if (mListener != null) {
			mListener.onSoftKeyShown(h < mMaxHeight * 3 / 4);
		}
	}
}
