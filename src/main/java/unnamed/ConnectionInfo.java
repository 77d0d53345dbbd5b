package unnamed;

/**
 * Connection fields; token and note start empty, the others null.
 */
public final class ConnectionInfo {
    public String host;
    public String user;
    public String password;
    public String token = "";
    public String note = "";
}
