/*
 * Runs a player search. The form list holds nickname and phone fields and a search button: FIRE on
 * a field opens input mode 3 or 6, and FIRE on the button fetches up to ten players and leaves
 * rebuilding the results to a ResultListReloadThread behind the loading indicator. DOWN from the
 * button moves focus to the results, and FIRE on a result row opens message writing (scene 9) to
 * that player, which returns to scene 7.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * The player search (scene 7): a nickname field, a phone field and 查找; the players found are
 * listed below, and FIRE on one writes that player a message.
 */
public final class FormScreen extends ListScreen {
	public LabelValueItem nameField;
	public LabelValueItem telField;
	private ItemList form;
	private Vector players = new Vector();

	public FormScreen() {
		this.addLabel("查找好友", 25, this.top, 6);
		this.form = new ItemList();
		this.form.setBounds(5, this.top + 30, this.width - 10, 75);
		this.form.highlightSelected = false;
		this.form.wrapAround = false;
		this.form.itemGap = 4;
		this.form.listener = this;
		this.nameField = new LabelValueItem("昵称", Theme.normalFont, this.width - 20);
		this.telField = new LabelValueItem("手机", Theme.normalFont, this.width - 20);
		this.form.appendItem(this.nameField);
		this.form.appendItem(this.telField);
		Button search = new Button("查找", Theme.normalFont);
		this.form.appendItem(search);
		this.form.centerItem(search);
		this.addComponent(this.form);
		this.form.selectFirstItem();
		// Starts as an empty list, so update can test resultList before any search has run.
		this.resultList = this.createList(this.top + 110);
		this.addComponent(this.resultList);
		this.resultList.enabled = false;
	}

	protected final ItemList buildResultList() {
		ItemList list = this.createList(this.top + 110);
		list.autoClose = true;
		for (int i = 0; i < this.players.size(); i++) {
			Friend f = (Friend) this.players.elementAt(i);
			this.addRow(list, new String[] { f.name, "积分:" + f.score }, new String[] { "发消息" });
		}
		if (this.players.size() == 0) {
			list.appendItem(GraphicsUtil.createEmptyNotice(list.width, (byte) (screenWidth / 40)));
		}
		return list;
	}

	public final void update() {
		super.update();
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = 5;
		}
		if (this.resultList.enabled) {
			this.resultList.update();
			// When resultList's own update turned it off, focus goes back to the form.
			if (!this.resultList.enabled) {
				this.form.enabled = true;
			}
		} else if (this.form.selected == 2 && GameScreen.pressAction == Canvas.DOWN && this.resultList.items.size() > 0) {
			this.form.enabled = false;
			this.resultList.enabled = true;
			this.resultList.selectFirstItem();
		} else {
			this.form.update();
		}
	}

	public final void handleInput(Object source, int index) {
		if (source == this.form) {
			if (index == 0) {
				GameMain.getInputHandler().setMode((byte) 3);
			} else if (index == 1) {
				GameMain.getInputHandler().setMode((byte) 6);
			} else {
				// The search runs on this thread before the loading indicator shows; only
				// rebuilding the list is left to the thread.
				this.players = GameMain.findPlayers(this.nameField.text, this.telField.text, 1, 10);
				this.form.enabled = false;
				GameMain.showLoading();
				new ResultListReloadThread(this).start();
			}
		} else if (this.resultList.getSelectedItem() instanceof ListComponent) {
			FriendsScreen.selectedFriend = (Friend) this.players.elementAt(index);
			ComposeScreen.returnState = 7;
			GameMain.instance.nextState = 9;
		}
	}
}
