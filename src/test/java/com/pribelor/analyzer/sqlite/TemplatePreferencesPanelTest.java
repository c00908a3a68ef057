/*
 * Saves the global template directory and sets it to a temporary folder. It commits a new
 * preferences panel and checks that the directory is unchanged. The finally block restores the
 * saved value, so later tests see the directory they started with.
 */
package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.template.TemplateRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Templates preferences page keeps the chosen template directory when it is committed
 * without browsing.
 */
public class TemplatePreferencesPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void commitWithoutBrowsingKeepsTheTemplateDirectory() throws Exception {
		String saved = TemplateRegistry.getUserSelectedTemplateDir();
		try {
			TemplateRegistry.setUserSelectedTemplateDir(tmp.getRoot().getPath());
			new TemplatePreferencesPanel().commit();
			assertEquals(tmp.getRoot().getPath(), TemplateRegistry.getUserSelectedTemplateDir());
		} finally {
			TemplateRegistry.setUserSelectedTemplateDir(saved);
		}
	}
}
