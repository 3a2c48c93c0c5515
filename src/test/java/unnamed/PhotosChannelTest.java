/*
 * Drives the app's photos method channel end to end through the Example helpers. send posts a call
 * and returns an id, await gets that call's reply, and answerDialog plays the result of the
 * activity the channel started. Failures come back as strings of the form "ERROR code: message".
 * The tests cover the picker, camera capture, publishing to MediaStore, staging, header
 * inspection, previews, free space and a full device. Each test gets a fresh foreground activity
 * and a temporary folder for its files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.OsConstants;
import com.skj.money.swield.expense.tracker.MainActivity;
import example.Example;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class PhotosChannelTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * setup() carries the activity through create, start and resume, so the channel has an activity
   * in front. The picker test later tears it down through this same controller.
   */
  final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
  final MainActivity a = app.get();

  /**
   * Turns alternating key and value arguments into the map the channel receives. An odd count
   * throws ArrayIndexOutOfBoundsException on the last key.
   */
  static Map args(Object... pairs) {
    Map map = new HashMap();
    for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
    return map;
  }

  /**
   * Posts a call without waiting for it, for tests that must act before the reply comes, such as
   * answering a dialog or finishing the app.
   */
  int send(String method, Object... pairs) {
    return Example.send(a, "money_swield/photos", method, args(pairs));
  }

  Object call(String method, Object... pairs) throws Exception {
    return Example.await(a, send(method, pairs));
  }

  String path(String name) {
    return new File(tmp.getRoot(), name).getPath();
  }

  /**
   * Peeks at the last activity started for a result without consuming it, so one launch can be
   * read more than once.
   */
  Intent opened() {
    return shadowOf(a).peekNextStartedActivityForResult().intent;
  }

  @Test
  public void pickAnswersPickedUrisUpToTheBoundAndAnEmptyListWhenCancelledOrDropped() throws Exception {
    // A bound of 101 is refused before anything opens, so this call answers at once.
    assertEquals("ERROR invalidArgs: maxItems is over the picker's limit of 100", call("pick", "maxItems", 101));
    int id = send("pick", "maxItems", 2);
    assertEquals(2, opened().getIntExtra("android.provider.extra.PICK_IMAGES_MAX", 0));
    // While the first pick is still waiting, a second one is refused rather than queued.
    assertEquals("ERROR busy: Another dialog is already open", call("pick", "maxItems", 1));
    // Three URIs come back for a bound of 2, and the reply keeps only the first two, in order.
    Example.answerDialog(a, -1, new JSONObject("{'clip': ['content://m/1', 'content://m/2', 'content://m/3']}"));
    assertEquals(Arrays.asList("content://m/1", "content://m/2"), Example.await(a, id));

    id = send("pick", "maxItems", 1);
    assertEquals("android.provider.action.PICK_IMAGES", opened().getAction());
    // A single choice arrives as data rather than as clip data, and is still answered as a
    // one-item list.
    Example.answerDialog(a, -1, new JSONObject("{'data': 'content://m/9'}"));
    assertEquals(Arrays.asList("content://m/9"), Example.await(a, id));
    id = send("pick", "maxItems", 1);
    // Result code 0, a cancel, answers an empty list rather than an error.
    Example.answerDialog(a, 0, null);
    assertEquals(List.of(), Example.await(a, id));
    // The app finishes with the picker open: the dropped call still gets its answer.
    id = send("pick", "maxItems", 3);
    a.finish();
    app.pause().stop().destroy();
    assertEquals(List.of(), Example.await(a, id));
    // Once the activity is destroyed, new picks fail with noActivity.
    assertEquals("ERROR noActivity: The app is not in front", call("pick", "maxItems", 1));
  }

  @Test
  public void captureGivesTheCameraAFileUriAndAnswersThePathOrNull() throws Exception {
    String shot = path("cam/shot.jpg");
    int id = send("capture", "path", shot);
    assertEquals("android.media.action.IMAGE_CAPTURE", opened().getAction());
    // The camera gets a content URI built from the target's canonical path, and the target's
    // folder already exists so the camera can write there.
    assertEquals("content://com.skj.money.swield.expense.tracker.photos/root" + new File(shot).getCanonicalPath(),
        opened().getParcelableExtra("output", Uri.class).toString());
    assertTrue(new File(shot).getParentFile().isDirectory());
    // Result -1, which is RESULT_OK, answers the path that was given. A cancel with 0 answers
    // null.
    Example.answerDialog(a, -1, null);
    assertEquals(shot, Example.await(a, id));
    id = send("capture", "path", shot);
    Example.answerDialog(a, 0, null);
    assertNull(Example.await(a, id));
    // No camera app: the launch fails and the channel is free again.
    shadowOf(a.getApplication()).checkActivities(true);
    assertTrue(((String) call("capture", "path", shot)).startsWith("ERROR noActivity: android.content.ActivityNotFoundException"));
    assertTrue(((String) call("capture", "path", shot)).startsWith("ERROR noActivity"));
  }

  @Test
  public void saveToPicturesPublishesACopyAndDeletesTheRowWhenTheCopyFails() throws Exception {
    File source = Example.image(path("a.jpg"), 40, 30);
    // The date and EXIF arguments ride along, but only the name, folder and pending state are
    // checked here.
    Map save = args("sourcePath", source.getPath(), "folder", "Trips", "displayName", "a.jpg", "mimeType",
        "image/jpeg", "dateTakenMs", 1L, "exifDateTime", "2024:05:06 07:08:09", "exifOffset", "+02:00");
    assertEquals("a.jpg", Example.call(a, "money_swield/photos", "saveToPictures", save));
    Uri pictures = MediaStore.Images.Media.getContentUri("external_primary");
    Cursor row = a.getContentResolver().query(pictures, new String[] {"_id", "is_pending", "relative_path"}, null, null, null);
    assertTrue(row.moveToFirst());
    assertEquals(0, row.getInt(1));
    // The folder argument becomes the relative path under Pictures/, with a trailing slash.
    assertEquals("Pictures/Trips/", row.getString(2));
    String stored = ContentUris.withAppendedId(pictures, row.getLong(0)).toString();
    row.close();
    // The stored picture reads back through its content:// URI.
    Map info = (Map) call("inspect", "source", stored);
    // Read back through MediaStore, the picture has the source's dimensions, type and byte count.
    assertEquals(args("width", 40, "height", 30, "mimeType", "image/jpeg", "bytes", source.length()), info);

    // The source is missing, so the copy fails after the row was made. That row is deleted, and
    // only the first picture remains.
    save.put("sourcePath", path("missing.jpg"));
    assertTrue(((String) Example.call(a, "money_swield/photos", "saveToPictures", save)).startsWith("ERROR ioError"));
    row = a.getContentResolver().query(pictures, null, null, null, null);
    assertEquals(1, row.getCount());
    row.close();
  }

  @Test
  public void stageResizesTurnsAndFlattensOrCopiesUnchanged() throws Exception {
    File source = Example.image(path("in.png"), 40, 30);
    String staged = path("out/staged.jpg");
    // The requested 15×20 keeps the turned shape: 40×30 turned a quarter is 30×40, and half of
    // that is 15×20.
    Map answer = (Map) call("stage", "source", source.getPath(), "destination", staged, "width", 15, "height", 20,
        "quarterTurns", 1, "quality", 90);
    assertEquals(args("bytes", new File(staged).length(), "width", 15, "height", 20), answer);
    Bitmap out = BitmapFactory.decodeFile(staged);
    // One turn clockwise puts the blue top-left quarter top right and the clear corner bottom left.
    assertEquals(0x000080, out.getPixel(11, 3) & 0x808080);
    assertEquals(0x808080, out.getPixel(3, 16) & 0x808080);
    assertEquals(0x800000, out.getPixel(3, 3) & 0x808080);

    String copy = path("copy.png");
    // Given only a width, stage copies the file unchanged and answers just its byte count. The
    // bytes then match exactly.
    assertEquals(args("bytes", source.length()), call("stage", "source", source.getPath(), "destination", copy, "width", 15));
    assertTrue(Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(copy).toPath())));
  }

  @Test
  public void inspectReadsTheHeaderAndAnUnreadableImageAnswersAnError() throws Exception {
    File source = Example.image(path("in.png"), 40, 30);
    assertEquals(args("width", 40, "height", 30, "mimeType", "image/png", "bytes", source.length()),
        call("inspect", "source", source.getPath()));
    // Text saved under a .jpg name: the extension alone does not make the file decodable.
    Files.write(tmp.newFile("bad.jpg").toPath(), "not a picture".getBytes());
    assertTrue(((String) call("inspect", "source", path("bad.jpg"))).startsWith("ERROR ioError: unnamed.ImageReadException"));
    // The executor lives on.
    assertEquals(30, ((Map) call("inspect", "source", source.getPath())).get("height"));
  }

  @Test
  public void previewLimitsTheLongerEdgeTo1080() throws Exception {
    File source = Example.image(path("big.jpg"), 2000, 1000);
    Map answer = (Map) call("preview", "source", source.getPath(), "destination", path("p.jpg"));
    // 2000×1000 scaled so the longer edge is 1080 keeps its 2:1 ratio and becomes 1080×540.
    assertEquals(Arrays.asList(1080, 540), Arrays.asList(answer.get("width"), answer.get("height")));
  }

  @Test
  public void freeBytesAnswersTheSpaceAvailableAtThePath() throws Exception {
    // The stats are 100 blocks, 20 free and 10 available. freeBytes answers the available ones, 10
    // blocks rather than 20.
    ShadowStatFs.registerStats(tmp.getRoot(), 100, 20, 10);
    assertEquals(10L * ShadowStatFs.BLOCK_SIZE, call("freeBytes", "path", tmp.getRoot().getPath()));
  }

  @Test
  public void aFullDeviceAnswersNoSpaceAndLeavesNoPartialFile() throws Exception {
    Uri source = Uri.parse("content://full/photo.jpg");
    // Every read fails with ENOSPC wrapped in an ErrnoException, which the channel must report as
    // noSpace rather than as a general ioError.
    shadowOf(a.getContentResolver()).registerInputStream(source, new InputStream() {
      @Override
      public int read() throws IOException {
        // Android reports a full device as an ErrnoException cause.
        throw new IOException("copy failed", new ErrnoException("write", OsConstants.ENOSPC));
      }
    });
    String staged = path("out/staged.jpg");
    assertTrue(((String) call("stage", "source", source.toString(), "destination", staged)).startsWith("ERROR noSpace"));
    // The out folder was created but is empty, so the partly written staged file was removed.
    assertEquals(0, new File(staged).getParentFile().list().length);
  }
}
