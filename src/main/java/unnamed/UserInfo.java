package unnamed;

/**
 * Plain record; strings start empty rather than null.
 */
public final class UserInfo {
    public String name = "";
    public String value = "";
    public int index;
    public boolean enabled;
    public String tag = "";
}
