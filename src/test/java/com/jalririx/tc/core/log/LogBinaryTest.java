/*
 * Checks that Log.writeBinary writes a string to a file destination as the hex codes of its
 * characters, reading back the first line after a flush.
 */
package com.jalririx.tc.core.log;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Test;

public class LogBinaryTest {
	@Test
	public void writeBinaryWritesEachCharacterAsHex() throws Exception {
		File out = File.createTempFile("log", ".txt");
		out.deleteOnExit();
		Log.setDestinationToFile(out);
		Log.clearFilter();
		Log.writeBinary("A\n\u0101", "");
		Log.flush();
		Log.setDestinationToConsole();
		BufferedReader reader = new BufferedReader(new FileReader(out));
		String line = reader.readLine();
		reader.close();
		assertTrue(line, line.endsWith("410a0101"));
	}
}
