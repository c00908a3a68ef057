/*
 * Holds a SQL query text and a display name for a reader in a tree node, with a default query that
 * lists TableIndex ordered by TableName. getQuery and getNonParameterizedQuery both return the
 * stored text unchanged. createGlobalSubstitutions builds EotSubstitutions from the node's reader
 * and name. A total row count is kept for callers to set and read.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.Substitutions;
import com.jalririx.tc.core.db.SqlReader;

/**
 * Each user query is just a Sqlreader plus document with the query in it.
 */
public class UserQuery extends QueryableDBTreeNode
{
   protected transient String mQuery =
      "select * from TableIndex order by TableName";
   protected transient String mVisibleName = "";
   
   /**
    * This is zero until setTotalRowCount is called, and nothing here derives it from the query.
    */
   private int gridRowCount;

   public UserQuery(SqlReader sqlReader, String visibleName)
   {
      super(sqlReader);
      mVisibleName = visibleName;
   }

   public UserQuery(SqlReader sqlReader, String visibleName, String query)
   {
      this(sqlReader, visibleName);
      mQuery = query;
   }

   public void setQuery(String query)
   {
      mQuery = query;
   }

   public String getQuery()
   {
      return mQuery;
   }

   public String getNonParameterizedQuery()
   {
      return mQuery;
   }

   public void setVisibleName(String visibleName)
   {
      mVisibleName = visibleName;
   }

   public boolean isRemovable()
   {
      return true;
   }

   public boolean removeEntireDB()
   {
      return false;
   }

   public Substitutions createGlobalSubstitutions() 
   {
      return new EotSubstitutions(getSqlReader(), mVisibleName);
   }

   public String toString()
   {
      return mVisibleName;
   }

   public int getTotalRowCount()
   {
      return gridRowCount;
   }

   public void setTotalRowCount( int totalRowCount )
   {
      gridRowCount = totalRowCount;
   }

}
