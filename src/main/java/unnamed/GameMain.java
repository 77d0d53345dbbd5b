/*
 * Community client for a game on a MIDP phone. It starts its own canvas and drives page changes
 * through the engine's state and tick loop. It talks to a community server over HTTP, using a
 * signed query string on each call, and turns the XML replies into Friend, Comment, Challenger and
 * similar objects. The request methods share the session fields set by setSession and launch, plus
 * the paging statics. Their failures surface as a popup in the second slot of screenStack, or as a
 * null, false or empty result. The canvas shows the loading spinner and blocks screen updates
 * while a loader thread runs.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameMain extends engine.base.GameState implements ModeListener {

	/**
	 * Set true by both launch methods and false by resumeDisplay; showMessage builds a popup only
	 * while this is true, so messages raised after leaving are dropped.
	 */
	public static boolean active;

	public static MIDlet midlet;

	/**
	 * Whatever the midlet showed before the canvas took over; resumeDisplay restores it or ends
	 * the midlet when it is null.
	 */
	private static Displayable previousDisplayable;

	static engine.base.GameScreen gameCanvas;

	/**
	 * The value "-1" marks "no session"; hasSession compares against exactly this string.
	 */
	public static String userId = "-1";

	public static String iconPath = "/res/gameIcon.png";

	private static int gameId = 0;

	public static String userName = "";

	/**
	 * Sent on every API request as the x-up-calling-line-id header.
	 */
	private static String phoneNumber = "13800000000";

	/**
	 * Server message texts matched exactly by handleResponseMessage and parseMessage; entry i is
	 * shown to the user as errorTexts[i]. There are seven entries here and eight texts, so only
	 * the first seven texts are reached through this mapping.
	 */
	private static String[] errorMessages = { "用户未使用正确的接入点", "有用户使用非正常方式进行登陆", "用户发起的请求尚未开发",
			"用户使用外挂等非合法手段，上传成绩等", "系统在调用应用接口参数出错", "服务端会话过期", "由于网络、接口出错，或是社区数据库出现问题" };

	/**
	 * Besides the index mapping, fetchLoginInfo uses entry 0 when no response could be read and
	 * entry 2 when a response arrived but could not be handled.
	 */
	private static String[] errorTexts = { "连接失败，请修改网络设置，使用正确接入点！", "登陆失败，请使用正确方式进行登陆！",
			"应用系统维护中，请稍后尝试！", "请求被拒绝，请使用正确的方式，重新发送！", "应用出错，请联系客服！", "链接超时，请重新登陆！", "应用出错，请联系客服！",
			"社区系统正在维护中！" };

	/**
	 * Popup text shown by httpGetBytes whenever reading a GET response throws IOException.
	 */
	private static String maintenanceText = "系统维护中，请稍后登陆";

	public static String pageLoadFailedText = "页面加载失败";

	/**
	 * Six feature flags in the order leaderboard, achievement, challenger, comment, friend,
	 * message, matching the tags parseModules looks for.
	 */
	public static boolean[] modulesEnabled;

	/**
	 * Spinner frames; paintScreens draws one per paint call and wraps back to the first after the
	 * fifteenth.
	 */
	private static Image[] loadingFrames;

	private int loadingFrameIndex;

	/**
	 * While true, updateScreens skips all screen updates and paintScreens overlays the spinner, so
	 * input is frozen until a loader finishes.
	 */
	private static boolean loadingVisible;

	public static boolean paused = false;

	/**
	 * Chooses the route for both API calls and images: through proxyAddress with the real host in
	 * X-Online-Host, or straight to baseUrl and the image URL.
	 */
	private static boolean useProxy = true;

	public static boolean launchedFromGame = false;

	/**
	 * Used only when useProxy is false; the proxy route rebuilds the address from proxyAddress and
	 * contextPath instead.
	 */
	private static String baseUrl = "http://community.example/cmgcenter";

	/**
	 * Sent as X-Online-Host on proxied API requests so the proxy knows the real target.
	 */
	private static String hostName = "community.example";

	/**
	 * Path prefix placed after the proxy address on proxied requests.
	 */
	private static String contextPath = "cmgcenter";

	// The operator proxy the requests go through; the start command may point it elsewhere.
	private static String proxyAddress = System.getProperty("community.proxy") != null ? System
			.getProperty("community.proxy") : "10.0.0.172";

	/**
	 * Sent as the X-OF-Key header; set by setSession.
	 */
	private static String appKey = "";

	/**
	 * Mixed into every request signature by sign; set by setSession and never sent as a header.
	 */
	private static String secret = "";

	/**
	 * Replaced by each launch and by the constructor; resumeDisplay and getInputHandler go through
	 * it.
	 */
	public static GameMain instance;

	/**
	 * Two slots: index 0 holds the current page, index 1 the popup from showMessage. Painting
	 * walks up from 0 and updating walks down from 1, so a popup draws on top and takes input
	 * first.
	 */
	public static Screen[] screenStack;

	/**
	 * Stays null until assigned from outside this class; updateScreens polls it in state 99 and
	 * moves to the main scene once it is set.
	 */
	PageCanvas mainPage;

	/**
	 * Polled the same way in state 100 before the scene switches to 110.
	 */
	GameListPage gameListPage;

	/**
	 * Result of the last auto-login, or null if it failed; its ub and uid fields become the UB and
	 * UID headers of later requests.
	 */
	public static Friend loginInfo;

	/**
	 * Starts the community on the main page. It resets the engine statics, clears the cached rank,
	 * achievement and message lists so a new session fetches them again, and builds the canvas and
	 * a GameMain (whose constructor asks for state 99). Then it starts the canvas thread,
	 * registers this instance as renderer, and swaps the display to the canvas.
	 */
	public static void launch(MIDlet midlet) {
		resetState();
		active = true;
		GameMain.midlet = midlet;
		launchedFromGame = true;
		RankPage.friendList = null;
		RankPage.top10List = null;
		RankPage.myRank = null;
		AchievementScreen.lockedAchievements = null;
		AchievementScreen.unlockedAchievements = null;
		AchievementScreen.remoteFriends = null;
		MessageScreen.messages = null;
		// Asks for a collection after the cached lists were dropped; the user id goes back to the
		// "no session" sentinel.
		System.gc();
		userId = "-1";
		gameCanvas = new engine.base.GameScreen(midlet);
		instance = new GameMain();
		new Thread(gameCanvas).start();
		engine.base.GameScreen.setRenderer(instance);
		// Captured before setCurrent; reading it afterwards would return the canvas itself and
		// resumeDisplay could never leave.
		previousDisplayable = Display.getDisplay(midlet).getCurrent();
		Display.getDisplay(midlet).setCurrent(gameCanvas);
	}

	/**
	 * Same start-up as launch but overrides the constructor's state 99 with 100, so the first
	 * scene is the game list. The cached rank, achievement and message lists are kept.
	 */
	public static void launchGameList(MIDlet midlet) {
		resetState();
		active = true;
		GameMain.midlet = midlet;
		launchedFromGame = true;
		gameCanvas = new engine.base.GameScreen(midlet);
		instance = new GameMain();
		instance.nextState = 100;
		new Thread(gameCanvas).start();
		engine.base.GameScreen.setRenderer(instance);
		previousDisplayable = Display.getDisplay(midlet).getCurrent();
		Display.getDisplay(midlet).setCurrent(gameCanvas);
	}

	/**
	 * Leaves the community: marks it inactive, sets the next state to -1 and raises the engine's
	 * stopped flag before handing the display back.
	 */
	public static void resumeDisplay() {
		active = false;
		instance.nextState = -1;
		engine.base.GameScreen.stopped = true;
		// the community run on its own has nothing to return to, so leaving ends it
		if (previousDisplayable == null) {
			midlet.notifyDestroyed();
		} else {
			Display.getDisplay(midlet).setCurrent(previousDisplayable);
		}
	}

	/**
	 * Zeroes the engine's frame counters and flags so a second launch in the same run starts from
	 * the same state as the first.
	 */
	private static void resetState() {
		gameCanvas = null;
		previousDisplayable = null;
		engine.base.GameState.tickCount = 0;
		engine.base.GameState.frameDelay = 10;
		engine.base.GameScreen.initialized = false;
		engine.base.GameScreen.stopped = false;
		engine.base.GameScreen.frameStart = 0;
		engine.base.GameScreen.frameElapsed = 0;
		engine.base.GameScreen.frameCount = 0;
	}

	/**
	 * Loads the spinner frames, enables every module until the server says otherwise, and requests
	 * state 99. The loop pads single digits, so i = 3 loads "/res/load/L03.png" and i = 12 loads
	 * "/res/load/L12.png".
	 */
	public GameMain() {
		instance = this;
		screenStack = new Screen[2];
		loadingFrames = new Image[15];
		String prefix = "/res/load/L";
		for (int i = 1; i <= loadingFrames.length; i++) {
			if (i < 10) {
				loadingFrames[i - 1] = GraphicsUtil.loadImage(prefix + "0" + i + ".png");
			} else {
				loadingFrames[i - 1] = GraphicsUtil.loadImage(prefix + i + ".png");
			}
		}
		modulesEnabled = new boolean[6];
		for (int i = 0; i < modulesEnabled.length; i++) {
			modulesEnabled[i] = true;
		}
		// Picked up by the engine as the first state; updateScreens starts the main page loader
		// when state 99 reaches its first tick.
		nextState = 99;
	}

	public static void showLoading() {
		loadingVisible = true;
	}

	public static void hideLoading() {
		loadingVisible = false;
	}

	/**
	 * Must run before any request: gameId goes into most paths, and the key and secret go into the
	 * headers and signature of every call.
	 */
	public static void setSession(String name, int gameId, String key,
                                  String sk, String icon) {
		userName = name;
		GameMain.gameId = gameId;
		appKey = key;
		secret = sk;
		iconPath = icon;
	}

	/**
	 * Cast to short, so sizes above 32767 would wrap; the engine's screenHeight is what
	 * changeScene waits on in scenes 99 and 100.
	 */
	public static void setScreenSize(int width, int height) {
		engine.base.GameScreen.screenWidth = (short) width;
		engine.base.GameScreen.screenHeight = (short) height;
	}

	/**
	 * Overwrites loginInfo even on failure, in which case it becomes null and the UB and UID
	 * headers stop being sent.
	 */
	public static void refreshLoginInfo() {
		loginInfo = fetchLoginInfo();
		System.out.println(loginInfo);
	}

	/**
	 * Calls auto_reg and returns the parsed user only when the status is "0"; otherwise it shows a
	 * popup and returns null. The stage counter picks the popup: a null or unreadable response
	 * fails while stage is 0 and shows errorTexts[0]. A failure while parsing a response that did
	 * arrive shows errorTexts[2].
	 */
	private static Friend fetchLoginInfo() {
		int stage = 0;
		try {
			byte[] data = httpGetBytes("/op/games/" + gameId + "/auto_reg");
			String xml = new String(data, "UTF-8");
			stage = 1;
			System.out.println(xml);
			InputStream in = new ByteArrayInputStream(data);
			// The same bytes are read twice: once as a stream for the user fields and once as a
			// string for status and message.
			Friend user = parseUser(newXmlReader(in));
			in.close();
			System.out.println("...Login over...");
			// A missing status tag makes parseStatus throw here, which lands in the catch with
			// stage 1.
			if (parseStatus(xml).equals("0")) {
				return user;
			} else {
				showMessage(parseMessage(xml));
			}
		} catch (Exception e) {
			if (stage == 0) {
				System.out.println("net bad....!!!!!!!!!!");
				showMessage(errorTexts[0]);
			} else {
				System.out.println("net ok....!!!!!!!!!!");
				showMessage(errorTexts[2]);
			}
			engine.base.GameScreen.debugInfo = "getLoginInfo:" + e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the nickname change. handleResponseMessage always pops up the server's message, so the
	 * user sees the outcome either way. The result is true only for status "0".
	 */
	private static boolean updateNickName(String name) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/up_nick_name", "name=" + name);
			String xml = new String(data, "UTF-8");
			System.out.println("upNickName " + xml);
			handleResponseMessage(xml);
			return parseStatus(xml).equals("0");
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "upNickName:" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The text goes through UrlCodec.escape so that an "&" or "=" in it cannot be split into extra
	 * pairs by encodeQuery and buildSignatureParams. The signature builder unescapes it again
	 * before signing.
	 */
	public static void sendMessageTo(String friendId, String message) {
		try {
			byte[] data = httpPostBytes("/op/message/send_message",
					"friendId=" + friendId + "&message=" + UrlCodec.escape(message));
			String xml = new String(data, "UTF-8");
			System.out.println("sendMsgTo " + xml);
			handleResponseMessage(xml);
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "sendMsgTo:" + e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * Success is judged by a fixed marker text appearing anywhere in the response, not by the
	 * status tag.
	 */
	public static boolean deleteFriend(String friendId) {
		try {
			byte[] data = httpPostBytes("/op/friend_requests/friend_delete",
					"friendId=" + friendId);
			String xml = new String(data, "UTF-8");
			System.out.println("deleteUserFriend " + xml);
			handleResponseMessage(xml);
			if (xml.indexOf("成功") != -1)
				return true;
			else
				return false;
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "deleteUserFriend:" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Status 1007 is the one value the HTTP helpers treat as "log in again"; any other status,
	 * including a missing one, counts as not expired unless parseStatus throws first.
	 */
	private static boolean isLoginExpired(String xml) {
		if ("1007".equals(parseStatus(xml))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts a pending friend request; the popup shows the server's message and the result is
	 * true only for status "0".
	 */
	public static boolean acceptFriend(String friendId) {
		try {
			byte[] data = httpPostBytes(
					"/op/friend_requests/friend_accept", "friendId="+friendId);
			String xml = new String(data, "UTF-8");
			System.out.println("addFriend" + xml);
			handleResponseMessage(xml);
			return parseStatus(xml).equals("0");
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "addFriend" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same flow as acceptFriend against the ignore endpoint.
	 */
	public static boolean ignoreFriend(String friendId) {
		try {
			byte[] data = httpPostBytes("/op/friend_requests/friend_ignore",
					"friendId="+friendId);
			String xml = new String(data, "UTF-8");
			System.out.println("ignoreFriend" + xml);
			handleResponseMessage(xml);
			return parseStatus(xml).equals("0");
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "ignoreFriend" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reports a score without any popup; failures only show in the return value and in
	 * GameScreen.debugInfo.
	 */
	public static boolean uploadScore(int score) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/leaderboards/", "score=" + score);
			String xml = new String(data, "UTF-8");
			System.out.println("uploadScore " + xml);
			return parseStatus(xml).equals("0");
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "uploadScore:" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True for any userId other than the "-1" sentinel.
	 */
	public static boolean hasSession() {
		if (userId.equals("-1")) {
			return false;
		}
		return true;
	}

	public static void clearSession() {
		userId = "-1";
	}

	public static String getSession() {
		return userId;
	}

	/**
	 * Starts a challenge. On status "0" the challenger fields are read from the same response and
	 * the status is forced to "0". On any other status, it returns an empty Challenger carrying
	 * the status and the user-facing message. It returns null only when an exception occurs, for
	 * example when no response was read.
	 */
	public static Challenger sponsorChallenge(int experimentNum,
			String timeLong, String challengerUid) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/challenger/sponsor_challenger", "experimentNum="
					+ experimentNum + "&timeLong=" + timeLong
					+ "&byChallengerUid=" + challengerUid);
			String response = new String(data, "UTF-8");
			System.out.println("sponsor_challenger " + response);
			String status = parseStatus(response);
			if ("0".equals(status)) {
				Challenger sponsorResult = parseChallenger(newXmlReader(new ByteArrayInputStream(data)));
				sponsorResult.status = "0";
				return sponsorResult;
			} else {
				Challenger sponsorResult = new Challenger();
				sponsorResult.status = status;
				sponsorResult.message = parseMessage(response);
				return sponsorResult;
			}
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "sponsor_challenger:" + e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Result is true only for status "0"; no popup is shown.
	 */
	public static boolean uploadChallengerResult(String challengeId, int score) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/challenger/upload_challenger_result", "challengerId="
					+ challengeId + "&score=" + score);
			String response = new String(data, "UTF-8");
			System.out.println("uploadChallengerResult " + response);
			return parseStatus(response).equals("0");
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "uploadChallengerResult:" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Like deleteFriend, success means the marker text is found in the response; any exception
	 * gives false.
	 */
	public static boolean deleteChallenger(String challengeId) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/challenger/delete_challenger", "challengerId="
					+ challengeId);
			String response = new String(data, "UTF-8");
			System.out.println("deleteChallenger " + response);
			if (response.indexOf("成功")!=-1)
				return true;
			else
				return false;
			
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "deleteChallenger:" + e.getMessage();
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns victory count, failure count and ratio as three strings, in that order. Tags missing
	 * from the reply leave nulls. On failure the result is a fresh array of three nulls, so
	 * callers can index it but must check each entry.
	 */
	public static String[] getUserChallenger() {
		try {
			byte[] data = httpGetBytes("/op/games/" + gameId
					+ "/challenger/user_challenger");
			System.out.println("getUserChallenger:" + new String(data, "UTF-8"));
			return parseUserChallenger(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getUserChallenger:" + e.getMessage();
			e.printStackTrace();
		}

		return new String[3];
	}

	/**
	 * This and the other list fetchers return whatever parseItems collected, or an empty Vector on
	 * any failure. As a side effect they update the shared pageCount and currentPage.
	 */
	public static Vector getChallengerList(int pageNo, int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/challenger/challenger_list", "pageNo=" + pageNo
					+ "&pageSize=" + pageSize);
			System.out.println("getChanlengeList:" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getChanllengerList:" + e.getMessage();
			e.printStackTrace();
		}

		return new Vector();
	}

	/**
	 * Same paging request as getChallengerList against the history endpoint.
	 */
	public static Vector getChallengerHistory(int pageNo, int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/challenger/challenger_history", "pageNo=" + pageNo
					+ "&pageSize=" + pageSize);

			System.out.println("getChanllengerHistoryList:"
					+ new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getChanllengerHistoryList:" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Escapes the comment text for the same reason as sendMessageTo; the server's message is
	 * always popped up.
	 */
	public static void sendComment(String comment) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/comment/send_comment", "content=" + UrlCodec.escape(comment));
			String xml = new String(data, "UTF-8");
			System.out.println("sendComment " + xml);
			handleResponseMessage(xml);
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "sendComment:" + e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * Success is judged by the marker text; unlike deleteMessage no popup is shown.
	 */
	public static boolean deleteComment(String commentId) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/comment/delete_comment", "commentId=" + commentId);
			String xml = new String(data, "UTF-8");
			System.out.println("deleteMyComment " + xml);
			if (xml.indexOf("成功") != -1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "deleteMyComment:" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Comments on this game, page by page.
	 */
	public static Vector getCommentList(int pageNo, int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/comment/game_comment_List", "pageNo=" + pageNo
					+ "&pageSize=" + pageSize);

			System.out.println("getCommentList:" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getCommentList:" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();

	}

	/**
	 * Only the signed-in user's own comments, through the user_comment_List endpoint.
	 */
	public static Vector getMyCommentList(int pageNo, int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/comment/user_comment_List", "pageNo=" + pageNo
					+ "&pageSize=" + pageSize);

			System.out.println("getMyCommentList:" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getMyCommentList:" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Friends' leaderboard entries; each highScore or user element becomes a Friend through
	 * parseUser.
	 */
	public static Vector getFriendScores(int pageNo,
			int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/leaderboards/friends_scores", "pageNo=" + pageNo
					+ "&pageSize=" + pageSize);
			System.out.println("friends_scores" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "friends_scores:" + e.getMessage();
			e.printStackTrace();
		}

		return new Vector();
	}

	/**
	 * Sends a fixed data_span=2 alongside the paging values.
	 */
	public static Vector getHighScores(int pageNo,
			int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/leaderboards/high_scores", "data_span=2" + "&pageNo="
					+ pageNo + "&pageSize=" + pageSize);
			System.out.println("highScoresTop10" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "highScoresTop10:" + e.getMessage();
			e.printStackTrace();
		}

		return new Vector();
	}

	/**
	 * Takes the text between the first "<message>" and the first "</message>". It shows the
	 * matching errorTexts entry when the text equals a known server message, and the raw text
	 * otherwise. For example, a message equal to errorMessages[5] pops up errorTexts[5]. If either
	 * tag is absent, substring throws and the caller's catch takes over.
	 */
	private static void handleResponseMessage(String xml) {
		String name = "<message>";
		String msg = xml.substring(xml.indexOf(name) + name.length(), xml
				.indexOf("</message>"));
		for (int i = 0; i < errorMessages.length; i++) {
			if (msg.equals(errorMessages[i])) {
				showMessage(errorTexts[i]);
				return;
			}
		}
		System.out.println("+++message:" + msg);
		showMessage(msg);
	}

	/**
	 * Same extraction and mapping as handleResponseMessage but returns the text instead of showing
	 * it.
	 */
	private static String parseMessage(String xml) {
		String name = "<message>";
		String msg = xml.substring(xml.indexOf(name) + name.length(), xml
				.indexOf("</message>"));
		for (int i = 0; i < errorMessages.length; i++) {
			if (msg.equals(errorMessages[i])) {
				return errorTexts[i];
			}
		}
		return msg;
	}

	/**
	 * Plain text search rather than XML parsing: "<root><status>0</status></root>" gives "0"
	 * (start index is the tag position plus 8). A missing tag gives a negative end index, and
	 * substring throws.
	 */
	private static String parseStatus(String xml) {
		String name = "<status>";
		return xml.substring(xml.indexOf(name) + name.length(), xml
				.indexOf("</status>"));
	}

	/**
	 * Name and phone filters are added only when non-empty, trimmed and escaped; with name " Tom "
	 * and an empty tel the query gains "&name=" plus the escaped "Tom", and no tel pair.
	 */
	public static Vector findPlayers(String name,
			String tel, int pageNo, int pageSize) {
		try {
			System.out.println("friend_requests/friend_query");
			String query = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			if (name != null && !"".equals(name)) {
				query += "&name=" + UrlCodec.escape(name.trim());
			}
			if (tel != null && !"".equals(tel)) {
				query += "&tel=" + UrlCodec.escape(tel.trim());
			}
			System.out.println("...................." + query);
			byte[] data = httpPostBytes(
					"/op/friend_requests/friend_query", query);

			System.out.println("findPlayers" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "findPlayers" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * The friend list uses the same paging and parsing as the other lists.
	 */
	public static Vector getFriendList(int pageNo,
			int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/friend_requests/friend_list",
					"pageNo=" + pageNo + "&pageSize=" + pageSize);

			System.out.println("getFriendList" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getFriendList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Pending friend requests; the applyList root carries the paging attributes.
	 */
	public static Vector getFriendApplyList(int pageNo,
			int pageSize) {
		try {
			byte[] data = httpPostBytes(
					"/op/friend_requests/friend_applyList", "pageNo=" + pageNo
							+ "&pageSize=" + pageSize);

			System.out
					.println("getFriendApplyList" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getFriendApplyList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Activity feed for this game.
	 */
	public static Vector getMovementList(int pageNo,
			int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/game_movement", "pageNo=" + pageNo + "&pageSize="
					+ pageSize);

			System.out.println("getMovementList" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getMovementList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * The userId parameter hides the static field of the same name, so the uid sent is the one
	 * passed in.
	 */
	public static Vector getUserMovementList(String userId,
			int pageNo, int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/user_movement", "uid=" + userId + "&pageNo=" + pageNo
					+ "&pageSize=" + pageSize);

			System.out
					.println("getUserMovementList" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getUserMovementList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Uses GET, while getFriendAchievements posts to the same path with a friendId.
	 */
	public static Vector getAchievementList() {
		try {
			byte[] data = httpGetBytes("/op/games/" + gameId + "/achievements");

			System.out
					.println("getAchievementList" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getAchievementList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	public static Vector getFriendAchievements(String id) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/achievements", "friendId=" + id);

			System.out.println("getFriendAchievements"
					+ new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getFriendAchievements" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Reads the friendFeintLeaderboard path with GET; entries are parsed like any other list.
	 */
	public static Vector getFriendAchievementList() {
		try {
			byte[] data = httpGetBytes("/op/games/" + gameId
					+ "/friendFeintLeaderboard");

			System.out.println("getFriendAchievementList"
					+ new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "getFriendAchievementList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * The achievement id goes both into the path and into the achievementId parameter; the result
	 * is true only for status "0".
	 */
	public static boolean unlockAchievement(String id) {
		try {
			byte[] data = httpPostBytes("/op/games/" + gameId
					+ "/achievements/" + id + "/unlock", "achievementId=" + id);
			String xml = new String(data, "UTF-8");
			System.out.println("unlockAchievement " + xml);
			return parseStatus(xml).equals("0");
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "unlockAchievement" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Uses parseMessages because in parseItems a "message" tag is the server's error text, not a
	 * list item.
	 */
	public static Vector getMessageList(int pageNo,
			int pageSize) {
		try {
			byte[] data = httpPostBytes("/op/message/receive_messages",
					"pageNo=" + pageNo + "&pageSize=" + pageSize);

			System.out.println("getMessageList" + new String(data, "UTF-8"));
			return parseMessages(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getMessageList" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Pops up the server's message and reports success by the marker text.
	 */
	public static boolean deleteMessage(String msgid) {
		try {
			byte[] data = httpPostBytes("/op/message/delete_message",
					"msgid=" + msgid);
			String xml = new String(data, "UTF-8");
			System.out.println("deleteMessage " + xml);
			handleResponseMessage(xml);
			if (xml.indexOf("成功") != -1)
				return true;
			else
				return false;
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo = "deleteMessage" + e.getMessage();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * List of other games from contents_nesting_list; gameNesting elements become GameEntry
	 * objects.
	 */
	public static Vector getMoreGame() {
		System.out.println("aaa");
		try {
			byte[] data = httpGetBytes("/op/games/" + gameId
					+ "/contents_nesting_list");

			System.out.println("getMoreGame" + new String(data, "UTF-8"));
			return parseItems(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getMoreGame" + e.getMessage();
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Thin hooks that hand the menu transitions to GameListPage.
	 */
	public static void enterSubMenu() {
		GameListPage.ensureGamesLoaded();
	}

	public static void leaveSubMenu() {
		GameListPage.preloadLogos();
	}

	/**
	 * Resets all six flags to true first, so a failed request leaves every module on. Only tags
	 * present in the reply can switch a flag. If every flag ends false, a popup says so.
	 */
	public static void loadModulesEnabled() {
		modulesEnabled = new boolean[6];
		for (int i = 0; i < modulesEnabled.length; i++) {
			modulesEnabled[i] = true;
		}
		System.out.println("getModulesEnabled");
		try {
			byte[] data = httpGetBytes("/op/games/" + gameId
					+ "/product_module_list");

			System.out.println("getModulesEnabled"
					+ new String(data, "UTF-8"));
			parseModules(new ByteArrayInputStream(data));
		} catch (Exception e) {

			engine.base.GameScreen.debugInfo = "getMoreGame" + e.getMessage();
			e.printStackTrace();
		}
		boolean noneEnabled = true;
		for (int i = 0; i < modulesEnabled.length; i++) {
			if (modulesEnabled[i]) {
				noneEnabled = false;
				break;
			}
		}
		if (noneEnabled) {
			showMessage("弱联网功能未开启");
		}
	}

	// Parser event types: 1 = end of document, 2 = start tag, 3 = end tag.
	private static void parseModules(InputStream in) throws IOException {
		// After a recognised start tag, next() moves onto the element's text. The flag is true
		// only when that text, trimmed, is exactly "true". For example, "<friend> true </friend>"
		// sets index 4, while "TRUE" or an empty value clears it.
		XmlParser parser = new XmlParser(new InputStreamReader(in, "UTF-8"));
		while (parser.next() != 1) {
			if (parser.getEventType() == 2) {
				if (parser.name().equalsIgnoreCase("leaderboard")) {
					parser.next();
					modulesEnabled[0] = "true".equals(parser.text().trim());
				} else if (parser.name().equalsIgnoreCase("achievement")) {
					parser.next();
					modulesEnabled[1] = "true".equals(parser.text().trim());
				} else if (parser.name().equalsIgnoreCase("challenger")) {
					parser.next();
					modulesEnabled[2] = "true".equals(parser.text().trim());
				} else if (parser.name().equalsIgnoreCase("comment")) {
					parser.next();
					modulesEnabled[3] = "true".equals(parser.text().trim());
				} else if (parser.name().equalsIgnoreCase("friend")) {
					parser.next();
					modulesEnabled[4] = "true".equals(parser.text().trim());
				} else if (parser.name().equalsIgnoreCase("message")) {
					parser.next();
					modulesEnabled[5] = "true".equals(parser.text().trim());
				}
			}
		}
	}

	/**
	 * Shared paging state rewritten by every parseItems and parseMessages call; pages read it
	 * after a fetch to know how many pages exist.
	 */
	public static int pageCount = 1;

	public static int currentPage = 1;

	/**
	 * Collects Message objects and reads paging from the messages root. Each item parse consumes
	 * up to its closing message tag, so the outer loop resumes after it. A failing item is skipped
	 * and the rest are still read.
	 */
	private static Vector parseMessages(InputStream in) throws IOException {
		// Reset first, so a reply without paging attributes reads as one page on page 1.
		pageCount = 1;
		currentPage = 1;
		XmlParser parser = new XmlParser(new InputStreamReader(in, "UTF-8"));

		Vector messages = new Vector();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("message")) {
					try {
						messages.addElement(parseMessageItem(parser));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (parser.name().equalsIgnoreCase("messages")) {
					// The attribute count is the only guard; with two or more attributes both
					// pagecount and currentPage are parsed as integers.
					if (parser.attributeCount() >= 2) {
						pageCount = (Integer.parseInt(parser
								.attribute("pagecount")));
						currentPage = (Integer.parseInt(parser
								.attribute("currentPage")));
					}
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("messages")) {
				}
				break;
			}
		}
		return messages;
	}

	/**
	 * Collects every recognised element into one Vector, whatever the endpoint. Each item parser
	 * reads up to that item's closing tag, and the outer loop continues from there. A status other
	 * than "0" marks failure. The next message element is then popped up and the items gathered so
	 * far are returned, which needs status to come before message in the reply.
	 */
	private static Vector parseItems(InputStream in) throws IOException {
		pageCount = 1;
		currentPage = 1;
		boolean success = true;
		XmlParser parser = new XmlParser(new InputStreamReader(in, "UTF-8"));

		Vector items = new Vector();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				// Not wrapped like the other items: a non-numeric rank or score here throws out of
				// parseItems, and the calling fetcher returns an empty Vector.
				if (parser.name().equalsIgnoreCase("user")
						|| parser.name().equalsIgnoreCase("highScore")) {
					items.addElement(parseUser(parser));
				} else if (parser.name().equalsIgnoreCase("comment")) {
					// Item errors are caught one by one, so a single bad comment is dropped and
					// parsing carries on with the next element.
					try {
						items.addElement(parseComment(parser));
					} catch (Exception e) {
						engine.base.GameScreen.debugInfo =  "parseComment: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (parser.name().equalsIgnoreCase("challenger")) {
					try {
						items.addElement(parseChallenger(parser));
					} catch (Exception e) {
						engine.base.GameScreen.debugInfo =  "parseChallenger: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (parser.name().equalsIgnoreCase("movement")) {
					try {
						items.addElement(parseMovement(parser));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (parser.name().equalsIgnoreCase("achievement")) {
					try {
						items.addElement(parseAchievement(parser));
					} catch (Exception e) {
						engine.base.GameScreen.debugInfo =  "parseAchievement: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (parser.name().equalsIgnoreCase("gameNesting")) {
					try {
						items.addElement(parseGameNesting(parser));
					} catch (Exception e) {
						engine.base.GameScreen.debugInfo =  "parseGameNesting: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (parser.name().equalsIgnoreCase("users")
						|| parser.name().equalsIgnoreCase("highScores")
						|| parser.name().equalsIgnoreCase("applyList")
						|| parser.name().equalsIgnoreCase("comments")
						|| parser.name().equalsIgnoreCase("challengers")
						|| parser.name().equalsIgnoreCase("movements")) {
					// Paging attributes come from whichever list root appears; a later root would
					// overwrite an earlier one.
					if (parser.attributeCount() >= 2) {
						pageCount = (Integer.parseInt(parser
								.attribute("pagecount")));
						currentPage = (Integer.parseInt(parser
								.attribute("currentPage")));
					}
				} else if (parser.name().equalsIgnoreCase("status")) {
					// Moves onto the status text; only an exact "0" keeps success true.
					parser.next();
					if (!parser.text().equals("0")) {
						success = false;
					}
				} else if (parser.name().equalsIgnoreCase("message")) {
					// On a successful reply the message text is read and ignored; on a failed one
					// it ends parsing.
					parser.next();
					if (!success) {
						showMessage(parser.text());
						return items;
					}
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("users")) {
				} else if (parser.name().equalsIgnoreCase("highScores")) {

				}
				break;
			}
		}
		return items;
	}

	private static XmlParser newXmlReader(InputStream in) throws IOException {
		return new XmlParser(new InputStreamReader(in, "UTF-8"));
	}

	/**
	 * The end tag userChallengerResponse stops reading early; any of the three counts not present
	 * stays null.
	 */
	private static String[] parseUserChallenger(InputStream in) throws IOException {
		String[] stats = new String[3];
		XmlParser parser = new XmlParser(new InputStreamReader(in, "UTF-8"));
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("victoryNum")) {
					parser.next();
					stats[0] = parser.text();
				} else if (parser.name().equalsIgnoreCase("failureNum")) {
					parser.next();
					stats[1] = parser.text();
				} else if (parser.name().equalsIgnoreCase("ratio")) {
					parser.next();
					stats[2] = parser.text();
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("userChallengerResponse")) {
					return stats;
				}
				break;
			}
		}
		return stats;
	}

	/**
	 * Reads the uid, name and picture values only to step past them; just the message text is kept
	 * as the movement's content.
	 */
	private static Movement parseMovement(XmlParser parser) throws IOException {
		Movement movement = new Movement();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("uid")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("name")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("profilePictureUrl")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("message")) {
					parser.next();
					movement.content = parser.text();
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("movement")) {
					return movement;
				}
				break;
			}
		}
		return movement;
	}

	/**
	 * A non-numeric feint makes Integer.parseInt throw, which parseItems catches, dropping that
	 * achievement. isUnlocked counts as true for "true" in any letter case.
	 */
	private static Achievement parseAchievement(XmlParser parser) throws IOException {
		Achievement achievement = new Achievement();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("iconUrl")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("title")) {
					parser.next();
					achievement.name = parser.text();
				} else if (parser.name().equalsIgnoreCase("description")) {
					parser.next();
					achievement.description = parser.text();
				} else if (parser.name().equalsIgnoreCase("feint")) {
					parser.next();
					achievement.feint = Integer.parseInt(parser.text());
				} else if (parser.name().equalsIgnoreCase("isUnlocked")) {
					parser.next();
					achievement.unlocked = "true".equalsIgnoreCase(parser.text());
				} else if (parser.name().equalsIgnoreCase("unlockDate")) {
					parser.next();
					achievement.unlockDate = parser.text();
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("achievement")) {
					return achievement;
				}
				break;
			}
		}
		return achievement;
	}

	/**
	 * The status value is parsed but not stored, so a non-numeric status still throws and the
	 * whole comment is skipped by parseItems.
	 */
	private static Comment parseComment(XmlParser parser) throws IOException {
		Comment comment = new Comment();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("id")) {
					parser.next();
					comment.id = parser.text();
				} else if (parser.name().equalsIgnoreCase("uid")) {
					parser.next();
					comment.uid = parser.text();
				} else if (parser.name().equalsIgnoreCase("name")) {
					parser.next();
					comment.name = parser.text();
				} else if (parser.name().equalsIgnoreCase("profilePictureUrl")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("content")) {
					parser.next();
					comment.content = parser.text();
				} else if (parser.name().equalsIgnoreCase("dateline")) {
					parser.next();
					comment.dateline = parser.text();
				} else if (parser.name().equalsIgnoreCase("status")) {
					parser.next();
					Integer.parseInt(parser.text());
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("comment")) {
					return comment;
				}
				break;
			}
		}
		return comment;
	}

	/**
	 * Shared by parseItems and sponsorChallenge. In the latter it scans the whole response until a
	 * closing challenger tag or the end of the document, picking up the id, content and challenger
	 * uid wherever they appear.
	 */
	private static Challenger parseChallenger(XmlParser parser) throws IOException {
		Challenger challenger = new Challenger();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("challengerId")) {
					parser.next();
					challenger.challengerId = parser.text();
				} else if (parser.name().equalsIgnoreCase("content")) {
					parser.next();
					challenger.content = parser.text();
				} else if (parser.name().equalsIgnoreCase("challengerUid")) {
					parser.next();
					challenger.challengerUid = parser.text();
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("challenger")) {
					return challenger;
				}
				break;
			}
		}
		return challenger;
	}

	/**
	 * status is parsed as an integer, so a non-numeric value throws and parseMessages drops that
	 * message.
	 */
	private static Message parseMessageItem(XmlParser parser) throws IOException {
		Message message = new Message();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("msgid")) {
					parser.next();
					message.id = parser.text();
				} else if (parser.name().equalsIgnoreCase("msgfromid")) {
					parser.next();
					message.fromId = parser.text();
				} else if (parser.name().equalsIgnoreCase("msgfrom")) {
					parser.next();
					message.from = parser.text();
				} else if (parser.name().equalsIgnoreCase("content")) {
					parser.next();
					message.content = parser.text();
				} else if (parser.name().equalsIgnoreCase("dateline")) {
					parser.next();
					message.dateline = parser.text();
				} else if (parser.name().equalsIgnoreCase("status")) {
					parser.next();
					message.status = Integer.parseInt(parser.text());
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("message")) {
					return message;
				}
				break;
			}
		}
		return message;
	}

	/**
	 * Several tag names feed the same field: name or nickName, gamerScore or score, feint or
	 * gameFeint. When both appear, the later one in the reply wins. Reading stops at the closing
	 * user or highScore tag, or at the end of the document.
	 */
	private static Friend parseUser(XmlParser parser) throws IOException {
		Friend user = new Friend();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("uid")) {
					parser.next();
					user.uid = parser.text();
				} else if (parser.name().equalsIgnoreCase("ub")) {
					parser.next();
					user.ub = parser.text();
				} else if (parser.name().equalsIgnoreCase("gameFeint")) {
					parser.next();
					user.feint = parser.text();
				} else if (parser.name().equalsIgnoreCase("rank")) {
					parser.next();
					user.rank = Integer.parseInt(parser.text());
				} else if (parser.name().equalsIgnoreCase("name")
						|| parser.name().equalsIgnoreCase("nickName")) {
					parser.next();
					user.name = parser.text();
				} else if (parser.name().equalsIgnoreCase("gamerScore")
						|| parser.name().equalsIgnoreCase("score")) {
					parser.next();
					user.score = Integer.parseInt(parser.text());
				} else if (parser.name().equalsIgnoreCase("profilePictureUrl")) {
					parser.next();
					user.pictureUrl = parser.text();
				} else if (parser.name().equalsIgnoreCase("province")) {
					parser.next();
					user.province = parser.text();
				} else if (parser.name().equalsIgnoreCase("city")) {
					parser.next();
					user.city = parser.text();
				} else if (parser.name().equalsIgnoreCase("mood")) {
					parser.next();
					user.mood = parser.text();
				} else if (parser.name().equalsIgnoreCase("feint")) {
					parser.next();
					user.feint = parser.text();
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("user")
						|| parser.name().equalsIgnoreCase("highScore")) {
					return user;
				}
				break;
			}
		}
		return user;
	}

	/**
	 * Keeps billing flag, type name, image URL and details URL; the other tags are read only to
	 * step past them.
	 */
	private static GameEntry parseGameNesting(XmlParser parser) throws IOException {
		GameEntry gameEntry = new GameEntry();
		while (parser.next() != 1) {
			switch (parser.getEventType()) {
			case 2:
				if (parser.name().equalsIgnoreCase("gameName")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("billFlag")) {
					parser.next();
					gameEntry.billFlag = parser.text();
				} else if (parser.name().equalsIgnoreCase("fee")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("typeName")) {
					parser.next();
					gameEntry.typeName = parser.text();
				} else if (parser.name().equalsIgnoreCase("operatorCode")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("gameDesc")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("gameImgUrl")) {
					parser.next();
					gameEntry.imageUrl = parser.text();
				} else if (parser.name().equalsIgnoreCase("gameBroadImgUrl")) {
					parser.next();
					parser.text();
				} else if (parser.name().equalsIgnoreCase("gameDetailsUrl")) {
					parser.next();
					gameEntry.detailsUrl = parser.text();
				}
				break;
			case 3:
				if (parser.name().equalsIgnoreCase("gameNesting")) {
					return gameEntry;
				}
				break;
			}
		}
		return gameEntry;
	}

	/**
	 * Reads a whole GET response. An IOException shows the maintenance popup and returns null, and
	 * callers then fail on the null and report it. A null from openConnection makes the next call
	 * throw NullPointerException, which this catch does not take, so it reaches the caller's own
	 * handler.
	 */
	private static byte[] httpGetBytes(String url) {
		InputConnection inputConnection = null;
		InputStream inputStream = null;
		try {
			// The three debug markers record how far the request got before a failure.
			engine.base.GameScreen.debugInfo =  "getHttpBytes:0";
			inputConnection = openConnection(url, null);
			engine.base.GameScreen.debugInfo =  "getHttpBytes:1";
			inputStream = inputConnection.openInputStream();
			engine.base.GameScreen.debugInfo = "getHttpBytes:2";
			byte[] data = readAllBytes(inputStream);
			// the server asks for a fresh login: log in again and repeat the request
			if (isLoginExpired(new String(data, "UTF-8"))) {
				// Re-running auto-login refreshes loginInfo, so the repeated request carries the
				// new UB and UID headers.
				refreshLoginInfo();
				return httpGetBytes(url);
			}
			return data;
		} catch (IOException e) {
			showMessage(maintenanceText);
			return null;
		} finally {
			// Closes the stream before its connection, and only when a connection was opened.
			if (inputConnection != null) {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					inputConnection.close();
				} catch (IOException e) {
					engine.base.GameScreen.debugInfo =  "getHttpBytes_close: " + e.getClass().getName();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Together these remember the last request that was actually opened, for the duplicate check
	 * in openConnection.
	 */
	private static String lastUrl = "";

	private static String lastData = "";

	private static long lastRequestTime = 0;

	/**
	 * Window in milliseconds within which an identical request is dropped.
	 */
	private static long minRequestInterval = 1000;

	/**
	 * Despite the name, the data travels as a query string on the URL, like everything
	 * openConnection builds. Any exception returns null with no popup; callers then throw on the
	 * null and fall into their own catch.
	 */
	private static byte[] httpPostBytes(String url,
			String data) {
		InputConnection inputConnection = null;
		InputStream inputStream = null;
		try {
			engine.base.GameScreen.debugInfo =  "getHttpBytes_data:0";
			inputConnection = openConnection(url, data);
			engine.base.GameScreen.debugInfo =  "getHttpBytes_data:1";
			inputStream = inputConnection.openInputStream();
			engine.base.GameScreen.debugInfo =  "getHttpBytes_data:2";
			byte[] responseData = readAllBytes(inputStream);

			if (isLoginExpired(new String(responseData, "UTF-8"))) {
				refreshLoginInfo();
				return httpPostBytes(url, data);
			}
			return responseData;
		} catch (Exception e) {
			return null;
		} finally {
			if (inputConnection != null) {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					inputConnection.close();
				} catch (IOException e) {
					engine.base.GameScreen.debugInfo =  "getHttpBytes_close:"
							+ e.getClass().getName();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds and opens the request with signature and session headers. An identical url and data
	 * within minRequestInterval returns null instead. Example: "/op/games/5/achievements" with no
	 * data at 0 ms and again at 400 ms is dropped; at 1200 ms it opens. With data present, both
	 * strings must match. A null lastData never equals new data.
	 */
	private static HttpConnection openConnection(String url,
			String data) throws IOException {
		// the same request repeated within the minimum interval is dropped
		if (System.currentTimeMillis() - lastRequestTime < minRequestInterval) {
			if (data == null) {
				if (lastData == null) {
					if (url.equals(lastUrl)) {
						System.out
								.println("*!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*");
						System.out.println("url:" + url);
						System.out.println("url_last:" + lastUrl);
						System.out.println("data:" + data);
						System.out.println("data_last:" + lastData);
						System.out
								.println("*!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*");
						return null;
					}
				}

			} else if (data.equals(lastData)) {
				if (url.equals(lastUrl)) {
					System.out
							.println("*!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*");
					System.out.println("url:" + url);
					System.out.println("url_last:" + lastUrl);
					System.out.println("data:" + data);
					System.out.println("data_last:" + lastData);
					System.out
							.println("*!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!*");
					return null;
				}
			}
		}
		// Recorded only for requests that go through, so dropped duplicates do not extend the
		// window.
		lastUrl = url;
		lastData = data;
		lastRequestTime = System.currentTimeMillis();
		String baseUrlWithPath = baseUrl + url;
		if (data != null) {
			baseUrlWithPath += "?" + encodeQuery(data);
		}
		HttpConnection conn = null;
		// Proxy route: the address is the proxy plus context path plus API path, and the real host
		// travels in X-Online-Host.
		if (useProxy) {
			if (data != null) {
				conn = (HttpConnection) Connector.open("http://" + proxyAddress + "/"
						+ contextPath + url + "?" + encodeQuery(data));
			} else {
				System.out.println("http://" + proxyAddress + "/" + contextPath + url);
				conn = (HttpConnection) Connector.open("http://" + proxyAddress + "/"
						+ contextPath + url);
			}
			conn.setRequestProperty("X-Online-Host", hostName);
		} else {
			System.out.println(baseUrlWithPath);
			conn = (HttpConnection) Connector.open(baseUrlWithPath);
		}
		// The signature covers the API path without the context prefix, plus the sorted, unescaped
		// parameters.
		conn.setRequestProperty("X-OF-Signature", sign(url,
				buildSignatureParams(data)));
		// The logged value signs the raw data string instead of the sorted parameters, so it can
		// differ from the header.
		System.out.println(" sig  " + sign(url, data));
		conn.setRequestProperty("X-OF-Key", appKey);
		conn.setRequestProperty("Response-Type", "xml");
		conn.setRequestProperty("x-up-calling-line-id", phoneNumber);
		// Session headers are added only once a login has produced the values.
		if (loginInfo != null && loginInfo.ub != null) {
			conn.setRequestProperty("UB", loginInfo.ub);
		}
		if (loginInfo != null && loginInfo.uid != null) {
			conn.setRequestProperty("UID", loginInfo.uid);
		}
		return conn;
	}

	/**
	 * Splits on "&", runs each pair through UrlCodec.encode and rejoins them, trimming the
	 * trailing "&". For example, "pageNo=1&pageSize=10" becomes two encoded pieces joined by "&".
	 * Null or empty data gives "".
	 */
	private static String encodeQuery(String data) {
		if (data != null && !"".equals(data)) {
			String params[] = GraphicsUtil.split(data, "&");
			String buffer = "";
			for (int i = 0, length = params.length; i < length; i++) {
				buffer += UrlCodec.encode(params[i], "UTF-8") + "&";
			}
			return buffer.substring(0, buffer.length() - 1);
		}
		return "";
	}

	/**
	 * Turns "k=v&k=v" data into pairs, sorts them with StringPairComparator and rejoins them as
	 * "k=v&k=v" for signing. For example, "score=12" gives key "score" and value "12". Null or
	 * empty data gives "".
	 */
	private static String buildSignatureParams(String data) {
		if (data != null && !"".equals(data)) {
			String params[] = GraphicsUtil.split(data, "&");
			StringPair[] pairs = new StringPair[params.length];
			for (int i = 0, length = params.length; i < length; i++) {
				String keyValue[] = GraphicsUtil.split(params[i], "=");
				StringPair pair = new StringPair();
				pair.setKey(keyValue[0]);
				// Taking everything after the first "=" keeps any further "=" inside the value.
				// Unescaping undoes UrlCodec.escape, so the signature covers the original text.
				pair.setValue(UrlCodec.unescape(params[i].substring(keyValue[0].length() + 1)));
				pairs[i] = pair;
			}
			TrainAnimation.sort(pairs, new StringPairComparator());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < pairs.length; i++) {
				sb.append(pairs[i].getKey());
				sb.append("=");
				sb.append(pairs[i].getValue());
				sb.append("&");
			}
			String joined = sb.toString();
			return joined.substring(0, joined.length() - 1);
		}
		return "";
	}

	/**
	 * Chooses the image route by the same useProxy switch as the API calls.
	 */
	public static Image loadImage(String path) {
		if (useProxy) {
			return loadImageViaProxy(path);
		} else {
			return loadImageDirect(path);
		}
	}

	/**
	 * parseImageUrl supplies the host in parts[0] and the path in parts[1]. The request goes to
	 * the proxy with that path and the host in X-Online-Host. It returns null when the URL cannot
	 * be split or when any step fails.
	 */
	private static Image loadImageViaProxy(String url) {
		String[] parts = GraphicsUtil.parseImageUrl(url);
		if (parts == null)
			return null;
		Image img = null;
		HttpConnection connection = null;
		InputStream inputStream = null;
		try {
			System.out.println("get img " + url);
			System.out.println("http://" + proxyAddress + parts[1]);
			System.out.println(parts[0]);
			connection = (HttpConnection) Connector
					.open("http://" + proxyAddress + parts[1]);
			connection.setRequestProperty("X-Online-Host", parts[0]);
			connection.setRequestProperty("Accept", "*/*");

			inputStream = connection.openInputStream();
			byte[] data = readAllBytes(inputStream);
			img = Image.createImage(data, 0, data.length);
			return img;
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo =  "getImg:" + e.getClass().getName();
			e.printStackTrace();
			return img;
		} finally {
			if (connection != null) {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
					connection.close();
				} catch (IOException e) {
					engine.base.GameScreen.debugInfo =  "getImg_close:" + e.getClass().getName();
					e.printStackTrace();
				}
			}
		}
	}

	private static Image loadImageDirect(String url) {
		System.out.println("getImg.........................");
		GraphicsUtil.parseImageUrl(url);
		Image img = null;
		HttpConnection httpConnection = null;
		InputStream is = null;
		try {
			System.out.println("get img " + url);
			httpConnection = (HttpConnection) Connector
					.open(url);
			int responseCode = httpConnection.getResponseCode();
			// follow a redirect to another http address
			if (responseCode == HttpConnection.HTTP_MOVED_PERM || responseCode == HttpConnection.HTTP_MOVED_TEMP
					|| responseCode == HttpConnection.HTTP_TEMP_REDIRECT) {
				if (httpConnection.getHeaderField("location").startsWith(
						"http://")) {
					url = httpConnection.getHeaderField("location");
					httpConnection.close();
					httpConnection = (HttpConnection) Connector.open(url);
					httpConnection.setRequestMethod(HttpConnection.GET);
				}
			}
			is = httpConnection.openInputStream();
			byte[] data = readAllBytes(is);
			img = Image.createImage(data, 0, data.length);
			return img;
		} catch (Exception e) {
			engine.base.GameScreen.debugInfo =  "img_dir" + e.getMessage();
			e.printStackTrace();
			return img;
		} finally {
			if (httpConnection != null) {
				try {
					if (is != null) {
						is.close();
					}
					httpConnection.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads in 256-byte chunks until end of stream; closing the stream is left to the caller's
	 * finally block.
	 */
	private static byte[] readAllBytes(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[256];
		int readlen;
		while ((readlen = (in.read(chunk))) != -1) {
			buffer.write(chunk, 0, readlen);
		}
		return buffer.toByteArray();
	}

	/**
	 * Builds path + "+" + secret + "+GET+" + data, with the data part left empty when it is null.
	 * It passes that through XmlParser.removeSegment with secret + "&" before hashing with
	 * Sha1Digest.hash. For example, "/op/message/delete_message" with "msgid=7" starts as
	 * "/op/message/delete_message+", then the secret, then "+GET+msgid=7".
	 */
	private static String sign(String url, String data) {
		StringBuffer toDigest = new StringBuffer();
		toDigest.append(url);
		toDigest.append("+");
		toDigest.append(secret);
		if (data != null) {
			toDigest.append("+GET+");
			toDigest.append(data);
		} else {
			toDigest.append("+GET+");
		}
		return Sha1Digest.hash(XmlParser.removeSegment(toDigest.toString(), secret
				+ "&"));
	}

	/**
	 * Replaces the page slot directly; the popup slot is untouched.
	 */
	public static void setScreen(Screen screen) {
		screenStack[0] = screen;
	}

	/**
	 * Created once by getInputHandler and reused, so its listener stays the instance current at
	 * that time.
	 */
	private static EditScreen inputScreen;
	
	/**
	 * Scenes that need server data show the spinner, start a loader thread and return without
	 * touching screenStack, leaving the page swap to that path. Local scenes build their screen
	 * and put it in slot 0 at the end. Unknown numbers return with no change.
	 */
	public final void changeScene(int scene) {
		Screen screen;
		switch (scene) {
			case 0:
				loadingVisible = false;
				screen = mainPage;
				break;
			case 1:
				loadingVisible = true;
				new RankPageLoaderThread(this).start();
				return;
			case 2:
				loadingVisible = true;
				new AchievementPageLoaderThread(this).start(); 
				return;
			case 3:
				loadingVisible = true;
				new ChallengePageLoaderThread(this).start();
				return;
			case 4:
				loadingVisible = true;
				new CommentPageLoaderThread(this).start();
				return;
			case 5:
				loadingVisible = true;
				new FriendPageLoaderThread(this).start();
				return;
			case 6:
				loadingVisible = true;
				new MessagePageLoaderThread(this).start();
				return;
			case 7:
				screen = new FormScreen();
				break;
			case 8:
				loadingVisible = true;
				new ProfilePageLoaderThread(this).start();
				return;
			case 9:
				// ComposeScreen's static scene and title index are set before each instance is
				// built, since every compose screen shares them.
				ComposeScreen.titleIndex = 5;
				ComposeScreen.scene = 9;
				screen = new ComposeScreen();
				break;
			case 10:
				loadingVisible = true;
				new PlayerPageLoaderThread(this).start();
				return;
			case 16:
				screen = new MessageViewScreen();
				break;
			case 17:
				ComposeScreen.scene = 17;
				ComposeScreen.titleIndex = 6;
				screen = new ComposeScreen();
				break;
			case 32:
				screen = new ChallengeSponsorScreen();
				break;
			case 42:
				ComposeScreen.scene = 42;
				ComposeScreen.titleIndex = 4;
				screen = new ComposeScreen();
				break;
			case 43:
				screen = new TalkScreen();
				break;
			case 51:
				loadingVisible = true;
				new FriendRequestPageLoaderThread(this).start();
				return;
			case 54:
				loadingVisible = true;
				new ChallengeHistoryPageLoaderThread(this).start();
				return;
			case 99:
				// Waits in 100 ms steps until the engine's screenHeight differs from its initial
				// value, blocking the calling thread until the canvas size is known.
				do {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (engine.base.GameScreen.initialHeight == engine.base.GameScreen.screenHeight);
				screen = new SimplePage();
				break;
			case 100: {
				do {
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (engine.base.GameScreen.initialHeight == engine.base.GameScreen.screenHeight);
				TitledPage titledPage = new TitledPage();
				titledPage.labels[0] = "下载";
				titledPage.labels[1] = "返回";
				screen = titledPage;
				break;
			}
			case 110:
				loadingVisible = true;
				new ListPageThread(this).start();
				return;
			default:
				return;
		}
		screenStack[0] = screen;
	}

	/**
	 * Draws each active screen from slot 0 upward, resetting the clip before each because a screen
	 * may narrow it. The spinner then goes on top at the centre. The frame advances once per
	 * paint, so its speed follows the frame rate.
	 */
	public final void paintScreens(Graphics g) {
		g.setClip(0, 0, width, height);
		for (int i = 0; i < screenStack.length; i++) {
			Screen screen = screenStack[i];
			if (screen == null || !screen.active) {
				continue;
			}
			g.setClip(0, 0, width, height);
			screen.draw(g);
		}

		if (loadingVisible) {
			g.setClip(0, 0, width, height);
			g.drawImage(loadingFrames[loadingFrameIndex], width >> 1, height >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
			loadingFrameIndex++;
			if (loadingFrameIndex >= loadingFrames.length) {
				loadingFrameIndex = 0;
			}
		}
	}

	/**
	 * Builds a message popup sized to the wrapped text and puts it in slot 1, replacing any
	 * earlier popup. With contentWidth 200 the text width is 189. Five wrapped lines of a 12-pixel
	 * font need 5 × 13 = 65 pixels. If that fits the default content height the popup keeps its
	 * size. Otherwise the panel grows to textHeight + 25 and is centred, clamped to the top edge.
	 */
	public static void showMessage(String text) {
		if (active) {
			MessagePopup page = new MessagePopup();
			int scrollW = page.contentWidth - 5;
			int textWidth = scrollW - 6;
			int textHeight = GraphicsUtil.wrapText(text, Theme.smallFont, textWidth).length
					* (Theme.smallFont.getHeight() + 1);
			ItemList textArea = TextArea.create(text, textWidth, Theme.smallFont);
			page.setContent(textArea);
			if (textHeight < page.contentHeight) {
				textArea.setBounds(page.contentX, page.contentY, page.contentWidth, page.contentHeight);
			} else {
				page.panelHeight = textHeight + 25;
				page.contentHeight = textHeight;
				// For example, screen height 320 and panel height 90 give panelY 115 and contentY
				// 140.
				page.panelY = (engine.base.GameScreen.screenHeight - page.panelHeight) / 2;
				if (page.panelY <= 0)
					page.panelY = 0;
				page.contentY = page.panelY + 25;
				textArea.setBounds(page.contentX, page.contentY, page.contentWidth, textHeight);
			}
			screenStack[1] = page;
		}
	}

	/**
	 * In state 99 the first tick starts the main page loader, and every tick checks whether
	 * mainPage has arrived. Once it has, the spinner is hidden, the login user is attached to its
	 * header and state 0 is requested. State 100 does the same for the game list and requests 110.
	 * Afterwards, unless loading, only the topmost active screen updates.
	 */
	public final void updateScreens() {
		if (state == 99) {
			if (stateTicks == 0) {
				loadingVisible = true;
				new MainPageLoaderThread(this).start();
			}
			if (mainPage != null) {
				loadingVisible = false;
				mainPage.header.user = loginInfo;
				nextState = 0;
			}
		} else {
			if (state == 100) {
				if (stateTicks == 0) {
					loadingVisible = true;
					new GameListPageLoaderThread(this).start();
				}
				if (gameListPage != null) {
					loadingVisible = false;
					nextState = 110;
				}
			}
		}
		if (loadingVisible) {
			return;
		} else {
			// Walks down from the last slot and updates only the first active screen found, so an
			// open popup keeps the page beneath it frozen.
			int i = screenStack.length;
			do {
				if (--i < 0) {
					break;
				}
				Screen screen = screenStack[i];
				if (screen == null || !screen.active) {
					continue;
				}
				screen.update();
				break;
			} while (true);
			return;
		}
	}

	/**
	 * Creates the shared edit screen on first use and wires its listener to the current GameMain
	 * instance.
	 */
	public static EditScreen getInputHandler() {
		if (inputScreen == null) {
			inputScreen = new EditScreen();
			inputScreen.listener = instance;
		}
		return inputScreen;
	}

	//
	// ModeListener
	//

	public final void handleInput(Object source, int type) {
		// The type code says which field the edited text belongs to. Each case casts slot 0 to the
		// page that opened the editor, so the current page must match the type.
		if (source == inputScreen) {
			String text = inputScreen.getTextField().getString();
			switch (type) {
			// Nickname edit. Text with special characters, or longer than 16 as counted by
			// GraphicsUtil.charCount, is refused with a popup. On success loginInfo takes the new
			// name and the current page's header and list are rebuilt and re-enabled. On failure
			// the popup already comes from updateNickName.
			case 1:
				if (GraphicsUtil.hasSpecialChars(text)) {
					showMessage("含有特殊字符");
					return;
				}
				if (GraphicsUtil.charCount(text) > 16) {
					showMessage("输入的昵称长度太长");
					return;
				}
				if (updateNickName(text)) {
					loginInfo.name = text;
					Screen page = screenStack[0];
					if ((page instanceof ProfileScreen)) {
						ProfileScreen editPage = (ProfileScreen) page;
						editPage.header.reset();
						editPage.movementList.enabled = true;
						editPage.movementList.selectIndex(0);
					} else if ((page instanceof MessageScreen)) {
						MessageScreen messagePage = (MessageScreen) page;
						messagePage.buildHeader();
						this.mainPage.header.reset();
						messagePage.messageList.enabled = true;
						messagePage.messageList.selectIndex(0);
					} else if ((page instanceof ChallengeScreen)) {
						ChallengeScreen formPage = (ChallengeScreen) page;
						formPage.buildHeader();
						this.mainPage.header.reset();
						formPage.list.enabled = true;
						formPage.list.selectIndex(0);
					} else if (page == this.mainPage) {
						this.mainPage.header.reset();
						this.mainPage.header.layout.enabled = true;
					}
					break;
				}
				break;
			// Types 2, 3 and 6 copy the text straight into a field of the current page without any
			// validation.
			case 2:
				((ChallengeScreen) screenStack[0]).inputField.text = text;
				break;
			case 3:
				((FormScreen) screenStack[0]).nameField.text = text;
				break;
			case 6:
				((FormScreen) screenStack[0]).telField.text = text;
				break;
			// The three compose types take their text from the edit screen's text box rather than
			// its text field.
			case 11:
			case 13:
			case 14:
				((ComposeScreen) screenStack[0]).input.setText(inputScreen
						.getTextBox().getString());
				break;
			}
		}
	}
}
