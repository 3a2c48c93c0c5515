/*
 * Runs MainActivity under Robolectric from a session script, one line at a time, and prints what
 * comes back. run() reads each line and dispatches it to the static helpers. After every line,
 * printNews waits for each still-open call's reply and prints any messages to Dart not yet shown.
 * send and await talk to the activity's jni: send posts encoded method-call bytes and gets a reply
 * id, and await polls jni.replies under that id while idling the main looper. The pending map and
 * the printedToDart counter carry state from one line to the next, which lets a call answered only
 * after a later "result" or "permission" line still be printed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.android.providers.telephony.SmsProvider;
import com.skj.money.swield.expense.tracker.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.StandardCodec;
import unnamed.TextPaintFactory;

/**
 * The example: plays the Dart side and the user's answers to system dialogs for a session file
 * (-Dsession=FILE), one line at a time, and prints each reply and each message Java sends to Dart.
 * Lines: "call CHANNEL METHOD [JSON]", "result RESULT_CODE [JSON intent]" (answers the dialog that
 * was opened last), "permission granted|denied", "recreate", "sms ADDRESS DATE_MS BODY" (puts a
 * message in the stand-in SMS inbox, registered on first use), "image PATH WIDTH HEIGHT" (makes a
 * picture file, as a camera or gallery would have). Tests use its static calls too.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
  /**
   * How many entries of toDart's list were printed already; toDart returns the whole history each
   * time, so printNews prints only from this index on, and the count stays valid across "recreate"
   * because jni is kept.
   */
  private int printedToDart;
  /**
   * Null until the first "sms" line registers the provider; registering once per run keeps every
   * inserted message in the same provider.
   */
  private SmsProvider smsInbox;

  /** Sends a method call from the Dart side; returns the id its reply will carry. */
  public static int send(MainActivity activity, String channel, String method, Object arguments) {
    // The codec leaves the buffer's position just past the written bytes, so the array is sized by
    // position and flip() makes get() copy exactly those bytes, e.g. 23 bytes written gives a
    // 23-byte array.
    ByteBuffer message = StandardCodec.INSTANCE.encodeMethodCall(method, arguments);
    byte[] bytes = new byte[message.position()];
    message.flip();
    message.get(bytes);
    // The returned id is the key under which jni.replies will hold the reply bytes, which await
    // polls for.
    return activity.jni.handlePlatformMessage(channel, bytes);
  }

  /**
   * Waits up to a few seconds for the reply, running the main looper meanwhile. Returns the value,
   * "ERROR code: message", "NOT_IMPLEMENTED", or "PENDING" when no reply came.
   */
  public static Object await(MainActivity activity, int replyId) throws InterruptedException {
    // At most 400 rounds with a 5 ms sleep, so roughly two seconds of sleeping plus looper work;
    // the loop stops as soon as the reply appears, and sleeps only while it is still missing,
    // giving other threads time to post it.
    for (int i = 0; i < 400 && !activity.jni.replies.containsKey(replyId); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (!activity.jni.replies.containsKey(replyId)) {
        Thread.sleep(5);
      }
    }
    // A missing entry means no reply yet, an empty array means no handler answered, and otherwise
    // the first byte tells a success envelope (0, then the value) from an error envelope.
    byte[] reply = activity.jni.replies.get(replyId);
    if (reply == null) {
      return "PENDING";
    }
    if (reply.length == 0) {
      return "NOT_IMPLEMENTED";
    }
    ByteBuffer buffer = ByteBuffer.wrap(reply);
    if (buffer.get() == 0) {
      return StandardCodec.readValue(buffer);
    }
    // The error envelope is read as two values, the code and then the message, e.g. code "denied"
    // and message "no access" give "ERROR denied: no access".
    return "ERROR " + StandardCodec.readValue(buffer) + ": " + StandardCodec.readValue(buffer);
  }

  public static Object call(MainActivity activity, String channel, String method, Object arguments)
      throws InterruptedException {
    // Sends and then blocks in await, so the result is the decoded reply or one of the marker
    // strings.
    return await(activity, send(activity, channel, method, arguments));
  }

  /** The messages Java sent to Dart, as "CHANNEL METHOD ARGUMENTS" or "CHANNEL JSON". */
  public static List<String> toDart(MainActivity activity) throws Exception {
    List<String> messages = new ArrayList<>();
    // The walk runs under jni's monitor, so writers that lock the same object can't change
    // sentToDart in the middle of it.
    synchronized (activity.jni) {
      for (Object[] message : activity.jni.sentToDart) {
        ByteBuffer bytes = ByteBuffer.wrap((byte[]) message[1]);
        String channel = (String) message[0];
        // These two channels carry whole messages decoded by TextPaintFactory.codec; every other
        // channel is read as a method name followed by its arguments, two StandardCodec values in
        // a row.
        if (channel.equals("flutter/system") || channel.equals("flutter/keyevent")) {
          messages.add(channel + " " + TextPaintFactory.codec.decodeMessage(bytes));
        } else {
          Object method = StandardCodec.readValue(bytes);
          messages.add(channel + " " + method + " " + StandardCodec.readValue(bytes));
        }
      }
    }
    return messages;
  }

  /** Answers the dialog opened last with a result code and an intent made from JSON. */
  public static void answerDialog(Activity activity, int resultCode, JSONObject data) throws Exception {
    ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
    Intent intent = null;
    // With no JSON the result goes out with a null intent, as a dialog closed without data does.
    if (data != null) {
      intent = new Intent();
      if (data.has("data")) {
        intent.setData(Uri.parse(data.getString("data")));
      }
      JSONArray clip = data.optJSONArray("clip");
      // The first URI creates the ClipData and later ones are appended as items, e.g. ["a","b"]
      // gives one ClipData with two items; a missing "clip" key leaves the intent without clip
      // data.
      for (int i = 0; clip != null && i < clip.length(); i++) {
        android.content.ClipData item = android.content.ClipData.newRawUri("", Uri.parse(clip.getString(i)));
        if (intent.getClipData() == null) {
          intent.setClipData(item);
        } else {
          intent.getClipData().addItem(item.getItemAt(0));
        }
      }
    }
    // receiveResult matches the request by its intent and calls the activity's onActivityResult
    // with that request's code.
    shadowOf(activity).receiveResult(opened.intent, resultCode, intent);
  }

  /**
   * Writes a picture: red, the top-left quarter blue, the bottom-right quarter transparent; PNG
   * when the name ends in ".png", else JPEG.
   */
  public static File image(String path, int width, int height) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.RED);
    // After the red fill, clipping to the top-left quarter confines the blue fill to it, e.g. 0..2
    // by 0..1 for a 5 by 3 picture.
    canvas.clipRect(0, 0, width / 2, height / 2);
    canvas.drawColor(Color.BLUE);
    // setPixels writes the all-zero array (transparent black) starting at (width/2, height/2) and
    // sized width - width/2 by height - height/2, so odd sizes still reach the last column and
    // row, e.g. 3 by 2 starting at (2, 1) for 5 by 3.
    bitmap.setPixels(new int[width * height], 0, width, width / 2, height / 2, width - width / 2, height - height / 2);
    File file = new File(path);
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 90 matters only for JPEG, which also drops the transparent quarter's alpha; PNG
      // keeps it.
      bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  /** Answers the open permission dialog, granted or not. */
  public static void answerPermission(MainActivity activity, boolean granted) {
    // The system's permission screen was started for a result; after a recreation it still is.
    Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
    // The permission names come from the request's own extra, so exactly what was asked is
    // answered.
    String[] permissions = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    if (granted) {
      // Granting happens before the result is delivered, so a check made in the callback already
      // sees the new state.
      shadowOf(activity.getApplication()).grantPermissions(permissions);
    }
    // Every requested permission gets the same answer, one entry per name.
    int[] results = new int[permissions.length];
    java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    // Answered as the system's permission screen answers (Activity.dispatchRequestPermissionsResult),
    // which also ends the request, so the activity can ask again later.
    Intent answer = new Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
    // The result code is always RESULT_OK; whether permission was granted is carried only by the
    // results extra.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
  }

  /** Puts a message in the SMS inbox (the stand-in, once registered for "sms"). */
  public static void putSms(Context context, String address, long dateMs, String body) {
    ContentValues values = new ContentValues();
    values.put("address", address);
    values.put("date", dateMs);
    values.put("body", body);
    // The insert goes to whatever provider is registered for the "sms" authority, which run() sets
    // up before the first putSms.
    context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
  }

  /**
   * Converts recursively into plain Java values: objects become LinkedHashMaps in key order,
   * arrays become Lists, JSONObject.NULL becomes null and other values pass through, e.g.
   * {"a":[1,null]} gives {a=[1, null]}.
   */
  static Object fromJson(Object json) throws Exception {
    if (json instanceof JSONObject) {
      Map<String, Object> map = new LinkedHashMap<>();
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(((JSONObject) json).get(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        list.add(fromJson(((JSONArray) json).get(i)));
      }
      return list;
    }
    return json == JSONObject.NULL ? null : json;
  }

  /**
   * Each open call is awaited, up to the full poll limit for each one; answered calls are printed
   * and removed, and the rest stay for the following lines, e.g. a pick still waiting for its
   * "result" line.
   */
  private void printNews(MainActivity activity, Map<Integer, String> pending) throws Exception {
    for (Iterator<Map.Entry<Integer, String>> it = pending.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry<Integer, String> entry = it.next();
      Object reply = await(activity, entry.getKey());
      if (!"PENDING".equals(reply)) {
        System.out.println("reply " + entry.getValue() + " -> " + JSONObject.wrap(reply));
        it.remove();
      }
    }
    List<String> messages = toDart(activity);
    // Prints only the messages beyond those already printed, then leaves the counter at the list's
    // size.
    for (; printedToDart < messages.size(); printedToDart++) {
      System.out.println("to Dart: " + messages.get(printedToDart));
    }
  }

  @Test
  public void run() throws Exception {
    // setup() takes the activity through create, start and resume before any line runs.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    Map<Integer, String> pending = new HashMap<>();
    for (String line : Files.readAllLines(Paths.get(System.getProperty("session")))) {
      // At most four words, so the fourth keeps its spaces (JSON arguments, an SMS body); a blank
      // line gives an empty first word and is skipped like a "#" line.
      String[] words = line.trim().split(" +", 4);
      if (words[0].isEmpty() || words[0].startsWith("#")) {
        continue;
      }
      System.out.println("> " + line.trim());
      // Fetched again for every line because "recreate" replaces the activity.
      MainActivity activity = controller.get();
      switch (words[0]) {
        case "call":
          // Wrapping the text in brackets lets any JSON value parse, including a bare number,
          // string or null, e.g. "call ch m 5" parses "[5]" and sends 5.
          Object arguments = words.length > 3 ? fromJson(new JSONArray("[" + words[3] + "]").get(0)) : null;
          pending.put(send(activity, words[1], words[2], arguments), words[1] + " " + words[2]);
          break;
        case "result":
          // The JSON is cut again with a limit of three, because the four-word split would have
          // cut it at its spaces after the third word.
          answerDialog(activity, Integer.parseInt(words[1]), words.length > 2 ? new JSONObject(line.trim().split(" +", 3)[2]) : null);
          break;
        case "permission":
          answerPermission(activity, words[1].equals("granted"));
          break;
        case "sms":
          if (smsInbox == null) {
            smsInbox = Robolectric.setupContentProvider(SmsProvider.class, "sms");
          }
          putSms(activity, words[1], Long.parseLong(words[2]), words[3]);
          break;
        case "image":
          image(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
          break;
        case "recreate":
          // The new activity takes the kept channels from onRetainNonConfigurationInstance, so
          // calls still open keep their reply ids.
          controller.recreate();
          break;
        default:
          throw new IllegalArgumentException("Unknown line: " + line);
      }
      // Read from the controller again, since the line may have replaced the activity.
      printNews(controller.get(), pending);
    }
  }
}
