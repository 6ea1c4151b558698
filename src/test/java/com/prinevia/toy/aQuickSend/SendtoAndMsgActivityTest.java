/*
 * Tests SendtoAndMsgActivity, the editor behind list2 that holds a recipient and a message
 * together, stored under "log". saveSmsEntry fills row 0 as an SMS recipient with option type 2
 * and a two-part message, saves and goes back. The tests then check the saved entry, its row
 * icons, deletion, and an editor opened without a row index.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendtoAndMsgActivityTest {

	private void saveSmsEntry(MainScreen main) {
		SendtoAndMsgActivity editor = main.tap(R.id.list2, 0, SendtoAndMsgActivity.class);
		// Type item 1 is SMS and option item 2 is option type 2, as the checks below expect.
		pick(editor, R.id.sendto_type_button, 1);
		pick(editor, R.id.setmsg_option_button, 2);
		type(editor, R.id.sendto_name_edit, "Cat");
		type(editor, R.id.sendto_to_edit, "0901");
		type(editor, R.id.setmsg_msg_edit, "Arriving at ");
		type(editor, R.id.setmsg_optmsg_edit, ".");
		editor.findViewById(R.id.save_button).performClick();
		main.back();
	}

	@Test
	public void newEntryIsSavedWithFlag2AndShownWithItsMessageTypeIcon() throws Exception {
		MainScreen main = new MainScreen();
		saveSmsEntry(main);
		assertEquals(2, MainActivity.mList2.size());
		ItemOfSendtoAndMsg saved = (ItemOfSendtoAndMsg) MainActivity.mList2.get(0);
		// Entries in this list are saved with flag 2, both in mList2 and in storage.
		assertEquals(2, saved.getFlag());
		assertEquals("Cat", saved.getName());
		assertEquals("0901", saved.getTel());
		// The first text is the name with the number in angle brackets.
		assertEquals("Cat<0901>", saved.getText1());
		assertEquals(2, saved.getOptionType());
		JSONObject stored = stored("log").getJSONObject(0);
		assertEquals(2, stored.getInt("flag"));
		assertEquals("Cat", stored.getString("name"));

		ListView list = (ListView) main.activity.findViewById(R.id.list2);
		View row = list.getAdapter().getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.row_image);
		// The row layers two icons: the image is the clock icon for option type 2, the background
		// the SMS icon for the send type.
		assertEquals(R.drawable.icon_clock_s, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_sms, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	@Test
	public void deleteRemovesASavedEntry() throws Exception {
		MainScreen main = new MainScreen();
		saveSmsEntry(main);
		SendtoAndMsgActivity editor = main.tap(R.id.list2, 0, SendtoAndMsgActivity.class);
		assertEquals(string(R.string.st_deleted), confirm(editor, R.id.editview_all_del));
		main.back();
		// Deleting leaves only the fresh row, in both the list and storage.
		assertEquals(1, MainActivity.mList2.size());
		assertEquals(1, stored("log").length());
	}

	@Test
	public void anEntryOpenedWithoutAnIndexCannotBeDeletedAndIsAddedOnSave() throws Exception {
		// Built only so MainActivity has started; the editor below gets no row index.
		new MainScreen();
		SendtoAndMsgActivity editor = Robolectric.setupActivity(SendtoAndMsgActivity.class);
		assertEquals(string(R.string.st_not_enable_operation), confirm(editor, R.id.editview_all_del));
		type(editor, R.id.setmsg_msg_edit, "Hi");
		editor.findViewById(R.id.save_button).performClick();
		// The new entry is appended at index 1.
		assertEquals("Hi", stored("log").getJSONObject(1).getString("msg1"));
	}
}
