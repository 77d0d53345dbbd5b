/*
 * Opens the messages screen from the main menu and checks its rows, links, paging, reading,
 * replying and deleting. The tests run in name order against one community, and each continues
 * from the selection, the page and the data the previous test left. After f_, eleven messages to
 * the user remain, and after h_, ten. page is reassigned each time the screen is reached again, so
 * links() reads the screen that is showing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Messages (scene 6) against the server stand-in: 12 messages, 10 a page, the four newest (ids 1-4)
 * unread; the stand-in reports each unread only once, the app keeps the mark in its RMS index.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityMessagesTest {
    static MessageScreen page;

    @BeforeClass
    public static void start() throws Exception {
        Community.start();
        // the index may be left from an earlier run (a file in GUI runs): start from an empty one
        for (Enumeration e = GraphicsUtil.readIndex().elements(); e.hasMoreElements();) {
            GraphicsUtil.removeFromIndex((Integer) e.nextElement());
        }
        open();
    }

    static void open() {
        // Five DOWNs and FIRE pick the sixth main-menu entry.
        Community.press(Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.FIRE);
        page = (MessageScreen) Community.waitForPage(MessageScreen.class);
    }

    /**
     * Joins the texts of a row's selectable links in order. An unread row gives view, reply and
     * delete; a read row gives only view and delete.
     */
    static String links(int row) {
        TextArea area = ((NavItem) page.messageList.items.elementAt(row)).layout;
        String s = "";
        for (int i = 0; i < area.selectableItems.size(); i++) {
            s += ((Drawable) area.selectableItems.elementAt(i)).text;
        }
        return s;
    }

    static Hashtable index() {
        return GraphicsUtil.readIndex();
    }

    @Test
    public void a_rowsAreStackedWithLinksByUnreadMark() {
        assertEquals(11, page.messageList.items.size()); // ten rows and the pager
        for (int i = 1; i < 11; i++) {
            Drawable above = (Drawable) page.messageList.items.elementAt(i - 1);
            assertEquals(above.y + above.h, ((Drawable) page.messageList.items.elementAt(i)).y);
        }
        // Row 0 is id 1, one of the four unread messages. Row 4 is id 5, which is read from the
        // start.
        assertEquals("查看回复删除", links(0));
        assertEquals("查看删除", links(4));
        // the links share one line
        TextArea area = ((NavItem) page.messageList.items.elementAt(0)).layout;
        assertEquals(((Drawable) area.selectableItems.elementAt(0)).y, ((Drawable) area.selectableItems.elementAt(2)).y);
        // The first load put the ids of the four unread messages, 1 to 4, into the index.
        assertEquals(4, index().size());
        assertTrue(index().containsKey("4"));
        GraphicsUtil.writeId("4"); // an id already kept is not kept twice
        assertEquals(4, index().size());
    }

    @Test
    public void b_headerEditsTheNickname() throws Exception {
        // UP from row 0 moves onto the header.
        Community.press(Community.UP);
        assertTrue(page.header.layout.enabled);
        Community.press(Community.FIRE);
        Community.confirmInput("信使");
        assertEquals("昵称修改成功", Community.waitForPopup());
        Community.closePopup();
        assertEquals("信使", ((Drawable) page.header.layout.items.elementAt(0)).text);
        // Closing the popup leaves the selection on row 0, first link, where c_ starts.
        assertEquals(0, page.messageList.selected);
        assertEquals(0, ((NavItem) page.messageList.items.elementAt(0)).layout.selected);
    }

    @Test
    public void c_readingOneMarksItRead() {
        // FIRE on row 0's view link opens message 1, and viewing it takes id 1 out of the index.
        Community.press(Community.FIRE);
        Community.waitForPage(MessageViewScreen.class);
        assertEquals("1", MessageViewScreen.message.id);
        assertFalse(index().containsKey("1"));
        Community.press(Community.FIRE); // 回复, then back to the messages
        Community.waitForPage(ComposeScreen.class);
        assertEquals(17, ComposeScreen.scene);
        Community.press(Community.SOFT_RIGHT);
        page = (MessageScreen) Community.waitForPage(MessageScreen.class);
        assertEquals("查看删除", links(0));
    }

    @Test
    public void d_replyingSendsToTheSender() throws Exception {
        Community.press(Community.DOWN, Community.RIGHT, Community.FIRE); // 回复 on id 2, from 10007
        Community.waitForPage(ComposeScreen.class);
        Community.press(Community.FIRE);
        Community.confirmInput("好啊");
        // Waits until the canvas is shown again after the text input.
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return !engine.base.GameScreen.hidden;
            }
        });
        GraphicsUtil.sleep(300); // a key pressed while the canvas is being shown again is dropped
        Community.press(Community.DOWN, Community.FIRE);
        assertEquals("发送成功", Community.waitForPopup());
        // The reply goes to 10007, the sender of id 2, with the text percent-encoded as UTF-8.
        assertEquals("friendId=10007&message=%E5%A5%BD%E5%95%8A", Community.server.lastQuery);
        Community.closePopup();
        page = (MessageScreen) Community.waitForPage(MessageScreen.class);
        // Replying also takes id 2 out of the index, so row 1 loses its reply link.
        assertFalse(index().containsKey("2"));
        assertEquals("查看删除", links(1));
    }

    @Test
    public void e_unreadMarksOutliveARestart() {
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(MainPage.class);
        MessageScreen.messages = null; // as a new start of the community
        Community.press(Community.FIRE);
        page = (MessageScreen) Community.waitForPage(MessageScreen.class);
        assertEquals(0, ((Message) GameMain.getMessageList(1, 5).elementAt(2)).status); // the stand-in says read
        assertEquals("查看删除", links(1));
        // The server now sends ids 3 and 4 with status 0. Their reply links remain only because
        // the index kept those ids across the reload.
        assertEquals("查看回复删除", links(2));
        assertEquals("查看回复删除", links(3));
    }

    @Test
    public void f_deleteAsksFirst() {
        Community.press(Community.DOWN, Community.DOWN, Community.RIGHT, Community.RIGHT, Community.FIRE); // id 3
        // Delete first opens a dialog as the second screen on the stack. SOFT_RIGHT cancels it,
        // and nothing is removed.
        assertTrue(GameMain.screenStack[1] instanceof MessageDeleteDialog);
        Community.press(Community.SOFT_RIGHT);
        assertEquals(10, MessageScreen.messages.size());
        // The first FIRE reopens the dialog and the second confirms.
        Community.press(Community.FIRE, Community.FIRE);
        assertEquals("删除成功", Community.waitForPopup());
        Community.closePopup();
        // Nine rows plus the pager: the deleted row is dropped in place. A reload of page 1 would
        // fill ten rows from the eleven messages left.
        assertEquals(10, page.messageList.items.size());
        assertFalse(index().containsKey("3"));
        // Id 4 has moved up into the third place.
        assertEquals("4", ((Message) MessageScreen.messages.elementAt(2)).id);
    }

    /**
     * Presses DOWN until the last item, the pager, is selected, at most 12 times so the loop ends
     * even if the selection stops short. link 1 is the pager's second link. It then waits until
     * the list holds rows entries plus the pager and the loading indicator is gone.
     */
    static void pager(int link, final int rows) {
        for (int i = 0; i < 12 && page.messageList.selected < page.messageList.items.size() - 1; i++) {
            Community.press(Community.DOWN);
        }
        if (link == 1) {
            Community.press(Community.RIGHT);
        }
        Community.press(Community.FIRE);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.messageList.items.size() == rows + 1 && !Community.loadingVisible();
            }
        });
    }

    @Test
    public void g_pagesGoForwardAndBack() {
        // Eleven messages remain after f_, so page 2 holds only id 12.
        pager(1, 1); // 下一页
        assertEquals("12", ((Message) MessageScreen.messages.elementAt(0)).id);
        pager(0, 10); // 上一页
        assertEquals("1", ((Message) MessageScreen.messages.elementAt(0)).id);
    }

    @Test
    public void h_anEmptiedPageReloads() {
        pager(1, 1);
        assertEquals("12", ((Message) MessageScreen.messages.elementAt(0)).id);
        // Id 12 is read, so a single RIGHT lands on its second link, delete. FIRE opens the dialog
        // and FIRE confirms.
        Community.press(Community.RIGHT, Community.FIRE, Community.FIRE); // delete the only one
        assertEquals("删除成功", Community.waitForPopup());
        Community.closePopup();
        // The emptied page 2 gives way to page 1, where the ten messages left fill ten rows and
        // the pager.
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.messageList.items.size() == 11 && !Community.loadingVisible();
            }
        });
        assertEquals("1", ((Message) MessageScreen.messages.elementAt(0)).id);
    }
}
