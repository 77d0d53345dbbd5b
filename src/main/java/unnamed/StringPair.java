/*
 * Mutable key and value pair that can also order pairs, by key first and then by value.
 */
package unnamed;

public final class StringPair implements ValueComparator {
    private String key;
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Both arguments must be StringPair objects with non-null fields. Otherwise the cast or the
     * comparison throws.
     */
    public final int compare(Object o1, Object o2) {
        StringPair entry1 = (StringPair)o1;
        StringPair entry2 = (StringPair)o2;
        int rc = entry1.key.compareTo(entry2.key);
        if (rc == 0) {
            rc = entry1.value.compareTo(entry2.value);
        }
        return rc;
    }
}
