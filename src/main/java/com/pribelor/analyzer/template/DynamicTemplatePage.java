package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.pribelor.analyzer.template.browser.BrowserUtils;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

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
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Displays TableData for a certain page.
 * There is 1 TemplatePage object per page displayed in a Template run
 *
 */
public class DynamicTemplatePage extends JCanvas implements TableHolder, ActionListener
{
	protected transient int iiPage = -1;	// (0..n) page number
	/** data from XML. */
	public transient TemplateData mTemplateData = null;
	/** Parent frame that is the DynamicTemplate. */
	public transient DynamicTemplate dynamicTemplate;
	/** Table currently selected by a mouse click. */
	private transient TableData tableCurrent;
	private transient TemplatePainter painter;
	// These are to remember the original table before any alterations were made
	private transient String strOrigXml = "";
	private transient TableData modTable = null;
	/** Background worker thread if data is not yet loaded. */
	private transient TemplateWorker worker = null;
	/** Connection to core database. */
	private transient SqlReader mSqlReader = null;

	
	/** Add column popup menu item. */
	private static final String ADD_COL_MENU = "Add a Column";
	/** Remove column popup menu item. */
	private static final String DEL_COL_MENU = "Delete a Column";
	/** Add summary popup menu item. */
	private static final String ADD_SUMMARY_MENU = "Add a Summary for a Column";
	
