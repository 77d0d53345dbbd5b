/*
 * Keeps the score in static fields and draws it. Each addScore call adds level + 10. Once the call
 * count passes (level / 5 + 1) * 5, the count resets, the result flag is raised and the score is
 * added to totalScore.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScoreCounter {
	public static int score;
	public static int totalScore = 0;
	private int eatenCount;

	/**
	 * 构造方法
	 */
	public ScoreCounter() {
		score = 0;
	}

	/**
	 * 画分数
	 *
	 * @param g
	 *            Graphics图形上下文对像
	 */
	public static void drawScore(Graphics g) {
		g.setColor(0xffff00);
		g.drawImage(GameCanvas.scoreImage, 160, 5, 0);
		// Digit width is a tenth of the number image's width.
		GameCanvas.drawNumber(GameCanvas.numberImage, score, 200, 6,
				GameCanvas.numberImage.getWidth() / 10, GameCanvas.numberImage
						.getHeight(), 0);
	}

	/**
	 * 加分
	 */
	public final void addScore(int type) {
		eatenCount = eatenCount + 1;
		score += (GameCanvas.level + 10);

		// At level 7 each call adds 17 and the limit is 10, so the 11th call triggers this.
		if (eatenCount > ((GameCanvas.level / 5 + 1) * 5)) {
			eatenCount = 0;
			GameCanvas.showResult = true;
			totalScore += score;
		}
		System.out.println("JF f =" + score);
	}
}
