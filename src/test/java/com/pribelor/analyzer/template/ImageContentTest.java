package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * An image loaded into a template layout, as the image properties panel loads it.
 */
public class ImageContentTest {

	@Test
	public void aFileThatIsNoImageKeepsTheLoadedImage() throws Exception {
		File png = File.createTempFile("logo", ".png");
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		File text = File.createTempFile("notes", ".png");
		Files.write(text.toPath(), "no picture".getBytes("UTF-8"));
		ImageContent image = new ImageContent("Logo");
		image.loadFromPath(png);
		String saved = image.encode();
		try {
			image.loadFromPath(text);
			fail();
		} catch (IOException e) {
			// the panel shows this to the user
		}
		assertEquals(saved, image.encode());
	}
}
