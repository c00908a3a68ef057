package com.jalririx.tc.ui.core.test;

import java.io.File;

import junit.extensions.abbot.ScriptFixture;
import junit.extensions.abbot.ScriptTestSuite;
import junit.framework.Test;

/**
 * Abbot ScriptFixture specialized to look for all RR's Xml scripts
 * that use a hard-coded path to change scripts.
 *
 */
public class RrAbbotScriptFixture extends ScriptFixture
{
	/**
	 * @param name test name
	 */
	public RrAbbotScriptFixture(String name)
	{
		super(name);
	}


	/**
	 * @return the Test to run
	 */
	public static Test suite()
	{
		// The script directory is resolved against the working directory, and every file ending in
		// ".xml" found there is run as an Abbot script.
		return new ScriptTestSuite(RrAbbotScriptFixture.class, 
                                   "../../tools/scripts/abbot")
		{
			public boolean accept(File file)
			{
				return file.getName().endsWith(".xml");
			}
		};
	}
}
