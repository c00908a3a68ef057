/*
 * Draws real-time statistics trends with one line for every pairing of a stats source and a
 * requested column whose file type matches the source's document and which the source contains.
 * setDatesColumns builds the SeriesToDraw list, labels each series and rebases each series's start
 * offset on the earliest known test start. The inner data model reads X times from the source,
 * shifted by that offset when start times are synced, and Y values by column. Replacing sources or
 * columns discards the chart, so create() must run again to rebuild it.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.RealTimeSubset;
import com.pribelor.analyzer.panels.graphs.trending.RealtimeColumnDescriptor;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.Trendable;
import com.klg.jclass.util.legend.JCLegend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MultiDocumentMultiColumnLineGraph extends BaseLineGraph
{

	private String[] AXIS_LABELS =
	{ "Elapsed Time (Seconds)", "" };

	private List mColumns = null;
	private Vector mRealTimeStats = null;
	private List mSeriesToDraw = new ArrayList();
	private Trendable mTrendable = null;
	private boolean mSyncStartTimes = false;
	
	public MultiDocumentMultiColumnLineGraph
		( String name, Trendable trendable,
			List columns, Vector dates, boolean syncStartTimes )
	{
		// With no Container and no DataType, the inherited naming methods fall back to the graph
		// name alone.
		super( name, (Container)null );

		mTrendable = trendable;
		mSyncStartTimes = syncStartTimes;
		
		// Must run before create() because the data model reads mSeriesToDraw.
		this.setDatesColumns( dates, columns );

		this.create();
	}

	public void create()
	{
		if ( this.getChart() != null ) return;
		
		this.create( new MyDataSource() );
	}

	public AbstractGraphObject duplicate()
	{
		// The copy gets the same column list and stats vector objects as this graph.
		return new MultiDocumentMultiColumnLineGraph
			( this.getName(), mTrendable,
				mColumns, mRealTimeStats, mSyncStartTimes );
	}

	public Trendable getTrendable() { return mTrendable; }

	public String getDataGraphName()
	{
		String result = "Realtime Trending: ";
		result += super.getDataGraphName();
		return result;
	}

	public boolean getSyncStartTimes() { return mSyncStartTimes; }

	public void setSyncStartTimes( boolean syncStartTimes )
	{
		// Only the data model reloads; the series list and offsets stay as computed.
		mSyncStartTimes = syncStartTimes;
		((BaseLineDataModel)mModel).reload();
	}
	
	public void setDatesColumns( Vector realTimeStats, List columns )
	{
		
		// Dropping the chart lets the next create() build one for the new series.
		if ( this.mChart != null )
		{
			this.removeChartFromSelf();
			mChart = null;
		}

		mRealTimeStats = realTimeStats;
		mColumns = columns;

		// Set when two stats sources share a document, e.g. two subsets of one document; their
		// labels then get the source's toString appended to tell them apart.
		boolean doMoreNaming = false;

		Map docs = new HashMap();
		Iterator i = mRealTimeStats.iterator();
		while( i.hasNext() )
		{
			RealTimeStatsInterface rtsi = (RealTimeStatsInterface)i.next();
			ResultDocument doc = rtsi.getDocument();
			if ( docs.containsKey( doc ) ) doMoreNaming = true;
			docs.put( doc, doc );
		}

		mSeriesToDraw = new ArrayList();

		i = mRealTimeStats.iterator();
		while ( i.hasNext() )
		{
			RealTimeStatsInterface rtsi = (RealTimeStatsInterface)i.next();
			ResultDocument doc = rtsi.getDocument();
			
			Iterator j = mColumns.iterator();
			while( j.hasNext() )
			{
				RealtimeColumnDescriptor col =
					(RealtimeColumnDescriptor)j.next();

				// Columns for another file type are skipped, and so are columns the source lacks,
				// reported as index -1.
				if
					( doc.getFileType() != col.getFileType() ) continue;

				int index =
					rtsi.getPartialColumnIndex
						( col.getName(), col.getProtocol() );

				if ( index == -1 ) continue;

				SeriesToDraw std = new SeriesToDraw();
				std.timeOffset = doc.getTestStartInSeconds();
				std.realTimeStats = rtsi;
				std.colDesc = col;
				 
				// Label is column name plus display name; a DocumentList trendable also adds the
				// document name, and subsets add their title.
				std.label = col.getName() + " " + doc.getDisplayName();

				if ( mTrendable instanceof DocumentList )
				{
					std.label =
						col.getName()
							+ " " + doc.getDocumentName()
							+ " " + doc.getDisplayName();
				}

				if ( rtsi instanceof RealTimeSubset )
				{
					RealTimeSubset subset = (RealTimeSubset)rtsi;
					std.label += " " + subset.getTitle();
				}

				if ( doMoreNaming )
					std.label += " " + rtsi.toString();

				mSeriesToDraw.add( std );
				
			}
		}
		
		// Finds the smallest start offset, ignoring any equal to -1.
		long lowestOffset = Long.MAX_VALUE;
		i = mSeriesToDraw.iterator();
		while ( i.hasNext() )
		{
			SeriesToDraw std = (SeriesToDraw)i.next();
			if ( std.timeOffset < lowestOffset &&
				std.timeOffset != -1 ) lowestOffset = std.timeOffset;
			System.out.println
				( "Finding lowest, this one is: " + std.timeOffset );
		}
		System.out.println( "   Lowest is: " + lowestOffset );
		
		i = mSeriesToDraw.iterator();

		while ( i.hasNext() )
		{
			SeriesToDraw std = (SeriesToDraw)i.next();
			// Starts of 1000 and 1030 become 0 and 30; a -1 start goes negative and is clamped to
			// 0. If every start is -1, lowestOffset stays Long.MAX_VALUE, each offset becomes
			// Long.MIN_VALUE, and all are clamped to 0.
			std.timeOffset -= lowestOffset;
			if ( std.timeOffset < 0 ) std.timeOffset = 0;
		}

	}

	public Vector getDates() { return mRealTimeStats; }

	public List getColumns() { return mColumns; }

	public int getSeriesCount()
	{
		return mSeriesToDraw.size();
	}
	
	protected String[] getAxisLabels()
	{
		return AXIS_LABELS; 		
	}
	
	protected void customizeLegend( JCLegend legend )
	{
		legend.setAnchor( 17 );
		legend.setOrientation( 1 );
	}

	class MyDataSource extends BaseLineDataModel
	{

		protected double[] getXSeriesValues( int index )
		{
			SeriesToDraw std = (SeriesToDraw)mSeriesToDraw.get( index );

			double[] result =
				std.realTimeStats.getTimeColumnAsDoubleArray();

			// The offset shift applies only when start times are synced.
			if ( mSyncStartTimes )
			{
				for ( int i = 0; i < result.length; i++ )
				{
					result[ i ] += std.timeOffset;
				}
			}

			return result;
		}
		
		protected double[] getYSeriesValues( int index )
		{
			SeriesToDraw std = (SeriesToDraw)mSeriesToDraw.get( index );
			// Y values are fetched by the column's name and protocol, the same pair used to match
			// the column in setDatesColumns.
			return std.realTimeStats.getColumnAsDoubleArray
				( std.colDesc.getName(), std.colDesc.getProtocol() );
		}

		public int getNumSeries()
		{
			return MultiDocumentMultiColumnLineGraph.this.getSeriesCount();
		}

		public String[] getSeriesLabels()
		{
			int numSeries = mSeriesToDraw.size();
			// No series yields null rather than an empty array.
			if ( numSeries > 0 )
			{
				String[] result = new String[ numSeries ];
				for ( int i = 0; i < numSeries; i++ )
				{
					SeriesToDraw std = (SeriesToDraw)mSeriesToDraw.get( i );
					result[ i ] = std.label;
				}
				return result;
			}
			return null;
		}
	}

	class SeriesToDraw
	{
		public RealTimeStatsInterface realTimeStats =
			null;
		public String label = null;
		public RealtimeColumnDescriptor colDesc = null;
		/**
		 * -1 until set from the document's test start, then rebased by setDatesColumns.
		 */
		public long timeOffset = -1;
	}

}
