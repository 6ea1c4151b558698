/*
 * Drives MainActivity under Robolectric as a user would, so the editor tests share one flow: tap a
 * list row, check which screen was started and build it from that intent, work its widgets, then
 * pause and resume MainActivity so its lists reflect the edit. The instance part holds the one
 * MainActivity controller that tap, open and back share, while the static helpers act on any
 * activity or read stored JSON through Tools.
 */
package com.prinevia.toy.aQuickSend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives MainActivity as a user does: taps a row, runs the started screen, comes back. */
class MainScreen {
	/**
	 * setup() runs the whole start-up through resume, so the list views exist before any tap.
	 */
	final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	final MainActivity activity = controller.get();

	<T extends Activity> T tap(int listId, int position, Class<T> editor) {
		((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
		return open(editor);
	}

	<T extends Activity> T open(Class<T> editor) {
		// Takes the next queued started intent; the test fails if it targets another class.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(editor.getName(), intent.getComponent().getClassName());
		// Building from that same intent hands the editor the extras a real launch would carry.
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	void back() {
		// Pausing then resuming runs MainActivity's own lifecycle code as on return from an
		// editor; tests read its lists only after this.
		controller.pause().resume();
	}

	static JSONArray stored(String key) throws Exception {
		// Throws a JSONException when the stored text is not a JSON array.
		return new JSONArray(Tools.loadJSON(RuntimeEnvironment.getApplication(), key));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Opens the dialog behind a button and picks one of its items. */
	static void pick(Activity a, int buttonId, int index) {
		a.findViewById(buttonId).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	/** Presses a delete button and answers OK; returns the toast shown. */
	static String confirm(Activity a, int buttonId) {
		a.findViewById(buttonId).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the dialog, so the toast exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
