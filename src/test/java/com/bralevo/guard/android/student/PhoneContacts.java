// Stand-in for the phone's contacts provider (a device's data; test scope): registered under the
// contacts authority, it answers the query of the phone numbers (ContactsContract's Phone) with the
// contacts a test adds, in the columns asked for, as the device's provider would.
package com.bralevo.guard.android.student;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PhoneContacts extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<>();

	static PhoneContacts install() {
		return Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
	}

	PhoneContacts add(String name, String number) {
		ContentValues v = new ContentValues();
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.NUMBER, number);
		rows.add(v);
		return this;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (!uri.equals(Phone.CONTENT_URI)) {
			return null;
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues v : rows) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = v.get(projection[i]);
			}
			cursor.addRow(row);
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
