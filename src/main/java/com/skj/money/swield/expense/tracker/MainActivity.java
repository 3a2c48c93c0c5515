/*
 * Builds the engine's FlutterJNI, its messenger and every channel on first creation, or takes them
 * back from the array retained across a configuration change, then binds the activity-facing parts
 * to the current instance. onRetainNonConfigurationInstance and onCreate share one fixed array
 * order. Activity results go first to the photo and document request that owns the request code
 * and has a call waiting, and otherwise to activityBinding. Permission answers go to the call the
 * SMS handler holds. The restoration bytes pass through the saved-state bundle under one key, so
 * they survive the process being killed.
 */
package com.skj.money.swield.expense.tracker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.Collections;

import unnamed.ActivityBinding;
import unnamed.ActivityBindingDelegate;
import unnamed.ActivityReference;
import unnamed.BinaryMessengerAlt;
import unnamed.ChannelCall;
import unnamed.ChannelHandlerRef;
import unnamed.EngineMessenger;
import unnamed.LocalizationPlugin;
import unnamed.MethodChannelWrapper;
import unnamed.MethodResult;
import unnamed.Owner;
import unnamed.PhotosChannel;
import unnamed.ReportContext;
import unnamed.RestorationChannel;
import unnamed.SmsPermissionHandler;
import unnamed.SystemChannels;
import unnamed.SystemUiVisibilityListener;

/**
 * The start: plays the engine's activity for these channels. It creates the engine's FlutterJNI
 * and messenger, the embedding channels and the app's channels (kept across a recreation for a
 * configuration change), hands them this activity, and forwards activity results, permission
 * answers and its destruction to them.
 */
public class MainActivity extends Activity implements Owner {
  /**
   * The bundle key shared by onSaveInstanceState (write) and onCreate (read).
   */
  private static final String RESTORATION_KEY = "framework";

  /**
   * Public so callers outside the activity reach the channels directly, e.g. Example reads
   * jni.replies and jni.sentToDart.
   */
  public FlutterJNI jni;
  public ChannelHandlerRef messenger;
  public RestorationChannel restoration;
  public LocalizationPlugin localization;
  public SystemChannels systemChannel;
  public SystemChannels keyEventChannel;
  public MethodChannelWrapper platformChannel;
  public ActivityBindingDelegate activityBinding;
  public PhotosChannel photos;
  public PhotosChannel documents;
  public SmsPermissionHandler sms;
  public ReportContext reports;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Like the engine, the channels outlive a recreation for a configuration change, so a call
    // still waiting for a dialog's answer is answered through the recreated activity.
    Object[] kept = (Object[]) getLastNonConfigurationInstance();
    if (kept != null) {
      // Indices must match the array built in onRetainNonConfigurationInstance; changing one side
      // alone makes these casts fail or mix up the two PhotosChannels.
      jni = (FlutterJNI) kept[0];
      messenger = (ChannelHandlerRef) kept[1];
      restoration = (RestorationChannel) kept[2];
      localization = (LocalizationPlugin) kept[3];
      systemChannel = (SystemChannels) kept[4];
      keyEventChannel = (SystemChannels) kept[5];
      platformChannel = (MethodChannelWrapper) kept[6];
      activityBinding = (ActivityBindingDelegate) kept[7];
      photos = (PhotosChannel) kept[8];
      documents = (PhotosChannel) kept[9];
      sms = (SmsPermissionHandler) kept[10];
      reports = (ReportContext) kept[11];
    } else {
      jni = new FlutterJNI();
      // Every channel is built on this one messenger, so all traffic and replies pass through the
      // same jni.
      messenger = new ChannelHandlerRef(jni, (byte) 0);

      restoration = new RestorationChannel(messenger);
      // The framework's state saved before the process was killed is handed back now; "get" waits
      // for this.
      restoration.initialData =
          savedInstanceState == null ? null : savedInstanceState.getByteArray(RESTORATION_KEY);
      // Set even when there is no saved state, so a null initialData means nothing to restore
      // rather than not known yet.
      restoration.restored = true;

      // The application context: the kept plug-in must not hold on to a destroyed activity.
      localization =
          new LocalizationPlugin(
              getApplicationContext(),
              new ChannelCall(
                  new MethodChannelWrapper(messenger, "flutter/localization"), null, (byte) 1, false));
      // The same messenger object is cast to two interfaces to choose between two SystemChannels
      // constructors, giving the system channel and the key-event channel.
      systemChannel = new SystemChannels((EngineMessenger) messenger);
      keyEventChannel = new SystemChannels((BinaryMessengerAlt) messenger);
      platformChannel = new MethodChannelWrapper(messenger, "flutter/platform");
      // Gets every activity result that no photo or document request claims.
      activityBinding = new ActivityBindingDelegate(null, null);

      // photos and documents differ only by the last argument (1 and 0); both are bound to the
      // activity again below on every creation.
      photos = new PhotosChannel(messenger, this, (byte) 1);
      documents = new PhotosChannel(messenger, this, (byte) 0);
      sms = new SmsPermissionHandler(messenger, this);
      reports = new ReportContext(messenger, this);
    }
    // Runs on every creation, including after a recreation, so the Dart side hears the current
    // locales.
    localization.sendLocales(getResources().getConfiguration());
    View decorView = getWindow().getDecorView();
    decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));
    // Kept objects would otherwise still point at the destroyed activity and start dialogs or
    // permission requests from it.
    photos.requestState.activity = this;
    documents.requestState.activity = this;
    sms.activity = this;
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
    // This order is the one onCreate's kept[0]..kept[11] relies on.
    return new Object[] {
      jni, messenger, restoration, localization, systemChannel, keyEventChannel, platformChannel,
      activityBinding, photos, documents, sms, reports
    };
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Whatever the restoration channel holds now is saved, and onCreate hands it back after the
    // process is recreated.
    outState.putByteArray(RESTORATION_KEY, restoration.initialData);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    localization.sendLocales(newConfig);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Photos are tried before documents, and the first request whose id matches and whose call is
    // still waiting takes the result; clearing pendingResult before dispatching keeps a repeated
    // result from answering the same call twice.
    for (ActivityReference reference : new ActivityReference[] {photos.requestState, documents.requestState}) {
      if (requestCode == reference.id && reference.pendingResult != null) {
        ChannelCall pending = (ChannelCall) reference.pendingResult;
        reference.pendingResult = null;
        ((ActivityBinding) pending.handler).onActivityResult(requestCode, resultCode, data);
        return;
      }
    }
    // Reached only when neither request claimed the result.
    activityBinding.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    MethodResult pending = sms.pendingResult;
    // Only this request code with a call still waiting is answered; an empty grant array, as from
    // a cancelled request, answers false.
    if (requestCode == SmsPermissionHandler.REQUEST_CODE && pending != null) {
      sms.pendingResult = null;
      pending.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
  }

  @Override
  public void systemChromeChanged(boolean overlaysVisible) {
    // Sends a one-element list with the new visibility and passes no reply callback.
    platformChannel.invokeMethod("SystemChrome.systemUIChange", Collections.singletonList(overlaysVisible), null);
  }

  @Override
  protected void onDestroy() {
    photos.requestState.onActivityDestroyed(this);
    documents.requestState.onActivityDestroyed(this);
    // Unbound only when it still points at this activity, so an activity that has already taken
    // its place keeps its binding.
    if (sms.activity == this) {
      sms.activity = null;
    }
    super.onDestroy();
  }
}
