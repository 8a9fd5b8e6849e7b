import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder art and sounds under assets/ls/rpg/: every sprite the code loads
 * (sprite/NAME.bin + one PNG of solid blocks cut into modules), the loose fx PNGs, add/range.png
 * and sound/*.ogg. Run from the repository root: java tools/MakeSprites.java
 * <p>
 * Sprite file layout (big-endian, read by engine/animation/normal ActionGroup, Module, Frame,
 * Action): u8 imageCount, UTF image names; s16 moduleCount, modules (s8 0, s16 x y w h, u8 image);
 * s16 frameCount, frames (free-rotate sprites: 22-byte header; s16 entries, each s16 module + 26
 * bytes free-rotate or 5 bytes plain; s8 areas, each s16 type x y w h); s16 actionCount, actions
 * (UTF name, s16 n, n x (s16 frame, s16 ms)).
 * <p>
 * UI frames: fs(n) takes screen coordinates (800x480; the code draws and reforms them about the
 * screen centre); f(n) takes coordinates about the paint point. c(w,h,..) is a block centred on
 * the paint point. A frame that is drawn as a nine-patch has exactly one block.
 */
public class MakeSprites {
	static final String ROOT = "assets/ls/rpg/";
	// fills: light text is drawn on these
	static final int BG = 0x1c2733, PANEL = 0x2f4058, BOX = 0x243040, BTN = 0x3b6ea5, BTNP = 0x8a4b12, CELL = 0x455a64,
			TITLE = 0x1f5f8b, GREEN = 0x2e7d32, RED = 0xa83232, YEL = 0xc9a227, PURP = 0x6a1b9a, GREY = 0x555555,
			LOCK = 0x3a3a3a, DARK = 0x101418, CARD = 0xd8c8a0, ORANGE = 0xd2691e, CYAN = 0x00838f;
	static final int SOLID = 0, OUTLINE = 1, GLYPH = 2;

	static class Mod {
		int col, w, h, style, px, py;
		String label;
	}

	static class Fr {
		List<int[]> e = new ArrayList<>(); // module, x, y
		List<int[]> a = new ArrayList<>(); // x, y, w, h
		float scale = 1;
	}

	static class Sp {
		String name, img;
		boolean free;
		List<Mod> mods = new ArrayList<>();
		List<Fr> frs = new ArrayList<>();
		List<int[]> acts = new ArrayList<>();
		Fr cur;
		int ox, oy;

		Sp(String name, boolean free) {
			this.name = name;
			this.free = free;
			img = name.toLowerCase();
		}

		/** frame n, coordinates about the paint point */
		Sp f(int n) {
			while (frs.size() <= n)
				frs.add(new Fr());
			cur = frs.get(n);
			ox = oy = 0;
			return this;
		}

		/** frame n, screen coordinates */
		Sp fs(int n) {
			f(n);
			ox = -400;
			oy = -240;
			return this;
		}

		Sp frames(int n) {
			if (n > 0)
				f(n - 1);
			return this;
		}

		int mod(int col, int w, int h, int style, String label) {
			for (int i = 0; i < mods.size(); i++) {
				Mod m = mods.get(i);
				if (m.col == col && m.w == w && m.h == h && m.style == style && Objects.equals(m.label, label))
					return i;
			}
			Mod m = new Mod();
			m.col = col;
			m.w = w;
			m.h = h;
			m.style = style;
			m.label = label;
			mods.add(m);
			return mods.size() - 1;
		}

		Sp r(int x, int y, int w, int h, int col) {
			return blk(x, y, w, h, col, SOLID, null);
		}

		Sp blk(int x, int y, int w, int h, int col, int style, String label) {
			cur.e.add(new int[] { mod(col, w, h, style, label), x + ox, y + oy });
			return this;
		}

		/** a block centred on the paint point (or on (dx,dy) from it) */
		Sp c(int w, int h, int col) {
			return blk(-w / 2 - ox, -h / 2 - oy, w, h, col, SOLID, null);
		}

		Sp c(int w, int h, int col, String label) {
			return blk(-w / 2 - ox, -h / 2 - oy, w, h, col, SOLID, label);
		}

		Sp o(int w, int h, int col) {
			return blk(-w / 2 - ox, -h / 2 - oy, w, h, col, OUTLINE, null);
		}

		/** collision area */
		Sp a(int x, int y, int w, int h) {
			cur.a.add(new int[] { x + ox, y + oy, w, h });
			return this;
		}

		/** block and area on the same rectangle */
		Sp ra(int x, int y, int w, int h, int col) {
			return r(x, y, w, h, col).a(x, y, w, h);
		}

		/** cols x rows areas of w x h, stepping dx, dy */
		Sp grid(int x, int y, int cols, int rows, int w, int h, int dx, int dy) {
			for (int j = 0; j < rows; j++)
				for (int i = 0; i < cols; i++)
					a(x + i * dx, y + j * dy, w, h);
			return this;
		}

		/** pad the current frame's areas to n (tiny areas off the panels) */
		Sp pad(int n) {
			while (cur.a.size() < n)
				cur.a.add(new int[] { 0, 0, 1, 1 });
			return this;
		}

		Sp act(int... frames) {
			acts.add(frames);
			return this;
		}

		/** actions from..to-1, each showing frame k (or frame base + k - from) twice */
		Sp acts(int n, int base) {
			for (int k = acts.size(); k < n; k++)
				act(base + k, base + k);
			return this;
		}
	}

	static List<Sp> all = new ArrayList<>();

	static Sp sp(String name, boolean free) {
		Sp s = new Sp(name, free);
		all.add(s);
		return s;
	}

	static int hue(int i, int n, float s, float b) {
		return Color.HSBtoRGB(i / (float) n, s, b) & 0xffffff;
	}

	public static void main(String[] args) throws Exception {
		cjk = Font.createFont(Font.TRUETYPE_FONT, new File(ROOT + "font.ttf"));
		ui();
		battleUi();
		cards();
		game();
		new File(ROOT + "sprite").mkdirs();
		for (Sp s : all)
			write(s);
		images();
		sounds();
		System.out.println(all.size() + " sprites written");
	}

