package com.pribelor.analyzer.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The graph popup's BMP export: the file BMPEncoder writes opens with an ordinary image reader and
 * holds the same pixels, rows padded to four bytes.
 */
public class BMPEncoderTest {

    @Test
    public void bitmapReadsBackWithTheSamePixels() throws Exception {
        // 5 pixels of 3 bytes need one padding byte per row; the red square sits at the top left
        BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 5, 3);
        g.setColor(Color.red);
        g.fillRect(0, 0, 2, 2);
        image.setRGB(4, 2, 0x123456);
        g.dispose();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new BMPEncoder().saveBitmap(out, image, image.getWidth(), image.getHeight());

        byte[] bytes = out.toByteArray();
        assertEquals(14 + 40 + 3 * (5 * 3 + 1), bytes.length);
        BufferedImage back = ImageIO.read(new ByteArrayInputStream(bytes));
        assertNotNull(back);
        assertEquals(5, back.getWidth());
        assertEquals(3, back.getHeight());
        for (int x = 0; x < 5; x++)
            for (int y = 0; y < 3; y++)
                assertEquals("pixel " + x + "," + y, image.getRGB(x, y) & 0xffffff, back.getRGB(x, y) & 0xffffff);
    }
}
