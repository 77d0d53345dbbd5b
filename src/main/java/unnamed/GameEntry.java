package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A game of the "more games" list, with its icon once loaded.
 */
public final class GameEntry {
	public String imageUrl;
	public String typeName;
	public String billFlag;
	public String detailsUrl;
	public Image icon;
}
