package unnamed;

/**
 * A comment on the game; content and dateline start empty, the others null.
 */
public final class Comment {
    public String id;
    public String uid;
    public String name;
    /**
     * wrapText and formatTime get an empty string when these are never set.
     */
    public String content = "";
    public String dateline = "";
}
