/*
 * Exercises the comments page with key presses. The @BeforeClass opens CommentScreen from the
 * fourth main-page entry. In name order, the tests post a comment, have an empty one refused, open
 * a comment, delete one of the user's own, and repeat a delete directly through GameMain. line
 * reads one text line of a row. shownList returns the list of the shown tab, which is the page's
 * last component.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The comments page (scene 4), writing (42) and reading (43) against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityCommentTest {
    @BeforeClass
    public static void start() throws Exception {
        Community.start();
        Community.press(Community.DOWN, Community.DOWN, Community.DOWN, Community.FIRE);
        Community.waitForPage(CommentScreen.class);
    }

    private static String line(ItemList list, int row, int line) {
        return ((Drawable) ((ListComponent) list.items.elementAt(row)).layout.items.elementAt(line)).text;
    }

    private static ItemList shownList() {
        return (ItemList) ((CommentScreen) GameMain.screenStack[0]).components.lastElement();
    }

    @Test
    public void a_writtenCommentIsSentAndListed() throws Exception {
        // The first FIRE opens the compose page, and the second opens the text input that
        // confirmInput fills.
        Community.press(Community.FIRE);
        ComposeScreen compose = (ComposeScreen) Community.waitForPage(ComposeScreen.class);
        Community.press(Community.FIRE);
        Community.confirmInput("好玩");
        assertEquals("好玩", compose.input.text);
        // DOWN moves to the send item, and FIRE sends.
        Community.press(Community.DOWN, Community.FIRE);
        assertEquals("评论发表成功", Community.waitForPopup());
        Community.closePopup();
        Community.waitForPage(CommentScreen.class);
        assertEquals("小蛇王", line(shownList(), 1, 0));
        assertEquals("好玩", line(shownList(), 1, 1));
    }

    @Test
    public void b_anEmptyCommentIsRefused() {
        Community.press(Community.FIRE);
        Community.waitForPage(ComposeScreen.class);
        // Nothing was typed, so sending must give the empty-content popup.
        Community.press(Community.DOWN, Community.FIRE);
        assertEquals("评论内容不能为空", Community.waitForPopup());
        Community.closePopup();
        Community.waitForPage(CommentScreen.class);
    }

    @Test
    public void c_aCommentOpensWithItsWriter() {
        // The writer in row 2 must head the opened talk page, followed by the suffix.
        String writer = line(shownList(), 2, 0);
        Community.press(Community.DOWN, Community.DOWN, Community.FIRE);
        TalkScreen talk = (TalkScreen) Community.waitForPage(TalkScreen.class);
        assertEquals(writer + "说:", ((Drawable) ((ItemList) talk.components.elementAt(0)).items.elementAt(0)).text);
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(CommentScreen.class);
    }

    @Test
    public void d_ownCommentIsDeletedOnlyAfterYes() {
        final CommentScreen page = (CommentScreen) GameMain.screenStack[0];
        // UP then RIGHT switch to the user's own comments tab, which loads when first shown.
        Community.press(Community.UP, Community.RIGHT);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.components.contains(page.myCommentList) && !Community.loadingVisible();
            }
        });
        final int rows = page.myCommentList.items.size();
        String first = line(page.myCommentList, 1, 1);
        // DOWN twice selects row 1, and RIGHT and FIRE pick its delete action, which prompts
        // first. SOFT_RIGHT declines, and the row count must stay the same.
        Community.press(Community.DOWN, Community.DOWN, Community.RIGHT, Community.FIRE);
        assertEquals("确认删除?", Community.waitForPopup());
        Community.press(Community.SOFT_RIGHT);
        assertEquals(rows, page.myCommentList.items.size());
        // FIRE reopens the prompt and SOFT_LEFT confirms. The wait lasts until the list is one row
        // shorter.
        Community.press(Community.FIRE, Community.SOFT_LEFT);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.myCommentList.items.size() == rows - 1 && !Community.loadingVisible();
            }
        });
        assertTrue(!first.equals(line(page.myCommentList, 1, 1)));
    }

    @Test
    public void e_aDeleteRepeatedAtOnceIsDroppedAndFails() {
        // The first call fails for id 0, and the repeat is issued right after it.
        assertFalse(GameMain.deleteComment("0"));
        // the same request again within a second is dropped by the client: there is no answer
        assertFalse(GameMain.deleteComment("0"));
    }
}
