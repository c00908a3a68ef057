/*
 * Builds a numeric comparison clause for one column from a pair of bounds and a named comparison
 * type. It caches the result in whereClause so that getFilter can return it.
 */
package com.pribelor.analyzer.sqlite.filter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SqlNumericalFilter extends SqlFilterItem implements Serializable
{
	public double mFrom = 0;
	public double mTo = 100;
	public Map<String, String> mapTypeOfFilter = new HashMap<String, String>();
	public String whereClause = null;
	public void addTypeOfFilter(String sFileterType)
	{
		// The type is keyed by the current mName, so mName must be set before this call.
		// formWhereClause looks the type up by the same name.
		mapTypeOfFilter.put(mName, sFileterType);
	}
	public String getTypeOfFilter(String columnName)
	{
		return mapTypeOfFilter.get(columnName);
	}
	public String getFilter(){
		return whereClause;
	}
	public String formWhereClause()
	{
		String sTypeOfFilter = getTypeOfFilter(mName);
		// Example: mName "age", BETWEEN, mFrom 1 and mTo 10 give ("age" BETWEEN 1.0 AND 10.0),
		// because doubles print with a decimal. An unrecognised type leaves whereClause as it was.
		if(sTypeOfFilter.equals("BETWEEN")){
			whereClause = new String ( "(\"" + mName + "\" BETWEEN " + mFrom + " AND " + mTo + ")");
		}
		else if(sTypeOfFilter.equals("GREATER THAN")){
			whereClause = new String ( "(\"" + mName + "\" > " + mFrom + ")");
		}
		else if(sTypeOfFilter.equals("GREATER THAN EQUAL TO")){
			whereClause = new String ("(\"" + mName + "\" >= " + mFrom + ")");
		}
		else if(sTypeOfFilter.equals("LESS THAN")){
			// Lower-bound and equality types use mFrom, while upper-bound types use mTo.
			whereClause = new String ("(\"" + mName + "\" < " + mTo + ")");
		}
		else if(sTypeOfFilter.equals("LESS THAN EQUAL TO")){
			whereClause = new String ("(\"" + mName + "\" <= " + mTo + ")");
		}
		else if(sTypeOfFilter.equals("EQUAL TO")){
			whereClause =  new String ("(\"" + mName + "\" = " + mFrom + ")");
		}
		else if(sTypeOfFilter.equals("NOT EQUAL TO")){
			whereClause = new String ("(\"" + mName + "\" != " + mFrom + ")");
		}
		return whereClause;
	}
}
