/*
 * Short-lived laser beam drawn from a source point to a target point. After a delay it deals one
 * hit and then fades over stepLimit frames. The first constructor locks onto an enemy's centre and
 * damages it; the second aims at a fixed point and deals no damage. logic counts down
 * delayDisplay, calls execute once, then shrinks laserPower each frame until the beam is dead.
 * paint draws nothing until the delay has run out.
 */
package com.brivavan.littlecommander2.bullet;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.littlecommander2.LSDefenseMapManager;
import com.brivavan.littlecommander2.enemy.BaseEnemy;

public class ImageLaser0 extends BaseBullet {
   public int step = 0;
   private float laserPower;
   private float originalLaserPower;
   private TextureRegion laser;
   private TextureRegion laserBall;
   private int delayDisplay;
   private BaseEnemy target;
   private float hurt;
   public int stepLimit = 20;
   private float distance;
   private float angle;
   public float tox;
   public float toy;

   public ImageLaser0(float x, float y, int laserPower, TextureRegion img, TextureRegion laserBallImg, int delayDisplay, BaseEnemy target, float hurt) {
      this.x = x;
      this.y = y;
      this.tox = target.getCenterX();
      this.toy = target.getCenterY();
      this.laserPower = (float)laserPower;
      this.originalLaserPower = (float)laserPower;
      this.laser = img;
      this.laserBall = laserBallImg;
      this.delayDisplay = delayDisplay;
      this.target = target;
      this.hurt = hurt;
      // Beam length and its angle in degrees (atan2 radians times 180/pi) are measured from the
      // target back to the source. paint uses them to stretch and rotate the beam image.
      this.distance = (float)Math.sqrt((double)((this.tox - x) * (this.tox - x) + (y - this.toy) * (y - this.toy)));
      this.angle = 57.2957763671875F * MathUtils.atan2(y - this.toy, x - this.tox);
   }

   public ImageLaser0(float x, float y, float tox, float toy, int laserPower, TextureRegion img, TextureRegion laserBallImg, int delayDisplay, float hurt) {
      this.x = x;
      this.y = y;
      this.tox = tox;
      this.toy = toy;
      this.laserPower = (float)laserPower;
      this.originalLaserPower = (float)laserPower;
      this.laser = img;
      this.laserBall = laserBallImg;
      this.delayDisplay = delayDisplay;
      this.target = null;
      this.hurt = hurt;
      this.distance = (float)Math.sqrt((double)((tox - x) * (tox - x) + (y - toy) * (y - toy)));
      this.angle = 57.2957763671875F * MathUtils.atan2(y - toy, x - tox);
   }

   public void paint(Graphics g, float offx, float offy) {
      if (this.delayDisplay <= 0) {
         // Blending is switched for the two draws and then set to 770,771 again, so later sprites
         // are drawn in that mode.
         g.setBlendFunction(770, 1);
         // The impact ball shrinks linearly from half size: with stepLimit 20, step 0 gives 0.5
         // and step 10 gives 0.25.
         float scale = 0.5F * (float)(this.stepLimit - this.step + 0) / (float)this.stepLimit;
         float size = (float)this.laserBall.getRegionWidth();
         float middle = 0.5F * (float)this.laserBall.getRegionWidth();
         // The beam image is stretched to distance in length and twice laserPower in height. It is
         // placed with its left-middle on the source and rotated about that point.
         g.draw(this.laser, this.x + offx, this.y - this.laserPower + offy, 0.0F, this.laserPower, this.distance, this.laserPower * 2.0F, 1.0F, 1.0F, 180.0F - this.angle);
         g.draw(this.laserBall, this.tox + offx - middle, this.toy + offy - middle, middle, middle, size, size, scale, scale, 0.0F);
         g.setBlendFunction(770, 771);
      }

   }

   public void logic() {
      if (this.delayDisplay > 0) {
         --this.delayDisplay;
      } else {
         // delayDisplay moves from 0 to -1 here, so execute fires exactly once.
         if (this.delayDisplay == 0) {
            --this.delayDisplay;
            this.execute();
         }

         if (!this.dead) {
            // Thickness falls linearly: with original power 10 and stepLimit 20, step 5 gives 7.5.
            // At step 20 it reaches 0, and the next frame marks the beam dead.
            this.laserPower = this.originalLaserPower * (float)(this.stepLimit - this.step) / (float)this.stepLimit;
            if (this.step < this.stepLimit) {
               ++this.step;
            } else {
               this.dead = true;
            }
         }

      }
   }

   /**
    * Damage is scaled before use. People take double at difficulties 0, 1 and 2; vehicles take
    * 0.8, 0.6 or 0.4 times at difficulty 0, 1 or 2; other targets or difficulties keep the base
    * value. The stored hurt itself is multiplied, so a second call would compound it.
    */
   public void execute() {
      if (this.target != null) {
         if (LSDefenseMapManager.instance.diff == 0) {
            if (this.target.isPeople()) {
               this.hurt *= 2.0F;
            } else if (this.target.isVehicle()) {
               this.hurt *= 0.8F;
            }
         } else if (LSDefenseMapManager.instance.diff == 1) {
            if (this.target.isPeople()) {
               this.hurt *= 2.0F;
            } else if (this.target.isVehicle()) {
               this.hurt *= 0.6F;
            }
         } else if (LSDefenseMapManager.instance.diff == 2) {
            if (this.target.isPeople()) {
               this.hurt *= 2.0F;
            } else if (this.target.isVehicle()) {
               this.hurt *= 0.4F;
            }
         }

         this.target.hurt(this.hurt, false, this.from);
         this.target.setHurtColor(-16742145, 30, true);
      }

   }

   public void clear() {
      this.inUse = false;
   }
}
