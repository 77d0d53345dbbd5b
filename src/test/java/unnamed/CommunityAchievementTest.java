package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Achievements (scene 2) and the players' pages (scenes 8 and 10) against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityAchievementTest {
    @BeforeClass
    public static void start() throws Exception {
        Community.start();
    }

    @Test
    public void a_unlockedAchievementsComeFirstInStackedRows() {
        Community.press(Community.DOWN, Community.FIRE);
        AchievementScreen page = (AchievementScreen) Community.waitForPage(AchievementScreen.class);
        assertEquals(4, AchievementScreen.acceptedFriends.size());
        assertEquals(10, page.myList.items.size());
        int y = -1;
        for (int i = 0; i < page.myList.items.size(); i++) {
            ListComponent row = (ListComponent) page.myList.items.elementAt(i);
            assertSame(i < 4 ? Icons.itemBackground : Icons.lockedItemBackground, row.background);
            assertTrue(row.y > y);
            y = row.y + row.h - 1;
        }
    }

    @Test
    public void b_friendsTabLoadsOnceWithoutTheUser() {
        final AchievementScreen page = (AchievementScreen) GameMain.screenStack[0];
        Community.press(Community.RIGHT);
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.components.contains(page.friendList) && !Community.loadingVisible();
            }
        });
        Vector friends = AchievementScreen.remoteFriends;
        for (int i = 0; i < friends.size(); i++) {
            assertTrue(!((Friend) friends.elementAt(i)).uid.equals("10001"));
        }
        assertEquals(friends.size(), page.friendList.items.size());
        Community.press(Community.LEFT);
        assertTrue(page.components.contains(page.myList));
        Community.press(Community.RIGHT);
        assertTrue(page.components.contains(page.friendList));
        assertSame(friends, AchievementScreen.remoteFriends);
    }

    @Test
    public void c_aFriendOpensThatPlayersPage() {
        Friend first = (Friend) AchievementScreen.remoteFriends.elementAt(0);
        Community.press(Community.FIRE);
        UserInfoState page = (UserInfoState) Community.waitForPage(UserInfoState.class);
        assertEquals(first.uid, UserInfoState.userId);
        ItemList movements = (ItemList) page.components.lastElement();
        assertTrue(movements.items.elementAt(0) instanceof ListComponent);
        Community.press(Community.RIGHT);
        ItemList achievements = (ItemList) page.components.lastElement();
        assertTrue(achievements != movements);
        assertEquals(10, achievements.items.size());
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(AchievementScreen.class);
    }

    @Test
    public void d_theUsersOwnPageListsTheMovements() {
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(MainPage.class);
        Community.press(Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.FIRE);
        EditMenu page = (EditMenu) Community.waitForPage(EditMenu.class);
        // the movements, then the pager
        assertEquals(9, page.itemList.items.size());
    }
}
