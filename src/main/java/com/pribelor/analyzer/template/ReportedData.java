package com.pribelor.analyzer.template;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;

import java.util.List;

/**
 * Reported data whose value is resolved by running a query against the template's data source.
 * 
 *
 */
public class ReportedData extends BaseData implements Cloneable
{
	/**
	 * The xml tag from the template definition for finding the data in a stats file, can be xpath
	 * or query statement given the data source type is SqlReader.
	 */
	public transient String mXPath = "";

	public ReportedData()
	{
		super();
	}

	public String getXPath()
	{
		return mXPath;
	}

	public void setXPath( String v )
	{
		mXPath = v;
	}

	/**
	 * @see BaseData#clone()
	 */
	@Override
	public Object clone()
	{
		Object clone = null;

		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			Log.warn("Unable to clone a ReportedData: " + this);
		}
		
		return clone;
	}

	public String findSubstitutions()
	{
		return Substitutions.extractKey(mXPath);
	}

	/**
	 * 
	 * @param workId - The row of TblData table being processed to support parameterized stat query 
	 */
	public synchronized void updateDataForIndex(int workId, final TemplateWorker worker)
	{
		// With no page name, every call is counted. With a page name, only an unloaded item on
		// that page is counted and loaded; any other item returns here untouched.
		if (worker != null ) {
	
			String pageName = worker.getPageName();
			if (pageName == null) {
				//ReportData page computation
				worker.incrementProcessedCount();
			} else if (!getIsLoaded() && isPageData(pageName) ) {
				Log.debug("update reportedData stat name =  " + mName);
				worker.incrementProcessedCount();
			} else {
				return;//already updated or not match
			}
		}
		
		// The query runs at most once; the finally block marks the item loaded even when it fails.
		if (getIsLoaded()) {
			return;
		}
		
		// For any other data source nothing is done, and the item stays unloaded.
		if( mTemplateData.mDataSource instanceof SqlReader ) {
			SqlReader sqlReader = null;
			try {
				// A new reader on the same database is opened for each call and closed in the
				// finally block.
				sqlReader = SqlReaderFactory.createNew(((SqlReader)mTemplateData.mDataSource).getDbName());
				String queryStat = mTemplateData.resolveParameterizedReportedStatQuery(this.mXPath, workId);
				// A query starting with the SQL comment marker is rejected; the catch leaves
				// mValue unchanged and marks the item loaded.
				if( queryStat.startsWith("--") ) {
					throw new TcDbException("This disabled query should be removed from the template: " + queryStat );
				}
							
				TableResult result = new TableResult();
				StringBuilder errStr = new StringBuilder();
				boolean result_ok = sqlReader.queryStatement( queryStat, result, errStr );
				// The flag is reset first so that an earlier failure does not persist across a
				// successful run.
				setIsError(false);
				this.validateErrorForSelectOStat(queryStat, result_ok, errStr.toString());
				
				listHeaders = (List) sqlReader.getResultHeaders( result );

				mValue = sqlReader.transformTableResult(result);
				if (mValue instanceof List) {
					Log.debug("Resolved " + getName() + " with value=list of size: " + ((List) mValue).size());
				} else {
					Log.debug("Resolved " + getName());
				}
				// Logs used heap as total minus free memory.
				Log.debug("After reported stat " + getName() + " heap size: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));				
				
			} catch( Exception ex ) {
	            // if error occurs, the reported data should be empty, and mark this dataitem as loaded.
	            setIsLoaded(true);
				Log.error("Could not resolve query: " + mXPath);
				Log.write(ex);
			} finally {
				setIsLoaded(true);

	            if (null != sqlReader) {
	                sqlReader.close();
	            }
            }
		}
	}
	
	/**
	 * Marks this data as erroneous when a query on the stream results table failed.
	 * @param query - the executed query
	 * @param queryOk - whether the query succeeded
	 * @param errStr - the error text reported by the query
	 */
	private void validateErrorForSelectOStat(final String query, final boolean queryOk, final String errStr) {
        // Only failed queries containing the table name with a space on each side are flagged;
        // other failures leave the error flag false.
        if ((!queryOk) && query.contains(" RxEotStreamResults ")) {
            this.setIsError(true);
            this.errStr = errStr;
        }			
	}
}
