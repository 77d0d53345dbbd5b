package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

import engine.base.GameScreen;

/**
 * The comments page (scene 4): the game's comments and the user's own under two tabs, each list
 * starting with 写评论. A comment opens in TalkScreen; the user's own can be deleted after a
 * prompt, and the list is then loaded again.
 */
public final class CommentScreen extends BasePage {
	public ItemList commentList;
	public ItemList myCommentList;
	private ItemList tabBar;
	/**
	 * Static, so the lists and page numbers survive reopening and the loader threads can reach
	 * them.
	 */
	private static Vector comments;
	private static Vector myComments;
	private static int commentPage = 1;
	private static int commentPages;
	private static int myCommentPage = 1;
	private static int myCommentPages;
	/**
	 * Holds the comment chosen for deletion until the prompt returns its result.
	 */
	private static Comment selected;

	public CommentScreen() {
		this.addLabel("评论", 25, this.top, 6);
		this.tabBar = this.createTabBar("全部评论", "我的评论", 25, this.top + 25);
		this.tabBar.listener = this;
		// The list has focus first; UP on its first row moves focus to the tab bar.
		this.tabBar.enabled = false;
		fetchComments(this);
		buildComments(this);
		this.addComponent(this.commentList);
		this.commentList.selectFirstItem();
	}

	static void fetchComments(CommentScreen screen) {
		comments = GameMain.getCommentList(commentPage, 10);
		commentPages = GameMain.pageCount;
		// Replaced with GameMain's reported page, so paging continues from the page shown.
		commentPage = GameMain.currentPage;
	}

	static void buildComments(CommentScreen screen) {
		screen.commentList = screen.buildList(comments, commentPages, commentPage, false);
	}

	static void fetchMyComments(CommentScreen screen) {
		myComments = GameMain.getMyCommentList(myCommentPage, 10);
		// pageCount and currentPage are shared by every list call, so they are read right after
		// this one.
		myCommentPages = GameMain.pageCount;
		myCommentPage = GameMain.currentPage;
	}

	static void buildMyComments(CommentScreen screen) {
		screen.myCommentList = screen.buildList(myComments, myCommentPages, myCommentPage, true);
	}

	private ItemList buildList(Vector items, int pageCount, int page, boolean mine) {
		ItemList list = this.createList(this.top + 50);
		// 写评论 is item 0, so comment rows start at 1 and handleInput subtracts 1.
		list.addColoredText("  写评论", 4158986).h += 8;
		for (int i = 0; i < items.size(); i++) {
			Comment c = (Comment) items.elementAt(i);
			// Narrower than addRow's own wrap width (width - 16), so these lines are not split
			// again.
			String[] lines = GraphicsUtil.wrapText(c.content, Theme.normalFont, this.width - 20);
			// Name, content lines, then time: two content lines give four rows.
			String[] rows = new String[lines.length + 2];
			rows[0] = mine ? "我" : c.name;
			System.arraycopy(lines, 0, rows, 1, lines.length);
			rows[rows.length - 1] = GraphicsUtil.formatTime(c.dateline);
			// Link 0 is 查看 in both cases. Only the user's own comments get 删除, as link 1.
			this.addRow(list, rows, mine ? new String[] { "查看", "删除" } : new String[] { "查看" });
		}
		this.endList(list, items.size(), pageCount, page);
		return list;
	}

	/**
	 * Deletes the comment chosen before the prompt, then reloads the user's comments.
	 */
	static void deleteSelected(CommentScreen screen) {
		// Reloads only if the server confirms the delete. The reload runs on its own thread.
		if (GameMain.deleteComment(selected.id)) {
			GameMain.showLoading();
			new ReloadMyCommentsThread(screen).start();
		}
	}

	/**
	 * Up from the first row focuses the tab bar, where left and right switch the tabs and down
	 * returns to the list; in the list left and right move between a row's links.
	 */
	public final void update() {
		super.update();
		// The active list follows the tab bar's selection: 0 is all comments, 1 the user's own.
		ItemList list = this.tabBar.selected == 0 ? this.commentList : this.myCommentList;
		if (this.tabBar.enabled) {
			if (GameScreen.pressAction == Canvas.DOWN) {
				this.tabBar.enabled = false;
				list.enabled = true;
				list.selectFirstItem();
			} else {
				this.tabBar.update();
			}
		} else if (list.selected <= 0 && GameScreen.pressAction == Canvas.UP) {
			// Clears the list's selection while the tab bar has focus.
			list.selectIndex(-1);
			this.tabBar.enabled = true;
		} else {
			list.update();
		}
	}

	public final void handleInput(Object source, int index) {
		if (source == this.tabBar) {
			this.components.removeElement(this.myCommentList);
			GameMain.showLoading();
			// Tab 0 is 全部评论, tab 1 is 我的评论.
			if (index == 0) {
				new ReloadCommentsThread(this).start();
			} else {
				new ShowMyCommentsThread(this).start();
			}
			return;
		}
		boolean mine = source == this.myCommentList;
		ItemList list = (ItemList) source;
		int direction = pagerDirection(list);
		// Item 0 is 写评论. It is checked before the pager and comment rows.
		if (index == 0) {
			// The compose screen returns here, to scene 4, after sending or going back.
			ComposeScreen.returnState = 4;
			GameMain.instance.nextState = 42;
		} else if (direction != 0) {
			GameMain.showLoading();
			if (mine) {
				myCommentPage += direction;
				new ReloadMyCommentsThread(this).start();
			} else {
				commentPage += direction;
				new ReloadCommentsThread(this).start();
			}
		} else if (list.getSelectedItem() instanceof ListComponent) {
			// Minus 1 because 写评论 sits at index 0.
			Comment c = (Comment) (mine ? myComments : comments).elementAt(index - 1);
			if (((ListComponent) list.getSelectedItem()).layout.selected == 0) {
				TalkScreen.comment = c;
				TalkScreen.mode = mine ? 1 : 0;
				GameMain.instance.nextState = 43;
			} else {
				selected = c;
				DeleteCommentPrompt prompt = new DeleteCommentPrompt(this);
				prompt.show("确认删除?");
				// The prompt goes in screenStack[1]. Its result 1 calls deleteSelected.
				GameMain.screenStack[1] = prompt;
			}
		}
	}
}
