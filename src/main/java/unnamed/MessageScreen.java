/*
 * Shows one page of the user's messages with paging. loadData fetches the page into the static
 * messages vector only when that is null. It keeps a locally stored id index so a message stays
 * marked unread until it is viewed, replied to or deleted. Each message becomes a row of actions
 * plus a pager row. handleInput maps the chosen action to a state change, a delete dialog or a
 * page reload run on a MessageScreenRefresher thread.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import engine.base.GameScreen;

public final class MessageScreen extends BasePage {
	/**
	 * Page number requested from the server. loadData overwrites it with the page the server
	 * reports, and the pager moves it by one.
	 */
	private static int pageIndex = 1;
	private static int pageSize = 10;
	private static int pageCount;
	private static int currentPage;
	public ItemList messageList;
	public static Vector messages;
	public static Message selectedMessage = null;
	public ListComponent header;
	/**
	 * Status meaning unread; viewing or replying sets a message's status to 0.
	 */
	private static int STATUS_UNREAD = 1;
	/**
	 * Local index from GraphicsUtil.readIndex, keyed by message id with Integer values; it is
	 * re-read after each write.
	 */
	private static Hashtable idIndex;
	private int top;

	public MessageScreen() {
		// Must run before buildMessageList, which reads messages.size().
		loadData();
		defaultFont = Theme.normalFont;
		top = left;

		header = new ShadedHeader(top, width);
		addComponent(header);
		header.setIcon(GraphicsUtil.loadImage(GameMain.iconPath));
		buildHeader();
		top += header.h;
		addLabel("信息", 25, top, 6);
		top += 25;
		buildMessageList();
		addComponent(messageList);

		messageList.enabled = true;
		messageList.selectFirstItem();
	}

	/**
	 * Puts the login name in the header with the (修改) link right after it, at the same y and
	 * height. Only the link is added to the selectable items.
	 */
	public final void buildHeader() {
		TextArea area = new TextArea();
		area.font = Theme.normalFont;
		area.paddingTop = 15;
		Drawable nameItem = area.addColoredText(GameMain.loginInfo.name,
				4158986);
		Drawable editItem = new Drawable(4158986, "(修改)");
		editItem.x = nameItem.x + nameItem.width;
		editItem.y = nameItem.y;
		editItem.h = nameItem.h;
		editItem.width = area.font.stringWidth("(修改)");
		area.items.addElement(editItem);
		area.selectableItems.addElement(editItem);
		area.enabled = false;
		area.update();
		header.layoutIn(area);
	}

	/**
	 * Builds one NavItem per message. Unread entries get three selectables (view, reply, delete)
	 * and read entries get two (view, delete); handleInput depends on these positions.
	 */
	private void buildMessageList() {
		// add menu list
		messageList = new ItemList();
		messageList.setWidth(screenWidth);
		messageList.autoClose = true;
		messageList.enabled = false;
		messageList.listener = this;
		messageList.setBounds(0, top, width, height - (top - left));
		int size = messages.size();
		for (int i = 0; i < size; i++) {
			NavItem item;
			Message msg = (Message) messages.elementAt(i);
			item = new NavItem();
			item.width = messageList.width;
			TextArea area;

			area = new TextArea();
			area.paddingLeft = (byte) (screenWidth / 40);
			area.paddingBottom = 2;
			area.paddingTop = 2;
			area.font = Theme.normalFont;
			area.clipContent = false;
			item.layoutIn(area);
			// Unread rows also get a divider and a reply action. Both kinds show only the first
			// line of the content wrapped at three quarters of the width.
			if (msg.status == STATUS_UNREAD) {
				area.addColoredText(msg.from, 4158986);
				area.addColoredText("时间:" + GraphicsUtil.formatTime(msg.dateline), 0);
				area.appendItem(new ImageItem(0, Icons.divider));
				area.addColoredText(GraphicsUtil.wrapText(msg.content, area.font,
						width * 3 / 4)[0], 0);
				area.selectableItems.addElement(area
						.addColoredText("查看", 4158986));

				Drawable replyItem = new Drawable(4158986, "回复", area.font);
				// The reply and delete buttons are shifted 10 pixels right of where placeInline
				// placed them.
				area.placeInline(replyItem);
				replyItem.x += 10;
				// items.lastElement() is the Drawable just placed, so selectable order stays view,
				// reply, delete.
				area.selectableItems.addElement(area.items.lastElement());

				Drawable deleteItem = new Drawable(4158986, "删除", area.font);
				area.placeInline(deleteItem);
				deleteItem.x += 10;
				area.selectableItems.addElement(area.items.lastElement());

			} else {
				area.addColoredText(msg.from, 4158986);
				area.addColoredText("时间:" + GraphicsUtil.formatTime(msg.dateline), 0);
				area.addColoredText(GraphicsUtil.wrapText(msg.content, area.font,
						width * 3 / 4)[0], 0);
				area.selectableItems.addElement(area
						.addColoredText("查看", 4158986));

				Drawable deleteItem = new Drawable(4158986, "删除", area.font);
				area.placeInline(deleteItem);
				deleteItem.x += 10;
				area.selectableItems.addElement(area.items.lastElement());

			}

			area.enabled = false;
			area.selectIndex(0);
			item.layoutIn(area);
			messageList.appendItem(item);
			item.layoutIn(area);
		}
		// An empty page gets the notice and no pager; otherwise the pager is the last row, which
		// update and handleInput treat specially.
		if (size == 0) {
			messageList.appendItem(GraphicsUtil.createEmptyNotice(messageList.width,
					(byte) (screenWidth / 40)));
		} else {
			GraphicsUtil.addPager(this.messageList, screenWidth, pageCount,
					currentPage);
		}

	}

	/**
	 * Fetches only when messages is null, so callers clear it to force a reload.
	 */
	private static void loadData() {
		if (messages == null) {
			messages = GameMain.getMessageList(pageIndex, pageSize);
			pageCount = GameMain.pageCount;
			currentPage = GameMain.currentPage;
			// pageIndex follows the page the server returned: a request for page 3 answered as
			// page 2 leaves pageIndex at 2.
			pageIndex = GameMain.currentPage;
			Vector msgs = messages;
			GameScreen.debugInfo = "handleMsgs...1";
			System.out.println("......handleMsgs..........1");
			idIndex = GraphicsUtil.readIndex();
			System.out.println("......handleMsgs..........2:" + idIndex.size());
			int n = msgs.size();
			for (int i = 0; i < n; i++) {
				Message msg = (Message) msgs.elementAt(i);
				// Each unread id is written to the local index. A message listed as read whose id
				// is still indexed is shown as unread again, so unread status survives refetches
				// until deleteById drops the id.
				if (msg.status == STATUS_UNREAD) {
					System.out.println("write...1:" + msg.id);
					GraphicsUtil.writeId(msg.id);
					System.out.println("write...2");
				} else if (idIndex.containsKey(msg.id)) {
					System.out.println("xiugai chng unread:" + idIndex.size());
					msg.status = MessageScreen.STATUS_UNREAD;
				}
			}
			// Re-read so idIndex includes the ids just written.
			idIndex = GraphicsUtil.readIndex();
			GameScreen.debugInfo = "handleMsgs...2";
		}
	}

	public final void update() {
		super.update();
		if (GameScreen.pressAction == 98) {
			GameMain.instance.nextState = 0;
		} else if (GameScreen.pressAction == 99) {
			GameMain.resumeDisplay();
		}
		// While the header has focus, one key returns focus to the first list row and another
		// switches the input handler mode.
		if (header.layout.enabled) {
			switch (GameScreen.pressAction) {
			case 6:
				header.layout.enabled = false;
				this.messageList.enabled = true;
				this.messageList.selectIndex(0);
				break;
			case 8:
				GameMain.getInputHandler().setMode((byte) 1);
				break;

			default:
				break;
			}
		} else if (messageList.selected == 0 && GameScreen.pressAction == 1) {
			messageList.enabled = false;
			// an empty page holds only the empty notice
			if (messageList.getSelectedItem() instanceof NavItem) {
				NavItem item = (NavItem) messageList.getSelectedItem();
				item.layout.enabled = false;
				item.layout.selectIndex(0);
			}
			header.layout.enabled = true;
			messageList.selectIndex(-1);
			header.layout.selected = 0;
		} else if (messageList.selected == messageList.items.size() - 1
				&& GameScreen.pressAction == 6) {
			// the last entry ignores this key
		} else {
			messageList.update();
		}
	}

	public final void handleInput(Object source, int command) {
		super.handleInput(source, command);
		// Cleared on every event and set again only when a message row is chosen.
		selectedMessage = null;
		Drawable item;
		if (source == messageList) {
			item = messageList.getSelectedItem();
			// The last row is the pager and its selected label decides the direction. On page 2,
			// "上一页" loads page 1 and any other label loads page 3.
			if (messageList.selected == messageList.items.size() - 1) {
				NavItem navitem = (NavItem) item;
				if (((Drawable) navitem.layout.selectableItems
						.elementAt(navitem.layout.selected)).text
						.equals("上一页")) {
					System.out.println("...prePage");
					pageIndex--;
					reloadPage();
				} else {
					System.out.println("...nextPage");
					pageIndex++;
					reloadPage();
				}
			} else {
				if (item instanceof NavItem) {
					NavItem navitem = (NavItem) messageList.getSelectedItem();

					// Rows are built in messages order, so the row index is the message index.
					selectedMessage = (Message) messages
							.elementAt(messageList.selected);
					if (selectedMessage.status == STATUS_UNREAD) {
						// Opening or replying to an unread message drops its id from the local
						// index and sets status 0 first, so it shows as read after the next load.
						if (navitem.layout.selected == 0) {
							deleteById(MessageScreen.selectedMessage.id);
							MessageScreen.selectedMessage.status = 0;
							MessageViewScreen.message = MessageScreen.selectedMessage;
							MessageViewScreen.returnState = 6;
							GameMain.instance.nextState = 16;
						} else if (navitem.layout.selected == 1) {
							deleteById(MessageScreen.selectedMessage.id);
							MessageScreen.selectedMessage.status = 0;
							ComposeScreen.returnState = 6;
							GameMain.instance.nextState = 17;
						} else {
							confirmDelete();
						}
					} else {
						if (navitem.layout.selected == 0) {
							MessageViewScreen.message = MessageScreen.selectedMessage;
							MessageViewScreen.returnState = 6;
							GameMain.instance.nextState = 16;
						} else if (navitem.layout.selected == 1) {
							confirmDelete();
						}
					}
				}
			}
		}

	}

	/**
	 * Fetch and rebuild run on a MessageScreenRefresher thread behind the loading indicator.
	 */
	private void reloadPage() {
		GameMain.showLoading();
		new MessageScreenRefresher(this).start();
	}

	/**
	 * Removes the index entry stored under this id, then re-reads the index.
	 */
	private static void deleteById(String id) {
		GraphicsUtil.removeFromIndex((Integer) idIndex.get(id));
		idIndex = GraphicsUtil.readIndex();
	}

	private void confirmDelete() {
		MessageDeleteDialog dialog = new MessageDeleteDialog(this);
		dialog.show("确认删除?");
		// The dialog is placed in slot 1 of the screen stack.
		GameMain.screenStack[1] = dialog;
	}

	/**
	 * Removes the first message whose id equals msg's id; does nothing when no page is loaded.
	 */
	public static void removeMessage(Message msg) {
		if (messages == null) {
			return;
		}
		Vector msgs = messages;
		int n = msgs.size();
		for (int i = 0; i < n; i++) {
			String id = ((Message) msgs.elementAt(i)).id;
			if (msg.id.equals(id)) {
				msgs.removeElementAt(i);
				return;
			}
		}
	}

	static void reloadData() {
		MessageScreen.loadData();
	}

	static void removeFromList(MessageScreen screen) {
		screen.components.removeElement(screen.messageList);
	}

	static void rebuildList(MessageScreen screen) {
		screen.buildMessageList();
	}

	/**
	 * Deletes selectedMessage on the server and, only when that reports success, removes it from
	 * messages and its row from the list. An unread message's id is also dropped from the local
	 * index. When the page ends up empty, the same pageIndex is reloaded.
	 */
	static void deleteCurrent(MessageScreen screen) {
		if (MessageScreen.selectedMessage.status == STATUS_UNREAD) {
			if (GameMain.deleteMessage(selectedMessage.id)) {
				MessageScreen.deleteById(selectedMessage.id);
				MessageScreen.messages.removeElement(selectedMessage);
				screen.messageList.removeSelected();
			}
		} else {
			if (GameMain.deleteMessage(selectedMessage.id)) {
				MessageScreen.messages.removeElement(selectedMessage);
				screen.messageList.removeSelected();
			}
		}
			if(messages.size()==0){
				screen.reloadPage();
			}
	}

}
