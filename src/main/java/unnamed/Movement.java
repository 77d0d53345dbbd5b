package unnamed;

/**
 * One line of a player's activity.
 */
public final class Movement {
	public String content;
}
