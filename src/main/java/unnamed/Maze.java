/*
 * Paints a scrolling two-layer tile map through a wrap-around back buffer. loadTiles reads the map
 * from a resource, and the constructor sizes the buffer and loads one tile sheet chosen by
 * GameCanvas.level. Each paint redraws into the buffer only the columns and rows that came into
 * view since the previous call, then copies the visible window out in one to four pieces where it
 * wraps. The map, buffer and tile size are static and shared by all instances, and offset_x and
 * offset_y carry a tile's source position from paintTiles into transform. loadTiles has to run
 * before paint or getTile, because map_w stays null until it does.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Maze {
    private static boolean animated = false;
    /**
     * Source position of the current tile in the sheet; transform rewrites it for flipped drawing.
     */
    private static int offset_x;
    private static int offset_y;
    /**
     * Sheet number per level, indexed by GameCanvas.level, so levels 0 to 15 are covered.
     */
    private int[] backgroundNumbers = {
            1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3
    };
    /**
     * The first paint fills the whole window; later ones only add the new strips.
     */
    private boolean firstDraw = true;
    /**
     * Buffer size in pixels; map cell positions wrap modulo these.
     */
    private static int bufferW;
    private static int bufferH;
    /**
     * Tile size, replaced by loadTiles with the size read from the map file.
     */
    private static int tileW = 16;
    private static int tileH = 16;
    /**
     * Inclusive column and row range already painted into the buffer.
     */
    private int lastCol;
    private int lastEndCol;
    private int lastRow;
    private int lastEndRow;
    private static Image bufferImage;
    private int viewW = 240;
    private int viewH = 320;
    private static Graphics bufferGraphics;
    private static DirectGraphics directGraphics;
    /**
     * One map whose array holds two layers back to back, each with two bytes per cell.
     */
    private static byte[][] tileData = new byte[1][];
    private static int[] map_w;
    private static int[] map_h;
    private static int[] tileStride;
    /**
     * Tiles per row of each sheet, used to turn a tile number into a source position.
     */
    private static int[] imageColumns = new int[2];
    private static Image[] tileImages;

    public Maze() {
        // Two tiles wider than the view, rounded down to a multiple of the tile width: with the
        // defaults, (240 + 32) & ~15 = 272, and the height is (320 - 16 + 32) & ~15 = 336.
        bufferW = viewW + (tileW << 1) & ~(tileW - 1);
        bufferH = viewH - 16 + (tileH << 1) & ~(tileH - 1);
        bufferImage = Image.createImage(bufferW, bufferH);
        bufferGraphics = bufferImage.getGraphics();
        directGraphics = DirectUtils.getDirectGraphics(bufferGraphics);
        tileImages = new Image[2];
        try {
            if (tileImages[0] == null) {
                tileImages[0] = Image.createImage("/beijing0" + backgroundNumbers[GameCanvas.level] + ".png");
                // Both layers draw from the same sheet.
                tileImages[1] = tileImages[0];
            }
        } catch (Exception ee) {
        }
        // For example, a 256-pixel-wide sheet with 16-pixel tiles holds 16 tiles per row.
        imageColumns[0] = tileImages[0].getWidth() / tileW;
        imageColumns[1] = tileImages[1].getWidth() / tileW;

    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        Graphics buffer = bufferGraphics;
        // endCol is inclusive, so with the defaults 16 columns are painted, covering a partly
        // shown tile at the right: offsetX 40 gives columns 2 to 17.
        int startCol = offsetX / tileW;
        int endCol = startCol + viewW / tileW;
        int startRow = offsetY / tileH;
        int endRow = startRow + viewH / tileH;
        if (this.firstDraw) {
            this.firstDraw = false;
            paintTiles(buffer, startCol, startRow, endCol, endRow);
            this.lastCol = startCol;
            this.lastEndCol = endCol;
            this.lastRow = startRow;
            this.lastEndRow = endRow;
        }
        // On a horizontal scroll only the uncovered columns are painted, over the current row
        // range: moving from column 2 to 3 paints column 18, and moving to 1 paints column 1.
        if (this.lastCol != startCol) {
            int newStart,
                    newEnd;
            if (this.lastCol < startCol) {

                newStart = this.lastEndCol + 1;
                newEnd = endCol;
            } else {
                newStart = startCol;
                newEnd = this.lastCol - 1;
            }
            paintTiles(buffer, newStart, startRow, newEnd, endRow);
            this.lastCol = startCol;
            this.lastEndCol = endCol;
        }
        // The vertical strip uses the new column range, so after a diagonal move the corner tiles
        // are covered too.
        if (this.lastRow != startRow) {
            int newStart;
            int newEnd;
            if (this.lastRow < startRow) {

                newStart = this.lastEndRow + 1;
                newEnd = endRow;
            } else {

                newStart = startRow;
                newEnd = this.lastRow - 1;
            }
            paintTiles(buffer, startCol, newStart, endCol, newEnd);
            this.lastRow = startRow;
            this.lastEndRow = endRow;
        }
        // Buffer coordinates of the view's corners; when the far value is below the near one, the
        // view wraps past the buffer edge on that axis.
        int clipX0 = offsetX % bufferW;
        int clipY0 = offsetY % bufferH;
        int clipX1 = (offsetX + viewW) % bufferW;
        int clipY1 = (offsetY + viewH) % bufferH;
        if (clipX1 > clipX0) {
            if (clipY1 > clipY0) {
                drawClip(g, clipX0, clipY0, viewW, viewH, 0, 0);
            } else {
                drawClip(g, clipX0, clipY0, viewW, viewH - clipY1, 0, 0);
                drawClip(g, clipX0, 0, viewW, clipY1, 0, viewH - clipY1);
            }
        } else if (clipY1 > clipY0) {
            // Horizontal wrap only. Example: offsetX 40 with bufferW 272 gives 40 and 8, so buffer
            // x 40 to 272 (232 pixels) goes to screen x 0 and buffer x 0 to 8 goes to screen x
            // 232.
            drawClip(g, clipX0, clipY0, viewW - clipX1, viewH, 0, 0);
            drawClip(g, 0, clipY0, clipX1, viewH, viewW - clipX1, 0);
        } else {
            // blit the quadrants individually
            drawClip(g, clipX0, clipY0, viewW - clipX1, viewH - clipY1, 0, 0);
            drawClip(g, clipX0, 0, viewW - clipX1, clipY1, 0, viewH - clipY1);
            drawClip(g, 0, clipY0, clipX1, viewH - clipY1, viewW - clipX1, 0);
            drawClip(g, 0, 0, clipX1, clipY1, viewW - clipX1, viewH - clipY1);
        }
    }

    /**
     * Clips to the destination rectangle and draws the whole buffer shifted so that buffer point
     * (x, y) lands at (dx, dy); anchor 20 is TOP | LEFT.
     */
    private static void drawClip(Graphics g, int x, int y, int w, int h, int dx, int dy) {
        g.setClip(dx, dy, w, h);
        g.clipRect(dx, dy, w, h);
        g.drawImage(bufferImage, dx - x, dy - y, 20);
    }

    /**
     * Walks the inclusive cell range and places map column x at x * tileW modulo bufferW, and rows
     * likewise, stepping and wrapping instead of taking the modulo for each cell.
     */
    private static void paintTiles(Graphics g, int startCol, int startRow, int endCol, int endRow) {
        int y;
        // Example: row 25 with 16-pixel tiles and bufferH 336 starts at 400 % 336 = 64.
        int tileY = startRow * tileH % bufferH;

        for (y = startRow; y <= endRow; ++y) {
            int tileX = startCol * tileW % bufferW;
            for (int x = startCol; x <= endCol; ++x) {
                // Index of the cell's first byte in a layer: for map width 20, cell (3, 2) gives
                // (2 * 20 + 3) << 1 = 86. Cells outside the map get -1 and nothing is drawn into
                // them.
                int tileIndex = x >= 0 && x < map_w[0] && y >= 0 && y < map_h[0] ? y * map_w[0] + x << 1 : -1;
                // The clip limits each whole-sheet draw to this one cell.
                g.setClip(tileX, tileY, tileW, tileH);
                if (tileIndex != -1) {
                    // Layer 0 is drawn first and layer 1 over it.
                    for (int layer = 0; layer <= 1; layer++) {
                        int mapRefIndex = 0;
                        // layer 0 is read one stride further into the map data
                        if (layer < 1) {
                            mapRefIndex = tileStride[0];
                        }
                        byte tile;
                        // A first byte of -1 marks an empty cell in that layer.
                        if ((tile = tileData[0][tileIndex + mapRefIndex]) != -1) {

                            int tileImagesCols = layer == 1 ? imageColumns[0] : imageColumns[1];
                            // The second byte gives the low eight bits and bit 0 of the first byte
                            // the ninth, so numbers run 0 to 511: bytes 0x01 and 0x05 give 261,
                            // which with 16 tiles per row is row 16, column 5, source (80, 256).
                            int tileNumber =
                                    (tileData[0][tileIndex + mapRefIndex + 1] & 255)
                                            + ((tile & 1) << 8);
                            int tileSourceY = tileNumber / tileImagesCols * tileH;
                            offset_x = tileNumber % tileImagesCols * tileW;
                            offset_y = tileSourceY;

                            if (layer > 0) {
                                if ((tile & 192) == 0)  // no transform
                                {
                                    // The whole sheet is drawn shifted so the chosen tile lands on
                                    // the clipped cell.
                                    g.drawImage(tileImages[0], tileX - offset_x, tileY - offset_y, 20);

                                } else {
                                    // Bits 64 and 128 of the first byte select a flip; transform
                                    // is called after the offsets are set because it rewrites them
                                    // for the flipped sheet.
                                    int transform =
                                            transform(
                                                    tile,
                                                    tileImages[0].getWidth(),
                                                    tileImages[0].getHeight());
                                    g.drawRegion(
                                            tileImages[0],
                                            0,
                                            0,
                                            tileImages[0].getWidth(),
                                            tileImages[0].getHeight(),
                                            transform,
                                            tileX - offset_x,
                                            tileY - offset_y,
                                            20);

                                }
                            } else {
                                if ((tile & 192) == 0)  // no transform
                                {
                                    g.drawImage(tileImages[1], tileX - offset_x, tileY - offset_y, 20);
                                } else {
                                    int transform =
                                            transform(
                                                    tile,
                                                    tileImages[1].getWidth(),
                                                    tileImages[1].getHeight());
                                    g.drawRegion(
                                            tileImages[1],
                                            0,
                                            0,
                                            tileImages[1].getWidth(),
                                            tileImages[1].getHeight(),
                                            transform,
                                            tileX - offset_x,
                                            tileY - offset_y,
                                            20);
                                }
                            }
                        } /* end if tile not empty */
                    }
                }
                tileX += tileW;
                if (tileX >= bufferW)
                    tileX -= bufferW;
            }
            tileY += tileH;
            if (tileY >= bufferH) {
                tileY -= bufferH;
            }
        }
    }

    /**
     * flip and rotations methods for images
     *
     * @param tile
     * @param imageWidth
     * @param imageHeight
     * @return
     */
    private static int transform(int tile, int imageWidth, int imageHeight) {
        int transform;
        // Each offset is remapped only on the axes the transform flips: in a 256-pixel sheet, a
        // tile at x 80 mirrored lands at 256 - 80 - 16 = 160.
        if ((tile & 64) != 0) {
            if ((tile & 128) != 0) {
                // 180 degree rotation
                transform = Sprite.TRANS_ROT180;
                offset_x = imageWidth - offset_x - tileW;
                offset_y = imageHeight - offset_y - tileH;
            } else {
                // horizontal flip
                transform = Sprite.TRANS_MIRROR;
                offset_x = imageWidth - offset_x - tileW;
            }
        } else if ((tile & 128) != 0) {
            // vertical flip
            transform = Sprite.TRANS_MIRROR_ROT180;
            offset_y = imageHeight - offset_y - tileH;
        } else {
            // no transform
            transform = Sprite.TRANS_NONE;
        }
        return transform;
    }

    public static byte getTile(int x, int y) {
        // Cells left of, right of or below the map, and any row above it, count as 1.
        if (x >= 0 && x < map_w[0] && y < map_h[0]) {
            if (y < 0) return 1;
            byte code;
            // The class is bits 1 to 5 of the cell's first layer-1 byte, 0 to 31; 2 is reported as
            // 1 and 1 as 3. Example: byte 0x04 gives (4 & 0x3e) >> 1 = 2, so 1 is returned.
            if ((code = (byte) ((tileData[0][(y * map_w[0] + x) << 1] & 0x3e) >> 1)) == 2) {
                return 1;
            }
            if (code == 1) {
                return 3;
            }
            return code;
        }
        return 1;
    }

    /**
     * Reads four big-endian 16-bit values (map width, height, tile width, tile height), then both
     * layers, and returns the bytes consumed, or -1 on any exception, including a missing
     * resource, for which getResourceAsStream returns null. Example: a 20 by 15 map holds 600
     * bytes per layer and returns 8 + 1200 = 1208.
     */
    public final int loadTiles(String filename) {
        int size = 0;
        try {
            InputStream in = getClass().getResourceAsStream(filename);
            tileData = new byte[1][];
            map_w = new int[1];
            map_h = new int[1];
            tileStride = new int[1];
            for (int i = 0; i < 1; ++i) {

                map_w[0] = readShort(in);
                map_h[0] = readShort(in);
                // This replaces the static tile size, while the buffer keeps the size computed in
                // the constructor.
                tileW = readShort(in);
                tileH = readShort(in);
                int layerSize = map_h[0] * map_w[0] << 1;
                int total = layerSize << 1;
                tileStride[0] = layerSize;
                tileData[0] = new byte[total];
                size = 8 + readAllBytes(in, tileData[0], 0, total);
            }
            in.close();
            return size;
        } catch (Exception ioe) {
            return -1;
        }
    }


    private static int readShort(InputStream in) throws IOException {
        // At end of stream read returns -1, which masks to 255.
        int hi = in.read() & 255;
        int lo = in.read() & 255;
        return hi << 8 | lo;
    }

    /**
     * Fills from index 0 and reports length unless an exception is thrown; reads past the end
     * store -1.
     */
    private static int readAllBytes(InputStream in, byte[] b, int off, int length) {
        try {
            for (int i = 0; i < length; ++i) {
                b[i] = (byte) in.read();
            }
            return length;

        } catch (Exception ex) {
            return -1;

        }
    }
}
