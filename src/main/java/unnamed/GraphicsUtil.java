package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers of the community pages: clipping, text layout, images, list rows, time, input
 * checks, the unread-message index in RMS, log and sleep.
 */
public final class GraphicsUtil {
	private static Vector clips = new Vector();

	private static String indexStore = "msgIndex";

	public static void saveClip(Graphics g) {
		clips.addElement(new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
	}

	public static void restoreClip(Graphics g) {
		if (clips.size() == 0) {
			return;
		}
		int[] clip = (int[]) clips.lastElement();
		clips.removeElementAt(clips.size() - 1);
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	/**
	 * Whether an item at itemY of height itemH shows in the window offset..offset+viewHeight.
	 */
	public static boolean isVisible(int offset, int viewHeight, int itemY, int itemH) {
		return itemY + itemH > offset && itemY < offset + viewHeight;
	}

	public static boolean isWithin(int value, int limit) {
		return value >= 0 && value <= limit;
	}

	public static void drawCenteredString(Graphics g, String text, int cx, int cy) {
		g.drawString(text, cx, cy - (g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
	}

	public static void drawHighlight(Graphics g, int color, int x, int y, int w, int h) {
		g.setColor(color);
		g.drawRect(x - 1, y - 1, w + 1, h + 1);
	}

	/**
	 * Breaks text into lines no wider than width, at line feeds and where a character would
	 * overflow.
	 */
	public static String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		if (text == null) {
			text = "";
		}
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			int w = font.charWidth(c);
			if (lineWidth + w > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += w;
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int index;
		while ((index = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, index));
			start = index + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Adds each wrapped line of text to the area in the given colour.
	 */
	public static void layoutValue(TextArea area, String text, int width, int color) {
		String[] lines = wrapText(text, area.font, width);
		for (int i = 0; i < lines.length; i++) {
			area.addColoredText(lines[i], color);
		}
	}

	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			log("loadImage " + path + ": " + e);
			return null;
		}
	}

	public static Image scaleImage(Image image, int width, int height) {
		if (image == null || width <= 0 || height <= 0) {
			return image;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		int[] source = new int[w * h];
		image.getRGB(source, 0, w, 0, 0, w, h);
		int[] target = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				target[y * width + x] = source[(y * h / height) * w + x * w / width];
			}
		}
		return Image.createRGBImage(target, width, height, true);
	}

	/**
	 * The row shown in place of an empty list.
	 */
	public static Drawable createEmptyNotice(int width, byte gap) {
		Drawable item = new Drawable(0x808080, "暂无数据", Theme.normalFont);
		item.x = gap;
		item.h += gap * 2;
		return item;
	}

	/**
	 * Appends the pager row: previous and next links around the page number. The server clamps
	 * the page asked for, so both links are always offered.
	 */
	public static void addPager(ItemList list, int width, int pageCount, int currentPage) {
		NavItem pager = new NavItem();
		pager.width = list.width;
		TextArea links = new TextArea();
		links.font = Theme.normalFont;
		links.clipContent = false;
		links.setWidth(width);
		Drawable previous = links.addColoredText("上一页", 4158986);
		links.placeInline(new Drawable(0, "  " + currentPage + "/" + pageCount + "  ", links.font));
		Drawable next = new Drawable(4158986, "下一页", links.font);
		links.placeInline(next);
		links.selectableItems.addElement(previous);
		links.selectableItems.addElement(next);
		links.enabled = false;
		links.selectIndex(0);
		pager.layoutIn(links);
		list.appendItem(pager);
		pager.layoutIn(links);
	}

	/**
	 * Dates come as milliseconds since the epoch or already as text; the first become
	 * yyyy-MM-dd HH:mm.
	 */
	public static String formatTime(String time) {
		if (time == null || time.length() == 0) {
			return "";
		}
		long millis;
		try {
			millis = Long.parseLong(time);
		} catch (NumberFormatException e) {
			return time;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(millis));
		return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-"
				+ twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " " + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
				+ twoDigits(c.get(Calendar.MINUTE));
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Letters, digits, underscore and Chinese characters are allowed; anything else is special.
	 */
	public static boolean hasSpecialChars(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_' || c >= 0x4E00
					&& c <= 0x9FA5)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Length with each Chinese character counted as two.
	 */
	public static int charCount(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			count += text.charAt(i) > 0xFF ? 2 : 1;
		}
		return count;
	}

	/**
	 * Splits http://host/path into the host and the path.
	 */
	public static String[] parseImageUrl(String url) {
		if (url == null || !url.startsWith("http://")) {
			return null;
		}
		int slash = url.indexOf('/', 7);
		if (slash == -1) {
			return new String[] { url.substring(7), "/" };
		}
		return new String[] { url.substring(7, slash), url.substring(slash) };
	}

	public static void openUrl(MIDlet midlet, String url) {
		try {
			midlet.platformRequest(url);
		} catch (Exception e) {
			log("platformRequest " + url + ": " + e);
		}
	}

	/**
	 * The unread message ids kept in RMS, each mapped to its record id.
	 */
	public static Hashtable readIndex() {
		Hashtable index = new Hashtable();
		try {
			RecordStore store = RecordStore.openRecordStore(indexStore, true);
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				index.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
			}
			records.destroy();
			store.closeRecordStore();
		} catch (Exception e) {
			log("readIndex: " + e);
		}
		return index;
	}

	public static void writeId(String id) {
		if (readIndex().containsKey(id)) {
			return;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(indexStore, true);
			byte[] data = id.getBytes("UTF-8");
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			log("writeId: " + e);
		}
	}

	public static void removeFromIndex(Integer recordId) {
		int id = recordId.intValue();
		try {
			RecordStore store = RecordStore.openRecordStore(indexStore, true);
			store.deleteRecord(id);
			store.closeRecordStore();
		} catch (Exception e) {
			log("deleteIndex: " + e);
		}
	}

	public static void log(String text) {
		System.out.println(text);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
