/*
 * Draws one line series that merges the load steps of every user profile in a
 * UserProfileContainer. initializeData walks the container and merges each profile's load points
 * into mergedPoints; the inner data model then reads that list, giving time as X and load as Y,
 * with negative loads drawn as zero. create() runs initializeData before building the chart so the
 * model sees the merged list.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.LoadPoint;
import com.pribelor.analyzer.data.LoadPointList;
import com.pribelor.analyzer.data.StepsData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.UserProfileContainer;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.util.legend.JCLegend;

import java.util.Iterator;

public class MergedStepsGraph extends BaseLineGraph
{
	protected static final String CHART_TITLE = "Merged Load Profile";	

	/**
	 * Filled only by initializeData and read by the data model, so it must exist before the chart
	 * is built.
	 */
	LoadPointList mergedPoints = null;
	
	public MergedStepsGraph( String name, Container container )
	{
		// At the moment... this is only set up for userprofile containers

		super( name, container );

		create();
	}

	public void create()
	{
		initializeData();
		create( new MyDataSource() );
	}

	public void initializeData()
	{
		// Any other container type throws ClassCastException here.
		UserProfileContainer upcon = (UserProfileContainer)getContainer();

		mergedPoints = new LoadPointList();
		
		Iterator i = upcon.iterator();

		while( i.hasNext() )
		{
			UserProfileData userProfileData = (UserProfileData)i.next();
			StepsData loadSteps = userProfileData.getLoadSteps();
			mergedPoints.merge( loadSteps.getLoadPoints() );
		}
		
	}
	
	public void create( ChartDataModel model )
	{
		// Keeps the first chart on repeated calls, though create() still rebuilds mergedPoints
		// through initializeData before reaching this check.
		if ( this.getChart() != null ) return;
		
		super.create( model );
	}

	public AbstractGraphObject duplicate()
	{
		return new MergedStepsGraph( this.getName(), this.getContainer() );
	}

	protected StepsData getStepsData( int index )
	{
		// Looks up the profile at index in the container and returns its load steps.
		UserProfileData userProfileData = 
			(UserProfileData)((UserProfileContainer)getContainer()).get( index );
	
		return userProfileData.getLoadSteps();		
		
	}

	protected String[] getAxisLabels()
	{
		String labels[] = new String[ 2 ];

		labels[ 0 ] = "Elapsed Time (Seconds)";
		labels[ 1 ] = "Load";

		return labels; 		
	}
	
	protected void customizeLegend( JCLegend legend )
	{
		legend.setAnchor( 17 );
		legend.setOrientation( 0 );
	}

	class MyDataSource extends BaseLineDataModel
	{

		protected double[] getXSeriesValues( int index )
		{
			// Both arrays are sized from mergedPoints and filled in iteration order, so X and Y
			// entries pair up point by point.
			double[] result = new double[ mergedPoints.size() ];
			int count = 0;
			
			Iterator i = mergedPoints.iterator();
			while ( i.hasNext() )
			{
				LoadPoint lp = (LoadPoint)i.next();
				double toAssign = lp.mTime;
				result[ count++ ] = toAssign;
			}
			return result;
		}
		
		protected double[] getYSeriesValues( int index )
		{
			double[] result = null;
			result = new double[ mergedPoints.size() ];
			int count = 0;
			
			Iterator i = mergedPoints.iterator();
			while ( i.hasNext() )
			{
				LoadPoint lp = (LoadPoint)i.next();
				double toAssign = lp.mLoad;
			
				// A point with load -3 plots at 0.
				if ( lp.mLoad < 0 )
				{
					toAssign = 0;
				}
				result[ count++ ] = toAssign;
			}
			return result;
		}

		/**
		 * Exactly one series, so the index argument of the value getters is ignored.
		 */
		public int getNumSeries() { return 1; }

		public String[] getSeriesLabels()
		{
			String[] result = new String[ this.getNumSeries() ];
			result[ 0 ] = "Merged";
			return result;
		}
	}

	
}
