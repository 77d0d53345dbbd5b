package unnamed;

import engine.base.GameScreen;

/**
 * Writing a text (scenes 9, 17 and 42): the text box, typed in EditScreen's text box, and 发送,
 * which sends it as a message to the chosen friend (9), a reply to the chosen message (17) or a
 * comment on the game (42), then returns to returnState.
 */
public final class ComposeScreen extends BasePage {
	public static int scene;
	public static int titleIndex;
	public static int returnState;
	public TextBoxItem input;
	private ItemList form;
	/**
	 * Only indices 4 to 6 have titles: 写评论, 发消息, 回复.
	 */
	private static String[] titles = { "", "", "", "", "写评论", "发消息", "回复" };

	public ComposeScreen() {
		this.addLabel(titles[titleIndex], 25, this.top, 6);
		this.form = this.createList(this.top + 30);
		this.form.highlightSelected = false;
		this.form.itemGap = 6;
		this.input = new TextBoxItem(this.width - 10, 100);
		this.input.x = 5;
		this.form.appendItem(this.input);
		// Cleared on every build, so no text carries over from an earlier compose.
		this.input.setText("");
		Button send = new Button("发送", Theme.normalFont);
		this.form.appendItem(send);
		this.form.centerItem(send);
		this.addComponent(this.form);
		this.form.selectFirstItem();
	}

	public final void update() {
		super.update();
		if (GameScreen.pressAction == 98) {
			// Overrides the scene 0 that super.update set, so back leads to the calling screen.
			GameMain.instance.nextState = returnState;
		}
		this.form.update();
	}

	public final void handleInput(Object source, int index) {
		// Item 0 is the text box, which opens text entry. Any other item is 发送.
		if (index == 0) {
			EditScreen.pendingText = this.input.text;
			// Input mode by scene: 9 gives 11, 17 gives 13, anything else (42) gives 14.
			GameMain.getInputHandler().setMode((byte) (scene == 9 ? 11 : scene == 17 ? 13 : 14));
			return;
		}
		// A null text is sent as an empty string.
		String text = this.input.text == null ? "" : this.input.text;
		if (scene == 42) {
			GameMain.sendComment(text);
		} else if (scene == 17) {
			GameMain.sendMessageTo(MessageScreen.selectedMessage.fromId, text);
		} else {
			GameMain.sendMessageTo(FriendsScreen.selectedFriend.uid, text);
		}
		GameMain.instance.nextState = returnState;
	}
}
