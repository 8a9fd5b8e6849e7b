/*
 * Builds and runs the enemy waves of one defense level: each wave's groups come from static
 * tables, are flattened into per-unit spawn ticks, spawned tick by tick and tracked until killed
 * or escaped. firstRequest loads paths and calls getSum then request; afterwards logic() runs each
 * tick, doing spawning, wave advance and the dead/escaped sweep in that order. getEnemyId_Entrance
 * must run before getEnemyHP_Sum, which reads the e_entrance and e_pathSum fields it sets. getSum
 * and request both run that pair, overwriting the shared e_* arrays. Finishing a level writes
 * unlock and star progress into the user data and ends the game through the map manager.
 */
package com.brivavan.littlecommander2;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.littlecommander2.bullet.Explo;
import com.brivavan.littlecommander2.bullet.PerfectRound;
import com.brivavan.littlecommander2.def.Enemys;
import com.brivavan.littlecommander2.def.Level;
import com.brivavan.littlecommander2.def.LevelData;
import com.brivavan.littlecommander2.def.LevelWaveBean;
import com.brivavan.littlecommander2.def.Paths;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.E13_Santa;
import com.brivavan.littlecommander2.enemy.TestPathEnemy;
import com.brivavan.littlecommander2.lan.Lan;
import com.brivavan.littlecommander2.notify.Dialog;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class EnemyHandler {
	/**
	 * When set, spawns call initHp(1.0f) instead of the scaled HP; the E13_Santa override in
	 * logicThisWave still applies afterwards.
	 */
	public static boolean TEST_NO_HP = false;

	/**
	 * Zero-based wave index; Level.datas[level].waves - 1 is the last wave in mission type 0.
	 */
	public int wave;

	public LSDefenseMapManager mm;

	/**
	 * Ticks spent in doContinue's pause; reset to 0 when the next wave is requested, bounded by
	 * counterLimit.
	 */
	private int counter;

	/**
	 * Units still in play: request adds the wave's total, each kill or escape in logicCheckDead
	 * subtracts one, and mission type 0 moves on when it reaches 0.
	 */
	public int alive;

	/**
	 * Per-unit arrays built by request, parallel by index; delays holds the freshStep tick at
	 * which the unit spawns and becomes -1 once it has.
	 */
	public int[] ids;
	public int[] delays;
	public int[] entrance;
	public int[] planeOffset;
	public float[] hp;

	/**
	 * Per-group arrays, a group being one enemy type entering by one path: e_sums is its unit
	 * count, e_hp its per-unit HP, e_delays its extra spawn delay.
	 */
	public int[] e_ids;
	public int[] e_sums;
	public int[] e_delays;
	public int[] e_entrance;
	public int[] e_hp;

	// per path: the wave divisors at which each enemy order spawns
	public static int[][] waveDefine = { { 1, 3, 8, 9, 10, 20 }, { 2, 6, 12, 14, 15, 30 }, { 3, 7, 13, 16, 25, 35 },
			{ 2, 8, 14, 20, 10, 20 } };
	/**
	 * Rows indexed by enemy id; the column is (wave / 5) modulo the row length, so group size can
	 * change every five waves.
	 */
	public static int[][] sumDefine = LevelData.sumDefine;

	/**
	 * Outer index is the order column j of waveDefine, then level, then (wave + 1) modulo the row
	 * length; -1 entries spawn nothing.
	 */
	public static int[][][] enemyDefine = { LevelData.normalEnemyOrders, LevelData.hardEnemyOrder,
			LevelData.speedEnemyOrder, LevelData.bossOrders, LevelData.planeOrders, LevelData.planeBossOrders };

	/**
	 * Per enemy id spacing; divided by the type's speed it gives the tick gap between units of a
	 * ground group, e.g. 120 at speed 2 gives 60 ticks.
	 */
	public static int[] area = { 120, 120, 120, 160, 180, 200, 120, 300, 250, 100, 200, 250, 300 };

	private Level.LevelBean bean;

	private int freshStep;

	/**
	 * Ticks doContinue waits after previewing the next wave before requesting it.
	 */
	private int counterLimit = 20;

	private int level;

	private int mode;

	/**
	 * Ticks counted by start before the start sound plays at the beginning of each wave.
	 */
	private int startDelay = 90;
	private int start;

	/**
	 * One precomputed route per entrance, used when LevelData.firmPath is set for the level.
	 */
	private float[][][] paths;

	/**
	 * Row is flying group size minus one, column is the unit's position in the group, so a flying
	 * group can hold at most ten units; the value is added to its spawn tick.
	 */
	public int[][] planeDelay = {
			{ 1 },
			{ 1, 1 },
			{ 1, 250, 250 },
			{ 1, 250, 250, 250 },
			{ 1, 1, 250, 250, 250 },
			{ 1, 250, 250, 500, 500, 500 },
			{ 1, 250, 250, 500, 500, 500, 500 },
			{ 1, 250, 250, 500, 500, 500, 750, 750 },
			{ 1, 1, 250, 250, 250, 500, 500, 500, 500 },
			{ 1, 250, 250, 500, 500, 500, 750, 750, 750, 750 },

	};

	/**
	 * Same indexing as planeDelay; offset of each flying unit from the map centre line, spreading
	 * a group into a formation.
	 */
	public int[][] planeOffX = {
			{ 0 },
			{ -100, 100 },
			{ 0, -100, 100 },
			{ 0, -200, 0, 200 },
			{ -100, 100, -200, 0, 200 },
			{ 0, -100, 100, -200, 0, 200 },
			{ 0, -100, 100, -300, -100, 100, 300 },
			{ 0, -100, 100, -200, 0, 200, -100, 100 },
			{ -100, 100, -200, 0, 200, -300, -100, 100, 300 },
			{ 0, -100, 100, -200, 0, 200, -300, -100, 100, 300 },

	};

	/**
	 * Both indexed by enemy id minus 9, so valid for ids 9 to 12: extra spawn delay and position
	 * offset per flying type.
	 */
	public int[] delayffset = { 0, 50, 0, 50, };
	public int[] locOffset = { 0, 100, 0, 50, };
	/**
	 * Count of distinct entrances used by the current groups; each adds half the base HP budget in
	 * getEnemyHP_Sum.
	 */
	public int e_pathSum;

	/**
	 * Marks waves 0, 10, 20 … 90 as the ones whose first spawn is replaced by enemy type 13.
	 */
	private boolean[] haveSanta = new boolean[100];
	{
		haveSanta[0] = true;
		haveSanta[10] = true;
		haveSanta[20] = true;
		haveSanta[30] = true;
		haveSanta[40] = true;
		haveSanta[50] = true;
		haveSanta[60] = true;
		haveSanta[70] = true;
		haveSanta[80] = true;
		haveSanta[90] = true;

	}
	/**
	 * Per-game copy of haveSanta made in firstRequest; a wave's flag is cleared when its special
	 * spawn happens, so each marked wave gets at most one.
	 */
	private boolean[] santaAvailable = new boolean[100];

	/**
	 * Only stores state; bean and the spawn arrays stay null until firstRequest or load calls
	 * request.
	 */
	public EnemyHandler(LSDefenseMapManager mm, int level, int mode) {
		this.mm = mm;
		this.level = level;
		this.mode = mode;
		this.wave = 0;
		start = 0;
		init();

	}

	/**
	 * Prepares a new game: a route per entrance, a fresh copy of the special-wave flags, then
	 * getSum before request so mm.prepare receives wave 0's preview before spawning starts.
	 */
	public void firstRequest() {
		paths = new float[Paths.pathsSum[level]][][];
		for (int i = 0; i < Paths.pathsSum[level]; i++) {
			paths[i] = Paths.getExactPaths(level, i);
		}
		for (int i = 0; i < santaAvailable.length; i++) {
			santaAvailable[i] = haveSanta[i];
		}

		getSum(level, wave);
		request(level, wave);
	}

	/**
	 * Turns a wave's groups into a flat spawn schedule. Ground units of a group are spaced by
	 * area/speed ticks: with gap 60, e_delays 0 and wave > 0 they get ticks 30, 90, 150. Flying
	 * units take per-position delays from planeDelay plus 100 ticks per entrance index, and a
	 * formation offset.
	 */
	public void request(int level, int wave) {

		this.wave = wave;

		mm.checkWaveAward(wave);

		bean = Level.datas[level];

		// Restarts the 90-tick countdown; logic resets freshStep when it ends.
		start = 0;

		getEnemyId_Entrance(wave);

		getEnemyHP_Sum(e_ids, wave);

		int enemySum = 0;

		for (int i = 0; i < e_sums.length; i++) {
			enemySum += e_sums[i];
		}

		ids = new int[enemySum];
		delays = new int[enemySum];
		planeOffset = new int[enemySum];
		entrance = new int[enemySum];
		hp = new float[enemySum];

		int n = 0;
		int defaultDelayAdd;
		// The first wave waits 120 extra ticks, later waves 30.
		if (wave == 0)
			defaultDelayAdd = 120;
		else
			defaultDelayAdd = 30;
		for (int i = 0; i < e_ids.length; i++) {
			for (int j = 0; j < e_sums[i]; j++) {
				ids[n] = e_ids[i];
				entrance[n] = e_entrance[i];
				// walkType 1 marks flying units; e_ids[i] - 9 must index delayffset and locOffset,
				// and e_sums[i] must be 1 to 10 for planeDelay.
				if (Enemys.datas[e_ids[i]].walkType == 1) {
					delays[n] = planeDelay[e_sums[i] - 1][j] + e_delays[i] + delayffset[e_ids[i] - 9] + defaultDelayAdd;
					// Later entrances launch later, e.g. entrance 2 adds 200 ticks.
					delays[n] += entrance[n] * 100;
					planeOffset[n] = planeOffX[e_sums[i] - 1][j] + locOffset[e_ids[i] - 9];
				} else {
					delays[n] = (int) (area[e_ids[i]] / Enemys.datas[e_ids[i]].speed) * j + e_delays[i] + defaultDelayAdd;
				}
				hp[n] = e_hp[i];
				n++;
			}
		}

		// Added rather than assigned, so units still alive from an earlier wave stay counted.
		alive += enemySum;

	}

	/**
	 * Picks a wave's groups. With i = wave + 1, every path k and order j whose divisor
	 * waveDefine[k][j] divides i adds one group. For wave 5, i = 6: path 0 matches divisors 1 and
	 * 3, path 1 matches 2 and 6, path 2 matches 3, path 3 matches 2, giving six groups before -1
	 * entries are dropped.
	 */
	public void getEnemyId_Entrance(int wave) {
		int i = wave + 1;
		int j;

		int maxPath = Paths.pathsSum[level];
		Vector<Integer> pIds = new Vector<Integer>();
		Vector<Integer> pEntrances = new Vector<Integer>();

		// Only entrances the level has are scanned, and at most four.
		for (int k = 0; k < waveDefine.length && k < maxPath; k++) {
			for (j = 0; j < waveDefine[k].length; j++) {
				if (i % waveDefine[k][j] == 0) {
					int id = enemyDefine[j][level][i % enemyDefine[j][level].length];
					if (id != -1) {

						pIds.add(id);
						pEntrances.add(k);

					}
				}
			}
		}

		e_ids = new int[pIds.size()];
		e_entrance = new int[pIds.size()];

		// Four slots match the four rows of waveDefine, which bound every entrance index stored
		// here.
		boolean[] pathSum = new boolean[4];

		for (int z = 0; z < pIds.size(); z++) {
			e_ids[z] = pIds.get(z);
			e_entrance[z] = pEntrances.get(z);
			pathSum[e_entrance[z]] = true;
		}

		e_pathSum = 0;
		for (int z = 0; z < pathSum.length; z++) {
			if (pathSum[z])
				e_pathSum++;
		}
	}

	/**
	 * Splits the wave's HP budget across groups. The budget is levelDiffPoints, growing by
	 * levelPointAdd per wave past 99, times 1 + 0.5 per entrance used, times the level and
	 * difficulty percentage. Each group gets an equal share, divided by its unit count and its
	 * score, giving the multiplier on the type's base hp.
	 */
	public void getEnemyHP_Sum(int[] ids, int wave) {

		e_sums = new int[ids.length];
		e_hp = new int[ids.length];

		e_delays = new int[ids.length];

		float hpTotal;
		if (wave >= 100) {
			hpTotal = LevelData.levelDiffPoints[99];
			hpTotal += (wave - 99) * LevelData.levelPointAdd;
		} else
			hpTotal = LevelData.levelDiffPoints[wave];

		// E.g. two entrances in use double the budget: base + 2 × base × 0.5.
		hpTotal += e_pathSum * hpTotal * 0.5f;

		hpTotal = (float) (LevelData.diffHpPercent[level][mm.diff] * hpTotal * LevelData.baseDiff * 0.01f);

		for (int i = 0; i < ids.length; i++) {
			// The loop runs only when there are groups, so ids.length is never zero here.
			float hp = hpTotal / (ids.length);

			float score = Enemys.datas[ids[i]].score;

			if (Enemys.datas[ids[i]].walkType == 1) {
				// Flying types' score is scaled by the difficulty's fly factor, changing their HP
				// multiplier.
				score *= LevelData.diffFlyHpPercent[mm.diff];
			}

			int sum = sumDefine[ids[i]][(wave / 5) % sumDefine[ids[i]].length];
			hp /= sum;
			hp /= score;
			// Floor on the multiplier: a unit never drops below a quarter of its base hp.
			if (hp < 0.25f)
				hp = 0.25f;

			e_sums[i] = sum;
			// Rounded down to a multiple of 10, e.g. base 100 × 1.37 = 137 becomes 130.
			e_hp[i] = (int) (Enemys.datas[ids[i]].hp * hp) / 10 * 10;

			e_delays[i] = 0;
		}

		// Walking back over adjacent pairs: when two ground groups share an entrance, the earlier
		// one gets half of (count + 1) × spacing, at least 100 ticks; 3 units at spacing 60 give
		// 240 / 2 = 120.
		for (int i = e_entrance.length - 2; i > -1; i--) {
			if (e_entrance[i] == e_entrance[i + 1] && Enemys.datas[ids[i]].walkType == 0
					&& Enemys.datas[ids[i + 1]].walkType == 0) {
				int delay = (int) ((e_sums[i] + 1) * (area[ids[i]] / Enemys.datas[ids[i]].speed));
				if (delay < 200)
					delay = 200;
				e_delays[i] = delay / 2;
			}
		}
	}

	public void init() {

	}

	public void clear() {

	}

	public static int plunderTime;

	/**
	 * Sets the static countdown that logic lowers by one every tick with no lower bound.
	 */
	public static void setOnPlunder(int time) {
		plunderTime = time;
	}

	/**
	 * One game tick. start counts up to 90; at 90 the start sound plays, freshStep restarts at 0
	 * and a new super-enemy roll is allowed. Spawning, wave advance and the death sweep then run
	 * in that order every tick.
	 */
	public void logic() {
		plunderTime--;

		if (start < startDelay) {
			start++;
		} else if (start == startDelay) {
			SoundPlayer.play(Sys.soundRoot + "ui_start");
			start++;
			freshStep = 0;
			containsSuperEnemy = false;
		}

		logicThisWave();

		logicNextWave();

		logicCheckDead();

	}

	/**
	 * Sweeps the map manager's enemies. Units with hp ≤ 0 not yet dying are collected, get
	 * explosions by type and receive die() after the sweep; units that left their path cost the
	 * player life and break the perfect streak.
	 */
	private void logicCheckDead() {
		boolean ctPeople = false;
		boolean ctVel = false;
		boolean ctFly = false;
		boolean ctHeli = false;
		boolean ctPlane = false;

		Vector<BaseEnemy> toRemove = new Vector<BaseEnemy>();
		// Uses the static instance, shadowing the field of the same name.
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {

			if (!e.die && e.hp <= 0) {
				toRemove.addElement(e);

				// Ids 0, 1, 2 and 13 share the soldier death sound.
				if (e.bean.id == 0 || e.bean.id == 1 || e.bean.id == 2 || e.bean.id == 13) {
					ctPeople = true;
				} else if (e.bean.id == 3 || e.bean.id == 4 || e.bean.id == 5 || e.bean.id == 6 || e.bean.id == 7
						|| e.bean.id == 8 || e.bean.id == 9) {
					e.anim.getCurrFrame().getRectangle();
					// + binds tighter than >>, so the offset is half of (random within width +
					// rect.x), e.g. random 40 and x -10 give 15.
					float ranX = Tool.getRandom((int) e.rect.width) + (int) e.rect.x >> 1;
					float ranY = Tool.getRandom((int) e.rect.height) + (int) e.rect.y >> 1;

					LSDefenseMapManager.addExplo(
							Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, e.x + ranX, e.y + ranY, true));
					ranX = Tool.getRandom((int) e.rect.width) + (int) e.rect.x >> 1;
					ranY = Tool.getRandom((int) e.rect.height) + (int) e.rect.y >> 1;

					LSDefenseMapManager.addExplo(
							Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, e.x + ranX, e.y + ranY, true));

					if (e.bean.id == 9) {
						ctFly = true;
					} else {
						ctVel = true;
					}

				} else if (e.bean.id == 10 || e.bean.id == 11 || e.bean.id == 12) {

					if (e.bean.id == 10)
						ctHeli = true;
					else if (e.bean.id == 11)
						ctPlane = true;
					else if (e.bean.id == 12)
						ctVel = true;

					Rectangle frame = e.anim.getCurrFrame().getRectangle();
					// Here the x offset is the full random value plus frame.x; the next three
					// explosions halve both offsets.
					float ranX = Tool.getRandom((int) frame.width) + (int) frame.x;
					float ranY = Tool.getRandom((int) frame.height) + (int) frame.y >> 1;

					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, e.x + ranX,
							e.y + ranY, true));
					ranX = Tool.getRandom((int) frame.width) + (int) frame.x >> 1;
					ranY = Tool.getRandom((int) frame.height) + (int) frame.y >> 1;

					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, e.x + ranX,
							e.y + ranY, true));
					ranX = Tool.getRandom((int) frame.width) + (int) frame.x >> 1;
					ranY = Tool.getRandom((int) frame.height) + (int) frame.y >> 1;

					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, e.x + ranX,
							e.y + ranY, true));
					ranX = Tool.getRandom((int) frame.width) + (int) frame.x >> 1;
					ranY = Tool.getRandom((int) frame.height) + (int) frame.y >> 1;

					LSDefenseMapManager.addExplo(Explo.newObject(Sys.spriteRoot + "Explo_vehicle", 0, e.x + ranX,
							e.y + ranY, true));

				}

			} else if (!e.inPath()) {
				// Escaped unit: life drops by its bean.life, the perfect streak ends, and the
				// sweep stops once life reaches zero.
				e.setVisible(false);
				mm.map.roleList.remove(e);
				e.hp = 0;
				this.alive--;

				mm.subLife(e.bean.life);
				perfect = false;
				perfectSum = 0;

				SoundPlayer.play(Sys.soundRoot + "ui_pass");
				if (mm.life.getValue() <= 0)
					break;
			}
		}
		// Sound kinds are flagged during the sweep, so each plays at most once per tick however
		// many units died.
		if (toRemove.size() > 0) {

			if (ctPeople) {
				SoundPlayer.play(Sys.soundRoot + "die_soldier" + Tool.getRandom(4));
			}
			if (ctVel) {
				SoundPlayer.play(Sys.soundRoot + "explo_common");
			}
			if (ctFly) {
				SoundPlayer.play(Sys.soundRoot + "die_fly");
			}
			if (ctHeli) {
				SoundPlayer.play(Sys.soundRoot + "die_heli");
			}
			if (ctPlane) {
				SoundPlayer.play(Sys.soundRoot + "die_plane");
			}
		}
		// die() runs only after the iteration over mm.enemies has finished.
		for (int i = 0; i < toRemove.size(); i++) {
			BaseEnemy e = toRemove.elementAt(i);
			e.die();
			this.alive--;
		}

	}

	/**
	 * Advances freshStep and spawns every unit whose scheduled tick equals it; marking the slot -1
	 * stops a unit spawning twice, and a tick already passed is never caught up. Each spawn is
	 * placed at its entrance and given a fixed route, pathfinding toward the target, or a straight
	 * flight across the map.
	 */
	private void logicThisWave() {
		freshStep++;

		for (int i = 0; i < delays.length; i++) {
			if (delays[i] == freshStep) {
				delays[i] = -1;
				// Entrance indexes beyond the level's path count wrap around.
				int pathID = entrance[i] % Paths.pathsSum[level];
				int startX = bean.bornX[pathID];
				int startY = bean.bornY[pathID];
				int targetX = bean.targetX[pathID];
				int targetY = bean.targetY[pathID];
				BaseEnemy e;

				// On waves flagged in santaAvailable, never on level 0, the first spawn is created
				// as type 13 instead of its scheduled id; the entry sound and super roll still use
				// ids[i].
				if (wave < santaAvailable.length && santaAvailable[wave] && level > 0) {
					santaAvailable[wave] = false;
					e = BaseEnemy.getEnemy(13, mm.map);
				} else
					e = BaseEnemy.getEnemy(ids[i], mm.map);
				// At most one super enemy per wave, since containsSuperEnemy is cleared only at
				// the start cue.
				if (!containsSuperEnemy) {
					boolean abc = rollSuperEnemy(ids[i]);
					if (abc) {
						containsSuperEnemy = true;
						e.setSuperEnemy();
					}
				}
				if (ids[i] == 0 || ids[i] == 1 || ids[i] == 2) {
					SoundPlayer.play(Sys.soundRoot + "enter_soldier");
				} else if (ids[i] == 3 || ids[i] == 5 || ids[i] == 8) {
					SoundPlayer.play(Sys.soundRoot + "enter_truck");
				} else if (ids[i] == 4) {
					SoundPlayer.play(Sys.soundRoot + "enter_tank0");
				} else if (ids[i] == 7) {
					SoundPlayer.play(Sys.soundRoot + "enter_tank2");
				} else if (ids[i] == 6) {
					SoundPlayer.play(Sys.soundRoot + "enter_robo");
				} else if (ids[i] == 9) {
					SoundPlayer.play(Sys.soundRoot + "enter_fly");
				} else if (ids[i] == 10) {
					SoundPlayer.play(Sys.soundRoot + "enter_heli");
				} else if (ids[i] == 11) {
					SoundPlayer.play(Sys.soundRoot + "enter_plane");
				} else if (ids[i] == 12) {
					SoundPlayer.play(Sys.soundRoot + "enter_kirlo");
				}
				e.setEntrance(pathID);
				e.wave = wave;
				if (TEST_NO_HP)
					e.initHp(1.0f);
				else
					e.initHp(hp[i] * LevelData.diffHpPercent[level][mm.diff] * LevelData.baseDiff / 100d);

				if (e instanceof E13_Santa) {
					// Replaces the value just set: × 10 instead of / 100, so 1000 times the normal
					// HP for that slot.
					e.initHp(hp[i] * LevelData.diffHpPercent[level][mm.diff] * LevelData.baseDiff * 10d);
				}
				if (e.bean.walkType == 0) {
					// Fixed-path levels use the precomputed route; others pathfind to the
					// entrance's target tile, tiles converted with PMap.tileWH.
					if (LevelData.firmPath[this.level])
						e.setPath(paths[pathID]);
					else
						e.walkTo(PMap.tileWH * targetX, PMap.tileWH * targetY);
				} else if (e.bean.walkType == 1) {
					// halfH sits 80 above the map's vertical centre; horizontal codes 0 to 3 fly
					// left-to-right, right-to-left, top-to-bottom and bottom-to-top, starting and
					// ending just past the map edge, shifted by planeOffset.
					int halfW = this.mm.map.mapRealWidth / 2;
					int halfH = this.mm.map.mapRealHeight / 2 - 80;
					int loc = planeOffset[i];

					if (LevelData.horizontal[level][pathID] == 0) {
						e.setLocation(-e.width / 2, halfH + loc);
						e.setFlyTarget(halfW * 2 + e.width, halfH + loc);
					} else if (LevelData.horizontal[level][pathID] == 1) {
						e.setLocation(halfW * 2 + e.width / 2, halfH + loc);
						e.setFlyTarget(-e.width, halfH + loc);
					} else if (LevelData.horizontal[level][pathID] == 2) {
						e.setLocation(halfW + loc, -e.height / 2);
						e.setFlyTarget(halfW + loc, halfH * 2 + e.height);
					} else if (LevelData.horizontal[level][pathID] == 3) {
						e.setLocation(halfW + loc, halfH * 2 + e.height / 2);
						e.setFlyTarget(halfW + loc, -e.height);
					}
				}
				mm.map.addRole(e);
			}
		}

	}

	private boolean containsSuperEnemy;

	/**
	 * The chance comes from superEnemyPercent1000 for this level and enemy id, on a scale of 1000.
	 */
	private boolean rollSuperEnemy(int id) {
		boolean result = false;

		result = Tool.getProb(LevelData.superEnemyPercent1000[level][id], 1000);

		return result;
	}

	/**
	 * Decides when the next wave starts or the game ends. Type 0 waits until no unit remains with
	 * life left, and finishes after wave waves - 1. Types 1 and 2 raise startNextWaveTime whenever
	 * gameStepMM is a multiple of 15000, so waves come on a timer whether or not units remain;
	 * type 1 ends at mainMissionSum minutes, type 2 at mainMissionSum kills. Endless mode never
	 * finishes here.
	 */
	private void logicNextWave() {
		if (mm.missionType == 0) {
			if (alive <= 0 && mm.life.getValue() > 0) {
				if (mm.isEndless) {
					doContinue();
				} else {
					if (this.wave >= Level.datas[level].waves - 1) {
						doFinishGame();
					} else {
						doContinue();
					}
				}
			}
		} else if (mm.missionType == 1) {
			// survive for a set number of minutes
			if (mm.gameStepMM % 15000 == 0) {
				startNextWaveTime = true;
				Gdx.app.debug("lc2", "wave=" + wave);
			}
			if (startNextWaveTime) {
				if (mm.isEndless) {
					doContinue();
				} else {
					if (mm.gameStepMM >= Statics.mainMissionSum[mm.level] * 60 * 1000) {
						doFinishGame();
					} else {
						doContinue();
					}
				}
			}
		} else if (mm.missionType == 2) {
			// reach a kill count
			if (mm.gameStepMM % 15000 == 0) {
				startNextWaveTime = true;
				Gdx.app.debug("lc2", "wave=" + wave);
			}
			// Checked every tick, so reaching the kill target ends the game without waiting for
			// the timer.
			if (!mm.isEndless && mm.allKills >= Statics.mainMissionSum[mm.level]) {
				doFinishGame();
			}
			if (startNextWaveTime) {
				if (mm.isEndless) {
					doContinue();
				} else {
					if (mm.allKills >= Statics.mainMissionSum[mm.level]) {
						doFinishGame();
					} else {
						doContinue();
					}
				}
			}
		}

	}

	/**
	 * Raised by the timer in mission types 1 and 2 and cleared when the next wave is requested;
	 * doContinue runs each tick while it is set.
	 */
	private boolean startNextWaveTime;

	/**
	 * Needs consecutive calls to advance: call 1 previews the next wave via getSum, calls 2 to 20
	 * only count, and call 21 resets counter and requests the wave.
	 */
	private void doContinue() {
		if (counter < counterLimit) {
			if (counter == 0) {
				getSum(level, wave + 1);
			}
			counter++;

		} else {
			counter = 0;
			wave++;
			request(level, wave);
			startNextWaveTime = false;
		}
	}

	/**
	 * Runs once per game thanks to mm.finished. Below level 59 it unlocks the next level's first
	 * difficulty if still locked, and doing so from level indexes 15, 30, 40 or 50 grants a
	 * commander star, saves and opens a dialog. In game type 0 all three difficulties of this
	 * level unlock and its stars rise to diff + 1 if higher. newStar tells finishGame whether
	 * anything new was earned.
	 */
	private void doFinishGame() {

		if (!mm.finished) {
			boolean newStar = false;
			if (level < 59) {
				if (!mm.game.cover.client.user.availableDiff[level + 1][0]) {
					if (level == 9) {

						if (!mm.game.cover.client.user.availableDiff[level + 1][0]) {
							mm.game.cover.showUnlock = true;
						}
					}
					newStar = true;
					mm.game.cover.client.user.availableDiff[level + 1][0] = true;
					// Level indexes are zero-based, so the next level's display number is level +
					// 2.
					LSDefenseMain.instance.handler.showToast("Level " + (level + 2) + " unlock!");

					if (level == 15 || level == 30 || level == 40 || level == 50) {
						mm.game.cover.client.user.commanderStar.addValue(1);
						mm.game.cover.client.saveUserData(false);
						mm.dialog = Dialog.createDialog(null, null, Lan.dialogTitle[1], Lan.yougetstarforpassblock,
								Lan.ok);
					}
				}
			}
			if (mm.gameType == 0) {

				mm.game.cover.client.user.availableDiff[level][0] = true;
				mm.game.cover.client.user.availableDiff[level][1] = true;
				mm.game.cover.client.user.availableDiff[level][2] = true;

				if (mm.game.cover.client.user.stars[level] < mm.diff + 1) {
					mm.game.cover.client.user.stars[level] = mm.diff + 1;
					newStar = true;
				}
			}

			this.checkAllLvlAward();

			mm.finishGame(true, newStar);
		}

	}

	/**
	 * Counts star ratings over 60 levels; achievements 10, 11 and 12 need every level at ≥1, ≥2
	 * and 3 stars, so all three stars everywhere grants all three. Values outside 0 to 3 fall in
	 * no bucket and block nothing.
	 */
	public void checkAllLvlAward() {
		int star0Sum = 0;
		int star1Sum = 0;
		int star2Sum = 0;
		int star3Sum = 0;
		for (int i = 0; i < 60; i++) {
			if (mm.game.cover.client.user.stars[i] == 0) {
				star0Sum++;
			} else if (mm.game.cover.client.user.stars[i] == 1) {
				star1Sum++;
			} else if (mm.game.cover.client.user.stars[i] == 2) {
				star2Sum++;
			} else if (mm.game.cover.client.user.stars[i] == 3) {
				star3Sum++;
			}
		}
		if (star0Sum == 0 && star1Sum == 0 && star2Sum == 0) {
			mm.getAchieve(12);
		}
		if (star0Sum == 0 && star1Sum == 0) {
			mm.getAchieve(11);
		}
		if (star0Sum == 0) {
			mm.getAchieve(10);
		}
	}

	public int reportWave;
	public int reportMoney;

	/**
	 * Previews a wave without spawning: recomputes its groups, records one LevelWaveBean per
	 * group, and passes mm.prepare a list merged by enemy id so each type appears once with its
	 * total count. In mission type 0 it also closes the previous wave's perfect check: if no unit
	 * escaped since the last call, perfectSum grows and a PerfectRound is shown.
	 */
	public void getSum(int level, int wave) {
		nextEnemiesInfo.clear();
		reportWave = wave;
		reportMoney = 0;
		nextTypeWalk = false;
		nextTypeFly = false;

		getEnemyId_Entrance(wave);

		getEnemyHP_Sum(e_ids, wave);

		int enemySum = 0;

		for (int i = 0; i < e_sums.length; i++) {
			enemySum += e_sums[i];
		}

		Vector<LevelWaveBean> nextEnemiesInfoShow = new Vector<LevelWaveBean>();

		for (int i = 0; i < e_ids.length; i++) {
			LevelWaveBean bean = new LevelWaveBean();
			bean.wave = wave;
			bean.enemyId = e_ids[i];
			bean.sum = e_sums[i];
			// The same tick gap request uses to space ground units.
			bean.divide = (int) (area[e_ids[i]] / Enemys.datas[e_ids[i]].speed);
			bean.hp = e_hp[i];
			bean.entrance = e_entrance[i];
			bean.delay = e_delays[i];

			nextEnemiesInfo.add(bean);

			boolean contains = false;
			for (LevelWaveBean bean2 : nextEnemiesInfoShow) {
				if (bean2.enemyId == bean.enemyId) {
					bean2.sum += bean.sum;
					contains = true;
					break;
				}
			}
			if (!contains) {
				nextEnemiesInfoShow.add(bean);
			}

		}

		mm.prepare(nextEnemiesInfoShow);

		if (mm.missionType == 0) {
			// perfect starts false, so the preview before wave 0 never counts as a perfect round.
			if (perfect) {
				perfectSum++;

				PerfectRound p = new PerfectRound(perfectSum, Global.halfScrW, Global.halfScrH);
				LSDefenseMapManager.animHUD.add(p);

				if ((mm.diff != 2) || (level >= 59 || mm.game.cover.client.user.availableDiff[level + 1][0])) {
					if (mm.diff < 2) {
						if (mm.game.cover.client.user.availableDiff[level][mm.diff + 1]) {

						}
					}
				}

			}
			// Re-armed for the wave now starting; an escape in logicCheckDead clears it and
			// perfectSum.
			perfect = true;
		}
	}

	public boolean nextTypeWalk;
	public boolean nextTypeFly;

	private int perfectSum;
	private boolean perfect;

	private Vector<LevelWaveBean> nextEnemiesInfo = new Vector<LevelWaveBean>();

	/**
	 * Checks whether blocking tile (addTileX, addTileY) keeps the map passable. Birth and target
	 * tiles are refused; every living ground unit whose path crosses the tile must still reach its
	 * target, rerouted when updatePath is true and only tested otherwise; and a probe
	 * TestPathEnemy must walk from each birth tile to its target. Needs bean, so it works only
	 * after request or load.
	 */
	public boolean testPath(int addTileX, int addTileY, boolean updatePath) {
		for (int i = 0; i < bean.bornX.length; i++) {
			if (bean.bornX[i] == addTileX && bean.bornY[i] == addTileY) {
				return false;
			}
			if (bean.targetX[i] == addTileX && bean.targetY[i] == addTileY) {
				return false;
			}
		}

		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			if (e.hp > 0 && e.bean.walkType == 0) {
				if (e.pathInTile(addTileX, addTileY)) {
					int targetX = bean.targetX[e.entrance];
					int targetY = bean.targetY[e.entrance];
					if (updatePath) {
						if (!e.walkTo(PMap.tileWH * targetX, PMap.tileWH * targetY))
							return false;
					} else {
						if (!e.canWalkTo(PMap.tileWH * targetX, PMap.tileWH * targetY)) {
							return false;
						}
					}
				}
			}
		}
		for (int i = 0; i < bean.bornX.length; i++) {
			TestPathEnemy tst = new TestPathEnemy();
			tst.entity = mm.entity;
			tst.setLocation(bean.bornX[i] * PMap.tileWH, bean.bornY[i] * PMap.tileWH);
			if (!tst.walkTo(bean.targetX[i] * PMap.tileWH, bean.targetY[i] * PMap.tileWH))
				return false;

		}

		return true;
	}

	/**
	 * Reroutes every living ground unit to its entrance's target tile; the result of walkTo is
	 * ignored.
	 */
	public void requestNewPath() {
		LSDefenseMapManager mm = LSDefenseMapManager.instance;
		for (BaseEnemy e : mm.enemies) {
			if (e.hp > 0 && e.bean.walkType == 0) {
				int targetX = bean.targetX[e.entrance];
				int targetY = bean.targetY[e.entrance];
				e.walkTo(PMap.tileWH * targetX, PMap.tileWH * targetY);
			}
		}
	}

	/**
	 * Writes six values as shorts in the order load reads them; the spawn arrays are rebuilt on
	 * load rather than stored.
	 */
	public void save(DataBase dataBase) {
		dataBase.putShort(level);
		dataBase.putShort(wave);
		dataBase.putShort(alive);

		dataBase.putShort(freshStep);
		dataBase.putShort(counter);
		dataBase.putShort(start);

	}

	/**
	 * request regenerates the wave's spawn schedule, then the saved values overwrite what it
	 * changed, alive (which it raised) and start (which it zeroed). Spawns fire only when
	 * freshStep equals a delay, so units scheduled at or before the restored freshStep do not
	 * spawn again.
	 */
	public void load(DataInputStream din) throws IOException {
		level = din.readShort();
		wave = din.readShort();
		getSum(level, wave);
		request(level, wave);

		alive = din.readShort();

		freshStep = din.readShort();
		counter = din.readShort();

		start = din.readShort();
		bean = Level.datas[level];
	}

	/**
	 * Debug dump over 60 levels at difficulty 0: per wave it recomputes the groups, totals units
	 * per enemy type and adds up money, plus credit and crystal estimates where ids 7, 8, 11 and
	 * 12 have their own rates. mm.level and level are restored afterwards, but the e_* arrays keep
	 * the last wave computed.
	 */
	public void testPrintDatas() {
		int orgLevel = mm.level;
		int diff = 0;
		for (int j = 0; j < 60; j++) {
			mm.level = j;
			level = j;
			Gdx.app.debug("lc2", "第" + level + "关数据");
			int allMoney = 0;
			float allCredit = 0;
			float allCrystals = 0;
			for (int i = 0; i < Level.datas[level].waves; i++) {

				getEnemyId_Entrance(i);
				getEnemyHP_Sum(e_ids, i);
				// 某一项的每种敌人总数
				int[] sums = new int[13];
				for (int k = 0; k < e_ids.length; k++) {

					sums[e_ids[k]] += e_sums[k];

				}

				int money = 0;
				for (int k = 0; k < sums.length; k++) {
					money += Enemys.datas[k].money * sums[k];
					allMoney += Enemys.datas[k].money * sums[k];

					final int enemyId = k;

					if (enemyId == 7) {
						float sum = LevelData.moneyRate[level][diff] * 20 * 0.01f;
						allCredit += sums[k] * sum;
					} else if (enemyId == 8) {
						float sum = LevelData.moneyRate[level][diff] * 50 * 0.01f;
						allCredit += sums[k] * sum;
					} else if (enemyId == 11) {
						float sum = 1.5f * LevelData.crystalRate[level][diff] * 0.01f;
						allCrystals += sums[k] * sum;
					} else if (enemyId == 12) {
						float sum = 2.5f * LevelData.crystalRate[level][diff] * 0.01f;
						allCrystals += sums[k] * sum;
					} else {
						allCredit += 0.25f * sums[k] * LevelData.moneyRate[level][diff] * 0.01f;
						allCrystals += 0.04f * sums[k] * LevelData.crystalRate[level][diff] * 0.01f;
					}

				}
			}

			// Fixed per-level bonuses on top of the per-unit sums: 200 credits plus 160 ×
			// moneyRate percent, and 50 crystals plus 16 × crystalRate percent.
			allCredit = 200f + allCredit + LevelData.moneyRate[level][diff] * 160 * 0.01f;
			allCrystals = 50f + allCrystals + 16f * LevelData.crystalRate[level][diff] * 0.01f;
			Gdx.app.debug("lc2", "总览：总金钱\t" + allMoney + "\t总点券\t" + (int) allCredit + "\t总晶体\t" + (int) allCrystals);
		}
		mm.level = orgLevel;
		level = orgLevel;
	}
}
