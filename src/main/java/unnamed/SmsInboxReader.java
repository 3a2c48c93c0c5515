/*
 * Queries the SMS inbox provider on a background executor and answers with plain maps that the
 * channel codec can send. READ_SMS is checked first. The query then filters and sorts by date in
 * SQL, and the reading loop stops at limit.
 */
package unnamed;

import android.database.Cursor;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads at most `limit` inbox messages newer than sinceMs, newest first, on the handler's executor,
 * and answers result from there with a list of {address, body, date}.
 */
public final class SmsInboxReader implements Runnable {
  public final SmsPermissionHandler handler;
  public final long sinceMs;
  public final int limit;
  public final MethodResult result;

  public SmsInboxReader(SmsPermissionHandler handler, long sinceMs, int limit, MethodResult result) {
    this.handler = handler;
    this.sinceMs = sinceMs;
    this.limit = limit;
    this.result = result;
  }

  @Override
  public void run() {
    List messages = new ArrayList();
    // Without READ_SMS the system provider throws SecurityException; nothing can be read, so the
    // answer is the empty list, as for an inbox with nothing new.
    if (handler.hasReadSmsPermission()) {
      Cursor cursor = handler.appContext.getContentResolver().query(
          Telephony.Sms.Inbox.CONTENT_URI,
          new String[] {Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE},
          Telephony.Sms.DATE + " > ?",
          new String[] {Long.toString(sinceMs)},
          Telephony.Sms.DATE + " DESC");
      // A null cursor (no provider answered) reads as an empty inbox. The limit is applied while
      // reading, since a provider need not honour a LIMIT clause.
      if (cursor != null) {
        try {
          // Example: with limit 5 and 8 newer messages, this yields the 5 newest. A limit of 0 or
          // less never enters the loop.
          while (messages.size() < limit && cursor.moveToNext()) {
            // Columns are read by position in the projection's order: 0 is address, 1 is body, 2
            // is date as a long.
            messages.add(PairMaps.pairsToMap(
                new NamedValue("address", cursor.getString(0)),
                new NamedValue("body", cursor.getString(1)),
                new NamedValue("date", cursor.getLong(2))));
          }
        } finally {
          cursor.close();
        }
      }
    }
    // Reached on every path that doesn't throw, including the one without permission, so result is
    // answered once.
    result.success(messages);
  }
}
