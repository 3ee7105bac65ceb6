package collection;

import java.util.Set;

/**
 * SimpleArrayBackedMap with a view of its keys.
 */
public class ArrayBackedMap extends SimpleArrayBackedMap {
    public ArrayBackedMap(int capacity) {
        super(capacity);
    }

    public Set<Object> keySet() {
        return new MapKeySet(this);
    }
}
