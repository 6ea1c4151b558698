/*
 * Tests EditViewActivity on a sent-message log entry, on flag 0 with and without an index, and
 * with its clear and reset buttons. Each test checks both the editor's fields and what ends up in
 * the stored "log" array and MainActivity.mList2. mainWithLogEntry stores a log entry ahead of the
 * default entries and then opens the main screen on it.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditViewActivityTest {

	/** The main screen with a sent-message log entry on top of "log". */
	private MainScreen mainWithLogEntry() {
		// The entry has a msg_text, so MainActivity lists it as an ItemOfLog. substring(1) drops
		// the first character of the default2 string so that its entries follow the new one in a
		// single array; the size checks of 2 below show that it adds one entry.
		Tools.saveJSON(RuntimeEnvironment.getApplication(), "log", "[{\"send_type\":0,\"to\":\"a@b.jp\",\"cc\":\"\","
				+ "\"tel\":\"\",\"name\":\"Al\",\"subject\":\"Sub\",\"date\":5,\"msg_text\":\"hello\"},"
				+ string(R.string.default2).substring(1));
		return new MainScreen();
	}

	@Test
	public void logEntryIsEditedAndSavedInPlace() throws Exception {
		MainScreen main = mainWithLogEntry();
		EditViewActivity editor = main.tap(R.id.list2, 0, EditViewActivity.class);
		assertEquals("hello", text(editor, R.id.editview_msg_edit));
		assertEquals("a@b.jp", text(editor, R.id.editview_to_edit));
		// The entry's send_type is 0, so the address field takes e-mail input.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				((EditText) editor.findViewById(R.id.editview_to_edit)).getInputType());
		type(editor, R.id.editview_msg_edit, "bye");
		editor.findViewById(R.id.save_button).performClick();
		// Both mList2, read after main.back(), and the stored array are checked, so the edit is
		// seen in memory and on disk.
		main.back();
		// Still two rows: the save replaced entry 0 instead of adding one, and it kept the fields
		// that were not typed, such as the subject.
		assertEquals(2, MainActivity.mList2.size());
		ItemOfLog saved = (ItemOfLog) MainActivity.mList2.get(0);
		assertEquals("bye", saved.getMsgText());
		assertEquals("Sub", saved.getSubject());
		assertEquals("bye", stored("log").getJSONObject(0).getString("msg_text"));
	}

	@Test
	public void flag0StartsBlankAndSavesAtTheIndex() throws Exception {
		MainScreen main = mainWithLogEntry();
		// With flag 0 the fields start empty even though index 0 holds the log entry.
		Intent intent = new Intent(main.activity, EditViewActivity.class).putExtra("flag", 0).putExtra("index", 0);
		EditViewActivity editor = Robolectric.buildActivity(EditViewActivity.class, intent).setup().get();
		assertEquals("", text(editor, R.id.editview_msg_edit));
		assertEquals("", text(editor, R.id.editview_to_edit));
		type(editor, R.id.editview_msg_edit, "fresh");
		editor.findViewById(R.id.inner_save_button).performClick();
		main.back();
		JSONArray stored = stored("log");
		// The array stays at two entries with "fresh" at 0, so a flag-0 save with an index
		// replaces the entry at that index.
		assertEquals(2, stored.length());
		assertEquals("fresh", stored.getJSONObject(0).getString("msg_text"));
		assertEquals("fresh", ((ItemOfLog) MainActivity.mList2.get(0)).getMsgText());
	}

	@Test
	public void flag0WithoutAnIndexAddsTheItemAndShareKeepsItsName() throws Exception {
		MainScreen main = mainWithLogEntry();
		// With no index the save appends, so the array grows from two to three and the new entry
		// comes last.
		Intent intent = new Intent(main.activity, EditViewActivity.class).putExtra("flag", 0);
		EditViewActivity editor = Robolectric.buildActivity(EditViewActivity.class, intent).setup().get();
		// Send type 2, share, still saves the typed name.
		pick(editor, R.id.editview_type_button, 2);
		type(editor, R.id.editview_name_edit, "Team");
		type(editor, R.id.editview_msg_edit, "added");
		editor.findViewById(R.id.save_button).performClick();
		JSONArray stored = stored("log");
		assertEquals(3, stored.length());
		assertEquals("added", stored.getJSONObject(2).getString("msg_text"));
		assertEquals("Team", stored.getJSONObject(2).getString("name"));
	}

	@Test
	public void clearButtonsEmptyTheirFieldsAndResetShowsAllRowsAgain() {
		MainScreen main = mainWithLogEntry();
		EditViewActivity editor = main.tap(R.id.list2, 0, EditViewActivity.class);
		int[][] clears = {{R.id.editview_name_del, R.id.editview_name_edit}, {R.id.editview_to_del, R.id.editview_to_edit},
				{R.id.editview_subject_del, R.id.editview_subject_edit}, {R.id.editview_msg_del, R.id.editview_msg_edit}};
		for (int[] clear : clears) {
			editor.findViewById(clear[0]).performClick();
			assertEquals("", text(editor, clear[1]));
		}
		type(editor, R.id.editview_msg_edit, "again");
		// Picking type 2 hides the address and subject rows, which the reset below has to bring
		// back.
		pick(editor, R.id.editview_type_button, 2);
		assertFalse(shown(editor, R.id.editview_to_label_layout));
		assertFalse(shown(editor, R.id.editview_subject_layout));

		// The reset sets the type back to st_sendtype_0, which is why the address and subject rows
		// show again.
		editor.findViewById(R.id.editview_all_del).performClick();
		assertEquals(string(R.string.st_reset), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(editor, R.id.editview_msg_edit));
		assertEquals(string(R.string.st_sendtype_0), ((Button) editor.findViewById(R.id.editview_type_button)).getText().toString());
		assertTrue(shown(editor, R.id.editview_to_label_layout));
		assertTrue(shown(editor, R.id.editview_subject_layout));
	}
}
