package com.pribelor.analyzer.html;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Report > Generate HTML writes into a folder: the style sheet and the logo go next to the
 * report, and the report links the style sheet by the name it was copied under.
 */
public class DiskFolderTargetTest
{
	@Test
	public void reportFolderGetsStyleSheetAndLogo() throws Exception
	{
		File dir = Files.createTempDirectory("report").toFile();
		DiskFolderTarget target = new DiskFolderTarget(dir);
		target.init();

		File css = new File(dir, "analyzer_report.css");
		assertTrue(css.length() > 0);
		assertTrue(new File(dir, "images/logo_small.gif").length() > 0);
		assertTrue(target.generateCSSLink().indexOf("href=\"" + css.getName() + "\"") > 0);

		target.getWriter().println("<html></html>");
		target.finished();
		assertTrue(new File(target.getPathToHTMLFile()).length() > 0);
	}
}
