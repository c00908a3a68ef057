/*
 * Strips LIMIT clauses made from the @limit and @offset placeholders, in lowercase only. The
 * combined offset forms go first, because removing a bare "limit @limit" first would leave "
 * offset @offset" behind.
 */
package com.pribelor.analyzer.sqlite;

public class LimitRemover extends QueryTransformer
{
	public static final String strLimitValue = "@_?limit";
	public static final String strOffsetValue = "@_?offset";
	
	public static LimitRemover create()
	{
		return new LimitRemover();
	}

	public LimitRemover()
	{
	}

	@Override
	protected String internalTransform(String query)
	{
		return query.replaceAll("\\s+limit\\s+((" + strOffsetValue + "\\s*,\\s*" + strLimitValue + ")|(" + strLimitValue + "\\s+offset\\s+" + strOffsetValue + "))", "").replaceAll("\\s+limit\\s+" + strLimitValue, "");
	}
}
