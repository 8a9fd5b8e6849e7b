/*
 * Pooled homing projectile that chases one enemy, speeding up each frame, and on arrival deals
 * splash damage in a radius. newObject hands out a reused or new instance from the static nodes
 * array, and set re-aims it. The game loop then calls logic each frame until execute runs, and
 * calls paint to draw it. execute hurts enemies and visible crackable blocks within r of the
 * impact point, marks hit enemies with oil, and may slow one of them. releasePool drops all
 * instances and their animations.
 */
package com.brivavan.littlecommander2.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;
import com.brivavan.littlecommander2.enemy.CrackableBlock;
import java.util.Iterator;

public class HotOilBullet extends BaseBullet {
   /**
    * Shared pool that newObject grows by doubling when every slot is busy, so any reference held
    * to the old array goes stale after growth.
    */
   public static HotOilBullet[] nodes = new HotOilBullet[16];
   private static int currIndex;
   public int missileHeight = 20;
   public Playerr ani;
   public BaseEnemy target;
   private float speedBuff;
   public float targetOffx;
   public float targetOffy;
   /**
    * Square of the splash radius, so execute compares squared distances and needs no square root.
    */
   public int r2;

   public HotOilBullet(PMap map, int animationId, int r, float x, float y, float lineSpeed, float power, float speedBuff, BaseEnemy target) {
      this.map = map;
      this.ani = new Playerr(Sys.spriteRoot + "Bullet00", true, true);
      this.set(animationId, r, x, y, lineSpeed, power, speedBuff, target);
   }

   /**
    * Re-initialises a pooled or new bullet and returns it. If reading the target's animation
    * throws, for example because target is null, the bullet is returned but left out of use.
    */
   public HotOilBullet set(int animationId, int r, float x, float y, float lineSpeed, float power, float speedBuff, BaseEnemy target) {
      this.setInUse(true);
      this.dead = false;
      this.r2 = r * r;
      this.x = x;
      this.y = y;
      this.power = power;
      this.lineSpeed = lineSpeed;
      this.target = target;
      this.speedBuff = speedBuff;

      try {
         target.anim.getCurrFrame().getRectangle();
         this.targetOffy = 0.0F;
         // Planes are aimed 80 units above their centre.
         if (target.isPlane()) {
            this.targetOffy -= 80.0F;
         }

         this.tox = target.getCenterX() + this.targetOffx;
         this.toy = target.getCenterY() + this.targetOffy;
         this.ani.setAction(animationId, -1);
      } catch (Exception e) {
         this.setInUse(false);
      }

      return this;
   }

   public void paint(Graphics g, float offx, float offy) {    
      this.ani.paint(g, this.x + offx, this.y + offy);
   }

   public void logic() {
      if (!this.dead) {
         // Speed grows 10% per frame up to 16: 5 becomes 5.5, then 6.05, and so on until it is
         // clamped at 16.
         this.lineSpeed *= 1.1F;
         if (this.lineSpeed > 16.0F) {
            this.lineSpeed = 16.0F;
         }

         // When the remaining distance is under one step, the bullet snaps to the aim point and
         // detonates instead of overshooting it.
         if (Tool.sqrt((int)((this.x - (this.target.getCenterX() - this.targetOffx)) * (this.x - (this.target.getCenterX() + this.targetOffx)) + (this.y - (this.target.getCenterY() + this.targetOffy)) * (this.y - (this.target.getCenterY() + this.targetOffy)))) < this.lineSpeed) {
            this.tox = this.target.getCenterX() + this.targetOffx;
            this.toy = this.target.getCenterY() + this.targetOffy;
            this.execute();
         } else {
            // Otherwise the bullet moves one lineSpeed step toward the target's current aim point,
            // so it follows a moving enemy, and the sprite is rotated to the new heading.
            float[] xy = this.calcSpeed(this.x, this.y, this.target.getCenterX() + this.targetOffx, this.target.getCenterY() + this.targetOffy, this.lineSpeed);
            this.x += xy[0];
            this.y += xy[1];
            this.getAngle();
            this.ani.setRotate(-this.angle);
            this.ani.playAction();
         }
      }

   }

   public void clear() {
   }

   /**
    * Marks the bullet dead and frees its pool slot before dealing damage. All distances are
    * measured from tox,toy, the last aim point.
    */
   public void execute() {
      this.dead = true;
      this.setInUse(false);
      boolean havStopOne = false;
      LSDefenseMapManager mm = LSDefenseMapManager.instance;
      Iterator<BaseEnemy> localIterator =  mm.enemies.iterator();
      while (localIterator.hasNext()) {
         BaseEnemy e = localIterator.next();
         if ((this.tox - e.x) * (this.tox - e.x) + (this.toy - e.y) * (this.toy - e.y) < (float)this.r2 && e.fit(this.walkType)) {
            e.hurt(this.power, false, this.from);
            e.setOnOil(150);
            // At most one enemy per blast is slowed: the first in-range enemy for which
            // getRandomBoolean returns true.
            if (!havStopOne && Tool.getRandomBoolean()) {
               havStopOne = true;
               e.addBuffSpeed(1.0E-5F, 30);
            }
         }
      }

      // Blocks are walked from the end of the list, and only visible ones take damage.
      for (int i = LSDefenseMapManager.instance.map.crackSprList.size() - 1; i > -1; --i) {
         CrackableBlock b = LSDefenseMapManager.instance.map.crackSprList.get(i);
         if (b.isVisible() && (this.tox - b.getCenterX()) * (this.tox - b.getCenterX()) + (this.toy - b.getCenterY()) * (this.toy - b.getCenterY()) < (float)this.r2) {
            b.hurt(this.power, false, this.from);
         }
      }

      LSDefenseMapManager.addExplo(Animation.newObject(Sys.spriteRoot + "Effects", 10, true, this.x, this.y));
   }

   /**
    * Reuses the first null or idle slot. If there is none, the array is doubled and the call
    * repeats, which then finds the null slot at the old length. For example, 16 busy bullets give
    * a 32-slot array with the new bullet in slot 16.
    */
   public static HotOilBullet newObject(PMap map, int animationId, int r, float x, float y, float lineSpeed, float power, float speedBuff, BaseEnemy target) {
      int i;
      for(i = 0; i < nodes.length; ++i) {
         if (nodes[i] == null) {
            nodes[i] = new HotOilBullet(map, animationId, r, x, y, lineSpeed, power, speedBuff, target);
            return nodes[i];
         }

         if (!nodes[i].isInUse()) {
            return nodes[i].set(animationId, r, x, y, lineSpeed, power, speedBuff, target);
         }
      }

      HotOilBullet[] _pr = new HotOilBullet[nodes.length * 2];

      for(i = 0; i < nodes.length; ++i) {
         _pr[i] = nodes[i];
      }

      nodes = _pr;
      return newObject(map, animationId, r, x, y, lineSpeed, power, speedBuff, target);
   }

   private void release() {
      this.ani.clear();
      this.ani = null;
   }

   /**
    * Releases each pooled bullet's animation and empties its slot; the array keeps its current
    * length.
    */
   public static void releasePool() {
      currIndex = 0;

      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] != null) {
            nodes[i].release();
            nodes[i] = null;
         }
      }

   }
}
