/*
 * Starts the server on its own and switches off all six modules before the community starts. It
 * then expects the notice popup and a menu list that holds only the user's own page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommunityModulesTest {
    @Test
    public void modulesSwitchedOffAreNotOfferedAndNoneGivesTheNotice() throws Exception {
        Community.startServer();
        for (int i = 0; i < Community.server.modules.length; i++) {
            Community.server.modules[i] = false;
        }
        Community.start();
        assertEquals("弱联网功能未开启", Community.waitForPopup());
        ItemList menu = (ItemList) ((MainPage) GameMain.screenStack[0]).components.elementAt(1);
        assertEquals(1, menu.items.size());
        assertEquals("  我的主页", ((Drawable) menu.items.elementAt(0)).text);
    }
}
