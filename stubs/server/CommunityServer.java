/*
 * Plain stand-in for the game's community server (not a rebuild of it): answers the phone app's
 * /cmgcenter/op/... requests with XML from data made in memory at start, keeps what the app
 * changes while it runs, and serves plain-colour PNG pictures under /img/. Listens on 127.0.0.1.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class CommunityServer {

	static final String HOST = "http://community.example";

	/** Achievements 1838..1847: score needed, feint points, title. */
	static final int FIRST_ACHIEVEMENT = 1838;
	static final int[] LIMITS = { 60, 120, 240, 500, 780, 1240, 2120, 4200, 6000, 10000 };
	static final int[] POINTS = { 5, 10, 10, 15, 20, 25, 30, 40, 50, 100 };
	static final String[] TITLES = { "初尝甜头", "小有胃口", "渐入佳境", "五百大关", "游刃有余", "千分高手",
			"贪吃达人", "蛇中霸主", "无人能挡", "万分传说" };

	/** The "more games" list: gameName, billFlag, fee, typeName, gameDesc. */
	static final String[][] GAMES = { { "方块消除", "0", "0", "益智", "消除同色方块，越快越好" },
			{ "极速赛车", "1", "2元", "竞速", "躲开路上的车，冲向终点" }, { "欢乐斗棋", "0", "0", "棋牌", "和好友下一盘" },
			{ "泡泡龙", "1", "1元", "休闲", "三个同色泡泡就会落下" }, { "太空射击", "0", "0", "射击", "守住基地，击退来敌" } };

	static final class Player {
		final String uid, tel, province, city, mood;
		String name, ub = "100";
		int score;
		final Map<String, String> unlocked = new LinkedHashMap<String, String>(); // achievement id -> date

		Player(String uid, String name, String province, String city, String mood, int score) {
			this.uid = uid;
			this.name = name;
			this.tel = "1380000" + uid.substring(1); // 10003 -> 13800000003
			this.province = province;
			this.city = city;
			this.mood = mood;
			this.score = score;
		}
	}

	static final class Msg {
		int id, status;
		String from, to, content, date;
	}

	static final class Comment {
		int id;
		String uid, content, date;
	}

	static final class Challenge {
		int id, score, answer = -1; // answer < 0: still open
		String from, to, time, date;
	}

	static final class Move {
		String uid, text, date;
	}

	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> friends = new HashSet<String>();
	private final List<String[]> requests = new ArrayList<String[]>(); // {from, to}
	private final List<Msg> messages = new ArrayList<Msg>(); // newest first
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<Challenge> challenges = new ArrayList<Challenge>();
	private final List<Move> moves = new ArrayList<Move>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** Switches in order: leaderboard, achievement, challenger, comment, friend, message. */
	public final boolean[] modules = { true, true, true, true, true, true };
	/** The signing headers and the raw query of the last request, as the real server checks them. */
	public volatile String lastKey, lastSignature, lastQuery;
	private final Player me;
	private final long startTime = System.currentTimeMillis();
	private int nextId = 1;
	private int wins, losses; // the user's challenge record; deleting history leaves it as it is
	private HttpServer http;

	public CommunityServer() {
		String[][] people = { { "10001", "小蛇王", "广东", "广州", "今天要破纪录", "860" },
				{ "10002", "贪吃大王", "北京", "北京", "一口一个", "2350" }, { "10003", "青青草", "浙江", "杭州", "慢慢来", "1720" },
				{ "10004", "夜行者", "四川", "成都", "晚上才玩", "1280" }, { "10005", "阿飞", "上海", "上海", "快", "990" },
				{ "10006", "绿豆糕", "江苏", "南京", "好吃", "640" }, { "10007", "长长的蛇", "湖北", "武汉", "越长越好", "3100" },
				{ "10008", "小苹果", "山东", "济南", "吃苹果", "450" }, { "10009", "风之子", "福建", "厦门", "追风", "2010" },
				{ "10010", "石头", "河南", "郑州", "稳", "300" }, { "10011", "蜗牛", "湖南", "长沙", "不急", "150" },
				{ "10012", "闪电", "陕西", "西安", "冲", "2780" }, { "10013", "月光", "云南", "昆明", "安静", "1100" } };
		for (int i = 0; i < people.length; i++) {
			String[] s = people[i];
			Player u = new Player(s[0], s[1], s[2], s[3], s[4], Integer.parseInt(s[5]));
			players.put(u.uid, u);
			for (int a = 0; a < LIMITS.length; a++) {
				if (LIMITS[a] <= u.score) {
					u.unlocked.put(String.valueOf(FIRST_ACHIEVEMENT + a), ago(24 * (LIMITS.length - a) + i));
				}
			}
		}
		me = players.get("10001");
		me.unlocked.remove("1842"); // the user still has 1842..1847 to reach
		String[] myFriends = { "10002", "10003", "10004", "10005", "10006" };
		for (int i = 0; i < myFriends.length; i++) {
			friends.add(pair(me.uid, myFriends[i]));
		}
		friends.add(pair("10002", "10003"));
		friends.add(pair("10007", "10012"));
		requests.add(new String[] { "10007", me.uid });
		requests.add(new String[] { "10008", me.uid });
		requests.add(new String[] { "10009", me.uid });

		String[][] inbox = { { "10002", "今晚一起冲榜吗？" }, { "10007", "加个好友吧，一起玩" }, { "10003", "你的分数涨得好快" },
				{ "10005", "敢不敢接我的挑战" }, { "10004", "上次那局太险了" }, { "10006", "新关卡好难" },
				{ "10002", "我破两千了" }, { "10009", "你好，交个朋友" }, { "10003", "周末有空吗" }, { "10012", "闪电来也" },
				{ "10005", "好局" }, { "10004", "明天继续" } };
		for (int i = 0; i < inbox.length; i++) {
			Msg m = new Msg();
			m.id = nextId++;
			m.from = inbox[i][0];
			m.to = me.uid;
			m.content = inbox[i][1];
			m.date = ago(3 * i + 1);
			m.status = i < 4 ? 1 : 0; // the four newest are unread
			messages.add(m);
		}
		String[][] said = { { "10002", "这个游戏太好玩了" }, { "10001", "第十关怎么过？" }, { "10007", "蛇越长越难控制" },
				{ "10003", "画面简单但是耐玩" }, { "10001", "已经打到第八关了" }, { "10009", "希望多出几关" },
				{ "10012", "手速决定一切" }, { "10001", "推荐给朋友了" } };
		for (int i = 0; i < said.length; i++) {
			Comment c = new Comment();
			c.id = nextId++;
			c.uid = said[i][0];
			c.content = said[i][1];
			c.date = ago(5 * i + 2);
			comments.add(c);
		}
		// open: two sent to the user, one the user sent; closed: two won, one lost
		int[][] fights = { { 10003, 10001, 800, -1 }, { 10007, 10001, 450, -1 }, { 10001, 10006, 700, -1 },
				{ 10001, 10002, 820, 600 }, { 10004, 10001, 900, 850 }, { 10005, 10001, 500, 640 } };
		for (int i = 0; i < fights.length; i++) {
			Challenge c = new Challenge();
			c.id = nextId++;
			c.from = String.valueOf(fights[i][0]);
			c.to = String.valueOf(fights[i][1]);
			c.score = fights[i][2];
			c.answer = fights[i][3];
			c.time = String.valueOf(60 + 10 * i);
			c.date = ago(7 * i + 3);
			challenges.add(c);
			if (c.answer >= 0) {
				if (won(c)) {
					wins++;
				} else {
					losses++;
				}
			}
		}
		String[][] done = { { "10007", "刷新了最高分：3100" }, { "10002", "解锁了成就「贪吃达人」" },
				{ "10001", "解锁了成就「五百大关」" }, { "10003", "和 夜行者 成为了好友" }, { "10012", "刷新了最高分：2780" },
				{ "10005", "发表了评论" }, { "10001", "刷新了最高分：860" }, { "10009", "解锁了成就「千分高手」" } };
		for (int i = 0; i < done.length; i++) {
			Move m = new Move();
			m.uid = done[i][0];
			m.text = done[i][1];
			m.date = ago(4 * i + 1);
			moves.add(m);
		}

		int[] colours = { 0x3f760a, 0xcc3333, 0x3366cc, 0xe0a000, 0x8844aa };
		for (int i = 0; i < GAMES.length; i++) {
			image("game" + (i + 1) + ".png", 40, colours[i]);
		}
		int k = 0;
		for (Iterator<Player> it = players.values().iterator(); it.hasNext(); k++) {
			image("user" + it.next().uid + ".png", 30, 0x406080 + 0x0b1307 * k);
		}
		for (int a = 0; a < LIMITS.length; a++) {
			image("ach" + (FIRST_ACHIEVEMENT + a) + ".png", 20, 0xd4a017);
		}
	}

	public static CommunityServer start(int port) throws IOException {
		final CommunityServer server = new CommunityServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				server.serve(ex);
			}
		});
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		CommunityServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8172);
		System.out.println("community server stand-in listening on http://127.0.0.1:" + server.port() + "/");
	}

	private static final Pattern OP = Pattern.compile("^(?:/cmgcenter)?/op/(?:games/\\d+/)?(.*?)/?$");

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex.getRequestURI().getRawQuery());
		lastKey = ex.getRequestHeaders().getFirst("X-OF-Key");
		lastSignature = ex.getRequestHeaders().getFirst("X-OF-Signature");
		lastQuery = ex.getRequestURI().getRawQuery();
		System.out.println(ex.getRequestMethod() + " " + path + " " + p);
		try {
			if (path.startsWith("/img/")) {
				byte[] png = images.get(path.substring(5));
				if (png != null) {
					send(ex, 200, "image/png", png);
				} else {
					send(ex, 404, "text/plain", "no such image".getBytes("UTF-8"));
				}
				return;
			}
			Matcher m = OP.matcher(path);
			String ub = ex.getRequestHeaders().getFirst("UB");
			String xml = !m.matches() ? null : stale(ub, m.group(1)) ? fail("1007", "请重新登录") : answer(m.group(1), p);
			if (xml == null) {
				send(ex, 404, "text/xml; charset=UTF-8", fail("请求的功能不存在").getBytes("UTF-8"));
			} else {
				send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/xml; charset=UTF-8", fail("服务器内部错误").getBytes("UTF-8"));
		}
	}

	/** A request made with a session other than the user's current one has to log in again. */
	private synchronized boolean stale(String ub, String op) {
		return ub != null && !ub.equals(me.ub) && !op.equals("auto_reg");
	}

	/** Ends the user's session, as the real server does after a while: the app must log in again. */
	public synchronized void expireSession() {
		me.ub = String.valueOf(Integer.parseInt(me.ub) + 1);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Each &-separated piece may be percent-encoded as a whole pair ("key%3Dvalue"). */
	static Map<String, String> params(String raw) {
		Map<String, String> p = new HashMap<String, String>();
		if (raw == null) {
			return p;
		}
		String[] pieces = raw.split("&");
		for (int i = 0; i < pieces.length; i++) {
			String s;
			try {
				s = URLDecoder.decode(pieces[i], "UTF-8");
			} catch (Exception e) {
				s = pieces[i];
			}
			int eq = s.indexOf('=');
			if (eq > 0) {
				p.put(s.substring(0, eq), s.substring(eq + 1));
			}
		}
		return p;
	}

	private synchronized String answer(String op, Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		Player u;
		Matcher unlock = Pattern.compile("achievements/(\\d+)/unlock").matcher(op);
		if (unlock.matches()) {
			int a = Integer.parseInt(unlock.group(1)) - FIRST_ACHIEVEMENT;
			if (a < 0 || a >= LIMITS.length) {
				return fail("成就不存在");
			}
			String id = String.valueOf(FIRST_ACHIEVEMENT + a);
			if (me.unlocked.containsKey(id)) {
				head(sb, "0", "成就已解锁");
			} else {
				me.unlocked.put(id, now());
				move(me.uid, "解锁了成就「" + TITLES[a] + "」");
				head(sb, "0", "成就解锁成功");
			}
			return end(sb);
		}
		if (op.equals("auto_reg")) {
			head(sb, "0", "登录成功");
			user(sb, "user", me, false);
		} else if (op.equals("up_nick_name")) {
			String name = text(p, "name");
			if (name.length() == 0) {
				return fail("昵称不能为空");
			}
			me.name = name;
			head(sb, "0", "昵称修改成功");
		} else if (op.equals("product_module_list")) {
			head(sb, "0", "查询成功"); // before the <message> switch below, which parseModules also reads
			String[] tags = { "leaderboard", "achievement", "challenger", "comment", "friend", "message" };
			sb.append("<modules>");
			for (int i = 0; i < tags.length; i++) {
				el(sb, tags[i], modules[i] ? "true" : "false");
			}
			sb.append("</modules>");
		} else if (op.startsWith("message/")) {
			return messageAnswer(op.substring(8), p, sb);
		} else if (op.startsWith("friend_requests/")) {
			return friendAnswer(op.substring(16), p, sb);
		} else if (op.startsWith("challenger/")) {
			return challengeAnswer(op.substring(11), p, sb);
		} else if (op.startsWith("comment/")) {
			return commentAnswer(op.substring(8), p, sb);
		} else if (op.equals("leaderboards")) {
			int score = number(p.get("score"), -1);
			if (score < 0) {
				return fail("成绩格式错误");
			}
			if (score > me.score) {
				me.score = score;
				move(me.uid, "刷新了最高分：" + score);
			}
			head(sb, "0", "成绩上传成功");
		} else if (op.equals("leaderboards/high_scores") || op.equals("leaderboards/friends_scores")) {
			// the user's own entry comes first on every page, then the page of the other players
			List<Player> list = op.endsWith("high_scores") ? ranked() : friendsOf(me.uid);
			list.remove(me);
			sortByScore(list);
			head(sb, "0", "查询成功");
			List<Player> page = page(sb, "highScores", list, p, 10);
			user(sb, "highScore", me, false);
			for (int i = 0; i < page.size(); i++) {
				user(sb, "highScore", page.get(i), false);
			}
			sb.append("</highScores>");
		} else if (op.equals("friendFeintLeaderboard")) {
			// the friends' achievement tab shows <score> with a star: here it carries the feint points
			final List<Player> list = friendsOf(me.uid);
			list.add(me);
			Collections.sort(list, new java.util.Comparator<Player>() {
				public int compare(Player a, Player b) {
					return feint(b) != feint(a) ? feint(b) - feint(a) : a.uid.compareTo(b.uid);
				}
			});
			head(sb, "0", "查询成功");
			sb.append("<users pagecount=\"1\" currentPage=\"1\">");
			for (int i = 0; i < list.size(); i++) {
				user(sb, "user", list.get(i), true);
			}
			sb.append("</users>");
		} else if (op.equals("achievements")) {
			u = p.containsKey("friendId") ? players.get(p.get("friendId")) : me;
			if (u == null) {
				return fail("该用户不存在");
			}
			head(sb, "0", "查询成功");
			sb.append("<achievements>");
			for (int a = 0; a < LIMITS.length; a++) {
				String id = String.valueOf(FIRST_ACHIEVEMENT + a);
				String date = u.unlocked.get(id);
				sb.append("<achievement>");
				el(sb, "id", id);
				el(sb, "iconUrl", HOST + "/img/ach" + id + ".png");
				el(sb, "title", TITLES[a]);
				el(sb, "description", "单局得分达到" + LIMITS[a] + "分");
				el(sb, "feint", POINTS[a]);
				el(sb, "isUnlocked", date != null);
				if (date != null) {
					el(sb, "unlockDate", date);
				}
				sb.append("</achievement>");
			}
			sb.append("</achievements>");
		} else if (op.equals("game_movement") || op.equals("user_movement")) {
			String uid = op.equals("user_movement") ? p.get("uid") : null;
			if (uid != null && !players.containsKey(uid)) {
				return fail("该用户不存在");
			}
			List<Move> list = new ArrayList<Move>();
			for (int i = 0; i < moves.size(); i++) {
				if (uid == null || uid.equals(moves.get(i).uid)) {
					list.add(moves.get(i));
				}
			}
			head(sb, "0", "查询成功");
			List<Move> page = page(sb, "movements", list, p, 10);
			for (int i = 0; i < page.size(); i++) {
				Move m = page.get(i);
				u = players.get(m.uid);
				sb.append("<movement>");
				el(sb, "uid", u.uid);
				el(sb, "name", u.name);
				el(sb, "profilePictureUrl", picture(u));
				el(sb, "message", u.name + " " + m.text);
				el(sb, "dateline", m.date);
				sb.append("</movement>");
			}
			sb.append("</movements>");
		} else if (op.equals("contents_nesting_list")) {
			head(sb, "0", "查询成功");
			sb.append("<gameNestings pagecount=\"1\" currentPage=\"1\">");
			for (int i = 0; i < GAMES.length; i++) {
				String[] g = GAMES[i];
				sb.append("<gameNesting>");
				el(sb, "gameName", g[0]);
				el(sb, "billFlag", g[1]);
				el(sb, "fee", g[2]);
				el(sb, "typeName", g[3]);
				el(sb, "operatorCode", "70000" + (i + 1));
				el(sb, "gameDesc", g[4]);
				el(sb, "gameImgUrl", HOST + "/img/game" + (i + 1) + ".png");
				el(sb, "gameBroadImgUrl", HOST + "/img/game" + (i + 1) + ".png");
				el(sb, "gameDetailsUrl", HOST + "/game/" + (i + 1));
				sb.append("</gameNesting>");
			}
			sb.append("</gameNestings>");
		} else {
			return null;
		}
		return end(sb);
	}

	private String messageAnswer(String op, Map<String, String> p, StringBuilder sb) {
		if (op.equals("send_message")) {
			Player to = players.get(p.get("friendId"));
			String content = text(p, "message");
			if (to == null) {
				return fail("该用户不存在");
			}
			if (content.length() == 0) {
				return fail("消息内容不能为空");
			}
			Msg m = new Msg();
			m.id = nextId++;
			m.from = me.uid;
			m.to = to.uid;
			m.content = content;
			m.date = now();
			m.status = 1;
			messages.add(0, m);
			head(sb, "0", "发送成功");
		} else if (op.equals("receive_messages")) {
			// parseMessages takes every <message> element as an item, so this answer has no top-level one
			List<Msg> mine = new ArrayList<Msg>();
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).to.equals(me.uid)) {
					mine.add(messages.get(i));
				}
			}
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><status>0</status>");
			List<Msg> page = page(sb, "messages", mine, p, 10);
			for (int i = 0; i < page.size(); i++) {
				Msg m = page.get(i);
				Player from = players.get(m.from);
				sb.append("<message>");
				el(sb, "msgid", m.id);
				el(sb, "msgfromid", from.uid);
				el(sb, "msgfrom", from.name);
				el(sb, "content", m.content);
				el(sb, "dateline", m.date);
				el(sb, "status", m.status);
				sb.append("</message>");
				m.status = 0; // delivered: the app keeps the unread mark itself from now on
			}
			sb.append("</messages>");
		} else if (op.equals("delete_message")) {
			Msg m = null;
			for (int i = 0; i < messages.size(); i++) {
				Msg x = messages.get(i);
				if (x.to.equals(me.uid) && String.valueOf(x.id).equals(p.get("msgid"))) {
					m = x;
				}
			}
			if (m == null) {
				return fail("消息不存在");
			}
			messages.remove(m);
			head(sb, "0", "删除成功");
		} else {
			return null;
		}
		return end(sb);
	}

	private String friendAnswer(String op, Map<String, String> p, StringBuilder sb) {
		String id = p.get("friendId");
		String[] request = null;
		for (int i = 0; i < requests.size(); i++) {
			if (requests.get(i)[0].equals(id) && requests.get(i)[1].equals(me.uid)) {
				request = requests.get(i);
			}
		}
		if (op.equals("friend_delete")) {
			if (id == null || !friends.remove(pair(me.uid, id))) {
				return fail("该用户不是你的好友");
			}
			head(sb, "0", "删除成功");
		} else if (op.equals("friend_accept") || op.equals("friend_ignore")) {
			if (request == null) {
				return fail(id != null && friends.contains(pair(me.uid, id)) ? "你们已经是好友了" : "好友请求不存在");
			}
			requests.remove(request);
			if (op.equals("friend_accept")) {
				friends.add(pair(me.uid, id));
				move(me.uid, "和 " + players.get(id).name + " 成为了好友");
				head(sb, "0", "添加好友成功");
			} else {
				head(sb, "0", "已忽略该请求");
			}
		} else if (op.equals("friend_applyList")) {
			List<Player> list = new ArrayList<Player>();
			for (int i = 0; i < requests.size(); i++) {
				if (requests.get(i)[1].equals(me.uid)) {
					list.add(players.get(requests.get(i)[0]));
				}
			}
			users(sb, "applyList", list, p);
		} else if (op.equals("friend_list")) {
			users(sb, "users", friendsOf(me.uid), p);
		} else if (op.equals("friend_query")) {
			String name = p.get("name");
			String tel = p.get("tel");
			List<Player> list = new ArrayList<Player>();
			for (Iterator<Player> it = players.values().iterator(); it.hasNext();) {
				Player u = it.next();
				if (u != me && (name == null || u.name.indexOf(name.trim()) >= 0)
						&& (tel == null || u.tel.equals(tel.trim()))) {
					list.add(u);
				}
			}
			users(sb, "users", list, p);
		} else {
			return null;
		}
		return end(sb);
	}

	private String challengeAnswer(String op, Map<String, String> p, StringBuilder sb) {
		Challenge c = null;
		for (int i = 0; i < challenges.size(); i++) {
			Challenge x = challenges.get(i);
			if (String.valueOf(x.id).equals(p.get("challengerId")) && (x.from.equals(me.uid) || x.to.equals(me.uid))) {
				c = x;
			}
		}
		if (op.equals("sponsor_challenger")) {
			String uid = p.get("byChallengerUid");
			int score = number(p.get("experimentNum"), -1);
			if (uid == null || !players.containsKey(uid)) {
				return fail("2001", "该玩家不存在");
			}
			if (uid.equals(me.uid)) {
				return fail("2002", "不能向自己发起挑战");
			}
			for (int i = 0; i < challenges.size(); i++) {
				Challenge x = challenges.get(i);
				if (x.answer < 0 && x.from.equals(me.uid) && x.to.equals(uid)) {
					return fail("2003", "你已向该玩家发起挑战，请等待对方应战");
				}
			}
			if (score < 0) {
				return fail("2004", "挑战成绩格式错误");
			}
			c = new Challenge();
			c.id = nextId++;
			c.from = me.uid;
			c.to = uid;
			c.score = score;
			c.time = text(p, "timeLong");
			c.date = now();
			challenges.add(0, c);
			move(me.uid, "向 " + players.get(uid).name + " 发起了挑战");
			head(sb, "0", "挑战发起成功");
			challenger(sb, c);
		} else if (op.equals("upload_challenger_result")) {
			int score = number(p.get("score"), -1);
			if (c == null || c.answer >= 0 || !c.to.equals(me.uid)) {
				return fail("挑战不存在或已结束");
			}
			if (score < 0) {
				return fail("成绩格式错误");
			}
			c.answer = score;
			c.date = now();
			boolean won = score > c.score;
			if (won) {
				wins++;
			} else {
				losses++;
			}
			move(me.uid, (won ? "赢得了和 " : "输掉了和 ") + players.get(c.from).name + " 的挑战");
			head(sb, "0", won ? "挑战成功" : "挑战失败");
		} else if (op.equals("delete_challenger")) {
			if (c == null) {
				return fail("挑战不存在");
			}
			challenges.remove(c);
			head(sb, "0", "删除成功");
		} else if (op.equals("user_challenger")) {
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><userChallengerResponse>");
			el(sb, "status", "0");
			el(sb, "message", "查询成功");
			el(sb, "victoryNum", wins);
			el(sb, "failureNum", losses);
			el(sb, "ratio", (wins + losses == 0 ? 0 : (wins * 100 + (wins + losses) / 2) / (wins + losses)) + "%");
			return sb.append("</userChallengerResponse>").toString();
		} else if (op.equals("challenger_list") || op.equals("challenger_history")) {
			boolean open = op.equals("challenger_list");
			List<Challenge> list = new ArrayList<Challenge>();
			for (int i = 0; i < challenges.size(); i++) {
				Challenge x = challenges.get(i);
				if ((x.answer < 0) == open && (x.from.equals(me.uid) || x.to.equals(me.uid))) {
					list.add(x);
				}
			}
			head(sb, "0", "查询成功");
			List<Challenge> page = page(sb, "challengers", list, p, 10);
			for (int i = 0; i < page.size(); i++) {
				challenger(sb, page.get(i));
			}
			sb.append("</challengers>");
		} else {
			return null;
		}
		return end(sb);
	}

	private String commentAnswer(String op, Map<String, String> p, StringBuilder sb) {
		if (op.equals("send_comment")) {
			String content = text(p, "content");
			if (content.length() == 0) {
				return fail("评论内容不能为空");
			}
			Comment c = new Comment();
			c.id = nextId++;
			c.uid = me.uid;
			c.content = content;
			c.date = now();
			comments.add(0, c);
			move(me.uid, "发表了评论");
			head(sb, "0", "评论发表成功");
		} else if (op.equals("delete_comment")) {
			Comment c = null;
			for (int i = 0; i < comments.size(); i++) {
				if (String.valueOf(comments.get(i).id).equals(p.get("commentId"))) {
					c = comments.get(i);
				}
			}
			if (c == null || !c.uid.equals(me.uid)) {
				return fail("只能删除自己的评论");
			}
			comments.remove(c);
			head(sb, "0", "删除成功");
		} else if (op.equals("game_comment_List") || op.equals("user_comment_List")) {
			boolean mine = op.startsWith("user");
			List<Comment> list = new ArrayList<Comment>();
			for (int i = 0; i < comments.size(); i++) {
				if (!mine || comments.get(i).uid.equals(me.uid)) {
					list.add(comments.get(i));
				}
			}
			head(sb, "0", "查询成功");
			List<Comment> page = page(sb, "comments", list, p, 10);
			for (int i = 0; i < page.size(); i++) {
				Comment c = page.get(i);
				Player u = players.get(c.uid);
				sb.append("<comment>");
				el(sb, "id", c.id);
				el(sb, "uid", u.uid);
				el(sb, "name", u.name);
				el(sb, "profilePictureUrl", picture(u));
				el(sb, "content", c.content);
				el(sb, "dateline", c.date);
				el(sb, "status", 0);
				sb.append("</comment>");
			}
			sb.append("</comments>");
		} else {
			return null;
		}
		return end(sb);
	}

	private boolean won(Challenge c) {
		return c.from.equals(me.uid) ? c.answer <= c.score : c.answer > c.score;
	}

	private void challenger(StringBuilder sb, Challenge c) {
		boolean mine = c.from.equals(me.uid);
		Player other = players.get(mine ? c.to : c.from);
		String content;
		if (c.answer < 0) {
			content = mine ? "你向 " + other.name + " 发起挑战：" + c.score + "分，等待应战"
					: other.name + " 向你发起挑战：" + c.score + "分，用时" + c.time + "秒";
		} else {
			int my = mine ? c.score : c.answer, his = mine ? c.answer : c.score;
			content = "你以 " + my + ":" + his + (won(c) ? " 战胜了 " : " 输给了 ") + other.name;
		}
		sb.append("<challenger>");
		el(sb, "challengerId", c.id);
		el(sb, "challengerUid", other.uid);
		el(sb, "name", other.name);
		el(sb, "content", content);
		el(sb, "score", c.score);
		el(sb, "timeLong", c.time);
		el(sb, "dateline", c.date);
		sb.append("</challenger>");
	}

	private void users(StringBuilder sb, String wrapper, List<Player> list, Map<String, String> p) {
		head(sb, "0", "查询成功");
		List<Player> page = page(sb, wrapper, list, p, 10);
		for (int i = 0; i < page.size(); i++) {
			user(sb, "user", page.get(i), false);
		}
		sb.append("</").append(wrapper).append('>');
	}

	private void user(StringBuilder sb, String tag, Player u, boolean feintAsScore) {
		sb.append('<').append(tag).append('>');
		el(sb, "uid", u.uid);
		el(sb, "ub", u.ub);
		el(sb, "name", u.name);
		el(sb, "gameFeint", feint(u));
		el(sb, "rank", ranked().indexOf(u) + 1);
		el(sb, "score", feintAsScore ? feint(u) : u.score);
		el(sb, "profilePictureUrl", picture(u));
		el(sb, "province", u.province);
		el(sb, "city", u.city);
		el(sb, "mood", u.mood);
		sb.append("</").append(tag).append('>');
	}

	/** Opens the list wrapper with pagecount and currentPage and returns that page of the list. */
	private static <T> List<T> page(StringBuilder sb, String wrapper, List<T> list, Map<String, String> p, int size) {
		size = number(p.get("pageSize"), size);
		if (size < 1) {
			size = 10;
		}
		int count = Math.max(1, (list.size() + size - 1) / size);
		int current = Math.min(Math.max(number(p.get("pageNo"), 1), 1), count);
		sb.append('<').append(wrapper).append(" pagecount=\"").append(count).append("\" currentPage=\"")
				.append(current).append("\">");
		return list.subList(Math.min(list.size(), (current - 1) * size), Math.min(list.size(), current * size));
	}

	private List<Player> ranked() {
		List<Player> list = new ArrayList<Player>(players.values());
		sortByScore(list);
		return list;
	}

	private static void sortByScore(List<Player> list) {
		Collections.sort(list, new java.util.Comparator<Player>() {
			public int compare(Player a, Player b) {
				return a.score != b.score ? b.score - a.score : a.uid.compareTo(b.uid);
			}
		});
	}

	private List<Player> friendsOf(String uid) {
		List<Player> list = new ArrayList<Player>();
		for (Iterator<Player> it = players.values().iterator(); it.hasNext();) {
			Player u = it.next();
			if (friends.contains(pair(uid, u.uid))) {
				list.add(u);
			}
		}
		return list;
	}

	private static String pair(String a, String b) {
		return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
	}

	private static int feint(Player u) {
		int sum = 0;
		for (Iterator<String> it = u.unlocked.keySet().iterator(); it.hasNext();) {
			sum += POINTS[Integer.parseInt(it.next()) - FIRST_ACHIEVEMENT];
		}
		return sum;
	}

	private static String picture(Player u) {
		return HOST + "/img/user" + u.uid + ".png";
	}

	private void move(String uid, String text) {
		Move m = new Move();
		m.uid = uid;
		m.text = text;
		m.date = now();
		moves.add(0, m);
	}

	private static void head(StringBuilder sb, String status, String message) {
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		el(sb, "status", status);
		el(sb, "message", message);
	}

	private static String end(StringBuilder sb) {
		return sb.append("</response>").toString();
	}

	private static String fail(String message) {
		return fail("1", message);
	}

	private static String fail(String status, String message) {
		StringBuilder sb = new StringBuilder();
		head(sb, status, message);
		return end(sb);
	}

	private static void el(StringBuilder sb, String tag, Object value) {
		String s = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		sb.append('<').append(tag).append('>').append(s).append("</").append(tag).append('>');
	}

	private static String text(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null ? "" : s.trim();
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private String now() {
		return format(System.currentTimeMillis());
	}

	private String ago(int hours) {
		return format(startTime - hours * 3600000L);
	}

	private void image(String name, int size, int rgb) {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb & 0xffffff));
		g.fillRect(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		images.put(name, out.toByteArray());
	}
}
