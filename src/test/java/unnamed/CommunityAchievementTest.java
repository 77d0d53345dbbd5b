/*
 * Drives the community MIDlet with key presses through the achievements page and the player pages,
 * then checks the screens' public and static fields after each step. JUnit runs the methods in
 * name order, and the @BeforeClass start leaves the main page on top. Each test therefore begins
 * on the page the previous one left: a opens the achievements, b and c use its friends tab, and d
 * returns to the main page. A single test run on its own would start on the wrong page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // DOWN then FIRE picks the second entry of the main page, which must open
        // AchievementScreen.
        Community.press(Community.DOWN, Community.FIRE);
        AchievementScreen page = (AchievementScreen) Community.waitForPage(AchievementScreen.class);
        assertEquals(4, AchievementScreen.unlockedAchievements.size());
        // There are ten rows in all and four are unlocked, so rows 0 to 3 must use the unlocked
        // background and rows 4 to 9 the locked one.
        assertEquals(10, page.myList.items.size());
        int y = -1;
        for (int i = 0; i < page.myList.items.size(); i++) {
            ListComponent row = (ListComponent) page.myList.items.elementAt(i);
            assertSame(i < 4 ? Icons.itemBackground : Icons.lockedItemBackground, row.background);
            // Rows must not overlap: y keeps the last pixel of the previous row, row.y + row.h -
            // 1. A row at y 0 with h 40 therefore requires the next row at y 40 or below.
            assertTrue(row.y > y);
            y = row.y + row.h - 1;
        }
        // left on the own tab, before the friends were ever loaded: the tab bar hands the keys back
        Community.press(Community.LEFT);
        // tabBar is not public, so it is read through GameTest.field.
        assertFalse(((ItemList) GameTest.field(page, "tabBar")).enabled);
        assertTrue(page.myList.enabled);
    }

    @Test
    public void b_friendsTabLoadsOnceWithoutTheUser() {
        final AchievementScreen page = (AchievementScreen) GameMain.screenStack[0];
        // The press and the manual update() run while the server's monitor is held, so friendList
        // is still null when update runs.
        synchronized (Community.server) {
            // the stand-in holds the answer: a frame while the friends load has no list to update
            Community.press(Community.RIGHT);
            assertNull(page.friendList);
            page.update();
        }
        // Once the lock is released the answer arrives, and the wait ends when friendList is shown
        // and the loading indicator is gone.
        Community.waitFor(new Community.Condition() {
            public boolean holds() {
                return page.components.contains(page.friendList) && !Community.loadingVisible();
            }
        });
        // the own achievements are gone from under the friends' rows
        assertFalse(page.components.contains(page.myList));
        Vector friends = AchievementScreen.remoteFriends;
        // The signed-in user, uid 10001, must not appear among the friends.
        for (int i = 0; i < friends.size(); i++) {
            assertTrue(!((Friend) friends.elementAt(i)).uid.equals("10001"));
        }
        assertEquals(friends.size(), page.friendList.items.size());
        Community.press(Community.LEFT);
        assertTrue(page.components.contains(page.myList));
        Community.press(Community.RIGHT);
        assertTrue(page.components.contains(page.friendList));
        // The same Vector after switching tabs back and forth shows that the friends were not
        // fetched a second time.
        assertSame(friends, AchievementScreen.remoteFriends);
    }

    @Test
    public void c_aFriendOpensThatPlayersPage() {
        // The first friend row is selected, so FIRE opens that friend's page.
        Friend first = (Friend) AchievementScreen.remoteFriends.elementAt(0);
        Community.press(Community.FIRE);
        UserInfoState page = (UserInfoState) Community.waitForPage(UserInfoState.class);
        assertEquals(first.uid, UserInfoState.userId);
        // The last component is the list of the shown tab; on entry this is the movements, whose
        // first row is a ListComponent.
        ItemList movements = (ItemList) page.components.lastElement();
        assertTrue(movements.items.elementAt(0) instanceof ListComponent);
        Community.press(Community.RIGHT);
        ItemList achievements = (ItemList) page.components.lastElement();
        // RIGHT switches to the achievements tab, which puts a different list of ten rows in last
        // place.
        assertTrue(achievements != movements);
        assertEquals(10, achievements.items.size());
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(AchievementScreen.class);
    }

    @Test
    public void d_theUsersOwnPageListsTheMovements() {
        // SOFT_RIGHT goes back to the main page, where five DOWN presses and FIRE pick its sixth
        // entry, the user's own profile.
        Community.press(Community.SOFT_RIGHT);
        Community.waitForPage(MainPage.class);
        Community.press(Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.DOWN, Community.FIRE);
        ProfileScreen page = (ProfileScreen) Community.waitForPage(ProfileScreen.class);
        // the movements, then the pager
        assertEquals(9, page.movementList.items.size());
    }
}
