package com.pribelor.analyzer.preferences;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tools > Preferences stores the URL limit under the keys the parser reads, so the next file
 * opened keeps only that many user profile rows.
 */
public class UrlLimitTest
{
	private final Preferences mPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
	private String mOldEnable;
	private String mOldLimit;

	@Before
	public void save()
	{
		mOldEnable = mPrefs.get(PreferenceKeys.ENABLE_URL_LIMIT, null);
		mOldLimit = mPrefs.get(PreferenceKeys.URL_LIMIT, null);
	}

	@After
	public void restore()
	{
		if (mOldEnable == null) mPrefs.remove(PreferenceKeys.ENABLE_URL_LIMIT); else mPrefs.put(PreferenceKeys.ENABLE_URL_LIMIT, mOldEnable);
		if (mOldLimit == null) mPrefs.remove(PreferenceKeys.URL_LIMIT); else mPrefs.put(PreferenceKeys.URL_LIMIT, mOldLimit);
	}

	private int profileRows() throws Exception
	{
		ResultDocument doc = ResultsParser.parseFile(new File("src/test/resources/com/pribelor/analyzer/results/web1.csv"), new DocumentList(), null);
		return ((UserProfileData)doc.getContainer("userProfileContainer").get(0)).getRowCount();
	}

	@Test
	public void urlLimitReachesTheParser() throws Exception
	{
		mPrefs.put(PreferenceKeys.ENABLE_URL_LIMIT, "true");
		mPrefs.put(PreferenceKeys.URL_LIMIT, "1");
		assertEquals(1, profileRows());

		// Switched off, the limit is kept but not applied.
		mPrefs.put(PreferenceKeys.ENABLE_URL_LIMIT, "false");
		assertEquals(3, profileRows());

		// A limit that is no number falls back to 100.
		mPrefs.put(PreferenceKeys.ENABLE_URL_LIMIT, "true");
		mPrefs.put(PreferenceKeys.URL_LIMIT, "");
		assertEquals(3, profileRows());
	}
}
