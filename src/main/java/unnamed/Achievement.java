/*
 * Holds one achievement's name, description, feint value, unlock flag and date.
 */
package unnamed;

public final class Achievement {
    public String name = "";
    public String description = "";
    public int feint;
    public boolean unlocked;
    public String unlockDate = "";
}
