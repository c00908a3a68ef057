/*
 * Represents one stored result in a tree of query results and shows it as a grid, a chart or a
 * template, as chosen by its view type string. The constructor resolves the query against the
 * parameter rows stored under the node's handle in EotResultNodeParam, and it interns the name and
 * query in shared maps. Grid nodes decide whether they hold data by probing each table in the
 * query or, failing that, by running the query with a one-row limit; trimTheBoughs and
 * displayInTree use that cached answer to prune empty branches. Chart nodes read mQuery as XML
 * describing series and markers, while template nodes cache a DynamicTemplate per path with global
 * substitutions attached. setDirty marks the node so that the next getPanel or getDynamicTemplate
 * call refreshes from the database and clears the flag.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.filter.SqlFilter;
import com.pribelor.analyzer.template.ChartMarker;
import com.pribelor.analyzer.template.ChartSeries;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.Substitutions;
import com.pribelor.analyzer.template.TemplateNodeDataStore;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.core.ChartProperties;
import com.jalririx.tc.ui.core.DBChartDataset;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jfree.data.general.Dataset;

public class EotResultNode extends QueryableDBTreeNode {
	public static final String GRID_RESULT_VIEW_TYPE = "SQL_GRID";
	public static final String CHART_RESULT_VIEW_TYPE = "SQL_CHART";
    public static final String CHART_RESULT_VIEW_TYPE_OLD = "CHART";
	public static final String TEMPLATE_RESULT_VIEW_TYPE = "EXTERNAL_REPORT";
    public static final String TEMPLATE_RESULT_VIEW_TYPE_OLD = "ExternalReport";
    public static final String TEMPLATE_TABLE_RESULT_VIEW_TYPE = "EXTERNAL_REPORT_TABLE";
    public static final String TEMPLATE_CHART_RESULT_VIEW_TYPE = "EXTERNAL_REPORT_CHART";

    /**
     * Intern tables shared by all nodes: the first string seen for a value is stored as both key
     * and value, and later equal strings are swapped for it, so nodes with the same name or query
     * hold one instance. Entries are only ever added.
     */
    private static final Map<String, String> mapNames = new HashMap();
    private static final Map<String, String> mapQueries = new HashMap<>();
    
	/**
	 * Compared case-insensitively with the constants above; null means the node has no view of its
	 * own, and hasData then reports no data.
	 */
	protected transient String mResultViewType = null;
	protected transient String mName = null;
    protected transient String mQuery = null;
    /**
     * The query as passed to setQuery, before parameter names are replaced;
     * getNonParameterizedQuery works from this rather than from mQuery.
     */
    protected transient String mOriginalQuery = null;
    protected transient String mHandle = null;
	protected transient String mTemplatePath = null;

	protected transient DynamicTemplate mCachedDynamicTemplate = null;
    
	protected transient SqlFilter mSqlFilter = null;
    
    protected transient Map<String, ChartProperties> chartPropertiesMap = null;
    
    // properties of the charts
    protected transient String mChartTitle = null;
    protected transient String mChartXTitle = null;
    protected transient String mChartYTitle = null;
    /**
     * Set in queryChartData from a dataset's logarithmicBase element, which yields null when that
     * element is absent; getLogBase turns null into "None".
     */
    protected transient String logBase = "";
    protected transient boolean m3D = false;
    protected transient Color mChartBackgroundColor = null;
    protected transient Color mChartPlotColor = null;
    
    protected transient List<ChartSeries> mSeries = null;
    protected transient List<ChartMarker> mMarkers = null;
    private transient List<ChartSeries> filteredChartSeries = null;
    /**
     * Maps each chart dataset built by queryChartData to the y-axis title of the XML dataset it
     * came from; it is null until queryChartData runs.
     */
    private transient Map<Dataset, String> mapChartDatasets = null;
    /**
     * Cached result of the last hasData(true) evaluation. It starts true, and only the no-view and
     * grid branches of hasData change it, so chart and template nodes keep true.
     */
    protected transient boolean mHasData = true;
    
    // Set once the global substitutions have been attached to the template
    protected boolean mHasGlobalSubs = false;


    /** flag which determines if the result needs updating */
	protected boolean bIsDirtyNode = false;

    /**
     * Total row count shown in the paging panel; it is 0 until setTotalRowCount is called.
     */
    private transient int gridRowCount;
    
    /**
     * Created on the first getPanel call and reused afterwards.
     */
    transient ViewGridPanel panelTable = null;

	private transient boolean isIterationNode = false;

	/**
	 * The view type is set before the query and the data check because hasData reads it. The
	 * handle is set before setQuery because parameter resolution looks rows up by getHandle.
	 */
	public EotResultNode (SqlReader reader, String ResultViewType, String name, String query, String description, String Hnd, String templatePath) {
		super(reader);

        setResultViewType(ResultViewType);
        mName = getUniqueName(name);
        mHandle = Hnd;
        mTemplatePath = templatePath;
        setQuery(query);
		// Chart nodes skip the check; for grid nodes it runs database queries during construction.
		if (!isChart())
			hasData(true);
	}

    private static synchronized String getUniqueName (String name) {
        return getUniqueString(mapNames, name);
    }
    private static synchronized String getUniqueQuery (String query) {
        return getUniqueString(mapQueries, query);
    }
    /**
     * Example: two nodes named "Totals" built from different String objects both end up holding
     * the object stored on the first call. A null string is stored and returned as null, since
     * HashMap accepts a null key.
     */
    private static synchronized String getUniqueString (Map<String, String> map, String str) {
        if (!map.containsKey(str))
            map.put(str, str);
        return map.get(str);
    }

	private void setResultViewType(String ResultViewType) {
		mResultViewType = ResultViewType;
	}

    public void setDirty() {
        bIsDirtyNode = true;
    }

    /**
     * On the first call the panel is created and bound to this node. On later calls it is rebound
     * to the given paging panel and, if setDirty was called, requeried once before the flag is
     * cleared. The total-rows label is then set from gridRowCount, which setTotalRowCount
     * supplies.
     */
    public JPanel getPanel (PagingPanel pagingPanel) {
        if (null == panelTable) {
            panelTable = new ViewGridPanel(null);
            panelTable.setPagingPanel(pagingPanel);
            panelTable.setEotResultNode(this);
        }
        else {
            panelTable.setPagingPanel(pagingPanel);
            if (bIsDirtyNode) {
                panelTable.requery();
                bIsDirtyNode = false;
            }
            ((QueryableDBTreeNodeTableModel)panelTable.getTableModel()).setPagingPanel(pagingPanel);
        }
        panelTable.mPagingPanel.totalRows.setText(Integer.toString(this.getTotalRowCount()));
        panelTable.getSelectionTable().packAll();
        return panelTable;
    }

    public TableResult getQueryParams(SqlReader reader, String Hnd) throws Exception {
        // The handle is placed into the SQL text as it is, so it must already be a literal the
        // database accepts, such as a number.
        String keyBindParams = "select * from EotResultNodeParam where ParentHnd=" + Hnd;
        return reader.query(keyBindParams);
    }

    public String resolveParameterizedQuery (SqlReader reader, String query, String hnd, boolean nonParameterizable) {
        if (reader == null) {
            return query;
        }
        try {
            TableResult queryParams = getQueryParams(reader, hnd);
            if (queryParams != null) {
                int nameColumn = reader.findColumnIndexForColumnName(queryParams, "Name");
                int valueColumn = reader.findColumnIndexForColumnName(queryParams, "ParamValue");
                for (Iterator rowIt = queryParams.rows.iterator(); rowIt.hasNext();) {
                    String[] rowArr = (String[])rowIt.next();
                    if (query != null && nameColumn != -1 && valueColumn != -1) {
                        String parentName = rowArr[nameColumn];
                        if (nonParameterizable) {
                            if ("@DataSetId".equals(parentName))
                                query = query.replace(rowArr[nameColumn], " (Select Id from DataSet) ");
                            else
                                query = query.replace(rowArr[nameColumn], "=$" + rowArr[nameColumn] + "$");
                        }
                        else {
                            query = query.replace(rowArr[nameColumn], rowArr[valueColumn]);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // The query is returned with whatever replacements were made before the failure.
            Log.error("Could not retrieve parameters for statement: " + query);
        }
        return query;
    }
    public String resolveParameterizedQuery (SqlReader reader, String query, String hnd) {
        return resolveParameterizedQuery(reader, query, hnd, false);
    }

    /**
     * Recurses post-order, so a child is judged only after its own empty descendants are gone.
     * Iterating from the last index down keeps the indices still to visit valid after remove(i).
     * Children that are not EotResultNode are never removed, and the return value tells the caller
     * whether this node should stay.
     */
    public boolean trimTheBoughs() {
        // This one goes deep to the leaves then remove them
        int lc = this.getChildCount();
        for (int i=lc-1; i>=0; i--) {
            if (getChildAt(i) instanceof EotResultNode) {
                EotResultNode eotResultNode = ((EotResultNode)getChildAt(i));

                // Trim lower-level branches first
                eotResultNode.trimTheBoughs();
                boolean retainInTree = eotResultNode.displayInTree();
                if (!retainInTree) {
                    remove(i);
                }
            }
        }
        return displayInTree();
    }

    /**
     * A leaf uses its cached hasData value without querying again. A node with children is shown
     * when any child is not an EotResultNode or any EotResultNode child is shown; its own data is
     * not consulted in that case.
     */
    public boolean displayInTree() {
        boolean bDisplay = false;
        if (getChildCount()==0) {

            // No children, is there data for that node?
            bDisplay = hasData(false);
        }
        else { // Has children, look for non-EotResultNode, or one that returns true for displayInTree

            for (int i=0; i<getChildCount(); i++) {
                if (!(getChildAt(i) instanceof EotResultNode)) {
                    bDisplay = true;
                    break;
                }
                else {
                    EotResultNode eotResultNode = ((EotResultNode)getChildAt(i));
                    bDisplay = eotResultNode.displayInTree();
                    if (bDisplay) break;
                }
            }
        }
        return bDisplay;
    }

    public boolean hasViewType()
    {
        return !(mResultViewType==null);
    }
    
    /**
	 * This works going down to find the first view type in the hierarchy and stops there.
	 */
    public EotResultNode findNodeWithView() {
        // Searches depth-first in child order and returns null when neither this node nor any
        // EotResultNode descendant has a view type; it does not search below children of other
        // node types.
        EotResultNode n = null;
        
        if (hasViewType())
        {
            n = this;
        }
        else {
            for (int i=0; i<getChildCount(); i++) {
                if (getChildAt(i) instanceof EotResultNode) {
                    EotResultNode child = (EotResultNode)getChildAt(i);
                    n = child.findNodeWithView();
                    if (n != null) break;
                }
            }
        }
        return n;
    }

    /**
     * With updateNow false the cached value is returned without any query. With true, a node
     * without a view type gets false, a grid node is re-evaluated, and other view types keep the
     * cached value.
     */
    public boolean hasData (boolean updateNow) {

    	if (updateNow) {
            if (!hasViewType()) {
                mHasData = false;
            }
            else if (this.isGrid()) {
                // Boolean.getBoolean is true only when the system property is set to "true",
                // ignoring case; that skips all database checks.
                if (Boolean.getBoolean("com.pribelor.analyzer.skipNodePruneCheck")) {
                    Log.debug("Skipping node pruning test for a node: " + this);
                    mHasData = true;
                }
                else {
                    Log.debug("Checking node for pruneability");
                    mHasData = false;
                    boolean bFastCheckSuccess = false;
                    try {
                        // justCheckTables throws when the query's tables cannot be listed, which
                        // leaves bFastCheckSuccess false so that the full query below is tried
                        // instead.
                        mHasData = justCheckTables();
                        bFastCheckSuccess = true;
                    }
                    catch (Exception e) {}
                    if (!bFastCheckSuccess) {
                        String originalSql = this.getUnfilteredQuery();
                        // The query goes through PagingPanel's limit and offset substitution with
                        // 100 and 0, and the outer select keeps at most one row, so the check
                        // fetches a single row.
                        String runThis = PagingPanel.doLimitOffsetSubstituions(originalSql, 100, 0);
                        String qry = "select * from (" + runThis + "\n) limit 1";
                        mHasData = false;
                        // Without a reader the node counts as having no data.
                        if (mReader != null) {
                            try {
                                TableResult tableResult = mReader.query(qry);
                                if ((tableResult.ncolumns != 0) && (tableResult.nrows != 0)) {
                                    mHasData = true;
                                }
                            } catch (Exception x) {
                                mHasData = false;
                            }
                        }
                    }
                }
            }
        }
    	return mHasData;
    }

    /**
     * Returns the text after the first " from ", up to the next " where " or " limit ", whichever
     * comes first, keeping the original case; keywords are matched case-insensitively and need a
     * space on each side. Example: in "select a from T1, T2 where x=1", from is at 8, the cut
     * starts at 13 and where is at 20, giving " T1, T2" (20 - 13 = 7 characters). With no " from "
     * the same String object is returned, which findTablesInQuery relies on.
     */
    protected String findTableClauseInQuery(String sql) {
        String rvClause = sql;
        String lowerRun = sql.toLowerCase();
        int fromClause = lowerRun.indexOf(" from ");
        int whereClause = lowerRun.indexOf(" where ", fromClause);
        int limitClause = lowerRun.indexOf(" limit ", fromClause);
        if (fromClause != -1) {
            rvClause = sql.substring(fromClause + 5);
            if (whereClause != -1) {
                rvClause = rvClause.substring(0, whereClause-(fromClause+5));
            }
            // A limit shortens the clause only when it comes before the where, since a later limit
            // was already cut off along with the where.
            if (limitClause != -1 && (whereClause == -1 || limitClause < whereClause)) {
                rvClause = rvClause.substring(0, limitClause-(fromClause+5));
            }
        }
        return rvClause;
    }

    /**
     * Returns null when there is no " from ", detected by reference equality with the input, or
     * when the clause still contains " from ", as in a nested select. Otherwise the clause is
     * split on commas, so " T1, T2" gives " T1" and " T2", while a join written with JOIN stays
     * one entry.
     */
    protected String [] findTablesInQuery(String sql) {
        String [] tableList = null;
        String tableClause = findTableClauseInQuery(sql);
        if (tableClause.indexOf(" from ")!=-1) { // Nested select: tables can't be checked individually
        } else {
            if (tableClause != sql) {
                tableList = tableClause.split(",");
            }
        }
        return tableList;
    }

    /**
     * Runs "select * from <table> limit 1" for each table and stops at the first one that returns
     * no rows or no columns or fails. The result is true only when every table has a row. It
     * throws when findTablesInQuery returns null, so hasData falls back to running the whole
     * query.
     */
    protected boolean justCheckTables() throws Exception {
        boolean bRv = false;
        String originalSql = this.getUnfilteredQuery();
        String [] tablesToCheck = findTablesInQuery(originalSql);
        if (tablesToCheck != null) {
            bRv = true;
            for (int i=0; (i<tablesToCheck.length) && bRv; i++) {
                String aTable = tablesToCheck[i].trim();
                // A single table entry holds no " from ", so this normally returns it unchanged.
                String aTableClause = findTableClauseInQuery(aTable);
                String qry = "select * from " + aTableClause + " limit 1";
                try {
                    TableResult tableResult = mReader.query(qry);
                    if ((tableResult.ncolumns == 0) || (tableResult.nrows == 0)) {
                        bRv = false;
                    }
                } catch (Exception x) {
                    bRv = false;
                    Log.error("Couldn't do query on check tables: " + qry);
                }
            }
        }
        else {
            throw new Exception("Couldn't use table checking");
        }
        return bRv;
    }

    /**
     * For chart nodes mQuery is XML, not SQL. The chart title, x title, 3D flag and both colors
     * come from the root; a missing ThreeD element gives false, while a missing color element
     * makes Color.decode throw, which ends the method before any dataset is read. A dataset
     * element holding markers only adds markers, and any other dataset rebuilds mSeries and adds
     * one XY dataset keyed to its y title. With no dataset elements the root itself is read as the
     * single dataset with log base "None". Failures are printed and leave whatever was built so
     * far.
     */
    public void queryChartData() {
		try {
			Element root = DocumentHelper.parseText(mQuery).getRootElement();
			// Replaced on every call, so datasets from an earlier call are dropped.
			mapChartDatasets = new HashMap();
			mChartXTitle = root.elementText("xTitle");
			mChartTitle = root.elementText("name");
			m3D = Boolean.valueOf(root.elementText("ThreeD"));
			mChartBackgroundColor = Color.decode(root.elementText("backgroundColor"));
			mChartPlotColor = Color.decode(root.elementText("plotBackgroundColor"));
			mMarkers = new ArrayList<>();
			if (root.elements("dataset").size() > 0) {
				Iterator it =  root.elementIterator("dataset");
				while (it.hasNext()) {
					Element value = (Element) it.next();
					if (value.elementIterator("marker").hasNext()) {
						addToMarkersList(value);
					} else {
						logBase = value.elementText("logarithmicBase");
						createSeriesForDataset(value);
						// getChartSeries must be read right after createSeriesForDataset because
						// the next dataset replaces mSeries; after the loop, mSeries and logBase
						// hold the last dataset's values.
						mapChartDatasets.put(ChartFactory.createXYDataset(getChartSeries(), getLogBase()), getChartYAxisTitle());
					}
				}
			} else {
				createSeriesForDataset(root);
				mapChartDatasets.put(ChartFactory.createXYDataset
						(getChartSeries(), "None"), getChartYAxisTitle());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each marker takes its type attribute, title and value; its color is optional and defaults to
	 * ChartMarker.MARKER_COLOR. A missing value makes Double.parseDouble throw, which aborts
	 * queryChartData.
	 */
	private void addToMarkersList(Element value) {

		 Iterator it2 =  value.elementIterator("marker");
		while (it2.hasNext()) {
			Element nextElement = (Element) it2.next();
			Color c = ChartMarker.MARKER_COLOR;
			if (nextElement.elementText("color")!= null) {
				c = Color.decode(nextElement.elementText("color"));
			}
			ChartMarker m = new ChartMarker(nextElement.attributeValue("type"),
					nextElement.elementText("title"),
					c,
					Double.parseDouble(nextElement.elementText("value")));
			mMarkers.add(m);
		}
	}

	/**
	 * Starts a fresh series list for this dataset. Each statistic's xQuery and yQuery have their
	 * parameters resolved and are run through resolveToDouble, and the series is added only when
	 * both arrays are non-null. Without a reader the list stays empty.
	 */
	private void createSeriesForDataset(Element rootElement) {
		mSeries = new ArrayList<>();
		Element value = rootElement;
		mChartYTitle = value.elementText("yTitle");
		Iterator it1 =  value.elementIterator("statistic");
		while (it1.hasNext()) {
			Element nextElement = (Element) it1.next();
			String name = nextElement.elementText("title");
			String xquery =  nextElement.elementText("xQuery");
			String xqueryResolved = resolveParameterizedQuery(mReader, xquery, mHandle);
			String yquery = nextElement.elementText("yQuery");
			String yqueryResolved = resolveParameterizedQuery(mReader, yquery, mHandle);
			if (mReader != null) {
				double[] x = mReader.resolveToDouble(xqueryResolved);
				double[] y = mReader.resolveToDouble(yqueryResolved);
				if ((x != null) && (y != null)) {
					ChartSeries series =  new ChartSeries(name, x, y);
					mSeries.add(series);
				}
			}
		}
	}

	public List<ChartSeries> getChartSeries() {
		return mSeries;
	}

	/**
	 * get the title of the chart
	 */
	public String getChartTitle() {
		return mChartTitle;
	}

	/**
	 * get the x axis title
	 */
	public String getChartXAxisTitle() {
		return mChartXTitle;
	}

	public String getChartYAxisTitle() {
		return mChartYTitle;
	}

	public String getLogBase() {
	
		// A null log base is replaced with "None" in the field itself, so later calls also return
		// "None".
		if(null == logBase)
			logBase = "None";
		return logBase;
	}

	/**
	 * The map is created on first use, so getChartPropertiesMap returns null until then; a later
	 * call with the same series name replaces the earlier properties.
	 */
	public void addToChartPropertiesMap(String seriesName, ChartProperties chartProperties) {
		
		if(null == chartPropertiesMap) {
			chartPropertiesMap = new HashMap<String, ChartProperties>();
		}
		if(chartPropertiesMap.containsKey(seriesName)){
			chartPropertiesMap.remove(seriesName);
		}
		chartPropertiesMap.put(seriesName, chartProperties);
	}

	public Map<String, ChartProperties> getChartPropertiesMap(){
		return chartPropertiesMap;
	}
	
	/**
	 * Rebuilds each dataset from getChartDatasetMap, keeping only the series whose key equals the
	 * name of a ChartSeries in the given list and copying the log settings, then maps it to the
	 * original dataset's y title. Datasets with no match still appear, empty. queryChartData must
	 * have run first, since mapChartDatasets is read directly.
	 */
	public Map<Dataset, String> getFilteredChartDatasetMap(List<ChartSeries> series) {
		List datasetList = ChartFactory.getDatasetListFromMap(getChartDatasetMap());
		Map<Dataset, String> map = new HashMap<Dataset, String>();
		for (int i = 0; i < datasetList.size(); i++) {
			DBChartDataset ds = new DBChartDataset();
			DBChartDataset dataset = (DBChartDataset) datasetList.get(i);
			int count = dataset.getSeriesCount();
			for (int j = 0; j < count; j++) {
				String key = (String) dataset.getSeriesKey(j);
				for (int k = 0; k < series.size(); k++) {
					if (key.equals(series.get(k).getName())) {
						ds.addSeries(dataset.getSeries(j));
						ds.setAxisLogarithmic(dataset.isAxisLogarithmic());
						ds.setLogBase(dataset.getLogBase());
					}
				}
			}
			map.put(ds, mapChartDatasets.get(dataset));
		}
		return map;
	}
	
	public Map<Dataset, String> getChartDatasetMap() {
		return mapChartDatasets;
	}


	@Override
	public Substitutions createGlobalSubstitutions() {
        return new EotSubstitutions(getSqlReader(), mHandle);
	}

	/**
	 * Clearing the cache makes the next getDynamicTemplate call build the template for the new
	 * path.
	 */
	public void setTemplatePath(String templatePath) {
        mTemplatePath = templatePath;
    	mCachedDynamicTemplate = null;
    }

	/**
	 * The path comes from TemplateNodeDataStore when it assigns this node another template, and
	 * from mTemplatePath otherwise. The cached template is kept while its name equals the path,
	 * ignoring case, and rebuilt otherwise. applyTheUpdate refreshes it from the database, passing
	 * !fullUpdate to updateFromDB. A dirty node is refreshed again and its flag cleared, even when
	 * applyTheUpdate is false.
	 */
	public DynamicTemplate getDynamicTemplate(boolean applyTheUpdate, boolean fullUpdate) throws Exception {

        String path;
        if (TemplateNodeDataStore.applyDifferentTemplate(this))
            path = TemplateNodeDataStore.getAdditionalTemplateForNode(this);
        else
            path = getTemplatePath();

        // A null path never matches the cached name, so the template is rebuilt on every call.
        if (mCachedDynamicTemplate == null || !mCachedDynamicTemplate.getName().equalsIgnoreCase(path)) {
            createDynamicTemplate(path);
        }
        if (null != mCachedDynamicTemplate) {
        	if (applyTheUpdate) {
                mCachedDynamicTemplate.updateFromDB(getSqlReader(), !fullUpdate, null);
        	}
        }

        if (bIsDirtyNode && null != mCachedDynamicTemplate) {
            SqlReader sqlReader = getSqlReader();
            mCachedDynamicTemplate.updateFromDB(sqlReader, !fullUpdate, null);
            bIsDirtyNode = false;
        }
        return mCachedDynamicTemplate;
	}

	/**
	 * If the registry throws, the exception is printed and the field keeps its previous value.
	 * Whatever template is held afterwards gets a new EotSubstitutions built from this node's
	 * handle, and mHasGlobalSubs is set.
	 */
	private void createDynamicTemplate(String path) {
		try {
			mCachedDynamicTemplate = (DynamicTemplate) TemplateRegistry.createDynamicTemplate(path, getSqlReader());
		} catch (Exception x) {
            x.printStackTrace();
		}
        if (mCachedDynamicTemplate != null) {
            Substitutions globalSubs = createGlobalSubstitutions();
            mCachedDynamicTemplate.getTemplateData().setGlobalSubstitutions(globalSubs);
            mHasGlobalSubs = true;
        }
	}
	
	public DynamicTemplate getDynamicTemplate() throws Exception {
		return getDynamicTemplate(true, false);
	}

	public DynamicTemplate getFullyUpdatedDynamicTemplate() throws Exception {
        return getDynamicTemplate(true, true);
	}
	
	/**
	 * Skips the regular update, but a dirty node is still refreshed from the database.
	 */
	public DynamicTemplate getDynamicTemplateWithoutUpdate() throws Exception {
		return getDynamicTemplate(false, false);
	}
	
	public String getHandle()
	{
		return mHandle;
	}
	
	public boolean hasHandle(String handle)
	{
		// Case-insensitive; a node without a handle matches nothing.
		if(mHandle == null) return false;
		return mHandle.equalsIgnoreCase(handle);
	}
	
	public SqlFilter getSqlFilter() {
		return mSqlFilter;
	}

	public void setSqlFilter(SqlFilter filter) {
		mSqlFilter = filter;
	}

	public void setQuery(String query) {
        // mOriginalQuery keeps the text as given, while mQuery holds it with parameter values
        // substituted and interned.
        mOriginalQuery = query;
        query = resolveParameterizedQuery(getSqlReader(), query, getHandle());
		mQuery = getUniqueQuery(query);
	}

    public String getUnfilteredQuery() {
        return mQuery;
    }

    @Override
    public String getQuery() {
        // With a filter, the filter builds the query from mQuery and nothing is stored. Without
        // one, the parameter rows are read again and applied to mQuery, and the interned result
        // replaces mQuery.
        if (mSqlFilter != null)
            return mSqlFilter.getQuery(mQuery);
        else {
            String query = resolveParameterizedQuery(getSqlReader(), mQuery, getHandle());
            mQuery = getUniqueQuery(query);
            return mQuery;
        }
    }

    @Override
    public String getNonParameterizedQuery() {
        // Starts from the original text, so parameter names are turned into placeholders rather
        // than values.
        return resolveParameterizedQuery(getSqlReader(), mOriginalQuery, getHandle(), true);
    }

    public boolean isGrid() {
		return GRID_RESULT_VIEW_TYPE.equalsIgnoreCase(mResultViewType);
	}
	
	public boolean isChart() {
		// Accepts both the current and the older chart view type names, ignoring case.
		return CHART_RESULT_VIEW_TYPE.equalsIgnoreCase(mResultViewType) || CHART_RESULT_VIEW_TYPE_OLD.equalsIgnoreCase(mResultViewType);
	}
	
	public void setChartFilters(List<ChartSeries> series) {
		filteredChartSeries = series;
	}

	public List<ChartSeries> getChartFilters() {
		return filteredChartSeries;
	}

	public boolean isTemplate() {
		return isTemplate(mResultViewType);
	}

    public boolean isTemplateTable() {
        return TEMPLATE_TABLE_RESULT_VIEW_TYPE.equalsIgnoreCase(mResultViewType);
    }

    public boolean isTemplateChart() {
        return TEMPLATE_CHART_RESULT_VIEW_TYPE.equalsIgnoreCase(mResultViewType);
    }

    public static boolean isTemplate(String ResultViewType) {
		// Only the two plain template names match; the table and chart variants are tested by
		// isTemplateTable and isTemplateChart.
		return (TEMPLATE_RESULT_VIEW_TYPE.equalsIgnoreCase(ResultViewType) || (TEMPLATE_RESULT_VIEW_TYPE_OLD.equalsIgnoreCase(ResultViewType)));
	}

	public String getTemplatePath() {
		return mTemplatePath;
	}

	@Override
	public String toString()
	{
		return mName;
	}

    @Override
    public int getTotalRowCount() {
        return gridRowCount;
    }

    @Override
    public void setTotalRowCount(int crows) {
        gridRowCount = crows;
    }

	public boolean isIterationNode() {
		return isIterationNode;
	}

	public void setIterationNode(boolean b) {
		this.isIterationNode = b;
	}
}
