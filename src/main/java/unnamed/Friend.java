package unnamed;

/**
 * A player as the server lists it: the logged-in user, friends, ranks and requests.
 */
public final class Friend {
	public String uid;
	public String ub;
	public String name;
	public String feint;
	public int rank;
	/**
	 * Shown as 积分 in the search results.
	 */
	public int score;
	public String pictureUrl;
	public String province;
	public String city;
	public String mood;
}
