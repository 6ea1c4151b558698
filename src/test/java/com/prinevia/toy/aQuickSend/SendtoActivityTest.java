/*
 * Tests SendtoActivity, the recipient editor behind list0, through MainScreen: saving a mail
 * recipient, switching the send type and editing an SMS recipient, deleting, and opening without a
 * row index. Results are checked in MainActivity.mList0 and in the JSON stored under "sendto".
 * saveMail fills and saves a mail recipient in row 0, so several tests start from one saved row.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendtoActivityTest {

	/**
	 * Taps row 0, the new row in a fresh MainScreen, and ends with back so mList0 is current when
	 * it returns.
	 */
	private SendtoActivity saveMail(MainScreen main) {
		SendtoActivity editor = main.tap(R.id.list0, 0, SendtoActivity.class);
		type(editor, R.id.sendto_name_edit, "Ann");
		type(editor, R.id.sendto_to_edit, "ann@example.com");
		type(editor, R.id.sendto_subject_edit, "Hello");
		editor.findViewById(R.id.save_button).performClick();
		main.back();
		return editor;
	}

	@Test
	public void newRowSavedAsMailBecomesARowFollowedByANewRow() throws Exception {
		MainScreen main = new MainScreen();
		SendtoActivity editor = saveMail(main);
		// Saving closes the editor and shows the saved toast.
		assertTrue(editor.isFinishing());
		assertEquals(string(R.string.st_saved_toast), ShadowToast.getTextOfLatestToast());
		assertEquals(2, MainActivity.mList0.size());
		ItemOfSendto saved = (ItemOfSendto) MainActivity.mList0.get(0);
		assertEquals("Hello", saved.getText1());
		// The row's first text is the subject; the second is the name followed by the address in
		// angle brackets.
		assertEquals("Ann<ann@example.com>", saved.getText2());
		assertEquals(0, ((ItemOfSendto) MainActivity.mList0.get(1)).getFlag());
		JSONArray stored = stored("sendto");
		assertEquals(2, stored.length());
		assertEquals("ann@example.com", stored.getJSONObject(0).getString("to"));
		// The saved entry is stored with flag 1 and the fresh row after it keeps flag 0, giving
		// two stored entries.
		assertEquals(1, stored.getJSONObject(0).getInt("flag"));
	}

	@Test
	public void typeDialogSwitchesFieldsAndSmsEditsAreKeptUnlessCancelled() throws Exception {
		MainScreen main = new MainScreen();
		SendtoActivity editor = main.tap(R.id.list0, 0, SendtoActivity.class);
		// Type item 2 hides the address field; item 1 shows it again and hides the subject, the
		// fields of an SMS recipient with send type 1.
		pick(editor, R.id.sendto_type_button, 2);
		assertFalse(shown(editor, R.id.sendto_to_layout));
		pick(editor, R.id.sendto_type_button, 1);
		assertTrue(shown(editor, R.id.sendto_to_layout));
		assertFalse(shown(editor, R.id.sendto_subject_layout));
		type(editor, R.id.sendto_name_edit, "Bob");
		type(editor, R.id.sendto_to_edit, "090 1234");
		editor.findViewById(R.id.save_button).performClick();
		main.back();

		editor = main.tap(R.id.list0, 0, SendtoActivity.class);
		// The space typed in "090 1234" is gone from the saved number.
		assertEquals("0901234", text(editor, R.id.sendto_to_edit));
		type(editor, R.id.sendto_name_edit, "Bobby");
		// inner_save_button, on the bar shown while the keyboard is up, saves as well, so the
		// second name is kept.
		editor.findViewById(R.id.inner_save_button).performClick();
		main.back();
		editor = main.tap(R.id.list0, 0, SendtoActivity.class);
		type(editor, R.id.sendto_name_edit, "Other");
		// Cancel drops the edit to "Other" and shows the canceled toast; the checks below find the
		// earlier name in both list and storage.
		editor.findViewById(R.id.cancel_button).performClick();
		assertEquals(string(R.string.st_canceled_toast), ShadowToast.getTextOfLatestToast());
		main.back();

		ItemOfSendto saved = (ItemOfSendto) MainActivity.mList0.get(0);
		assertEquals(1, saved.getSendType());
		assertEquals("Bobby", saved.getName());
		assertEquals("0901234", saved.getTel());
		assertEquals("Bobby", stored("sendto").getJSONObject(0).getString("name"));
	}

	@Test
	public void deleteRemovesASavedRecipientAndRefusesTheNewRow() throws Exception {
		MainScreen main = new MainScreen();
		saveMail(main);
		SendtoActivity editor = main.tap(R.id.list0, 0, SendtoActivity.class);
		assertEquals(string(R.string.st_deleted), confirm(editor, R.id.editview_all_del));
		// A confirmed delete also closes the editor.
		assertTrue(editor.isFinishing());
		main.back();
		assertEquals(1, MainActivity.mList0.size());
		assertEquals(1, stored("sendto").length());

		editor = main.tap(R.id.list0, 0, SendtoActivity.class);
		// Row 0 is the new row again, and deleting it is refused without changing the list.
		assertEquals(string(R.string.st_not_enable_operation), confirm(editor, R.id.editview_all_del));
		assertEquals(1, MainActivity.mList0.size());
	}

	@Test
	public void aRecipientOpenedWithoutAnIndexCannotBeDeletedAndIsAddedOnSave() throws Exception {
		// Built only so MainActivity has started; the editor below gets no intent extras.
		new MainScreen();
		SendtoActivity editor = Robolectric.setupActivity(SendtoActivity.class);
		assertEquals(string(R.string.st_not_enable_operation), confirm(editor, R.id.editview_all_del));
		type(editor, R.id.sendto_to_edit, "ann@example.com");
		editor.findViewById(R.id.save_button).performClick();
		// The added recipient lands at index 1, after the existing stored entry.
		assertEquals("ann@example.com", stored("sendto").getJSONObject(1).getString("to"));
	}
}
