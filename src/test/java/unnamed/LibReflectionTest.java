/*
 * Checks that Reflection.kotlinClass turns Java classes into references whose simple names follow
 * Kotlin. An anonymous class has no name, primitives and arrays take Kotlin names, and a primitive
 * and its box compare and hash equal. It also checks the table that maps each FunctionN interface
 * to its arity.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LibReflectionTest {
  static String name(Class c) {
    return Reflection.kotlinClass(c).computeSimpleName();
  }

  @Test
  public void classReferencesNameAndCompareAsKotlinDoes() {
    class Local {}
    assertNull(name(new Object() {}.getClass()));
    assertEquals("Local", name(Local.class));
    assertEquals("IntArray", name(int[].class));
    // Every object array names as Array, while a primitive array takes its own name such as
    // IntArray.
    assertEquals("Array", name(String[].class));
    assertEquals("Int", name(int.class));
    assertEquals("String", name(String.class));
    assertEquals("LibReflectionTest", name(LibReflectionTest.class));

    assertEquals(Reflection.kotlinClass(int.class), Reflection.kotlinClass(Integer.class));
    assertEquals(Reflection.kotlinClass(int.class).hashCode(), Reflection.kotlinClass(Integer.class).hashCode());
    assertNotEquals(Reflection.kotlinClass(int.class), Reflection.kotlinClass(long.class));

    // The table has 23 entries, and each FunctionN maps to N.
    assertEquals(23, ClassReference.kotlinClassIds.size());
    assertEquals(1, ClassReference.kotlinClassIds.get(Function1.class));
    assertEquals(19, ClassReference.kotlinClassIds.get(Function19.class));
    assertEquals(22, ClassReference.kotlinClassIds.get(Function22.class));
  }
}
