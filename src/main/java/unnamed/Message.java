package unnamed;

/**
 * A message received from another player; status 1 is unread.
 */
public final class Message {
	public String id;
	public String fromId;
	public String from;
	public String content;
	public String dateline;
	public int status;
}
