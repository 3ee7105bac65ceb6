package collection;

/**
 * A small map kept in two arrays, keys and values at the same index, in insertion order.
 */
public class SimpleArrayBackedMap {
    Object[] keys;
    Object[] values;
    public int size;

    public SimpleArrayBackedMap(int capacity) {
        keys = new Object[capacity];
        values = new Object[capacity];
    }

    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    /** The value stored under key, or null. */
    public Object get(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : values[index];
    }

    /** Stores value under key and gives back the value it replaces, or null. */
    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        if (size == keys.length) {
            int capacity = Math.max(4, size * 2);
            keys = java.util.Arrays.copyOf(keys, capacity);
            values = java.util.Arrays.copyOf(values, capacity);
        }
        keys[size] = key;
        values[size] = value;
        size++;
        return null;
    }
}
