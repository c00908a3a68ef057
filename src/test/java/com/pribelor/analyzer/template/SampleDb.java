/*
 * Reads sample.sql from the classpath beside this class, runs its statements against a SQLite file
 * sample.db in the given folder, and returns that file.
 */
package com.pribelor.analyzer.template;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Builds the sample result database of the template tests (sample.sql) in a folder.
 */
public class SampleDb {

	public static File create(File dir) throws Exception {
		File db = new File(dir, "sample.db");
		StringBuilder sql = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				SampleDb.class.getResourceAsStream("sample.sql"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			sql.append(line).append('\n');
		}
		in.close();
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath());
		Statement s = c.createStatement();
		// Statements are split where a semicolon ends a line. Empty or blank pieces, such as the
		// text after the last statement, are skipped rather than executed.
		for (String statement : sql.toString().split(";\n")) {
			if (statement.trim().length() > 0) {
				s.executeUpdate(statement);
			}
		}
		s.close();
		c.close();
		return db;
	}
}
