package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Header list painted over a light grey background fill.
 */
final class UserHeader extends ListComponent {
	UserHeader(int top, int width) {
		super(top, width);
	}

	public final void paint(Graphics g) {
		paintBackground(g, 0xececec);
		super.paint(g);
	}

	public Friend user;

	/**
	 * Lays the user's nickname and the (修改) link in again, after a change of name.
	 */
	public final void reset() {
		// A new area is built on each call, so nothing of the old name's layout is reused.
		TextArea area = new TextArea();
		area.font = Theme.normalFont;
		// Laid out at the header's width so wrapping matches the header.
		area.setWidth(this.width);
		Drawable name = area.addColoredText(this.user.name, 4158986);
		Drawable edit = new Drawable(4158986, "(修改)", area.font);
		area.placeInline(edit);
		area.addColoredText("积分:" + this.user.score, 0);
		// The (修改) link is put into selectableItems here; index 0 below refers to this list.
		area.selectableItems.addElement(edit);
		area.enabled = false;
		area.selectIndex(0);
		this.layoutIn(area);
	}
}
