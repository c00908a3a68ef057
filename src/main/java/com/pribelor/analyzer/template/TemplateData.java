/*
 * Holds a template's reported and computed statistics, tables, graphs, layout pages and CSV
 * contents, and fills the statistic values from a data source. update(SqlReader, worker) records
 * the source and refreshes the global substitutions. It then updates the reported stats, either on
 * the calling thread or on a pool of threads chosen by processor count and a stored preference,
 * then evaluates the computed stats against them and invalidates the table caches. updateAsync and
 * updateBlocking start at most one TemplateUpdateThread per database-name-plus-page key and reuse
 * one still running for that key. Listeners hear of additions to the reported and computed lists,
 * and the substitution methods merge stat names with global placeholder defaults.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.db.DataAccess;
import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.pribelor.analyzer.tree.DocumentList;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

import java.awt.Image;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

public class TemplateData implements Cloneable {
	
	public static enum TemplateState {
		EDIT_MODE,
		EDIT_MODE_SAVED,
		UPDATED,
		REVERTED,
		ORIGINAL
	}
	
	/**
	 * Starts as ORIGINAL and changes only through setState.
	 */
	protected TemplateState mState = TemplateState.ORIGINAL;
	
	protected boolean bIsStc = false;
	/**
	 * Nothing in this class changes it, so isReadyForRendering returns true unless a subclass sets
	 * it.
	 */
	protected boolean bIsReadyForPainting = true;
	
	protected File mSourceFile = null;
	
	/**
	 * Raw lists: later code casts mReported elements to ReportedData, mComputed to ComputedData,
	 * mTables to TableData and mGraphs to GraphData, so an element of another type fails with
	 * ClassCastException when it is used.
	 */
	protected List mReported = new ArrayList();
	protected List mComputed = new ArrayList();
	protected List mTables = new ArrayList();
	protected List mGraphs = new ArrayList();
	
	protected List mLayoutContents = new ArrayList();
	protected List mLayoutMasterPages = new ArrayList();
	/**
	 * Holds NamedLayoutPage entries; getLayoutContents indexes this list by page number.
	 */
	protected List mLayoutPages = new ArrayList();
	
	protected List mCSVContents = new ArrayList();
	
	protected List<TemplateListener> listListeners = new LinkedList<TemplateListener>();

	/**
	 * Either a SqlReader, set by update(SqlReader), or a DocumentList, set by
	 * update(DocumentList); for the latter getDataSource returns null and getDataSourceName
	 * returns "".
	 */
	protected Object mDataSource = null;
	
	/**
	 * Created lazily by getGlobalSubstitutions, so it may be null until first read.
	 */
	protected Substitutions mGlobalSubstitutions = null;
	
	protected String strName = "";
	
	/**
	 * Keyed by database name, or by database name, a space and the worker's page name; every read
	 * and write synchronizes on the map itself.
	 */
	private Map<String, TemplateUpdateThread> mapUpdateThread = new HashMap<String, TemplateUpdateThread>(); 
	
	// multiprocessing
	public static final boolean DEFAULT_MULTIPROCESSING = true;
	public static final String MULTIPROCESSING_LABEL = "Use MultiProcessing"; 

	
	// preference store
	private static boolean bMultiProcessing = DEFAULT_MULTIPROCESSING;
	
	private static Preferences prefs = Preferences.userNodeForPackage(TemplateData.class);

	static {
		// Runs once at class load, after the field initializers, so a stored preference replaces
		// the default and a missing one yields true.
		bMultiProcessing = prefs.getBoolean(MULTIPROCESSING_LABEL, true);
		
    }
	
	/**
	 * Writes the value through to the user preference node, so later class loads start from it.
	 */
	public static void setMultiProcessing(boolean bProcessing) {
		bMultiProcessing = bProcessing;
		prefs.putBoolean(MULTIPROCESSING_LABEL, bMultiProcessing);
	}
	
	public static boolean getMultiProcessing() {
		return bMultiProcessing;
	}
	
	public TemplateData() {
		
	}
	
	public TemplateData(boolean isStc) {
		bIsStc = isStc;
	}
	
	public Object clone() {
		try {
			
			// super.clone() is shallow: the listener list and the layout and CSV lists stay shared
			// with the original. The update-thread map and the four stat and graph lists below are
			// rebuilt.
			TemplateData newTemplate = (TemplateData) super.clone();
			// The clone gets its own empty map, so updates on the clone start their own threads
			// instead of finding the original's.
			newTemplate.mapUpdateThread = new HashMap<String, TemplateUpdateThread>();
			
			// Null makes the clone rebuild the default start and end data set substitutions on its
			// first getGlobalSubstitutions call, so any substitutions set on the original are not
			// carried over.
			newTemplate.setGlobalSubstitutions(null);
			
			// The clone has no data source until its next update, so getDataSource returns null
			// for it.
			newTemplate.mDataSource = null;
			
			newTemplate.mReported = new ArrayList();
			for (Iterator it = mReported.iterator(); it.hasNext();) {
				ReportedData data = (ReportedData) it.next();
				// addReported points the copy back at the clone and notifies listeners, and since
				// the listener list is shared, the original's listeners receive one notice per
				// copied stat.
				newTemplate.addReported((ReportedData) data.clone());
			}
			
			newTemplate.mComputed = new ArrayList();
			for (Iterator it = mComputed.iterator(); it.hasNext();) {
				newTemplate.mComputed.add(((ComputedData) it.next()).clone());
			}
			
			newTemplate.mTables = new ArrayList();
			for (Iterator it = mTables.iterator(); it.hasNext();) {
				newTemplate.mTables.add(((TableData) it.next()).clone());
			}
			
			newTemplate.mGraphs = new ArrayList();
			for (Iterator it = mGraphs.iterator(); it.hasNext();) {
				// makeCopy receives the new template, so each copied graph refers to the clone
				// rather than the original.
				newTemplate.mGraphs.add(((GraphData) it.next()).makeCopy(newTemplate));
			}
			
			return newTemplate;
		
		} catch (CloneNotSupportedException e) {
			Log.error("Error cloning template");
			Log.write(e);
			return null;
		}
	}
	
	public void addListener(TemplateListener listener) {
		// Every listener method locks the list, and notification calls handlers while holding that
		// lock, so a handler that adds or removes a listener during notification modifies the
		// LinkedList mid-iteration.
		synchronized(listListeners) {
			listListeners.add(listener);
		}
	}
	
	public void removeListener(TemplateListener listener) {
		synchronized(listListeners) {
			listListeners.remove(listener);
		}
	}
	
	public void notifyListenersOfReportedListChange() {
		synchronized(listListeners) {
			for (TemplateListener listener : listListeners) {
				listener.handleReportedListChange();
			}
		}
	}
	
	public void notifyListenersOfComputedListChange() {
		synchronized(listListeners) {
			for (TemplateListener listener : listListeners) {
				listener.handleComputedListChange();
			}
		}
	}
	
	public void setSourceFile(File file) {
		mSourceFile = file;
	}
	
	public File getSourceFile() {
		return mSourceFile;
	}
	
	public String getTemplateFileName() {
		return TemplateRegistry.getTemplateNameFromFile(mSourceFile);
	}
	
	public boolean isSTC() {
		return bIsStc;
	}
	
	public void setIsSTC(boolean isStc) {
		bIsStc = isStc;
	}
	
	public String getName() {
		return strName;
	}
	
	public void setName(String strName) {
		this.strName = strName;
	}
	
	public void setGlobalSubstitutions(Substitutions substitutions) {
		mGlobalSubstitutions = substitutions;
	}
	
	public Substitutions getGlobalSubstitutions() {
		// Lazy creation means the defaults (start id 1, end id Integer.MAX_VALUE) exist only after
		// the first call here.
		if (mGlobalSubstitutions == null) {
			mGlobalSubstitutions = createDefaultGlobalSubstitutions();
		}
		return mGlobalSubstitutions;
	}
	
	public void addReported(ReportedData data) {
		getReported().add(data);
		// The back-reference is set after insertion; addComputed below sets no such reference on
		// ComputedData.
		data.mTemplateData = this;
		notifyListenersOfReportedListChange();
	}
	
	public void addComputed(ComputedData data) {
		getComputed().add(data);
		notifyListenersOfComputedListChange();
	}
	
	public List getReported() {
		return mReported;
	}
	
	public List getComputed() {
		return mComputed;
	}
	
	public List getTables() {
		return mTables;
	}

	public List getGraphs() {
		return mGraphs;
	}
	
	public String getDataSourceName() {
		
		String strName = "";
		
		// instanceof is false for null and for a DocumentList, so both cases return the empty
		// string.
		if (mDataSource instanceof SqlReader) {
			strName = ((SqlReader) mDataSource).getDbName();
		} 
		
		return strName;
	}
	
	protected void setDataSource(SqlReader sql) {
		mDataSource = sql;
	}
	
	public SqlReader getDataSource() {
		
		SqlReader sql = null;
		
		// if data source is SqlReader, return it.  
		if (mDataSource instanceof SqlReader) {
			sql = (SqlReader) mDataSource;
		} 
		
		return sql;
	}
	
	public LayoutList getLayoutContents(int page) {
		
		LayoutList list = null;
		
		// An index at or past the page count returns a fresh empty LayoutList that is not stored,
		// so edits to it are lost; with 2 pages, page 2 gives such a list, and a negative index
		// makes get throw.
		if (page < getLayoutPages().size()) {
			list = ((NamedLayoutPage) getLayoutPages().get(page)).getContents();
		} else {
			list = new LayoutList();
		}
		return list;
	}
	
	public void addLayoutPage(NamedLayoutPage page) {
		mLayoutPages.add(page);
	}
	
	public List getLayoutPages() {
		return mLayoutPages;
	}
	
	public void addLayoutMasterPage(NamedLayoutMasterPage page) {
		mLayoutMasterPages.add(page);
	}
	
	public List getLayoutMasterPages() {
		return mLayoutMasterPages;
	}
	
	public NamedLayoutMasterPage getLayoutMasterPageWithName(String name) {
		
		for (NamedLayoutMasterPage page : (List<NamedLayoutMasterPage>) getLayoutMasterPages()) {
			// The first master page with a matching name is returned; null when none matches.
			if (page.getName().equals(name)) {
				return page;
			}
		}
		return null;
	}
	
	public List getCSVs() {
		return mCSVContents;
	}
	
	public List getAllStats() {
		// Reported stats come before computed ones, which getStatWithName relies on when both
		// lists share a name.
		List allStats = new ArrayList();
		allStats.addAll(getReported());
		allStats.addAll(getComputed());
		return allStats;
	}
	
	public List getAllMultivaluedStats() {
		List multistats = new ArrayList();
		for (BaseData data : (List<BaseData>) getReported()) {
			if (data.mMultivalued){
				multistats.add(data);
			}
		}
		for (BaseData data : (List<BaseData>) getComputed()) {
			if (data.mMultivalued) {
				multistats.add(data);
			}
		}	
		return multistats;
	}
	
	public List getAllNonMultivaluedStats() {
		List singlestats = new ArrayList();
		for (BaseData data : (List<BaseData>) getReported()) {
			if (!data.mMultivalued){
				singlestats.add(data);
			}
		}
		for (BaseData data : (List<BaseData>) getComputed()) {
			if (!data.mMultivalued) {
				singlestats.add(data);
			}
		}	
		return singlestats;
	}

	
	public List getAllStatisticPaths() {
		List list = new ArrayList();
		for (ReportedData data : (List<ReportedData>) mReported) {
			list.add(data.mXPath);
		}
		
		return list;
	}
	
	public BaseData getStatWithName(String stat) {
		for (BaseData data : (List<BaseData>) getAllStats()) {
			// With "x" in both lists, the reported "x" is found first and returned.
			if (data.mName.equals(stat)) {
				return data;
			}
		}
		return null;
	}
	
	/**
	 * Counts the reported and computed stats of the given page that
	 * have not been loaded yet.
	 * 
	 * @param pageName 
	 * @return number of unloaded stats for the page
	 */
	public int getPageUnloadedStatCount(String pageName) {
		return getReportedStatCountForPage(pageName) + getComputedStatCountForPage(pageName);
	}
	
	private int getReportedStatCountForPage(String pageName) {
		return getStatCountForPage(pageName, getReported());
	}
	
	private int getComputedStatCountForPage(String pageName) {
		return getStatCountForPage(pageName, getComputed());
	}
	
	private int getStatCountForPage(String pageName, List stats) {
		int totalCount = 0;
		for (Iterator it = stats.iterator(); it.hasNext();) {
			BaseData data = (BaseData) it.next();
			// A stat counts only if it is not yet loaded and belongs to the named page, so loaded
			// stats drop out of the totals used for progress.
			if (data.getIsLoaded() == false && data.isPageData(pageName)) {
				totalCount++;
			}			
		}
		return totalCount;	
	}
	
	public boolean isPageDataLoad(String pageName) { 
		
		// Also true for a page that has no stats at all, since its count is 0.
		if (getPageUnloadedStatCount(pageName) == 0) {
			return true;
		}
		
		return false;
	}
	
	public TableData getTableWithName(String table) {
		for (TableData data : (List<TableData>) getTables()) {
			// Null entries are skipped with a warning instead of failing the lookup.
			if (null == data) {
				Log.warn("null table in table list for template " + getName());
				continue;
			} 
			
			if (data.mName.equals(table)) {
				return data;
			}
		}
		return null;
	}
	
	public Image getImageWithNameForPage(String pageName, String image) {
		NamedLayoutPage page = null;
		// After this loop page holds either the match or the last element visited, so the name
		// check below is what tells found from not found; an empty list leaves page null.
		for (Iterator iterator = getLayoutPages().iterator(); iterator.hasNext();) {
			 page = (NamedLayoutPage) iterator.next();
			 
			if (null == page) {
				Log.warn("null table in table list for template " + getName());
				continue;
			}
			if (page.mName.equals(pageName)) {
				break;
			}
			
		}
		// Also returns null when the last element was null, since page then stays null.
		if (null == page || !page.mName.equals(pageName)) {
			return null;
		}
		
		// Only ImageContent entries are compared, and the first with the requested name wins.
		for (LayoutContent lc : (Iterable<LayoutContent>) page.getContents()) {
			if (lc instanceof ImageContent) {
				ImageContent data = (ImageContent) lc;
				
				if (null != data && data.mName.equals(image)) {
					return data.mImage;
				}
			}
		}
		return null;
	}
	
	public GraphData getGraphWithName(String graph) {
		for (GraphData data : (List<GraphData>) getGraphs()) {
			if (data.mName.equals(graph)) {
				return data;
			}
		}
		return null;
	}
	
	public Map statsToHashMap() {
		Map map = new HashMap();
		// Later puts overwrite earlier ones: a computed stat replaces a reported stat of the same
		// name, and a global substitution replaces both.
		for (ReportedData data : (List<ReportedData>) getReported()) {
			map.put(data.mName, data.mValue);
		}
		for (ComputedData data : (List<ComputedData>) getComputed()) {
			map.put(data.mName, data.mValue);
		}
		
		Substitutions substitutions = getGlobalSubstitutions();
		for (Iterator it = substitutions.mSubstitutions.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			map.put(key, substitutions.getSubstitution(key).mValue);
		}
		
		return map;
	}
	
	/**
	 * Same override order as statsToHashMap, but the map holds the data objects rather than their
	 * values.
	 */
	public Substitutions createSubstitutions() {
		Map map = new HashMap();
		for (ReportedData data : (List<ReportedData>) getReported()) {
			map.put(data.mName, data);
		}
		for (ComputedData data : (List<ComputedData>) getComputed()) {
			map.put(data.mName, data);
		}
		
		Substitutions substitutions = getGlobalSubstitutions();
		for (Iterator it = substitutions.mSubstitutions.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			map.put(key, substitutions.getSubstitution(key));
		}
		
		return new Substitutions(map);
	}
	
	public String resolveParameterizedReportedStatQuery(String query, int startIndex) {
		String result;
		
		// The merged map, which already includes the globals, is applied first; the global
		// substitutions are then applied again to that output.
		result = createSubstitutions().doSubstitutions(query, startIndex);
		result = getGlobalSubstitutions().doSubstitutions(result, startIndex);
		
		return result;
	}
	
	protected Substitutions createDefaultGlobalSubstitutions() {
		Map map = new HashMap();
		
		Log.debug("Setting default DataSetId's");
		
		// Default substitution entries for the start and end data set IDs
		// ('1', and INT_MAX).
		BaseData startData = new BaseData();
		startData.mName = "@StartDataSetId";
		startData.mValue = new Integer(1);
		
		map.put(startData.mName, startData);
		
		BaseData endData = new BaseData();
		endData.mName = "@EndDataSetId";
		endData.mValue = new Integer(Integer.MAX_VALUE);
		
		map.put(endData.mName, endData);
		
		return new Substitutions(map);
	}
	
	private TemplateUpdateThread getUpdateThreadForDataSource(Object dataSource, DynamicTemplate template, 
			TemplateWorker worker, boolean isAsync) {
		Log.debug("getUpdateThreadForDataSource: dataSource = " + dataSource);
		String dbName = null;
		// dataSource must be a SqlReader; another type throws ClassCastException here.
		dbName = ((SqlReader)dataSource).getDbName();
		// For database "runs" and page "Summary" the key is "runs Summary"; with no worker or no
		// page name it is just "runs".
		if (worker != null && worker.getPageName() != null) { 
			dbName = dbName + " " +  worker.getPageName();
		}
		
		TemplateUpdateThread updateThread;
		synchronized (mapUpdateThread) {
			
			// check for existing thread
			updateThread = mapUpdateThread.get(dbName);
			// A new thread starts only when none is registered or the registered one has
			// completed; otherwise the running thread is returned and this call's template and
			// worker are not used.
			if (null == updateThread || updateThread.isUpdateComplete()) {
				// clear all before starting a new async update without a worker
				if (worker == null && isAsync) {
					Log.debug("call clearAll()");
					// Only a full async update without a worker resets every stat, so its thread
					// reloads everything; page-specific and blocking updates keep stats already
					// loaded.
					clearAll();
				}
				// no running thread, so start new one
				updateThread = new TemplateUpdateThread(this, template, dataSource, worker);
				updateThread.start();
				// Replaces any completed thread stored under the same key.
				mapUpdateThread.put(dbName, updateThread);
				Log.debug("getUpdateThreadForDataSource: started update for " + dbName + "/" + template);
			} else {
				Log.debug("getUpdateThreadForDataSource: already running, skipping reupdate");
			}
		}
		
		return updateThread;
	}
	
	/**
	 * Checks whether the update thread registered for the data source's
	 * database name has completed.
	 *  
	 * @param dataSource
	 * @param worker
	 */
	public boolean isUpdateCompleteForDataSource(Object dataSource, TemplateWorker worker) {	
		
		TemplateUpdateThread updateThread;
		boolean bUpdateComplete = false; 
		String dbName = null;
		// Builds the key the same way as getUpdateThreadForDataSource; when no thread was ever
		// registered for it the result is false.
		dbName = ((SqlReader)dataSource).getDbName();
		if (worker != null && worker.getPageName() != null) { 
			dbName = dbName + " " +  worker.getPageName();
		}
		
		synchronized (mapUpdateThread) {

			// check for existing thread
			updateThread = mapUpdateThread.get(dbName);
			if (null != updateThread) {
				bUpdateComplete = updateThread.isUpdateComplete();
			}
		}

		return bUpdateComplete;

	}
	
	public void updateAsync(Object dataSource, DynamicTemplate template, 
			TemplateWorker worker) {
		Log.debug("updateAsync/getUpdateThreadForDataSource: dataSource = " + dataSource);
		// Returns without waiting; isUpdateCompleteForDataSource reports progress for the same
		// key.
		getUpdateThreadForDataSource(dataSource, template, worker, true);
	}
	
	public void updateBlocking(Object dataSource, DynamicTemplate template, 
			TemplateWorker worker) {
		Log.debug("updateBlocking/getUpdateThreadForDataSource: dataSource = " + dataSource);
		TemplateUpdateThread updateThread = getUpdateThreadForDataSource(dataSource, template, 
				worker, false);
		// Waits for the new or already running thread to end; an interrupt ends the wait early, so
		// the method can return before the update is complete.
		synchronized(updateThread) {			
			try {				
				updateThread.join();
			} catch(InterruptedException e) {
				Log.debug("Harmless InterruptedException: " + e);
			}
		}
	}
	
	/**
	 * Loads the page-specific data for the dynamic template.
	 * It will block until the update is completed.  
	 * 
	 * @param worker
	 */
	public void loadPageData(Object dataSource, final DynamicTemplate template, 
			TemplateWorker worker) {	
		   
		// Blocks through updateBlocking, so the page's stats have been updated when this returns
		// unless the wait was interrupted.
		updateBlocking(dataSource, template, worker);
	}
	
	public boolean isReadyForRendering() {
		return bIsReadyForPainting;
	}
	
	public void invalidateCache() {
		for (TableData data : (List<TableData>) mTables) {
			data.invalidateCache();
		}
	}
	
	public void update(SqlReader sql, TemplateWorker worker) {
		Log.debug("Start of full blocking update of template " + this.toString());
		
		Log.debug("\nOld data source: " + this.mDataSource + "\nNew data source: " + sql);
		
		// Progress total for a page is its unloaded stats plus one: 3 reported and 2 computed
		// unloaded gives 6; with none the method returns before the data source is replaced.
		if (worker != null) {
			
			if ( worker.getPageName() != null) {
				int totalCount =  getPageUnloadedStatCount( worker.getPageName());
				Log.debug("count The worker page name " + worker.getPageName() + " the totalCounts =  " + totalCount);
				if (totalCount == 0) {
					worker.setTotalCount(0);
					return;
				}
				worker.setTotalCount(totalCount + 1);
				
			} else {
				// A full update counts every stat plus one: 10 reported and 4 computed gives 15.
				int totalCount = getReported().size() + getComputed().size() + 1;
				
				Log.debug("count The worker page name is null. the totalCounts =  " + totalCount);
				worker.setTotalCount(totalCount);
			}
		}
		
		// Assigned before the null check, so passing null clears the data source and skips all
		// updating.
		mDataSource = sql;
		
		if (sql == null) {
			return;
		}

		getGlobalSubstitutions().update();
		Log.debug("about to call updateReportedStatistics");
		updateReportedStatistics(worker);
		Log.debug("about to call updateComputedStatistics");
		// For a page worker the computed step runs only if the page has unloaded computed stats;
		// exceptions from it are printed and swallowed, so invalidateCache still runs.
		if (worker != null && worker.getPageName() != null) {
			int totalCount =  getComputedStatCountForPage(worker.getPageName());
			
			Log.debug("The Computed stat counts =  " + totalCount);
			if (totalCount > 0) {
				try {
					this.updateComputedStatistics(false, null, worker);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
		} else {
			try {
				this.updateComputedStatistics(false, null, worker);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		invalidateCache();
		
		Log.write("Finished full blocking update of template " + this.toString(), "level=debug");
		
	}
	
	public void update(DocumentList documentList, boolean persist, TemplateWorker worker) {
	
		// After this assignment getDataSource returns null, since the source is not a SqlReader.
		mDataSource = documentList;
		
		try {
			List persistedData = new ArrayList();
			TemplateTreeModel treeModel = new TemplateTreeModel(documentList);
			DocumentListQuery documentListQuery = new DocumentListQuery(documentList);
			for (ReportedData data : (List<ReportedData>) getReported()) {
				// Each XPath is resolved by DocumentListQuery when it accepts the query, otherwise
				// by the tree model.
				if (documentListQuery.isValidQuery(data.mXPath)) {
					data.mValue = documentListQuery.resolveQuery(data.mXPath);
				} else {
					data.mValue = treeModel.getValueForXPath(data.mXPath);
				}
				
				// Only stats flagged as persisted are collected, and only when persist is true.
				if (persist && data.mPersisted) {
					persistedData.add(new PersistedData(data.mName, data.mValue));
				}
			}
			
			// The same list is passed on, so computed stats can add their own entries before
			// saving.
			updateComputedStatistics(persist, persistedData, worker);
			
			Log.debug("About to persist stats: " + persist + "   count: " + persistedData.size());
			// Nothing is saved when no entries were collected.
			if (persist && persistedData.size() > 0) {
				DataAccess.getDataAccess().savePersistedData(persistedData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		invalidateCache();
	}
	
	void updateReportedStatistics(List listStats, String strProcessor, TemplateWorker worker) {
		int count = 0;
		// The loop checks cancellation before each stat, so a cancelled worker leaves the
		// remaining stats in this list untouched.
		for (Iterator iterator = listStats.iterator(); iterator.hasNext() && ((worker == null) || !worker.isCancelled());) {
			count++;
			ReportedData data = (ReportedData) iterator.next();
			data.updateDataForIndex(0, worker);
			Log.write("Thread " + strProcessor + " just finished its stat #" + count, "level=debug");
		}
	}
	
	Thread updateReportedStatistics(int processors, final int processorIndex, final TemplateWorker worker) {
		
		final List listStats = new ArrayList();
		int total = getReported().size();
		for (int i = 0; i < total; i++) {
			// Round-robin split: with 3 processors, index 1 takes stats 1, 4, 7 and so on.
			if ((i % processors) == processorIndex) {
				listStats.add(getReported().get(i));
			}
		}
		
		Thread t = new Thread() {
			public void run() {
				updateReportedStatistics(listStats, "" + processorIndex, worker);
			}
		};
		t.start();
		
		return t;
	}
	
	/**
	 * Starts one thread per slice and then joins each in turn; an interrupted join is logged and
	 * the next thread is still joined.
	 */
	private void updateReportedStatisticsInParallelEqualCount(int processors, final TemplateWorker worker) {
		
		// simple equal numbers implementation
		List threadList = new ArrayList(processors);
		for (int iThread = 0; iThread < processors; iThread++) {
			final int iProcessorId = iThread;
			threadList.add(updateReportedStatistics(processors, iProcessorId, worker));
		}
			
		// now wait for all threads to finish processing
		Iterator threadIt;
		for (threadIt = threadList.iterator(); threadIt.hasNext();) {
			Thread nextThread = (Thread) threadIt.next();
			try {
				nextThread.join();
			} catch (InterruptedException e) {
				Log.write("Error: Interrupted waiting for a group of reported stat updates", "level=error");
			}
		}
	}
		
	/**
	 * Keeps up to processors threads, each given one stat, and polls every 200 ms to refill
	 * finished slots. With 10 stats and 4 slots, 4 threads start, finished slots get the next
	 * stat, and once stats run out finished slots are nulled until all are empty.
	 */
	private void updateReportedStatisticsInParallel(int processors, final TemplateWorker worker) {

		int nextStat = 0;
		int allocThisThread;
		int stillAllocating = 0;
		final int iStatsPerThread = 1;
		int iProcessorId;
		Thread[] arrayThreads = new Thread[processors];

		// Stay in this loop until all stats are processed
		do {
			// loop to (re)allocate new threads
			for (iProcessorId = 0; iProcessorId < processors; iProcessorId++) {
				// empty or finished thread slot
				if ((arrayThreads[iProcessorId] == null) || !arrayThreads[iProcessorId].isAlive()) {
					allocThisThread = 0;
					final List listStats = new ArrayList();
					for (int j = 0; j < iStatsPerThread; j++) {
						// The size is re-read on each allocation, and stats are taken strictly in
						// list order.
						if (nextStat < getReported().size()) {
							ReportedData data = (ReportedData) getReported().get(nextStat);
							listStats.add(data);
							nextStat++;
							allocThisThread++;
						}
					}
					if (allocThisThread > 0) {	
						final int iProcessorId1 = iProcessorId; 
						arrayThreads[iProcessorId] = new Thread() {
							public void run() {
								updateReportedStatistics(listStats, "" + iProcessorId1, worker);
							}
						};
						arrayThreads[iProcessorId].start();
					} else {
						// clean up finished threads
						arrayThreads[iProcessorId] = null;
					}
				}
			}

			// check if any thread slot is still in use, then sleep briefly
			stillAllocating = 0;
			for (int i = 0; i < processors; i++) {
				
				if (null != arrayThreads[i]) {
					stillAllocating = 1;
					break;
				}
			}
			
			if (stillAllocating != 0) {
				try {
					// Thread.sleep is static, so this sleeps the calling thread, which is the one
					// running the allocation loop.
					Thread.currentThread().sleep(200);
				} catch (InterruptedException e) {
					// Exception is harmless; just cycle through the loop again.
				}
			}
		} while (stillAllocating != 0);
	} // end of method
	

	private void updateReportedStatistics(TemplateWorker worker) {
		// With 4 processors and the preference on, 8 thread slots are used; with one processor or
		// the preference off, stats update serially on the calling thread.
		int processors = Runtime.getRuntime().availableProcessors(); 
		if (processors > 1 && getMultiProcessing()) {
			Log.debug("" + processors + " processors detected"); 
			
			// just try doubling 
			updateReportedStatisticsInParallel(2*processors, worker); 
		} else {
			Log.debug("One processor detected"); 
			updateReportedStatistics(getReported(), "1", worker);
		}

	}
	
	public void updateComputedStatistics(boolean persist, List persistedData, TemplateWorker worker) throws Exception {
		Log.debug("starting the updateComputedStatistics ");
		ComputeStats computeStats = new ComputeStats();

		long startTime = System.currentTimeMillis();
		// All reported stats are loaded into the interpreter before any computed stat is
		// evaluated, so update(SqlReader) must finish the reported step first.
		computeStats.loadReportStats(getDataSourceName(), getReported(), worker);
	    long duration = System.currentTimeMillis() - startTime;
	    Log.debug("Took " + duration + " millis to load reported stats into interpreter");
		    
		for (Iterator it = getComputed().iterator(); it.hasNext() && ((worker == null) || !worker.isCancelled());) {	
			ComputedData data = (ComputedData) it.next();
			if (worker != null) {	
				// Without a page name every computed stat is counted and updated; with one only
				// unloaded stats of that page are, and without a worker all are updated uncounted.
				if (worker.getPageName() == null) {
					worker.incrementProcessedCount();
					Log.debug("computedData update count stat name = " + data.mName);
					data.update(persist, persistedData, computeStats);
				} else {
					if (data.getIsLoaded() == false && data.isPageData(worker.getPageName())) {
						worker.incrementProcessedCount();
						data.update(persist, persistedData, computeStats);
					}
				}
				
			} else {
				data.update(persist, persistedData, computeStats);
			}
			
		}
	}	
	
	public void setStatistic(String name, String value) throws Exception {
		for (BaseData data : (List<BaseData>) mReported) {
			// Every stat with the name is changed, not just the first: multivalued stats get the
			// value appended, others have it replaced.
			if (data.mName.equals(name)) {
				if (data.mMultivalued) {
					data.append(value);
				} else {
					data.mValue = value;
				}
			}
		}
	}
	
	public void setStatisticByPath(String path, String value) throws Exception {
		for (ReportedData data : (List<ReportedData>) mReported) {
			// Matches on XPath instead of name, with the same append-or-replace rule for every
			// match.
			if (data.mXPath.equals(path)) {
				if (data.mMultivalued) {
					data.append(value);
				} else {
					data.mValue = value;
				}
			}
		}
	}

	public void appendStatistic(String name, String value) throws Exception {
		for (BaseData data : (List<BaseData>) mReported) {
			if (data.mName.equals(name)) {
				data.append(value);
			}
		}
	}
	
	public void appendStatisticByPath(String path, String value) throws Exception {
		for (ReportedData data : (List<ReportedData>) mReported) {
			if (data.mXPath.equals(path)) {
				data.append(value);
			}
		}
	}

	/**
	 * Resets values and loaded flags of every stat, so page unloaded counts return to their full
	 * totals.
	 */
	public void clearAll() {
		for (BaseData data : (List<BaseData>) mReported) {
			data.clear();
			data.setIsLoaded(false);
		}
		for (BaseData data : (List<BaseData>) mComputed) {
			data.clear();
			data.setIsLoaded(false);
		}
	}
	
	/**
	 * Only reported stats are cleared, and their loaded flags are left as they were.
	 */
	public void clear(String name) {
		for (BaseData data : (List<BaseData>) mReported) {
			if (data.mName.equals(name)) {
				data.clear();
			}
		}
	}

	public String toString() {
		// The hash code is included to tell apart templates that share a name.
		return getName() + " template has " + mReported.size() + " reported stats, " + mComputed.size() + " computed stats, " + mTables.size() + " tables, " + mGraphs.size() + " graphs, " + mLayoutPages.size() + " pages.  " + "(unique id=" + this.hashCode() + ")" +
		"current data source: " + this.mDataSource;
	}
	
	public TemplateState getState() {
	
		return mState;
	}
	
	public void setState(TemplateState state) {
		mState = state;
	}

}
