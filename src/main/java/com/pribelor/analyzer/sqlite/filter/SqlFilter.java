/*
 * Holds named per-column filter items and turns them into a WHERE clause wrapped around a paged
 * query. Callers put SqlFilterItem objects under keys, may set column relations, a total row count
 * or a replacement user query, and then call getQuery with the original query. getQuery asks each
 * item for its clause in key insertion order and joins the clauses with the relations, or with AND
 * when no relations are set.
 */
package com.pribelor.analyzer.sqlite.filter;

import com.pribelor.analyzer.sqlite.PagingPanel;
import com.pribelor.analyzer.sqlite.ViewGridPanel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlFilter implements Serializable
{
	/**
	 * LinkedHashMap keeps insertion order, which fixes both the order of the clauses and how they
	 * line up with listColumnRelations.
	 */
	protected Map<String, SqlFilterItem> mFilters = new LinkedHashMap<String, SqlFilterItem>();
	protected List<String> listColumnRelations = new ArrayList<String>();
	String userQuery = null;
	/**
	 * Transient, so it is not serialized and reads back as 0 after deserialization.
	 */
	private transient int iTotalRows;
	private boolean bNumericalFilter = false;
	
	public boolean isEmpty(){
		if(mFilters.size()== 0)
			return true;
		return false;
	}
	public boolean isNumericalFilter()
	{
		return bNumericalFilter;
	}
	public void setNumericalFilter(boolean bNumericalFilter)
	{
		this.bNumericalFilter = bNumericalFilter;
	}
	public Map<String, SqlFilterItem> getFilterMap(){
		return mFilters;
	}
	
	public SqlFilterItem get(String key){
		return mFilters.get(key);
	}
	
	public void put(String key, SqlFilterItem item){
		mFilters.put(key, item);
	}
	public Object remove(String key){
		return mFilters.remove(key);
	}
	
	public void setColumnRelations(List<String> listColumnRelations){
		this.listColumnRelations = listColumnRelations;
	}
	
	public List<String> getColumnRelations(){
		return listColumnRelations;
	}
	
	public void setUserQuery(String userQuery){
		this.userQuery=userQuery;
	}
	
	public void setTotalRows(int iTotalRows)
	{
		this.iTotalRows = iTotalRows;
	}
	
	public int getTotalRows()
	{
		return iTotalRows;
	}
	
	public String getQuery(String sQuery) {
		String whereClause = null;
		// With no filters the query comes back untouched, even when a user query is set.
		if(null == mFilters || mFilters.values().size() == 0){
			return sQuery;
		}
		// A set user query replaces the generated query entirely.
		if (null != this.userQuery) {
			return this.userQuery;
		}
		//Filter over the query with its limit and offset substituted
		String sSubQuery;
		// Performance mode caps the wrapped subquery at 10000 rows. Otherwise the limit is the
		// stored total row count. Both use offset 0.
		if (com.pribelor.analyzer.sqlite.ViewGridPanel.getPerformanceFiltering()) {
			sSubQuery = PagingPanel
					.doLimitOffsetSubstituions(sQuery, 10000, 0);
		}
		else {
			sSubQuery = PagingPanel.doLimitOffsetSubstituions(sQuery, getTotalRows(), 0);
		}
		
		// Example: two items giving ("a" > 1.0) and ("b"="x") produce select * from (sub) where
		// ("a" > 1.0) AND ("b"="x").
		StringBuffer queryBuf = new StringBuffer("select * from (" + sSubQuery + ") where ");
		boolean bFirstClause = true;
		
		Set set = mFilters.keySet();
		
		List<String> filters = new ArrayList<String>();
		for (Object key : set) {
			filters.add((String) key);
		}
		for (int i = 0; i < filters.size(); i++) {
			SqlFilterItem filter = mFilters.get(filters.get(i));
			whereClause = filter.formWhereClause();
			if (null != whereClause) {
				String sColumnRelation = null;
				if (!bFirstClause) {
					/**
					 * Defaults to AND relation between filters
					 * when no column relations are set
					 */
					if (null != listColumnRelations && !listColumnRelations.isEmpty()) {
						// The relation is picked by the item's position i in key order, so
						// relation i-1 joins item i to the text appended before it.
						sColumnRelation = listColumnRelations.get(i - 1);
					}
					else {
						sColumnRelation = "AND";
					}
					
					queryBuf.append(" " + sColumnRelation + " ");
				}
				// formWhereClause has already run for this item, so getFilter returns the clause
				// it cached. A base SqlFilterItem returns null from both methods and adds nothing.
				if (null != filter.getFilter()) {
					queryBuf.append(filter.getFilter());
				}
				else {
					queryBuf.append(filter.formWhereClause());
				}
				bFirstClause = false;
			}
		}
		return queryBuf.toString();
	}
}
