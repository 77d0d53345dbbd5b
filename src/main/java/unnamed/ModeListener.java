package unnamed;

/**
 * Receives a finished input or a list action: the source, and the mode or the index chosen.
 */
public interface ModeListener {
	void handleInput(Object source, int type);
}
