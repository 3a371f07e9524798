package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Placeholder pictures and the placeholder update package of the local server: one solid circle
 * in the wallpaper's colour on a light tint of it, centred at the wallpaper's crop offset.
 */
final class Pictures {
	/** The app's loaders reject picture bodies under 1 KB, the welcome picture under 2 KB. */
	static final int MIN_BYTES = 2048;

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private Pictures() {
	}

	/** A JPEG of w x h, or an uncompressed PNG when the JPEG would be under MIN_BYTES. */
	static byte[] picture(int rgb, double offset, int w, int h) throws IOException {
		w = Math.max(32, Math.min(w, 2400));
		h = Math.max(32, Math.min(h, 2400));
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color color = new Color(rgb);
		g.setColor(new Color((color.getRed() + 3 * 255) / 4, (color.getGreen() + 3 * 255) / 4,
				(color.getBlue() + 3 * 255) / 4));
		g.fillRect(0, 0, w, h);
		g.setColor(color);
		int r = Math.min(w, h) / 3;
		g.fillOval((int) (offset * w) - r, h / 2 - r, 2 * r, 2 * r);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		if (out.size() >= MIN_BYTES) {
			return out.toByteArray();
		}
		return storedPng(image);
	}

	private static byte[] storedPng(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(1.0f);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(image, null, null), param);
		ios.close();
		writer.dispose();
		return out.toByteArray();
	}

	/** A zip holding the version text and an icon in the version's colour. */
	static byte[] apk(String version, int rgb) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.setLevel(Deflater.NO_COMPRESSION);
		zip.putNextEntry(new ZipEntry("version.txt"));
		zip.write(version.getBytes(StandardCharsets.UTF_8));
		zip.putNextEntry(new ZipEntry("res/drawable/icon.png"));
		BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = icon.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		zip.write(storedPng(icon));
		zip.close();
		return out.toByteArray();
	}
}
