package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * Paged list of incoming friend requests. Each row has accept and reject links, and handleInput
 * treats the last row as the pager.
 */
public final class FriendRequestScreen extends BasePage {

    public FriendRequestScreen() {
        addLabel("好友请求", titleHeight, top, 10);
        load();
    }

    public final void load() {
        // pageNo is the requested page. After loading it is overwritten with the page GameMain
        // reports, so later paging starts from the actual page.
        requests = GameMain.getFriendApplyList(pageNo, pageSize);
        totalPages = GameMain.pageCount;
        pageNo = currentPage = GameMain.currentPage;
        list = new ItemList();
        list.setWidth(screenWidth);
        list.autoClose = true;
        list.listener = this;
        // Leaves one line of font height free below the list.
        list.setBounds(left, top + titleHeight, width, height - titleHeight - Theme.smallFont.getHeight());

        for (int i = 0; i < requests.size(); i++) {
            Friend user = (Friend) requests.elementAt(i);
            ListComponent item = new ListComponent();
            item.selectable = true;
            item.width = list.width;
            item.setBackground(Icons.itemBackground);
            TextArea label;
            label = new TextArea();
            // A byte, so screenWidth / 12 must stay under 128: 240 gives 20, and 1536 would wrap
            // to -128.
            label.itemGap = (byte) (screenWidth / 12);

            label.paddingTop = 2;
            label.paddingLeft = 2;
            label.font = Theme.smallFont;
            item.layoutIn(label);
            label.addColoredText(user.name + " 想添加你为好友", 0).font = Theme.smallFont;
            // Link 0 is accept and link 1 is reject. handleInput depends on this order through
            // item.layout.selected.
            label.selectableItems.addElement(label.addColoredText("同意", 0x3f760a));
            Drawable reject = new Drawable(0x3f760a, "拒绝", label.font);
            label.placeInline(reject);
            // Places reject 10 pixels right of accept.
            reject.x += 10;
            label.selectableItems.addElement(label.items.lastElement());

            label.enabled = false;
            // Accept starts out as the row's chosen link.
            label.selectIndex(0);
            item.layoutIn(label);
            list.appendItem(item);
            item.layoutIn(label);

        }
        // With no requests the list holds only an empty label. Otherwise GraphicsUtil.addPager adds the
        // paging after the rows.
        if (requests.size() == 0) {

            // Cast to byte: a 240-wide screen gives 6.
            list.appendItem(GraphicsUtil.createEmptyNotice(list.width, (byte) (screenWidth / 40)));
        } else {
            // The pager shows the page GameMain reported, not the one requested.
            GraphicsUtil.addPager(list, screenWidth, totalPages, currentPage);
        }
        addComponent(list);
        list.selectFirstItem();
        // Enabled after selecting, so the list takes input from the next update.
        list.enabled = true;
    }

    private void reload() {

        // The old list is detached before the background load, which adds a fresh one.
        components.removeElement(list);
        GameMain.showLoading();
        new ReloadThread(this).start();
    }

    public final void update() {
        super.update();

        if (GameScreen.pressAction == 98) {
            // Overrides the scene 0 that super.update set for 98, so back leads to scene 5.
            GameMain.instance.nextState = 5;
        } else if (GameScreen.pressAction == 99) {
            GameMain.resumeDisplay();
        }

        // keep the selection on the first row when UP is pressed there
        if (list.enabled & list.selected == 0 && GameScreen.pressAction == Canvas.UP) {
            list.selected = 0;
            list.enabled = true;
            return;
        }
        // Enabled again on every frame that reaches here.
        list.enabled = true;
        list.update();

    }

    /**
     * The last element is the pager, and its selected link text decides previous or next page. Any
     * other row index maps directly into requests.
     */
    public final void handleInput(Object source, int event) {
        super.handleInput(source, event);

        if (source == list) {
            Drawable selectedItem = list.getSelectedItem();
            // When there are requests, the pager follows every row and so is last.
            if (list.selected == list.items.size() - 1) {
                NavItem pager = (NavItem) selectedItem;
                // Any link other than 上一页 counts as the next page.
                if (((Drawable) pager.layout.selectableItems.elementAt(pager.layout.selected)).text.equals(
                        "上一页")) {
                    System.out.println("...prePage");
                    pageNo--;
                    reload();
                } else {
                    System.out.println("...nextPage");
                    pageNo++;
                    reload();
                }
            } else {
                ListComponent item = (ListComponent) list.getSelectedItem();
                // Rows were added in requests order ahead of the pager, so the indices match.
                selectedRequest = (Friend) requests.elementAt(list.selected);

                if (item.layout.selected == 0) {
                    // The list is reloaded whatever acceptFriend returns.
                    GameMain.acceptFriend(selectedRequest.uid);
                    reload();
                } else {

                    // Rejecting first asks for confirmation. The prompt is placed in
                    // screenStack[1], and ConfirmCommand carries out the ignore.
                    ConfirmCommand prompt = new ConfirmCommand(this);
                    prompt.show("确认忽略?");
                    GameMain.screenStack[1] = prompt;
                    // No reload here. It happens in ignore once the prompt is confirmed.
                    return;
                }
            }
        }
    }

    static void ignore(FriendRequestScreen screen, Friend request) {

        // Reloads whatever ignoreFriend does with the request.
        GameMain.ignoreFriend(request.uid);
        screen.reload();

    }
    /**
     * Page to request next, starting at 1.
     */
    private static int pageNo = 1;
    /**
     * The requests from the last load, in the same order as the list rows.
     */
    private static Vector requests;
    private static int pageSize = 10;
    /**
     * The page count GameMain reported at the last load.
     */
    private static int totalPages;
    private static int currentPage;
    private ItemList list;
    private int titleHeight = 25;
    /**
     * Holds the request chosen before the confirmation prompt is shown.
     */
    public static Friend selectedRequest = null;
}
