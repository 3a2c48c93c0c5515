/*
 * Exercises the money_swield/documents channel on a real MainActivity under Robolectric. Content
 * URIs are backed by ShadowContentResolver streams, dialog results are injected through
 * Example.answerDialog, and resolvable activities are registered on the shadow package manager.
 * Covers save and open dialogs, MediaStore downloads, viewing, sharing, and the dialog rules: one
 * at a time, an activity required, and survival across recreation.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import com.skj.money.swield.expense.tracker.MainActivity;
import example.Example;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DocumentsChannelTest {
  static final String DOCS = "money_swield/documents";
  final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
  final MainActivity a = controller.get();
  final ContentResolver resolver = a.getApplicationContext().getContentResolver();

  /**
   * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
   * last key.
   */
  static Map args(Object... pairs) {
    Map map = new HashMap();
    for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
    return map;
  }

  File file(String name, String text) throws IOException {
    File file = new File(a.getCacheDir(), name);
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  Map save() throws IOException {
    // Writes a new r.csv holding "a,b" on every call, so each save request has a fresh source.
    return args("sourcePath", file("r.csv", "a,b").getPath(), "mimeType", "text/csv", "suggestedName", "r.csv");
  }

  /**
   * resultCode -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. A null uri sends the result
   * without data, and await blocks for the reply to request id.
   */
  Object answer(int id, int resultCode, String uri) throws Exception {
    Example.answerDialog(a, resultCode, uri == null ? null : new JSONObject().put("data", uri));
    return Example.await(a, id);
  }

  /**
   * A resolvable target in another package, so intents matched to it count as having a handler.
   */
  static ResolveInfo handler() {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new android.content.pm.ActivityInfo();
    info.activityInfo.packageName = info.activityInfo.name = "other.App";
    return info;
  }

  @Test
  public void saveDocumentWritesTheSourceIntoTheCreatedDocument() throws Exception {
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    // Writes to this URI land in written, so the test can read back what the channel copied.
    shadowOf(resolver).registerOutputStream(Uri.parse("content://docs/1"), written);
    int id = Example.send(a, DOCS, "saveDocument", save());
    Intent dialog = shadowOf(a).peekNextStartedActivityForResult().intent;
    // The dialog intent takes its type from mimeType and its title from suggestedName.
    assertEquals("text/csv r.csv", dialog.getType() + " " + dialog.getStringExtra(Intent.EXTRA_TITLE));
    assertEquals(true, answer(id, -1, "content://docs/1"));
    assertEquals("a,b", written.toString());
    // A cancelled save dialog answers false, not an error.
    assertEquals(false, answer(Example.send(a, DOCS, "saveDocument", save()), 0, null));
  }

  @Test
  public void openDocumentCopiesADocumentOfAtMostMaxBytes() throws Exception {
    Uri doc = Uri.parse("content://docs/2");
    // The supplier gives a fresh stream on every open, so the later opens can read again.
    shadowOf(resolver).registerInputStreamSupplier(doc, () -> new ByteArrayInputStream("12345".getBytes()));
    File dest = new File(a.getCacheDir(), "in/copy.csv");
    // maxBytes 5 equals the length of "12345", so the copy is accepted; at 4 it is refused.
    Map open = args("mimeTypes", Arrays.asList("text/csv"), "destinationPath", dest.getPath(), "maxBytes", 5);
    assertEquals(dest.getPath(), answer(Example.send(a, DOCS, "openDocument", open), -1, doc.toString()));
    assertEquals("12345", new String(Files.readAllBytes(dest.toPath())));
    dest.delete();
    open.put("maxBytes", 4);
    Object refused = answer(Example.send(a, DOCS, "openDocument", open), -1, doc.toString());
    assertTrue(refused.toString(), refused.toString().startsWith("ERROR ioError"));
    // A refused copy leaves no partial destination file behind.
    assertFalse(dest.exists());
    // A cancelled open dialog answers null.
    assertNull(answer(Example.send(a, DOCS, "openDocument", open), 0, null));
  }

  @Test
  public void saveToDownloadsCopiesTheFileIntoMediaStoreDownloads() throws Exception {
    Map save = args("sourcePath", file("d.txt", "hello").getPath(), "displayName", "d.txt", "mimeType", "text/plain");
    assertEquals("d.txt", Example.call(a, DOCS, "saveToDownloads", save));
    // The test expects the first download to be inserted as row 1 of MediaStore.Downloads.
    Uri saved = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1");
    assertEquals("hello", new String(resolver.openInputStream(saved).readAllBytes()));
    save.put("sourcePath", "/missing");
    // A missing source answers ioError instead of throwing.
    assertTrue(Example.call(a, DOCS, "saveToDownloads", save).toString().startsWith("ERROR ioError"));
  }

  @Test
  public void openStartsAViewerWithReadGrantOrAnswersNoViewer() throws Exception {
    // checkActivities(true) makes starts fail when no activity resolves the intent, which the
    // channel answers as noViewer.
    shadowOf(a.getApplication()).checkActivities(true);
    Map open = args("uri", "content://docs/3", "mimeType", "text/csv");
    assertTrue(Example.call(a, DOCS, "open", open).toString().startsWith("ERROR noViewer"));
    Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://docs/3"), "text/csv");
    shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, handler());
    assertNull(Example.call(a, DOCS, "open", open));
    Intent started = shadowOf(a.getApplication()).getNextStartedActivity();
    assertEquals(view.getData(), started.getData());
    // FLAG_GRANT_READ_URI_PERMISSION is bit 1, so masking with 1 checks only that flag.
    assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & 1);
  }

  @Test
  public void shareOffersAReportsUriOrAnswersNoShareTarget() throws Exception {
    File report = file("report.pdf", "%PDF");
    Map share = args("path", report.getPath(), "mimeType", "application/pdf", "title", "Send");
    assertTrue(Example.call(a, DOCS, "share", share).toString().startsWith("ERROR noShareTarget"));
    shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf"), handler());
    assertNull(Example.call(a, DOCS, "share", share));
    // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
    Intent send = shadowOf(a.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The stream URI uses the package name plus ".reports" as authority, a root segment, and then
    // the file's canonical path.
    assertEquals("content://" + a.getPackageName() + ".reports/root" + report.getCanonicalPath(),
        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }

  @Test
  public void dialogsAreOneAtATimeAndNeedTheActivity() throws Exception {
    shadowOf(a.getApplication()).checkActivities(true);
    // With no activity resolvable, the dialog can't start and the call answers noDialog.
    assertTrue(Example.call(a, DOCS, "saveDocument", save()).toString().startsWith("ERROR noDialog"));
    shadowOf(a.getApplication()).checkActivities(false);
    Example.send(a, DOCS, "saveDocument", save());
    // The first dialog is still unanswered, so a second request is refused as busy.
    assertEquals("ERROR busy: Another dialog is already open", Example.call(a, DOCS, "saveDocument", save()));
    a.finish();
    controller.pause().stop().destroy();
    // After destroy, no activity is in front, so a new dialog is refused at once.
    assertEquals("ERROR noActivity: The app is not in front", Example.call(a, DOCS, "saveDocument", save()));
  }

  @Test
  public void aDialogOpenedBeforeARecreationIsAnsweredAfterItButAFinishDisposesIt() throws Exception {
    ByteArrayOutputStream written = new ByteArrayOutputStream();
    shadowOf(resolver).registerOutputStream(Uri.parse("content://docs/3"), written);
    int kept = Example.send(a, DOCS, "saveDocument", save());
    MainActivity b = controller.recreate().get();
    Example.answerDialog(b, -1, new JSONObject().put("data", "content://docs/3"));
    // The dialog opened on the first activity is answered through the recreated one, and the copy
    // still happens.
    assertEquals(true, Example.await(b, kept));
    assertEquals("a,b", written.toString());
    int dropped = Example.send(b, DOCS, "saveDocument", save());
    b.finish();
    controller.pause().stop().destroy();
    // Finishing disposes the pending dialog, which answers false, as a cancel would.
    assertEquals(false, Example.await(b, dropped));
  }
}
