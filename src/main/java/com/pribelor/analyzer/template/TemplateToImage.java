package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * This class is used to generate the Image file based on the user selected template
 */
public class TemplateToImage {
	public void generateJPEG(TemplateData iTemplateData, File iFile) {
		try {
			BufferedImage bufferedImage = generateImage(iTemplateData);
			ImageIO.write(bufferedImage, "jpeg", iFile);
		} catch (Exception exp) {
			Log.error("Exception in generateJPEG: " + exp);
			Log.write(exp);
			throw new RuntimeException("Exception in generateJPEG", exp);
		}

		return;
	}

	/**
	 * The result stacks all pages vertically. For example, pages of 600x400 and 800x300 give an
	 * image of 800x700.
	 */
	public BufferedImage generateImage(TemplateData iTemplateData) {
		// Get the overall image size: widest page, sum of page heights times their virtual pages
		List<NamedLayout> pages = iTemplateData.getLayoutPages();
		Rectangle rectangle = new Rectangle();
		int pageCount = pages.size();
		for (int index = 0; index < pageCount; index++) {
			// Every layout page must be a NamedLayoutPage, or the cast fails.
			NamedLayoutPage page = (NamedLayoutPage) iTemplateData.getLayoutPages().get(index);
			rectangle.setSize((int) Math.max(rectangle.getWidth(), page.getWidth()),
					(int) (rectangle.getHeight() + page.getHeight() * TemplatePainter.computeVirtualPageCount(iTemplateData, page)));
		}
		// With no pages the size is 0x0, which BufferedImage rejects. generateJPEG then logs
		// the exception and throws it on to the caller.
		BufferedImage bufferedImage = new BufferedImage((int) rectangle.getWidth(), (int) rectangle.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = bufferedImage.createGraphics();
		graphics2D.setColor(Color.white);
		graphics2D.fillRect(0, 0, (int) rectangle.getWidth(), (int) rectangle.getHeight());
		for (int index = 0; index < pageCount; index++) {
			TemplatePainter painter = new TemplatePainter(iTemplateData, (NamedLayout) iTemplateData.getLayoutPages()
					.get(index));
			painter.paint(graphics2D, iTemplateData.createSubstitutions());
			// Moving the origin down by each page's height times its virtual pages places the next page below it.
			graphics2D.translate(0, ((NamedLayoutPage) iTemplateData.getLayoutPages().get(index)).getHeight()
					* TemplatePainter.computeVirtualPageCount(iTemplateData, pages.get(index)));
		}
		graphics2D.dispose();

		return bufferedImage;
	}
}
