/*
 * Opens graphs in their own windows, keeping one window per source graph in a static map keyed by
 * that graph. tearOff reuses the cached window or builds one around the graph's duplicate. A left
 * click sets a time slice that setTimeSlice pushes to every cached window showing a BaseLineGraph,
 * a right click opens a popup menu, and every click is then handed to the graph.
 */
package com.pribelor.analyzer.components;

import com.pribelor.analyzer.AnalyzerFrame;
import com.pribelor.analyzer.panels.GraphPoupupMenu;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.pribelor.analyzer.panels.graphs.GraphObject;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.WeakHashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TearOffGraphFrame extends JFrame implements MouseListener
{
	private static final int WIDTH		= 700;
	private static final int HEIGHT		= 500;
	
	/**
	 * Weak keys let an entry drop once its source graph is no longer referenced elsewhere.
	 */
	private static WeakHashMap mTornOffGraphs		= new WeakHashMap();
	private transient GraphObject mGraphObject = null;
	
	public static void tearOff(AbstractGraphObject graph) {
		TearOffGraphFrame graphFrame = (TearOffGraphFrame)mTornOffGraphs.get(graph);
		if (graphFrame == null) {
			// The window holds the object returned by duplicate(), not the graph used as the key.
			AbstractGraphObject source = graph.duplicate();
			graphFrame = new TearOffGraphFrame(source);
			mTornOffGraphs.put(graph, graphFrame);
		}
		graphFrame.setVisible(true);
	}
	
	public static void clearCachedGraph(AbstractGraphObject graph) {
		// Only drops the cache entry; an open window stays open, and the next tearOff builds a new
		// one.
		mTornOffGraphs.remove(graph);
	}
	
	public static void setTimeSlice(double timeOnX) {
		TearOffGraphFrame graphFrame;
		
		for (Iterator i = mTornOffGraphs.values().iterator(); i.hasNext();) {
			graphFrame = (TearOffGraphFrame)i.next();
			if (graphFrame.mGraphObject instanceof BaseLineGraph)
				((BaseLineGraph)graphFrame.mGraphObject).setTimeSlice(timeOnX);
		}
	}
	
	
	public TearOffGraphFrame(AbstractGraphObject toLink) {
		mGraphObject = (GraphObject)toLink;
		setTitle(mGraphObject.getCompleteName());
		setIconImage(AnalyzerFrame.mgFrameIcon);
		setSize(WIDTH, HEIGHT);
		setLocation(100, 100);
		JPanel pane = (JPanel)getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(mGraphObject, BorderLayout.CENTER);
		// Clicks reach mouseClicked through the graph's own click listeners.
		mGraphObject.addClickListener(this);
	}

	public void mouseClicked(MouseEvent event) {
		Point point = event.getPoint();
		if (SwingUtilities.isLeftMouseButton(event)) {				// Time slice setter
			if (mGraphObject instanceof BaseLineGraph) {
				if (mGraphObject.pointWithinPlotArea(point)) {
					Object itemSource;
					// The data x coordinate is used only when the click maps to a data item in the
					// first data view; a left click outside the plot area clears the slice with
					// -1.
					itemSource = mGraphObject.getChart().getDataView(0).coordToDataIndex(event.getX(), event.getY(), 1);
					if (itemSource != null) {
						setTimeSlice(mGraphObject.getChart().getDataView(0).coordToDataCoord(event.getX(), event.getY()).getX());
					}
				} else {
					setTimeSlice(-1);
				}
			}
		} else if (SwingUtilities.isRightMouseButton(event)) {		// Menu popup
			if (!mGraphObject.pointWithinLegendArea(point))
				new GraphPoupupMenu(mGraphObject).show(mGraphObject, event.getX(), event.getY());
		}
		// Runs for every click, whatever the branches above did.
		mGraphObject.handleMouseClick(event);
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}
}
