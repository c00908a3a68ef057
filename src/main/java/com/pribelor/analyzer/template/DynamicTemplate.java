package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.EotSubstitutions;
import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.pribelor.analyzer.template.browser.BrowserUtils;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.dom4j.DocumentException;

/**
 * The engine behind the analyzer. This class generates all the XML output based on
 * the template file specified
 */
public class DynamicTemplate implements DynamicTemplateInterface {
    protected transient TemplateData mTemplateData = null;
    transient DynamicTemplateComponent mComponent = null;
    protected transient boolean mAutoUpdate = false;

    /**
     * The most recent database accessed
     */
    protected transient SqlReader readerLast;

    /**
     * Parent frame in which this template is displayed.
     */
    public transient JFrame frmParent = null;

    /**
     * Convenient way to keep track of the XML to be generated
     * Hashmap to maintain key-value pair of template pages contained within the template file, keyed by page index
     */
    private Map<Integer, DynamicTemplatePage> mapTemplatePages = new HashMap<Integer, DynamicTemplatePage>();

    /**
     * The template file
     */
    private File mTemplateFile = null;

    /**
     * Page having errors
     */
    public static final String ERROR_DETAILS_PAGE = "__ErrorDetails__";

    public transient DynamicTemplatePageErrors errPage = null;

    /**
     * Construct a component based on the designated template file and optional sql reader.
     * Exceptions must be caught.  They include DocumentException, Exception
     *
     * @param templateFile File specifying the template file to be used
     * @param sqlReader    Reader passed on to the template parser, optional
     */
    public DynamicTemplate(File templateFile, SqlReader sqlReader) throws Exception {
        // The template is parsed with the optional reader, and the source file is then taken from
        // the parsed data. This is the file that reloadFromTemplateFile and getName use later.
        mTemplateData = new TemplateXml().fromFile(templateFile, sqlReader);
        mTemplateFile = mTemplateData.getSourceFile();
        // Pages are built before reset, so each page sees the template data before its statistics
        // are cleared back to defaults.
        init();

        reset();
    }

    /**
     * Create a DynamicTemplate from a specified TemplateData object
     * @param templateData The already pre-processed template to read data from
     * @throws Exception Failure to create the template
     */
    public DynamicTemplate(TemplateData templateData) throws Exception {
        // init is not called here, so the page map stays empty until reloadPages runs, and
        // mTemplateFile stays null.
        mTemplateData = templateData;
        reset();
    }

    private void init() {
        // Pages are keyed by their position, 0 to n-1. The error page uses index n, so it never
        // clashes with one of these keys.
        for (int iPageCount = 0; iPageCount < mTemplateData.getLayoutPages().size(); iPageCount++) {
            NamedLayoutPage namedLayout = (NamedLayoutPage) mTemplateData.getLayoutPages().get(iPageCount);
            int iWidth = namedLayout.getWidth();
            int iHeight = namedLayout.getHeight();
            DynamicTemplatePage dynamicTemplatePage = new DynamicTemplatePage(mTemplateData, iWidth, iHeight, iPageCount, this);
            mapTemplatePages.put(iPageCount, dynamicTemplatePage);
        }
    }

    public TemplateData getTemplateData() {
        return mTemplateData;
    }

    public List getAllStatisticPaths() {
        if(mTemplateData != null) {
            return mTemplateData.getAllStatisticPaths();
        } else {
            return new ArrayList();
        }
    }

    public Object getStatistic(String name){
        if(mTemplateData != null) {
        }
        return null;
    }

    public void reset(java.lang.String name) {
        if (mTemplateData != null) {
            mTemplateData.clear(name);
        }
    }

    public void reset(){
    	if (mTemplateData != null) {
            mTemplateData.clearAll();
        }
    }

    public void setStatistic(String name, String value) {
        if(mTemplateData != null) {
            try {
                // A failed set is only printed. The reload below still runs when auto update is
                // on.
                mTemplateData.setStatistic(name, value);
            } catch(Exception e) {
                e.printStackTrace();
            }
            if(mAutoUpdate) {
                // With auto update on, every single set recomputes the statistics. Setting many
                // values one by one repeats that work each time.
                reload();
            }
        }
    }

