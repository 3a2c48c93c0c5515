/*
 * Exercises small library pieces one at a time, building their inputs directly and setting public
 * fields where the code allows. The first test walks an entry iterator over a flat key/value
 * array, edits a value through it and removes an entry, then checks the storage it shares. The
 * second checks the results of single calls: self-copying filtered values, a node action, map
 * building from pairs, a wrapper's toString and a queue's constructor.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.accessibility.AccessibilityNodeInfo;
import java.util.AbstractMap.SimpleEntry;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibPiecesTest {
  @Test
  public void entryIteratorWalksEditsAndRemovesInPlace() {
    ArrayMapStorage storage = new ArrayMapStorage();
    // Keys and values alternate in one array and size counts pairs, so 3 here means six slots are
    // in use.
    storage.array = new Object[] {"a", 1, "b", 2, "c", 3};
    storage.size = 3;
    ArrayMapEntryIterator it = new ArrayMapEntryIterator(new MethodChannelWrapper(storage));
    // Before next() the entry calls warn and give neutral values.
    assertNull(it.getKey());
    assertNull(it.setValue(9));
    assertFalse(it.equals(it));
    assertEquals(0, it.hashCode());
    Map.Entry e = (Map.Entry) it.next();
    assertEquals(1, e.setValue(10));
    assertTrue(e.equals(new SimpleEntry("a", 10)));
    assertFalse(e.equals(new SimpleEntry("a", 1)));
    assertEquals(new SimpleEntry("a", 10).hashCode(), e.hashCode());
    it.next();
    // Removing b, the second pair, shifts c from slots 4 and 5 down to 2 and 3, which the last
    // assertion checks. The current entry is cleared, so getValue gives null, and the next call to
    // next() still yields c.
    it.remove();
    assertNull(it.getValue());
    assertEquals("c=3", it.next().toString());
    assertFalse(it.hasNext());
    assertEquals(2, storage.size);
    assertEquals("c", storage.array[2]);
  }

  @Test
  public void smallPiecesGiveTheirResults() {
    assertSame(EmptyTree.INSTANCE, EmptyTree.INSTANCE.childAt(5).self());
    assertFalse(EmptyTree.INSTANCE.iterator().hasNext());

    TextPaintFactory filter = new ClassNameAction("android.widget.Button");
    FilteredValue v = new FilteredValue("v", 3, filter);
    // A filter that accepts the value gives back the same object. A rejecting one gives a
    // FilteredValueCopy that keeps the value and mode, takes the layer and shares the filter.
    assertSame(v, v.applyFilter("top", x -> "v".equals(x)));
    FilteredValueCopy copy = (FilteredValueCopy) v.applyFilter("top", x -> false);
    assertEquals("v 3 top", copy.getValue() + " " + copy.mode + " " + copy.layer);
    assertSame(filter, copy.filter);

    AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
    filter.apply(node, null);
    assertEquals("android.widget.Button", node.getClassName());

    Map m = PairMaps.pairsToMap(new NamedValue("b", 1), new NamedValue("a", 2), new NamedValue("b", 3));
    // A duplicate key keeps its first position but takes the last value, so b stays first with 3.
    assertEquals("{b=3, a=2}", m.toString());
    assertSame(EmptyMaps.EMPTY, PairMaps.pairsToMap());

    assertEquals("a+b", new RegexWrapper("a+b").toString());
    RegexWrapper raw = new RegexWrapper();
    // With no value set, toString gives the text null. It follows the public value field once that
    // is set.
    assertEquals("null", raw.toString());
    raw.value = 5;
    assertEquals("5", raw.toString());

    assertThrows(NullPointerException.class, () -> new BoundedQueue(1));
    assertEquals(2, new BoundedQueue(2).maxItems);
  }
}
