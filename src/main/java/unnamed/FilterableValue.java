/*
 * Serves as the base of values that can be filtered again into a new layer. applyFilter takes a
 * predicate returning Boolean and gives back either the same value or a retagged copy. It also
 * holds static lookups: a table from Java type names to Kotlin names, filled once when the class
 * loads, and two queries for system photo picker activities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;

public abstract class FilterableValue {
  private static final HashMap KOTLIN_NAMES = new HashMap();

  static {
    // Entries alternate Java name then Kotlin name, so the array length must stay even; the loop
    // pairs names[i] with names[i + 1].
    String[] names = {
      "boolean", "Boolean", "char", "Char", "byte", "Byte", "short", "Short", "int", "Int",
      "float", "Float", "long", "Long", "double", "Double", "java.lang.Boolean", "Boolean",
      "java.lang.Character", "Char", "java.lang.Byte", "Byte", "java.lang.Short", "Short",
      "java.lang.Integer", "Int", "java.lang.Float", "Float", "java.lang.Long", "Long",
      "java.lang.Double", "Double", "java.lang.Object", "Any", "java.lang.String", "String",
      "java.lang.CharSequence", "CharSequence", "java.lang.Number", "Number",
      "java.lang.Throwable", "Throwable", "java.lang.Comparable", "Comparable",
      "java.lang.Enum", "Enum", "java.util.List", "List", "java.util.Map", "Map",
      "java.util.Set", "Set", "java.util.Collection", "Collection", "java.lang.Iterable", "Iterable"
    };
    for (int i = 0; i < names.length; i += 2) {
      KOTLIN_NAMES.put(names[i], names[i + 1]);
    }
  }

  public FilterableValue() {
  }

  public abstract Object getValue();

  public abstract FilterableValue applyFilter(String layer, ResultCallback accept);

  /** The Kotlin name of a Java class or primitive name, or null for one with no own name. */
  public static String kotlinNameOf(String javaName) {
    // For example, "java.lang.Integer" and "int" both give "Int", while "java.util.ArrayList"
    // gives null.
    return (String) KOTLIN_NAMES.get(javaName);
  }

  /** The system's androidx photo picker activity, or null. */
  public static ResolveInfo findAndroidxPicker(Context context) {
    // MATCH_SYSTEM_ONLY limits the match to system apps, so a third-party app declaring the same
    // action is never returned.
    return context.getPackageManager().resolveActivity(
        new Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
        PackageManager.MATCH_SYSTEM_ONLY);
  }

  /** The system's Google Play services photo picker activity, or null. */
  public static ResolveInfo findGmsPicker(Context context) {
    return context.getPackageManager().resolveActivity(
        new Intent("com.google.android.gms.provider.action.PICK_IMAGES"),
        PackageManager.MATCH_SYSTEM_ONLY);
  }
}
