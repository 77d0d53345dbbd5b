package unnamed;

/**
 * A page whose resultList is built again off the frame thread by ResultListReloadThread;
 * one rebuild runs at a time.
 */
public abstract class ListScreen extends BasePage {
	public ItemList resultList;
	private static boolean locked;

	static void lock() {
		while (locked) {
			GraphicsUtil.sleep(50);
		}
		locked = true;
	}

	static void rebuildAndUnlock(ListScreen screen) {
		screen.resultList = screen.buildResultList();
		locked = false;
	}

	protected abstract ItemList buildResultList();
}
