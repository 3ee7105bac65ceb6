package collection;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The keys of a SimpleArrayBackedMap, in the map's order; it reads the map, so it follows later
 * changes.
 */
public final class MapKeySet extends AbstractSet<Object> {
    private final SimpleArrayBackedMap map;

    MapKeySet(SimpleArrayBackedMap map) {
        this.map = map;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < map.size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return map.keys[index++];
            }
        };
    }

    @Override
    public int size() {
        return map.size;
    }
}
