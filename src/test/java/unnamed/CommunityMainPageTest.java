package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import engine.base.GameScreen;

/**
 * The community on its own against the server stand-in: login, main page, nickname, popup, the
 * soft keys and request signing. Leaving comes last, since it stops the community.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityMainPageTest {
    @BeforeClass
    public static void start() throws Exception {
        Community.start();
    }

    @Test
    public void a_logsInAndShowsTheUserAndTheModules() {
        assertEquals("10001", GameMain.loginInfo.uid);
        MainPage page = (MainPage) GameMain.screenStack[0];
        // assertSame: the header keeps the very login object that GameMain holds, so both read one
        // name.
        assertSame(GameMain.loginInfo, page.header.user);
        assertTrue(((Drawable) page.header.layout.items.elementAt(0)).text.equals("小蛇王"));
        // six modules and the user's own page
        assertEquals(7, ((ItemList) page.components.elementAt(1)).items.size());
    }

    @Test
    public void b_nicknameIsCheckedThenSavedAndShownInEveryHeader() throws Exception {
        // Six DOWNs and FIRE pick the seventh and last list entry, the user's own page, which a_
        // counts among the seven entries.
        Community.press(Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN,
                Community.FIRE);
        ProfileScreen page = (ProfileScreen) Community.waitForPage(ProfileScreen.class);
        Community.press(Community.UP, Community.FIRE);
        Community.confirmInput("a-b");
        // The server refuses only an empty name, so this popup and the too-long one below come
        // from the app's own checks, made before any request is sent.
        assertEquals("含有特殊字符", Community.waitForPopup());
        Community.closePopup();

        Community.press(Community.FIRE);
        Community.confirmInput("超级无敌贪吃蛇王者");
        assertEquals("输入的昵称长度太长", Community.waitForPopup());
        Community.closePopup();

        Community.press(Community.FIRE);
        Community.confirmInput("蛇王二号");
        assertEquals("昵称修改成功", Community.waitForPopup());
        // A success updates GameMain.loginInfo and the header text. The profile page shares its
        // header object with the main page, so one update reaches both.
        assertEquals("蛇王二号", GameMain.loginInfo.name);
        assertEquals("蛇王二号", ((Drawable) page.header.layout.items.elementAt(0)).text);
        assertSame(page.header, GameMain.instance.mainPage.header);
        Community.closePopup();
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(MainPage.class);

        // the main page's own header edits it too
        Community.press(Community.DOWN, Community.UP, Community.FIRE);
        Community.confirmInput("蛇王三号");
        assertEquals("昵称修改成功", Community.waitForPopup());
        Community.closePopup();
        assertEquals("蛇王三号", ((Drawable) page.header.layout.items.elementAt(0)).text);
        // Moves the selection off the header back to the first list entry, which d_ opens with
        // FIRE.
        Community.press(Community.DOWN);
    }

    @Test
    public void c_requestsAreSignedAndEncoded() {
        GameMain.findPlayers("蛇", "", 1, 10);
        // The raw query keeps the app's order and encodes the name as UTF-8, while the signed text
        // below lists the parameters by name.
        assertEquals("pageNo=1&pageSize=10&name=%E8%9B%87", Community.server.lastQuery);
        // SHA-1 over url, secret (empty here) and the parameters sorted by name
        String signed = XmlParser.removeSegment("/op/friend_requests/friend_query++GET+name=蛇&pageNo=1&pageSize=10", "&");
        assertEquals(Sha1Digest.hash(signed), Community.server.lastSignature);
        assertEquals("", Community.server.lastKey);

        // typed text stays one value: its '&' is escaped, and it is signed as typed
        GameMain.findPlayers("蛇&pageNo=9", "", 1, 10);
        // The typed '&' travels as %26. The server's split on '&' therefore keeps "蛇&pageNo=9"
        // whole as the name, and pageNo stays 1.
        assertEquals("pageNo=1&pageSize=10&name=%E8%9B%87%26pageNo=9", Community.server.lastQuery);
        signed = XmlParser.removeSegment("/op/friend_requests/friend_query++GET+name=蛇&pageNo=9&pageNo=1&pageSize=10", "&");
        assertEquals(Sha1Digest.hash(signed), Community.server.lastSignature);
    }

    @Test
    public void ca_anExpiredSessionLogsInAgainAndRepeatsTheRequest() {
        // expireSession bumps the user's session value. The server then answers every request that
        // carries the old UB header, except auto_reg, with status 1007. The calls must still
        // return all 5 friends and all 10 achievements.
        Community.server.expireSession();
        assertEquals(5, GameMain.getFriendList(1, 10).size());
        Community.server.expireSession();
        assertEquals(10, GameMain.getAchievementList().size());
    }

    @Test
    public void d_softRightGoesBackToTheMainPage() {
        Community.press(Community.FIRE);
        Community.waitForPage(RankPage.class);
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(MainPage.class);
    }

    @Test
    public void e_softLeftLeavesTheCommunity() {
        Community.press(Community.SOFT_LEFT);
        assertTrue(GameScreen.stopped);
        assertEquals(-1, GameMain.instance.nextState);
        // run on its own, there is nothing to return to: the MIDlet ends and the emulator's
        // launcher takes its place
        Community.waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }

    @Test(timeout = 20000)
    public void f_fireOnAnEmptyListMovedAboveItsTopReportsNothing() {
        ItemList list = new ItemList();
        list.enabled = true;
        while (list.selected > -2) {
            GameScreen.pressAction = javax.microedition.lcdui.Canvas.UP;
            list.update();
        }
        list.fireAction(false, -2);
    }
}
