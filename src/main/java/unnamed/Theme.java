/*
 * Holds the fonts and colour tables used by the community pages; listFont, textFont and bodyFont
 * are the same Font objects as normalFont or smallFont.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Fonts and colours shared by the community pages.
 */
public final class Theme {
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font listFont = normalFont;
	public static Font textFont = smallFont;
	public static Font bodyFont = smallFont;
	/**
	 * 4158986 is 0x3F760A, the soft key bar colour.
	 */
	public static int[] highlights = { 4158986, 0xececec };
	public static int[] textColors = { 0, 4158986, 0xFFFFFF };
}
