/*
 * Holds a train as grid positions per segment, each with a direction, and draws it tile by tile
 * from a sprite sheet, with segment 0 as the head. It also provides a static merge sort for Object
 * arrays ordered by a ValueComparator.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TrainAnimation {

	int speed;
	int segmentCount;
	int[][] segments;
	int[] directions;
	int[] nextDirections;
	private Image trainImage;
	
	public TrainAnimation(int length, int x, int y) {
		segments = new int[100][2];
		directions = new int[100];
		nextDirections = new int [100];
		segmentCount = 5;
		speed = 2;
		
		for (int i = 0; i < segmentCount; i++) {
			// The starting train has five segments at y 160 and x 160, 144, 128, 112 and 96, all
			// with direction 3.
			segments[i][0] = 160 - (i << 4);
			segments[i][1] = 160;
			directions[i] = 3;
			nextDirections[i] = 3;
		}
		
		try {
			if (this.trainImage != null) {
				return;
			}
			this.trainImage = Image.createImage("/huoche1.png");
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void paint(final Graphics graphics) {
		// Head from segment 0, body from 1 to segmentCount - 2, tail from the last used segment.
		for (int i = 1; i < segmentCount - 1; i++) {
			// The source column is direction * 16, and source rows 0, 16 and 32 select the head,
			// body and tail tiles.
			drawFrame(graphics, this.trainImage, segments[0][0], segments[0][1],
					directions[0] << 4, 0, 16, 16);
			drawFrame(graphics, this.trainImage, segments[i][0], segments[i][1],
					directions[i] << 4, 16, 16, 16);
			drawFrame(graphics, this.trainImage, segments[segmentCount - 1][0],
					segments[segmentCount - 1][1], directions[segmentCount - 1] << 4, 32, 16, 16);
		}
	}

	// draws one 16x16 tile of the sprite sheet at (dx, dy)
	private static void drawFrame(Graphics g, Image img, int dx, int dy,
			int sx, int sy, int width, int height) {
		g.setClip(dx, dy, 16, 16);
		// Clipping to the 16x16 target while shifting the whole sheet by sx, sy leaves only that
		// tile visible.
		g.drawImage(img, dx - sx, dy - sy, 0);
		g.setClip(0, 0, 500, 500);
	}

	private TrainAnimation() {
	}

	public static void sort(Object[] array, ValueComparator c) {
		sort(array, 0, array.length, c, new Object[array.length]);
	}

	// merge sort of array[start..end) using tmp as scratch space
	private static void sort(Object[] array, int start, int end,
			ValueComparator c, Object[] tmp) {
		int len = end - start;
		if (len <= 1) {
			return;
		}
		int mid = start + len / 2;
		sort(array, start, mid, c, tmp);
		sort(array, mid, end, c, tmp);
		// When the last item of the left half does not exceed the first of the right, the halves
		// are already in order and no merge is needed.
		if (c.compare(array[mid - 1], array[mid]) <= 0) {
			return;
		}
		int i = start, j = mid, k = 0;
		while (i < mid && j < end) {
			// Ties take from the left half, which keeps the sort stable.
			tmp[k++] = c.compare(array[i], array[j]) <= 0 ? array[i++]
					: array[j++];
		}
		// Whatever remains of either half is copied after the merged run; one of these two copies
		// always has length 0.
		System.arraycopy(array, i, tmp, k, mid - i);
		System.arraycopy(array, j, tmp, k, end - j);
		System.arraycopy(tmp, 0, array, start, len);
	}

}
