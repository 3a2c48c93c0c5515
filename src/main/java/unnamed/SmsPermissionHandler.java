/*
 * Serves the "money_swield/sms" method channel. status reports whether READ_SMS is declared in the
 * manifest, whether it is granted and whether it can still be asked for. read hands an inbox query
 * to a background thread. request opens the system permission dialog, and openSettings shows the
 * app's details page. The activity field must be set from outside for request to work.
 * pendingResult holds the request result until the permission answer is handled, and a
 * shared-preferences flag records that the dialog was shown once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.skj.money.swield.expense.tracker.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SmsPermissionHandler implements MethodCallHandler {
  private static final String PREFS = "sms_permission";
  private static final String KEY_ASKED_ONCE = "asked_once";
  /**
   * Passed to requestPermissions so the activity's permission callback can tell this answer apart
   * from others.
   */
  public static final int REQUEST_CODE = 4301;

  public final Context appContext;
  public final Handler mainHandler;
  public final ExecutorService executor;

  public MainActivity activity;
  public MethodResult pendingResult;

  public SmsPermissionHandler(ChannelHandlerRef messenger, Context context) {
    this.appContext = context.getApplicationContext();

    MethodChannelWrapper channel = new MethodChannelWrapper(messenger, "money_swield/sms");
    // A single worker thread, so read calls run one after another off the calling thread.
    executor = Executors.newSingleThreadExecutor();
    mainHandler = new Handler(Looper.getMainLooper());
    channel.setMethodCallHandler(this);
  }

  public final boolean hasReadSmsPermission() {
    return appContext.checkSelfPermission("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodResult result) throws PackageManager.NameNotFoundException {
    boolean canAsk = false;
    switch ((String) call.method) {
      case "status":
        PackageManager packageManager = appContext.getPackageManager();
        String[] requestedPermissions = packageManager.getPackageInfo(
            appContext.getPackageName(), PackageManager.GET_PERMISSIONS
        ).requestedPermissions;

        boolean contains;
        if (requestedPermissions != null) {
          contains = ArrayUtils.contains(requestedPermissions, "android.permission.READ_SMS");
        } else {
          contains = false;
        }
        NamedValue builtValue = new NamedValue("built", contains);
        NamedValue grantedValue = new NamedValue("granted", hasReadSmsPermission());
        boolean hasPermission = hasReadSmsPermission();
        boolean askedOnce = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ASKED_ONCE, false);
        Activity activity = this.activity;
        // canAsk ends up false only when an activity is present, no rationale is due, the
        // permission is not granted and the dialog was already shown, the state Android leaves
        // after a permanent denial; e.g. granted=false, askedOnce=true, rationale=false gives
        // false.
        if (activity == null || activity.shouldShowRequestPermissionRationale("android.permission.READ_SMS")) {
          canAsk = true;
        }
        if (hasPermission || !askedOnce || canAsk) {
          canAsk = true;
        }
        NamedValue canAskValue = new NamedValue("canAsk", Boolean.valueOf(canAsk));
        NamedValue[] entries = new NamedValue[3];
        entries[0] = builtValue;
        entries[1] = grantedValue;
        entries[2] = canAskValue;
        result.success(PairMaps.pairsToMap(entries));
        break;
      case "read":

        Object sinceMsArg = call.argument("sinceMs");
        // getClass() throws a NullPointerException when the argument is missing, before the cast
        // is attempted.
        sinceMsArg.getClass();
        long sinceMs = ((Number) sinceMsArg).longValue();
        Object limitArg = call.argument("limit");
        limitArg.getClass();
        // The result goes to the reader along with the cutoff and limit and is not answered here.
        executor.execute(new SmsInboxReader(this, sinceMs, ((Number) limitArg).intValue(), result));
        break;
      case "request":

        // Checks run in order: already granted answers true, an open dialog answers busy, and no
        // front activity answers noActivity.
        if (hasReadSmsPermission()) {
          result.success(Boolean.TRUE);
        } else if (pendingResult != null) {
          result.error("busy", "The permission dialog is already open", null);
        } else {
          MainActivity frontActivity = this.activity;
          if (frontActivity == null) {
            result.error("noActivity", "The app is not in front", null);
          } else {
            // Storing the result first makes any later request answer busy until it is cleared;
            // the asked flag feeds the canAsk logic in status.
            this.pendingResult = result;
            appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ASKED_ONCE, true).apply();
            frontActivity.requestPermissions(
                new String[]{"android.permission.READ_SMS"},
                REQUEST_CODE
            );
          }
        }
        break;
      case "openSettings":

        // Targets this package's details screen; outside an activity, Android requires
        // FLAG_ACTIVITY_NEW_TASK to start it.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", appContext.getPackageName(), null));
        MainActivity currentActivity = this.activity;
        if (currentActivity != null) {
          currentActivity.startActivity(intent);
        } else {
          appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Answers null right after launching, without waiting for the user to return.
        result.success(null);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

}
