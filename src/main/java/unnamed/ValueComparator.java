/*
 * Contract for comparing two objects and returning an int result.
 */
package unnamed;

public interface ValueComparator {
    public int compare(Object first, Object second);
}
