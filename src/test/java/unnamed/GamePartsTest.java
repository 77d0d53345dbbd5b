/*
 * Checks TrainAnimation.sort on StringPair arrays: it keeps equal elements in their input order,
 * and with StringPairComparator it orders by key and then by value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The sort and the pairs that GameMain's request signing uses.
 */
public class GamePartsTest {
    static StringPair pair(String key, String value) {
        StringPair pair = new StringPair();
        pair.setKey(key);
        pair.setValue(value);
        return pair;
    }

    @Test
    public void sortKeepsTheOrderOfEqualElements() {
        StringPair[] pairs = { pair("b", "1"), pair("a", "2"), pair("b", "0"), pair("a", "1"), pair("c", "0"), pair("a", "0") };
        StringPair[] before = (StringPair[]) pairs.clone();
        TrainAnimation.sort(pairs, new ValueComparator() {
            public int compare(Object first, Object second) {
                return ((StringPair) first).getKey().compareTo(((StringPair) second).getKey());
            }
        });
        // The keys are b, a, b, a, c, a. The three a's keep input places 1, 3 and 5, then come the
        // b's from 0 and 2, then c. assertSame compares the objects themselves, so a sort that
        // swapped equal keys would fail.
        StringPair[] expected = { before[1], before[3], before[5], before[0], before[2], before[4] };
        for (int i = 0; i < pairs.length; i++) {
            assertSame(expected[i], pairs[i]);
        }
    }

    @Test
    public void pairsSortByKeyThenValue() {
        StringPair[] pairs = { pair("sig", "b"), pair("key", "z"), pair("sig", "a"), pair("appId", "9") };
        TrainAnimation.sort(pairs, new StringPairComparator());
        String joined = "";
        for (int i = 0; i < pairs.length; i++) {
            joined += pairs[i].getKey() + "=" + pairs[i].getValue() + ";";
        }
        assertEquals("appId=9;key=z;sig=a;sig=b;", joined);
        // StringPair compares too: with the same key k, value a sorts before b, giving a negative
        // result.
        assertEquals(-1, Integer.signum(pairs[0].compare(pair("k", "a"), pair("k", "b"))));
    }
}
