package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.SampleDb;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The background task that loads and paints a template page.
 */
public class TemplateWorkerTest
{
	@Test
	public void pageTaskLoadsThePage() throws Exception
	{
		SqlReader reader = SqlReaderFactory.create(
				SampleDb.create(Files.createTempDirectory("template-page").toFile()).getAbsolutePath());
		DynamicTemplate template = new DynamicTemplate(new File("templates/Sample.rtp"), reader);
		template.setSubstitutions("4", reader);
		assertFalse(template.isPageLoaded("Ports"));

		// as the page starts it when it is first painted before its data is loaded
		new TemplateWorker(template.getDynamicTemplatePage("Ports"),
				new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics(), "Ports").performTask();
		assertTrue(template.isPageLoaded("Ports"));
	}
}
