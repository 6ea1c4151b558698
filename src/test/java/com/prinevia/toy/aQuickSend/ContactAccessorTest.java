/*
 * Checks that picking a contact fills the name and the address or number, both in the recipient
 * editor and in EditViewActivity. A fake contacts provider is registered under the
 * ContactsContract authority and answers the queries that ContactAccessorNewApi makes. pickContact
 * clicks the editor's contact button and asserts that a contacts pick was started. It then hands
 * back a result URI that ends in the chosen id.
 */
package com.prinevia.toy.aQuickSend;

import static com.prinevia.toy.aQuickSend.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactAccessorTest {

	/** The device's contacts: 1 Ann with a number and an address, 2 Bob with a number only. */
	public static class Contacts extends ContentProvider {
		/**
		 * The columns are id, name, phone number and e-mail address.
		 */
		private static final String[][] ROWS = {{"1", "Ann", "090-1111", "ann@example.com"}, {"2", "Bob", "080 2222", null}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : ROWS) {
				// A path under /contacts/ whose last segment is a row id is the contact lookup, so
				// it gets the two columns that lookup projects: id and name.
				if (uri.getPath().startsWith("/contacts/") && row[0].equals(uri.getLastPathSegment())) {
					cursor.addRow(new Object[] {row[0], row[1]});
				} else if (args != null && row[0].equals(args[0])) {
					String value = uri.getPath().equals("/data/phones") ? row[2] : row[3];
					if (value != null) {
						cursor.addRow(new Object[] {value});
					}
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void registerContacts() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	private static Intent pickContact(Activity editor, int contactId) {
		editor.findViewById(R.id.contact_button).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		// The result has the shape the provider's /contacts/ branch matches: the contacts URI plus
		// the id, for example ".../contacts/1".
		Intent picked = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "" + contactId));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked);
		return picked;
	}

	@Test
	public void pickedContactFillsTheNameAndTheAddressOrNumber() {
		SendtoActivity editor = new MainScreen().tap(R.id.list0, 0, SendtoActivity.class);
		pickContact(editor, 1);
		assertEquals("Ann", text(editor, R.id.sendto_name_edit));
		assertEquals("ann@example.com", text(editor, R.id.sendto_to_edit));
		// After the send type is switched to 1, the SMS type in MainActivity's sending, the same
		// field shows Ann's number instead of her address.
		pick(editor, R.id.sendto_type_button, 1);
		assertEquals("090-1111", text(editor, R.id.sendto_to_edit));
	}

	@Test
	public void contactWithoutAnAddressLeavesEmailNullAndFillsTheNumber() {
		new MainScreen();
		// The editor is built straight from an intent with flag 0 and index 0, the case that
		// starts blank.
		Intent intent = new Intent().putExtra("flag", 0).putExtra("index", 0);
		EditViewActivity editor = Robolectric.buildActivity(EditViewActivity.class, intent).setup().get();
		pick(editor, R.id.editview_type_button, 1);
		Intent picked = pickContact(editor, 2);
		assertEquals("Bob", text(editor, R.id.editview_name_edit));
		// Bob's number is stored as "080 2222" but shows as "0802222": the filled number loses its
		// space.
		assertEquals("0802222", text(editor, R.id.editview_to_edit));
		// Calls getTelData directly on the same result to check that a contact with no address row
		// gives a null email.
		assertNull(ContactAccessor.getInstance().getTelData(editor, picked).get("email"));
	}
}
