/*
 * Inflates sendto_fragment and reports its id in a long toast and in the log. newInstance stores
 * the id both in the arguments bundle and in the static mId, and onCreateView reads it back from
 * the arguments, using -2 when a bundle exists but lacks the key.
 */
package com.prinevia.toy.aQuickSend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class SendtoFragment extends Fragment {

	private static final String TAG = "aQuickSend";
	/**
	 * Static, so every instance shares it, and it holds the id most recently set by newInstance,
	 * onNewIntent or onCreateView.
	 */
	static int mId = -1;

	// フラグメントのインスタンス獲得用メソッド
	public static SendtoFragment newInstance(int id) {
		SendtoFragment fragment = new SendtoFragment();

		// id を渡すための処理
		Bundle arg = new Bundle();
		arg.putInt("id", id);
		fragment.setArguments(arg);

		mId = id;
		Log.d(TAG, "newInstance id=" + mId);

		return fragment;
	}

	public void onNewIntent(final Intent data) {
		
		SendtoFragment fragment = new SendtoFragment();
		// This is -1 when the intent carries no "id" extra.
		int id = data.getIntExtra("id", -1);
		// id を渡すための処理
		Bundle arg = new Bundle();
		arg.putInt("id", id);
		fragment.setArguments(arg);

		mId = id;
		Log.d(TAG, "newInstance id=" + mId);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sendto_fragment, container, false);

		Bundle arg = getArguments();
		if (arg != null) {
			mId = arg.getInt("id", -2);
		}

		Toast.makeText(getActivity(), "> Fragment id=" + mId, Toast.LENGTH_LONG)
				.show();
		Log.d(TAG, "> Fragment id=" + mId);

		return v;
	}
}
