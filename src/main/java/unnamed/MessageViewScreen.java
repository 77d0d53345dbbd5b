package unnamed;

import engine.base.GameScreen;

/**
 * Reading one message (scene 16), with 回复 and 返回 to returnState.
 */
public final class MessageViewScreen extends BasePage {
	public static Message message;
	public static int returnState;
	private ItemList list;

	public MessageViewScreen() {
		this.addLabel(message.from + " 说:", 25, this.top, 6);
		this.list = this.createList(this.top + 25);
		String[] lines = GraphicsUtil.wrapText(message.content, Theme.normalFont, this.width - 20);
		String[] rows = new String[lines.length + 1];
		rows[0] = "时间:" + GraphicsUtil.formatTime(message.dateline);
		System.arraycopy(lines, 0, rows, 1, lines.length);
		this.addRow(this.list, rows, new String[] { "回复", "返回" });
		this.addComponent(this.list);
		this.list.selectFirstItem();
	}

	public final void update() {
		super.update();
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = returnState;
		}
		this.list.update();
	}

	public final void handleInput(Object source, int index) {
		if (((ListComponent) this.list.getSelectedItem()).layout.selected == 0) {
			ComposeScreen.returnState = returnState;
			GameMain.instance.nextState = 17;
		} else {
			GameMain.instance.nextState = returnState;
		}
	}
}
