package app.events;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * Turns a BitSet into its 64-bit words.
 */
public final class BitSetConverter {
    private BitSetConverter() {
    }

    /** The set's words as Longs, lowest first, as BitSet.toLongArray gives them. */
    public static ArrayList<Long> toList(BitSet bits) {
        ArrayList<Long> words = new ArrayList<>();
        for (long word : bits.toLongArray()) {
            words.add(word);
        }
        return words;
    }
}
