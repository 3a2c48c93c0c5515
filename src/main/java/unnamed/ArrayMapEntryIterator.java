/*
 * Walks the entries of the container's array-backed storage and returns itself as the Map.Entry
 * for the current position instead of allocating one per entry. next advances the index and marks
 * the entry ready; remove deletes at the index and steps index and lastIndex back. The entry
 * methods read slot 0 (key) and slot 1 (value) through the container. They work only while an
 * entry is ready, and otherwise log a warning and return false, null or 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
    public final MethodChannelWrapper container;
    public int lastIndex;
    public boolean entryReady;
    public int index;

    public ArrayMapEntryIterator(MethodChannelWrapper container) {
        this.container = container;
        this.entryReady = false;
        // Taken from the storage size once; with 3 entries lastIndex is 2 and index starts at -1,
        // so three next calls visit 0, 1 and 2.
        this.lastIndex = ((ArrayMapStorage)container.storage).size - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (!this.entryReady) {
            Logger.warn("This container does not support retaining Map.Entry objects");
            return false;
        } else if (!(other instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry)other;
            Object otherKey = entry.getKey();
            Object key = this.container.get(this.index, 0);
            if (otherKey != key && (otherKey == null || !otherKey.equals(key))) {
                return false;
            } else {
                Object otherValue = entry.getValue();
                Object value = this.container.get(this.index, 1);
                return otherValue == value || otherValue != null && otherValue.equals(value);
            }
        }
    }

    @Override
    public final Object getKey() {
        if (!this.entryReady) {
            Logger.warn("This container does not support retaining Map.Entry objects");
            return null;
        } else {
            return this.container.get(this.index, 0);
        }
    }

    @Override
    public final Object getValue() {
        if (!this.entryReady) {
            Logger.warn("This container does not support retaining Map.Entry objects");
            return null;
        } else {
            return this.container.get(this.index, 1);
        }
    }

    @Override
    public final boolean hasNext() {
        // Compares against lastIndex, which remove lowers, rather than re-reading the storage
        // size.
        return this.index < this.lastIndex;
    }

    @Override
    public final int hashCode() {
        if (!this.entryReady) {
            Logger.warn("This container does not support retaining Map.Entry objects");
            return 0;
        } else {
            Object key = this.container.get(this.index, 0);
            Object value = this.container.get(this.index, 1);
            int keyHash = key == null ? 0 : key.hashCode();
            int valueHash = value == null ? 0 : value.hashCode();
            // XOR of key and value hashes with null counting as 0, the combination Map.Entry
            // requires.
            return keyHash ^ valueHash;
        }
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            ++this.index;
            this.entryReady = true;
            return this;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        if (this.entryReady) {
            this.container.removeAt(this.index);
            // Stepping back makes the next call land on the entry that shifted into this index;
            // clearing entryReady makes a second remove throw.
            --this.index;
            --this.lastIndex;
            this.entryReady = false;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final Object setValue(Object value) {
        if (!this.entryReady) {
            Logger.warn("This container does not support retaining Map.Entry objects");
            return null;
        } else {
            ArrayMapStorage storage = (ArrayMapStorage)this.container.storage;
            // The value of entry i sits at slot 2i+1 of the shared array, so for index 2 slot 5 is
            // overwritten.
            int keySlot = this.index << 1;
            Object[] array = storage.array;
            Object previous = array[keySlot + 1];
            array[keySlot + 1] = value;
            return previous;
        }
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