	// ---------------------------------------------------------------- cover and its dialogs
	static void ui() {
		// loading screen (LSDefenseGame.drawLoading): F2 back + C0 bar, C1 title, C2 tip; F0 bar
		// trough, F1 bar fill, F4 bar head, F5..7 difficulty / game-type badge
		sp("UI_Loading", true).fs(0).r(150, 400, 500, 24, DARK).fs(1).r(150, 400, 500, 24, GREEN).fs(2)
				.r(0, 0, 800, 480, BG).a(150, 400, 500, 24).ra(150, 150, 500, 70, PANEL).r(100, 290, 600, 90, BOX)
				.a(110, 300, 580, 70).f(3).f(4).c(10, 30, 0xe0e0a0).fs(5).r(380, 90, 40, 40, GREEN).fs(6)
				.r(380, 90, 40, 40, ORANGE).fs(7).r(380, 90, 40, 40, RED).fs(8).r(380, 90, 40, 40, CYAN);
		for (String n : new String[] { "UI_Cover", "UI_Cover_CN" })
			cover(n);
		Sp t = sp("UI_Titles", true);
		for (int i = 0; i < 4; i++)
			t.f(i).c(300, 60, hue(i, 4, .6f, .5f));
		Sp m = sp("UI_SelectMap", true);
		for (int i = 0; i < 30; i++)
			m.f(i).c(64, 64, i < 11 ? hue(i, 11, .5f, .5f) : hue(i - 11, 19, .7f, .6f));
		// server list (SelectServerDialog): F0 panel C0 title, C1..6 rows, C7 ok, C8 -, C9 close
		Sp s = sp("UI_SelectServer", true).fs(0).r(150, 30, 500, 420, PANEL).a(250, 40, 300, 40);
		// rows two a line, tall enough for the name (y + 25), "status:" (centre) and the status (centre + 25)
		for (int i = 0; i < 6; i++)
			s.a(165 + i % 2 * 245, 88 + i / 2 * 98, 225, 92);
		s.a(210, 400, 160, 40).a(0, 0, 1, 1).a(430, 400, 160, 40);
		s.f(1).c(120, 46, CELL).f(2).c(120, 46, TITLE).f(3).c(12, 12, YEL).f(4).c(6, 12, GREEN).f(5).c(6, 12, YEL)
				.f(6).c(6, 12, RED).f(7).c(160, 40, BTN).f(8).c(160, 40, RED, "X").f(9);
		for (int i = 0; i < 4; i++)
			s.f(10 + i).c(24, 24, hue(i, 4, .7f, .6f));
		ladder();
		// world war tiers (ProWorldWarDialog): F0 panel C0..3 tier rows, C4 back, C5 label, C6 ok
		Sp w = sp("UI_promoteWar", true).f(0).c(600, 400, PANEL).fs(0);
		for (int i = 0; i < 4; i++)
			w.a(130, 60 + i * 70, 540, 60);
		w.a(140, 380, 160, 44).a(400, 338, 200, 30).a(500, 380, 160, 44);
		w.f(1).c(540, 60, CELL).f(2).c(40, 40, YEL).f(3).c(40, 40, PURP).f(4).c(160, 44, BTN, "<").f(5).c(20, 20, GREEN)
				.f(6).c(160, 44, BTN);
		w.f(7).c(28, 28, 0x1f4f8f).f(8).c(28, 28, GREEN).f(9).c(28, 28, RED);
		// check-in (DailyRewardNotification): F0 panel C0 box, C1 -, C2 title, C3 get button;
		// F1 C0..13 day cells; F2 box (nine-patch), F3 button, F7 got mark, F8 today marker
		// (F1 draws C0..6 as cells: amount inside, day label C7..13 just below)
		Sp d = sp("UI_DailyReward", true).fs(0).r(100, 40, 600, 400, PANEL).a(120, 100, 560, 260).a(0, 0, 1, 1)
				.a(250, 50, 300, 40).a(320, 380, 160, 44).fs(1);
		for (int i = 0; i < 7; i++)
			d.ra(135 + i * 78, 150, 70, 90, CELL);
		d.grid(135, 250, 7, 1, 70, 30, 78, 0);
		d.f(2).c(60, 60, BOX).f(3).c(160, 44, BTN).f(4).f(5).f(6).f(7).c(16, 16, GREEN).f(8).c(70, 8, YEL);
		sp("UI_FetchingInfo", true).f(0).c(40, 40, CYAN).r(14, -4, 8, 8, 0xffffff);
		// message box (Dialog): F0 panel (nine-patch, corners 60/80), F1 button
		sp("UI_Dialog", true).f(0).c(240, 200, PANEL).f(1).c(140, 44, BTN);
		// tutorials (Tutorials): F0 box (nine-patch) whose areas are C0 skip, C5 ok, C1..4, C6 text
		// boxes; F1 pointer, F3 button, F4..10 marks
		Sp tt = sp("UI_TT", true).f(0).c(60, 60, BOX).fs(0).a(640, 60, 140, 40).a(200, 280, 400, 110)
				.a(200, 90, 400, 110).a(40, 200, 360, 110).a(200, 285, 400, 110).a(640, 110, 140, 40).a(200, 140, 400, 110);
		tt.f(1).c(24, 24, YEL).f(2).f(3).c(140, 40, BTN);
		for (int i = 4; i <= 10; i++)
			if (i != 4 && i != 7 && i != 9)
				tt.fs(i).r(40 + (i - 4) * 100, 440, 24, 24, YEL);
		// F4 (build) rings the tower bar, F7 (weapons) the drawer tab, F9 (mission) the "?" button
		tt.fs(4).blk(6, 402, 424, 72, YEL, OUTLINE, null).fs(7).blk(756, 401, 44, 78, YEL, OUTLINE, null).fs(9)
				.blk(6, 56, 52, 52, YEL, OUTLINE, null);
	}

