/*
 * Turns a contact picked in the system contacts picker into a map of its display name, first phone
 * number and first e-mail address. The result URI is read once for the contact's id and name. That
 * id then selects the first matching row in the phone table and in the e-mail table through
 * first(). getEmailData gives the same map as getTelData.
 */
package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.HashMap;
import java.util.Map;

/**
 * The contact picker on the ContactsContract API (SDK 5 and later), loaded by name from
 * ContactAccessor.getInstance().
 */
public class ContactAccessorNewApi extends ContactAccessor {

	@Override
	public Intent getContactPickerIntent() {
		return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
	}

	/**
	 * The picked contact's "name", first phone number "num" and first e-mail address "email". A
	 * kind the contact lacks is null.
	 */
	@Override
	public Map getTelData(Activity activity, Intent data) {
		ContentResolver resolver = activity.getContentResolver();
		Map<String, String> result = new HashMap<String, String>();
		String id = null;
		// The projection puts the id at column 0 and the display name at column 1, and only the
		// first row is read.
		Cursor cursor = resolver.query(data.getData(), new String[] {Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
		if (cursor.moveToFirst()) {
			id = cursor.getString(0);
			result.put("name", cursor.getString(1));
		}
		// The cursor is closed before the two data-table queries open theirs.
		cursor.close();
		result.put("num", first(resolver, Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID, id));
		result.put("email", first(resolver, Email.CONTENT_URI, Email.DATA, Email.CONTACT_ID, id));
		return result;
	}

	@Override
	public Map getEmailData(Activity activity, Intent data) {
		return getTelData(activity, data);
	}

	/**
	 * Returns the given column of the first row whose idColumn equals id, or null when no row
	 * matches; the id goes in as a selection argument.
	 */
	private static String first(ContentResolver resolver, Uri uri, String column, String idColumn, String id) {
		Cursor cursor = resolver.query(uri, new String[] {column}, idColumn + " = ?", new String[] {id}, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}
}
