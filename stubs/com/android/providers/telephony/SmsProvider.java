// Stand-in for the Android system's SMS provider (authority "sms", part of the telephony
// providers), which Robolectric lacks: without it a query of content://sms/inbox returns null.
// Only the inbox is played: insert stores a message (address, body, date), and query answers with
// the caller's projection, selection with its arguments, and sort order applied by SQLite over an
// in-memory table, as the system provider does over its own database. The example and the tests
// register it: Robolectric.setupContentProvider(SmsProvider.class, "sms").
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SmsProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    // In memory: the inbox lives as long as this provider instance.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER)");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // The URI is ignored, so every path reads the one inbox table, whereas the system provider
    // picks the box or row from the URI.
    return db.query("inbox", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, db.insert("inbox", null, values));
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // This throws here, while the system provider updates and deletes rows.
    throw new UnsupportedOperationException("The stand-in inbox only stores and answers queries");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("The stand-in inbox only stores and answers queries");
  }
}
