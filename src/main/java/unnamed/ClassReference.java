/*
 * Wraps a Java Class as a KClass. A static table maps ResultSink and Function1 to Function22 to
 * their positions in that list. Equality and hashing go through IoUtils.keyOf, and
 * computeSimpleName derives a Kotlin-style simple name from the wrapped class.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClassReference implements KClass {

  public static final Map kotlinClassIds;

  static {
    // Twenty-three classes, so indices 0 to 22 are assigned in list order.
    List classes = Arrays.asList(new Class[]{ResultSink.class, Function1.class, Function2.class, Function3.class, Function4.class, Function5.class, Function6.class, Function7.class, Function8.class, Function9.class, Function10.class, Function11.class, Function12.class, Function13.class, Function14.class, Function15.class, Function16.class, Function17.class, Function18.class, Function19.class, Function20.class, Function21.class, Function22.class});
    classes.getClass();
    ArrayList list = new ArrayList<>(classes.size());
    Iterator iterator = classes.iterator();
    int j = 0;
    while (iterator.hasNext()) {
      Object element = iterator.next();
      int i = j;
      j = i + 1;
      // The counter only goes negative after passing Integer.MAX_VALUE, which is reported as
      // overflow.
      if (i < 0) {
        throw new ArithmeticException("Index overflow has happened.");
      }
      list.add(new NamedValue((Class) element, i));
    }
    Map map;
    // With 23 entries the default branch runs, giving capacity (int)(23 / 0.75 + 1) = 31 and
    // keeping iteration in list order.
    switch (list.size()) {
      case 0:
        map = EmptyMaps.EMPTY;
        break;
      case 1:
        NamedValue pair = (NamedValue) list.get(0);
        pair.getClass();
        map = Collections.singletonMap(pair.key, pair.value);
        map.getClass();
        break;
      default:
        int size;
        // initial capacity large enough to hold all entries without rehashing
        map = new LinkedHashMap<>((size = list.size()) >= 0
            ? size < 3 ? size + 1 : size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE
            : size);
        int count = list.size();
        for (int k = 0; k < count; k++) {
          NamedValue entry = (NamedValue) list.get(k);
          map.put(entry.key, entry.value);
        }
    }
    kotlinClassIds = map;
  }

  public final Class jClass;

  public ClassReference(Class jClass) {
    // getClass() throws NullPointerException for a null class before it is stored.
    jClass.getClass();
    this.jClass = jClass;
  }

  @Override
  public Class getJClass() {
    return this.jClass;
  }

  public String computeSimpleName() {
    Class jClass = this.jClass;
    jClass.getClass();
    // Anonymous classes have no simple name, so null is returned.
    if (jClass.isAnonymousClass()) return null;

    if (jClass.isLocalClass()) {
      String name = jClass.getSimpleName();
      final Method enclosingMethod = jClass.getEnclosingMethod();
      // For a local class, the text after the enclosing method or constructor name plus '$' is
      // kept.
      if (enclosingMethod != null) return TemplateUtils.substringAfter(name, enclosingMethod.getName() + "$");

      final Constructor enclosingConstructor = jClass.getEnclosingConstructor();
      if (enclosingConstructor != null) return TemplateUtils.substringAfter(name, enclosingConstructor.getName() + "$");

      // Without an enclosing method or constructor, the text after the first '$' is used, or the
      // whole name when there is none.
      int indexOfLastDollar = name.indexOf('$', 0);
      if (indexOfLastDollar == -1) return name;
      else return name.substring(indexOfLastDollar + 1, name.length());
    }

    if (jClass.isArray()) {
      Class componentType = jClass.getComponentType();
      // Every array of a reference type is named Array; primitive arrays get their component's
      // kotlinNameOf name plus Array when one exists.
      if (!componentType.isPrimitive()) return "Array";
      else {
        String primitiveName = FilterableValue.kotlinNameOf(componentType.getName());
        if (primitiveName != null) return primitiveName + "Array";
        else return "Array";
      }
    } else {
      // Other classes use kotlinNameOf for the full name, falling back to Java's simple name.
      String kotlinName = FilterableValue.kotlinNameOf(jClass.getName());
      if (kotlinName == null) return jClass.getSimpleName();
      else return kotlinName;
    }
  }

  @Override
  public boolean equals(Object other) {
    // Equality and hashCode both use the keyOf value, which keeps the two consistent.
    return other instanceof ClassReference && IoUtils.keyOf(this).equals(IoUtils.keyOf((ClassReference) other));
  }

  @Override
  public int hashCode() {
    return IoUtils.keyOf(this).hashCode();
  }

  @Override
  public String toString() {
    return this.jClass.toString() + " (Kotlin reflection is not available)";
  }
}
