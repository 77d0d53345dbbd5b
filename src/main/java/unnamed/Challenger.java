package unnamed;

/**
 * A challenge; status and message carry the server's answer to a sponsor request.
 */
public final class Challenger {
	public String challengerId;
	public String content;
	public String challengerUid;
	/**
	 * ChallengeSponsorScreen reads "0" here as the challenge having been sent.
	 */
	public String status;
	public String message;
}