	static void cover(String name) {
		Sp s = sp(name, true);
		// see LSDefenseCover's Javadoc for F0..F18 and F20
		s.fs(0).r(0, 0, 800, 480, BG).r(0, 0, 800, 50, 0x22303f);
		s.fs(1);
		for (int i = 0; i < 8; i++)
			s.a(i < 4 ? 220 : 420, 90 + (i % 4) * 60, 160, 44);
		s.a(40, 340, 160, 44).a(320, 340, 160, 44).a(600, 340, 160, 44);
		s.a(20, 6, 240, 38).a(280, 6, 240, 38).a(540, 6, 240, 38);
		s.a(600, 90, 160, 44).a(600, 150, 160, 44);
		s.f(2).c(160, 44, BTN).f(3).c(160, 44, BTNP);
		s.fs(4).grid(118, 70, 5, 3, 100, 56, 116, 70).a(40, 290, 160, 44).a(600, 290, 160, 44).a(40, 420, 160, 44);
		s.a(140, 350, 160, 44).a(320, 350, 160, 44).a(500, 350, 160, 44).a(600, 420, 160, 44).a(200, 14, 400, 40);
		s.f(5).c(100, 56, GREEN).f(6).c(100, 56, LOCK).f(7).c(12, 12, 0xffd700);
		s.fs(8).grid(20, 60, 4, 4, 150, 40, 170, 50).grid(20, 280, 3, 2, 150, 40, 170, 50).a(600, 280, 160, 44)
				.a(600, 340, 160, 44);
		s.fs(9).grid(20, 60, 4, 4, 150, 40, 170, 50).grid(20, 300, 4, 1, 160, 44, 180, 0).a(20, 370, 760, 80);
		s.fs(10).grid(20, 20, 4, 2, 150, 40, 170, 50).a(600, 410, 160, 44).grid(20, 130, 4, 5, 150, 40, 170, 50)
				.a(20, 410, 160, 44).a(200, 410, 160, 44);
		s.fs(11).grid(20, 20, 4, 6, 150, 40, 170, 50).a(600, 400, 160, 44);
		s.fs(12).grid(320, 60, 1, 6, 160, 44, 0, 56);
		s.fs(13).grid(220, 110, 2, 3, 160, 44, 200, 60).a(320, 320, 160, 44).a(200, 50, 400, 40);
		s.fs(14).grid(320, 100, 1, 4, 160, 44, 0, 60).a(320, 380, 160, 44);
		s.f(15).c(150, 40, CELL);
		s.fs(16).a(100, 60, 600, 60).a(320, 300, 160, 44).a(40, 420, 160, 44).a(100, 140, 600, 40).a(100, 200, 600, 40);
		s.fs(17).grid(23, 40, 10, 6, 70, 50, 76, 56).a(40, 420, 160, 44).a(240, 420, 520, 44);
		s.f(18).c(70, 50, 0x37474f);
		// F20 commander: C0..2 skills, C3 back, C4 stars left, C5 help
		s.fs(20).grid(320, 100, 1, 3, 160, 44, 0, 60).a(320, 380, 160, 44).a(200, 300, 400, 40).a(560, 380, 160, 44);
		// F21 rankings: C0 list, C1 power tab, C2 honor tab, C3 back, C4 my rank; F22..24 world-war
		// tile of force 0..2 (blue, green, red)
		s.fs(21).r(100, 60, 600, 330, BOX).a(100, 60, 600, 330).a(220, 410, 160, 44).a(420, 410, 160, 44)
				.a(40, 420, 160, 44).a(600, 410, 180, 44);
		s.f(22).c(70, 50, 0x1f4f8f).f(23).c(70, 50, GREEN).f(24).c(70, 50, RED);
		// notifications: F19 button, F40 row (nine-patch), F53/54 credit/crystal icons, F71 burst,
		// F72 gift panel (nine-patch, corners 60/80) + C0..13, F73 title bar, F74 module frame,
		// F76/77/78 tower/pack gift layouts, F79 pack card
		s.f(19).c(160, 40, BTN).f(40).c(60, 50, BOX).f(53).c(28, 28, GREEN).f(54).c(28, 28, PURP).f(71)
				.c(80, 80, 0x8d6e1f);
		s.f(72).c(640, 400, PANEL).fs(72).a(240, 78, 320, 36).a(200, 385, 180, 40).a(0, 0, 1, 1).a(120, 122, 560, 50)
				.a(120, 178, 270, 50).a(410, 178, 270, 50).grid(125, 240, 7, 1, 70, 110, 80, 0).a(420, 385, 180, 40);
		s.f(73).c(320, 40, TITLE).f(74).o(64, 64, YEL);
		for (int k = 76; k <= 77; k++) {
			s.fs(k).a(200, 50, 300, 40).a(200, 385, 180, 40).a(0, 0, 1, 1).a(120, 95, 560, 55);
			for (int i = 0; i < (k == 76 ? 3 : 4); i++)
				s.a(120, 155 + i * 54, 560, 50);
			s.pad(13).a(420, 385, 180, 40).a(520, 50, 180, 38);
		}
		s.fs(78).a(240, 50, 320, 40).a(0, 0, 1, 1).a(0, 0, 1, 1).a(120, 95, 560, 55)
				.grid(130, 160, 3, 2, 170, 90, 185, 105).pad(13).a(310, 385, 180, 40);
		s.f(79).c(170, 90, CELL);
	}

	static void ladder() {
		// UI_Ladder: F1/F2 boxes and F15 panel (nine-patch), F6 button, F10..12 force boxes,
		// F23 panel overlay, F24 title bar, F25 input field, F31 register, F32 country reward,
		// F37 login layouts
		Sp s = sp("UI_Ladder", true).f(1).c(60, 60, BOX).f(2).c(60, 60, CELL).f(6).c(140, 40, BTN);
		s.f(10).c(40, 40, 0x1f4f8f).f(11).c(40, 40, GREEN).f(12).c(40, 40, RED);
		s.f(15).c(240, 200, PANEL).f(23).f(24).c(300, 40, TITLE).f(25).c(240, 36, BOX).f(33).c(40, 40, YEL);
		s.fs(31).a(250, 125, 300, 40).a(150, 185, 120, 36).a(150, 230, 120, 36).a(400, 185, 240, 36)
				.a(400, 230, 240, 36).a(160, 300, 140, 40).a(330, 300, 140, 40).a(500, 300, 140, 40).a(560, 125, 80, 30);
		// F32: C1..3 force boxes head the bar pairs C6/7, C8/9, C10/11 (the box F2 at y 265..365); the
		// own force (at C4.x + 30, C1.y + 55) and rank sit left of the reward line (C4.x + 100), the
		// leading force's line starts at C4.y + 30
		s.fs(32).a(250, 65, 300, 40).a(215, 113, 40, 40).a(380, 113, 40, 40).a(545, 113, 40, 40).a(150, 160, 500, 30)
				.a(330, 380, 140, 40).a(167, 270, 64, 90).a(239, 270, 64, 90).a(332, 270, 64, 90)
				.a(404, 270, 64, 90).a(497, 270, 64, 90).a(569, 270, 64, 90).a(560, 60, 60, 40);
		s.fs(37).a(250, 125, 300, 40).a(200, 185, 120, 36).a(200, 230, 120, 36).a(350, 185, 240, 36)
				.a(350, 230, 240, 36).a(220, 300, 140, 40).a(440, 300, 140, 40).a(520, 125, 60, 30);
	}