    public void setStatisticByPath(java.lang.String path, java.lang.String value) {
        if (mTemplateData != null) {
            try {
                mTemplateData.setStatisticByPath(path, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
            if(mAutoUpdate) {
                reload();
            }
        }

    }

    public Component getComponent() {
        // The component is created at most once, and only when template data exists.
        if(mComponent == null) {
            if(mTemplateData != null) {
                mComponent = new DynamicTemplateComponent(mTemplateData, this);
            }
        }
        return mComponent;
    }

    public void setAutoUpdate(boolean value) {
        mAutoUpdate = value;
    }

    public void reload() {
        try {
            mTemplateData.updateComputedStatistics(false, null, null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        repaint();
    }
    
/**
 * Set the global substitutions for the template data and remember the reader.
 * @param database the database name
 * @param dbReader the database reader
 */
    public void setSubstitutions(String database, SqlReader dbReader) {
        EotSubstitutions substitutions = new EotSubstitutions(dbReader, database);
        getTemplateData().setGlobalSubstitutions(substitutions);
        // The reader is kept so that update() and update(boolean) can run again without being
        // handed one.
        readerLast = dbReader;
    }


    public void update() {
        // If no reader has been remembered yet, this passes null and does nothing. Otherwise it
        // runs on the worker thread for all pages.
        update(readerLast, null);
    }

    public void update(boolean forceUpdate) {
        if(readerLast != null) {
            // Unlike the reader-taking overloads, this one blocks and uses no worker.
            updateFromDB(readerLast, false, null, forceUpdate);
        }
    }

    public void update(SqlReader dbReader, TemplateWorker worker) {
        update(dbReader, worker, false);
    }

    public void update(SqlReader dbReader, TemplateWorker worker, boolean forceUpdate) {
        if(dbReader != null) {
            // Overloads that take a reader always go through the background worker path.
            updateFromDB(dbReader, true, worker, forceUpdate);
        }
    }

    /**
     * Update from db.
     *
     * @param dbReader  the db reader
     * @param useWorkerThread if true, process in a background worker thread
     */
    public void updateFromDB(SqlReader dbReader, boolean useWorkerThread, TemplateWorker worker) {
        updateFromDB(dbReader, useWorkerThread, worker, false);
    }

    /**
     * Update from DB and generate the template data to display
     * @param readerLast The data reader, most typically this is a database reader
     * @param useWorkerThread If true, do processing of template data in a background worker thread
     * @param worker Specify the page to process. If null, process all the template pages within the template file.
     * @param forceUpdate Reprocess even if the update for the data source is already complete.
     */
    public void updateFromDB(SqlReader readerLast, boolean useWorkerThread, TemplateWorker worker, boolean forceUpdate) {
        // The reader is stored even when no update runs afterwards, so later no-argument updates
        // use it.
        this.readerLast = readerLast;        
        // A worker with a page name is checked per page. An already loaded page is skipped unless
        // forceUpdate is specified.
        if (worker != null && worker.getPageName() != null) {
            // Check if page has already been loaded
            boolean isCompleted = mTemplateData.isPageDataLoad(worker.getPageName());
            if (!isCompleted || forceUpdate) {
                if (useWorkerThread) {
                    Log.debug("updateFromDB: async update beginning..." + mTemplateData);
                    mTemplateData.updateAsync(readerLast, this, worker);
                } else {
                    // This updateBlocking blocks.
                    Log.debug("updateFromDB: blocking update beginning..." + mTemplateData);
                    mTemplateData.updateBlocking(readerLast, this, worker);
                    Log.debug("updateFromDB: blocking update complete." + mTemplateData);
                }
            } 
        } 
        // Only proceed if the update for the data source is incomplete or forceUpdate specified
        else if (!mTemplateData.isUpdateCompleteForDataSource(readerLast, worker) || forceUpdate) {
            if (useWorkerThread) {
                Log.debug("updateFromDB: async update beginning..." + mTemplateData);
                mTemplateData.updateAsync(readerLast, this, worker);
            } else {
                // This updateBlocking blocks.
                Log.debug("updateFromDB: blocking update beginning..." + mTemplateData);
                mTemplateData.updateBlocking(readerLast, this, worker);
                Log.debug("updateFromDB: blocking update complete." + mTemplateData);
            }
        }
    }	

    public void repaint() {
        // TODO - placeholder method for GUI-specific post-update operations
    }

    /**
     * Given a specific page name, return the XML to render it
     * @param sUrl The page desired
     * @return The XML for the page
     */
    public String getXMLForPage(String sUrl) {
        String sReturn = "<html><body>Page Name not specified!</body></html>";
        // An empty name, for example the result of getFirstPageName on a template with no pages,
        // gets the "not specified" message.
        if (sUrl.equals("")) {
            return sReturn;
        }
        DynamicTemplatePage dynamicTemplatePage = getDynamicTemplatePage(sUrl);

        if (null == dynamicTemplatePage) {
            sReturn = "";
            sReturn += "<html><body>Invalid Page name specified - ";
            sReturn += sUrl;
            sReturn += " </body></html>";

            return sReturn;
        } else {
            //If the Page name is properly specified and available in the data then
            sReturn = "";
        }
        
        
        if (null == dynamicTemplatePage) {
            // Give Error and return values
            return sReturn;
        }


        // Memory status is taken before and after rendering, so both points can be compared.
        BrowserUtils.getCurrentMemoryStatus();

        // The pattern has no regex metacharacters, so every literal occurrence becomes a link to
        // the error details page.
        sReturn = dynamicTemplatePage.getRenderingXML().replaceAll("__ErrorDetails__", "<a href=\"../__ErrorDetails__/\">Error - Click for Details </a>");

        BrowserUtils.getCurrentMemoryStatus();

        return sReturn;
    }

    public DynamicTemplatePage getDynamicTemplatePage(String sUrl) {

        DynamicTemplatePage dynamicTemplatePage = null;
        
        // The error page name matches in any letter case. Other page names must match exactly.
        if (sUrl.equalsIgnoreCase(ERROR_DETAILS_PAGE)) {
            if (null == errPage) {
                // The error page is created once, at a fixed 100 by 100, with the index one past
                // the last real page. Later calls reuse it until the pages are rebuilt.
                errPage = new DynamicTemplatePageErrors(mTemplateData, 100,
                        100, mTemplateData.getLayoutPages().size(), this);
            }
            return errPage;
        } else {
            for (Map.Entry<Integer, DynamicTemplatePage> entry : mapTemplatePages.entrySet()) {
                dynamicTemplatePage = entry.getValue();

                if (dynamicTemplatePage.getName().equals(sUrl)) {
                    return dynamicTemplatePage;
                }
            }
        }
        return null;
    }
    /**
     * Returns the name of the first page specified within a template xml
     * @return first page name
     */
	public String getFirstPageName() {
		// A template with no layout pages gives an empty name rather than failing on get(0).
		if(mTemplateData.getLayoutPages().size() == 0) {
			return "";
		}
        return ((NamedLayout) mTemplateData.getLayoutPages().get(0)).getName();
	}

        
    /**
     * Returns name of template extracted from the template file
     * @return template name
     */
    public String getName() {
        return TemplateRegistry.getTemplateNameFromFile(mTemplateFile);
    }

    /**
     * Returns the sql reader
     * @return the most recently used sql reader
     */
    public SqlReader getSqlReader() {
        return readerLast;
    }

    /**
     * Set the parent frame if none has been set yet
     * @param parentFrame parent frame for the charts
     */
    public void setParentFrame(JFrame parentFrame) {
        // The first frame set wins, and later calls are ignored.
        if (frmParent == null) {
            frmParent = parentFrame;
        }
    }
    
    public boolean isPageLoaded(String pageName) {
        return mTemplateData.isPageDataLoad(pageName);
    }

    /**
     * Rebuilds the template pages from the current template data.
     */
    public void reloadPages(){
    	// The map is cleared first, so pages from replaced template data do not stay reachable by
    	// index.
    	mapTemplatePages.clear();
    	errPage = null;
    	init();
    }
    /** Read the template file again and rebuild the template pages from it.
     */
    public void reloadFromTemplateFile(){
        TemplateXml xml = new TemplateXml();

        try{
        	// If parsing fails, mTemplateData keeps its previous value, and the pages below are
        	// rebuilt from it.
        	mTemplateData = xml.fromFile(mTemplateFile, this.readerLast, true);
        }catch (DocumentException e1) {
            Log.error("Error occured while reloading Template Xml for display");
            Log.write(e1);
        } catch (Exception e) {
        	Log.error("Error occured while reloading Template Xml for display");
            Log.write(e);
		}
        reloadPages();       
        
    }
}
