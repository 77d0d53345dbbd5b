/*
 * Picks a random position on a 16-pixel grid inside fixed margins, rejecting maze tiles equal to 3
 * and cells under the train's segments from index 1 on. The result is stored in x and y, and the
 * constructor picks one immediately.
 */
package unnamed;

import java.util.Random;

public final class PositionPicker {
	private Random random;
	int x;
	int y;
	
	public PositionPicker(final GameCanvas gameCanvas, final TrainAnimation trainAnimation) {
		this.random = new Random();
		this.pickPosition(gameCanvas, trainAnimation);
	}
	
	public final void pickPosition(final GameCanvas gameCanvas, final TrainAnimation trainAnimation) {
		// pick again while the position lies on a train car
		while (true) {
			// Abs of the remainder gives 0 to 199; dividing by 16 and shifting left by 4 snaps
			// that down to a multiple of 16, so 183 becomes 176.
			this.x = Math.abs(this.random.nextInt() % 200) / 16;
			this.y = Math.abs(this.random.nextInt() % 300) / 16;
			this.x = this.x << 4;
			this.y = this.y << 4;
			if (GameCanvas.showResult) {
				this.x = 999;
				this.y = 999;
			}
			if (this.x != 999 && (Maze.getTile(this.x / 16, this.y / 16) == 3 || this.x <= 16 || this.y <= 48 || this.y >= 288 || this.x >= 224)) {
				this.pickPosition(gameCanvas, trainAnimation);
			}
			boolean onTrain = false;
			for (int i = 1; i < trainAnimation.segmentCount; ++i) {
				if (trainAnimation.segments[i][0] == this.x && trainAnimation.segments[i][1] == this.y) {
					onTrain = true;
					break;
				}
			}
			if (!onTrain) {
				return;
			}
		}
	}
}
