/*
 * Base filter item carrying a column name. Both of its clause methods return null, so SqlFilter
 * adds nothing for it.
 */
package com.pribelor.analyzer.sqlite.filter;

import java.io.Serializable;

public class SqlFilterItem implements Serializable
{
	public String mName = "";
	
	public String formWhereClause()
	{
		return null;
	}

	public String getFilter()
	{
		return null;
	}
}
