/*
 * Base Swing panel wrapping a JClass SimpleChart that is tied either to one DataType or to a tree
 * Container. Subclasses build mChart in create() and place it with addChartToSelf; the panel then
 * forwards mouse listeners to the chart, hit-tests the plot and legend areas, renders the chart
 * into images, and builds names from the owning document. adjustForPrinting and donePrinting work
 * as a pair: the first saves the chart, grid and legend colors into fields and switches them to
 * print colors, the second puts the saved values back.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.ServerJPanel;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public abstract class GraphObject extends JPanel implements AbstractGraphObject
{
	
	private String mGraphName = null;
	private DataType mData = null;
	private Container mContainer = null;
	protected SimpleChart mChart = null;
	/**
	 * Written by adjustForPrinting and read by donePrinting; these defaults are used only if
	 * donePrinting runs without an earlier adjustForPrinting.
	 */
	private Color mSavedForegroundColor = Color.black;
	private Color mSavedXAxisColor = Color.gray;
	private Color mSavedYAxisColor = Color.gray;
	private Color mSavedLegendForegroundColor = Color.black;
	
	/**
	 * Each constructor sets only one of mData and mContainer; the naming methods check mData
	 * first.
	 */
	public GraphObject( String graphName, DataType data )
	{
		super( new BorderLayout() );
		mGraphName = graphName;
		mData = data;
	}

	public GraphObject( String graphName, Container container )
	{
		super( new BorderLayout() );
		mGraphName = graphName;
		mContainer = container;
	}
	
	public abstract void create();
	
	/**
	 * paintToArbitraryGraphics also uses this pair to take the chart out of the panel and put it
	 * back.
	 */
	protected void addChartToSelf() { this.add( mChart, "Center" ); }
	protected void removeChartFromSelf() { this.remove( mChart ); }

	public SimpleChart getChart() { return mChart; }

	public void handleMouseClick( MouseEvent e ) { }

	public abstract AbstractGraphObject duplicate();

	public void addClickListener( MouseListener l )
	{
		// Listeners added before the chart is built are silently dropped.
		if ( mChart != null ) mChart.addMouseListener( l );
	}

	public void removeClickListener( MouseListener l )
	{
		if ( mChart != null ) mChart.removeMouseListener( l );
	}

	public boolean wasClicked( MouseEvent e )
	{
		// True only when the chart itself is the event source, not this panel.
		if ( e.getSource() == mChart ) return true;
		return false;
	}
	
	public void adjustForPrinting()
	{
		if ( mChart != null )
		{
			mSavedForegroundColor = mChart.getForeground();
			mChart.setForeground( Color.black );

			JCChartArea chartArea = mChart.getChartArea();

			JCAxis xAxis = chartArea.getXAxis( 0 );
			JCAxis yAxis = chartArea.getYAxis( 0 );

			// Only the first X and Y axes are saved and recolored; any other axes keep their
			// colors.
			mSavedXAxisColor = xAxis.getGridStyle().getLineStyle().getColor();
			mSavedYAxisColor = yAxis.getGridStyle().getLineStyle().getColor();

			xAxis.getGridStyle().getLineStyle().setColor( Color.lightGray );
			yAxis.getGridStyle().getLineStyle().setColor( Color.lightGray );

			JCLegend legend = mChart.getLegend();

			mSavedLegendForegroundColor = legend.getForeground();

			legend.setForeground( Color.black );
		}
	}

	public void donePrinting()
	{
		if ( mChart != null )
		{
			mChart.setForeground( mSavedForegroundColor );

			JCChartArea chartArea = mChart.getChartArea();

			JCAxis xAxis = chartArea.getXAxis( 0 );
			JCAxis yAxis = chartArea.getYAxis( 0 );

			xAxis.getGridStyle().getLineStyle().setColor( mSavedXAxisColor );
			yAxis.getGridStyle().getLineStyle().setColor( mSavedYAxisColor );

			mChart.getLegend().setForeground( mSavedLegendForegroundColor );
		}
	}

	/**
	 * A Swing component has only one parent, so the chart is moved out of this panel into an
	 * off-screen ServerJPanel of the target size, snapshot there, and drawn scaled into the given
	 * box before being returned to this panel.
	 */
	public void paintToArbitraryGraphics
		( Graphics graphics, int x, int y, int width, int height )
	{
		if ( mChart != null )
		{
			this.removeChartFromSelf();
			
			SimpleChart chart = mChart;

			Dimension size = mChart.getSize();
			Point location = mChart.getLocation();
			
			ServerJPanel panel = new ServerJPanel();
			panel.setLayout( new BorderLayout() );
			panel.add( mChart, "Center" );
			panel.setSize( width, height );


			graphics.drawImage
				( panel.serverSnapshot(), x, y, width, height, null );

			// The temporary panel's layout may have changed the chart's bounds, so its on-screen
			// size and location are restored before it rejoins this panel.
			mChart.setLocation( location );
			mChart.setSize( size );
			
			mChart = chart;
			
			this.addChartToSelf();
			
		}
	}

	public BufferedImage createBufferedImage()
	{
		// Uses the panel's current size; a zero width or height makes the BufferedImage
		// constructor throw IllegalArgumentException.
		Dimension size = getSize();

		BufferedImage image =
			new BufferedImage
				( size.width,
						size.height,
						BufferedImage.TYPE_INT_RGB );

		Graphics2D g = image.createGraphics();

		paint( g );
		g.dispose();

		return image;
	}

	public BufferedImage createBufferedImage( int width, int height )
	{

		// If no chart exists nothing is drawn, and the RGB image stays black.
		BufferedImage image =
			new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );

		Graphics2D g = image.createGraphics();

		paintToArbitraryGraphics( g, 0, 0, width, height );
		g.dispose();

		return image;
				
	}

	public boolean pointWithinPlotArea( Point point )
	{

		// The plot rectangle is relative to the chart area, so a clone is shifted by the chart
		// area's position before testing; cloning leaves the chart's own rectangle untouched.
		// Requires the chart to exist.
		Rectangle r = (Rectangle)mChart.getChartArea().getPlotRect().clone();

		r.translate
			( mChart.getChartArea().getX(), mChart.getChartArea().getY() );

		return r.contains( point );
				
	}

	public boolean pointWithinLegendArea( Point point )
	{

		// getComponentAt returns the direct child under the point, so this is true only when that
		// child is the legend.
		Component comp = mChart.getComponentAt( point );
		if ( comp instanceof JCLegend ) return true;
		return false;
				
	}
	
	/**
	 * Overrides Component's name accessors, so the Swing component name is this graph name.
	 */
	public void setName( String name )
	{
		mGraphName = name;
	}

	public String getName()
	{
		return mGraphName;
	}

	public DataType getData()
	{
		return mData;
	}

	public Container getContainer()
	{
		return mContainer;
	}

	public String getCompleteName()
	{
		String result = "";

		ResultDocument doc = null;
		
		if ( this.getData() != null )
		{
			doc = this.getData().getDocument();
		}

		else if ( this.getContainer() != null )
		{
			doc = this.getContainer().getDocument();
		}

		if ( doc != null )
		{
			result =
				doc.getDocumentName() + " - " + doc.getDisplayName();
		}

		if ( result.length() > 0 ) result += " - ";

		result = result + getDataGraphName();

		return result;

	}
	
	public String getDataGraphName()
	{
		// Prefixes the data's or container's toString and " - ", e.g. "Summary - Rate"; with
		// neither set, just the graph name.
		String result = getName();
		String moreInfo = "";

		if ( this.getData() != null )
		{
			moreInfo += this.getData().toString() + " - ";
		}

		else if ( this.getContainer() != null )
		{
			moreInfo += this.getContainer().toString() + " - ";
		}

		return moreInfo + result;

	}
	
	public String toString()
	{
		return getName();
	}
	
}
