package unnamed;

import engine.base.GameScreen;

public final class TalkScreen extends BasePage {
    public TalkScreen() {
        int y = top;
        String title;

        // Mode 0 uses the comment's writer name and falls back to the logged-in one. Mode 1 uses a
        // fixed label. Any other mode gets no name.
        if (mode == 0) {
            title = comment.name == null ? GameMain.loginInfo.name : comment.name;
        } else if (mode == 1) {
            title = "我";
        } else {
            title = "";
        }

        title = title + "说:";
        addLabel(title, 25, y, 10);
        // Text wraps at ten-elevenths of the width, for example 220 for a width of 242.
        messageBox = TextArea.createWrapped(comment.content, (width * 10) / 11, 0);
        messageBox.font = Theme.smallFont;
        messageBox.setBounds(left, top + 25, width, height);
        addComponent(messageBox);
        messageBox.enabled = true;
        messageBox.selected = 0;


    }

    public final void update() {
        super.update();

        // 98 is the right soft key and 99 the left.
        if (GameScreen.pressAction == 98) {
            GameMain.instance.nextState = 4;
        } else if (GameScreen.pressAction == 99) {
            GameMain.resumeDisplay();
        }
    }

    public static Comment comment;
    public static int mode;
    private TextArea messageBox;
}