	// ---------------------------------------------------------------- battle HUD and end screen
	static void battleUi() {
		Sp s = sp("UI_Control", true);
		// F0 C0 money, C1 lives, C2 info bar, C3 pause, C4 speed, C5 menu, C6 -, C7 credits, C8/9
		// weapons open/close, C10..12 weapon slots, C13 help, C14 weapon target, C15/16 hide/show
		// controls, C17 V3 panel, C18 weapon panel
		s.fs(0).ra(10, 6, 150, 34, BOX).ra(170, 6, 80, 34, BOX).a(300, 48, 200, 32).a(650, 6, 44, 44)
				.a(700, 6, 44, 44).a(750, 6, 44, 44).a(0, 0, 1, 1).ra(260, 6, 130, 34, BOX).a(760, 405, 40, 70)
				.a(485, 405, 40, 70).grid(598, 410, 3, 1, 60, 60, 65, 0).a(10, 60, 44, 44).a(200, 120, 400, 240)
				.a(430, 430, 40, 40).a(232, 430, 40, 40).a(725, 200, 70, 70).a(668, 358, 80, 28);
		// the weapon drawer (F10 at the screen centre + 275 while hidden: only its tab C8 shows; out:
		// C9 tab, F9 C0 dial, C1..3 = C10..12 slots, C18 crystal count) and the V3 button (F105, in
		// by 80: C17); hidden controls move down 90 (menu right 90, C15 left 198 = C16)
		s.f(1).c(44, 44, BTNP, ">").f(2).c(44, 44, BTN, "||").f(3).c(44, 44, BTN, ">>").f(4).c(44, 44, BTNP, ">>")
				.f(5).c(44, 44, BTN, "=").f(6).c(40, 32, BOX).f(7);
		s.fs(8).grid(10, 406, 6, 1, 64, 64, 70, 0);
		s.c(56, 56, DARK).fs(9).a(530, 410, 60, 60).grid(598, 410, 3, 1, 60, 60, 65, 0);
		s.fs(10).r(760, 405, 315, 70, PANEL).blk(760, 405, 40, 70, BTN, SOLID, "<").r(943, 358, 80, 28, BOX);
		s.fs(11).r(250, 90, 300, 300, PANEL).a(270, 100, 260, 40).grid(300, 150, 1, 4, 200, 44, 0, 56);
		s.f(12).c(200, 44, BTN).f(13).c(200, 44, BTNP);
		// tower details (slides in from the right by 250): C0 picture, C1..3 bars (label above), C4..7
		// aims, C8 attack mode (two lines), C9 -, C10 name
		s.fs(14).r(550, 60, 240, 340, PANEL).a(560, 70, 70, 70);
		for (int i = 0; i < 3; i++)
			s.ra(560, 165 + i * 35, 220, 10, DARK);
		s.grid(560, 255, 2, 2, 105, 28, 115, 34).a(560, 325, 220, 64).a(0, 0, 1, 1).a(640, 80, 140, 20);
		s.f(15).f(16).c(220, 10, GREEN).f(17).c(105, 28, BTNP).f(18).c(105, 28, CELL).f(19).c(220, 64, BTN).f(20)
				.c(220, 64, PURP);
		for (int i = 0; i < 16; i++)
			s.f(22 + i).c(60, 60, hue(i, 16, .65f, .5f));
		// upgrade menu round a tower: up, max, up (no money), sell, details
		s.f(38).c(44, 44, GREEN, "UP").f(39).c(44, 44, GREY, "MAX").f(40).c(44, 44, RED, "UP").f(41)
				.c(44, 44, ORANGE, "$").f(42).c(44, 44, TITLE, "i");
		for (int i = 0; i < 9; i++)
			s.f(44 + i).c(56, 56, hue(i / 3, 3, .6f, .4f + (i % 3) * .2f));
		for (int i = 0; i < 12; i++)
			s.f(53 + i).c(48, 48, hue(i, 12, .5f, .6f));
		// mission panel (below the wave bar): C0 title, C1 main mission, C3 its text, C2 extra missions,
		// C4 their texts (x - 30, y + 25 / + 75), C6/7 their marks
		s.fs(72).r(100, 90, 600, 310, PANEL).a(120, 96, 560, 36).a(120, 136, 560, 30).a(120, 210, 560, 30)
				.a(150, 170, 530, 30).a(150, 245, 200, 40).a(0, 0, 1, 1).a(670, 255, 20, 30).a(670, 305, 20, 30);
		s.f(73).c(44, 44, BTN, "?").f(74).c(64, 64, GREEN).f(75).c(64, 64, ORANGE).f(76).c(64, 64, CYAN)
				.f(77).c(20, 20, GREEN).f(78).c(20, 20, RED).f(79).c(40, 40, BTN, "v").f(80).c(40, 40, BTN, "^")
				.f(81).c(60, 60, PANEL);
		for (int i = 0; i < 10; i++)
			s.f(90 + i).c(24, 24, YEL, "" + i);
		s.fs(105).blk(805, 200, 70, 70, BTN, SOLID, "V3").fs(106).blk(805, 200, 70, 70, BTNP, SOLID, "V3").f(107)
				.c(44, 44, BTN, "?").f(108).c(60, 26, LOCK).f(109).c(160, 44, BTN).f(110).c(200, 200, PANEL);
		s.fs(111).grid(130, 130, 3, 2, 170, 70, 190, 90).a(320, 330, 160, 44).a(250, 60, 300, 40);
		s.f(112).c(170, 70, CELL).a(-80, -30, 40, 20).a(10, 10, 60, 16);
		// F113: the medal / module shown after a battle (MedalOnShow, ModuleOnShow: A0)
		s.f(113).c(320, 64, PANEL).a(-150, -27, 54, 54).a(-90, -15, 230, 30);
		s.act(113, 113).act(0);
		int[] icons = new int[16];
		for (int i = 0; i < 16; i++)
			icons[i] = 22 + i;
		s.act(icons);
		// UI_Setting (drawSettings): F0 C0 title, C1 tile switch, C2..4 labels, C5/6 sound and
		// music sliders, C7 -, C8 back; F1/2 switch on/off, F3 slider fill, F4 knob, F6 button
		// (below the ad banner, 480 x 75 at the top centre, that shows while it is open)
		sp("UI_Setting", true).fs(0).r(200, 80, 400, 370, PANEL).a(250, 90, 300, 40).a(460, 150, 80, 36)
				.a(230, 150, 200, 36).a(230, 210, 200, 36).a(230, 270, 200, 36).ra(300, 250, 240, 16, DARK)
				.ra(300, 310, 240, 16, DARK).a(0, 0, 1, 1).a(320, 385, 160, 44).f(1).c(80, 36, GREEN, "ON").f(2)
				.c(80, 36, GREY, "OFF").f(3).c(240, 16, GREEN).f(4).c(14, 26, 0xdddddd).f(5).f(6).c(160, 44, BTN, "OK");
		Sp ic = sp("UI_Icon", false).f(0).c(40, 40, hue(0, 14, .6f, .6f)).a(-20, -20, 40, 40);
		for (int i = 1; i < 14; i++)
			ic.f(i).c(40, 40, hue(i, 14, .6f, .6f));
		Sp st = sp("UI_SelectTower", true);
		for (int i = 0; i < 32; i++)
			st.f(i).c(48, 48, i < 16 ? GREY : hue(i - 16, 16, .65f, .7f));
		for (int i = 0; i < 24; i++)
			st.act(i < 8 ? i : i + 8);
		Sp mo = sp("UI_Module", true);
		for (int i = 0; i <= 140; i++)
			mo.f(i).c(64, 64, i == 140 ? PURP : hue(i / 20, 7, .6f, .45f + (i % 20) * .025f));
		for (String n : new String[] { "UI_Finish", "UI_Finish_CN" })
			finish(n);
	}

