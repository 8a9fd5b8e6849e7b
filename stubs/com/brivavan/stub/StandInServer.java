package com.brivavan.stub;

import com.brivavan.engine.util.CatMD5;
import com.brivavan.littlecommander2.entity.ServerInfo;
import com.brivavan.littlecommander2.util.StreamUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's outside servers, on this machine only: the game server
 * (/LittleCommanderServer/*), the passport server (/CatUserServer/*), the remote settings
 * (GET /gamevars/NAME.htm, the file stubs/serverdata/NAME.htm) and the coupon server
 * (/CouponServer/CheckCode). Bodies are DataOutputStream data as the clients write them. Answers
 * come from what was sent and what it keeps in memory (accounts, archives, avatars, tile powers);
 * nothing survives a restart. Game server 20001 is 127.0.0.1, game server 20002 is 127.0.0.2 (its
 * own players and tiles, for the client's change of server); both listen on one port and answer
 * the other services too. Clients reach it with -Dlc2.host=127.0.0.1:PORT.
 * Usage: StandInServer [port] (default 8080), from the repository root.
 */
public class StandInServer {
	/** Field lists as LSClient sends and reads them (registerInfos, updateDatas, ladderInfos). */
	static final String[] REGISTER = { "user_id", "user_account", "user_password", "user_email", "user_nick", "user_sex",
			"user_imei", "user_force", "user_power", "user_honor", "user_m_rank", "win_sum", "lose_sum", "kill_total",
			"score_total", "medal_unlock", "credits", "crystals", "curr_reward", "last_checkin_time", "arvhive_no",
			"tileforce_reward_day" };
	static final String[] DATAS = { "user_id", "user_force", "user_power", "user_honor", "user_m_rank", "win_sum",
			"lose_sum", "kill_total", "score_total", "medal_unlock", "credits", "crystals", "curr_reward",
			"last_checkin_time", "tileforce_reward_day" };
	static final String[] LADDER = { "user_nick", "user_force", "user_m_rank", "user_honor", "win_sum", "lose_sum",
			"kill_total", "user_power", "medal_unlock", "user_global_rank" };
	static final String DATA = "stubs/serverdata/";
	/** Coupon code -> (currency id, sum) pairs; 0 credits, 1 crystals. A code may be used again. */
	static final Map<String, int[]> COUPONS = Map.of("CAT", new int[] { 0, 1000, 1, 10 }, "XMAS", new int[] { 1, 50 });

	/** An account: the public fields are UserInfo's, so StreamUtils gives its wire layout. */
	public static class Player {
		public int arvhive_no, credits, crystals, curr_reward, kill_total, last_checkin_time, lose_sum, medal_unlock;
		public long score_total;
		public int tileforce_reward_day, user_force, user_global_rank, user_honor, user_id, user_m_rank, user_power,
				user_sex, win_sum;
		public String user_account = "", user_email = "", user_imei = "", user_nick = "", user_password = "";
		byte[] archive, avatar = new byte[0];
	}

	/** One game server: its players and the 60 world-war tiles. */
	static class World {
		ServerInfo info = new ServerInfo();
		ArrayList<Player> players = new ArrayList<Player>();
		float[][] power = new float[60][3];
		/** user_id -> power given to each tile */
		HashMap<Integer, float[]> given = new HashMap<Integer, float[]>();

		World(int id, String name, String ip, String location) {
			info.server_id = id;
			info.server_name = name;
			info.server_ip = ip;
			info.server_location = location;
		}
	}

	public int port;
	World[] worlds = { new World(20001, "Clash of Powers", "127.0.0.1", "USA"), new World(20002, "世界爭霸", "127.0.0.2", "CN") };
	HttpServer[] servers = new HttpServer[2];
	/** passport accounts by name, shared by all games */
	HashMap<String, Player> accounts = new HashMap<String, Player>();

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on 127.0.0.1:" + s.port + " and 127.0.0.2:" + s.port
				+ "; start the clients with -Dlc2.host=127.0.0.1:" + s.port);
	}

	/** Port 0 takes a free one (then in the field port). */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer();
		for (int i = 0; i < 2; i++) {
			World w = s.worlds[i];
			s.servers[i] = HttpServer.create(new InetSocketAddress(w.info.server_ip, port), 0);
			port = s.servers[i].getAddress().getPort();
			s.servers[i].createContext("/", ex -> s.handle(w, ex));
			s.servers[i].start();
		}
		s.port = port;
		return s;
	}

	public void stop() {
		for (HttpServer h : servers) {
			h.stop(0);
		}
	}

	synchronized void handle(World w, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
		ByteArrayOutputStream bou = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bou);
		int code = 200;
		try {
			if (path.startsWith("/LittleCommanderServer/")) {
				code = game(w, path.substring(23), in, out) ? 200 : 404;
			} else if (path.startsWith("/CatUserServer/")) {
				code = passport(path.substring(15), in, out) ? 200 : 404;
			} else if (path.startsWith("/gamevars/")) {
				Path f = Paths.get(DATA, path.substring(10));
				code = path.matches("/gamevars/[\\w-]+\\.htm") && Files.isRegularFile(f) ? 200 : 404;
				if (code == 200) {
					// the client splits the text at "\r\n", decoded with its platform charset
					out.write(String.join("\r\n", Files.readAllLines(f)).getBytes());
				}
			} else if (path.equals("/CouponServer/CheckCode")) {
				int[] r = COUPONS.get(in.readUTF());
				in.readInt(); // game_id: every code holds for every game
				out.writeInt(r != null ? 100 : 101);
				if (r != null) {
					out.writeInt(r.length / 2);
					for (int v : r) {
						out.writeInt(v);
					}
				}
			} else {
				code = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
		}
		ex.sendResponseHeaders(code, code == 200 ? bou.size() : -1);
		if (code == 200) {
			ex.getResponseBody().write(bou.toByteArray());
		}
		ex.close();
	}

	boolean passport(String name, DataInputStream in, DataOutputStream out) throws IOException {
		if (name.equals("Login")) {
			Player a = accounts.get(in.readUTF());
			String password = in.readUTF();
			in.readInt(); // game_id
			out.writeInt(a != null && a.user_password.equals(password) ? 100 : 101);
		} else if (name.equals("Register")) {
			in.readInt(); // game_id
			Player a = new Player();
			a.user_account = in.readUTF();
			a.user_password = in.readUTF();
			a.user_email = in.readUTF();
			a.user_nick = in.readUTF();
			a.user_sex = in.readInt();
			a.user_imei = in.readUTF();
			int status = accounts.containsKey(a.user_account) ? 201 : nickOwner(accounts.values(), a.user_nick) != null ? 202 : 200;
			if (status == 200) {
				accounts.put(a.user_account, a);
			}
			out.writeInt(status);
		} else if (name.equals("UpdateUserInfo")) {
			Player a = accounts.get(in.readUTF());
			String old = in.readUTF(), password = in.readUTF(), email = in.readUTF(), nick = in.readUTF();
			int sex = in.readInt();
			Player owner = nickOwner(accounts.values(), nick);
			int status = a == null || !a.user_password.equals(old) ? 301 : owner != null && owner != a ? 302 : 300;
			if (status == 300) {
				a.user_password = password;
				a.user_email = email;
				a.user_nick = nick;
				a.user_sex = sex;
			}
			out.writeInt(status);
		} else {
			return false;
		}
		return true;
	}

	boolean game(World w, String name, DataInputStream in, DataOutputStream out) throws Exception {
		if (name.equals("GetStaticKeyValues")) {
			in.readUTF(); // imei
			out.writeInt(1000);
			writeCountries(w, out);
			writeValues(out);
			out.writeInt(worlds.length);
			for (World x : worlds) {
				StreamUtils.write(out, x.info);
			}
		} else if (name.equals("Register")) {
			Player p = (Player) StreamUtils.read(in, Player.class, REGISTER);
			p.avatar = in.readNBytes(in.readInt());
			// the same account and password joins again: its stored player stays and answers
			Player had = find(w, p.user_account);
			int status = had != null ? (had.user_password.equals(p.user_password) ? 200 : 201)
					: nickOwner(w.players, p.user_nick) != null ? 202 : 200;
			if (status == 200 && had == null) {
				p.user_id = w.players.size() + 1;
				w.players.add(p);
			}
			out.writeInt(status);
			out.writeInt(status != 200 ? 0 : had != null ? had.user_id : p.user_id);
		} else if (name.equals("Login")) {
			Player p = find(w, in.readUTF());
			String password = in.readUTF();
			int archiveNo = in.readInt();
			String avatarCRC = in.readUTF();
			if (p == null || !p.user_password.equals(password)) {
				out.writeInt(101);
				return true;
			}
			out.writeInt(100);
			StreamUtils.write(out, p);
			// the archive only if newer than the client's, the avatar only if the client's differs
			writeBytes(out, p.archive != null && p.arvhive_no > archiveNo ? p.archive : new byte[0]);
			writeBytes(out, p.avatar.length > 0 && !CatMD5.getMD5ofStr(p.avatar).equals(avatarCRC) ? p.avatar : new byte[0]);
			writeCountries(w, out);
			writeValues(out);
		} else if (name.equals("UpdateArchive")) {
			Player p = byId(w, in.readInt());
			int archiveNo = in.readInt();
			byte[] archive = in.readNBytes(in.readInt());
			if (p != null) {
				p.arvhive_no = archiveNo;
				p.archive = archive;
			}
			out.writeInt(p != null ? 300 : 301);
		} else if (name.equals("UpdateUserData")) {
			Player d = (Player) StreamUtils.read(in, Player.class, DATAS);
			Player p = byId(w, d.user_id);
			for (int i = 0; p != null && i < DATAS.length; i++) {
				Player.class.getField(DATAS[i]).set(p, Player.class.getField(DATAS[i]).get(d));
			}
			out.writeInt(p != null ? 300 : 301);
		} else if (name.equals("UpdateUserInfo")) {
			Player p = byId(w, in.readInt());
			String password = in.readUTF(), email = in.readUTF(), nick = in.readUTF();
			byte[] avatar = in.readNBytes(in.readInt());
			Player owner = nickOwner(w.players, nick);
			int status = p == null ? 301 : owner != null && owner != p ? 304 : 300;
			if (status == 300) {
				p.user_password = password;
				p.user_email = email;
				p.user_nick = nick;
				if (avatar.length > 0) {
					p.avatar = avatar;
				}
			}
			out.writeInt(status);
		} else if (name.equals("Rankings_V2")) {
			// type 0: the ladder, the 10 players nearest the given power, best first; type 1 (by
			// power) and 2 (by honor): the best 50, sent best last as the client reverses them
			int userId = in.readInt(), type = in.readInt(), value = in.readInt();
			ArrayList<Player> list = new ArrayList<Player>(w.players);
			if (type == 0) {
				list.removeIf(p -> p.user_id == userId);
				list.sort((a, b) -> Math.abs(a.user_power - value) - Math.abs(b.user_power - value));
			}
			list = new ArrayList<Player>(list.subList(0, Math.min(list.size(), type == 0 ? 10 : 50)));
			list.sort((a, b) -> key(b, type) - key(a, type));
			if (type != 0) {
				java.util.Collections.reverse(list);
			}
			out.writeInt(800);
			out.writeInt(rank(w, type, value));
			out.writeInt(list.size());
			for (Player p : list) {
				p.user_global_rank = rank(w, type, key(p, type));
				StreamUtils.write(out, p, LADDER);
			}
		} else if (name.equals("Forces_V2")) {
			in.readInt(); // the asking player's force: all forces see the same map
			out.writeInt(500);
			out.writeInt(60);
			for (int t = 0; t < 60; t++) {
				float[] pw = w.power[t];
				// the leading force as TileForces.getMaxPowerId; its biggest giver shows on the tile
				int force = pw[0] >= pw[1] && pw[0] >= pw[2] ? 0 : pw[1] >= pw[2] ? 1 : 2;
				Player top = null;
				for (Player p : w.players) {
					float[] g = w.given.get(p.user_id);
					if (p.user_force == force && g != null && g[t] > 0 && (top == null || g[t] > w.given.get(top.user_id)[t])) {
						top = p;
					}
				}
				out.writeInt(force);
				out.writeInt(t);
				out.writeFloat(pw[0]);
				out.writeFloat(pw[1]);
				out.writeFloat(pw[2]);
				writeBytes(out, top != null ? top.avatar : new byte[0]);
				out.writeInt(top != null ? top.user_id : 0);
				out.writeUTF(top != null ? top.user_nick : "");
			}
		} else if (name.equals("ForcePowerUp")) {
			int userId = in.readInt(), tile = in.readInt(), force = in.readInt();
			float power = in.readFloat();
			boolean ok = tile >= 0 && tile < 60 && force >= 0 && force < 3;
			if (ok) {
				w.power[tile][force] += power;
				w.given.computeIfAbsent(userId, k -> new float[60])[tile] += power;
			}
			out.writeInt(ok ? 500 : 501);
		} else {
			return false;
		}
		return true;
	}

	static int key(Player p, int type) {
		return type == 2 ? p.user_honor : p.user_power;
	}

	/** 1 + the players above value; equal values share a rank */
	static int rank(World w, int type, int value) {
		int rank = 1;
		for (Player p : w.players) {
			if (key(p, type) > value) {
				rank++;
			}
		}
		return rank;
	}

	/** One CountryInfo in its wire layout: people0..2 (players per force), tile_sum0..2 (tiles led). */
	static void writeCountries(World w, DataOutputStream out) throws IOException {
		int[] people = new int[3], tiles = new int[3];
		for (Player p : w.players) {
			if (p.user_force >= 0 && p.user_force < 3) {
				people[p.user_force]++;
			}
		}
		for (float[] pw : w.power) {
			if (pw[0] + pw[1] + pw[2] > 0) {
				tiles[pw[0] >= pw[1] && pw[0] >= pw[2] ? 0 : pw[1] >= pw[2] ? 1 : 2]++;
			}
		}
		out.writeInt(1);
		for (int i = 0; i < 6; i++) {
			out.writeInt(i < 3 ? people[i] : tiles[i - 3]);
		}
	}

	/** The key=value lines of stubs/serverdata/keyvalues.txt (# comments and lines without '=' skipped). */
	static void writeValues(DataOutputStream out) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(DATA, "keyvalues.txt"));
		lines.removeIf(l -> l.startsWith("#") || l.indexOf('=') < 0);
		out.writeInt(lines.size());
		for (String l : lines) {
			out.writeUTF(l.substring(0, l.indexOf('=')));
			out.writeUTF(l.substring(l.indexOf('=') + 1));
		}
	}

	static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
		out.writeInt(b.length);
		out.write(b);
	}

	static Player find(World w, String account) {
		for (Player p : w.players) {
			if (p.user_account.equals(account)) {
				return p;
			}
		}
		return null;
	}

	static Player byId(World w, int id) {
		return id > 0 && id <= w.players.size() ? w.players.get(id - 1) : null;
	}

	static Player nickOwner(Iterable<Player> players, String nick) {
		for (Player p : players) {
			if (p.user_nick.equalsIgnoreCase(nick)) {
				return p;
			}
		}
		return null;
	}
}
