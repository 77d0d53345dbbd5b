/*
 * Launches MainMidlet in the headless emulator without starting the server, so login cannot
 * connect. It expects the connection-failed popup and GameMain.loginInfo left null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommunityOfflineTest {
    @Test
    public void withoutTheServerTheConnectionFailedMessageShows() {
        new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
                        "unnamed.MainMidlet" });
            }
        }.start();
        assertEquals("连接失败，请修改网络设置，使用正确接入点！", Community.waitForPopup());
        assertNull(GameMain.loginInfo);
    }
}
