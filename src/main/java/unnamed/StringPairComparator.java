/*
 * Orders StringPair objects by key, breaking ties by value, reading both through the getters.
 */
package unnamed;

final class StringPairComparator implements ValueComparator {
    public final int compare(Object o1, Object o2) {
        StringPair entry1 = (StringPair)o1;
        StringPair entry2 = (StringPair)o2;
        int rc = entry1.getKey().compareTo(entry2.getKey());
        if (rc == 0) {
            rc = entry1.getValue().compareTo(entry2.getValue());
        }
        return rc;
    }
}
