/*
 * Checks the app's SMS channel. status reports its built, granted and canAsk flags, request opens
 * the READ_SMS dialog and answers the user's choice, read lists inbox messages, and openSettings
 * starts the app's details screen. Messages come from the SmsProvider stub that one test registers
 * under authority sms, and the Example helpers post calls and answer the permission dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.android.providers.telephony.SmsProvider;
import com.skj.money.swield.expense.tracker.MainActivity;
import example.Example;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsChannelTest {
  static final String SMS = "money_swield/sms", READ_SMS = "android.permission.READ_SMS";
  final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

  Object call(String method, Object args) throws Exception {
    return Example.call(a, SMS, method, args);
  }

  String status() throws Exception {
    Map s = (Map) call("status", null);
    // The flags are joined in the order built, granted, canAsk, so a status reads like "true false
    // true".
    return s.get("built") + " " + s.get("granted") + " " + s.get("canAsk");
  }

  List read(long sinceMs, int limit) throws Exception {
    List lines = new ArrayList();
    // Each message map becomes "date address body" so that a whole reply compares as a list of
    // strings.
    for (Object m : (List) call("read", Map.of("sinceMs", sinceMs, "limit", limit))) {
      lines.add(((Map) m).get("date") + " " + ((Map) m).get("address") + " " + ((Map) m).get("body"));
    }
    return lines;
  }

  @Test
  public void statusCanAskUnlessAskedAndRefusedWithoutRationale() throws Exception {
    assertEquals("true false true", status()); // never asked
    int id = Example.send(a, SMS, "request", null);
    // A refusal while no rationale would be shown means Android will not show the dialog again, so
    // canAsk turns false. Once a rationale is due, the app may ask again.
    Example.answerPermission(a, false);
    assertEquals(false, Example.await(a, id));
    assertEquals("true false false", status());
    shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_SMS, true);
    assertEquals("true false true", status());
  }

  @Test
  public void requestWaitsForTheUsersAnswerAndIsBusyMeanwhile() throws Exception {
    int id = Example.send(a, SMS, "request", null);
    // A second request while the dialog is open is refused rather than queued.
    assertEquals("ERROR busy: The permission dialog is already open", call("request", null));
    Example.answerPermission(a, true);
    assertEquals(true, Example.await(a, id));
    assertEquals("true true true", status());
    assertEquals(true, call("request", null)); // granted: no dialog
  }

  @Test
  public void readAnswersNewestFirstWithinLimitAndAfterSince() throws Exception {
    shadowOf(a.getApplication()).grantPermissions(READ_SMS);
    assertEquals(List.of(), read(0, 10)); // no provider answered
    Robolectric.setupContentProvider(SmsProvider.class, "sms");
    Example.putSms(a, "BANK", 1000, "Debited 5");
    Example.putSms(a, "SHOP", 3000, "Paid 7");
    Example.putSms(a, "BANK", 2000, "Credited 9");
    // The messages were inserted out of date order. The reply is sorted newest first and stops at
    // the limit of 2.
    assertEquals(List.of("3000 SHOP Paid 7", "2000 BANK Credited 9"), read(0, 2));
    // A sinceMs of 2000 leaves out the message dated exactly 2000, so only later ones count.
    assertEquals(List.of("3000 SHOP Paid 7"), read(2000, 10));
    shadowOf(a.getApplication()).denyPermissions(READ_SMS);
    // Once the permission is revoked, read answers an empty list rather than an error.
    assertEquals(List.of(), read(0, 10));
  }

  @Test
  public void openSettingsStartsTheAppDetailsScreen() throws Exception {
    // openSettings answers null and starts the settings screen for this package.
    assertEquals(null, call("openSettings", null));
    Intent started = shadowOf(a).getNextStartedActivity();
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
    assertEquals("package:com.skj.money.swield.expense.tracker", started.getDataString());
  }
}
