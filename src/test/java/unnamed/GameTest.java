/*
 * Plays the worm game from its logo to the exit prompt in one MicroEmulator session. It presses
 * keys on the canvas directly and reads GameCanvas's private state through reflection. The tests
 * run in name order, so n_ runs before nb_ and nc_ because '_' sorts first. They share the game,
 * its in-memory save and the server's user 10001, so each test starts at the screen and level the
 * previous one left. Screens are told apart only by the value of screenState that each test
 * asserts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The worm game run headless in MicroEmulator, driven by key presses, with the server stand-in
 * for its online parts. The jobs follow one another as a player would reach them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        // The server has to answer before the MIDlet starts, since a_ expects login as 10001.
        Community.startServer();
        new Thread() {
            public void run() {
                // the save lives in memory: each run starts without one
                org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice",
                        "240", "320", "unnamed.MID" });
            }
        }.start();
        // the MIDlet's constructor takes its Display before its canvas: asked for from here
        // earlier, a second Display could be made, and the game shown on the other one
        for (int i = 0; i < 300 && (MID.instance == null || field(MID.instance, "canvas") == null
                || Display.getDisplay(MID.instance).getCurrent() == null); i++) {
            GraphicsUtil.sleep(100);
        }
        canvas = (GameCanvas) Display.getDisplay(MID.instance).getCurrent();
    }

    static Object field(Object o, String name) {
        try {
            // With a null object this reads a static field of GameCanvas. Any reflection failure
            // turns into an unchecked exception that fails the test.
            java.lang.reflect.Field f = (o == null ? GameCanvas.class : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int state() {
        return ((Integer) field(canvas, "screenState")).intValue();
    }

    static TrainAnimation worm() {
        return (TrainAnimation) field(canvas, "trainAnimation");
    }

    /**
     * Holds each key for 250 ms and pauses 100 ms after releasing it before the next one.
     */
    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            canvas.keyPressed(keys[i]);
            GraphicsUtil.sleep(250);
            canvas.keyReleased(keys[i]);
            GraphicsUtil.sleep(100);
        }
    }

    static void waitForState(final int state) {
        Community.waitFor(() -> state() == state);
    }

    /** From the main menu: moves to the entry and selects it. */
    static void menu(int entry) {
        // Valid only on the main menu (state 1). DOWN wraps from entry 9 to 0, so the loop reaches
        // any entry.
        assertEquals(1, state());
        while ((Integer) field(canvas, "menuIndex") != entry) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** Puts the item two cells ahead of the head (the worm moves right) and waits until it is eaten. */
    static void feed() {
        final TrainAnimation worm = worm();
        final int length = worm.segmentCount;
        // Columns are x / 16 and the field is 15 columns wide. With the head at x 48 (column 3),
        // the item goes to column 5, x 80. With the head at column 14, it wraps to column 1, x 16.
        canvas.item.x = (worm.segments[0][0] / 16 + 2) % 15 * 16;
        canvas.item.y = worm.segments[0][1];
        Community.waitFor(() -> worm.segmentCount > length);
    }

    /** From play: pause menu, quit, confirm, no upload: back to the main menu. */
    static void quitToMenu() {
        // 59 is the quit confirmation. SOFT_LEFT there leads to 930710, the score upload question,
        // which SOFT_RIGHT declines.
        press(SOFT_LEFT, UP, FIRE);
        waitForState(59);
        press(SOFT_LEFT);
        waitForState(930710);
        press(SOFT_RIGHT);
        waitForState(1);
    }

    /** The save: level, unlocked level, total score. */
    static java.io.DataInputStream save() throws Exception {
        RecordStore store = RecordStore.openRecordStore("ARPG1", false);
        // getRecord hands back the bytes as an array, so the stream stays readable after the store
        // is closed.
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return in;
    }

    static boolean saved() {
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores returns null when no store exists at all, hence the null check.
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (stores[i].equals("ARPG1")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void a_logoSoundIntroLoginTitleMenu() {
        // Either early screen may be showing when the test starts. It waits for 54, where
        // SOFT_LEFT leads on.
        assertTrue(state() == 55 || state() == 54);
        waitForState(54);
        press(SOFT_LEFT);
        assertEquals(56, state());
        waitForState(930706);
        press(SOFT_LEFT);
        assertEquals(0, state());
        Community.waitFor(() -> GameLauncher.isReady());
        assertEquals("10001", GameMain.loginInfo.uid);
        press(FIRE);
        assertEquals(1, state());
    }

    @Test
    public void b_menuMovesOverTenEntriesAndWraps() {
        press(UP);
        // Ten entries, 0 to 9: UP from 0 wraps to 9, and two DOWNs go 9, 0, 1.
        assertEquals(9, field(canvas, "menuIndex"));
        press(DOWN, DOWN);
        assertEquals(1, field(canvas, "menuIndex"));
        press(UP);
        assertEquals(0, field(canvas, "menuIndex"));
    }

    @Test
    public void c_newGameWithoutSaveShowsIntroThenLevelOne() {
        menu(0);
        assertEquals(12, state());
        press(SOFT_RIGHT);
        waitForState(11);
        assertEquals(1, GameCanvas.level);
        // Level 1's tiles are loaded; tile value 3 marks a wall, as at cell (4, 5).
        assertEquals(3, Maze.getTile(4, 5));
    }

    @Test
    public void d_eatingGrowsScoresAndPlacesANewItemOffWallsAndWorm() {
        feed();
        // One item adds a segment to the starting five and scores 11.
        assertEquals(6, worm().segmentCount);
        assertEquals(11, ScoreCounter.score);
        PositionPicker item = canvas.item;
        assertTrue(Maze.getTile(item.x / 16, item.y / 16) != 3);
        // The new item must sit on no wall and on no body segment after the head.
        for (int i = 1; i < worm().segmentCount; i++) {
            assertFalse(item.x == worm().segments[i][0] && item.y == worm().segments[i][1]);
        }
    }

    @Test
    public void e_levelClearShowsResultThenSavesAndStartsTheNextLevel() throws Exception {
        // Five more make six items this level, which clears it, and 6 × 11 = 66.
        for (int i = 0; i < 5; i++) {
            feed();
        }
        assertTrue(GameCanvas.showResult);
        assertEquals(66, ScoreCounter.totalScore);
        // The result shows first, then the next level starts on its own. The save now holds level
        // 2, unlocked level 2 and 66.
        Community.waitFor(() -> GameCanvas.level == 2 && state() == 11);
        java.io.DataInputStream in = save();
        assertEquals(2, in.readInt());
        assertEquals(2, in.readInt());
        assertEquals(66, in.readInt());
        assertEquals(5, worm().segmentCount);
    }

    @Test
    public void f_pauseMenuResumesHelpsSoundsAndQuits() {
        press(SOFT_LEFT);
        // SOFT_LEFT during play sets pauseRequested. FIRE clears it, and the change in the head's
        // x shows the worm moves again.
        assertTrue((Boolean) field(canvas, "pauseRequested"));
        int x = worm().segments[0][0];
        press(FIRE);
        assertFalse((Boolean) field(canvas, "pauseRequested"));
        assertTrue(worm().segments[0][0] != x);
        // The pause menu gives help (4), then sound (5), then quit (59). SOFT_RIGHT from each
        // returns to state 11 with the game still paused.
        press(SOFT_LEFT, DOWN, FIRE);
        assertEquals(4, state());
        press(SOFT_RIGHT);
        assertEquals(11, state());
        press(DOWN, FIRE);
        assertEquals(5, state());
        press(SOFT_RIGHT, DOWN, FIRE);
        assertEquals(59, state());
        press(SOFT_RIGHT);
        assertEquals(11, state());
        assertTrue((Boolean) field(canvas, "pauseRequested"));
        press(FIRE);
        waitForState(59);
        press(SOFT_LEFT);
        waitForState(930710);
        press(SOFT_RIGHT);
        waitForState(1);
    }

    @Test
    public void g_continueStartsTheSavedLevel() {
        // Continue, entry 1, starts the saved level 2 that e_ wrote.
        menu(1);
        waitForState(11);
        assertEquals(2, GameCanvas.level);
    }

    @Test
    public void h_wormNeverTurnsStraightBackAndCrashesOnAWall() {
        final TrainAnimation worm = worm();
        // the next corner is in column 3 or 4, below the wall cells (3..5, 5)
        Community.waitFor(() -> worm.segments[0][0] > 34 && worm.segments[0][0] < 62);
        // UP is held while LEFT, the reverse of the rightward move, is pressed and released. The
        // head must keep direction 0 from UP and run into the wall.
        canvas.keyPressed(UP);
        canvas.keyPressed(LEFT);
        canvas.keyReleased(LEFT);
        Community.waitFor(() -> GameCanvas.collided);
        assertEquals(0, worm.directions[0]);
        assertEquals(3, Maze.getTile(worm.segments[0][0] / 16, worm.segments[0][1] / 16));
        waitForState(930710);
    }

    @Test
    public void i_scoreQuestionUploadsTheTotal() {
        press(SOFT_LEFT);
        // SOFT_LEFT at the upload question sends the total; the next SOFT_LEFT returns to the main
        // menu.
        Community.waitFor(() -> GameLauncher.uploadState == 1);
        press(SOFT_LEFT);
        assertEquals(1, state());
    }

    static boolean unlocked(int index) {
        // the program drops the same request repeated within a second
        GraphicsUtil.sleep(1100);
        return ((Achievement) GameMain.getAchievementList().elementAt(index)).unlocked;
    }

    @Test
    public void j_achievementsForTheScoreAreUnlocked() {
        // 780 reaches the fifth threshold (1842), which the user has not unlocked yet
        assertFalse(unlocked(4));
        GameLauncher.reportScore(780);
        Community.waitFor(() -> unlocked(4));
        // 1240, the next threshold, is still out of reach.
        assertFalse(unlocked(5));
    }

    @Test
    public void k_levelSelectOffersOnlyLevelsReached() throws Exception {
        menu(5);
        assertEquals(8, state());
        // Only levels 1 and 2 are reached, so DOWN and UP both just toggle stageSelected between 0
        // and 1. SOFT_LEFT then plays selection 0, level 1.
        press(DOWN);
        assertEquals(1, field(canvas, "stageSelected"));
        press(DOWN);
        assertEquals(0, field(canvas, "stageSelected"));
        press(UP);
        assertEquals(1, field(canvas, "stageSelected"));
        press(UP);
        assertEquals(0, field(canvas, "stageSelected"));
        press(SOFT_LEFT);
        waitForState(11);
        assertEquals(1, GameCanvas.level);
        // clearing a level played again unlocks nothing beyond the levels reached
        for (int i = 0; i < 6; i++) {
            feed();
        }
        Community.waitFor(() -> GameCanvas.level == 2 && state() == 11);
        java.io.DataInputStream in = save();
        // The saved level and unlocked level both stay 2, not 3.
        assertEquals(2, in.readInt());
        assertEquals(2, in.readInt());
        quitToMenu();
    }

    @Test
    public void l_helpAboutAndSoundSwitch() {
        menu(6);
        assertEquals(4, state());
        press(SOFT_RIGHT);
        menu(7);
        assertEquals(6, state());
        press(SOFT_RIGHT);
        menu(8);
        assertEquals(5, state());
        // soundOn is a static field of GameCanvas. Each SOFT_LEFT on the sound screen flips it.
        boolean sound = (Boolean) field(null, "soundOn");
        press(SOFT_LEFT);
        assertEquals(!sound, field(null, "soundOn"));
        press(SOFT_LEFT);
        assertEquals(sound, field(null, "soundOn"));
        press(SOFT_RIGHT);
        assertEquals(1, state());
    }

    @Test
    public void m_hiddenDuringPlayPausesAndResumesWherePlayWas() {
        menu(1);
        waitForState(11);
        // Showing another Displayable hides the canvas and moves the game to state 555.
        Display.getDisplay(MID.instance).setCurrent(new Form("other"));
        waitForState(555);
        int x = worm().segments[0][0];
        Display.getDisplay(MID.instance).setCurrent(canvas);
        GraphicsUtil.sleep(500);
        // After 500 ms on screen again the head has not moved: play stays paused until SOFT_LEFT
        // resumes it to state 11.
        assertEquals(x, worm().segments[0][0]);
        press(SOFT_LEFT);
        assertEquals(11, state());
        quitToMenu();
    }

    @Test
    public void n_newGameWithASaveAsksThenDeletesIt() {
        assertTrue(saved());
        menu(0);
        // With a save, new game asks first (104). SOFT_LEFT agrees, removes ARPG1 and goes on to
        // the intro.
        assertEquals(104, state());
        press(SOFT_LEFT);
        assertEquals(12, state());
        assertFalse(saved());
    }

    /**
     * Sends presses only, with no releases, to the community's canvas, 250 ms apart.
     */
    static void communityPress(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            GameMain.gameCanvas.keyPressed(keys[i]);
            GraphicsUtil.sleep(250);
        }
    }

    /** The key that leaves the community returns to the game, paused; soft left there resumes the menu. */
    static void backToTheGame(int key) {
        // Leaving the community puts the game canvas back on the display in state 555, as hiding
        // did in m_.
        communityPress(key);
        Community.waitFor(() -> Display.getDisplay(MID.instance).getCurrent() == canvas && state() == 555);
        press(SOFT_LEFT);
        assertEquals(1, state());
    }

    @Test
    public void nb_communityOpensOverTheGameAndReturns() {
        // SOFT_RIGHT leaves the intro that n_ opened. The game that starts is then quit to reach
        // the menu.
        press(SOFT_RIGHT);
        waitForState(11);
        quitToMenu();
        menu(2);
        Community.waitForPage(MainPage.class);
        // While the community shows, the display holds GameMain.gameCanvas rather than the game's
        // canvas.
        assertTrue(Display.getDisplay(MID.instance).getCurrent() == GameMain.gameCanvas);
        backToTheGame(SOFT_LEFT);
    }

    @Test
    public void nc_moreGamesListsTheServersGamesInPages() {
        menu(3);
        final GameListPage page = (GameListPage) Community.waitForPage(GameListPage.class);
        // four games on a 320-pixel screen, then the down arrow
        assertEquals(5, page.gameList.items.size());
        assertTrue(page.gameList.items.lastElement() instanceof DownArrowButton);
        // Four DOWNs reach the down arrow, and FIRE loads page 2: the up arrow and the fifth game,
        // whose icon must have been fetched.
        communityPress(DOWN, DOWN, DOWN, DOWN, FIRE);
        Community.waitFor(() -> page.gameList.items.size() == 2 && !Community.loadingVisible());
        assertTrue(page.gameList.items.elementAt(0) instanceof UpArrowButton);
        assertNotNull(((ThumbnailItem) page.gameList.items.elementAt(1)).icon);
        backToTheGame(SOFT_RIGHT);
        // No save has been written since n_ removed it, so new game goes straight to the intro
        // (12) instead of the question (104).
        menu(0);
        assertEquals(12, state());
    }

    @Test
    public void o_leavingAsksFirst() {
        press(SOFT_RIGHT);
        waitForState(11);
        quitToMenu();
        menu(4);
        // Entry 4 asks first (57) and SOFT_RIGHT cancels. Entry 9 asks with 58.
        assertEquals(57, state());
        press(SOFT_RIGHT);
        assertEquals(1, state());
        menu(9);
        assertEquals(58, state());
        press(SOFT_RIGHT);
        assertEquals(1, state());
        // FIRE on entry 9, still selected, reopens 58. SOFT_LEFT confirms, which clears
        // showExitPrompt while screenState stays 58.
        press(FIRE, SOFT_LEFT);
        assertEquals(58, state());
        assertFalse((Boolean) field(null, "showExitPrompt"));
    }

    @Test
    public void p_mazeReadsWallsFromTheLevelFile() {
        assertEquals(1208, new Maze().loadTiles("/p1.bin"));
        assertEquals(3, Maze.getTile(3, 5));
        assertEquals(3, Maze.getTile(11, 15));
        assertEquals(0, Maze.getTile(6, 5));
        for (int x = 0; x < 15; x++) {
            assertEquals(0, Maze.getTile(x, 10));
        }
        // Cells outside the 15 columns, or above row 0, read as 1, which is not the wall value 3.
        assertEquals(1, Maze.getTile(15, 10));
        assertEquals(1, Maze.getTile(0, -1));
    }
}
