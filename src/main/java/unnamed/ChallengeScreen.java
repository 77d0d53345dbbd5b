/*
 * Builds the challenges page from two parts: a header with the nickname, an edit link, the
 * win/loss record and a score field, and a list below with one row per challenge, a pager and a
 * closing 挑战记录 line. update moves focus between header and list and hands FIRE in the header to
 * the input handler. handleInput, fed by the list, uploads the score against a challenge, deletes
 * it, pages, or opens the history. pageNo is static and is overwritten with GameMain.currentPage
 * on each load.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * The challenges page (scene 3): the header with the nickname and (修改) and the user's record,
 * then the challenges, each with 应战 (upload the score typed in inputField) and 删除. Up from the
 * first row focuses the header; FIRE there edits the nickname, or, on 成绩, the score.
 */
public class ChallengeScreen extends BasePage {
	public ListComponent header;
	public ItemList list;
	public LabelValueItem inputField;
	private static int pageNo = 1;
	private static int pageSize = 10;
	private Vector challengers;
	private int listTop;

	public ChallengeScreen() {
		this.header = new ShadedHeader(this.top, this.width);
		this.header.setIcon(GraphicsUtil.loadImage(GameMain.iconPath));
		this.addComponent(this.header);
		this.buildHeader();
		this.listTop = this.top + this.header.h;
		this.addLabel("挑战", 25, this.listTop, 6);
		this.listTop += 25;
		this.loadList();
	}

	/**
	 * The header: nickname, (修改), the record and the score field.
	 */
	public final void buildHeader() {
		// record is read as three entries, shown as wins, losses and win rate.
		String[] record = GameMain.getUserChallenger();
		TextArea area = new TextArea();
		area.font = Theme.normalFont;
		area.clipContent = false;
		area.setWidth(this.width - 40);
		area.addColoredText(GameMain.loginInfo.name, 4158986);
		Drawable edit = new Drawable(4158986, "(修改)", area.font);
		area.placeInline(edit);
		area.addColoredText("胜:" + record[0] + " 负:" + record[1] + " 胜率:" + record[2], 0);
		// The field is created once, so a typed score survives buildHeader being called again
		// after an upload.
		if (this.inputField == null) {
			this.inputField = new LabelValueItem("成绩", area.font, this.width - 50);
			this.inputField.text = String.valueOf(GameMain.loginInfo.score);
		}
		area.appendItem(this.inputField);
		// Selectable index 0 is the edit link and 1 the score field; update's FIRE picks input
		// mode 1 or 2 from this order.
		area.selectableItems.addElement(edit);
		area.selectableItems.addElement(this.inputField);
		area.enabled = false;
		area.selectIndex(0);
		this.header.layoutIn(area);
	}

	private void loadList() {
		this.challengers = GameMain.getChallengerList(pageNo, pageSize);
		int pageCount = GameMain.pageCount;
		pageNo = GameMain.currentPage;
		this.list = this.createList(this.listTop);
		for (int i = 0; i < this.challengers.size(); i++) {
			Challenger c = (Challenger) this.challengers.elementAt(i);
			this.addRow(this.list, new String[] { c.content }, new String[] { "应战", "删除" });
		}
		this.endList(this.list, this.challengers.size(), pageCount, pageNo);
		// This line is appended last, after the pager, and handleInput takes the last index as the
		// history link.
		this.list.addColoredText("  挑战记录", 4158986).h += 8;
		this.addComponent(this.list);
		this.list.selectFirstItem();
	}

	final void reload() {
		this.components.removeElement(this.list);
		this.loadList();
	}

	public void update() {
		super.update();
		if (this.header.layout.enabled) {
			if (GameScreen.pressAction == Canvas.DOWN) {
				this.header.layout.enabled = false;
				this.list.enabled = true;
				this.list.selectFirstItem();
			} else if (GameScreen.pressAction == Canvas.FIRE) {
				GameMain.getInputHandler().setMode(this.header.layout.selected == 0 ? (byte) 1 : (byte) 2);
			} else {
				this.header.layout.update();
			}
		} else if (this.list.selected <= 0 && GameScreen.pressAction == Canvas.UP) {
			this.list.enabled = false;
			this.list.selectIndex(-1);
			this.header.layout.enabled = true;
		} else {
			this.list.update();
		}
	}

	public void handleInput(Object source, int index) {
		if (source != this.list) {
			return;
		}
		if (index == this.list.items.size() - 1) {
			GameMain.instance.nextState = 54;
			return;
		}
		int direction = pagerDirection(this.list);
		if (direction != 0) {
			pageNo += direction;
			this.reload();
			return;
		}
		// Challenge rows come first in the list, so the row index is also the index into
		// challengers.
		Challenger c = (Challenger) this.challengers.elementAt(index);
		if (((ListComponent) this.list.getSelectedItem()).layout.selected == 0) {
			// A blank or non-numeric score falls back to 0 through the caught
			// NumberFormatException.
			int score = 0;
			try {
				score = Integer.parseInt(this.inputField.text.trim());
			} catch (NumberFormatException e) {
			}
			if (GameMain.uploadChallengerResult(c.challengerId, score)) {
				// The header is rebuilt so the record is fetched again, then the list is reloaded.
				this.buildHeader();
				this.reload();
				GameMain.showMessage("成绩已上传");
			} else {
				GameMain.showMessage("上传失败");
			}
		} else if (GameMain.deleteChallenger(c.challengerId)) {
			this.reload();
		}
	}
}
