/*
 * Converts a small CSV with LoadRunnerFormat and compares every line written. chooseDestination is
 * overridden so the output lands in a known file inside a rule-managed temporary folder that JUnit
 * deletes afterwards, and the test reads that file back line by line.
 */
package com.pribelor.analyzer.loadRunner;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each data row is dated by its elapsed seconds counted from midnight of the "Start:" date.
 */
public class LoadRunnerFormatTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	@Test
	public void rowsPastAMinuteCountFromTheStart() throws Exception
	{
		File in = mTemp.newFile("run-rt.csv");
		FileWriter writer = new FileWriter(in);
		// Elapsed seconds become a time of day from midnight, not from the 10:00:00 start: 70
		// gives 00:01:10 and 130 gives 00:02:10, and 2004/01/02 is written as 02/01/2004.
		writer.write("Start: 2004/01/02 10:00:00\nSeconds Elapsed,Hits,\n30,1\n70,2\n80,3\n130,4\n");
		writer.close();
		final File out = new File(mTemp.getRoot(), "lr-run-rt.csv");

		new LoadRunnerFormat()
		{
			protected File chooseDestination(String defaultName)
			{
				return out;
			}
		}.convert(in.toURI().toURL(), in.getName());

		// The header becomes date,time followed by the data column; the trailing comma after Hits
		// adds no column.
		assertEquals(Arrays.asList(new String[] { "date,time,Hits", "02/01/2004,00:00:30,1",
			"02/01/2004,00:01:10,2", "02/01/2004,00:01:20,3", "02/01/2004,00:02:10,4" }),
			Files.readAllLines(out.toPath()));
	}
}