	static void finish(String name) {
		// win/lose screens (LSDefenseMapManager.drawFinishGameHUD); F0/1, 34/35, 39/40 win/lose
		// layouts, below the desktop ad banner (480 x 75, top centre): C0..2 stars, C3 score row
		// (name; value at C4.x + 50), C5 rank text, C6 rank badge (difficulty F5..7 above it), C7..9
		// buttons, C10 score bar, C11 exp bar, C12/13 tower icons (lose: F51 between) or force icon,
		// C13..16 reward texts, C16 tip
		Sp s = sp(name, true);
		boolean cn = name.endsWith("_CN");
		for (int k : new int[] { 0, 1, 34, 35, 39, 40 }) {
			s.fs(k).r(110, 78, 580, 396, PANEL).grid(290, 86, 3, 1, 60, 50, 80, 0).a(140, 146, 200, 30).a(300, 146, 200, 30);
			s.a(140, 196, 330, 26).a(530, 150, 130, 110).a(140, 416, 160, 44).a(320, 416, 160, 44).a(500, 416, 160, 44)
					.ra(140, 180, 330, 8, DARK).ra(140, 226, 330, 8, DARK).a(150, 260, 60, 60).a(290, 260, 60, 60)
					.a(420, 260, 160, 30).a(240, 310, 160, 30).a(140, 360, 520, 30);
			// lose layouts: a word where the win layouts show the stars
			if (k == 1 || k == 35 || k == 40)
				s.blk(300, 88, 200, 44, RED, SOLID, cn ? "\u5931\u8d25" : "Defeat");
		}
		s.f(2).c(48, 48, 0xffd700).f(3).c(330, 8, GREEN).f(4).c(330, 8, YEL);
		s.f(5).r(-30, -82, 60, 24, GREEN).f(6).r(-30, -82, 60, 24, ORANGE).f(7).r(-30, -82, 60, 24, RED).f(8)
				.o(120, 100, YEL);
		// F9 back, F10 play on (endless), F11 play the level again (win and lose)
		s.f(9).c(160, 44, BTN, cn ? "\u8fd4\u56de" : "Back").f(10).c(160, 44, BTN, cn ? "\u65e0\u5c3d" : "Endless").f(11)
				.c(160, 44, BTN, cn ? "\u91cd\u73a9" : "Replay").f(12);
		s.f(13).a(-40, 40, 10, 10).a(-20, 40, 10, 10).a(0, 40, 10, 10).a(20, 40, 10, 10).a(40, 40, 10, 10).f(14)
				.c(8, 8, YEL);
		for (int i = 15; i <= 33; i++)
			s.f(i).c(80, 80, hue(i - 15, 19, .7f, .6f));
		for (int i = 0; i < 3; i++)
			s.f(36 + i).c(50, 50, hue(i, 3, .7f, .6f));
		s.f(41).c(84, 84, 0x8d6e1f);
		s.f(42).c(640, 400, PANEL).fs(42).a(240, 78, 320, 36).a(200, 385, 180, 40).a(0, 0, 1, 1).a(120, 122, 560, 50)
				.a(120, 178, 270, 50).a(410, 178, 270, 50).grid(125, 240, 7, 1, 70, 110, 80, 0).a(420, 385, 180, 40);
		s.f(43).c(320, 40, TITLE).f(44).o(64, 64, YEL).f(45).f(46).c(60, 60, RED).f(47).c(28, 28, GREEN).f(48)
				.c(28, 28, PURP).f(49).c(160, 40, BTN).f(50).c(60, 50, BOX).fs(51).blk(220, 278, 60, 24, RED, SOLID, ">");
	}

	// ---------------------------------------------------------------- info cards (dark text: light card)
	static void cards() {
		for (String l : new String[] { "", "_CN" }) {
			// C0 title, C1 picture, C2 stats, C3 text, C4 close
			Sp d = card(sp("UI_InfoCard_Destroy" + l, true).fs(0)).f(1).c(44, 44, RED, "X");
			for (int i = 0; i < 7; i++)
				d.fs(i + 2).r(160, 100, 160, 120, hue(i, 7, .6f, .5f));
			Sp k = card(card(sp("UI_InfoCard_Knowledge" + l, true).fs(0)).fs(1)).f(2).c(44, 44, RED, "X");
			for (int i = 0; i < 8; i++)
				k.f(i + 3).c(160, 120, hue(i, 8, .6f, .5f));
			sp("UI_InfoCard_Text" + l, true).fs(0).r(120, 78, 560, 392, CARD).a(240, 88, 320, 36).a(150, 138, 500, 260)
					.a(610, 88, 44, 44).f(1).c(44, 44, RED, "X");
			Sp t = card(sp("UI_InfoCard_Tower" + l, true).fs(0)).f(1).c(44, 44, RED, "X");
			for (int i = 0; i < 16; i++)
				t.f(i + 2).c(120, 120, hue(i, 16, .65f, .7f));
		}
		for (int i = 0; i < 24; i++)
			sp("Medal_" + i, true).f(0).c(80, 80, hue(i, 24, .6f, .7f));
	}

	static Sp card(Sp s) {
		// below the desktop ad banner (480 x 75, top centre) that shows over the end of a battle
		return s.r(120, 78, 560, 392, CARD).a(240, 88, 320, 36).a(150, 134, 160, 120).a(340, 134, 300, 120)
				.a(150, 270, 500, 180).a(610, 88, 44, 44);
	}

