/*
 * Walks the leaderboard and the challenge pages with key presses against CommunityServer, in name
 * order, so each test continues from the page the previous one left. a pages through the top-10
 * list. b opens the friends tab and pages it. c challenges the first friend twice to see the
 * repeat refused. d answers a challenge and checks the win tally. e deletes a challenge and opens
 * the history. hasUser looks for the signed-in user among players, and rowText reads a row's first
 * line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The leaderboard (scene 1) and the challenges (scenes 3, 32, 54) against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityChallengeTest {
    @BeforeClass
    public static void start() throws Exception {
        Community.start();
    }

    /**
     * True when any player in the Vector has the signed-in user's uid, 10001; it is false for an
     * empty Vector.
     */
    private static boolean hasUser(Vector players) {
        for (int i = 0; i < players.size(); i++) {
            if (((Friend) players.elementAt(i)).uid.equals("10001")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text of the first Drawable in the row's layout, which is the row's first line.
     */
    private static String rowText(ItemList list, int row) {
        return ((Drawable) ((ListComponent) list.items.elementAt(row)).layout.items.elementAt(0)).text;
    }

    @Test
    public void a_leaderboardKeepsTheUserForTheHeader() {
        // FIRE on the main page's first entry opens RankPage.
        Community.press(Community.FIRE);
        RankPage page = (RankPage) Community.waitForPage(RankPage.class);
        // The user is kept apart in myRank for the header and must never be among the top-10 rows.
        assertEquals("10001", RankPage.myRank.uid);
        assertFalse(hasUser(RankPage.top10List));
        // a row per player, then the pager
        assertEquals(RankPage.top10List.size() + 1, page.top10Menu.items.size());
        final ItemList first = page.top10Menu;
        Vector firstPage = RankPage.top10List;
        // Starting at row 0, size - 1 DOWN presses reach the pager row. RIGHT then FIRE ask for
        // the next page.
        for (int i = 1; i < first.items.size(); i++) {
            Community.press(Community.DOWN);
        }
        Community.press(Community.RIGHT, Community.FIRE);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                // A new top10Menu object shows that the next page has been built.
                return ((RankPage) GameMain.screenStack[0]).top10Menu != first && !Community.loadingVisible();
            }
        });
        // The first player differs between the two pages, so the second page really holds other
        // players.
        assertFalse(((Friend) firstPage.elementAt(0)).uid.equals(((Friend) RankPage.top10List.elementAt(0)).uid));
        assertFalse(hasUser(RankPage.top10List));
    }

    @Test
    public void b_friendsTabLoadsOnFirstUse() {
        final RankPage page = (RankPage) GameMain.screenStack[0];
        assertNull(RankPage.friendList);
        // UP leaves the list for the tab bar and RIGHT switches to friends. friendList stays null
        // until that first use.
        Community.press(Community.UP, Community.RIGHT);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.components.contains(page.friendMenu) && !Community.loadingVisible();
            }
        });
        assertEquals(5, RankPage.friendList.size());
        assertFalse(hasUser(RankPage.friendList));
        assertFalse(page.components.contains(page.top10Menu));
        // the pager's next page reloads the friends and shows them again
        final ItemList first = page.friendMenu;
        // The first DOWN enters the list at row 0, and five more reach the pager at row 5, after
        // the five friends. RIGHT and FIRE then ask for the next page.
        Community.press(Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN,
                Community.RIGHT, Community.FIRE);
        // A different friendMenu instance means the list was rebuilt from the reloaded friends.
        Community.waitFor(() -> page.friendMenu != first && !Community.loadingVisible());
        assertTrue(page.components.contains(page.friendMenu));
        Community.press(Community.UP);
    }

    @Test
    public void c_choosingAPlayerSponsorsAChallengeOnlyOnce() {
        // The first friend's name, which the new challenge row must start with.
        String name = ((Friend) RankPage.friendList.elementAt(0)).name;
        // DOWN then FIRE challenges the first friend. This opens ChallengeSponsorScreen with a
        // confirmation popup.
        Community.press(Community.DOWN, Community.FIRE);
        ChallengeSponsorScreen challenges = (ChallengeSponsorScreen) Community.waitForPage(ChallengeSponsorScreen.class);
        assertEquals("挑战已发出", Community.waitForPopup());
        // the list shown already holds the challenge just sent
        assertTrue(rowText(challenges.list, 0).startsWith("你向 " + name));
        Community.closePopup();
        // SOFT_RIGHT and FIRE return to RankPage, and the same path to the first friend challenges
        // again, which must give the refusal popup.
        Community.press(Community.SOFT_RIGHT, Community.FIRE);
        Community.waitForPage(RankPage.class);
        Community.press(Community.UP, Community.RIGHT, Community.DOWN, Community.FIRE);
        Community.waitForPage(ChallengeSponsorScreen.class);
        assertEquals("你已向该玩家发起挑战，请等待对方应战", Community.waitForPopup());
        Community.closePopup();
    }

    @Test
    public void d_answeringAChallengeUploadsTheScoreAndCountsTheWin() {
        ChallengeScreen page = (ChallengeScreen) GameMain.screenStack[0];
        // The third header line holds wins, losses and the rounded win rate: 2 of 3 gives 67%, and
        // after the answered win 3 of 4 gives 75%.
        assertEquals("胜:2 负:1 胜率:67%", ((Drawable) page.header.layout.items.elementAt(2)).text);
        int row = 0;
        // Finds the first row in which someone challenges the user. The selection starts at row 0,
        // so row DOWN presses reach it.
        while (rowText(page.list, row).indexOf("向你发起挑战") == -1) {
            row++;
        }
        for (int i = 0; i < row; i++) {
            Community.press(Community.DOWN);
        }
        // Kept so that, after the upload, no remaining row may equal it.
        String answered = rowText(page.list, row);
        Community.press(Community.FIRE);
        assertEquals("成绩已上传", Community.waitForPopup());
        Community.closePopup();
        assertEquals("胜:3 负:1 胜率:75%", ((Drawable) page.header.layout.items.elementAt(2)).text);
        // the answered challenge is finished and has left the list
        for (int i = 0; page.list.items.elementAt(i) instanceof ListComponent; i++) {
            // Only ListComponent rows are compared; the loop ends at the first other row, the
            // pager.
            assertFalse(answered.equals(rowText(page.list, i)));
        }
    }

    @Test
    public void e_deletingAChallengeAndTheHistory() {
        final ChallengeScreen page = (ChallengeScreen) GameMain.screenStack[0];
        final ItemList before = page.list;
        // The row count and first row text before the delete, compared once the list is rebuilt.
        int rows = before.items.size();
        String first = rowText(before, 0);
        // One UP per selected index brings the selection back to row 0, the challenge to delete.
        // RIGHT and FIRE then pick its delete action.
        for (int i = 0; i < before.selected; i++) {
            Community.press(Community.UP);
        }
        Community.press(Community.RIGHT, Community.FIRE);
        Community.waitFor(new Community.Condition() {
            // The delete is done when ChallengeScreen has built a new list object.
            public boolean holds() {
                return page.list != before;
            }
        });
        assertEquals(rows - 1, page.list.items.size());
        assertFalse(first.equals(rowText(page.list, 0)));
        // the last row leads to the history of finished challenges
        for (int i = 0; i < page.list.items.size() - 1; i++) {
            // From row 0, size - 1 DOWN presses reach the last row.
            Community.press(Community.DOWN);
        }
        Community.press(Community.FIRE);
        ChallengeHistoryScreen history = (ChallengeHistoryScreen) Community.waitForPage(ChallengeHistoryScreen.class);
        // three finished at start and the one answered, then the pager
        assertEquals(5, ((ItemList) history.components.lastElement()).items.size());
        // SOFT_RIGHT leaves the history for ChallengeScreen.
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(ChallengeScreen.class);
    }
}
