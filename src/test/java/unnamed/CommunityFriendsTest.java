/*
 * Runs the friends page with key presses in name order, reusing the FriendsScreen kept in page,
 * while the server keeps each change for the next test. The tests page the list, handle friend
 * requests, message a friend, refresh, delete every friend and search for players. type confirms
 * an input and waits for the canvas. search fills both search fields and submits. found reads the
 * first text of a result row. Community.server.lastQuery holds the query the client sent last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Friends (scene 5) against the server stand-in: the list and its pages, the requests, a message,
 * reload, delete and the player search. The stand-in keeps what each test changes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityFriendsTest {
    /**
     * Short names for the key codes used most.
     */
    static final int UP = Community.UP, DOWN = Community.DOWN, RIGHT = Community.RIGHT, FIRE = Community.FIRE;
    /**
     * Reassigned whenever a test comes back to FriendsScreen, so the next test works on the page
     * on top.
     */
    static FriendsScreen page;

    @BeforeClass
    public static void start() throws Exception {
        Community.start();
        Community.press(DOWN, DOWN, DOWN, DOWN, FIRE);
        page = (FriendsScreen) Community.waitForPage(FriendsScreen.class);
    }

    /** Types into the shown input and waits for the page: keys pressed before it shows are lost. */
    static void type(String text) throws Exception {
        Community.confirmInput(text);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return !engine.base.GameScreen.hidden;
            }
        });
    }

    /**
     * Name of the i-th friend in the static model behind the list.
     */
    static String name(int i) {
        return ((Friend) FriendsScreen.friends.elementAt(i)).name;
    }

    @Test
    public void a_listsTheFriendsWithAPagerThatAsksTheServer() {
        // Five friends plus the NavItem pager make six rows.
        assertEquals(5, FriendsScreen.friends.size());
        assertEquals("贪吃大王", name(0));
        assertEquals(6, page.friendList.items.size());
        assertTrue(page.friendList.items.lastElement() instanceof NavItem);
        // 下一页 asks for page 2; the stand-in has one page and answers with page 1
        Community.press(DOWN, DOWN, DOWN, DOWN, DOWN, RIGHT, FIRE);
        Community.waitForPage(FriendsScreen.class);
        // The client asked for page 2 with size 10. The pager then shows 1/1 from the answer, and
        // the selection goes back to row 0.
        assertEquals("pageNo=2&pageSize=10", Community.server.lastQuery);
        assertEquals("  1/1  ", ((Drawable) ((NavItem) page.friendList.items.lastElement()).layout.items.elementAt(1)).text);
        assertEquals(0, page.friendList.selected);
    }

    @Test
    public void b_requestsAcceptAtOnceIgnoreAfterThePromptAndGoBack() throws Exception {
        // UP then FIRE open FriendRequestScreen, which has four rows.
        Community.press(UP, FIRE);
        FriendRequestScreen requests = (FriendRequestScreen) Community.waitForPage(FriendRequestScreen.class);
        assertEquals(4, ((ItemList) requests.components.lastElement()).items.size());
        // FIRE on a request accepts it at once and leaves one row fewer.
        Community.press(DOWN, FIRE);
        assertEquals("添加好友成功", Community.waitForPopup());
        Community.closePopup();
        Community.waitForPage(FriendRequestScreen.class);
        assertEquals(3, ((ItemList) requests.components.lastElement()).items.size());

        // RIGHT picks the ignore action, which prompts first. SOFT_RIGHT declines and leaves the
        // page and its rows as they were.
        Community.press(DOWN, RIGHT, FIRE);
        assertEquals("确认忽略?", Community.waitForPopup());
        Community.press(Community.SOFT_RIGHT);
        assertEquals(null, Community.popupText());
        assertSame(requests, GameMain.screenStack[0]);
        assertEquals(3, ((ItemList) requests.components.lastElement()).items.size());
        Community.press(FIRE);
        assertEquals("确认忽略?", Community.waitForPopup());
        Community.press(FIRE);
        assertEquals("已忽略该请求", Community.waitForPopup());
        Community.closePopup();
        Community.waitForPage(FriendRequestScreen.class);
        assertEquals(2, ((ItemList) requests.components.lastElement()).items.size());
        // On the pager row, RIGHT and FIRE ask the server for page 2.
        Community.press(DOWN, RIGHT, FIRE);
        Community.waitForPage(FriendRequestScreen.class);
        assertEquals("pageNo=2&pageSize=10", Community.server.lastQuery);

        Community.press(Community.SOFT_RIGHT);
        page = (FriendsScreen) Community.waitForPage(FriendsScreen.class);
        // The accepted request adds a sixth friend at the end of the list.
        assertEquals(6, FriendsScreen.friends.size());
        assertEquals("小苹果", name(5));
    }

    @Test
    public void c_messagesTheChosenFriend() throws Exception {
        // The second friend becomes selectedFriend, uid 10003, and ComposeScreen opens for the
        // message.
        Community.press(DOWN, FIRE, FIRE);
        Community.waitForPage(ComposeScreen.class);
        Community.press(FIRE);
        type("你好");
        Community.press(DOWN, FIRE);
        assertEquals("发送成功", Community.waitForPopup());
        assertEquals("10003", FriendsScreen.selectedFriend.uid);
        Community.closePopup();
        page = (FriendsScreen) Community.waitForPage(FriendsScreen.class);
    }

    @Test
    public void d_refreshLoadsTheListAgain() {
        ItemList old = page.friendList;
        // FIRE opens the popup panel and its third entry reloads the list. The query for page 1
        // and a new list object confirm the reload, and the panel is closed afterwards.
        Community.press(FIRE, DOWN, DOWN, FIRE);
        Community.waitForPage(FriendsScreen.class);
        assertEquals("pageNo=1&pageSize=10", Community.server.lastQuery);
        assertNotSame(old, page.friendList);
        assertFalse(page.popupPanel.enabled);
    }

    @Test
    public void e_deletesAfterThePromptAndReloadsWhenTheLastIsGone() {
        // The second panel entry deletes the selected friend after a prompt naming them;
        // SOFT_RIGHT declines.
        Community.press(FIRE, DOWN, FIRE);
        assertEquals("确认删除好友 贪吃大王?", Community.waitForPopup());
        Community.press(Community.SOFT_RIGHT);
        assertEquals(6, FriendsScreen.friends.size());
        // Each round deletes one friend. With left friends remaining, the list holds left rows
        // plus the pager, and with none a single notice row. From six friends the row count goes
        // 6, 5, 4, 3, 2, then 1.
        for (int left = 5; left >= 0; left--) {
            Community.press(FIRE, DOWN, FIRE);
            Community.waitForPopup();
            Community.press(FIRE);
            assertEquals("删除成功", Community.waitForPopup());
            Community.closePopup();
            assertEquals(left, FriendsScreen.friends.size());
            assertEquals(left == 0 ? 1 : left + 1, page.friendList.items.size());
        }
        assertEquals("暂无数据", ((Drawable) page.friendList.items.elementAt(0)).text);
        // A direct request confirms that the server has no friends left.
        assertEquals(0, GameMain.getFriendList(1, 20).size());
    }

    /**
     * Fills the name and phone fields in that order and submits; afterwards the result list must
     * have the focus.
     */
    static FormScreen search(String name, String tel) throws Exception {
        Community.press(FIRE);
        type(name);
        Community.press(DOWN, FIRE);
        type(tel);
        Community.press(DOWN, FIRE);
        FormScreen form = (FormScreen) Community.waitForPage(FormScreen.class);
        assertTrue(form.resultList.enabled);
        return form;
    }

    static String found(FormScreen form, int i) {
        return ((Drawable) ((ListComponent) form.resultList.items.elementAt(i)).layout.items.elementAt(0)).text;
    }

    @Test
    public void f_findsPlayersByNameOrPhone() throws Exception {
        Community.press(UP, RIGHT, FIRE);
        FormScreen form = (FormScreen) Community.waitForPage(FormScreen.class);
        // Before any search, the result list is empty.
        assertEquals(0, form.resultList.items.size());
        form = search("蛇", "");
        // The typed name is sent URL-encoded as UTF-8, and the empty phone adds no parameter.
        assertEquals("pageNo=1&pageSize=10&name=%E8%9B%87", Community.server.lastQuery);
        assertEquals(1, form.resultList.items.size());
        assertEquals("长长的蛇", found(form, 0));

        // Three UP presses go from the results back to the top of the form for the next search.
        Community.press(UP, UP, UP);
        form = search("", "13800000004");
        assertEquals(1, form.resultList.items.size());
        assertEquals("夜行者", found(form, 0));

        // nothing typed: the stand-in answers with every other player, a page of 10
        Community.press(UP, UP, UP);
        form = search("", "");
        assertEquals("pageNo=1&pageSize=10", Community.server.lastQuery);
        assertEquals(10, form.resultList.items.size());

        // nothing found: the empty notice, which FIRE leaves alone, and UP goes back to the form
        Community.press(UP, UP, UP);
        // 555 matches no player, so the list holds only the empty notice.
        form = search("", "555");
        assertEquals("暂无数据", ((Drawable) form.resultList.items.elementAt(0)).text);
        // FIRE on the notice does nothing, and UP gives the focus back to the form, which disables
        // the result list.
        Community.press(FIRE, UP);
        assertSame(form, GameMain.screenStack[0]);
        assertFalse(form.resultList.enabled);

        Community.press(UP, UP);
        // FIRE on the single result opens ComposeScreen to that player, who becomes
        // selectedFriend.
        form = search("", "13800000009");
        Community.press(FIRE);
        Community.waitForPage(ComposeScreen.class);
        assertEquals("风之子", FriendsScreen.selectedFriend.name);
        // Two SOFT_RIGHT presses go back to the form and then to FriendsScreen.
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(FormScreen.class);
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(FriendsScreen.class);
    }
}