	// ---------------------------------------------------------------- battle sprites
	static void game() {
		// towers: 37 actions (angle / 10, 0..36), each one frame of a base with its muzzle C0
		// (C1 beside it; F3 also C2, C3) turned that way; the level only changes the size
		for (int t = 0; t < 16; t++)
			for (int lv = 0; lv < 3; lv++) {
				Sp s = sp(String.format("T%02d_%d", t, lv), true);
				s.img = String.format("t%02d", t);
				for (int k = 0; k < 37; k++) {
					double r = Math.toRadians(k * 10);
					int mx = (int) Math.round(Math.cos(r) * 16), my = (int) Math.round(Math.sin(r) * 16);
					s.f(k).c(28, 28, hue(t, 16, .65f, .7f)).r(mx - 5, my - 5, 10, 10, 0xeeeeee).a(mx - 3, my - 3, 6, 6)
							.a(mx / 2 - 3, my / 2 - 3, 6, 6);
					if (k == 3)
						s.a(-14, -14, 6, 6).a(8, 8, 6, 6);
					s.cur.scale = .8f + lv * .1f;
					s.act(k);
				}
			}
		// enemies (plain): actions 0..23 directions (angle / (360 / n)), 24..47 deaths
		int[] dirs = { 4, 4, 4, 24, 24, 24, 4, 24, 24, 4, 4, 4, 4, 4 };
		for (int e = 0; e < 14; e++) {
			Sp s = sp(String.format("E%02d", e), false);
			int col = hue(e, 14, .7f, .8f), sz = e >= 9 && e <= 12 ? 26 : 18;
			for (int k = 0; k < 48; k++) {
				int n = dirs[e];
				double r = Math.toRadians((k % 24) % n * 360.0 / n);
				int mx = (int) Math.round(Math.cos(r) * sz / 2), my = (int) Math.round(Math.sin(r) * sz / 2);
				s.f(k).c(sz, sz, k < 24 ? col : GREY).r(mx - 3, my - 3, 6, 6, 0xffffff).act(k);
			}
		}
		Sp sh = sp("E_Shadow", true);
		for (int i = 0; i < 29; i++)
			sh.f(i).c(i < 13 ? 22 : 30, i < 13 ? 10 : 14, 0x202020);
		sh.act(0);
		sp("HP", false).f(0).o(27, 6, 0x000000).f(1).c(25, 4, 0x30d030);
		Sp mr = sp("MRank", true);
		for (int i = 0; i < 3; i++)
			mr.f(i).c(10, 10, hue(i, 3, .8f, .9f));
		Sp ar = sp("Arrow", true);
		for (int i = 0; i < 8; i++)
			ar.f(i).c(20, 20, hue(i % 4, 4, .8f, .9f)).act(i);
		sp("Aim", false).f(0).o(40, 40, RED).act(0);
		anim("Smoke", false, 0x777777, 1, 4);
		anim("Flame", false, ORANGE, 1, 4);
		for (String n : new String[] { "Explo_vehicle", "Explo_cannon", "Explo_cannon1", "Explo_blood", "Explo_emp" })
			anim(n, false, n.endsWith("blood") ? RED : n.endsWith("emp") ? CYAN : ORANGE, 1, 4);
		anim("Explo_bullet", false, YEL, 4, 3);
		anim("Explo_v3", true, 0xff7043, 2, 4);
		anim("Explo_Ion", true, 0x4fc3f7, 1, 4);
		anim("Explo_building", true, 0x8d6e63, 1, 4);
		// Effects: actions 0..20 of 3 frames (19: 9); SpecialWeapon: actions 0..11 of 2 frames
		Sp ef = sp("Effects", true);
		int fr = 0;
		for (int a = 0; a <= 20; a++) {
			int n = a == 19 ? 9 : 3;
			int[] fs = new int[n];
			for (int i = 0; i < n; i++, fr++) {
				fs[i] = fr;
				ef.f(fr).c(10 + i * 4, 10 + i * 4, hue(a, 21, .6f, .9f)).a(-5, -5, 10, 10).a(-2, -10, 4, 4);
			}
			ef.act(fs);
		}
		Sp sw = sp("SpecialWeapon", true);
		for (int a = 0; a < 12; a++) {
			sw.f(2 * a).c(24, 24, hue(a, 12, .7f, .8f)).a(-12, -12, 24, 24).f(2 * a + 1).c(30, 30, hue(a, 12, .7f, .6f))
					.a(-15, -15, 30, 30);
			sw.act(2 * a, 2 * a + 1);
		}
		// Bullet00: actions 0..133 one small block each (C0, C1), 134 the digits font x0123456789
		Sp b = sp("Bullet00", true);
		for (int a = 0; a < 134; a++)
			b.f(a).c(a == 6 ? 4 : 8, a == 6 ? 16 : 8, hue(a % 24, 24, .8f, .95f)).a(-4, -4, 8, 8).a(-2, -2, 4, 4).act(a, a);
		int[] glyphs = new int[11];
		String chars = "x0123456789";
		for (int i = 0; i < 11; i++) {
			glyphs[i] = 134 + i;
			b.f(134 + i).blk(-9, -12, 18, 24, 0xffe040, GLYPH, chars.substring(i, i + 1));
		}
		b.act(glyphs);
	}

	static void anim(String name, boolean free, int col, int actions, int frames) {
		Sp s = sp(name, free);
		for (int a = 0; a < actions; a++) {
			int[] fs = new int[frames];
			for (int i = 0; i < frames; i++) {
				fs[i] = a * frames + i;
				s.f(fs[i]).c(12 + i * 8 + a * 4, 12 + i * 8 + a * 4, col);
			}
			s.act(fs);
		}
	}

