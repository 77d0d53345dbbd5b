/*
 * Runs a full-screen worm game on a MIDP canvas as one state machine. screenState picks what paint
 * draws. Each paint also reads the last key stored by keyPressed and moves to the next screen
 * through setScreen, which first loads that screen's images. The constructor starts a thread that
 * moves the worm every 65 ms while the state is 11 and asks for a repaint on every pass, so menus,
 * prompts and frame timers all advance at that rate. Level progress and total score are kept in
 * the record store "ARPG1", background music plays through one shared Player, and network prompts
 * hand off to GameLauncher.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Screen shown by paint and updated by run. It is normally changed through setScreen, which
     * also sets previousState and loads images, but a few paths assign it directly and skip both.
     */
    private int screenState;
    /**
     * Made anew from "/p<level>.bin" each time state 10 runs. run asks Maze.getTile for the head's
     * cell, and tile value 3 counts as a wall hit.
     */
    private static Maze maze;
    /**
     * Score for the current level. run adds 10 for each item the head reaches.
     */
    ScoreCounter hud;
    /**
     * Position of the item to collect. run compares its x and y with the worm head, and while
     * either equals 999 the worm does not move.
     */
    PositionPicker item;
    /**
     * The worm. segments holds the pixel x,y of each segment with index 0 as the head, directions
     * holds the heading in use and nextDirections the heading asked for, and segmentCount is the
     * number of live segments.
     */
    private TrainAnimation trainAnimation;
    private Image mapImage;
    /**
     * Grid of 16 rows by 12 cells built in the constructor, where 1 marks a set cell. It is handed
     * to FrameSprite together with mapImage when a level loads.
     */
    private int[][] mapData;
    private FrameSprite mapRenderer;
    private static Font font;
    /**
     * Line height of the small font, cached once and used to place scrolling text and soft key
     * labels.
     */
    private static short fontHeight;
    /**
     * Whether background music plays. It starts false, is set on the sound question screen (54)
     * and is toggled on the settings screen (5); hideNotify and the intro's end stop music only
     * while it is true.
     */
    private static boolean soundOn;
    public static Image itemImage;
    /**
     * Current level, 1 to 15. It also sets how many levels the level select screen treats as
     * reached, and it picks the maze file.
     */
    public static int level;
    /**
     * While true, state 11 shows the results panel and run stops moving the worm. After 60 frames
     * the flag is cleared and the clear wipe begins.
     */
    public static boolean showResult;
    private static Image resultsImage;
    private static Image resultNumberImage;
    public static Image scoreImage;
    public static Image numberImage;
    /**
     * Graphics of the paint call in progress, stored at its start so the static draw helpers can
     * use it. It is only meaningful while paint runs.
     */
    private static Graphics graphics;
    /**
     * Screen that was active before the latest setScreen. The network prompt (930706) uses it to
     * decide where to go back to.
     */
    private int previousState;
    /**
     * Set once GameLauncher reports ready while the connecting notice is shown. From then on that
     * notice also shows a success label.
     */
    private boolean loggedIn;
    /**
     * True after the left soft key on the network prompt asked for a connection. The prompt is
     * then replaced by a waiting notice.
     */
    private boolean waitingForNetwork;
    /**
     * Texts for the network prompt, chosen by pendingChoice 0, 1 or 2.
     */
    private String[] networkPrompts = {
            "需要联网才能使用互动功能,是否立即联网?",
            "将发送短信提交成绩，是否继续",
            "您将使用的互动功能需要联网，是否登陆"
    };
    /**
     * Index into networkPrompts. The value 1 makes the prompt's left soft key upload the score
     * instead of logging in.
     */
    private int pendingChoice;
    /**
     * 0 while the submit screen asks whether to send the score, and 1 once an upload has started.
     * With 1, the screen follows GameLauncher.uploadState.
     */
    private int submitStatus;
    /**
     * Layout size in pixels. Many draw calls in this class use 240 and 320 directly instead of
     * these fields.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Chooses the one-row strip menu with ten entries (true) over the seven-row image menu. The
     * constructor sets it to true.
     */
    private boolean simpleMenu;
    /**
     * Turns on the network features: GameLauncher.init, the submit screen after a failed or quit
     * level, and menu entries 2 and 3.
     */
    private boolean fullVersion;
    /**
     * Horizontal centres of the three intro logo columns. setScreen(56) recomputes them from the
     * screen width.
     */
    private static int[] logoColumnX;
    /**
     * Vertical pixel offsets that introFrames pairs with logo images. Index 6 (value 2) is the
     * offset used in the first and last frames.
     */
    private int[] logoOffsets = {16, 14, 5, 1, -3, -2, 2};
    /**
     * Marker values that introFrames pairs with image type 5. In drawBoard, tileIds[0] (18) draws
     * logo51, tileIds[1] (15) draws logoImages[5] and tileIds[2] (-2) draws logo52. tileIds[3]
     * stays 0, matches none of them and draws nothing.
     */
    private int[] tileIds;
    /**
     * Top of the intro logo area, set to screenHeight / 2 - 80 by setScreen(56).
     */
    private static int offsetY;
    /**
     * Stored as the seventh value of most introFrames rows.
     */
    private static int trackY;
    /**
     * One row per intro frame. Each row holds three (image type, y offset) pairs, one per column,
     * followed by values drawBoard does not read. Type -1 hides the column, types 3 and 4 draw at
     * column 0's or column 2's x, type 5 treats its offset as a tileIds marker, and any other type
     * indexes logoImages.
     */
    private int[][] introFrames;
    /**
     * Row of introFrames currently drawn.
     */
    private static int scrollIndex;
    private static Image logo51Image;
    private static Image logo52Image;
    /**
     * True while the intro advances one row per frame. False while its last row is held before
     * leaving.
     */
    private static boolean scrolling;
    /**
     * Counts frames while the last intro row is held. After 20 the intro images are released and
     * the next screen starts.
     */
    private int introTimer;
    private static Image bgImage;
    private static Image[] logoImages;
    private Image[] splashImages;
    /**
     * Counts logo screen frames. After 20 it resets and the logo screen moves on.
     */
    private int logoTimer;
    /**
     * When true, the logo screen leads to the sound question (54), menu entry 8 stays selectable,
     * and resuming from pause replays the logo music if the intro was paused.
     */
    private boolean askSound;
    /**
     * Image behind the exit screens (57 and 58), loaded on first use.
     */
    private Image lastImage;
    /**
     * In state 58, true shows the exit question. The left soft key clears it, and the screen then
     * shows the web page offer.
     */
    private static boolean showExitPrompt;
    /**
     * Cycles 0 to 3 on the title screen. The prompt is drawn only for values 0 and 1, so it
     * blinks.
     */
    private int blinkTimer;
    /**
     * Counts frames that the failure image has been shown. After 40 the level is left.
     */
    private int failTimer;
    /**
     * Screen to return to from the pause screen 555, saved by hideNotify.
     */
    private int savedState;
    /**
     * Counts direction key presses during play.
     */
    private static int keyCount;
    /**
     * Last key code from keyPressed, or 999 for none. Screen handlers in paint act on it and reset
     * it to 999, so one press is handled once, and keyReleased also sets it to 999.
     */
    private int pressedKey;
    /**
     * While true, the in-game menu is drawn over the level and run stops moving the worm. The help
     * and settings screens then return to state 11 instead of the main menu.
     */
    private static boolean pauseRequested;
    /**
     * Set by run when the head hits the body or a wall. State 11 then shows the failure image for
     * 40 frames.
     */
    public static boolean collided;
    private Image titleImage;
    private Image menuBoardImage;
    private Image failImage;
    private Image helpBgImage;
    private Image help1Image;
    private Image help2Image;
    private Image okImage;
    private Image backImage;
    private Image coverImage;
    private Image[] menuImages;
    private Image menuTitleImage;
    /**
     * Selected main menu entry. In the simple menu it is also the row of the menu4 strip shown,
     * each row 15 pixels tall.
     */
    private int menuIndex;
    private static String[] helpTexts;
    /**
     * Vertical scroll of the help and about texts. It falls 2 pixels per frame and jumps back to
     * 115 once the last line has risen far enough.
     */
    private int scrollOffset;
    private static String[] aboutTexts;
    /**
     * Selection in the in-game menu, 0 to 3.
     */
    private int selectedIndex;
    /**
     * Counts frames that the results panel has been shown.
     */
    private int resultTimer;
    private Image stageDoneImage0;
    private Image stageDoneImage1;
    private Image stageDoneImage2;
    private Image stageImage0;
    private Image stageImage1;
    private Image stageImage2;
    private Image arrowImage;
    private Image stageBgImage;
    /**
     * Zero-based arrow position on the level select screen. Level stageSelected + 1 is loaded on
     * confirm.
     */
    private int stageSelected;
    /**
     * Highest level reached. It is saved with level and total score, and the level select screen
     * starts from it.
     */
    private static int unlockedLevel;
    /**
     * While true, state 11 runs the clear wipe, which advances to the next level when it ends.
     */
    private static boolean showClearEffect;
    /**
     * Side length in pixels of the squares in the clear wipe, 1 to 16, grown by one per frame.
     */
    private int clearAnimStep;
    /**
     * Frame counter for the scrolling text. It counts up to 30 before the text moves and back down
     * to 0 after it ends, and it also sets the height of the black bars at the top and bottom.
     */
    private int scrollPause;
    /**
     * How far the scrolling text has risen, in pixels.
     */
    private int scrollY;
    /**
     * True once the text has scrolled out or was skipped. The closing countdown then runs.
     */
    private boolean scrollDone;
    /**
     * Pixels the text rises per frame: 1, or 8 right after a down key press.
     */
    private int scrollSpeed;
    private String[] introLines;
    private String[] endingLines;
    /**
     * Content types picked by loadMusic's type argument. Every call here passes 1, "audio/midi".
     */
    private static String[] mimeTypes;
    /**
     * The one looping music player. playMusic replaces it whenever a different file is asked for,
     * and stopMusic closes it and sets it to null.
     */
    private static Player bgmPlayer;
    /**
     * Name passed to the last successful playMusic. stopMusic clears it, so asking for the same
     * name again restarts the music only after a stop.
     */
    private static String currentMusic;

    static {
        // Picks the small proportional font once and caches its height. All text layout in this
        // class uses this font.
        GameCanvas.fontHeight = (short) (GameCanvas.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL)).getHeight();
        GameCanvas.soundOn = false;
        GameCanvas.level = 1;
        // Placeholder column centres, overwritten by setScreen(56) before the intro draws.
        GameCanvas.logoColumnX = new int[]{80, 80, 80};
        GameCanvas.offsetY = 72;
        GameCanvas.trackY = 160;
        GameCanvas.scrollIndex = 0;
        GameCanvas.logo51Image = null;
        GameCanvas.logo52Image = null;
        GameCanvas.scrolling = true;
        GameCanvas.bgImage = null;
        // Six intro images, "/logo/logo0.png" to "/logo/logo5.png", loaded by setScreen(56) and
        // released at the intro's end.
        GameCanvas.logoImages = new Image[6];
        GameCanvas.showExitPrompt = true;
        // Short help lines, each drawn centred on its own row 25 pixels below the one before.
        GameCanvas.helpTexts = new String[]{
                "游戏中玩家控制", "虫虫躲避障碍", "物并获得道具.", "获得一定数量到",
                "道具后便可通关.", "2/4/6/8 对应", "上/左/右/下", "4个方向.",
                "左软键:确定", "右软键:返回", "本游戏具有互动", "功能使用互动功",
                "能将会产生流量", "流量资费中国移", "动流量标准资费", "收取"
        };
        // Lines for the about screen, scrolled in the same way as helpTexts.
        GameCanvas.aboutTexts = new String[]{
                "游戏关于", "游戏名称：", "幻想大冒险-", "虫虫之旅", "公司名称：",
                "示例开发", "工作室", "客服邮箱：", "service@", "mail.example",
                "客服电话：", "01000000000"
        };
        GameCanvas.unlockedLevel = 1;
        GameCanvas.showClearEffect = false;
        // Index 1 is the only one used, via loadMusic's type argument.
        GameCanvas.mimeTypes = new String[]{"audio/x-tone-seq", "audio/midi", "audio/x-wav"};
        GameCanvas.currentMusic = "";
    }

    /**
     * Sets up layout constants and the intro animation table, starts at the logo screen, loads the
     * map, and starts the game loop thread as its last step.
     */
    public GameCanvas() {
        this.submitStatus = 0;
        // The layout assumes a 240 by 320 screen. These values are not read from the device.
        this.screenWidth = 240;
        this.screenHeight = 320;
        this.simpleMenu = true;
        this.fullVersion = true;
        // Four markers. The fourth stays 0 and so matches no branch in drawBoard.
        int[] tileIds = new int[4];
        tileIds[0] = 18;
        tileIds[1] = 15;
        tileIds[2] = -2;
        this.tileIds = tileIds;
        // Example rows: row 5 is {-1, 18, 5, 18, -1, 18}, so columns 0 and 2 are hidden and column
        // 1 draws logo51. Row 1 is {2, 5, 0, 5, 1, 5}, so the columns draw logoImages[2], [0] and
        // [1], each 5 pixels below the base line. tileIds must be filled before this table is
        // built, because its values are copied in.
        this.introFrames = new int[][]{
                {2, this.logoOffsets[6], 0, this.logoOffsets[6], 1, this.logoOffsets[6], 500},
                {2, this.logoOffsets[2], 0, this.logoOffsets[2], 1, this.logoOffsets[2], GameCanvas.trackY},
                {2, this.logoOffsets[1], 0, this.logoOffsets[1], 1, this.logoOffsets[1], GameCanvas.trackY},
                {2, this.logoOffsets[0], 0, this.logoOffsets[0], 1, this.logoOffsets[0], GameCanvas.trackY, 2},
                {-1, this.tileIds[0], -1, this.tileIds[0], -1, this.tileIds[0], GameCanvas.trackY},
                {-1, this.tileIds[0], 5, this.tileIds[0], -1, this.tileIds[0], GameCanvas.trackY},
                {-1, this.tileIds[0], 5, this.tileIds[1], -1, this.tileIds[0], GameCanvas.trackY},
                {-1, this.tileIds[0], 5, this.tileIds[2], -1, this.tileIds[0], GameCanvas.trackY},
                {-1, this.tileIds[0], 5, this.tileIds[3], -1, this.tileIds[0], GameCanvas.trackY},
                {-1, this.tileIds[0], 5, this.tileIds[0], -1, this.tileIds[0], GameCanvas.trackY},
                {-1, this.tileIds[0], 5, this.tileIds[1], 5, this.tileIds[0], GameCanvas.trackY, 1},
                {-1, this.tileIds[0], 5, this.tileIds[2], 5, this.tileIds[1], GameCanvas.trackY},
                {5, this.tileIds[0], 5, this.tileIds[3], 5, this.tileIds[2], GameCanvas.trackY},
                {5, this.tileIds[1], 5, this.tileIds[0], 5, this.tileIds[3], GameCanvas.trackY},
                {5, this.tileIds[1], 5, this.tileIds[0], 5, this.tileIds[3], GameCanvas.trackY},
                {5, this.tileIds[2], 5, this.tileIds[1], 5, this.tileIds[0], GameCanvas.trackY},
                {5, this.tileIds[3], 5, this.tileIds[2], 5, this.tileIds[1], GameCanvas.trackY},
                {5, this.tileIds[0], 5, this.tileIds[3], 5, this.tileIds[2], GameCanvas.trackY},
                {5, this.tileIds[1], 5, this.tileIds[0], 5, this.tileIds[3], GameCanvas.trackY},
                {5, this.tileIds[2], 5, this.tileIds[1], 5, this.tileIds[0], GameCanvas.trackY},
                {5, this.tileIds[3], 5, this.tileIds[2], 5, this.tileIds[1], GameCanvas.trackY},
                {5, this.tileIds[0], 5, this.tileIds[3], 5, this.tileIds[2], GameCanvas.trackY},
                {5, this.tileIds[1], 5, this.tileIds[0], 5, this.tileIds[3], GameCanvas.trackY},
                {5, this.tileIds[2], 2, this.logoOffsets[0], 5, this.tileIds[0], GameCanvas.trackY},
                {5, this.tileIds[3], 2, this.logoOffsets[1], 5, this.tileIds[1], GameCanvas.trackY},
                {5, this.tileIds[0], 2, this.logoOffsets[2], 5, this.tileIds[2], GameCanvas.trackY},
                {5, this.tileIds[1], 2, this.logoOffsets[3], 5, this.tileIds[3], GameCanvas.trackY},
                {5, this.tileIds[2], 2, this.logoOffsets[4], 5, this.tileIds[0], GameCanvas.trackY},
                {5, this.tileIds[3], 2, this.logoOffsets[5], 5, this.tileIds[1], GameCanvas.trackY},
                {3, this.logoOffsets[0], 2, this.logoOffsets[6], 5, this.tileIds[2], GameCanvas.trackY},
                {3, this.logoOffsets[1], 2, this.logoOffsets[6], 5, this.tileIds[3], GameCanvas.trackY},
                {3, this.logoOffsets[2], 2, this.logoOffsets[6], 5, this.tileIds[0], GameCanvas.trackY},
                {3, this.logoOffsets[3], 2, this.logoOffsets[6], 5, this.tileIds[1], GameCanvas.trackY},
                {3, this.logoOffsets[4], 2, this.logoOffsets[6], 5, this.tileIds[2], GameCanvas.trackY},
                {3, this.logoOffsets[5], 2, this.logoOffsets[6], 5, this.tileIds[3], GameCanvas.trackY},
                {4, this.logoOffsets[0], 2, this.logoOffsets[6], 3, this.logoOffsets[6], GameCanvas.trackY},
                {4, this.logoOffsets[1], 2, this.logoOffsets[6], 3, this.logoOffsets[6], GameCanvas.trackY},
                {4, this.logoOffsets[2], 2, this.logoOffsets[6], 3, this.logoOffsets[6], GameCanvas.trackY},
                {4, this.logoOffsets[6], 2, this.logoOffsets[6], 3, this.logoOffsets[6], 1000}
        };
        this.introTimer = 0;
        this.splashImages = new Image[2];
        this.askSound = true;
        this.pressedKey = 999;
        this.menuImages = new Image[4];
        this.scrollPause = 0;
        this.scrollY = 0;
        this.scrollDone = false;
        this.scrollSpeed = 1;
        this.introLines = new String[]{
                "虫虫世界生存考验",
                "谁是最后幸存者？"
        };
        this.endingLines = new String[]{
                "虫虫获得了巨大的",
                "成就.他成为了最后的",
                "幸存者.",
                "完成了自己的目标。",
                "     "
        };
        // The simple menu build starts at the logo screen (55). soundOn starts false, so on a
        // first start no music plays until the sound question is answered.
        if (this.simpleMenu) {
            this.setScreen(55);
            if (GameCanvas.soundOn) {
                this.playMusic("/logo/sound1", true, 1);
            }
        } else {
            // The other build turns sound on without asking and starts at the title screen.
            GameCanvas.soundOn = true;
            this.setScreen(0);
            if (GameCanvas.soundOn) {
                this.playMusic("game", true, 1);
            }
        }
        if (this.fullVersion) {
            // Prepares GameLauncher before any screen queries its state.
            GameLauncher.init();
        }
        // The map image is loaded once. If the load fails, mapImage stays null and is still handed
        // to FrameSprite later.
        try {
            if (this.mapImage == null) {
                this.mapImage = Image.createImage("/map.png");
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Builds the map row by row. A new int[12] is all zeros, so only the listed cells become
        // 1.
        final int[][] mapData = new int[16][];
        mapData[0] = new int[12];
        final int[] row1 = new int[12];
        row1[1] = 1;
        row1[4] = 1;
        row1[8] = 1;
        row1[9] = 1;
        row1[10] = 1;
        row1[11] = 1;
        mapData[1] = row1;
        final int[] row2 = new int[12];
        row2[1] = 1;
        row2[4] = 1;
        row2[8] = 1;
        mapData[2] = row2;
        final int[] row3 = new int[12];
        row3[1] = 1;
        row3[2] = 1;
        row3[3] = 1;
        row3[4] = 1;
        mapData[3] = row3;
        mapData[4] = new int[12];
        mapData[5] = new int[12];
        mapData[6] = new int[12];
        final int[] row7 = new int[12];
        row7[3] = 1;
        row7[4] = 1;
        row7[5] = 1;
        row7[6] = 1;
        row7[7] = 1;
        row7[8] = 1;
        row7[9] = 1;
        mapData[7] = row7;
        mapData[8] = new int[12];
        mapData[9] = new int[12];
        final int[] row10 = new int[12];
        row10[7] = 1;
        row10[8] = 1;
        row10[9] = 1;
        row10[10] = 1;
        mapData[10] = row10;
        final int[] row11 = new int[12];
        row11[7] = 1;
        row11[10] = 1;
        mapData[11] = row11;
        final int[] row12 = new int[12];
        row12[7] = 1;
        row12[10] = 1;
        mapData[12] = row12;
        final int[] row13 = new int[12];
        row13[1] = 1;
        mapData[13] = row13;
        final int[] row14 = new int[12];
        row14[1] = 1;
        row14[2] = 1;
        row14[3] = 1;
        row14[4] = 1;
        row14[5] = 1;
        mapData[14] = row14;
        mapData[15] = new int[12];
        this.mapData = mapData;
        // Lets the canvas cover the whole display, matching the fixed 240 by 320 layout.
        this.setFullScreenMode(true);
        // The loop starts before the canvas is shown. run only changes game state in state 11 and
        // otherwise just asks for repaints.
        new Thread(this).start();
    }

    /**
     * Returns null when the image cannot be made, after printing the file name. The intro images
     * are loaded through this method.
     */
    private static Image loadImage(final String fileName) {
        Image image = null;
        try {
            image = Image.createImage(fileName);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("CGame createImage---->").append(fileName).append("----->Exception").toString());
        }
        return image;
    }

    /**
     * Draws one intro frame. It clears the clip area, draws the background centred, then draws up
     * to three logo images as set by the introFrames row at scrollIndex.
     */
    private void drawBoard(final Graphics g) {
        g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.drawImage(GameCanvas.bgImage, (this.screenWidth - GameCanvas.bgImage.getWidth()) / 2, (this.screenHeight - GameCanvas.bgImage.getHeight()) / 2, 0);
        for (int column = 0; column < 3; ++column) {
            // column << 1 is the type index of that column's pair, with the offset right after it.
            // For example, column 2 reads entries 4 and 5.
            if (this.introFrames[GameCanvas.scrollIndex][column << 1] != -1) {
                int x = GameCanvas.logoColumnX[column];
                // Types 3 and 4 are drawn at column 0's or column 2's x, whichever column entry
                // holds them.
                if (this.introFrames[GameCanvas.scrollIndex][column << 1] == 3) {
                    x = GameCanvas.logoColumnX[0];
                } else if (this.introFrames[GameCanvas.scrollIndex][column << 1] == 4) {
                    x = GameCanvas.logoColumnX[2];
                }
                if (this.introFrames[GameCanvas.scrollIndex][column << 1] == 5) {
                    // logo51 and logo52 are moved 1 pixel left in columns 1 and 2 only, and they
                    // use anchor 17 (top, horizontal centre).
                    final int bias = -1;
                    final int[] dx = {0, bias, bias};
                    if (this.introFrames[GameCanvas.scrollIndex][(column << 1) + 1] == this.tileIds[0]) {
                        g.drawImage(GameCanvas.logo51Image, x + dx[column], GameCanvas.offsetY + 55, 17);
                    } else if (this.introFrames[GameCanvas.scrollIndex][(column << 1) + 1] == this.tileIds[1]) {
                        // Marker 15 draws logoImages[5], the row's type value, with anchor 3
                        // (centred both ways), on the same base line as the other logos.
                        g.drawImage(GameCanvas.logoImages[this.introFrames[GameCanvas.scrollIndex][column << 1]], x, GameCanvas.offsetY + 28 + 55, 3);
                    } else if (this.introFrames[GameCanvas.scrollIndex][(column << 1) + 1] == this.tileIds[2]) {
                        g.drawImage(GameCanvas.logo52Image, x + dx[column], GameCanvas.offsetY + 55, 17);
                    }
                } else {
                    // Types 0 to 4 index logoImages directly. y is offset + offsetY + 83. With
                    // offsetY 80 on a 320-pixel screen and offset 5, the centre lands at y 168.
                    g.drawImage(GameCanvas.logoImages[this.introFrames[GameCanvas.scrollIndex][column << 1]], x, this.introFrames[GameCanvas.scrollIndex][(column << 1) + 1] + GameCanvas.offsetY + 28 + 55, 3);
                }
            }
        }
    }

    /**
     * Logo screen (55), also drawn under the sound question (54). It shows "/logo/gameLogo.png"
     * centred and leaves after 20 frames.
     */
    private void drawLogoScreen(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // After 20 frames this goes to the sound question, or to the intro when askSound is false.
        // When drawn under state 54 with askSound true, it sets screen 54 again and the question
        // stays up.
        if (++this.logoTimer > 20) {
            this.logoTimer = 0;
            if (this.askSound) {
                this.setScreen(54);
            } else {
                this.setScreen(56);
            }
        }
        try {
            // The image is loaded on first draw. The sound question sets it back to null when
            // answered.
            if (this.splashImages[0] == null) {
                this.splashImages[0] = Image.createImage("/logo/gameLogo.png");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        g.drawImage(this.splashImages[0], this.screenWidth / 2 - this.splashImages[0].getWidth() / 2, this.screenHeight / 2 - this.splashImages[0].getHeight() / 2, 0);
    }

    /**
     * Returns null when the resource cannot be read, after printing the stack trace.
     */
    private static Image loadImageOrNull(final String fileName) {
        try {
            return Image.createImage(fileName);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Splits text into lines that fit within width pixels in the given font, and also breaks at
     * each '\n', which is dropped. Null text or a null font gives an empty array.
     */
    private static String[] wrapText(final String text, final int width, final Font font) {
        final Vector lines = new Vector();
        if (text != null && font != null) {
            boolean newlineFlag = false;
            final int textLength = text.length();
            int lineLength = 0;
            // Each line starts where the last one ended. The update adds the line length, and a
            // consumed newline has already moved offset one further.
            for (int offset = 0; offset < textLength; offset += lineLength, lineLength = 0) {
                // Grows the line one character at a time while the width with one more character
                // stays below width. It stops early at a newline or at the end of the text. A line
                // that starts with '\n' ends at length 0, which gives an empty line.
                do {
                    if (text.charAt(offset + lineLength) == '\n') {
                        newlineFlag = true;
                        break;
                    }
                    ++lineLength;
                    if (lineLength + offset >= textLength) {
                        break;
                    }
                    if (text.charAt(offset + lineLength) == '\n') {
                        newlineFlag = true;
                        break;
                    }
                } while (font.substringWidth(text, offset, lineLength + 1) < width);
                // Keeps the end index inside the text when the loop ran to the end.
                final int endIndex = (textLength - offset > lineLength) ? (offset + lineLength) : textLength;
                final String line = text.substring(offset, endIndex);
                // Skips the '\n' that ended this line. For example, "ab\ncd" gives "ab", then
                // offset moves from 0 to 3 and gives "cd".
                if (newlineFlag) {
                    newlineFlag = false;
                    offset++;
                }
                lines.addElement(line);
            }
        }
        final String[] array = new String[lines.size()];
        lines.copyInto(array);
        return array;
    }

    /**
     * Asks the platform to open a web page through platformRequest, then ends the MIDlet. The
     * MIDlet ends even when the request throws ConnectionNotFoundException.
     */
    private static void openWebsiteAndExit() {
        try {
            MID.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        MID.instance.notifyDestroyed();
    }

    /**
     * Exit confirmation screen (57). It shows last.png and a question wrapped to screenWidth - 40
     * pixels. The left soft key opens the web page and exits. The right soft key releases the
     * image and returns to the menu.
     */
    private void drawExitConfirm(final Graphics g) {
        if (this.lastImage == null) {
            this.lastImage = loadImageOrNull("/logo/last.png");
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(0);
        g.setFont(GameCanvas.font);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Subtraction binds tighter than >>, so (screenWidth - imageWidth) >> 1 centres the image.
        // The same pattern centres images and strings throughout this class. Anchor 20 means top
        // left.
        g.drawImage(this.lastImage, this.screenWidth - this.lastImage.getWidth() >> 1, this.screenHeight - this.lastImage.getHeight() >> 1, 20);
        final String prompt = "您确定要访问游戏频道并退出游戏吗?";
        final String[] lines = wrapText(prompt, this.screenWidth - 40, GameCanvas.font);
        g.setColor(-1);
        for (int i = 0; i < lines.length; ++i) {
            final String line = lines[i];
            g.drawString(line, this.screenWidth - GameCanvas.font.stringWidth(line) >> 1, this.screenHeight / 3 + i * GameCanvas.font.getHeight(), 20);
        }
        g.drawString("\u786e\u5b9a", 0, this.screenHeight - GameCanvas.font.getHeight(), 20);
        g.drawString("\u8fd4\u56de", this.screenWidth - GameCanvas.font.stringWidth("\u8fd4\u56de"), this.screenHeight - GameCanvas.font.getHeight(), 20);
        if (this.pressedKey == -6) {
            openWebsiteAndExit();
        } else if (this.pressedKey == -7) {
            this.lastImage = null;
            this.setScreen(1);
        }
    }

    /**
     * Draws the current screen on each repaint from run. Most screens also handle input here: they
     * test pressedKey, reset it to 999 when they act, and call setScreen. Case blocks may return
     * early right after a screen change, so nothing else is drawn for that frame.
     */
    @Override
    protected final void paint(final Graphics g) {
        // Stores the Graphics so the helper methods can draw with it during this call.
        GameCanvas.graphics = g;
        g.setFont(GameCanvas.font);
        g.setColor(0);
        // A 500 by 500 black fill covers the whole 240 by 320 screen before any screen draws.
        g.fillRect(0, 0, 500, 500);
        switch (this.screenState) {
            // Title screen. It shows the cover and title images, blinks a prompt, and goes to the
            // main menu on any key.
            case 0: {
                g.drawImage(this.coverImage, 0, 0, 0);
                g.drawImage(this.titleImage, 240 - this.titleImage.getWidth() >> 1, 50, 0);
                g.setColor(0);
                // blinkTimer runs 0 to 3, so the prompt shows on two frames out of four.
                if (this.blinkTimer < 2) {
                    final String s = "按任意键继续";
                    g.drawString(s, 240 - GameCanvas.font.stringWidth(s) >> 1, 285, 0);
                }
                ++this.blinkTimer;
                if (this.blinkTimer > 3) {
                    this.blinkTimer = 0;
                }
                // 999 means no key, so any real key code leads to the menu. The title image is
                // released first.
                if (this.pressedKey != 999) {
                    this.pressedKey = 999;
                    this.titleImage = null;
                    this.setScreen(1);
                    return;
                }
                break;
            }
            case 1: {
                this.drawMenu();
                break;
            }
            case 4: {
                this.drawHelp();
                break;
            }
            // Settings screen for sound. The left soft key toggles soundOn and starts or stops the
            // game music. The right soft key releases the help images and returns to the paused
            // level or to the menu.
            case 5: {
                g.drawImage(this.coverImage, 0, 0, 0);
                g.drawImage(this.help1Image, 240 - this.help1Image.getWidth() >> 1, 320 - this.help1Image.getHeight() >> 1, 0);
                g.drawImage(this.help2Image, 194, 220, 0);
                g.setColor(851967);
                final String text = GameCanvas.soundOn ? "声音：开启" : "声音：关闭";
                // Both labels are centred by the width of the "off" label, so they start at the
                // same x.
                g.drawString(text, 240 - GameCanvas.font.stringWidth("声音：关闭") >> 1, 160, 0);
                g.drawString(GameCanvas.soundOn ? "关闭" : "开启", 30, 210, 0);
                if (this.pressedKey == -6) {
                    this.pressedKey = 999;
                    // The assignment flips soundOn and tests the new value. Music starts only when
                    // sound was just turned on.
                    if (GameCanvas.soundOn = !GameCanvas.soundOn) {
                        this.playMusic("game", true, 1);
                    } else {
                        stopMusic();
                    }
                }
                if (this.pressedKey == -7) {
                    this.pressedKey = 999;
                    this.helpBgImage = null;
                    this.help1Image = null;
                    this.help2Image = null;
                    if (GameCanvas.pauseRequested) {
                        this.setScreen(11);
                    } else {
                        this.setScreen(1);
                    }
                    break;
                }
                break;
            }
            // Game over text. keyPressed reloads the level from this state on any key.
            case 19: {
                g.setColor(16711680);
                g.drawString("GAME OVER", 100, 100, 0);
                break;
            }
            case 6: {
                this.drawAbout();
                break;
            }
            case 8: {
                this.drawLevelSelect();
                break;
            }
            case 10: {
                // Builds the maze file name from the level, e.g. level 3 loads "/p3.bin". A new
                // worm, score and item are made for every level start, and its clear wipe starts
                // from the beginning.
                final StringBuffer sb = new StringBuffer();
                sb.append("/p");
                sb.append(GameCanvas.level);
                sb.append(".bin");
                GameCanvas.maze = new Maze();
                GameCanvas.maze.loadTiles(sb.toString());
                this.mapRenderer = new FrameSprite(this.mapImage, this.mapData);
                this.hud = new ScoreCounter();
                this.trainAnimation = new TrainAnimation(5, 160, 160);
                this.item = new PositionPicker(this, this.trainAnimation);
                this.clearAnimStep = 0;
                this.setScreen(11);
                break;
            }
            // Level in play. Drawing order is maze, score, item, worm, then the overlays: clear
            // wipe, results panel, in-game menu and failure image.
            case 11: {
                GameCanvas.maze.paint(g, 0, 0);
                ScoreCounter.drawScore(g);
                g.setColor(16777215);
                g.drawImage(GameCanvas.itemImage, this.item.x, this.item.y, 0);
                this.trainAnimation.paint(g);
                if (GameCanvas.showClearEffect) {
                    // Runs one step of the clear wipe. When the wipe finishes, it saves progress
                    // and loads the next level or the ending.
                    this.updateClearAnimation(15, 3);
                }
                // Results panel, shown for 60 frames, with the level, this level's score and the
                // total score. Each digit in number1.png is image width / 10 pixels wide.
                if (GameCanvas.showResult) {
                    ++this.resultTimer;
                    g.drawImage(GameCanvas.resultsImage, 240 - GameCanvas.resultsImage.getWidth() >> 1, 320 - GameCanvas.resultsImage.getHeight() >> 1, 0);
                    drawNumber(GameCanvas.resultNumberImage, GameCanvas.level, 150, 138, GameCanvas.resultNumberImage.getWidth() / 10, GameCanvas.resultNumberImage.getHeight(), 0);
                    drawNumber(GameCanvas.resultNumberImage, ScoreCounter.score, 160, 164, GameCanvas.resultNumberImage.getWidth() / 10, GameCanvas.resultNumberImage.getHeight(), 0);
                    drawNumber(GameCanvas.resultNumberImage, ScoreCounter.totalScore, 160, 190, GameCanvas.resultNumberImage.getWidth() / 10, GameCanvas.resultNumberImage.getHeight(), 0);
                    // After 60 frames, the level score is cleared and the clear wipe starts. The
                    // wipe does the level change.
                    if (this.resultTimer > 60) {
                        this.resultTimer = 0;
                        GameCanvas.showClearEffect = true;
                        GameCanvas.showResult = false;
                        ScoreCounter.score = 0;
                    }
                }
                // Draws the in-game menu over the level and handles its keys. run does not move
                // the worm while pauseRequested is true.
                if (GameCanvas.pauseRequested) {
                    this.drawStageMenu();
                }
                // After a hit, the failure image stays for 40 frames. Then the submit screen
                // follows in the full version and the main menu otherwise.
                if (GameCanvas.collided) {
                    ++this.failTimer;
                    g.drawImage(this.failImage, 240 - this.failImage.getWidth() >> 1, 320 - this.failImage.getHeight() >> 1, 0);
                    if (this.failTimer > 40) {
                        this.failTimer = 0;
                        GameCanvas.collided = false;
                        if (this.fullVersion) {
                            this.setScreen(930710);
                        } else {
                            this.setScreen(1);
                        }
                    }
                    break;
                }
                break;
            }
            case 12: {
                // Story text before a level. When it finishes, drawScrollText loads the level
                // (state 10).
                this.drawScrollText(this.introLines);
                break;
            }
            case 13: {
                // Ending text after level 15. When it finishes, drawScrollText returns to the
                // menu.
                this.drawScrollText(this.endingLines);
                break;
            }
            case 55: {
                this.drawLogoScreen(g);
                break;
            }
            // Intro animation. scrollIndex is raised before drawing, so drawing starts at row 1
            // and stops advancing at the last row, 38. That row is then held for 20 frames.
            case 56: {
                if (GameCanvas.scrolling) {
                    if (++GameCanvas.scrollIndex >= this.introFrames.length - 1) {
                        GameCanvas.scrolling = false;
                        this.introTimer = 0;
                    }
                    this.drawBoard(g);
                } else {
                    g.setColor(0);
                    g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
                    this.drawBoard(g);
                    ++this.introTimer;
                    if (this.introTimer > 20) {
                        this.introTimer = 0;
                        // Releases the intro images. setScreen(56) loads them again if the intro
                        // is shown again.
                        GameCanvas.bgImage = null;
                        for (int i = 0; i < GameCanvas.logoImages.length; ++i) {
                            if (GameCanvas.logoImages[i] != null) {
                                GameCanvas.logoImages[i] = null;
                            }
                        }
                        GameCanvas.logo51Image = null;
                        GameCanvas.logo52Image = null;
                        // The music is stopped and started again around the screen change.
                        // playMusic does nothing when the same file is already current, so after
                        // the stop "game" starts from the beginning.
                        if (GameCanvas.soundOn) {
                            stopMusic();
                        }
                        if (this.fullVersion) {
                            // The full version shows the network prompt next, with pendingChoice
                            // still at its default of 0. Its right soft key then leads on to the
                            // title screen, because previousState is 56.
                            this.setScreen(930706);
                        } else {
                            this.setScreen(0);
                        }
                        if (GameCanvas.soundOn) {
                            this.playMusic("game", true, 1);
                        }
                        return;
                    }
                }
                break;
            }
            // Network prompt. It shows the message picked by pendingChoice with yes and no labels,
            // or the connecting notice once a connection was asked for. A pendingChoice outside 0
            // to 2 leaves msg null, and wrapText then returns no lines.
            case 930706: {
                String msg = null;
                switch (this.pendingChoice) {
                    case 0: {
                        msg = this.networkPrompts[0];
                        break;
                    }
                    case 1: {
                        msg = this.networkPrompts[1];
                        break;
                    }
                    case 2: {
                        msg = this.networkPrompts[2];
                        break;
                    }
                }
                // Wrapped to 200 pixels and started at y 106, one font height per line.
                final String[] promptLines = wrapText(msg, 200, GameCanvas.font);
                g.setFont(GameCanvas.font);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(-1);
                for (int i = 0; i < promptLines.length; ++i) {
                    final String line = promptLines[i];
                    g.drawString(line, 240 - GameCanvas.font.stringWidth(line) >> 1, 106 + i * GameCanvas.font.getHeight(), 20);
                }
                g.drawString("是", 0, 320 - GameCanvas.font.getHeight() - 5, 20);
                g.drawString("否", 240 - GameCanvas.font.stringWidth("否"), 320 - GameCanvas.font.getHeight() - 5, 20);
                // Once a connection was asked for, the prompt is replaced by a "connecting"
                // notice. The left soft key is acted on only after GameLauncher reports a connection.
                if (this.waitingForNetwork) {
                    final String[] noticeLines = wrapText("联网中...", 200, GameCanvas.font);
                    g.setFont(GameCanvas.font);
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);
                    g.setColor(-1);
                    for (int i = 0; i < noticeLines.length; ++i) {
                        final String line = noticeLines[i];
                        g.drawString(line, 240 - GameCanvas.font.stringWidth(line) >> 1, 106 + i * GameCanvas.font.getHeight(), 20);
                    }
                    // The success label is added from the frame after GameLauncher first reports
                    // ready, because loggedIn is only set below.
                    if (this.loggedIn && GameLauncher.isReady()) {
                        g.drawString("登录成功", 0, 320 - GameCanvas.font.getHeight() - 5, 20);
                    }
                    // Once ready, the left soft key goes back to where the prompt was opened. From
                    // the menu it opens the community page (entry 2) or more games (entry 3). From
                    // play it returns to the level with the failure timer reset, and from the
                    // submit screen it goes back there.
                    if (GameLauncher.isReady()) {
                        this.loggedIn = true;
                        if (this.pressedKey == -6) {
                            this.pressedKey = 999;
                            switch (this.previousState) {
                                case 1: {
                                    switch (this.menuIndex) {
                                        case 2: {
                                            GameLauncher.openCommunity(MID.instance);
                                            // Assigned directly, so previousState keeps its old
                                            // value and no menu images are reloaded.
                                            this.screenState = 1;
                                            break;
                                        }
                                        case 3: {
                                            GameLauncher.openMoreGames(MID.instance);
                                            this.screenState = 1;
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 11: {
                                    this.setScreen(11);
                                    this.failTimer = 0;
                                    break;
                                }
                                case 930710:
                                    this.setScreen(930710);
                                    break;
                            }
                            this.waitingForNetwork = false;
                            break;
                        }
                        break;
                    }
                    break;
                } else {
                    // Left soft key. Choice 1 uploads the total score at once and shows the submit
                    // screen. Other choices start a login if GameLauncher is not ready. From the
                    // menu, play or the submit screen they then wait on the connecting notice, and
                    // from the intro (56) they go on to the title screen without waiting.
                    if (this.pressedKey == -6) {
                        this.pressedKey = 999;
                        if (this.pendingChoice == 1) {
                            this.submitStatus = 1;
                            GameLauncher.uploadScore(ScoreCounter.totalScore, false);
                            this.setScreen(930710);
                        } else {
                            if (!GameLauncher.isReady()) {
                                GameLauncher.startLogin();
                            }
                            switch (this.previousState) {
                                case 1:
                                case 11:
                                case 930710:
                                    this.waitingForNetwork = true;
                                    break;
                                case 56:
                                    this.setScreen(0);
                                    break;
                            }
                        }
                    }
                    // Right soft key goes back without connecting. From the menu or from play it
                    // goes to the main menu, from the intro to the title screen, and from the
                    // submit screen back there.
                    if (this.pressedKey == -7) {
                        this.pressedKey = 999;
                        switch (this.previousState) {
                            case 1: {
                                this.setScreen(1);
                                break;
                            }
                            case 11: {
                                this.setScreen(1);
                                break;
                            }
                            case 56: {
                                this.setScreen(0);
                                break;
                            }
                            case 930710:
                                this.setScreen(930710);
                                break;
                        }
                        break;
                    }
                    break;
                }
            }
            // Score submit screen, reached after a failed level, after quitting from the in-game
            // menu in the full version, and from the network prompt.
            case 930710: {
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(-1);
                // submitStatus 0 asks whether to submit. Status 1 follows GameLauncher.uploadState: 1
                // success, 2 failure with retry, 3 uploading.
                switch (this.submitStatus) {
                    case 0: {
                        // The question includes the current total score, and its newlines split it
                        // into separate lines in wrapText.
                        final String question = new StringBuffer().append("您当前分数为").append(ScoreCounter.totalScore).append("\n是否提交成绩?\n选择 是 提交成绩\n选择 否 返回主菜单").toString();
                        final String[] lines = wrapText(question, 220, GameCanvas.font);
                        for (int i = 0; i < lines.length; ++i) {
                            final String line = lines[i];
                            // The block of lines is centred vertically: the top is (320 - lines *
                            // fontHeight) / 2.
                            g.drawString(line, 10, (320 - lines.length * GameCanvas.font.getHeight() >> 1) + i * GameCanvas.font.getHeight(), 20);
                        }
                        g.drawString("是", 0, 320 - GameCanvas.font.getHeight() - 5, 20);
                        g.drawString("否", 240 - GameCanvas.font.stringWidth("否"), 320 - GameCanvas.font.getHeight() - 5, 20);
                        // Left soft key. Without a GameLauncher connection it opens the network
                        // prompt first. With one it sets submitStatus to 1 and starts the upload.
                        if (this.pressedKey == -6) {
                            this.pressedKey = 999;
                            this.pendingChoice = 2;
                            if (this.pendingChoice == 1) {
                                this.setScreen(930706);
                            } else if (!GameLauncher.isReady()) {
                                this.setScreen(930706);
                            } else {
                                this.submitStatus = 1;
                                GameLauncher.uploadScore(ScoreCounter.totalScore, false);
                            }
                        }
                        // Right soft key. If a level's results were showing, it ends them and
                        // starts the clear wipe; otherwise it goes to the menu. Both the local and
                        // GameLauncher upload states are reset.
                        if (this.pressedKey == -7) {
                            this.pressedKey = 999;
                            if (GameCanvas.showResult) {
                                this.setScreen(11);
                                this.resultTimer = 0;
                                GameCanvas.showClearEffect = true;
                                GameCanvas.showResult = false;
                                ScoreCounter.score = 0;
                            } else {
                                this.setScreen(1);
                            }
                            this.submitStatus = 0;
                            GameLauncher.uploadState = 0;
                            break;
                        }
                        break;
                    }
                    case 1: {
                        switch (GameLauncher.uploadState) {
                            // Upload done. Confirming leaves in the same way as the right soft key
                            // on the question.
                            case 1: {
                                g.setColor(-1);
                                g.drawString("上传成功", 240 - GameCanvas.font.stringWidth("上传成功") >> 1, 106, 20);
                                g.drawString("确认", 0, 320 - GameCanvas.font.getHeight() - 5, 20);
                                if (this.pressedKey == -6) {
                                    this.pressedKey = 999;
                                    if (GameCanvas.showResult) {
                                        this.setScreen(11);
                                        this.resultTimer = 0;
                                        GameCanvas.showClearEffect = true;
                                        GameCanvas.showResult = false;
                                        ScoreCounter.score = 0;
                                    } else {
                                        this.setScreen(1);
                                    }
                                    this.submitStatus = 0;
                                    GameLauncher.uploadState = 0;
                                    break;
                                }
                                break;
                            }
                            // Upload failed. The left soft key retries with the same total score.
                            // The right soft key leaves in the same way as after success.
                            case 2: {
                                g.drawString("上传失败", 240 - GameCanvas.font.stringWidth("上传失败") >> 1, 106, 20);
                                g.drawString("重试", 0, 320 - GameCanvas.font.getHeight() - 5, 20);
                                g.drawString("返回", 240 - GameCanvas.font.stringWidth("返回"), 320 - GameCanvas.font.getHeight() - 5, 20);
                                if (this.pressedKey == -6) {
                                    this.pressedKey = 999;
                                    GameLauncher.uploadScore(ScoreCounter.totalScore, false);
                                }
                                if (this.pressedKey == -7) {
                                    this.pressedKey = 999;
                                    if (GameCanvas.showResult) {
                                        // Assigned directly, so the state 11 images are not
                                        // reloaded by setScreen here.
                                        this.screenState = 11;
                                        this.resultTimer = 0;
                                        GameCanvas.showClearEffect = true;
                                        GameCanvas.showResult = false;
                                        ScoreCounter.score = 0;
                                    } else {
                                        this.setScreen(1);
                                    }
                                    GameLauncher.uploadState = 0;
                                    this.submitStatus = 0;
                                    break;
                                }
                                break;
                            }
                            // Upload running. The screen shows a notice and waits for uploadState
                            // to change.
                            case 3: {
                                g.drawString("上传中...", 240 - GameCanvas.font.stringWidth("上传中...") >> 1, 160, 20);
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            // Sound question, drawn over the logo screen with "/logo/soundAsk.png" at the bottom.
            // Either soft key sets soundOn, releases both splash images and starts the intro.
            case 54: {
                this.drawLogoScreen(g);
                try {
                    if (this.splashImages[1] == null) {
                        this.splashImages[1] = Image.createImage("/logo/soundAsk.png");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                g.drawImage(this.splashImages[1], 0, this.screenHeight - this.splashImages[1].getHeight(), 0);
                if (this.pressedKey == -6) {
                    this.pressedKey = 999;
                    GameCanvas.soundOn = true;
                    this.setScreen(56);
                    try {
                        // One-shot logo jingle, played once, separate from the looping bgmPlayer,
                        // so stopMusic does not stop it; it is closed when it ends.
                        final Player logoSound = Manager.createPlayer(this.getClass().getResourceAsStream("/logo/sound1.mid"), "audio/midi");
                        logoSound.setLoopCount(1);
                        logoSound.addPlayerListener(new PlayerListener() {
                            public void playerUpdate(final Player p, final String event, final Object data) {
                                if (PlayerListener.END_OF_MEDIA.equals(event)) {
                                    p.close();
                                }
                            }
                        });
                        logoSound.start();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                    // Releases the splash images. drawLogoScreen and this case load them again if
                    // they are shown again.
                    this.splashImages[0] = null;
                    this.splashImages[1] = null;
                    break;
                }
                if (this.pressedKey == -7) {
                    this.pressedKey = 999;
                    GameCanvas.soundOn = false;
                    this.setScreen(56);
                    this.splashImages[0] = null;
                    this.splashImages[1] = null;
                    break;
                }
                break;
            }
            case 57: {
                this.drawExitConfirm(g);
                break;
            }
            // Shown when a save exists and a new game was chosen. The left soft key deletes the
            // save, resets level and scores, and plays the story text. The right soft key returns
            // to the menu with the saved values already loaded.
            case 104: {
                g.setClip(0, 0, 240, 320);
                g.setColor(16777215);
                g.setFont(GameCanvas.font);
                g.drawString("你已保存过", 120, 2, 17);
                g.drawString("游戏是否开", 120, 22, 17);
                g.drawString("启新游戏？", 120, 42, 17);
                g.drawString("", 120, 62, 17);
                drawSoftKeys("是", "否");
                if (this.pressedKey == -6) {
                    this.pressedKey = 999;
                    try {
                        // A missing store throws RecordStoreNotFoundException, which is ignored,
                        // so "yes" also works when no save exists.
                        RecordStore.deleteRecordStore("ARPG1");
                    } catch (RecordStoreNotFoundException e) {
                    } catch (RecordStoreException ex) {
                    }
                    ScoreCounter.score = (ScoreCounter.totalScore = 0);
                    GameCanvas.level = (GameCanvas.unlockedLevel = 1);
                    this.setScreen(12);
                }
                if (this.pressedKey == -7) {
                    this.setScreen(1);
                    break;
                }
                break;
            }
            // Pause screen, entered from hideNotify. The left soft key restarts music if sound is
            // on and returns to the saved screen through setScreen, which reloads that screen's
            // images. A saved intro screen therefore restarts from its first row.
            case 555: {
                g.setClip(0, 0, 240, 320);
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(-1);
                final String s = "游戏暂停";
                g.drawString(s, 240 - g.getFont().stringWidth(s) >> 1, 106, 20);
                g.drawString("恢复", 2, 295, 20);
                if (this.pressedKey == -6) {
                    this.pressedKey = 999;
                    if (GameCanvas.soundOn) {
                        if (this.askSound) {
                            // The logo music resumes only when the intro (56) was paused and
                            // askSound is true. Every other screen resumes the "game" music.
                            if (this.savedState == 56) {
                                this.playMusic("/logo/sound1", true, 1);
                            } else {
                                this.playMusic("game", true, 1);
                            }
                        } else {
                            this.playMusic("game", true, 1);
                        }
                    }
                    this.setScreen(this.savedState);
                    break;
                }
                break;
            }
            // Two-step exit screen. The question comes first. The left soft key replaces it with a
            // web page offer, and the right soft key returns to the menu. On the offer, the left
            // soft key opens the page and exits, and the right soft key only exits.
            case 58: {
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.setFont(GameCanvas.font);
                g.setColor(0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                if (GameCanvas.showExitPrompt) {
                    g.setColor(-1);
                    g.drawString("是否退出", this.screenWidth - GameCanvas.font.stringWidth("是否退出") >> 1, this.screenHeight / 3, 20);
                    g.drawString("确定", 0, this.screenHeight - GameCanvas.font.getHeight(), 20);
                    g.drawString("返回", this.screenWidth - GameCanvas.font.stringWidth("返回"), this.screenHeight - GameCanvas.font.getHeight(), 20);
                    if (this.pressedKey == -6) {
                        this.pressedKey = 999;
                        // Only the flag changes here. The offer is drawn on the next frame.
                        GameCanvas.showExitPrompt = false;
                        break;
                    }
                    if (this.pressedKey == -7) {
                        GameCanvas.showExitPrompt = true;
                        this.pressedKey = 999;
                        this.setScreen(1);
                        break;
                    }
                    break;
                } else {
                    if (this.lastImage == null) {
                        this.lastImage = loadImageOrNull("/logo/last.png");
                    }
                    g.drawImage(this.lastImage, this.screenWidth - this.lastImage.getWidth() >> 1, this.screenHeight - this.lastImage.getHeight() >> 1, 20);
                    g.setColor(-1);
                    g.drawString("更多精彩游戏", this.screenWidth - GameCanvas.font.stringWidth("更多精彩游戏") >> 1, this.screenHeight / 3, 20);
                    g.drawString("尽在游戏频道", this.screenWidth - GameCanvas.font.stringWidth("尽在游戏频道") >> 1, this.screenHeight / 3 + GameCanvas.font.getHeight(), 20);
                    g.drawString("wap.portal.example", this.screenWidth - GameCanvas.font.stringWidth("wap.portal.example") >> 1, this.screenHeight / 3 + (GameCanvas.font.getHeight() << 1), 20);
                    g.drawString("确定", 0, this.screenHeight - GameCanvas.font.getHeight(), 20);
                    g.drawString("退出", this.screenWidth - GameCanvas.font.stringWidth("返回"), this.screenHeight - GameCanvas.font.getHeight(), 20);
                    if (this.pressedKey == -6) {
                        this.pressedKey = 999;
                        openWebsiteAndExit();
                    } else if (this.pressedKey == -7) {
                        MID.instance.notifyDestroyed();
                    }
                    break;
                }
            }
            // Confirms a return to the menu from the in-game menu. In the full version, confirming
            // goes to the submit screen first. The right soft key returns to the level with the
            // in-game menu shown again.
            case 59: {
                g.setColor(-1);
                g.drawString("确定返回主菜单？", this.screenWidth - GameCanvas.font.stringWidth("确定返回主菜单？") >> 1, this.screenHeight / 3, 20);
                g.drawString("确定", 0, this.screenHeight - GameCanvas.font.getHeight(), 20);
                g.drawString("返回", this.screenWidth - GameCanvas.font.stringWidth("返回"), this.screenHeight - GameCanvas.font.getHeight(), 20);
                if (this.pressedKey == -6) {
                    this.pressedKey = 999;
                    if (this.fullVersion) {
                        this.setScreen(930710);
                        break;
                    }
                    this.setScreen(1);
                    break;
                } else if (this.pressedKey == -7) {
                    this.pressedKey = 999;
                    this.setScreen(11);
                    GameCanvas.pauseRequested = true;
                    break;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Called when the canvas is hidden. Screens other than the logo, sound question, intro,
     * network prompt and pause itself are replaced by the pause screen 555, and the current screen
     * is remembered in savedState. Music stops whenever sound is on.
     */
    @Override
    protected final void hideNotify() {
        if (this.screenState != 555 && this.screenState != 56 && this.screenState != 55 && this.screenState != 54 && this.screenState != 930706) {
            this.savedState = this.screenState;
            this.screenState = 555;
        }
        if (GameCanvas.soundOn) {
            stopMusic();
        }
    }

    /**
     * Game loop that never returns. In state 11 it moves the worm one step unless an item position
     * is unset or results, pause or a hit is being shown. It then asks for a repaint and sleeps 65
     * ms, about 15 updates a second at most.
     */
    @Override
    public final void run() {
        while (true) {
            switch (this.screenState) {
                case 11: {
                    if (this.item.x != 999 && this.item.y != 999 && !GameCanvas.showResult && !GameCanvas.pauseRequested && !GameCanvas.collided) {
                        final TrainAnimation train = this.trainAnimation;
                        final PositionPicker picker = this.item;
                        final int headX = train.segments[0][0];
                        final int headY = train.segments[0][1];
                        // the head reached the item: grow, score and place a new item
                        if (Math.abs(picker.x - headX) < 16 && Math.abs(picker.y - headY) < 16) {
                            // the new last segment starts on the old last one
                            train.segments[train.segmentCount][0] = train.segments[train.segmentCount - 1][0];
                            train.segments[train.segmentCount][1] = train.segments[train.segmentCount - 1][1];
                            train.directions[train.segmentCount] = train.directions[train.segmentCount - 1];
                            ++train.segmentCount;
                            // Each item adds 10 to the level score. pickPosition then places the
                            // next item.
                            this.hud.addScore(10);
                            this.item.pickPosition(this, train);
                        }
                        // on grid positions every segment follows the one in front of it
                        if (train.segments[0][0] % 16 == 0 && train.segments[0][1] % 16 == 0) {
                            for (int i = train.segmentCount - 1; i > 0; --i) {
                                // The segment takes the position of the one in front of it,
                                // snapped to a cell corner by / 16 << 4. For example, 37 becomes
                                // 32.
                                train.segments[i][0] = train.segments[i - 1][0] / 16 << 4;
                                train.segments[i][1] = train.segments[i - 1][1] / 16 << 4;
                                train.nextDirections[i] = train.nextDirections[i - 1];
                                if (train.nextDirections[i] != train.directions[i] && train.segments[i][0] % 16 == 0 && train.segments[i][1] % 16 == 0) {
                                    train.directions[i] = train.directions[i - 1];
                                }
                            }
                        }
                        // Moves only the head, by speed pixels: 0 up, 1 down, 2 left, 3 right. The
                        // body catches up at the next cell corner through the loop above.
                        switch (train.directions[0]) {
                            case 0:
                                train.segments[0][1] -= train.speed;
                                break;
                            case 1:
                                train.segments[0][1] += train.speed;
                                break;
                            case 2:
                                train.segments[0][0] -= train.speed;
                                break;
                            case 3:
                                train.segments[0][0] += train.speed;
                                break;
                            default:
                                break;
                        }
                        // wrap around the screen edges
                        if (train.segments[0][1] < 0) {
                            // Only one edge is checked per step. A head that leaves the top
                            // reappears at y 320 and is inside the screen again after its next
                            // move.
                            train.segments[0][1] = 320;
                        } else if (train.segments[0][1] >= 320) {
                            train.segments[0][1] = 0;
                        } else if (train.segments[0][0] < 0) {
                            train.segments[0][0] = 240;
                        } else if (train.segments[0][0] >= 240) {
                            train.segments[0][0] = 0;
                        }
                        // nextDirections[0] holds the direction requested by the keys and directions[0]
                        // the one in use. The request is applied only on a grid corner, so turns
                        // always happen on cell boundaries.
                        if (train.nextDirections[0] != train.directions[0] && train.segments[0][0] % 16 == 0 && train.segments[0][1] % 16 == 0) {
                            train.directions[0] = train.nextDirections[0];
                        }
                        // Body hit: the head is less than speed pixels from a body segment on both
                        // axes. The check starts at index 1, so the head is not compared with
                        // itself.
                        for (int i = 1; i < train.segmentCount; ++i) {
                            if (Math.abs(train.segments[0][0] - train.segments[i][0]) < train.speed && Math.abs(train.segments[0][1] - train.segments[i][1]) < train.speed) {
                                System.out.println("撞一把 嗝屁");
                                GameCanvas.collided = true;
                            }
                        }
                        // Wall hit: the head's cell is its top-left pixel divided by 16, and tile
                        // 3 ends the level.
                        if (Maze.getTile(train.segments[0][0] / 16, train.segments[0][1] / 16) == 3) {
                            System.out.println("碰墙 嗝屁");
                            GameCanvas.collided = true;
                        }
                    }
                    break;
                }
            }
            this.repaint();
            try {
                Thread.sleep(65L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Stores the key for the paint handlers. The title and game over screens act on any key.
     * During play, direction keys and the pause key take effect here.
     */
    @Override
    public final void keyPressed(final int keyCode) {
        this.pressedKey = keyCode;
        switch (this.screenState) {
            case 19: {
                this.setScreen(10);
                break;
            }
            case 11: {
                // While results, the in-game menu or the failure image is shown, keys are left in
                // pressedKey for paint to handle.
                if (GameCanvas.showResult || GameCanvas.pauseRequested || GameCanvas.collided) {
                    break;
                }
                switch (keyCode) {
                    // The left soft key opens the in-game menu at its first entry. The key is
                    // consumed so the menu does not act on it.
                    case -6: {
                        GameCanvas.pauseRequested = true;
                        this.selectedIndex = 0;
                        this.pressedKey = 999;
                        break;
                    }
                    // Up is the up arrow (-1) or key '2' (code 50). In the same way, down is -2 or
                    // '8', left is -3 or '4', and right is -4 or '6'.
                    case -1:
                    case 50: {
                        ++GameCanvas.keyCount;
                        // Directions are 0 up, 1 down, 2 left and 3 right. A request for the
                        // opposite of the direction in use is ignored, so the worm cannot turn
                        // straight back into its body.
                        if (this.trainAnimation.directions[0] != 1) {
                            this.trainAnimation.nextDirections[0] = 0;
                            break;
                        }
                        break;
                    }
                    case -2:
                    case 56: {
                        ++GameCanvas.keyCount;
                        if (this.trainAnimation.directions[0] != 0) {
                            this.trainAnimation.nextDirections[0] = 1;
                            break;
                        }
                        break;
                    }
                    case -3:
                    case 52: {
                        ++GameCanvas.keyCount;
                        if (this.trainAnimation.directions[0] != 3) {
                            this.trainAnimation.nextDirections[0] = 2;
                            break;
                        }
                        break;
                    }
                    case -4:
                    case 54: {
                        ++GameCanvas.keyCount;
                        if (this.trainAnimation.directions[0] != 2) {
                            this.trainAnimation.nextDirections[0] = 3;
                            break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Any release clears the stored key, so a key held past one frame is not acted on again after
     * release.
     */
    @Override
    protected final void keyReleased(final int keyCode) {
        this.pressedKey = 999;
    }

    /**
     * Records the current screen as previousState, loads the images the target screen needs if
     * they are not loaded yet, then switches. Loaded images are kept, so callers that want fresh
     * images set the fields to null first.
     */
    private void setScreen(final int index) {
        this.previousState = this.screenState;
        switch (index) {
            case 0: {
                if (this.titleImage == null) {
                    this.titleImage = loadImageQuiet("/mz.png");
                }
                if (this.coverImage == null) {
                    this.coverImage = loadImageQuiet("/fengmian.png");
                    break;
                }
                break;
            }
            case 1: {
                // The simple menu uses the label strip "/menu4.png" as menuImages[1] and the frame
                // "/menu2.png" as menuImages[2], with "/mz.png" as its title.
                if (this.simpleMenu) {
                    if (this.menuImages[1] == null) {
                        this.menuImages[1] = loadImageQuiet("/menu4.png");
                    }
                    // The loop body runs once, for i = 2.
                    for (int i = 2; i < 3; ++i) {
                        if (this.menuImages[2] == null) {
                            this.menuImages[2] = loadImageQuiet(new StringBuffer().append("/menu").append(2).append(".png").toString());
                        }
                    }
                    if (this.menuTitleImage == null) {
                        this.menuTitleImage = loadImageQuiet("/mz.png");
                    }
                } else {
                    for (int i = 0; i < 4; ++i) {
                        if (this.menuImages[i] == null) {
                            this.menuImages[i] = loadImageQuiet(new StringBuffer().append("/menu").append(i).append(".png").toString());
                        }
                    }
                    if (this.menuTitleImage == null) {
                        this.menuTitleImage = loadImageQuiet("/menu.png");
                    }
                }
                if (this.coverImage == null) {
                    this.coverImage = loadImageQuiet("/fengmian.png");
                }
                if (this.okImage == null) {
                    this.okImage = loadImageQuiet("/queding.png");
                }
                if (this.backImage == null) {
                    this.backImage = loadImageQuiet("/fanhui.png");
                    break;
                }
                break;
            }
            // Help, settings and about share the same three images. Each of those screens sets
            // them to null on leaving.
            case 5:
            case 4:
            case 6: {
                if (this.helpBgImage == null) {
                    this.helpBgImage = loadImageQuiet("/help_bh.png");
                }
                if (this.help1Image == null) {
                    this.help1Image = loadImageQuiet("/help1.png");
                }
                if (this.help2Image == null) {
                    this.help2Image = loadImageQuiet("/help2.png");
                    break;
                }
                break;
            }
            case 8: {
                if (this.stageImage0 == null) {
                    this.stageImage0 = loadImageQuiet("/gk_w0.png");
                }
                if (this.stageImage1 == null) {
                    this.stageImage1 = loadImageQuiet("/gk_w1.png");
                }
                if (this.stageImage2 == null) {
                    this.stageImage2 = loadImageQuiet("/gk_w2.png");
                }
                if (this.stageDoneImage0 == null) {
                    this.stageDoneImage0 = loadImageQuiet("/gk_x0.png");
                }
                if (this.stageDoneImage1 == null) {
                    this.stageDoneImage1 = loadImageQuiet("/gk_x1.png");
                }
                if (this.stageDoneImage2 == null) {
                    this.stageDoneImage2 = loadImageQuiet("/gk_x2.png");
                }
                if (this.arrowImage == null) {
                    this.arrowImage = loadImageQuiet("/gk_arrow.png");
                }
                if (this.stageBgImage == null) {
                    this.stageBgImage = loadImageQuiet("/gk.png");
                    break;
                }
                break;
            }
            // Loads the in-game menu, failure, results, score, digit and item images. State 10
            // leads here after loading the maze, so they are ready before the level draws.
            case 11: {
                for (int i = 0; i < 4; ++i) {
                    if (this.menuImages[i] == null) {
                        this.menuImages[i] = loadImageQuiet(new StringBuffer().append("/menu").append(i).append(".png").toString());
                    }
                }
                if (this.menuBoardImage == null) {
                    this.menuBoardImage = loadImageQuiet("/xt_menu.png");
                }
                if (this.failImage == null) {
                    this.failImage = loadImageQuiet("/shibai.png");
                }
                if (this.okImage == null) {
                    this.okImage = loadImageQuiet("/queding.png");
                }
                if (this.backImage == null) {
                    this.backImage = loadImageQuiet("/fanhui.png");
                }
                if (GameCanvas.scoreImage == null) {
                    GameCanvas.scoreImage = loadImageQuiet("/fenshu.png");
                }
                if (GameCanvas.numberImage == null) {
                    GameCanvas.numberImage = loadImageQuiet("/number.png");
                }
                if (GameCanvas.itemImage == null) {
                    GameCanvas.itemImage = loadImageQuiet("/wu.png");
                }
                if (GameCanvas.resultsImage == null) {
                    GameCanvas.resultsImage = loadImageQuiet("/results.png");
                }
                if (GameCanvas.resultNumberImage == null) {
                    GameCanvas.resultNumberImage = loadImageQuiet("/number1.png");
                    break;
                }
                break;
            }
            case 56: {
                if (GameCanvas.bgImage == null) {
                    GameCanvas.bgImage = loadImage("/logo/bg.png");
                }
                // The intro always restarts from the first row of introFrames.
                GameCanvas.scrollIndex = 0;
                for (int i = 0; i < GameCanvas.logoImages.length; ++i) {
                    if (GameCanvas.logoImages[i] == null) {
                        GameCanvas.logoImages[i] = loadImage(new StringBuffer().append("/logo/logo").append(i).append(".png").toString());
                    }
                }
                if (GameCanvas.logo51Image == null) {
                    GameCanvas.logo51Image = loadImage("/logo/logo51.png");
                }
                if (GameCanvas.logo52Image == null) {
                    GameCanvas.logo52Image = loadImage("/logo/logo52.png");
                }
                // Columns sit dx pixels either side of the centre. On a 240-pixel screen dx is 70,
                // giving centres 48, 120 and 190. offsetY becomes 80 on a 320-pixel screen.
                final int dx = (this.screenWidth >= 240) ? 70 : 53;
                GameCanvas.logoColumnX[0] = this.screenWidth / 2 - (dx + 2);
                GameCanvas.logoColumnX[1] = this.screenWidth / 2;
                GameCanvas.logoColumnX[2] = this.screenWidth / 2 + dx;
                GameCanvas.offsetY = this.screenHeight / 2 - 80;
                // The intro starts advancing again from its first row.
                GameCanvas.scrolling = true;
                break;
            }
            default: {
                break;
            }
        }
        this.screenState = index;
    }

    /**
     * Returns null when the resource cannot be read, after printing the stack trace. Most menu and
     * game images are loaded through this method.
     */
    private static Image loadImageQuiet(final String fileName) {
        Image img = null;
        try {
            img = Image.createImage(fileName);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return img;
    }

    /**
     * Main menu. It draws the cover and the selected entry, moves the selection with up and down,
     * and acts on confirm. Confirm keys are the left soft key (-6), fire (-5) and key '5' (53).
     */
    private void drawMenu() {
        GameCanvas.graphics.drawImage(this.coverImage, 0, 0, 0);
        // Full menu: seven rows 25 pixels apart. Each row draws a frame, then one eighth of
        // menuImages[1] through drawClippedImage, with the clip reset after each row.
        // menuImages[3] marks the selected row.
        if (!this.simpleMenu) {
            GameCanvas.graphics.drawImage(this.menuTitleImage, 240 - this.menuTitleImage.getWidth() >> 1, (320 - this.menuImages[0].getHeight() >> 1) - this.menuTitleImage.getHeight(), 0);
            GameCanvas.graphics.drawImage(this.menuImages[0], 240 - this.menuImages[0].getWidth() >> 1, 320 - this.menuImages[0].getHeight() >> 1, 0);
            for (int i = 0; i < 7; ++i) {
                GameCanvas.graphics.drawImage(this.menuImages[2], 240 - this.menuImages[2].getWidth() >> 1, (320 - this.menuImages[1].getHeight() >> 1) - 19 + i * 25, 0);
                drawClippedImage(this.menuImages[1], 240 - this.menuImages[1].getWidth() >> 1, (320 - this.menuImages[1].getHeight() >> 1) - 18 + i * 25, this.menuImages[1].getWidth(), this.menuImages[1].getHeight() / 8, 0, this.menuImages[1].getHeight() / 8 * i);
                GameCanvas.graphics.setClip(0, 0, 240, 320);
            }
            GameCanvas.graphics.drawImage(this.menuImages[3], 240 - this.menuImages[3].getWidth() >> 1, (320 - this.menuImages[1].getHeight() >> 1) - 21 + this.menuIndex * 25, 0);
        } else {
            // Simple menu: a clip 15 pixels high at y 291 shows one row of the menu4 strip. The
            // strip is moved up 15 pixels per index, so with menuIndex 3 it is drawn at y 246 and
            // its rows 45 to 59 show.
            GameCanvas.graphics.drawImage(this.menuTitleImage, 240 - this.menuTitleImage.getWidth() >> 1, 10, 0);
            GameCanvas.graphics.drawImage(this.menuImages[2], 240 - this.menuImages[2].getWidth() >> 1, 290, 0);
            GameCanvas.graphics.setClip(0, 291, 240, 15);
            GameCanvas.graphics.drawImage(this.menuImages[1], 240 - this.menuImages[1].getWidth() >> 1, 291 - this.menuIndex * 15, 0);
            GameCanvas.graphics.setClip(0, 0, 240, 320);
        }
        GameCanvas.graphics.drawImage(this.okImage, 0, 320 - this.okImage.getHeight(), 0);
        // Last selectable index, taken from the strip height. A strip 165 pixels tall gives 165 /
        // 15 - 2 = 9, so entries 0 to 9.
        final int maxIndex = this.menuImages[1].getHeight() / 15 - 2;
        if (this.pressedKey == -1 || this.pressedKey == 50) {
            this.pressedKey = 999;
            // The selection wraps at both ends. Entries 2 and 3 (network) are skipped without the
            // full version, and entry 8 (sound) without askSound.
            this.menuIndex = ((--this.menuIndex < 0) ? maxIndex : this.menuIndex);
            if (!this.fullVersion && this.menuIndex == 3) {
                this.menuIndex = 1;
            }
            if (!this.askSound && this.menuIndex == 8) {
                this.menuIndex = 7;
            }
        } else if (this.pressedKey == -2 || this.pressedKey == 56) {
            this.pressedKey = 999;
            this.menuIndex = ((++this.menuIndex > maxIndex) ? 0 : this.menuIndex);
            if (!this.fullVersion && this.menuIndex == 2) {
                this.menuIndex = 4;
            }
            if (!this.askSound && this.menuIndex == 8) {
                this.menuIndex = 9;
            }
        } else if (this.pressedKey == -6 || this.pressedKey == -5 || this.pressedKey == 53) {
            this.pressedKey = 999;
            if (this.simpleMenu) {
                switch (this.menuIndex) {
                    case 0: {
                        // loadProgress returns true when a save exists and has already copied its
                        // level and scores in. New game then asks before overwriting. Without a
                        // save, it starts at level 1 with zero scores and plays the story text.
                        if (loadProgress()) {
                            this.setScreen(104);
                            return;
                        }
                        GameCanvas.level = (GameCanvas.unlockedLevel = 1);
                        ScoreCounter.score = (ScoreCounter.totalScore = 0);
                        this.setScreen(12);
                        return;
                    }
                    case 1: {
                        if (loadProgress()) {
                            // Continue loads the saved level directly. Without a save it plays the
                            // story text and then starts the current level.
                            this.setScreen(10);
                            return;
                        }
                        this.setScreen(12);
                        return;
                    }
                    case 2: {
                        // Without a GameLauncher connection, the network prompt opens with
                        // pendingChoice 2. Once connected, its left soft key opens the page for
                        // this entry.
                        if (!GameLauncher.isReady()) {
                            this.pendingChoice = 2;
                            this.setScreen(930706);
                            return;
                        }
                        GameLauncher.openCommunity(MID.instance);
                        return;
                    }
                    case 3: {
                        if (!GameLauncher.isReady()) {
                            this.pendingChoice = 2;
                            this.setScreen(930706);
                            return;
                        }
                        GameLauncher.openMoreGames(MID.instance);
                        return;
                    }
                    case 4: {
                        this.setScreen(57);
                        return;
                    }
                    case 5: {
                        // The level select screen treats the highest unlocked level as reached.
                        loadProgress();
                        GameCanvas.level = GameCanvas.unlockedLevel;
                        this.setScreen(8);
                        return;
                    }
                    case 6: {
                        // Releases the menu images before help. setScreen(1) loads them again on
                        // return.
                        for (int j = 0; j < 4; ++j) {
                            this.menuImages[j] = null;
                            this.menuTitleImage = null;
                        }
                        this.okImage = null;
                        this.backImage = null;
                        this.scrollOffset = 0;
                        this.setScreen(4);
                        return;
                    }
                    case 7: {
                        this.setScreen(6);
                        return;
                    }
                    case 8: {
                        this.setScreen(5);
                        return;
                    }
                    case 9: {
                        this.setScreen(58);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            } else {
                // Full menu entries: 0 new game, 1 continue, 2 level select, 3 help, 4 about, 5
                // sound settings, 6 quit.
                switch (this.menuIndex) {
                    case 0: {
                        if (loadProgress()) {
                            // Assigned directly, so previousState is not updated for this change.
                            this.screenState = 104;
                            return;
                        }
                        GameCanvas.level = (GameCanvas.unlockedLevel = 1);
                        ScoreCounter.score = (ScoreCounter.totalScore = 0);
                        this.setScreen(12);
                        return;
                    }
                    case 1: {
                        if (loadProgress()) {
                            this.setScreen(10);
                            return;
                        }
                        this.setScreen(12);
                        return;
                    }
                    case 2: {
                        loadProgress();
                        GameCanvas.level = GameCanvas.unlockedLevel;
                        this.setScreen(8);
                        return;
                    }
                    case 3: {
                        for (int j = 0; j < 4; ++j) {
                            this.menuImages[j] = null;
                            this.menuTitleImage = null;
                        }
                        this.okImage = null;
                        this.backImage = null;
                        this.scrollOffset = 0;
                        this.setScreen(4);
                        return;
                    }
                    case 4: {
                        this.setScreen(6);
                        return;
                    }
                    case 5: {
                        this.setScreen(5);
                        return;
                    }
                    case 6: {
                        MID.instance.destroyApp(true);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Draws one slice of a strip image: the clip is the destination rectangle, and the image is
     * moved up by sliceY so that slice lands in it. For example, item i of an 8-item strip uses
     * sliceY = height / 8 * i. Passing -1 for both width and height uses the whole image. The
     * clip is left set, so callers reset it afterwards.
     */
    private static void drawClippedImage(final Image img, int dstX, int dstY, int width, int height, final int anchor, final int sliceY) {
        if (width == -1 && height == -1) {
            width = img.getWidth();
            height = img.getHeight();
        }
        GameCanvas.graphics.setClip(dstX, dstY, width, height);
        dstY -= sliceY;
        GameCanvas.graphics.drawImage(img, dstX, dstY, anchor);
    }

    /**
     * Help screen. It draws the frame images, then scrolls helpTexts up 2 pixels per frame inside
     * a clip from y 95 to 220. The right soft key releases the help images and returns to the
     * paused level or the menu.
     */
    private void drawHelp() {
        GameCanvas.graphics.drawImage(this.coverImage, 0, 0, 0);
        GameCanvas.graphics.drawImage(this.help1Image, 240 - this.help1Image.getWidth() >> 1, 320 - this.help1Image.getHeight() >> 1, 0);
        GameCanvas.graphics.drawImage(this.helpBgImage, 240 - this.helpBgImage.getWidth() >> 1, (320 - this.help1Image.getHeight() >> 1) - this.helpBgImage.getHeight(), 0);
        GameCanvas.graphics.drawImage(this.help2Image, 194, 220, 0);
        GameCanvas.graphics.setColor(851967);
        GameCanvas.graphics.setClip(0, 95, 240, 125);
        for (int i = 0; i < GameCanvas.helpTexts.length; ++i) {
            GameCanvas.graphics.drawString(GameCanvas.helpTexts[i], 240 - GameCanvas.font.stringWidth(GameCanvas.helpTexts[i]) >> 1, 95 + i * 25 + this.scrollOffset, 0);
        }
        this.scrollOffset -= 2;
        // The scroll restarts once the last line's y reaches 50. With 16 lines it starts at y 470,
        // so scrollOffset must reach -420, which takes 210 frames from 0. It then jumps to 115,
        // bringing the first line in again at y 210.
        if (95 + (GameCanvas.helpTexts.length - 1) * 25 + this.scrollOffset <= 50) {
            this.scrollOffset = 115;
        }
        System.out.println(this.scrollOffset);
        if (this.pressedKey == -7) {
            this.pressedKey = 999;
            this.helpBgImage = null;
            this.help1Image = null;
            this.help2Image = null;
            if (GameCanvas.pauseRequested) {
                this.setScreen(11);
            } else {
                this.setScreen(1);
            }
        }
    }

    /**
     * About screen. It scrolls aboutTexts in the same way as drawHelp. Its 12 lines restart once
     * scrollOffset reaches -270, that is when the last line, starting at y 370, reaches 100. The
     * right soft key always returns to the menu.
     */
    private void drawAbout() {
        GameCanvas.graphics.drawImage(this.coverImage, 0, 0, 0);
        GameCanvas.graphics.drawImage(this.help1Image, 240 - this.help1Image.getWidth() >> 1, 320 - this.help1Image.getHeight() >> 1, 0);
        GameCanvas.graphics.drawImage(this.help2Image, 194, 220, 0);
        GameCanvas.graphics.setColor(851967);
        GameCanvas.graphics.setClip(0, 95, 240, 125);
        for (int i = 0; i < GameCanvas.aboutTexts.length; ++i) {
            GameCanvas.graphics.drawString(GameCanvas.aboutTexts[i], 240 - GameCanvas.font.stringWidth(GameCanvas.aboutTexts[i]) >> 1, 95 + i * 25 + this.scrollOffset, 0);
        }
        this.scrollOffset -= 2;
        if (95 + (GameCanvas.aboutTexts.length - 1) * 25 + this.scrollOffset <= 100) {
            this.scrollOffset = 115;
        }
        if (this.pressedKey == -7) {
            this.pressedKey = 999;
            this.helpBgImage = null;
            this.help1Image = null;
            this.help2Image = null;
            this.setScreen(1);
        }
    }

    /**
     * In-game menu drawn over the level. It has four rows 35 pixels apart, each a quarter of
     * "/xt_menu.png". The entries are 0 resume, 1 help, 2 sound settings and 3 quit, and the right
     * soft key also resumes.
     */
    private void drawStageMenu() {
        GameCanvas.graphics.drawImage(this.menuImages[0], 240 - this.menuImages[0].getWidth() >> 1, 320 - this.menuImages[0].getHeight() >> 1, 0);
        // Draws the four row frames first, then the first label slice. The loop below draws the
        // frames and the slices of rows 1 to 3.
        for (int i = 0; i < 4; ++i) {
            GameCanvas.graphics.drawImage(this.menuImages[2], 240 - this.menuImages[2].getWidth() >> 1, (320 - this.menuBoardImage.getHeight() >> 1) - 29 + i * 35, 0);
        }
        drawClippedImage(this.menuBoardImage, 240 - this.menuBoardImage.getWidth() >> 1, (320 - this.menuBoardImage.getHeight() >> 1) - 28, this.menuBoardImage.getWidth(), this.menuBoardImage.getHeight() / 4, 0, 0);
        for (int i = 1; i < 4; ++i) {
            GameCanvas.graphics.drawImage(this.menuImages[2], 240 - this.menuImages[2].getWidth() >> 1, (320 - this.menuBoardImage.getHeight() >> 1) - 29 + i * 35, 0);
            drawClippedImage(this.menuBoardImage, 240 - this.menuBoardImage.getWidth() >> 1, (320 - this.menuBoardImage.getHeight() >> 1) - 28 + i * 35, this.menuBoardImage.getWidth(), this.menuBoardImage.getHeight() / 4, 0, this.menuBoardImage.getHeight() / 4 * i);
        }
        GameCanvas.graphics.setClip(0, 0, 240, 320);
        GameCanvas.graphics.drawImage(this.menuImages[3], 240 - this.menuImages[3].getWidth() >> 1, (320 - this.menuBoardImage.getHeight() >> 1) - 31 + this.selectedIndex * 35, 0);
        GameCanvas.graphics.drawImage(this.okImage, 0, 320 - this.okImage.getHeight(), 0);
        GameCanvas.graphics.drawImage(this.backImage, 240 - this.backImage.getWidth(), 320 - this.backImage.getHeight(), 0);
        if (this.pressedKey == -1 || this.pressedKey == 50) {
            this.pressedKey = 999;
            this.selectedIndex = ((--this.selectedIndex < 0) ? 3 : this.selectedIndex);
        } else if (this.pressedKey == -2 || this.pressedKey == 56) {
            this.pressedKey = 999;
            this.selectedIndex = ((++this.selectedIndex > 3) ? 0 : this.selectedIndex);
        } else if (this.pressedKey == -6 || this.pressedKey == -5 || this.pressedKey == 53) {
            this.pressedKey = 999;
            switch (this.selectedIndex) {
                case 0: {
                    GameCanvas.pauseRequested = false;
                    break;
                }
                case 1: {
                    // pauseRequested stays true, so help returns to the level with this menu still
                    // open.
                    this.setScreen(4);
                    break;
                }
                case 2: {
                    this.setScreen(5);
                    break;
                }
                case 3: {
                    // Quitting clears the pause. The simple menu asks for confirmation (59), and
                    // the other build goes straight to the menu.
                    GameCanvas.pauseRequested = false;
                    if (this.simpleMenu) {
                        this.setScreen(59);
                        break;
                    }
                    this.setScreen(1);
                    break;
                }
            }
        } else if (this.pressedKey == -7) {
            this.pressedKey = 999;
            GameCanvas.pauseRequested = false;
        }
    }

    /**
     * Level select. Levels are shown in three columns of five. Up and down move the arrow among
     * reached levels, confirm loads level stageSelected + 1, and the right soft key returns to the
     * menu.
     */
    private void drawLevelSelect() {
        GameCanvas.graphics.drawImage(this.coverImage, 0, 0, 0);
        GameCanvas.graphics.drawImage(this.stageBgImage, 240 - this.stageBgImage.getWidth() >> 1, (320 - this.stageBgImage.getHeight() >> 1) - 15, 0);
        GameCanvas.graphics.drawImage(this.stageImage0, 45, 320 - this.stageImage0.getHeight() >> 1, 0);
        GameCanvas.graphics.drawImage(this.stageImage1, 45 + this.stageImage1.getWidth() + 10, 320 - this.stageImage1.getHeight() >> 1, 0);
        GameCanvas.graphics.drawImage(this.stageImage2, 75 + (this.stageImage2.getWidth() << 1), 320 - this.stageImage2.getHeight() >> 1, 0);
        // Indices 0 to 4 use column 0, 5 to 9 column 1 and 10 to 14 column 2. The arrow sits 12
        // pixels lower per row in its column, so index 7 is in column 1, 24 pixels below the
        // column top.
        final int arrowX = (this.stageSelected > 9) ? (75 + (this.stageImage2.getWidth() << 1) - 13) : ((this.stageSelected > 4) ? (45 + this.stageImage1.getWidth() + 10 - 13) : 32);
        final int arrowY = (this.stageSelected >= 10) ? ((320 - this.stageImage1.getHeight() >> 1) + (this.stageSelected - 10) * 12) : ((this.stageSelected >= 5) ? ((320 - this.stageImage1.getHeight() >> 1) + (this.stageSelected - 5) * 12) : ((320 - this.stageImage1.getHeight() >> 1) + this.stageSelected * 12));
        GameCanvas.graphics.drawImage(this.arrowImage, arrowX, arrowY, 0);
        // Marks reached levels by showing the top part of each column's "done" image, one fifth
        // per level. For level 7, column 0 shows whole and column 1 shows its top two fifths,
        // because the last loop pass clips at 2 / 5 of its height.
        if (GameCanvas.level >= 0) {
            for (int i = 0; i < GameCanvas.level; ++i) {
                drawClippedImage(this.stageDoneImage0, 45, 320 - this.stageImage0.getHeight() >> 1, this.stageDoneImage0.getWidth(), this.stageDoneImage0.getHeight() / 5 * (i + 1), 0, 0);
            }
        }
        if (GameCanvas.level >= 5) {
            for (int i = 0; i < GameCanvas.level - 5; ++i) {
                drawClippedImage(this.stageDoneImage1, 45 + this.stageImage1.getWidth() + 10, 320 - this.stageImage1.getHeight() >> 1, this.stageDoneImage1.getWidth(), this.stageDoneImage1.getHeight() / 5 * (i + 1), 0, 0);
            }
        }
        if (GameCanvas.level >= 10) {
            for (int i = 0; i < GameCanvas.level - 10; ++i) {
                drawClippedImage(this.stageDoneImage2, 75 + (this.stageImage2.getWidth() << 1), 320 - this.stageImage2.getHeight() >> 1, this.stageDoneImage2.getWidth(), this.stageDoneImage2.getHeight() / 5 * (i + 1), 0, 0);
            }
        }
        if (this.pressedKey == -2 || this.pressedKey == 56) {
            this.pressedKey = 999;
            // The selection wraps inside 0 .. level - 1, so only reached levels can be chosen.
            this.stageSelected = ((++this.stageSelected > GameCanvas.level - 1) ? 0 : this.stageSelected);
        }
        if (this.pressedKey == -1 || this.pressedKey == 50) {
            this.pressedKey = 999;
            this.stageSelected = ((--this.stageSelected < 0) ? (GameCanvas.level - 1) : this.stageSelected);
        }
        if (this.pressedKey == -5 || this.pressedKey == -6 || this.pressedKey == 53) {
            // Both branches give stageSelected + 1: index 0 loads level 1 and index 4 loads level
            // 5.
            GameCanvas.level = ((this.stageSelected == 0) ? 1 : (this.stageSelected + 1));
            this.setScreen(10);
        }
        if (this.pressedKey == -7) {
            this.pressedKey = 999;
            this.setScreen(1);
        }
    }

    /**
     * Clear wipe. Every 16-pixel cell fills from its centre with a black square one pixel larger
     * each frame. After 16 frames it moves on: to the ending text after level 15, or otherwise to
     * the next level, saving progress first.
     */
    private void updateClearAnimation(final int col, final int row) {
        GameCanvas.graphics.setColor(0);
        if (++this.clearAnimStep > 16) {
            GameCanvas.showClearEffect = false;
            if (GameCanvas.level == 15) {
                this.setScreen(13);
            } else {
                // The level goes up by one, capped at 15, and is unlocked if it was not yet.
                GameCanvas.level = ((++GameCanvas.level > 15) ? 15 : GameCanvas.level);
                GameCanvas.unlockedLevel = ((GameCanvas.level > GameCanvas.unlockedLevel) ? GameCanvas.level : GameCanvas.unlockedLevel);
                // Writes level, unlockedLevel and totalScore as three ints, in the order
                // loadProgress reads them.
                byte[] data = null;
                try {
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    final DataOutputStream output = new DataOutputStream(bos);
                    output.writeInt(GameCanvas.level);
                    output.writeInt(GameCanvas.unlockedLevel);
                    output.writeInt(ScoreCounter.totalScore);
                    data = bos.toByteArray();
                    bos.close();
                    output.close();
                } catch (Exception ex) {
                }
                try {
                    final RecordStore rs = RecordStore.openRecordStore("ARPG1", true);
                    // Only record 1 is used: it is overwritten when the store has records and
                    // added otherwise. Store errors are ignored and the game goes on to the next
                    // level.
                    if (rs.getNumRecords() > 0) {
                        rs.setRecord(1, data, 0, data.length);
                    } else {
                        rs.addRecord(data, 0, data.length);
                    }
                    rs.closeRecordStore();
                } catch (Exception ex) {
                }
                System.out.println("存储成功");
                this.setScreen(10);
            }
        }
        for (int i = 0; i < 15; ++i) {
            for (int j = 0; j < 21; ++j) {
                // The square is centred in its cell. At step 6 the offset is (16 - 6) / 2 = 5 and
                // the size is 6, over 15 by 21 cells.
                GameCanvas.graphics.fillRect((i << 4) + (16 - this.clearAnimStep) / 2, (j << 4) + (16 - this.clearAnimStep) / 2, this.clearAnimStep, this.clearAnimStep);
            }
        }
    }

    /**
     * Draws a non-negative number from a strip of ten digit glyphs, each width pixels wide, with
     * leading zeros dropped and at least one digit kept. Values below 0 or above 99999999 are
     * drawn as 0, and the clip is reset to the full screen afterwards.
     */
    public static final void drawNumber(final Image img, int value, final int x, final int y, final int width, final int height, final int dummy) {
        int digitCount = 8;
        if (value > 99999999 || value < 0) {
            value = 0;
        }
        final int[] digits = new int[8];
        digits[7] = value / 10000000 % 10;
        digits[6] = value / 1000000 % 10;
        digits[5] = value / 100000 % 10;
        digits[4] = value / 10000 % 10;
        digits[3] = value / 1000 % 10;
        digits[2] = value / 100 % 10;
        digits[1] = value / 10 % 10;
        digits[0] = value % 10;
        // Drops leading zero digits but keeps one, so 0 draws a single "0" and 205 draws three
        // digits.
        while (digitCount > 1 && digits[digitCount - 1] <= 0) {
            --digitCount;
        }
        for (int i = 0; i < digitCount; ++i) {
            GameCanvas.graphics.setClip(x + i * width, y, width, height);
            // For each digit, a width-wide clip opens at that digit's place and the strip is moved
            // left by digit * width. For 205 with width 9, the first digit 2 places the strip at x
            // - 18, so the clip at x shows strip columns 18 to 26, glyph 2.
            GameCanvas.graphics.drawImage(img, x + (i - digits[digitCount - 1 - i]) * width, y, 20);
        }
        GameCanvas.graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Story text screen for the intro (12) and the ending (13). It waits 30 frames, scrolls the
     * lines up from y 290, then counts the frame counter back to zero before going to the level or
     * the menu. The right soft key skips to that countdown.
     */
    private void drawScrollText(final String[] lines) {
        GameCanvas.graphics.setColor(0);
        GameCanvas.graphics.setClip(0, 0, 240, 320);
        GameCanvas.graphics.fillRect(0, 0, 240, 320);
        GameCanvas.graphics.drawImage(this.coverImage, 120 - this.coverImage.getWidth() / 2, 0, 20);
        if (!this.scrollDone) {
            if (this.scrollPause >= 30) {
                GameCanvas.graphics.setClip(0, 30, 240, 260);
                GameCanvas.graphics.setFont(GameCanvas.font);
                GameCanvas.graphics.setColor(16777215);
                for (int i = 0; i < lines.length; ++i) {
                    // Line i is centred at y 290 - scrollY + i * (fontHeight + 3), so the lines
                    // rise together.
                    drawShadowText(lines[i], -1, 290 - this.scrollY + i * (GameCanvas.fontHeight + 3), 16777215, 0);
                }
                this.scrollY += this.scrollSpeed;
                // Scrolling ends after (lines + 1) * fontHeight + 260 pixels. With 2 lines and a
                // 16-pixel font that is 308 pixels, about 308 frames at speed 1.
                if (this.scrollY > (lines.length + 1) * GameCanvas.fontHeight + 320 - 60) {
                    this.scrollDone = true;
                }
            } else {
                ++this.scrollPause;
            }
        } else if (this.scrollPause > 0) {
            --this.scrollPause;
        } else {
            this.scrollDone = false;
            this.scrollY = 0;
            // The ending returns to the menu. The intro text goes on to load the level.
            if (this.screenState == 13) {
                this.setScreen(1);
            } else {
                this.setScreen(10);
            }
        }
        if (this.pressedKey == -7) {
            this.pressedKey = 999;
            this.scrollDone = true;
        }
        // A down arrow press makes the next step 8 pixels instead of 1. The key is consumed here,
        // so each press speeds up one frame.
        if (this.pressedKey == -2) {
            this.pressedKey = 999;
            this.scrollSpeed = 8;
        } else {
            this.scrollSpeed = 1;
        }
        GameCanvas.graphics.setColor(0);
        // Black bars at the top and bottom, each as tall as the frame counter, so they grow over
        // the first 30 frames and shrink during the closing countdown.
        GameCanvas.graphics.fillRect(0, 0, 240, this.scrollPause);
        GameCanvas.graphics.fillRect(0, 320 - this.scrollPause, 240, this.scrollPause);
        if (GameCanvas.level != 15) {
            drawSoftKeys(null, "跳过");
        } else {
            drawSoftKeys(null, "结束");
        }
    }

    /**
     * Draws text at x and y with a top-left anchor, or centred on the 240-pixel width when x is
     * -1. A shadow colour of 0 or more is first drawn one pixel to each side and above and below,
     * which outlines the text; a negative value skips it. The clip is reset to the full screen.
     */
    private static void drawShadowText(final String text, int x, final int y, final int color, final int shadow) {
        if (x == -1) {
            x = (240 - GameCanvas.font.stringWidth(text)) / 2;
        }
        GameCanvas.graphics.setFont(GameCanvas.font);
        GameCanvas.graphics.setClip(0, 0, 240, 320);
        if (shadow >= 0) {
            GameCanvas.graphics.setColor(shadow);
            GameCanvas.graphics.drawString(text, x + 1, y, 20);
            GameCanvas.graphics.drawString(text, x - 1, y, 20);
            GameCanvas.graphics.drawString(text, x, y + 1, 20);
            GameCanvas.graphics.drawString(text, x, y - 1, 20);
        }
        GameCanvas.graphics.setColor(color);
        GameCanvas.graphics.drawString(text, x, y, 20);
    }

    /**
     * Draws soft key labels at the bottom corners in black with a white outline. A null label
     * leaves its corner empty.
     */
    private static void drawSoftKeys(final String left, final String right) {
        if (left != null) {
            drawShadowText(left, 3, 320 - GameCanvas.fontHeight, 0, 16777215);
        }
        if (right != null) {
            drawShadowText(right, 240 - GameCanvas.font.stringWidth(right) - 2, 320 - GameCanvas.fontHeight, 0, 16777215);
        }
    }

    /**
     * Opens the "ARPG1" store, creating it if missing. It returns false when the store has no
     * records or any error occurs. Otherwise it reads level, unlockedLevel and totalScore from
     * record 1 into the static fields and returns true.
     */
    private static boolean loadProgress() {
        try {
            final RecordStore rs = RecordStore.openRecordStore("ARPG1", true);
            if (rs.getNumRecords() <= 0) {
                rs.closeRecordStore();
                return false;
            }
            final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            GameCanvas.level = dis.readInt();
            GameCanvas.unlockedLevel = dis.readInt();
            ScoreCounter.totalScore = dis.readInt();
            System.out.println(new StringBuffer().append("JF.leijia_jifen   ").append(ScoreCounter.totalScore).toString());
            dis.close();
            rs.closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts looping music from "/<fileName>.mid" unless that name is already current. For
     * example, playMusic("game", ...) stops any music and loads "/game.mid". The name is recorded
     * only when a player was made, so a failed load is tried again on the next call.
     */
    private void playMusic(final String fileName, final boolean isLoop, final int type) {
        if (!GameCanvas.currentMusic.equals(fileName)) {
            stopMusic();
            this.loadMusic(fileName, true, 1);
            try {
                if (GameCanvas.bgmPlayer != null) {
                    GameCanvas.bgmPlayer.realize();
                    GameCanvas.bgmPlayer.prefetch();
                    GameCanvas.bgmPlayer.start();
                    GameCanvas.currentMusic = fileName;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Creates bgmPlayer from "/" + name + ".mid" with the content type at mimeTypes[type] and
     * realizes it. A loop count of -1 repeats it without end. A missing resource leaves bgmPlayer
     * as it was.
     */
    private void loadMusic(final String name, final boolean loop, final int type) {
        try {
            final InputStream is = this.getClass().getResourceAsStream(new StringBuffer().append("/").append(name).append(".mid").toString());
            if (is != null) {
                GameCanvas.bgmPlayer = Manager.createPlayer(is, GameCanvas.mimeTypes[type]);
                GameCanvas.bgmPlayer.realize();
                if (loop) {
                    GameCanvas.bgmPlayer.setLoopCount(-1);
                }
            }
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops, frees and closes the music player, then clears it and the current name. It does
     * nothing when no player exists, and errors are ignored.
     */
    private static void stopMusic() {
        try {
            if (GameCanvas.bgmPlayer != null) {
                GameCanvas.bgmPlayer.stop();
                GameCanvas.bgmPlayer.deallocate();
                GameCanvas.bgmPlayer.close();
                GameCanvas.bgmPlayer = null;
                GameCanvas.currentMusic = "";
                System.gc();
            }
        } catch (Exception ex) {
        }
    }
}
