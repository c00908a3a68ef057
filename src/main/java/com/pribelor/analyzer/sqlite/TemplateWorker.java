/*
 * Loads one template view in the background, in one of four modes picked by the constructor: an
 * EOT result node, a table tree node, a graph tree node, or a template page or tab painted onto a
 * Graphics2D. performTask branches on templateType and counts one unit of progress at the end. For
 * graph nodes, showGraph builds the chart, applies the stored per-series properties, lists the
 * applied filters in the toolbar and shows everything in a "User Graph" tab. filterGraph and
 * clearFilteredGraph change the filters held in the node's GraphData and redraw, so they rely on
 * graphNode being set. filterGraph also reads the dataset map that showGraph last stored.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.panels.controls.CheckBoxListItem;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.DynamicTemplatePage;
import com.pribelor.analyzer.template.DynamicTemplateTab;
import com.pribelor.analyzer.template.GraphData;
import com.pribelor.analyzer.template.ImageFactory;
import com.pribelor.analyzer.template.TemplateBarGraph2;
import com.pribelor.analyzer.template.TemplateLineGraph2;
import com.pribelor.analyzer.template.TemplatePieGraph2;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.ChartProperties;
import com.jalririx.tc.ui.graph3d.ThreeDBarChart;
import com.jalririx.tc.ui.graph3d.ThreeDException;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.LineRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

public class TemplateWorker extends NamedWorker
{
	/**
	 * Mode codes. Each constructor stores one of these in templateType, and performTask uses it to
	 * pick its branch.
	 */
	private static final int TEMPLATE_EOT_NODE = 1;
	private static final int TEMPLATE_PSEUDO_NODE = 2;
	private static final int TEMPLATE_PSEUDO_GRAPH = 3;
	private static final int TEMPLATE_PAGE = 4;

	/**
	 * Which of these fields get set depends on the constructor; the rest stay null. For example,
	 * graphNode is set only by the graph-node constructor, and the page and tab fields only by the
	 * two page constructors.
	 */
	protected transient STCExplorerPanel mSTCExplorerPanel = null;
	protected transient DynamicTemplateTab tempTab = null;
	protected transient DynamicTemplatePage tempPage = null;
	protected transient EotResultNode eotRNode = null;
	protected transient TableTreeNode ttn = null;
	protected transient TemplateGraphTreeNode graphNode = null;

	protected transient String strPageName = null;
	protected transient Graphics2D g2D = null;
	protected transient int templateType;

	/**
	 * Maps each chart dataset to a label and is filled by showGraph. In the 3D bar path, the label
	 * for the single dataset becomes the y-axis label.
	 */
	protected transient Map<Dataset, String> mapDataset = null;

	// FILTER TOOLBAR
	FilterToolbar templateGraphToolbar = new FilterToolbar();
	/**
	 * Shared by every showGraph call, which puts the filter toolbar at the top, the graph in the
	 * center and, for iterated graphs, a note at the bottom.
	 */
	JPanel panel = new JPanel(new BorderLayout());
	/**
	 * Null means no filter is applied, while an empty list filters out every series. filterGraph
	 * sets it and clearFilteredGraph resets it to null.
	 */
	List<String> categoryFilters = null;

	public TemplateWorker(STCExplorerPanel myExplorerPanel, EotResultNode eotRNode)
	{
		super("Loading The Template ...");
		mSTCExplorerPanel = myExplorerPanel;
		this.eotRNode = eotRNode;
		templateType = TemplateWorker.TEMPLATE_EOT_NODE;
	}

	// called for direct tableTree node - i.e. pseudo page
	public TemplateWorker(STCExplorerPanel myExplorerPanel, TableTreeNode ttn)
	{
		super("Loading The Template Pseudo Node ...");
		mSTCExplorerPanel = myExplorerPanel;
		this.ttn = ttn;
		templateType = TemplateWorker.TEMPLATE_PSEUDO_NODE;
	}

	public TemplateWorker(STCExplorerPanel myExplorerPanel, TemplateGraphTreeNode graphNode)
	{
		super("Loading The Template Pseudo Graph Node ...");
		mSTCExplorerPanel = myExplorerPanel;
		this.graphNode = graphNode;
		templateType = TemplateWorker.TEMPLATE_PSEUDO_GRAPH;
	}

	public TemplateWorker(DynamicTemplateTab aTab, Graphics2D g2d, String pageName)
	{
		super("Loading The Template Page ...");
		tempTab = aTab;
		g2D = g2d;
		strPageName = pageName;
		templateType = TemplateWorker.TEMPLATE_PAGE;
	}

	public TemplateWorker(DynamicTemplatePage aPage, Graphics2D g2d, String pageName)
	{
		super("Loading The Template Page ...");
		tempPage = aPage;
		g2D = g2d;
		strPageName = pageName;
		templateType = TemplateWorker.TEMPLATE_PAGE;
	}

	public String getPageName()
	{
		return strPageName;
	}

	public void setPageName(String pageName)
	{
		strPageName = pageName;
	}

	public STCExplorerPanel getSTCExplorerPanel()
	{
		return mSTCExplorerPanel;
	}

	/**
	 * Removes a trailing " Table" or " Graph" from a tree node name. For example, "Summary Table"
	 * finds " Table" at index 7 and returns "Summary". If " Table" is missing or sits at index 0,
	 * the method tries " Graph" instead. If neither is found past index 0, it returns null.
	 */
	private String pseudoName2PageName(String pseudoName)
	{
		String pageName = null;
		int idx = pseudoName.lastIndexOf(" Table");
		if (0 >= idx)
		{
			idx = pseudoName.lastIndexOf(" Graph");
		}

		if (0 < idx)
		{
			pageName = pseudoName.substring(0, idx);

			Log.debug("The pseudo page name is : " + pageName);
		}

		return pageName;
	}

	/**
	 * The whole load counts as a single unit, matching the single incrementProcessedCount at the
	 * end of performTask.
	 */
	@Override
	protected int getTotalCount()
	{
		return 1;
	}

	@Override
	protected void performTask()
	{
		// Every failure is logged and swallowed here, so the progress count below is still
		// incremented.
		try
		{
			if (TemplateWorker.TEMPLATE_EOT_NODE == templateType)
			{
				showEotResult();
			} else
			{
				if (TemplateWorker.TEMPLATE_PSEUDO_NODE == templateType)
				{
					// make pageName
					setDescription("Loading the Template Table --- " + ttn.toString());
					strPageName = pseudoName2PageName(ttn.toString());
					// Inserting at index 0 makes the new grid the first tab. The worker is passed
					// in so the node can build its panel with it.
					mSTCExplorerPanel.mTabs.insertTab("New Grid", null, ttn.getPanel(this), null, 0);
				} else
				{
					if (TemplateWorker.TEMPLATE_PSEUDO_GRAPH == templateType)
					{
						// make pageName
						setDescription("Loading the Template Chart --- " + graphNode.toString());
						strPageName = pseudoName2PageName(graphNode.toString());
						showGraph(graphNode, this);
					} else
					{
						if (TemplateWorker.TEMPLATE_PAGE == templateType)
						{
							setDescription("Loading the Template Page : " + strPageName);
							showAndLoadTemplatePage();
						} else
						{
							Log.error("Don't Know the Template Type: " + templateType);
						}
					}
				}
			}
		} catch (Exception e)
		{
			Log.write(e);
		}

		incrementProcessedCount();
	}

	/**
	 * Adds a "Template" tab even when the node returns no template; only the description and the
	 * parent frame depend on having one. The tab is added before the explorer panel is registered
	 * as its listener.
	 */
	public void showEotResult()
	{

		try
		{
			// get the template
			DynamicTemplate dTemplate = eotRNode.getDynamicTemplateWithoutUpdate();

			if (null != dTemplate)
			{
				setDescription("Loading the Template --- " + dTemplate.getName());
				dTemplate.setParentFrame(mSTCExplorerPanel.frmParent);
			}

			TemplateViewPanel aTabPanel = new TemplateViewPanel(true, dTemplate, eotRNode, this);
			mSTCExplorerPanel.mTabs.addTab("Template", aTabPanel);
			aTabPanel.addListener(mSTCExplorerPanel);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Page data is loaded before painting, so paintTemplate draws the freshly loaded data onto
	 * g2D. The page is used when the worker was built with one, else tempTab.
	 */
	public void showAndLoadTemplatePage()
	{
		if (null != tempPage)
		{
			tempPage.mTemplateData.loadPageData(tempPage.dynamicTemplate.getSqlReader(), tempPage.dynamicTemplate, this);
			tempPage.paintTemplate(g2D);
		} else
		{
			tempTab.mTemplateData.loadPageData(tempTab.dynamicTemplate.getSqlReader(), tempTab.dynamicTemplate, this);
			tempTab.paintTemplate(g2D);
		}
	}

	/**
	 * Offers the user the series names of the current chart and applies the ones they check as
	 * filters. For XY data the names come from the series keys of every dataset, in order. For
	 * category data they come only from the column keys of the first dataset.
	 */
	public void filterGraph()
	{
		GraphData gd = graphNode.getGraph(this);

		List<Dataset> vectDataset = ChartFactory.getDatasetListFromMap(getMapDataSet());

		List<String> columnKeys = null;
		if (null != vectDataset && !vectDataset.isEmpty())
		{
			Dataset ds = vectDataset.get(0);
			// The first dataset decides the kind. The loop then casts every dataset to XYDataset.
			if (ds instanceof XYDataset)
			{
				columnKeys = new ArrayList<String>();
				for (int i = 0; i < vectDataset.size(); i++)
				{
					XYDataset xyDS = (XYDataset) vectDataset.get(i);
					int xySize = xyDS.getSeriesCount();
					for (int j = 0; j < xySize; j++)
					{
						String columnName = (String) xyDS.getSeriesKey(j);
						columnKeys.add(columnName);
					}
				}
			} else
			{
				CategoryDataset categoryDS = (CategoryDataset) vectDataset.get(0);
				columnKeys = categoryDS.getColumnKeys();
			}
		}

		ConfigureGraphFilterDialog dlg = new ConfigureGraphFilterDialog("Graph Filter", true, columnKeys);
		dlg.setVisible(true);

		if (dlg.wasConfirmed())
		{
			Vector vecFilter = dlg.getFilters();

			categoryFilters = new ArrayList<String>();
			Iterator iter = vecFilter.iterator();
			while (iter.hasNext())
			{
				CheckBoxListItem item = (CheckBoxListItem) iter.next();
				String filter = item.getData().toString();
				categoryFilters.add(filter);
			}

			// An empty selection would draw an empty graph, so it needs a Yes first. If the user
			// answers No, GraphData keeps its old filters, although categoryFilters already holds
			// the empty list.
			if (categoryFilters.isEmpty())
			{
				int option = JOptionPane.showConfirmDialog(null, "Are you sure you want no filters?\n This will display an empty graph.", "Empty Graph", JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.YES_OPTION)
				{
					gd.setFilters(categoryFilters);
					showGraph(graphNode, this);
				}
			} else
			{
				gd.setFilters(categoryFilters);
				showGraph(graphNode, this);
			}
		}
	}

	/**
	 * Drops all filters, empties the toolbar combo and redraws the graph unfiltered.
	 */
	public void clearFilteredGraph()
	{
		categoryFilters = null;
		GraphData gd = graphNode.getGraph(this);
		gd.setFilters(categoryFilters);
		templateGraphToolbar.cmbFilterApplied.removeAllItems();
		showGraph(graphNode, this);
	}

	public List<String> getFilters()
	{
		return categoryFilters;
	}

	public void addToChartPropertiesMap(String key, ChartProperties prop)
	{
		GraphData gd = graphNode.getGraph(this);
		gd.addToChartPropertiesMap(key, prop);
	}

	public Map<String, ChartProperties> getChartPropertiesMap()
	{
		GraphData gd = graphNode.getGraph(this);
		return gd.getChartPropertiesMap();
	}

	/**
	 * Applies the user's saved ChartProperties, keyed by series name, to a freshly built chart.
	 * Plots other than XY and category plots are left as they are.
	 */
	private void setChartProperties(JFreeChart chart)
	{
		Map<String, ChartProperties> chartPropertiesMap = getChartPropertiesMap();
		if (null != chartPropertiesMap)
		{
			Plot plot = chart.getPlot();
			if (null != plot)
			{
				if (plot instanceof XYPlot)
				{
					setPropertiesForPlot((XYPlot) plot, chart, chartPropertiesMap);
				} else if (plot instanceof CategoryPlot)
				{
					setPropertiesForPlot((CategoryPlot) plot, chart, chartPropertiesMap);
				}
			}
		}
	}

	/**
	 * Each dataset is cast to XYSeriesCollection, and series colour and stroke go to the plot's
	 * primary renderer by series index. Orientation, axes and the chart-wide settings are
	 * plot-wide, so the last series with properties decides them.
	 */
	private void setPropertiesForPlot(XYPlot plot, JFreeChart chart, Map<String, ChartProperties> chartPropertiesMap)
	{
		int size = plot.getDatasetCount();
		for (int i = 0; i < size; i++)
		{
			XYSeriesCollection seriesClnCollection = (XYSeriesCollection) plot.getDataset(i);
			int numOfSeries = seriesClnCollection.getSeriesCount(); // number of series
			for (int j = 0; j < numOfSeries; j++)
			{
				ChartProperties cp = chartPropertiesMap.get((String) seriesClnCollection.getSeries(j).getKey());
				if (null != cp)
				{
					plot.getRenderer().setSeriesPaint(j, cp.getSeriesColor());
					plot.getRenderer().setSeriesStroke(j, cp.getSeriesStroke());
					plot.setOrientation(cp.getPlotOrientation());
					plot.setRangeAxis((ValueAxis) cp.getRangeAxis());
					plot.setDomainAxis((ValueAxis) cp.getDomainAxis());
					setProperties(chart, plot, cp);
				}
			}
		}
	}

	/**
	 * Uses the renderer at the dataset's own index. Strokes are set only for line renderers, and
	 * the series colour is copied to the matching legend item. As in the XY case, the last
	 * matching series decides the plot-wide settings.
	 */
	private void setPropertiesForPlot(CategoryPlot plot, JFreeChart chart, Map<String, ChartProperties> chartPropertiesMap)
	{
		int size = plot.getDatasetCount();
		for (int i = 0; i < size; i++)
		{
			CategoryDataset catDS = plot.getDataset(i);
			List rowKeys = catDS.getRowKeys();
			for (int j = 0; j < rowKeys.size(); j++)
			{
				String seriesName = (String) rowKeys.get(j);
				ChartProperties cp = chartPropertiesMap.get(seriesName);
				if (null != cp)
				{
					CategoryItemRenderer renderer = plot.getRenderer(i);
					renderer.setSeriesPaint(j, cp.getSeriesColor());
					if (renderer instanceof LineAndShapeRenderer || renderer instanceof LineRenderer3D)
					{
						renderer.setSeriesStroke(j, cp.getSeriesStroke());
					}
					plot.setOrientation(cp.getPlotOrientation());
					plot.setRangeAxis((ValueAxis) cp.getRangeAxis());
					plot.setDomainAxis((CategoryAxis) cp.getDomainAxis());

					LegendItem legendItem = getLegendItem(plot, seriesName);
					legendItem.setFillPaint(cp.getSeriesColor());
					setProperties(chart, plot, cp);
				}
			}
		}
	}

	private void setProperties(JFreeChart chart, Plot plot, ChartProperties cp)
	{
		plot.setBackgroundPaint(cp.getPlotBgColor());
		plot.setOutlineStroke(cp.getOutlineStroke());
		plot.setOutlinePaint(cp.getOutlinePaint());
		plot.setInsets(cp.getInsets());
		chart.setBackgroundPaint(cp.getChartBgColor());
		chart.setAntiAlias(cp.getAntiAlias());
		chart.setTitle(cp.getTitle());
	}

	/**
	 * Returns the first legend item whose label contains seriesName, skipping labels that contain
	 * "dummy", or null if none matches. Because the match is on a substring, "Load" would match a
	 * label "Load Avg" if that label came first.
	 */
	private LegendItem getLegendItem(CategoryPlot catPlot, String seriesName)
	{
		LegendItem item = null;
		LegendItemCollection clnCollection = catPlot.getLegendItems();
		for (int i = 0; i < clnCollection.getItemCount(); i++)
		{
			String str = clnCollection.get(i).getLabel();
			if (str.indexOf("dummy") == -1)
			{
				if (str.contains(seriesName))
				{
					LegendItem legendItem = clnCollection.get(i);
					item = legendItem;
					break;
				}
			}
		}

		return item;
	}

	/**
	 * Builds the chart for a graph node and makes it the only tab of the explorer panel. A 3D
	 * chart is tried first when the GraphData asks for 3D, the "Enable 3D Chart" preference is on
	 * and the image yields exactly one dataset. Otherwise, or if the 3D chart fails, it builds a
	 * 2D JFreeChart with filters and saved properties applied.
	 */
	@SuppressWarnings({ "unchecked" })
	public void showGraph(TemplateGraphTreeNode pseudoGraphNode, TemplateWorker worker)
	{
		JLabel label = null;
		boolean is3DEnabled = true;
		boolean render3D = false;

		// Get the preferences manager
		Preferences prefs = Preferences.userNodeForPackage(com.jalririx.tc.ui.core.ChartFactory.class);

		GraphData gd = pseudoGraphNode.getGraph(worker);
		List<String> filters = gd.getFilters();

		ImageFactory aImage = gd.createGraph(pseudoGraphNode.getTemplate().getTemplateData().createSubstitutions(), 0);
		is3DEnabled = prefs.getBoolean("Enable 3D Chart", true);

		try
		{
			// A ClassCastException here means the image is not a bar graph, so render3D stays
			// false. A bar graph with two or more datasets also stays 2D.
			mapDataset = ((TemplateBarGraph2) aImage).createDatasetMap();
			if (mapDataset.size() == 1)
			{
				render3D = true;
			}
		} catch (ClassCastException e)
		{
			// we got a TemplateLineGraph object - only bar charts can be here
			// rendered as a 3d...
			Log.debug("TemplateLineGraph is currently unavailable in 3D");
		}

		if (gd.m3D && is3DEnabled && render3D)
		{
			try
			{
				switch (gd.mType)
				{
					case GraphData.BAR_TYPE: // bar
						String yLabel = null;
						Set<Dataset> keys = mapDataset.keySet();
						CategoryDataset catDataSet = null;
						// The loop keeps the last key, which is the only one because the map holds
						// exactly one dataset here.
						for (Dataset dataset : keys)
						{
							catDataSet = (CategoryDataset) dataset;
						}

						yLabel = mapDataset.get(catDataSet);

						// The "Rendering 3D Chart" preference is true only while the 3D chart is
						// being built.
						prefs.putBoolean("Rendering 3D Chart", true);
						mSTCExplorerPanel.panelTemplateGraph = new ThreeDBarChart(catDataSet, gd.mXAxisLabel, yLabel, pseudoGraphNode.toString());
						prefs.putBoolean("Rendering 3D Chart", false);

						break;
					case GraphData.PIE_TYPE: // pie
						PieDataset piePlot = ((TemplatePieGraph2) aImage).createDataset();
						mSTCExplorerPanel.mChartPanel.setChart(ChartFactory.createChart("", "", "", piePlot, ChartFactory.PIE_GRAPH, ChartFactory.THREE_D_GRAPH, true));
						break;

					case GraphData.LINE_TYPE: // line
						// Line charts have no 3D form, so clearing render3D sends them to the 2D
						// branch below.
						render3D = false;
						break;

					default:
						Log.write("Unkown chart type: " + gd.mType, "level=error");
						break;
				}
			} catch (ThreeDException ex)
			{
				// Clearing the panel makes the 2D branch below run as a fallback.
				STCExplorerPanel.NotifyUserOfMissing3D(ex);
				mSTCExplorerPanel.panelTemplateGraph = null;
			}
		}

		// Runs when any 3D condition failed or no 3D panel was produced.
		if (!gd.m3D || null == mSTCExplorerPanel.panelTemplateGraph || !is3DEnabled || !render3D)
		{
			switch (gd.mType)
			{
				case GraphData.BAR_TYPE: // bar
					// Rebuilds the dataset map with the filters, replacing the unfiltered map
					// built for the 3D check.
					mapDataset = ((TemplateBarGraph2) aImage).createDatasetMap(filters);
					JFreeChart chart = (JFreeChart) aImage.getGraphObject();
					setChartProperties(chart); // set the properties
					mSTCExplorerPanel.mChartPanel.setChart(chart);
					mSTCExplorerPanel.panelTemplateGraph = mSTCExplorerPanel.mChartPanel;
					break;
				case GraphData.PIE_TYPE: // pie
					PieDataset datasetPie = ((TemplatePieGraph2) aImage).createDataset();
					mSTCExplorerPanel.mChartPanel.setChart(ChartFactory.createChart("", "", "", datasetPie, ChartFactory.PIE_GRAPH, ChartFactory.TWO_D_GRAPH, true));
					mSTCExplorerPanel.panelTemplateGraph = mSTCExplorerPanel.mChartPanel;
					break;

				case GraphData.LINE_TYPE: // line
					// Double-array x values give a series-based dataset; any other x values give a
					// category dataset.
					if (gd.mXStat.mValue instanceof double[])
					{
						mapDataset = ((TemplateLineGraph2) aImage).createSeriesDatasetMap(filters);
					} else
					{
						mapDataset = ((TemplateLineGraph2) aImage).createCategoryDatasetMap(filters);
					}
					JFreeChart chartObject = (JFreeChart) aImage.getGraphObject();
					setChartProperties(chartObject);
					mSTCExplorerPanel.mChartPanel.setChart(chartObject);
					mSTCExplorerPanel.panelTemplateGraph = mSTCExplorerPanel.mChartPanel;
					break;

				default:
					Log.write("Unkown chart type: " + gd.mType, "level=error");
					break;
			}
		}

		// Lists each applied filter in the toolbar combo as "Series = <name>". The combo is
		// emptied first, so it holds only the filters now applied.
		templateGraphToolbar.cmbFilterApplied.removeAllItems();
		// Lists each applied filter in the toolbar combo as "Series = <name>". The combo is
		// emptied first, so it shows only the filters now applied.
		if (null != filters)
		{
			String str = null;
			for (int i = 0; i < filters.size(); i++)
			{
				str = "Series = " + filters.get(i);
				templateGraphToolbar.cmbFilterApplied.addItem(str);
			}
		}

		panel.add(templateGraphToolbar, BorderLayout.NORTH);
		panel.add(mSTCExplorerPanel.panelTemplateGraph, BorderLayout.CENTER);

		// Iterated graphs yield several charts, but only one is drawn here, so a red note says so.
		if (gd.mIterate)
		{
			label = new JLabel("** Please Note that only a single graph is displayed in this node. To view all the iterated graphs please view the corresponding page in the Template View.");
			label.setForeground(Color.RED);
			label.setFont(new Font("SansSerif", Font.PLAIN, 12));
			panel.add(label, BorderLayout.SOUTH);
		}

		// After removeAll the "User Graph" tab can't be found, so the panel is always added as the
		// only tab.
		mSTCExplorerPanel.mTabs.removeAll();
		if (!(mSTCExplorerPanel.mTabs.indexOfTab("User Graph") != -1))
		{
			mSTCExplorerPanel.mTabs.addTab("User Graph", panel);
		}

	}

	/**
	 * Null until showGraph has run. filterGraph reads it to offer the series names.
	 */
	public Map<Dataset, String> getMapDataSet()
	{
		return mapDataset;
	}

}
