/*
 * Combines three uses in one class. The kind 0 instance is a JSON codec that turns values into
 * UTF-8 JSON bytes and back. apply is an overridable accessibility hook that does nothing here.
 * create is a static factory for anti-aliased text paints. encodeMessage and decodeMessage mirror
 * each other through org.json.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.accessibility.AccessibilityNodeInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Kind 0 is the JSON message codec of the basic channels. Other kinds are accessibility actions
 * (see ClassNameAction). The static create makes the report's text paints.
 */
public class TextPaintFactory {
  public static final TextPaintFactory codec = new TextPaintFactory((byte) 0);

  public final byte kind;

  public TextPaintFactory(byte k) {
    this.kind = k;
  }

  /** An action on an accessibility node; the base does nothing. */
  public void apply(AccessibilityNodeInfo node, AccessibilityActionArgs args) {
  }

  /** Weight is in hundreds: 2 light, 4 regular, 6 semi-bold. Colour 0 is plain black text. */
  public static TextPaint create(float textSize, int color, int weight) {
    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(textSize);
    // Because 0 maps to black, a fully transparent colour can't be requested.
    paint.setColor(color == 0 ? Color.BLACK : color);
    // Example: weight 6 becomes 600 and weight 4 becomes 400; the false means not italic.
    paint.setTypeface(Typeface.create(Typeface.DEFAULT, weight * 100, false));
    return paint;
  }

  /** Null stays null; anything else is its JSON text in UTF-8, left unflipped. */
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) {
      return null;
    }
    Object wrapped = JSONObject.wrap(message);
    // wrap leaves a String unchanged, so it is quoted here: hi becomes "hi". Maps and lists come
    // back as JSONObject or JSONArray and print as JSON.
    String text = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    buffer.put(bytes);
    return buffer;
  }

  public Object decodeMessage(ByteBuffer message) throws Exception {
    if (message == null) {
      return null;
    }
    byte[] bytes = new byte[message.remaining()];
    // Reads every remaining byte, leaving the buffer's position at its limit.
    message.get(bytes);
    // nextValue yields a JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL.
    return new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
  }
}
