/*
 * Shows a leaderboard with a user header, a two-tab bar, and below it either the global top list
 * or the friend list, each paged by the server. Lists and page numbers are static, so they outlast
 * any one page instance. The top list is fetched on construction if missing, and the friend list
 * on the first switch to its tab. The enabled flags decide which of the tab bar, top list or
 * friend list update feeds input to. Choosing a row records the opponent and sets next state 32,
 * and choosing the trailing pager row reloads on a thread.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameScreen;

public final class RankPage extends BasePage {
    /**
     * Requested page numbers start at 1. After each fetch they are replaced by the server's
     * current page.
     */
    private static int friendPage = 1;
    private static int friendPageSize = 10;
    /**
     * Page count and last page as reported by the server, handed to the pager row.
     */
    private static int friendPageCount;
    private static int lastFriendPage;
    private static int top10Page = 1;
    private static int top10PageSize = 10;
    private static int top10PageCount;
    private static int lastTop10Page;
    public static Vector friendList;
    public static Vector top10List;
    public ItemList top10Menu;
    public ItemList friendMenu;
    private ItemList tabMenu;
    private ListComponent header;
    private int contentY;
    /**
     * The user's own entry, taken from the top list when it comes first in the response.
     */
    public static Friend myRank;

    public RankPage() {
        this.contentY = 0;
        // Data is loaded before the header is filled because the header text reads myRank.
        loadTop10Data();
        this.defaultFont = Theme.normalFont;
        // contentY moves down the page by the header height and then 25 pixels of tabs. With left
        // 20 and header height 40, the lists start at y 85.
        this.contentY = this.left;
        this.header = new RankHeader(this.contentY, this.width);
        this.addComponent(this.header);
        this.header.setIcon(GraphicsUtil.loadImage(GameMain.iconPath));
        TextArea ta = new TextArea();
        ta.font = Theme.normalFont;
        ta.paddingTop = 2;
        // Uses the same color as each row's action link. The score and rank lines appear only when
        // myRank was found.
        ta.addColoredText(GameMain.userName, 4158986);
        if (RankPage.myRank != null) {
            ta.addColoredText("分数:" + RankPage.myRank.score, 0);
            ta.addColoredText("总排行:" + RankPage.myRank.rank, 0);
        }
        this.header.layoutIn(ta);
        this.contentY += this.header.h;
        this.tabMenu = this.createTabBar("总排名", "好友排名", 25, this.contentY);
        this.tabMenu.listener = this;
        // Focus starts in the top list rather than the tab bar.
        this.tabMenu.enabled = false;
        this.contentY += 25;
        this.buildTop10Menu();
        this.addComponent(this.top10Menu);
        this.top10Menu.listener = this;
        this.top10Menu.enabled = true;
        this.top10Menu.selectFirstItem();
    }

    private void buildFriendMenu() {
        this.friendMenu = new ItemList();
        this.friendMenu.setWidth(screenWidth);
        this.friendMenu.autoClose = true;
        this.friendMenu.enabled = false;
        this.friendMenu.listener = this;
        // Fills the area below the tabs: the height subtracts whatever the header and tabs used
        // from the page height.
        this.friendMenu.setBounds(0, this.contentY, this.width, this.height - (this.contentY - this.left));
        int cnt = RankPage.friendList.size();
        for (int i = 0; i < cnt; ++i) {
            Friend friend = (Friend)RankPage.friendList.elementAt(i);
            ListComponent row = new ListComponent();
            row.selectable = true;
            row.width = this.friendMenu.width;
            row.setIcon(Icons.defaultIcon);
            TextArea ta = new TextArea();
            // Right padding is a twelfth of the screen, which is 20 pixels at width 240.
            ta.paddingRight = (byte)(screenWidth / 12);
            ta.paddingBottom = 2;
            ta.paddingTop = 2;
            ta.font = Theme.normalFont;
            ta.clipContent = false;
            row.layoutIn(ta);
            ta.addColoredText(friend.name, 0);
            ta.addTextRight("排名:" + friend.rank, 0);
            ta.addColoredText("最高分:" + friend.score, 0);
            ta.addColoredText("\u53d1\u8d77\u6311\u6218", 4158986);
            // Only the last text added, the colored action link, becomes selectable inside the
            // row.
            ta.selectableItems.addElement(ta.items.lastElement());
            row.layoutIn(ta);
            this.friendMenu.appendItem(row);
            row.layoutIn(ta);
        }
        // An empty list gets a notice instead of a pager. When a pager is present it is therefore
        // always the last item, and handleInput relies on that.
        if (cnt == 0) {
            this.friendMenu.appendItem(GraphicsUtil.createEmptyNotice(this.friendMenu.width, (byte)(screenWidth / 40)));
        } else {
            GraphicsUtil.addPager(this.friendMenu, screenWidth, friendPageCount, lastFriendPage);
        }
    }

    private void buildTop10Menu() {
        this.top10Menu = new ItemList();
        this.top10Menu.setWidth(screenWidth);
        this.top10Menu.autoClose = true;
        this.top10Menu.enabled = false;
        this.top10Menu.listener = this;
        this.top10Menu.setBounds(0, this.contentY, this.width, this.height - (this.contentY - this.left));
        int cnt = RankPage.top10List.size();
        for (int i = 0; i < cnt; ++i) {
            Friend friend = (Friend)RankPage.top10List.elementAt(i);
            ListComponent row = new ListComponent();
            row.selectable = true;
            row.width = this.top10Menu.width;
            row.setIcon(Icons.defaultIcon);
            TextArea ta = new TextArea();
            ta.paddingRight = (byte)(screenWidth / 12);
            ta.paddingBottom = 2;
            ta.paddingTop = 2;
            ta.font = Theme.normalFont;
            ta.clipContent = false;
            row.layoutIn(ta);
            // players without a nickname are listed as numbered guests
            if (friend.name == null || friend.name.length() == 0) {
                // The suffix is the row's position on this page, not its rank, and the name is
                // written back into the shared Friend.
                friend.name = "\u6e38\u5ba2" + i;
            }
            ta.addColoredText(friend.name, 0);
            ta.addTextRight("排名:" + friend.rank, 0);
            ta.addColoredText("最高分:" + friend.score, 0);
            ta.addColoredText("\u53d1\u8d77\u6311\u6218", 4158986);
            ta.selectableItems.addElement(ta.items.lastElement());
            row.layoutIn(ta);
            this.top10Menu.appendItem(row);
            row.layoutIn(ta);
        }
        if (cnt == 0) {
            this.top10Menu.appendItem(GraphicsUtil.createEmptyNotice(this.top10Menu.width, (byte)(screenWidth / 40)));
        } else {
            GraphicsUtil.addPager(this.top10Menu, screenWidth, top10PageCount, lastTop10Page);
        }
    }

    private static void loadTop10Data() {
        // Fetches only when the list or myRank is missing. If the user is not the first entry,
        // myRank stays null and every call fetches again.
        if (RankPage.top10List == null || RankPage.myRank == null) {
            RankPage.top10List = GameMain.getHighScores(top10Page, top10PageSize);
            top10PageCount = GameMain.pageCount;
            // The server's current page overwrites the requested one, so later paging counts from
            // the page it returned.
            lastTop10Page = top10Page = GameMain.currentPage;
            if (RankPage.top10List.size() > 0) {
                Friend first = (Friend)RankPage.top10List.elementAt(0);
                // Needs loginInfo. The user's own first entry moves into myRank and out of the
                // list.
                if (first.uid.equals(GameMain.loginInfo.uid)) {
                    RankPage.myRank = first;
                    RankPage.top10List.removeElementAt(0);
                }
            }
        }
    }

    public final void handleInput(Object source, int action) {
        super.handleInput(source, action);
        // Tab 0 shows the top list and clears its selection. Tab 1 rebuilds the friend list from
        // the cached data each time it is chosen.
        if (source == this.tabMenu) {
            System.out.println("tab...");
            if (this.tabMenu.selected == 0) {
                if (this.friendMenu != null) {
                    this.components.removeElement(this.friendMenu);
                }
                this.components.addElement(this.top10Menu);
                if (this.friendMenu != null) {
                    this.friendMenu.enabled = false;
                }
                this.top10Menu.enabled = true;
                this.top10Menu.selectIndex(-1);
            } else {
                // Without friend data, the loading thread is started and the method returns with
                // the current list still shown.
                if (RankPage.friendList == null) {
                    GameMain.showLoading();
                    new FriendRankLoadThread(this).start();
                    return;
                }
                this.buildFriendMenu();
                this.components.removeElement(this.top10Menu);
                this.components.addElement(this.friendMenu);
                this.friendMenu.enabled = true;
                this.top10Menu.enabled = false;
                this.friendMenu.selectIndex(-1);
            }
            return;
        }
        if (source == this.friendMenu) {
            Drawable selectedItem = this.friendMenu.getSelectedItem();
            // The last item is the pager, and the text of its selected link decides between the
            // previous and the next page.
            if (this.friendMenu.selected == this.friendMenu.items.size() - 1) {
                NavItem pager = (NavItem)selectedItem;
                if (((Drawable)pager.layout.selectableItems.elementAt(pager.layout.selected)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage friends");
                    --friendPage;
                    this.reloadFriends();
                } else {
                    System.out.println("...nextPage friends");
                    ++friendPage;
                    this.reloadFriends();
                }
            } else if (selectedItem instanceof ListComponent) {
                // Rows come first with no item before them, so the selected index is also the list
                // index: selected 3 picks friendList element 3.
                Friend friend = (Friend)RankPage.friendList.elementAt(this.friendMenu.selected);
                ChallengeSponsorScreen.opponentId = friend.uid;
                GameMain.instance.nextState = 32;
            }
        } else if (source == this.top10Menu) {
            Drawable selectedItem = this.top10Menu.getSelectedItem();
            if (this.top10Menu.selected == this.top10Menu.items.size() - 1) {
                NavItem pager = (NavItem)selectedItem;
                if (((Drawable)pager.layout.selectableItems.elementAt(pager.layout.selected)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage top10");
                    --top10Page;
                    this.reloadTop10();
                } else {
                    System.out.println("...nextPage top10");
                    ++top10Page;
                    this.reloadTop10();
                }
            } else if (selectedItem instanceof ListComponent) {
                Friend friend = (Friend)RankPage.top10List.elementAt(this.top10Menu.selected);
                ChallengeSponsorScreen.opponentId = friend.uid;
                GameMain.instance.nextState = 32;
            }
        }
    }

    private void reloadTop10() {
        GameMain.showLoading();
        new Top10ReloadThread(this).start();
    }

    private void reloadFriends() {
        GameMain.showLoading();
        new FriendRankReloadThread(this).start();
    }

    public final void update() {
        super.update();
        // At most one of the tab bar, top list and friend list gets input per call, checked in
        // that order.
        if (this.tabMenu.enabled) {
            switch (GameScreen.pressAction) {
                case 2: 
                // Actions 2 and 5 move across the tabs. Action 6 hands focus to the selected tab's
                // list and selects its first row.
                case 5: {
                    this.tabMenu.update();
                    break;
                }
                case 6: {
                    if (this.tabMenu.selected == 0) {
                        this.tabMenu.enabled = false;
                        this.top10Menu.enabled = true;
                        this.top10Menu.selectFirstItem();
                        break;
                    }
                    if (this.tabMenu.selected != 1) break;
                    this.tabMenu.enabled = false;
                    this.friendMenu.enabled = true;
                    this.friendMenu.selectFirstItem();
                }
            }
        } else if (this.top10Menu.enabled) {
            // Action 1 on the first row gives focus back to the tab bar, after clearing that row's
            // inner link selection.
            if (GameScreen.pressAction == 1 && this.top10Menu.selected == 0) {
                if (this.top10Menu.getSelectedItem() instanceof ListComponent) {
                    ListComponent row = (ListComponent)this.top10Menu.getSelectedItem();
                    row.layout.enabled = false;
                    row.layout.selectIndex(-1);
                }
                this.tabMenu.enabled = true;
                this.top10Menu.enabled = false;
                this.top10Menu.selectIndex(-1);
            } else {
                this.top10Menu.update();
            }
        } else if (this.friendMenu.enabled) {
            if (GameScreen.pressAction == 1 && this.friendMenu.selected == 0) {
                System.out.println("..............friendList.hasFocus");
                if (this.friendMenu.getSelectedItem() instanceof ListComponent) {
                    ListComponent row = (ListComponent)this.friendMenu.getSelectedItem();
                    row.layout.enabled = false;
                    row.layout.selectIndex(-1);
                }
                this.tabMenu.enabled = true;
                this.friendMenu.enabled = false;
                this.friendMenu.selectIndex(-1);
            } else {
                this.friendMenu.update();
            }
        }
        // Actions 98 and 99 are checked whatever has focus: 98 sets next state 0 and 99 resumes
        // the display.
        if (GameScreen.pressAction == 98) {
            GameMain.instance.nextState = 0;
        } else if (GameScreen.pressAction == 99) {
            GameMain.resumeDisplay();
        }
    }

    static void loadFriendData(RankPage page) {
        // Loads once. Unlike the top list, the user's own first entry is dropped rather than kept.
        if (RankPage.friendList == null) {
            RankPage.friendList = GameMain.getFriendScores(friendPage, friendPageSize);
            friendPageCount = GameMain.pageCount;
            lastFriendPage = friendPage = GameMain.currentPage;
            if (RankPage.friendList.size() > 0) {
                Friend first = (Friend)RankPage.friendList.elementAt(0);
                if (first.uid.equals(GameMain.loginInfo.uid)) {
                    RankPage.friendList.removeElementAt(0);
                }
            }
        }
    }

    // Entry points for the page loading threads.
    static void rebuildFriendMenu(RankPage page) {
        page.buildFriendMenu();
    }

    static void reloadTop10Data() {
        // Fetches again only after top10List or myRank has been cleared.
        loadTop10Data();
    }

    static void rebuildTop10Menu(RankPage page) {
        // Replaces top10Menu with a fresh list built from the current static data.
        page.buildTop10Menu();
    }
}
