package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the number picker layout and holds no other logic.
 */
public class NumberPickerDialogActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.number_picker_dilalog);
	}

	
}
