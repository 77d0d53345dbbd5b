package unnamed;

import java.util.Vector;

import engine.base.GameScreen;

/**
 * Paged list of incoming friend requests. Each row has accept and reject links, and handleEvent
 * treats the last row as the pager.
 */
public final class AiScreen extends BasePage {

    public AiScreen() {
        int y = top;
        addLabel("好友请求", titleHeight, y, 10);
        load();
    }

    public final void load() {
        // mode is the requested page. After loading it is overwritten with the page MainPage
        // reports, so later paging starts from the actual page.
        byInfoList = MainPage.getFriendApplyList(mode, pageSize);
        totalPages = MainPage.pageCount;
        mode = currentPage = MainPage.currentPage;
        list = new ScrollListView();
        list.setUnit(unit);
        list.autoClose = true;
        // Leaves one line of font height free below the list.
        list.setBounds(left, top + titleHeight, width, height - titleHeight - Theme.font.getHeight());

        for (int i = 0; i < byInfoList.size(); i++) {
            UserInfo user = (UserInfo) byInfoList.elementAt(i);
            RowItem item = new RowItem();
            item.selectable = true;
            item.top = list.top;
            item.setSkin(Skin.normal);
            RichText label;
            label = new RichText();
            label.spacing = (byte) (unit / 12);

            label.paddingY = 2;
            label.paddingX = 2;
            label.font = Theme.font;
            label.showBorder = false;
            item.setContent(label);
            label.appendText(user.name + " 想添加你为好友", 0).font = Theme.font;
            // Link 0 is accept and link 1 is reject. handleEvent depends on this order through
            // content.selectedIndex.
            label.links.addElement(label.appendText("同意", 0x3f760a));
            ListItem cc = new ListItem(0x3f760a, "拒绝", label.font);
            label.appendPart(cc);
            cc.indent += 10;
            label.links.addElement(label.elements.lastElement());

            label.active = false;
            label.select(0);
            item.setContent(label);
            list.add(item);
            item.setContent(label);

        }
        // With no requests the list holds only an empty label. Otherwise Util.fillList adds the
        // paging after the rows.
        if (byInfoList.size() == 0) {

            list.add(Util.emptyLabel(list.top, (byte) (unit / 40)));
        } else {
            Util.fillList(list, unit, totalPages, currentPage);
        }
        add(list);
        list.refresh();
        list.active = true;
    }

    private void reload() {

        // The old list is detached before the background load, which adds a fresh one.
        items.removeElement(list);
        MainPage.showLoading();
        new ReloadThread(this).start();
    }

    public final void update() {
        super.update();

        if (GameScreen.pressAction == 98) {
            MainPage.instance.nextScene = 5;
        } else if (GameScreen.pressAction == 99) {
            MainPage.resumeDisplay();
        }

        // keep the selection on the first row when UP is pressed there
        if (list.active & list.selectedIndex == 0 && GameScreen.pressAction == 1) {
            list.selectedIndex = 0;
            list.active = true;
            return;
        }
        list.active = true;
        list.update();

    }

    /**
     * The last element is the pager, and its selected link text decides previous or next page. Any
     * other row index maps directly into byInfoList.
     */
    public final void handleEvent(Object source, int event) {
        super.handleEvent(source, event);

        if (source == list) {
            ListItem cc = list.getSelected();
            if (list.selectedIndex == list.elements.size() - 1) {
                PagerItem pager = (PagerItem) cc;
                if (((ListItem) pager.label.links.elementAt(pager.label.selectedIndex)).text.equals(
                        "上一页")) {
                    System.out.println("...prePage");
                    mode--;
                    reload();
                } else {
                    System.out.println("...nextPage");
                    mode++;
                    reload();
                }
            } else {
                RowItem item = (RowItem) list.getSelected();
                // Rows were added in byInfoList order ahead of the pager, so the indices match.
                selectedRequest = (UserInfo) byInfoList.elementAt(list.selectedIndex);

                if (item.content.selectedIndex == 0) {
                    MainPage.acceptFriend(selectedRequest.id);
                    reload();
                } else {

                    // Rejecting first asks for confirmation. The prompt is placed in
                    // screenStack[1], and ConfirmCommand carries out the ignore.
                    ConfirmCommand screen = new ConfirmCommand(this);
                    screen.show("确认忽略?");
                    MainPage.screenStack[1] = screen;
                    return;
                }
            }
        }
    }

    static void ignore(AiScreen screen, UserInfo info) {

        MainPage.ignoreFriend(info.id);
        screen.reload();

    }
    /**
     * Page to request next, starting at 1.
     */
    private static int mode = 1;
    private static Vector byInfoList;
    private static int pageSize = 10;
    private static int totalPages;
    private static int currentPage;
    private ListView list;
    private int titleHeight = 25;
    public static UserInfo selectedRequest = null;
}
