/*
 * Builds a clause that matches or excludes a list of values for one column and caches it in
 * whereClause for getFilter. With EQUAL TO the equality tests are joined by OR. With any other
 * type the inequality tests are joined by AND.
 */
package com.pribelor.analyzer.sqlite.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlTextualFilter extends SqlFilterItem implements Serializable
{
	public List<String> mItems = new ArrayList<String>();
	public Map<String, String> mapTypeOfFilter = new HashMap<String, String>();
	public String whereClause = null;
	
	public List<String> getItems(){
		return mItems;
	}
	public void clearItems(){
		mItems.clear();
	}
	public void addItem(String item){
		mItems.add(item);
	}
	public void addTypeOfFilter(String sFileterType){
		mapTypeOfFilter.put(mName, sFileterType);
	}
	public String getTypeOfFilter(String columnName){
		return mapTypeOfFilter.get(columnName);
	}
	public String getFilter(){
		return whereClause;
	}
	
	public String formWhereClause()
	{
		if(mItems == null || mItems.size() == 0){
			// An empty list yields an empty string rather than null, so SqlFilter still counts it
			// as a clause.
			whereClause = new String("");
		}
		else{
			StringBuffer buf = new StringBuffer("(");
			boolean isFirstRecord = true;
			for(String item : mItems)
			{
				Double number = null;
				try{
					// Items that parse as doubles are written as numbers, so "5" becomes 5.0 in
					// the SQL.
					number = Double.parseDouble(item);
				}catch (NumberFormatException e) {
					// not numeric, compared as text
				}
				String fileterType = getTypeOfFilter(mName);
				if(!isFirstRecord){
					if(fileterType.equals("EQUAL TO"))
						buf.append(" OR ");
					else
						buf.append(" AND ");
				}
				String sValue = null;
				if(null == number)
					sValue = "\"" + item.replace("\"", "\"\"") + "\"";
				else
					sValue = number + "";
				
				if(fileterType.equals("EQUAL TO"))
					buf.append("\"" + mName  + "\"" + "=" + sValue);
				else
					buf.append("\"" + mName + "\"" + "!=" + sValue);
				
				isFirstRecord = false;
			}
			buf.append(")");
			whereClause = buf.toString();
		}
		
		return whereClause;
	}
}
