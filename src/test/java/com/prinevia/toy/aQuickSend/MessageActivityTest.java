/*
 * Checks MessageActivity end to end through MainScreen: saving a new message from row 0 of list1,
 * a message with a number part, deleting, and an editor opened without a row index. Each test
 * reads both MainActivity.mList1 and the JSON stored under "msg" to see that screen and storage
 * agree.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Test
	public void newTextMessageIsSaved() throws Exception {
		MainScreen main = new MainScreen();
		MessageActivity editor = main.tap(R.id.list1, 0, MessageActivity.class);
		// A plain text message starts with the second-part field hidden.
		assertFalse(shown(editor, R.id.setmsg_optmsg_layout));
		type(editor, R.id.setmsg_msg_edit, "On my way");
		editor.findViewById(R.id.save_button).performClick();
		main.back();
		// Saving the new row turns it into a message and appends a fresh row with flag 0, so one
		// save gives two rows.
		assertEquals(2, MainActivity.mList1.size());
		assertEquals("On my way", ((ItemOfMsg) MainActivity.mList1.get(0)).getText2());
		assertEquals(0, ((ItemOfMsg) MainActivity.mList1.get(1)).getFlag());
		assertEquals("On my way", stored("msg").getJSONObject(0).getString("msg1"));
	}

	@Test
	public void numberMessageIsSavedWithItsSecondPartAndShownWithItsIconAndSample() throws Exception {
		MainScreen main = new MainScreen();
		MessageActivity editor = main.tap(R.id.list1, 0, MessageActivity.class);
		// Item 1 of the option dialog is option type 1, which shows the second-part field and its
		// sample text.
		pick(editor, R.id.setmsg_option_button, 1);
		assertTrue(shown(editor, R.id.setmsg_optmsg_layout));
		assertEquals(string(R.string.st_op_type_1_sample), ((TextView) editor.findViewById(R.id.setmsg_option_sample)).getText().toString());
		type(editor, R.id.setmsg_msg_edit, "Late by ");
		type(editor, R.id.setmsg_optmsg_edit, " min");
		editor.findViewById(R.id.save_button).performClick();
		main.back();

		ItemOfMsg saved = (ItemOfMsg) MainActivity.mList1.get(0);
		assertEquals(1, saved.getOptionType());
		// The saved text joins the parts with " ... ": "Late by " + " ... " + " min" gives "Late
		// by  ...  min", two spaces on each side.
		assertEquals("Late by  ...  min", saved.getText2());
		ListView list = (ListView) main.activity.findViewById(R.id.list1);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the option type's label in row_text3 and the number icon in row_image.
		assertEquals(string(R.string.st_op_type_1), ((TextView) row.findViewById(R.id.row_text3)).getText().toString());
		ImageView icon = (ImageView) row.findViewById(R.id.row_image);
		assertEquals(R.drawable.icon_number, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Reopening the saved row must bring back the second part and the sample, not only the
		// first part.
		editor = main.tap(R.id.list1, 0, MessageActivity.class);
		assertEquals(" min", text(editor, R.id.setmsg_optmsg_edit));
		assertEquals(string(R.string.st_op_type_1_sample), ((TextView) editor.findViewById(R.id.setmsg_option_sample)).getText().toString());
	}

	@Test
	public void deleteRemovesASavedMessage() throws Exception {
		MainScreen main = new MainScreen();
		MessageActivity editor = main.tap(R.id.list1, 0, MessageActivity.class);
		type(editor, R.id.setmsg_msg_edit, "Bye");
		editor.findViewById(R.id.save_button).performClick();
		main.back();
		editor = main.tap(R.id.list1, 0, MessageActivity.class);
		assertEquals(string(R.string.st_deleted), confirm(editor, R.id.editview_all_del));
		main.back();
		// After the delete only the fresh row is left, and the first stored entry has flag 0, like
		// a fresh row.
		assertEquals(1, MainActivity.mList1.size());
		assertEquals(0, stored("msg").getJSONObject(0).getInt("flag"));
	}

	@Test
	public void aMessageOpenedWithoutAnIndexCannotBeDeletedAndIsAddedOnSave() throws Exception {
		// MainScreen is made only so MainActivity has started; the editor below is opened
		// directly, with no intent extras.
		new MainScreen();
		MessageActivity editor = Robolectric.setupActivity(MessageActivity.class);
		// Without a row index there is nothing to delete, so the refusal toast is expected.
		assertEquals(string(R.string.st_not_enable_operation), confirm(editor, R.id.editview_all_del));
		type(editor, R.id.setmsg_msg_edit, "Hi");
		editor.findViewById(R.id.save_button).performClick();
		// Saving appends after the existing entry, at index 1, rather than replacing index 0.
		assertEquals("Hi", stored("msg").getJSONObject(1).getString("msg1"));
	}
}
