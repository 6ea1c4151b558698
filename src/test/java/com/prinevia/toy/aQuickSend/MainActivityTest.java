/*
 * Drives MainActivity under Robolectric. A fresh start shows each list with only its "New" row. A
 * long press on a saved row goes through EditViewActivity on flag 2, and MainActivity turns that
 * editor's result into a mail or SMS intent and a new top entry in the log. longPress stores the
 * started-for-result intent in check and answer replies to it, so answer must follow longPress.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsThreeListsEachWithItsNewRow() {
		// With nothing stored, onResume adds the flag-0 "New" row to each empty list, so each list
		// has exactly one row.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		for (int id : new int[] {R.id.list0, R.id.list1, R.id.list2}) {
			ListView list = (ListView) activity.findViewById(id);
			assertEquals(1, list.getCount());
			assertEquals(0, ((ItemOfRow) list.getItemAtPosition(0)).getFlag());
		}
		// The "New" row in mList2 is an ItemOfSendtoAndMsg because it has no msg_text.
		assertEquals(ItemOfSendto.class, MainActivity.mList0.get(0).getClass());
		assertEquals(ItemOfMsg.class, MainActivity.mList1.get(0).getClass());
		assertEquals(ItemOfSendtoAndMsg.class, MainActivity.mList2.get(0).getClass());
	}

	/**
	 * The pending request from the last longPress, kept for answer.
	 */
	private ShadowActivity.IntentForResult check;

	/** Long-presses a row and builds the EditViewActivity that it starts for result. */
	private EditViewActivity longPress(MainScreen main, int listId, int position) {
		ListView list = (ListView) main.activity.findViewById(listId);
		// Calls the listener directly, with no row view, and passes the position as the id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		check = shadowOf(main.activity).getNextStartedActivityForResult();
		// Clearing the started activities leaves only the send intent for answer's
		// getNextStartedActivity to find.
		shadowOf(main.activity).clearNextStartedActivities();
		assertEquals(2, check.intent.getIntExtra("flag", 0));
		// The editor is built from the started intent itself, so it gets flag 2 and the row's
		// fields.
		return Robolectric.buildActivity(EditViewActivity.class, check.intent).setup().get();
	}

	/** Hands the editor's answer back to the main screen. */
	private Intent answer(MainScreen main, EditViewActivity editor) {
		// Delivers the editor's result code and intent to MainActivity.onActivityResult for the
		// same request; on RESULT_OK that starts the send intent and puts the log entry first.
		shadowOf(main.activity).receiveResult(check.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		main.back();
		// This is the send intent, or null when nothing was started.
		return shadowOf(main.activity).getNextStartedActivity();
	}

	@Test
	public void mailFromAnEntryIsSentAndLogged() throws Exception {
		// With no msg_text the entry lists as an ItemOfSendtoAndMsg; option type 0 makes its
		// message msg1 alone, "See you".
		Tools.saveJSON(RuntimeEnvironment.getApplication(), "log", "[{\"send_type\":0,\"to\":\"ann@example.com\","
				+ "\"subject\":\"Hi\",\"msg1\":\"See you\",\"option_type\":0,\"flag\":2}]");
		MainScreen main = new MainScreen();
		EditViewActivity editor = longPress(main, R.id.list2, 0);
		assertEquals("See you", text(editor, R.id.editview_msg_edit));
		editor.findViewById(R.id.save_button).performClick();
		Intent sent = answer(main, editor);

		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals(Uri.parse("mailto:ann@example.com"), sent.getData());
		assertEquals("Hi", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("See you", sent.getStringExtra(Intent.EXTRA_TEXT));
		// Three rows: the new log entry on top, the stored entry and the "New" row.
		assertEquals(3, MainActivity.mList2.size());
		ItemOfLog log = (ItemOfLog) MainActivity.mList2.get(0);
		assertEquals("See you", log.getMsgText());
		// A log entry's first text is the subject and the address joined by " / ".
		assertEquals("Hi / ann@example.com", log.getText1());
		assertEquals("See you", stored("log").getJSONObject(0).getString("msg_text"));
		// The new top row is an ItemOfLog, so a tap opens EditViewActivity.
		main.tap(R.id.list2, 0, EditViewActivity.class);
	}

	@Test
	public void smsFromAMessageGoesToTheNumberTypedInTheEditor() throws Exception {
		// Option type 1 joins "Late by " + "5" + " min" into the SMS body "Late by 5 min".
		Tools.saveJSON(RuntimeEnvironment.getApplication(), "msg", "[{\"msg1\":\"Late by \",\"option_text\":\"5\","
				+ "\"msg2\":\" min\",\"option_type\":1,\"flag\":1}]");
		MainScreen main = new MainScreen();
		EditViewActivity editor = longPress(main, R.id.list1, 0);
		pick(editor, R.id.editview_type_button, 1);
		// The number is typed as "090 1234" and reaches the smsto URI and the log as "0901234".
		type(editor, R.id.editview_to_edit, "090 1234");
		editor.findViewById(R.id.inner_save_button).performClick();
		Intent sent = answer(main, editor);

		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals(Uri.parse("smsto:0901234"), sent.getData());
		assertEquals("Late by 5 min", sent.getStringExtra("sms_body"));
		assertEquals("0901234", ((ItemOfLog) MainActivity.mList2.get(0)).getTel());
	}

	@Test
	public void cancelSendsAndLogsNothing() throws Exception {
		MainScreen main = new MainScreen();
		ListView list = (ListView) main.activity.findViewById(R.id.list0);
		// Row 0 is the flag-0 "New" row, so the long press returns false and starts nothing.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		// A saved share entry is stored so that row 0 holds a saved row once the main screen shows
		// again.
		Tools.saveJSON(RuntimeEnvironment.getApplication(), "sendto", "[{\"send_type\":2,\"flag\":1}]");
		main.back();
		EditViewActivity editor = longPress(main, R.id.list0, 0);
		editor.findViewById(R.id.cancel_button).performClick();
		// A cancel gives no RESULT_OK, so onActivityResult returns early: nothing is sent, and the
		// log keeps only its "New" row.
		assertNull(answer(main, editor));
		assertEquals(1, MainActivity.mList2.size());
		assertEquals(1, stored("log").length());
	}
}
