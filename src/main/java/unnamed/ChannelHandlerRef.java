/*
 * Plays several roles chosen by kind. Kind 0 registers itself with FlutterJNI when constructed, so
 * Dart messages arrive at handleMessageFromDart. That method finds the channel's
 * MethodChannelWrapper in handlers and hands it a FlutterReply built from the reply id. send
 * carries outgoing bytes the other way. Other kinds answer calls in onMethodCall: kind 10
 * localization lookups, and any other kind the restoration get and put.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.PlatformMessageHandler;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Kind 0 is the messenger over the FlutterJNI owner. Kind 10 answers the localization channel's
 * string lookups for its LocalizationPlugin, kind 25 the restoration channel for its
 * RestorationChannel.
 */
public final class ChannelHandlerRef
    implements BinaryMessengerAlt, MethodCallHandler, PlatformMessageHandler {
  public final Object owner;
  public final byte kind;
  /**
   * Maps a channel name to its wrapper; passing null to setMessageHandler removes the entry, so
   * later messages on that channel get the empty reply.
   */
  public final HashMap handlers = new HashMap();

  public ChannelHandlerRef(Object owner, byte k) {
    this.owner = owner;
    this.kind = k;
    if (k == 0) {
      ((FlutterJNI) owner).setPlatformMessageHandler(this);
    }
  }

  /**
   * The buffer's position is passed as the byte count, so the encoded message must still be
   * positioned at its end. Every send uses reply id 0.
   */
  @Override
  public void send(String channel, ByteBuffer message) {
    ((FlutterJNI) owner).dispatchPlatformMessage(channel, message, message.position(), 0);
  }

  @Override
  public void setMessageHandler(String channel, MethodChannelWrapper handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** A message from the Dart side; a channel with no handler gets the empty reply. */
  @Override
  public void handleMessageFromDart(String channel, ByteBuffer message, int replyId) {
    FlutterReply reply = new FlutterReply((FlutterJNI) owner, replyId);
    MethodChannelWrapper handler = (MethodChannelWrapper) handlers.get(channel);
    if (handler == null) {
      reply.reply(null);
    } else {
      handler.onMessage(message, reply);
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodResult result) {
    if (kind == 10) {
      if (!"Localization.getStringResource".equals(call.method)) {
        result.notImplemented();
        return;
      }
      // The string of that name in the given locale, or in the current one; null when the app has
      // no such string.
      Context context = ((LocalizationPlugin) owner).context;
      Resources resources = context.getResources();
      String locale = (String) call.argument("locale");
      if (locale != null) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(LocalizationPlugin.parseLocale(locale));
        // A context built from the copied configuration answers in the requested locale and leaves
        // the app's own configuration unchanged.
        resources = context.createConfigurationContext(configuration).getResources();
      }
      // The key is looked up by name in the app's own package; 0 is getIdentifier's not-found
      // value.
      int id = resources.getIdentifier((String) call.argument("key"), "string", context.getPackageName());
      result.success(id == 0 ? null : resources.getString(id));
      return;
    }
    RestorationChannel restoration = (RestorationChannel) owner;
    if ("put".equals(call.method)) {
      // The saved bytes replace initialData whole.
      restoration.initialData = (byte[]) call.arguments;
      result.success(null);
    } else if (!"get".equals(call.method)) {
      result.notImplemented();
    } else if (restoration.restored) {
      result.success(RestorationChannel.buildRestorationMessage(restoration.initialData));
    } else {
      // Answered once the activity hands over its saved data.
      restoration.pendingResult = result;
    }
  }
}
