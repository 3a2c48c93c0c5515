/*
 * Encodes and decodes method calls and reply envelopes as tagged values. Each value is a one-byte
 * type code followed by a fixed-width little-endian number, or by a size and then bytes or nested
 * values. writeValue and readValue recurse for lists and maps and share the size and alignment
 * rules, so a change on one side must be mirrored on the other. Encoders build into a
 * ByteArrayOutputStream and copy it into a direct buffer; decoders read straight from the buffer
 * they are given, advancing its position.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary method codec: null, Boolean, Integer, Long, Double, String, byte[], List and
 * Map, in the engine's little-endian layout. Encoded buffers are left unflipped, so their position
 * is their size, as FlutterReply expects.
 */
public final class StandardCodec {
  public static final StandardCodec INSTANCE = new StandardCodec();

  public ByteBuffer encodeMethodCall(String method, Object arguments) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writeValue(out, method);
    writeValue(out, arguments);
    return toBuffer(out);
  }

  /**
   * Decoding consumes the buffer. The method and arguments must use up every remaining byte, and a
   * method that isn't a String also fails; both cases throw IllegalArgumentException.
   */
  public ChannelCall decodeMethodCall(ByteBuffer message) {
    message.order(ByteOrder.LITTLE_ENDIAN);
    Object method = readValue(message);
    Object arguments = readValue(message);
    if (!(method instanceof String) || message.hasRemaining()) {
      throw new IllegalArgumentException("Method call corrupted");
    }
    return new ChannelCall(method, arguments, (byte) 0, false);
  }

  /**
   * Envelope byte 0 marks success and 1 marks an error; that byte counts toward the 8-byte
   * alignment of a double that follows.
   */
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(0);
    writeValue(out, result);
    return toBuffer(out);
  }

  public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(1);
    writeValue(out, code);
    writeValue(out, message);
    writeValue(out, details);
    return toBuffer(out);
  }

  private static ByteBuffer toBuffer(ByteArrayOutputStream out) {
    // Exactly out.size() bytes are allocated, so after put the position equals the capacity.
    ByteBuffer buffer = ByteBuffer.allocateDirect(out.size());
    buffer.put(out.toByteArray());
    return buffer;
  }

  private static void writeSize(ByteArrayOutputStream out, int size) {
    // Sizes 0 to 253 take one byte, and 254 and 255 act as markers. Example: 300 is written as 254
    // then 2C 01; 70000 is written as 255 then 70 11 01 00.
    if (size < 254) {
      out.write(size);
    } else if (size <= 0xffff) {
      out.write(254);
      writeInt(out, size, 2);
    } else {
      out.write(255);
      writeInt(out, size, 4);
    }
  }

  private static void writeInt(ByteArrayOutputStream out, long value, int bytes) {
    for (int i = 0; i < bytes; i++) {
      // Writes the lowest byte first. write(int) keeps only the low 8 bits, so negative numbers
      // come out in two's complement.
      out.write((int) (value >>> (8 * i)));
    }
  }

  private static void align(ByteArrayOutputStream out, int alignment) {
    // Pads by the absolute stream size. Example: a success envelope holding a double has written 2
    // bytes, so 6 zeros follow before the 8 value bytes.
    while (out.size() % alignment != 0) {
      out.write(0);
    }
  }

  public static void writeValue(ByteArrayOutputStream out, Object value) {
    if (value == null) {
      out.write(0);
    } else if (value instanceof Boolean) {
      out.write((Boolean) value ? 1 : 2);
    } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
      out.write(3);
      writeInt(out, ((Number) value).intValue(), 4);
    } else if (value instanceof Long) {
      out.write(4);
      writeInt(out, (Long) value, 8);
    } else if (value instanceof Float || value instanceof Double) {
      out.write(6);
      align(out, 8);
      writeInt(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
    } else if (value instanceof CharSequence) {
      byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
      out.write(7);
      writeSize(out, bytes.length);
      out.write(bytes, 0, bytes.length);
    } else if (value instanceof byte[]) {
      byte[] bytes = (byte[]) value;
      out.write(8);
      writeSize(out, bytes.length);
      out.write(bytes, 0, bytes.length);
    } else if (value instanceof List) {
      List list = (List) value;
      out.write(12);
      writeSize(out, list.size());
      for (Object item : list) {
        writeValue(out, item);
      }
    } else if (value instanceof Map) {
      Map map = (Map) value;
      out.write(13);
      writeSize(out, map.size());
      // Each entry is written as its key, then its value, in the map's own iteration order.
      for (Object entry : map.entrySet()) {
        writeValue(out, ((Map.Entry) entry).getKey());
        writeValue(out, ((Map.Entry) entry).getValue());
      }
    } else {
      throw new IllegalArgumentException("Unsupported value: " + value);
    }
  }

  private static int readSize(ByteBuffer buffer) {
    int size = buffer.get() & 0xff;
    if (size == 254) {
      // getChar reads the two bytes as unsigned, covering up to the writer's bound 0xffff for this
      // form.
      return buffer.getChar();
    }
    return size == 255 ? buffer.getInt() : size;
  }

  private static byte[] readBytes(ByteBuffer buffer) {
    byte[] bytes = new byte[readSize(buffer)];
    buffer.get(bytes);
    return bytes;
  }

  public static Object readValue(ByteBuffer buffer) {
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // The type byte is signed, so codes 128 and above come out negative and reach default.
    // Unlisted codes, such as 5 or 9 to 11, also throw.
    int type = buffer.get();
    switch (type) {
      case 0:
        return null;
      case 1:
        return true;
      case 2:
        return false;
      case 3:
        return buffer.getInt();
      case 4:
        return buffer.getLong();
      case 6:
        // Doubles are aligned to 8 bytes from the start of the message.
        buffer.position((buffer.position() + 7) & ~7);
        return buffer.getDouble();
      case 7:
        return new String(readBytes(buffer), StandardCharsets.UTF_8);
      case 8:
        return readBytes(buffer);
      case 12: {
        int size = readSize(buffer);
        List list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
          list.add(readValue(buffer));
        }
        return list;
      }
      case 13: {
        int size = readSize(buffer);
        // Entries go into a HashMap in read order, so a repeated key keeps its last value and the
        // original order is lost.
        Map map = new HashMap();
        for (int i = 0; i < size; i++) {
          map.put(readValue(buffer), readValue(buffer));
        }
        return map;
      }
      default:
        throw new IllegalArgumentException("Message corrupted: type " + type);
    }
  }
}
