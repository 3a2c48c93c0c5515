/*
 * Drives a real MainActivity under Robolectric and checks its channels through Example's helpers.
 * call sends a method on a named channel and returns the decoded reply, and toDart returns a text
 * log of what went to Dart. The tests cover channel answers, restoration data across recreation
 * and cold restart, localization, single-use replies, process-text results, and system messages.
 */
package com.skj.money.swield.expense.tracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import example.Example;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.FlutterReply;
import unnamed.ResultDelegate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * setup() takes the activity through create, start and resume. JUnit builds a new test instance
   * for each method, so every test gets a fresh activity.
   */
  private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
  private final MainActivity activity = controller.get();

  @Test
  public void callsOnTheAppChannelsComeBackDecoded() throws Exception {
    assertEquals("1.2.0+7", Example.call(activity, "money_swield/documents", "appVersion", null));
    // An unknown method comes back as the text NOT_IMPLEMENTED, which is how call reports
    // notImplemented.
    assertEquals("NOT_IMPLEMENTED", Example.call(activity, "money_swield/photos", "nothingLikeThis", null));
    Map status = (Map) Example.call(activity, "money_swield/sms", "status", null);
    assertEquals(true, status.get("built"));
  }

  @Test
  public void restorationDataPutComesBackAfterARecreationAndFromSavedState() throws Exception {
    byte[] state = {1, 2, 3};
    assertEquals(null, Example.call(activity, "flutter/restoration", "put", state));
    // The recreated activity must still hold the data that was put, with no bundle involved.
    MainActivity recreated = controller.recreate().get();
    assertArrayEquals(state, (byte[]) ((Map) Example.call(recreated, "flutter/restoration", "get", null)).get("data"));
    // A start from saved state after the process was killed, with nothing retained.
    Bundle saved = new Bundle();
    // The bundle is saved from the controller's current activity, which is the recreated one.
    controller.saveInstanceState(saved);
    MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
    Map message = (Map) Example.call(restarted, "flutter/restoration", "get", null);
    // A start from a bundle reports restoration as enabled and still returns the same bytes.
    assertEquals(true, message.get("enabled"));
    assertArrayEquals(state, (byte[]) message.get("data"));
  }

  @Test
  public void localesGoToDartAtStartAndStringsAreLookedUp() throws Exception {
    // The logged locale has four entries; the last two are empty for en_US.
    assertTrue(Example.toDart(activity).contains("flutter/localization setLocale [en, US, , ]"));
    Map lookup = new HashMap();
    lookup.put("key", "app_name");
    lookup.put("locale", "en_US");
    assertEquals("Expenses", Example.call(activity, "flutter/localization", "Localization.getStringResource", lookup));
    lookup.put("key", "no_such_string");
    // A missing resource answers null rather than an error.
    assertEquals(null, Example.call(activity, "flutter/localization", "Localization.getStringResource", lookup));
  }

  @Test
  public void aSecondReplyFails() {
    FlutterReply reply = new FlutterReply(activity.jni, 42);
    reply.reply(null);
    // A FlutterReply can be used only once; the second reply throws.
    assertThrows(IllegalStateException.class, () -> reply.reply(null));
  }

  @Test
  public void aProcessTextResultReachesItsDelegateOnce() {
    ResultDelegate delegate = new ResultDelegate();
    String[] received = new String[2];
    // The callback fills slot 0 first and slot 1 on any later call, so the expected {"edited",
    // null} proves it ran only once.
    delegate.pendingResults.put(77, (unnamed.ResultCallback) text -> received[received[0] == null ? 0 : 1] = (String) text);
    activity.activityBinding.activityResultDelegates.add(delegate);
    Intent data = new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, "edited");
    activity.onActivityResult(77, Activity.RESULT_OK, data);
    // The second result with the same request code must no longer find the delegate's entry.
    activity.onActivityResult(77, Activity.RESULT_OK, data);
    assertArrayEquals(new String[] {"edited", null}, received);
  }

  @Test
  public void systemMessagesAndVisibilityChangesGoToDart() throws Exception {
    Map memory = new HashMap();
    memory.put("type", "memoryPressure");
    activity.systemChannel.channel.send(memory);
    // The visibility change is delivered through the main looper, so idle() must run before the
    // log is checked.
    activity.getWindow().getDecorView().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(Example.toDart(activity).contains("flutter/system {\"type\":\"memoryPressure\"}"));
    // Fullscreen set means the bars are hidden, which is logged as false.
    assertTrue(Example.toDart(activity).contains("flutter/platform SystemChrome.systemUIChange [false]"));
  }
}
