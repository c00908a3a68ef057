/*
 * Shows an EotResultNode's chart data in a JClass chart, with a horizontal scroll bar and Zoom Out
 * / Reset Zoom buttons below it. When the x-axis range changes from what was last recorded,
 * paintChart pushes the previous range onto two parallel stacks, and updateControls enables the
 * controls and sizes the scroll bar. Zoom Out pops a range off the stacks, and the scroll bar
 * slides the visible window while keeping its width. setEotResultNode must run first, since it
 * creates the chart and controls that every other method uses. The ±Integer.MAX_VALUE field values
 * mean no range has been recorded yet.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.ChartMarker;
import com.pribelor.analyzer.template.ChartSeries;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCChartEvent;
import com.klg.jclass.chart.JCChartListener;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;

/**
* Panel containing a zoomable chart with a scroll bar and zoom controls.
* 
* NOTE: recalculates scroll bar and zoom controls on every zoom.
*/
public class ViewGraphPanel extends JPanel
	implements JCChartListener, ActionListener, AdjustmentListener
{
	/**
	 * Source of the chart data, markers, axis titles and SQL filter; createChart reads it, so it
	 * must be set before the chart is built.
	 */
	protected EotResultNode	mEotResultNode = null;
	
	/**
	 * Built on the first showContextMenu call.
	 */
	protected JPopupMenu	mContextMenu = null;
	protected JMenuItem		mFilterItem = new JMenuItem("Filter...");
	protected JMenuItem		mClearFilterItem = new JMenuItem("Clear Filters");
	
	protected JFrame		mParentFrame = null;	
	
	JCChart mChart;
	JCAxis xaxis;
		
	JButton upZoomButton;
	JButton resetZoomButton;

	JComboBox timeScaleSelector;

	JScrollBar scrollBar;
	/**
	 * Full unzoomed x range, captured on the first paint after a reset; it bounds the scroll bar.
	 */
	int topZoomMin = -Integer.MAX_VALUE;
	int topZoomMax = Integer.MAX_VALUE;
	/**
	 * The x range currently shown, in whole axis units.
	 */
	int lastZoomMin = -Integer.MAX_VALUE;
	int lastZoomMax = Integer.MAX_VALUE;
	/**
	 * Last scroll value applied; an adjustment event with this same value is ignored, which stops
	 * updateControls' own setValue from moving the axis again.
	 */
	int currentScrollValue = Integer.MAX_VALUE;

	/**
	 * Parallel stacks of Integer: entry n of each list together form one earlier range, and the
	 * top entry is the newest.
	 */
	Vector		zoomMinList = new Vector();
	Vector		zoomMaxList = new Vector();

	public ViewGraphPanel(JFrame p){
		super(new BorderLayout());
		mParentFrame = p;
	}
	
	/**
	 * Restoring the sentinels makes the next paintChart treat the axis bounds as a new full range.
	 * Default min/max lets the axis pick its bounds from the data again. Needs createControlPanel
	 * to have run, because it touches the buttons and scroll bar.
	 */
	public void resetZoom(){
		topZoomMin = -Integer.MAX_VALUE;
		topZoomMax = Integer.MAX_VALUE;
		lastZoomMin = -Integer.MAX_VALUE;
		lastZoomMax = Integer.MAX_VALUE;
		zoomMinList = new Vector();
		zoomMaxList = new Vector();
		
		//reset scroll bar state
		scrollBar.setEnabled(false);
		
		//reset zoom state
		resetZoomButton.setEnabled(false);
		upZoomButton.setEnabled(false);
		
		// Batching applies both axis changes in one chart update.
		mChart.setBatched(true);
		xaxis.setMinIsDefault(true);
		xaxis.setMaxIsDefault(true);
		mChart.setBatched(false);		
	}

	/**
	 * The Clear Filters item and both zoom buttons send their events here.
	 */
	public void actionPerformed(ActionEvent e){
		
		if (e.getSource() == mClearFilterItem) {
			mEotResultNode.setSqlFilter(null);
			requery();
		}
		
		if (e.getSource() == resetZoomButton) {
			resetZoom();
		}
		else if (e.getSource() == upZoomButton) {
			// Zoom Out is only enabled while the stacks are non-empty, so popping the top entry is
			// safe.
			int p = ((Integer) zoomMinList.elementAt(zoomMinList.size()-1)).intValue();
			int q = ((Integer) zoomMaxList.elementAt(zoomMaxList.size()-1)).intValue();
			zoomMinList.removeElementAt(zoomMinList.size()-1);
			zoomMaxList.removeElementAt(zoomMaxList.size()-1);
			
			// The restored range is recorded before the axis changes, so the following paintChart
			// sees no difference and does not push it again.
			lastZoomMin = p;
			lastZoomMax = q;

			//do actual zoom
			mChart.setBatched(true);
			if (p>=q) System.out.println("ERROR: zoom min >= max");
			xaxis.setMin(p);
			xaxis.setMax(q);
			mChart.setBatched(false);

			//update controls according to new zoom setting.
			updateControls(p,q);
			
			// no more history in zoom stack, so disable controls again
			if (zoomMinList.size() == 0){
				scrollBar.setEnabled(false);
				upZoomButton.setEnabled(false);
				resetZoomButton.setEnabled(false);					
			}
		}
	}

	/**
	 * Listeners are added only when the menu is first built, so repeated calls do not register
	 * them twice.
	 */
	public void showContextMenu(MouseEvent e){
		if (mContextMenu == null){
			mContextMenu = new JPopupMenu();
			mContextMenu.add(mFilterItem);
			mContextMenu.add(mClearFilterItem);
			
			mFilterItem.addActionListener(this);
			mClearFilterItem.addActionListener(this);
		}
		mContextMenu.show(e.getComponent(),e.getX(),e.getY());
	}
	
	/**
	 * Reruns the node's query, attaches a fresh data model and drops any zoom history, because the
	 * old ranges may not fit the new data.
	 */
	public void requery(){
		mEotResultNode.queryChartData();
		
		loadData(mChart);
		resetZoom();
	}

	/**
	 * The first call builds the chart and control panel. Later calls reuse the chart, replacing
	 * its data and markers and resetting the zoom.
	 */
	public void setEotResultNode(EotResultNode e){
		mEotResultNode = e;
		if (mChart == null) { //only load completely the first time, after that only load the data
			
			mChart = createChart();
			// Overrides the setAllowUserChanges(false) applied inside createChart.
			mChart.setAllowUserChanges(true);
			
			//set up axis bounds restricted rotation, elevation and depth
			mChart.setTrigger(0, new EventTrigger(4, 6));
			mChart.getChartArea().setElevation(20);
			mChart.getChartArea().setRotation(30);
			mChart.getChartArea().setDepth(10);
			
			add(mChart,BorderLayout.CENTER);
			
			JPanel controlPanel = createControlPanel();
			add(controlPanel, BorderLayout.SOUTH);		
		}
		else {
			loadData(mChart);
			// Old marker axes are removed before the new ones are added, so they do not pile up on
			// each reload.
			clearMarkers(mChart);
			loadMarkers(mChart);
			resetZoom();
		}
	}
	
	public EotResultNode getEotResultNode(){
		return mEotResultNode;
	}

	/**
	 * Also stores the chart's x axis in the xaxis field, which the zoom and scroll code reads.
	 * Data is loaded before the series loop so the series exist to be styled.
	 */
	public JCChart createChart() {	
		JCChart jcChart = new ZoomXChart(this);
		ChartDataView view = jcChart.getDataView(0);		

		xaxis = view.getXAxis();

		Date start = new Date((long) 0);

		// The x values are time offsets from the epoch, labelled hh:mm:ss.
		xaxis.setTimeBase(start);
		xaxis.setTimeUnit((long) 1000);
		xaxis.setAnnotationMethod(2);
		xaxis.getGridStyle().getLineStyle().setColor(Color.lightGray);
		xaxis.timeBaseToString(true);
		xaxis.setTimeFormat("hh:mm:ss");

		loadData(jcChart);
		loadMarkers(jcChart);

		JCChartArea area = jcChart.getChartArea();
		area.setFont(new java.awt.Font("Helvetica", Font.PLAIN, 10));
		jcChart.setFont(new java.awt.Font("Helvetica", java.awt.Font.PLAIN, 10));
		area.setOpaque(true);
		area.getPlotArea().setBackground(java.awt.Color.white);
		jcChart.getDataView(0).setChartType(0);

		List series = view.getSeries();
		Iterator i = series.iterator();
		while (i.hasNext()) {
			((ChartDataViewSeries) i.next()).getStyle().setSymbolSize(4);
		}

		// Start the y axis at zero and show its grid
		JCAxis yaxis = jcChart.getChartArea().getYAxis(0);
		yaxis.setMin(0d);
		yaxis.setGridVisible(true);
		yaxis.getGridStyle().getLineStyle().setColor(Color.lightGray);

		JCAxisTitle xTitle = new JCAxisTitle(mEotResultNode.mChartXTitle);
		xaxis.setTitle(xTitle);

		JCAxisTitle yTitle = new JCAxisTitle(mEotResultNode.mChartYTitle);
		yaxis.setTitle(yTitle);

		// Set triggers for mouse events
		jcChart.setTrigger(0, new EventTrigger(0, 4)); //tracking
		jcChart.setTrigger(1, new EventTrigger(4, 6)); //right-click
		
		jcChart.setAllowUserChanges(false);
		
		// New multicolumn legend
		JCMultiColLegend leg = new JCMultiColLegend();
		leg.setNumColumns(2);
	  	jcChart.setLegend(leg);					
	  	leg.setVisible(true);
	  	leg.setAnchor(17);
	  	leg.setOrientation(1);
	  	leg.setForeground(Color.black);
		
		jcChart.addChartListener(this);
		
		return jcChart;
	}


	/**
	 * Appends an extra x axis, placed at value on y axis 0 and titled, after the chart's existing
	 * x axes.
	 */
	public void addRangeMarker(JCChart zsc, double value, String title, Color color){
		JCChartArea ca = zsc.getChartArea();
		
		int xax = ca.getXAxes().size();
		
		JCAxis new_xaxis = new JCAxis(ca, false, 3);
		new_xaxis.setForeground(color);
		new_xaxis.setPlacement(zsc.getChartArea().getYAxis(0), value);
		new_xaxis.setTitle(new JCAxisTitle(title));
		ca.setXAxis(xax, new_xaxis);		
	}
	
	/**
	 * Appends an extra y axis, placed at value on x axis 0, with a rotated title.
	 */
	public void addDomainMarker(JCChart zsc, double value, String title, Color color){
		JCChartArea ca = zsc.getChartArea();
		
		int yax = ca.getYAxes().size();
		
		JCAxis new_yaxis = new JCAxis(ca, true, 3);
		new_yaxis.setForeground(color);
		new_yaxis.setPlacement(zsc.getChartArea().getXAxis(0), value);

		JCAxisTitle time_title = new JCAxisTitle(title);
		time_title.setRotation(3);
		time_title.setPlacement(2);
		new_yaxis.setTitle(time_title);
		
		ca.setYAxis(yax, new_yaxis);
	}	

	public JPanel createControlPanel(){
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
				
		// The starting limits are replaced on the first paint with the real full range. The bar
		// stays disabled until a zoom happens.
		scrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 100, 100, 0, 2000);

		scrollBar.addAdjustmentListener(this);
		scrollBar.setEnabled(false);
		controlPanel.add(scrollBar, BorderLayout.NORTH);

		JPanel hPanel = new JPanel();
		hPanel.setLayout(new FlowLayout());

		upZoomButton = new JButton("Zoom Out");
		upZoomButton.setEnabled(false);
		upZoomButton.addActionListener(this);
		hPanel.add(upZoomButton);

		resetZoomButton = new JButton("Reset Zoom");
		resetZoomButton.setEnabled(false);
		resetZoomButton.addActionListener(this);
		hPanel.add(resetZoomButton);

		controlPanel.add(hPanel,BorderLayout.CENTER);		
		
		return controlPanel;
	}
	
	/**
	 * Each call builds a new SQLChartDataModel from the node's current results.
	 */
	public void loadData(JCChart jcChart){
		jcChart.setBatched(true);
		SQLChartDataModel ccdm = new SQLChartDataModel(mEotResultNode);
		jcChart.getDataView(0).setDataSource(ccdm);
		jcChart.setBatched(false);
	}
	
	/**
	 * Domain markers become y axes and all other markers become x axes.
	 */
	public void loadMarkers(JCChart zsc) {
		for(Iterator<ChartMarker> i = mEotResultNode.mMarkers.iterator(); i.hasNext();){
			ChartMarker cm = i.next();
			
			if (cm.isDomainMarker()){
				addDomainMarker(zsc,
						cm.getValue(),
						cm.getTitle(),
						cm.getColor());
			}
			else {
				addRangeMarker(zsc,
						cm.getValue(),
						cm.getTitle(),
						cm.getColor());				
			}
		}
	}
	
	/**
	 * Keeps axis 0 in each direction and removes the marker axes after it. The count is read
	 * before the loop, so 3 y axes lead to 2 removals of index 1.
	 */
	public void clearMarkers(JCChart zsc){
		JCChartArea ca = zsc.getChartArea();

		int yax = ca.getYAxes().size();
		for (int i = 1; i < yax; i++) {
			ca.getYAxes().remove(1);
		}

		int xax = ca.getXAxes().size();
		for (int i = 1; i < xax; i++) {
			ca.getXAxes().remove(1);
		}			
	}
	
	/**
	 * Moves the window to start at the scroll value and keeps its width. Example: (200,600)
	 * scrolled to 350 becomes (350,750). The early return skips this while no range has been
	 * recorded.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		if (e.getSource() != scrollBar) return;

		if (scrollBar.getValue() != currentScrollValue) {
			currentScrollValue = scrollBar.getValue();
			if ((lastZoomMax == Integer.MAX_VALUE) || (lastZoomMin == -Integer.MAX_VALUE))
				return;
			int r = lastZoomMax - lastZoomMin;
			// The new range is recorded before the axis moves, so paintChart does not count the
			// scroll as a zoom.
			lastZoomMin = currentScrollValue;
			lastZoomMax = currentScrollValue + r;
			
			mChart.setBatched(true);
			if (currentScrollValue >= currentScrollValue+r) {
				System.out.println("New min/max: " + currentScrollValue + "/" + (currentScrollValue + r));
				System.out.println("ERROR: scroll min >= max");
			}
			xaxis.setMin(currentScrollValue);
			xaxis.setMax(currentScrollValue+r);
			mChart.setBatched(false);
		}
	}
	
	// JCChartListener implementation
	public void changeChart(JCChartEvent evt) {
		System.out.println(evt);
	}
	
	/**
	 * Reads the axis bounds rounded outward to integers. On the first paint after a reset, these
	 * become the full range and the scroll bar limits.
	 */
	public void paintChart(JCChart c) {
		int sc = (int)Math.floor(xaxis.getMin());
		int lc = (int)Math.ceil(xaxis.getMax());

		if ((lastZoomMin == -Integer.MAX_VALUE) || (lastZoomMax == Integer.MAX_VALUE)) {
			lastZoomMin = sc;
			lastZoomMax = lc;
			topZoomMin = sc;
			topZoomMax = lc;
			if (topZoomMin >= topZoomMax) System.out.println("ERROR: sb min > max");
			scrollBar.setMinimum(topZoomMin);
			scrollBar.setMaximum(topZoomMax);
		}
	
		// Any other change from the recorded range counts as a zoom, and the range that was shown
		// before goes onto the stacks.
		if (sc != lastZoomMin || lc != lastZoomMax) {
			// We have a zoom event.
			zoomMinList.addElement(new Integer(lastZoomMin));
			zoomMaxList.addElement(new Integer(lastZoomMax));
			lastZoomMin = sc;
			lastZoomMax = lc;
			updateControls(sc,lc);
		}
	}

	/**
	 * The scroll bar maximum is the full maximum minus the window width, so value plus width stays
	 * inside the full range. Example: full (0,1000) with (300,400) shown gives r=100, maximum 900
	 * and value 300.
	 */
	public void updateControls(int sc, int lc){
		int r = lc - sc;
		
		if (!upZoomButton.isEnabled()) {
			upZoomButton.setEnabled(true);
		}
		if (!resetZoomButton.isEnabled()) {
			resetZoomButton.setEnabled(true);
		}
		if (!scrollBar.isEnabled()) {
			scrollBar.setEnabled(true);
		}
				
		// Set before setValue, so the adjustment event that setValue causes matches it and is
		// ignored.
		currentScrollValue = sc;
		if (0>= topZoomMax) System.out.println("ERROR: sb max == 0");
		scrollBar.setMaximum(topZoomMax - r);
		scrollBar.setValue(sc);
	}	
		
	
	// chart accessor method using instance var
	public JCChartArea getChartArea(){ 
		// Works only after setEotResultNode has created the chart.
		return mChart.getChartArea();
	}


	//unit test
	public static void main(String[] args) {
		JCExitFrame frame = new JCExitFrame("Scroll Time Demo");
		ViewGraphPanel zgp =  new ViewGraphPanel(frame);
		frame.getContentPane().add(zgp);

		EotResultNode eotResultNode = new EotResultNode(
				null,
				"SQL_CHART",
				"Unit Test",
				"<instance type=\"Line\"><statistic><title>Engine 1 Rpm</title><xQuery>SELECT Column1 FROM series1</xQuery><yQuery>SELECT Column2 FROM series1</yQuery></statistic><statistic><title>Engine 2 Rpm</title><xQuery>SELECT Column1 FROM series2</xQuery><yQuery>SELECT Column2 FROM series2</yQuery></statistic><name>aa</name><xTitle>Sec</xTitle><yTitle></yTitle><ThreeD>false</ThreeD><backgroundColor>#eeeeee</backgroundColor><plotBackgroundColor>#ffffff</plotBackgroundColor></instance>",
				"A sample graph",
				"1",
				"");
		SampleDataModel model = new SampleDataModel();
		ChartSeries cs = new ChartSeries("Series A",model.xvalues, model.yvalues);
		eotResultNode.mSeries.add(cs);
		eotResultNode.mMarkers.add(new ChartMarker("domain", "Hello", Color.red, 100.0));
		eotResultNode.mMarkers.add(new ChartMarker("domain", "Hello 2", Color.green, 300.0));
		eotResultNode.mMarkers.add(new ChartMarker("range", "Bye", Color.blue, 50.0));
		eotResultNode.mMarkers.add(new ChartMarker("range", "Bye 2", Color.yellow, 100.0));
		zgp.setEotResultNode(eotResultNode);
		
		frame.setBounds(200, 100, 800, 600);
		frame.setVisible(true);
	}
	
}
