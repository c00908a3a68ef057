/*
 * Builds and caches a JFreeChart for a tree node from a table selection's rows, using the chosen
 * graph type, dimension, series orientation and legend flag. getGraph builds the chart on first
 * call and then returns the cached one. The SqlReader overload first swaps in a SqlTableSelection,
 * but only when nothing is cached. Each build also refreshes the dataset-to-name map from
 * ChartFactory, and clearCachedData drops the rows and the chart so the next call builds again.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.ui.core.ChartFactory;

import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;

/**
 * Each graph is just a query plus some graph related information.  It could be
 * flyweighted to just the query with the graph info on the columns if necessary.
 */
public class UserGraph extends DBTreeNode
{
   // types of graphs we support
   public static final String[] GRAPH_TYPES = { "Bar", "Pie", "Line" };
   /**
    * Each constant is an index into GRAPH_TYPES, so PIE_GRAPH 1 names "Pie"; setGraphType accepts
    * any int without a range check.
    */
   public static final int BAR_GRAPH = 0;
   public static final int PIE_GRAPH = 1;
   public static final int LINE_GRAPH = 2;

   // how the user wants the graph shown
   public static final String[] GRAPH_DIMENSIONS = { "2D", "2.5D", "3D" };
   /**
    * Each constant is an index into GRAPH_DIMENSIONS, so THREE_D_GRAPH 2 names "3D".
    */
   public static final int TWO_D_GRAPH = 0;
   public static final int TWO_AND_A_HALF_D_GRAPH = 1;
   public static final int THREE_D_GRAPH = 2;

   // interpretation of resultset orientation
   public static final int SERIES_IN_ROWS = 0;
   public static final int SERIES_IN_COLUMNS = 1;

   // Graph type to use, as well as display properties
   protected transient int mGraphType = BAR_GRAPH;
   protected transient int mDimensions = TWO_D_GRAPH;
   protected transient int mSeriesType = SERIES_IN_ROWS; // row vs column based
   protected transient boolean mLegend = true; // generally always used

   /**
    * Both getGraph overloads share this cache, and it lives until clearCachedData sets it to null.
    */
   protected transient JFreeChart mCachedChart = null;
   protected transient String mVisibleName = "";
   protected transient TableSelection mTableSelection = null;
   /**
    * Stays null until the first build, then holds whatever ChartFactory.getDatasetsMap returned
    * after the latest build.
    */
   private Map<Dataset, String> datasetMap;

   public UserGraph(SqlReader reader, String visibleName, TableSelection tableSelection)
   {
      super(reader);
      mVisibleName = visibleName;
      mTableSelection = tableSelection;
   }

   public void setVisibleName(String visibleName)
   {
      mVisibleName = visibleName;
   }

   public String toString()
   {
      return mVisibleName;
   }

   public int getGraphType()
   {
      return mGraphType;
   }

   public void setGraphType(int type)
   {
      mGraphType = type;
   }

   public int getDimensions()
   {
      return mDimensions;
   }

   public void setDimensions(int dimensions)
   {
      mDimensions = dimensions;
   }

   public int getSeriesType()
   {
      return mSeriesType;
   }

   public void setSeriesType(int seriesType)
   {
      mSeriesType = seriesType;
   }

   /**
    * mTableSelection must be non-null here, or the first call throws NullPointerException.
    */
   public void clearCachedData()
   {
      mTableSelection.setRows(null);
      mCachedChart = null;
   }

   public JFreeChart getGraph()
   {
      if (null == mCachedChart)
      {
         mCachedChart = createGraph();
      }

      return mCachedChart;
   }

   /**
    * The reader is used only when no chart is cached; with a cached chart it is ignored.
    */
   public JFreeChart getGraph(SqlReader sqlReader)
   {
      if (null == mCachedChart)
      {
         mCachedChart = createGraph(sqlReader);
      }
      
      return mCachedChart;
   }

   /**
    * This replaces the node's selection, so later reader-less getGraph calls use it as well.
    */
   private JFreeChart createGraph(SqlReader sqlReader)
   {
      mTableSelection = new SqlTableSelection(sqlReader);
      return createGraph();
   }

   private JFreeChart createGraph()
   {
      JFreeChart chart = null;

      // With no selection the chart stays null, so the cache stays empty and the next getGraph
      // call tries again.
      if (null != mTableSelection)
      {
         chart = ChartFactory.createChart(
            mTableSelection.getRows(), mGraphType, mDimensions, mSeriesType, mLegend);
      }
      // This runs even when no chart was built.
      datasetMap = ChartFactory.getDatasetsMap();

      return chart;
   }

   public Map<Dataset, String> getDatasetMap()
   {
      return datasetMap;
   }

   public boolean isRemovable()
   {
      return true;
   }

   public boolean removeEntireDB()
   {
      return false;
   }
}
