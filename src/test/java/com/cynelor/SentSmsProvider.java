/*
 * The phone's SMS store as the tests see it: content://sms/sent with the bodies of the messages
 * that the test has "sent".
 */
package com.cynelor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SentSmsProvider extends ContentProvider {

	public static final List<String> SENT = new ArrayList<String>();
	/** Runs before a body is read, so a test can act while the parser is under way. */
	public static Runnable reading;

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection) {
			@Override
			public String getString(int column) {
				if (reading != null) {
					reading.run();
				}
				return super.getString(column);
			}
		};
		if (uri.getPath().equals("/sent")) {
			for (String body : SENT) {
				cursor.addRow(new Object[] {body});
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
