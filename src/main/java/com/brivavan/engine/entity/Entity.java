package com.brivavan.engine.entity;

import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

/**
 * 寻路: A* over the pass table of the manager's map (pass 0 = walkable), in 4 directions, or 8
 * when Sys.ASTAR_DIRECT is Sys.DIR8 (a diagonal step needs both side cells free).
 */
public class Entity {

	public MapManager mm;

	public Entity(MapManager mm) {
		this.mm = mm;
	}

	/**
	 * Finds the way for role from where it stands to the map point (x, y). The way is a path for
	 * Role.setPath: the role's position, the top-left corners of the tiles in between, then (x, y)
	 * (at least two points). Returns null if the target tile is off the map or cannot be reached.
	 */
	public float[][] testRequest(Role role, int x, int y) {
		PMap map = mm.map;
		int w = map.tileXSum, h = map.tileYSum;
		int sx = (int) role.x / PMap.tileWH, sy = (int) role.y / PMap.tileWH;
		int tx = x / PMap.tileWH, ty = y / PMap.tileWH;
		if (sx < 0 || sy < 0 || sx >= w || sy >= h || tx < 0 || ty < 0 || tx >= w || ty >= h
				|| map.pass[ty][tx] != 0) {
			return null;
		}
		boolean dir8 = Sys.ASTAR_DIRECT == Sys.DIR8;
		int n = w * h, start = sy * w + sx, target = ty * w + tx;
		int[] cost = new int[n];
		int[] parent = new int[n];
		// 0 = unseen, 1 = open, 2 = closed
		byte[] state = new byte[n];
		cost[start] = 0;
		state[start] = 1;
		int open = 1;
		while (open > 0) {
			// the open cell with the lowest cost + estimate
			int cur = -1, best = Integer.MAX_VALUE;
			for (int i = 0; i < n; i++) {
				if (state[i] == 1) {
					int f = cost[i] + estimate(i % w, i / w, tx, ty, dir8);
					if (f < best) {
						best = f;
						cur = i;
					}
				}
			}
			if (cur == target) {
				return toPath(role, x, y, parent, start, target, w);
			}
			state[cur] = 2;
			open--;
			int cx = cur % w, cy = cur / w;
			for (int dy = -1; dy <= 1; dy++) {
				for (int dx = -1; dx <= 1; dx++) {
					if ((dx == 0 && dy == 0) || (!dir8 && dx != 0 && dy != 0)) {
						continue;
					}
					int nx = cx + dx, ny = cy + dy;
					if (nx < 0 || ny < 0 || nx >= w || ny >= h || map.pass[ny][nx] != 0) {
						continue;
					}
					if (dx != 0 && dy != 0 && (map.pass[cy][nx] != 0 || map.pass[ny][cx] != 0)) {
						continue;
					}
					int next = ny * w + nx;
					int c = cost[cur] + (dx != 0 && dy != 0 ? 14 : 10);
					if (state[next] == 0 || (state[next] == 1 && c < cost[next])) {
						if (state[next] == 0) {
							open++;
						}
						state[next] = 1;
						cost[next] = c;
						parent[next] = cur;
					}
				}
			}
		}
		return null;
	}

	private static int estimate(int x, int y, int tx, int ty, boolean dir8) {
		int dx = Math.abs(tx - x), dy = Math.abs(ty - y);
		if (dir8) {
			return 10 * Math.max(dx, dy) + 4 * Math.min(dx, dy);
		}
		return 10 * (dx + dy);
	}

	private static float[][] toPath(Role role, int x, int y, int[] parent, int start, int target, int w) {
		int cells = 1;
		for (int i = target; i != start; i = parent[i]) {
			cells++;
		}
		float[][] path = new float[Math.max(cells, 2)][];
		path[0] = new float[] { role.x, role.y };
		path[path.length - 1] = new float[] { x, y };
		int i = parent[target];
		for (int k = cells - 2; k > 0; k--) {
			path[k] = new float[] { (i % w) * PMap.tileWH, (i / w) * PMap.tileWH };
			i = parent[i];
		}
		return path;
	}
}
