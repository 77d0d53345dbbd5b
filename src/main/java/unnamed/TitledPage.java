/*
 * Page that paints its background and the current label. Action 98 resumes the display instead of
 * updating.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameScreen;

class TitledPage extends BasePage {
    public final void paint(Graphics g) {
        this.drawBackground(g);
        g.setColor(0xFFFFFF);
        // Anchor 24 is RIGHT | TOP. The y centers the text in a 25-pixel bottom strip, so a font
        // height of 15 gives screenHeight - 20.
        g.drawString(this.labels[this.labelIndex], this.screenWidth - 9, this.screenHeight - 25 + (25 - g.getFont().getHeight() >> 1), 24);
    }

    public final void update() {
        if (GameScreen.pressAction == 98) {
            GameMain.resumeDisplay();
        } else {
            super.update();
        }
    }
}
