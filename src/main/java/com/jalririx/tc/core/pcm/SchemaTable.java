package com.jalririx.tc.core.pcm;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide table of schemas, by name.
 */
public class SchemaTable {
	private static final SchemaTable instance = new SchemaTable();

	private final Map schemas = new HashMap();

	private SchemaTable() {
	}

	public static SchemaTable getInstance() {
		return instance;
	}

	/**
	 * Returns null when no schema of that name is known.
	 */
	public synchronized Schema get(String name) {
		return (Schema) schemas.get(name);
	}
}
