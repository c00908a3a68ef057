/*
 * Replaces @limit or @_limit with -1 and @offset or @_offset with 0, which SQLite reads as no row
 * limit.
 */
package com.pribelor.analyzer.sqlite;

public class LimitNullifier extends QueryTransformer
{
	public static LimitNullifier create()
	{
		return new LimitNullifier();
	}

	public LimitNullifier()
	{
	}

	@Override
	public String internalTransform(String query)
	{
		return query.replaceAll("@_?limit", "-1").replaceAll("@_?offset", "0");
	}
}