	// ---------------------------------------------------------------- writers
	static void write(Sp s) throws IOException {
		pack(s);
		BufferedImage img = image(s);
		// the three levels of a tower share one image (same blocks)
		if (shared.add(s.img))
			ImageIO.write(img, "png", new File(ROOT + "sprite/" + s.img + ".png"));
		try (DataOutputStream d = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(ROOT + "sprite/" + s.name + ".bin")))) {
			d.writeByte(1);
			d.writeUTF(s.img);
			d.writeShort(s.mods.size());
			for (Mod m : s.mods) {
				d.writeByte(0);
				d.writeShort(m.px);
				d.writeShort(m.py);
				d.writeShort(m.w);
				d.writeShort(m.h);
				d.writeByte(0);
			}
			d.writeShort(s.frs.size());
			for (Fr f : s.frs) {
				if (s.free) {
					d.writeShort(0);
					d.writeShort(0);
					d.writeShort(0);
					d.writeFloat(1);
					d.writeFloat(f.scale);
					d.writeFloat(f.scale);
					d.writeShort(0);
					d.writeShort(0);
				}
				d.writeShort(f.e.size());
				for (int[] e : f.e) {
					d.writeShort(e[0]);
					d.writeShort(e[1]);
					d.writeShort(e[2]);
					if (s.free) {
						d.writeShort(0);
						d.writeShort(0);
						d.writeShort(0);
						d.writeFloat(1);
						d.writeFloat(1);
						d.writeFloat(1);
						d.writeShort(0);
						d.writeShort(0);
					} else {
						d.writeByte(0);
					}
				}
				d.writeByte(f.a.size());
				for (int[] a : f.a) {
					d.writeShort(0);
					for (int v : a)
						d.writeShort(v);
				}
			}
			d.writeShort(s.acts.size());
			for (int[] a : s.acts) {
				d.writeUTF("");
				d.writeShort(a.length);
				for (int f : a) {
					d.writeShort(f);
					d.writeShort(100);
				}
			}
		}
	}

	static Set<String> shared = new HashSet<>();

	/** shelf packing, 2px apart */
	static void pack(Sp s) {
		int x = 0, y = 0, rowH = 0;
		List<Mod> sorted = new ArrayList<>(s.mods);
		sorted.sort((p, q) -> q.h - p.h);
		for (Mod m : sorted) {
			if (x + m.w > 1024) {
				x = 0;
				y += rowH + 2;
				rowH = 0;
			}
			m.px = x;
			m.py = y;
			x += m.w + 2;
			rowH = Math.max(rowH, m.h);
		}
	}

	static BufferedImage image(Sp s) {
		List<Mod> ms = s.mods;
		int w = 1, h = 1;
		for (Mod m : ms) {
			w = Math.max(w, m.px + m.w);
			h = Math.max(h, m.py + m.h);
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setBackground(new Color(0, 0, 0, 0));
		for (Mod m : ms) {
			Color c = new Color(m.col), edge = m.w >= 10 && m.h >= 10 ? c.brighter() : c;
			if (m.style != GLYPH) {
				g.setColor(edge);
				g.fillRect(m.px, m.py, m.w, m.h);
				int b = m.style == OUTLINE ? 2 : m.w >= 10 && m.h >= 10 ? 2 : 0;
				if (m.style == OUTLINE)
					g.clearRect(m.px + b, m.py + b, m.w - 2 * b, m.h - 2 * b);
				else {
					g.setColor(c);
					g.fillRect(m.px + b, m.py + b, m.w - 2 * b, m.h - 2 * b);
				}
			}
			if (m.label != null) {
				g.setColor(m.style == GLYPH ? c : Color.WHITE);
				int size = Math.min(m.h - 4, 20);
				g.setFont(font(m.label, size));
				while (m.style != GLYPH && size > 8 && g.getFontMetrics().stringWidth(m.label) > m.w - 6)
					g.setFont(font(m.label, --size));
				FontMetrics fm = g.getFontMetrics();
				g.drawString(m.label, m.px + (m.w - fm.stringWidth(m.label)) / 2, m.py + (m.h + fm.getAscent()) / 2 - 2);
			}
		}
		g.dispose();
		return img;
	}

	static Font cjk;

	/** SansSerif; labels beyond ASCII in the game's font.ttf (WenQuanYi: CJK) */
	static Font font(String label, int size) {
		if (label.chars().allMatch(c -> c < 128))
			return new Font(Font.SANS_SERIF, Font.BOLD, size);
		return cjk.deriveFont(Font.BOLD, (float) size);
	}

	/** add/range.png and the loose effect images (solid blocks) */
	static void images() throws IOException {
		new File(ROOT + "add").mkdirs();
		blob(ROOT + "add/range.png", 64, 0x4000ff00, 0xa000ff00);
		String[] fx = { "fx_flame1", "flame", "smoke", "smoke1", "poison", "oil0", "s2", "s3", "cloud1" };
		int[] col = { 0xff6a00, 0xff8c00, 0x808080, 0xa0a0a0, 0x7cb342, 0x4e342e, 0xffffff, 0xfff59d, 0xe0e0e0 };
		for (int i = 0; i < fx.length; i++)
			blob(ROOT + "sprite/" + fx[i] + ".png", 32, 0xc0000000 | col[i], 0xff000000 | col[i]);
	}

	static void blob(String path, int size, int fill, int rim) throws IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(fill, true));
		g.fillOval(0, 0, size - 1, size - 1);
		g.setColor(new Color(rim, true));
		g.drawOval(0, 0, size - 1, size - 1);
		g.dispose();
		ImageIO.write(img, "png", new File(path));
	}

	/** the 9 music and 68 effect names of LSDefenseMain.initSound, each a copy of one short beep */
	static void sounds() throws IOException {
		String names = "force0 force1 force2 fire sw_nuclear ui_win ui_lost theme_danger theme0 " + SOUNDS;
		new File(ROOT + "sound").mkdirs();
		byte[] ogg = Base64.getMimeDecoder().decode(BEEP);
		for (String n : names.trim().split("\\s+"))
			try (FileOutputStream o = new FileOutputStream(ROOT + "sound/" + n + ".ogg")) {
				o.write(ogg);
			}
	}

	static final String SOUNDS = "die_fly die_heli die_plane die_soldier0 die_soldier1 die_soldier2 die_soldier3 enter_fly enter_heli " + 
			"enter_kirlo enter_plane enter_robo enter_soldier enter_tank0 enter_tank2 enter_truck " + 
			"explo_building0 explo_building1 explo_building2 explo_cannon0 explo_cannon1 explo_common levelup " + 
			"place_tower0 place_tower1 sw_bio_explo sw_electric_fire sw_emp sw_fire_bomb sw_fire_bomber " + 
			"sw_laser0 sw_laser1 sw_nuclear_explo t00_gatling0 t02_missile t04_radar t05_antiair t06_cannon " + 
			"t07_prism0 t07_prism1 t08_mgun0 t08_mgun4 t09_oil t10_mine t11_poison0 t11_poison1 t12_energy " + 
			"t13_laser0 t13_laser1 t14_cannon t15_v3 tower_place0 tower_place1 tower_upgrade ui_achievement " + 
			"ui_btn ui_error ui_get_credits ui_get_module ui_pass ui_select ui_start ui_unselect ui_select_tower " + 
			"ui_deselect_tower ui_sell_tower ui_press ui_switch ";
	/** 0.08 s, 880 Hz (sox -n -r 8000 -c 1 beep.ogg synth 0.08 sine 880 vol 0.3 fade 0 0.08 0.02) */
	static final String BEEP = "T2dnUwACAAAAAAAAAAA1ID5+AAAAAPhtN6ABHgF2b3JiaXMAAAAAAUAfAAAAAAAAgFcAAAAAAACZAU9nZ1MAAAAAAAAAAAAANSA+" + 
			"fgEAAAC4CmeoC2D///////////+1A3ZvcmJpczQAAABYaXBoLk9yZyBsaWJWb3JiaXMgSSAyMDIwMDcwNCAoUmVkdWNpbmcgRW52" + 
			"aXJvbm1lbnQpAQAAABgAAABDb21tZW50PVByb2Nlc3NlZCBieSBTb1gBBXZvcmJpcxJCQ1YBAAABAAxSFCElGVNKYwiVUlIpBR1j" + 
			"UFtHHWPUOUYhZBBTiEkZpXtPKpVYSsgRUlgpRR1TTFNJlVKWKUUdYxRTSCFT1jFloXMUS4ZJCSVsTa50FkvomWOWMUYdY85aSp1j" + 
			"1jFFHWNSUkmhcxg6ZiVkFDpGxehifDA6laJCKL7H3lLpLYWKW4q91xpT6y2EGEtpwQhhc+211dxKasUYY4wxxsXiUyiC0JBVAAAB" + 
			"AABABAFCQ1YBAAoAAMJQDEVRgNCQVQBABgCAABRFcRTHcRxHkiTLAkJDVgEAQAAAAgAAKI7hKJIjSZJkWZZlWZameZaouaov+64u" + 
			"667t6roOhIasBADIAAAYhiGH3knMkFOQSSYpVcw5CKH1DjnlFGTSUsaYYoxRzpBTDDEFMYbQKYUQ1E45pQwiCENInWTOIEs96OBi" + 
			"5zgQGrIiAIgCAACMQYwhxpBzDEoGIXKOScggRM45KZ2UTEoorbSWSQktldYi55yUTkompbQWUsuklNZCKwUAAAQ4AAAEWAiFhqwI" + 
			"AKIAABCDkFJIKcSUYk4xh5RSjinHkFLMOcWYcowx6CBUzDHIHIRIKcUYc0455iBkDCrmHIQMMgEAAAEOAAABFkKhISsCgDgBAIMk" + 
			"aZqlaaJoaZooeqaoqqIoqqrleabpmaaqeqKpqqaquq6pqq5seZ5peqaoqp4pqqqpqq5rqqrriqpqy6ar2rbpqrbsyrJuu7Ks256q" + 
			"yrapurJuqq5tu7Js664s27rkearqmabreqbpuqrr2rLqurLtmabriqor26bryrLryratyrKua6bpuqKr2q6purLtyq5tu7Ks+6br" + 
			"6rbqyrquyrLu27au+7KtC7vourauyq6uq7Ks67It67Zs20LJ81TVM03X9UzTdVXXtW3VdW1bM03XNV1XlkXVdWXVlXVddWVb90zT" + 
			"dU1XlWXTVWVZlWXddmVXl0XXtW1Vln1ddWVfl23d92VZ133TdXVblWXbV2VZ92Vd94VZt33dU1VbN11X103X1X1b131htm3fF11X" + 
			"11XZ1oVVlnXf1n1lmHWdMLqurqu27OuqLOu+ruvGMOu6MKy6bfyurQvDq+vGseu+rty+j2rbvvDqtjG8um4cu7Abv+37xrGpqm2b" + 
			"rqvrpivrumzrvm/runGMrqvrqiz7uurKvm/ruvDrvi8Mo+vquirLurDasq/Lui4Mu64bw2rbwu7aunDMsi4Mt+8rx68LQ9W2heHV" + 
			"daOr28ZvC8PSN3a+AACAAQcAgAATykChISsCgDgBAAYhCBVjECrGIIQQUgohpFQxBiFjDkrGHJQQSkkhlNIqxiBkjknIHJMQSmip" + 
			"lNBKKKWlUEpLoZTWUmotptRaDKG0FEpprZTSWmopttRSbBVjEDLnpGSOSSiltFZKaSlzTErGoKQOQiqlpNJKSa1lzknJoKPSOUip" + 
			"pNJSSam1UEproZTWSkqxpdJKba3FGkppLaTSWkmptdRSba21WiPGIGSMQcmck1JKSamU0lrmnJQOOiqZg5JKKamVklKsmJPSQSgl" + 
			"g4xKSaW1kkoroZTWSkqxhVJaa63VmFJLNZSSWkmpxVBKa621GlMrNYVQUgultBZKaa21VmtqLbZQQmuhpBZLKjG1FmNtrcUYSmmt" + 
			"pBJbKanFFluNrbVYU0s1lpJibK3V2EotOdZaa0ot1tJSjK21mFtMucVYaw0ltBZKaa2U0lpKrcXWWq2hlNZKKrGVklpsrdXYWow1" + 
			"lNJiKSm1kEpsrbVYW2w1ppZibLHVWFKLMcZYc0u11ZRai621WEsrNcYYa2415VIAAMCAAwBAgAlloNCQlQBAFAAAYAxjjEFoFHLM" + 
			"OSmNUs45JyVzDkIIKWXOQQghpc45CKW01DkHoZSUQikppRRbKCWl1losAACgwAEAIMAGTYnFAQoNWQkARAEAIMYoxRiExiClGIPQ" + 
			"GKMUYxAqpRhzDkKlFGPOQcgYc85BKRljzkEnJYQQQimlhBBCKKWUAgAAChwAAAJs0JRYHKDQkBUBQBQAAGAMYgwxhiB0UjopEYRM" + 
			"SielkRJaCylllkqKJcbMWomtxNhICa2F1jJrJcbSYkatxFhiKgAA7MABAOzAQig0ZCUAkAcAQBijFGPOOWcQYsw5CCE0CDHmHIQQ" + 
			"Ksaccw5CCBVjzjkHIYTOOecghBBC55xzEEIIoYMQQgillNJBCCGEUkrpIIQQQimldBBCCKGUUgoAACpwAAAIsFFkc4KRoEJDVgIA" + 
			"eQAAgDFKOSclpUYpxiCkFFujFGMQUmqtYgxCSq3FWDEGIaXWYuwgpNRajLV2EFJqLcZaQ0qtxVhrziGl1mKsNdfUWoy15tx7ai3G" + 
			"WnPOuQAA3AUHALADG0U2JxgJKjRkJQCQBwBAIKQUY4w5h5RijDHnnENKMcaYc84pxhhzzjnnFGOMOeecc4wx55xzzjnGmHPOOeec" + 
			"c84556CDkDnnnHPQQeicc845CCF0zjnnHIQQCgAAKnAAAAiwUWRzgpGgQkNWAgDhAACAMZRSSimllFJKqKOUUkoppZRSAiGllFJK" + 
			"KaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJKKaWUUkoppZRSSimllFJK" + 
			"KaWUUkoppZRSSimllFJKKaWUUkoppZRSSimVUkoppZRSSimllFJKKaUAIN8KBwD/BxtnWEk6KxwNLjRkJQAQDgAAGMMYhIw5JyWl" + 
			"hjEIpXROSkklNYxBKKVzElJKKYPQWmqlpNJSShmElGILIZWUWgqltFZrKam1lFIoKcUaS0qppdYy5ySkklpLrbaYOQelpNZaaq3F" + 
			"EEJKsbXWUmuxdVJSSa211lptLaSUWmstxtZibCWlllprqcXWWkyptRZbSy3G1mJLrcXYYosxxhoLAOBucACASLBxhpWks8LR4EJD" + 
			"VgIAIQEABDJKOeecgxBCCCFSijHnoIMQQgghREox5pyDEEIIIYSMMecghBBCCKGUkDHmHIQQQgghhFI65yCEUEoJpZRSSucchBBC" + 
			"CKWUUkoJIYQQQiillFJKKSGEEEoppZRSSiklhBBCKKWUUkoppYQQQiillFJKKaWUEEIopZRSSimllBJCCKGUUkoppZRSQgillFJK" + 
			"KaWUUkooIYRSSimllFJKCSWUUkoppZRSSikhlFJKKaWUUkoppQAAgAMHAIAAI+gko8oibDThwgMQAAAAAgACTACBAYKCUQgChBEI" + 
			"AAAAAAAIAPgAAEgKgIiIaOYMDhASFBYYGhweICIkAAAAAAAAAAAAAAAABE9nZ1MABIACAAAAAAAANSA+fgIAAADAPul3BCgRJR+a" + 
			"3s4LvAMA+woABOSYkxszr83eNntL2j5p+1gtpmGKStfYUAMwLSwEot8TS3ORBIAKAAAAALBiFQCS3HL52gmMhwIAB0siuTasjOln" + 
			"333KNglArobo6Pvf8sX35ygIekfSW6MAYDQGQInzm81+Xz6mmCsbANgJO2HCNQPfGg==";
}
