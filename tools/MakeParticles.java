import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes the particle effects (.par, the format read by ParticleSystemDef) and their placeholder
 * images into assets/ls/rpg/particle/. Run from the repository root: java tools/MakeParticles.java
 */
public class MakeParticles {
	static String dir = "assets/ls/rpg/particle/";

	public static void main(String[] args) throws IOException {
		new File(dir).mkdirs();
		// name, size, ARGB, round (else square)
		image("p_fire", 16, 0xFFFF8C1A, true);
		image("p_snow", 12, 0xFFB4E1FF, true);
		image("p_oil", 12, 0xFF2E2418, true);
		image("p_poison", 16, 0xFF4CC83C, true);
		image("p_smoke", 16, 0xFF8C8C8C, true);
		image("p_star", 12, 0xFFFFE640, false);
		// name, image, rate/s, life min..max s, vx min..max, vy min..max px/s (x points left, y down),
		// ARGB tint (alpha = starting opacity), scale start, end
		par("PFire0", "p_fire", 40, 0.35f, 0.45f, 0, 0, 0, 0, 0xFFFFFFFF, 0.8f, 2.0f);
		par("PFire1", "p_fire", 30, 0.3f, 0.4f, 0, 0, 0, 0, 0xCCFFEE88, 0.5f, 1.2f);
		par("PSnow0", "p_snow", 20, 0.6f, 0.77f, 0, 0, 0, 0, 0xFFFFFFFF, 1.0f, 0.4f);
		par("PSnow1", "p_snow", 30, 0.7f, 0.77f, 0, 0, 0, 0, 0xDDFFFFFF, 0.6f, 1.6f);
		par("POil", "p_oil", 30, 0.7f, 0.77f, 0, 0, 0, 0, 0xFFFFFFFF, 1.0f, 1.5f);
		par("PPoison", "p_poison", 20, 0.6f, 1.0f, -10, 10, -25, -10, 0xCCFFFFFF, 0.6f, 1.6f);
		par("PSmoke", "p_smoke", 25, 0.5f, 0.8f, -10, 10, -20, -5, 0xAAFFFFFF, 0.5f, 1.5f);
		par("PSmoke1", "p_smoke", 30, 0.8f, 1.2f, -15, 15, -30, -10, 0xAAFFFFFF, 0.8f, 2.2f);
		par("PSmoke2", "p_fire", 30, 0.2f, 0.35f, -10, 10, -10, 10, 0xFFFFFFFF, 1.0f, 0.3f);
		par("Star", "p_star", 40, 0.5f, 0.9f, -120, 120, -120, 120, 0xFFFFFFFF, 1.0f, 0.3f);
	}

	static void image(String name, int size, int argb, boolean round) throws IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		float c = (size - 1) / 2f;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (!round || (x - c) * (x - c) + (y - c) * (y - c) <= c * c + c) {
					img.setRGB(x, y, argb);
				}
			}
		}
		ImageIO.write(img, "png", new File(dir + name + ".png"));
	}

	static void par(String name, String image, float rate, float minLife, float maxLife, float minVX,
			float maxVX, float minVY, float maxVY, int color, float startScale, float endScale)
			throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(dir + name + ".par"));
		out.writeUTF(image);
		out.writeFloat(rate);
		out.writeFloat(minLife);
		out.writeFloat(maxLife);
		out.writeFloat(minVX);
		out.writeFloat(maxVX);
		out.writeFloat(minVY);
		out.writeFloat(maxVY);
		out.writeInt(color);
		out.writeFloat(startScale);
		out.writeFloat(endScale);
		out.close();
	}
}
