package unnamed;

/**
 * A page whose result list, target, is built again off the frame thread by ResultListReloadThread;
 * one rebuild runs at a time.
 */
public abstract class ListScreen extends BasePage {
	public ItemList target;
	private static boolean locked;

	static void lock() {
		while (locked) {
			GraphicsUtil.sleep(50);
		}
		locked = true;
	}

	static void unlock(ListScreen screen) {
		screen.target = screen.buildTarget();
		locked = false;
	}

	protected abstract ItemList buildTarget();
}