	protected ArrayList<int[]> columnCoordinates;
	protected int srcColumnIndex;
	protected int destColumnIndex;
	
	
	/**
	  *  Create a TemplatePage that is the UI for a particular page in the DynamicTemplate UI.
	  *  @param templateData - input
	  *  @param w - width to paint table
	  *  @param h - height to paint table
	  *  @param iPageNumber - input
	 * @param dynamicTemplate 
	  */
	public DynamicTemplatePage(TemplateData templateData, int w, int h, 
			int iPageNumber, DynamicTemplate dynamicTemplate)
	{
		super(w,h);
		mTemplateData = templateData;
		iiPage = iPageNumber;
		this.dynamicTemplate = dynamicTemplate;
		
		// Create a transfer handler
        TransferHandler handler = new TransferHandler(null) {
            
            @Override
            public boolean canImport(
        		JComponent arg0,
        		DataFlavor[] flavors) {
                
            	// Checks to see if the page flavor is being dragged over the custom component
            	DataFlavor dataFlavor = new DataFlavor(DynamicTemplatePage.class, "dynamicTemplate");
                
                boolean valid = false;
                
                if(flavors[0].equals(dataFlavor)) {
                    valid = true;
                }
                return valid;
            }

            @Override
            public boolean importData(TransferHandler.TransferSupport support) {
            	
            	if (null == columnCoordinates) {
            		return false;
            	}
            	int xCord = (int)support.getDropLocation().getDropPoint().getX();
            
                if (xCord != 0) {
                	
                	// Get the first and the last column width of columnCoordinates variable
                	int firstColWidth = columnCoordinates.get(0)[0];
                	int lastColWidth = columnCoordinates.get(columnCoordinates.size()-1)[1];
                	
                	for(int k = 0; k < columnCoordinates.size(); k++) {
                		
                		int [] destCols = new int[2];
                		destCols = columnCoordinates.get(k);
                		
	                	if(xCord > destCols[0] && xCord < destCols[1]) {	                		
	                		destColumnIndex = k;
	                	}
	                	if(xCord > 0 && xCord < firstColWidth) {
	                		destColumnIndex = 0;
	                		break;
	                	} else if ((xCord > lastColWidth) && (xCord < 1024)) {
	                		destColumnIndex = columnCoordinates.size() - 1;
	                		break;
	                	}
                	}
                }
                
            	DragAndDropActionOnTable swap = new DragAndDropActionOnTable(tableCurrent, srcColumnIndex, destColumnIndex);
            	
            	String newXml = swap.getNewXml();
				
				TableData td = getSelectedTable();
				td.setDefinition(newXml);
				td.invalidateCache();
				updateSelectedTable();
                return true;
				
            }
            
            @Override
            public int getSourceActions(JComponent arg0) {
                return TransferHandler.COPY_OR_MOVE | TransferHandler.LINK;
            }

            @Override
            protected Transferable createTransferable(JComponent arg0) {
                return new Transferable() {

                    public DataFlavor[] getTransferDataFlavors() {
                        DataFlavor[] flavors = {
                        		new DataFlavor(DynamicTemplatePage.class, "dynamicTemplate")
                        };
                        return flavors;
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                    	return true;
                    }

                    public Object getTransferData(DataFlavor flavors) throws UnsupportedFlavorException, IOException {
                        return DynamicTemplatePage.class;
                    }
                };
            }
        };
        
        this.setTransferHandler(handler);
        
		this.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent e) {
				
				if(MouseEvent.BUTTON3 == e.getButton())
				{
					handleRightClick(e);
				}
				
				if(MouseEvent.BUTTON1 == e.getButton() && null != painter)
				{
					tableCurrent = painter.getTableAt(e.getPoint(), iiPage);
					if(null != tableCurrent)
					{
						JComponent c = (JComponent) DynamicTemplatePage.this;
				        TransferHandler handler = c.getTransferHandler();
				        handler.exportAsDrag(c, e, TransferHandler.COPY);
				        handleDragOperation(e);
		            }
	            }
			}
		});
	}
	
	private void handleDragOperation(MouseEvent e) {
	
		columnCoordinates = null;
		tableCurrent = painter.getTableAt(e.getPoint(), iiPage);
		String xml = tableCurrent.getDefinition();
		
		if(tableCurrent.getOriginalTable() == null) {
			tableCurrent.setOriginalTable(xml);
		}
		
		int isTableIterate = xml.indexOf("<table iterate");
				
		if(null != tableCurrent && (isTableIterate == -1)) {
			try {
				// get the columnmargins
				columnCoordinates = tableCurrent.getRenderableTable().getColMargins();
				for (int i = 0; i < columnCoordinates.size(); i++) {
					
					int [] cols = new int[2];
					cols = columnCoordinates.get(i);
					
	            	if((e.getX() > cols[0]) && (e.getX() < cols[1])) {	            		
	            		srcColumnIndex = i;
	            	}
				}
			} catch (Exception e2) {
				Log.debug("Exception:" + e2);
			}
			
		} else if(isTableIterate != -1) {
			JOptionPane.showMessageDialog(
				null,
				"Sorry! Cannot Drag and Drop Columns for Single Query Tables at this moment.");
		}
	}
	private void handleRightClick(MouseEvent event) {
		
		if(null != painter)
		{
			tableCurrent = painter.getTableAt(event.getPoint(), iiPage);
			if(null == tableCurrent)
			{
				// clicked on something but not on a table.
				Log.debug("***Click on table");
				createPopupMenu(event, false, false, false);
			}
			else
			{
				// check for Original Xml of the table
				String xml = tableCurrent.getDefinition();
				// if the original xml is not set then set the table to it
				if(tableCurrent.getOriginalTable() == null) {
					tableCurrent.setOriginalTable(xml);
				}
				int isTableIterate = xml.indexOf("<table iterate");
				if(null != tableCurrent && (isTableIterate == -1)) {
					createPopupMenu(event, true, true, true);
				} else if(isTableIterate != -1) {
					createPopupMenu(event, false, true, false);
				}
			}
		}
	}
	
	/**
	 * Handle a click on the main table area popup menu.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		String how;
		
		// This gets the last modified Table
		if(null != getSelectedTable()) {
			modTable = getSelectedTable();
			strOrigXml = modTable.getOriginalTable();
		}
		
		how = "" + event.getActionCommand();
		
		if(how.equals(ADD_COL_MENU))
		{
			AddColumnAction add = new AddColumnAction(this, dynamicTemplate);
			add.actionPerformed(new ActionEvent(this, 0, ""));
		}
		else if(how.equals(DEL_COL_MENU))
		{
			DelColumnAction del = new DelColumnAction(this);
			del.actionPerformed(new ActionEvent(this, 0, ""));
		}
		else if(how.equals(ADD_SUMMARY_MENU))
		{
			AddSummaryAction addSum = new AddSummaryAction(this, dynamicTemplate);
			addSum.actionPerformed(new ActionEvent(this, 0, ""));
		}
		else if("Reset".equals(how)) {
			
			int ret = JOptionPane.showConfirmDialog(
					null,
					"Are you Sure you want to reset this table to its original state?");

			if(ret == JOptionPane.OK_OPTION && null != modTable)
			{
			
				if(modTable.getDefinition().equals(strOrigXml)) {
					JOptionPane.showMessageDialog(
        				null,
        				"The table is already in its original state");
				} else {
					modTable.setDefinition(strOrigXml);
					modTable.invalidateCache();
					updateSelectedTable();
				}
			}
			
		} else if("Cancel".equals(how)) {
			// nothing to do
		}
	}
	
	/* 
	 * @param event
	 * @param enableAdd - state of add menu item (enabled/disabled)
	 * @param enableDelete - state of delete menu item (enabled/disabled)
	 * @param enableSummary - state of summary menu item (enabled/disabled)
	 */
	protected void createPopupMenu(MouseEvent event, boolean enableAdd, boolean enableDelete, boolean enableSummary)
	{
		JMenuItem menuitem;
		JPopupMenu popup = new JPopupMenu("Menu for the Template Table");

		menuitem = new JMenuItem(ADD_COL_MENU);
		popup.add(menuitem);
		menuitem.setEnabled(enableAdd);
		menuitem.addActionListener(this);
		
		menuitem = new JMenuItem(DEL_COL_MENU);
		popup.add(menuitem);
		menuitem.setEnabled(enableDelete);
		menuitem.addActionListener(this);
		
		menuitem = new JMenuItem(ADD_SUMMARY_MENU);
		popup.add(menuitem);
		menuitem.setEnabled(enableSummary);
		menuitem.addActionListener(this);
		
		// This is for a separator
		popup.addSeparator();
		
		menuitem = new JMenuItem("Reset");
		popup.add(menuitem);
		menuitem.addActionListener(this);

		popup.addSeparator();
		
		menuitem = new JMenuItem("Cancel");
		popup.add(menuitem);
		menuitem.addActionListener(this);
			
			
		popup.show(this, event.getX(), event.getY());
	}
	
	public void setSqlReader(SqlReader reader)
	{
		mSqlReader = reader;
	}
	
	/**
	 * @return Connection to database
	 */
	public SqlReader getSqlReader()
	{
		return mSqlReader;
	}

	/** 
	 * Paint layout to display.
	 * @param g graphics object
	 */
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());
		
		NamedLayout layoutCurrent;
		layoutCurrent  = (NamedLayout) mTemplateData.getLayoutPages().get(iiPage);
		String strName = layoutCurrent.getName();
		
		Log.debug("the template tab name = " + strName);
		
		// check to see if page data is loaded
		if(false == mTemplateData.isPageDataLoad(strName))
		{
			if(null == worker)
			{
				// not loaded and no background thread running, so kick one off
				worker = new TemplateWorker(this, g2, strName);
				// also paint some warning text for the meantime
				paintWarning(g2);
				STCExploreFrame stc = (STCExploreFrame) dynamicTemplate.frmParent;
				stc.startBackgroundTask(worker);
			}
			else
			{
				// still waiting for data, keep painting warning
				paintWarning(g2);
			}
		}
		else
		{
			Log.debug("paintComponent: about to paint template...");
			paintTemplate(g2);
			Log.debug("paintComponent: paint template complete.");
			
			super.paintComponent(g);
		}
	}
	
	/**
	 * Paint tables on this page.
	 * @param g2 graphics object to paint tables
	 */
	public void paintTemplate(Graphics2D g2)
	{
		NamedLayout	layoutCurrent = (NamedLayout) mTemplateData.getLayoutPages().get(iiPage);
		Log.debug("paintTemplate: starting painting of page " + layoutCurrent.getName() + "...");
		painter = new TemplatePainter(mTemplateData, layoutCurrent);
		painter.paint(g2, mTemplateData.createSubstitutions());
		
		// set the size of this panel to be rendered bounds
		Rectangle bounds = painter.getRenderedBounds();
		
		Rectangle pagebounds = new Rectangle(0,0,layoutCurrent.getWidth(), layoutCurrent.getHeight());
		pagebounds.add(bounds);
		setPreferredSize(pagebounds.width, pagebounds.height);
		revalidate();
		Log.debug("paintTemplate: done painting page " + layoutCurrent.getName() + ".");
	}
	

	/**
	 * Paint warning message in place before data is rendered.
	 * @param g2 graphics object to paint warning
	 */
	public void paintWarning(Graphics2D g2)
	{
		g2.setColor(Color.black);
		g2.drawString("View is being rendered...please wait...", 30, 100);
		revalidate();
	}

	/** Fill a rectangle of current color on given graphics.
	  * @param g2 - graphics to use
	  * @param rect - rect to fill
	  */
	 protected void fillRect(Graphics2D g2, Rectangle rect)
	 {
		 g2.fillRect(rect.x, rect.y, rect.width, rect.height);
	 }
	 
	public String getRenderingXML()
	{
		NamedLayout	layoutCurrent = (NamedLayout) mTemplateData.getLayoutPages().get(iiPage);
		painter = new TemplatePainter(mTemplateData, layoutCurrent);
		return painter.getRenderingXML(mTemplateData.createSubstitutions(), 0, 0);
	}
	
    /** Get the data model that this is painting.
      * @return templateData
      */
    public TemplateData getTemplateData()
    {
        return mTemplateData;
    }

	public TableData getSelectedTable()
	{
		return tableCurrent; 
	}

	public void setSelectedTable(String strName)
	{
		tableCurrent = mTemplateData.getTableWithName(strName);
	}

	public void updateTableList() {
	}

	public void updateSelectedTable() {
		updateTableList();
	}

	/**
	 * @return name of current page
	 */
    public String getName()
	{
    	NamedLayout	layoutCurrent = (NamedLayout) mTemplateData.getLayoutPages().get(iiPage);
		return layoutCurrent.getName();
	}

	public void setTableXmlForTableName(String strTableName, String strXml)
	{
		TableData td = mTemplateData.getTableWithName(strTableName);
		if(null != td)
		{
			td.setDefinition(strXml);
			td.invalidateCache();
		}
	}

	/**
	 * Get the Xml defining a table.
	 * @param strName - name of table
	 * @return xml definition of table
	 */
	public String getTableXmlFromTableName(String strName)
	{
		TableData td = mTemplateData.getTableWithName(strName);
		if(null != td)
		{
			return td.getDefinition();
		}
		return "";
	}
	
	/** 
	 * @param strTableName key to set
	 * @param strXml original xml table definition
	 */
	public void setOriginalTableXmlFromTableName(String strTableName, String strXml)
	{
		TableData td = mTemplateData.getTableWithName(strTableName);
		if(null != td)
		{
			td.setOriginalTable(strXml);
		}
	}
	
	public String getOriginalTableXmlFromTableName(String strTableName)
	{
		TableData td = mTemplateData.getTableWithName(strTableName);
		if(null != td)
		{
			return td.getOriginalTable();
		}
		return "";
	}
    
	@SuppressWarnings("unchecked")
	public Map<String, ChartProperties> getChartPropertiesMap(GraphData graphData) {
		return graphData.getChartPropertiesMap();
	}

    @SuppressWarnings("unchecked")
	private void setChartProperties(JFreeChart chart, GraphData graphData) {
    	
    	Map<String, ChartProperties> chartPropMap = getChartPropertiesMap(graphData);
    	
    	if(null != chartPropMap) {
    		
    		Plot plot = chart.getPlot();
	    	
    		if(null != plot) {
		    	if(plot instanceof XYPlot) {
		    		setPropertiesForPlot((XYPlot)plot, chart, chartPropMap);
		    	} else if(plot instanceof CategoryPlot) {
		    		setPropertiesForPlot((CategoryPlot)plot, chart, chartPropMap);
		    	}
	    	}
    	}
    }

	private void setPropertiesForPlot(XYPlot plot, JFreeChart chart, Map<String, ChartProperties> chartPropMap) {
		
		for(int l = 0; l < plot.getDatasetCount(); l++) {
			XYSeriesCollection series = (XYSeriesCollection) plot.getDataset(l);
			
			for (int k = 0; k < series.getSeriesCount(); k++) {
				
				String key = (String) series.getSeries(k).getKey();
				ChartProperties cp = chartPropMap.get(key);
				
				if(null != cp) {
					plot.getRenderer().setSeriesPaint(k, cp.getSeriesColor());
					plot.getRenderer().setSeriesStroke(k, cp.getSeriesStroke());
					
					plot.setOrientation(cp.getPlotOrientation());
	    			plot.setRangeAxis((ValueAxis) cp.getRangeAxis());
	    			plot.setDomainAxis((ValueAxis) cp.getDomainAxis());
	    			
	    			// Set different properties of the Chart
	    			setProperties(chart, plot, cp);
				}
			}
		}
	}

	private void setPropertiesForPlot(CategoryPlot plot, JFreeChart chart, Map<String, ChartProperties> chartPropMap) {
		
		for(int l = 0; l < plot.getDatasetCount(); l++) {
			List constructKeyList = plot.getDataset(l).getRowKeys();
		
			for (int k = 0; k < constructKeyList.size(); k++) {
				
        		String key = (String) constructKeyList.get(k);
        		
        		ChartProperties cp = chartPropMap.get(key);
        		
        		if(null != cp) {
        			CategoryItemRenderer cir = plot.getRenderer(l);
        			cir.setSeriesPaint(k, cp.getSeriesColor());
        			    			
        			if(cir instanceof LineAndShapeRenderer || cir instanceof LineRenderer3D) {
        				cir.setSeriesStroke(k, cp.getSeriesStroke());
        			}
        			
        			plot.setOrientation(cp.getPlotOrientation());
        			plot.setRangeAxis((ValueAxis) cp.getRangeAxis());
        			plot.setDomainAxis((CategoryAxis) cp.getDomainAxis());
        			getLegendItem(plot, key).setFillPaint(cp.getSeriesColor());
        			// Set different properties of the Chart
        			setProperties(chart, plot, cp);
        		}
        	}
		}
	}

	/** Set different properties of the chart
	 * @param chart chart to update
	 * @param plot plot to update
	 * @param cp chart properties to apply
	 */
	private void setProperties(JFreeChart chart, Plot plot,	ChartProperties cp) {
		plot.setBackgroundPaint(cp.getPlotBgColor());
		plot.setOutlineStroke(cp.getOutlineStroke());
		plot.setOutlinePaint(cp.getOutlinePaint());
		plot.setInsets(cp.getInsets());
		
		chart.setBackgroundPaint(cp.getChartBgColor());
		chart.setAntiAlias(cp.getAntiAlias());
		chart.setTitle(cp.getTitle());
	}
	
	private LegendItem getLegendItem(CategoryPlot plot, String key) {
		LegendItem mLi = null;
		
		LegendItemCollection lic = plot.getLegendItems();
		
		for(int k = 0; k < lic.getItemCount(); k++) {
			if(!lic.get(k).getLabel().contains("dummy")) {
				if(lic.get(k).getLabel().contains(key)) {
					mLi = lic.get(k);
					break;
				}
			}
		}
		return mLi;
	}
	
	public byte[] getGraphImageInBytes(String graphNameIndexStr, String queryString)
	{
		byte[] imgBytes = null;
		JFreeChart theGraph = null;
		// strings are like "Graph XX~~0.."
		String[] graphNameNdx = graphNameIndexStr.split("~~");
		int index = 0;
		if (graphNameNdx.length != 2)
		{
			Log.debug("The graph index could not be determined correctly.");
		}
		else
		{
			index = Integer.parseInt(graphNameNdx[1]);
		}
		String graphName = graphNameNdx[0];
		
		GraphLayoutContent graphLayoutContent = null;
		// Get the graph layout contents for the graph name
		for (LayoutContent content : (Iterable<LayoutContent>) ((NamedLayout) mTemplateData.getLayoutPages().get(
				iiPage)).getContents())
		{
			if (content instanceof GraphLayoutContent)
			{
				GraphLayoutContent candidate = (GraphLayoutContent) content;
				if (candidate.mGraphName.equals(graphName))
				{
					graphLayoutContent = candidate;
					break;
				}
			}
		}
		
		// found graph layout content
		GraphData graphData = mTemplateData.getGraphWithName(graphName);
		if (graphData != null && graphLayoutContent != null)
		{   
			ImageFactory factory = graphData.createGraph(mTemplateData.createSubstitutions(), index);
                                        
			theGraph = (JFreeChart) factory.getGraphObject();
			
			// Customize the graph before converting it to image based on chart properties
			setChartProperties(theGraph, graphData);
        
			Map<String, String> queryMap = BrowserUtils.getQueryMap(queryString);
			int width = graphLayoutContent.mWidth;
			int height = graphLayoutContent.mHeight;

			if (queryMap.containsKey("width"))
			{
				width = parseDimension(queryMap.get("width"), width);
			}
			if (queryMap.containsKey("height"))
			{
				height = parseDimension(queryMap.get("height"), height);
			}
			if ((long) width * (long) height > Integer.MAX_VALUE)
			{
				Log.debug("Requested graph size is too large, using layout size.");
				width = graphLayoutContent.mWidth;
				height = graphLayoutContent.mHeight;
			}
			try
			{
				BufferedImage image = (BufferedImage) factory.graphToImage(width, height);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				boolean imageWriteResult = ImageIO.write(image, "PNG", baos);
				if (!imageWriteResult)
				{
					Log.error("Error occured whiel converting graph to ByteArray");
				}
				imgBytes = baos.toByteArray();
			}
			catch (Exception exceptionImageIO)
			{
				exceptionImageIO.printStackTrace();
				imgBytes = null;
			}
		}

		return imgBytes;
	}
	
	private static int parseDimension(String value, int fallback)
	{
		try
		{
			int parsed = Integer.parseInt(value);
			return parsed > 0 ? parsed : fallback;
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}
	
	public byte[] getImageBytesForImage(String imgName)
	{
		byte[] imgBytes = null;
		for (LayoutContent content : (Iterable<LayoutContent>) ((NamedLayout) mTemplateData.getLayoutPages().get(
				iiPage)).getContents())
		{	
			if (content instanceof ImageContent)
			{
				ImageContent imgLayoutContent = (ImageContent) content;
				if (imgLayoutContent.mName.equals(imgName) && imgLayoutContent.mImage != null)
				{
					imgBytes = imgLayoutContent.mImageBytes;
					break;
				}
			}
		}
		return imgBytes;
	}

	public String getPageName()
	{
		return getName();
	}

}
