package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.jalririx.tc.core.db.AbstractSqlReader;
import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tcl.lang.InternalRep;
import tcl.lang.Interp;
import tcl.lang.TclDouble;
import tcl.lang.TclException;
import tcl.lang.TclList;
import tcl.lang.TclObject;
import tcl.lang.TclString;

/**
 * Evaluates scripts contained in ComputedData objects
 */
public class ComputeStats
{
	/**
	 * storage needed to interpret tcl scripts 
	 */
	protected transient Interp mInterp = null;
	
	/**
	 * Creates an instance of a class that can evalute tcl scripts
	 */
	public ComputeStats()
	{
		// There is one interpreter per instance. Variables set by loads and scripts persist across
		// calls, so later scripts can read earlier stats and results.
		mInterp = new Interp();
	}
	
	/**
	 * Places the data source in the tcl interpreter as the variable "dataSource".
	 * Called by loadReportStats()
	 * 
	 * @param type a String indicating the type of data source format that
	 *             was detected by the Template class, for example,
	 *             testexec or Report object
	 * @throws TclException
	 */
	private void setDataSource(String type) throws TclException
	{
		Log.debug("Setting data source as follows: "+type);
		TclObject dataSource = TclString.newInstance(type);
		// Scripts read the detected format from the Tcl variable "dataSource".
		mInterp.setVar("dataSource", dataSource, 0);
		Log.debug("Data source set as follows: "+type);
	}
	
	/**
	 * Convenience wrapper around the 3-argument method loadReportStats(),
	 * passing no TemplateWorker.
	 * 
	 * @param type a String indicating the type of data source format that
	 *             was detected by the Template class, for example,
	 *             testexec or Report object
	 * @param stats a List of stats to be loaded into a TCL interpreter
	 * @throws TclException
	 */
	public void loadReportStats(String type, List stats)
	throws TclException
	{
		this.loadReportStats(type, stats, null);
	}
	
	/**
	 * Load the stats from the Report object into a Tcl interpreter.
	 * If a TemplateWorker with a page name is given, only stats of that page are loaded.
	 * 
	 * @param type a String indicating the type of data source format that
	 *             was detected by the Template class, for example,
	 *             testexec or Report object
	 * @param stats a List of stats to be loaded into a TCL interpreter
	 * @param worker TemplateWorker instance providing the page name (can be null)
	 * @throws TclException
	 */
	public synchronized void loadReportStats(String type, List stats, TemplateWorker worker) throws TclException
	{
		// load data source that was detected into tcl interpreter
		setDataSource(type);
		
		// load stats from a Report object into a tcl interpreter. values can be scalars
		//  string or float/floats (vectors)
		for (Iterator i=stats.iterator(); i.hasNext();)
		{
			ReportedData rd = (ReportedData)i.next();
			
			// With no worker, or a worker with no page name, every stat is loaded. Otherwise only
			// stats whose page set holds that page or "ALL" are loaded.
			if(worker!=null){
				String pageName = worker.getPageName();
				if(pageName==null){
					loadStats(rd);
				}else{
					if(rd.isPageData(pageName)){
						loadStats(rd);
					}
				}
			}else{
				loadStats(rd);
			}
		}
	}		
	
	/**
	 * Loads computed stats into the TCL interpreter
	 * 
	 * @param stats a List of stats to be loaded into a TCL interpreter
	 * @throws TclException
	 */
	public void loadComputedStats(List stats)
	throws TclException
	{
		for (Iterator i=stats.iterator(); i.hasNext();)
		{
			ComputedData cd = (ComputedData)i.next();
			this.loadStats(cd);
		}
	}
	
	private void loadStats(BaseData bd) throws TclException
	{
		TclObject to = null;
		
		// Each stat becomes a Tcl variable named after it. Numbers of any kind are coerced to Tcl
		// doubles, so integer values lose their integer type.
		if (bd.mValue instanceof String)
		{
			to = TclString.newInstance((String)bd.mValue);
		}
		else if (bd.mValue instanceof Number)
		{
			// this could be an Integer or Double now...but coerce to a tcl double
			to = TclDouble.newInstance(((Number)bd.mValue).doubleValue());
		}
		else if (bd.mValue instanceof double[])
		{
			// vector of values
			to = TclList.newInstance();
			double[] values = (double[])bd.mValue;
			for (int j=0; j<values.length; j++)
			{
				TclList.append(mInterp, to, TclDouble.newInstance(values[j]));
			}
		}
		else if (bd.mValue instanceof String[])
		{
			// vector or scalar of string values
			if (((String[])bd.mValue).length == 1 && ! bd.mMultivalued)
			{
				to = TclString.newInstance(((String[])bd.mValue)[0]);
			}
			else
			{
				to = TclList.newInstance();
				String[] values = (String[])bd.mValue;
				for (int j=0; j<values.length; j++)
				{
					TclList.append(mInterp, to, TclString.newInstance(values[j]));
				}
			}
		}
		else if (bd.mValue instanceof List)
		{
			// vector of values
			to = TclList.newInstance();
			List values = (List)bd.mValue;
			for (Iterator j=values.iterator(); j.hasNext();)
			{
				TclList.append(mInterp, to, TclString.newInstance(j.next().toString()));
			}
		}
		
		
		// Null values and any other type are only logged and not loaded, so scripts that read such
		// a stat fail.
		if (null != to)
		{
			try 
			{
				// A failed assignment is logged at debug level and not rethrown, so loading
				// continues with the next stat.
				mInterp.setVar(bd.mName, to, 0);
			} 
			catch (Exception e) 
			{
				Log.write("   Error loading " + bd.mName + " into TCL interpreter  TCLObject: " + to, "level=debug");
				Log.write("       Exception while loading reported stat: " + e.getStackTrace()[0], "level=debug");
			}
		}
		else
		{
			String cls = "null";
			if (bd.mValue != null) cls = bd.mValue.getClass().toString();
			Log.write("   Didn't load into TCL: " + bd.mName + "  with value type: " + bd.mValue + "  and class: " + cls, "level=debug");
		}
	}
	
	/**
	 * Iterates through computable stats found in a Template and evaluates 'em
	 * 
	 * @param computedStats a List of computable stats
	 * @throws TclException
	 */
	public void computeStats(List computedStats)
	throws TclException
	{
		// Scripts run in list order, so a script can only see results computed before it.
		for (Iterator i=computedStats.iterator(); i.hasNext();)
		{
			ComputedData cd = (ComputedData)i.next();
			
			cd.mValue = evaluateScript(cd);
		}
	}
	
	/**
	 * Executes a script that is associated with a ComputedData instance
	 * 
	 * @param cd the ComputedData instance that contains a script to be evaluated
	 * @return the value of the script's "result" variable
	 * @throws TclException
	 */
	public Object evaluateScript(ComputedData cd)
	throws TclException
	{
		// The script must set the variable "result". If it does not, or eval fails, the error is
		// logged with Tcl errorInfo and then rethrown with the interpreter result and errorInfo in
		// the message.
		Object value = BaseData.CLEAR;
		
		String script =  cd.getScript();
		
		TclObject tobj=null;
		 
		try
		{
			// clear any "result" left by an earlier script so this script must set its own
			try
			{
				mInterp.unsetVar("result", 0);
			}
			catch (TclException unsetErr)
			{
				// no earlier "result" exists
			}
			
			// evaluate script
			mInterp.eval(script);
			
			// the script stores its outcome in the variable "result"
			tobj = mInterp.getVar("result", 0);
			
			// Only a result whose internal representation is currently a Tcl list, e.g. from [list
			// 1 2], is split into items. Each item is kept in its string form. Any other result is
			// returned as one string.
			if (tobj.getInternalRep() instanceof TclList)
			{
                // store cache locally for performance
                int cacheLength = TclList.getLength(mInterp, tobj);
                List arrayList = new ArrayList();
                
                for (int i = 0; i < cacheLength; i++) {
                    TclObject o = TclList.index(mInterp, tobj, i); 
                    String item = o.toString();
                    
                    arrayList.add(item);
                }
                value = AbstractSqlReader.transformListToArray(arrayList);
			}
			else
			{
				// convert tcl object back to string format
				value = tobj.toString();
			}
		}
		catch (TclException e)
		{
			Log.write("Exception while executing script: "+e.getStackTrace()[0], "level=debug");
			TclObject stackTrace = null;
			
			try
			{
				 stackTrace = mInterp.getVar("errorInfo", 0);
				 Log.write("Tcl errorInfo: "+stackTrace, "level=debug");
			}
			catch (TclException tclerr)
			{
				Log.write("Problem fetching the errorInfo", "level=debug");
			}
			
			throw (new TclException(mInterp,mInterp.getResult().toString()+System.getProperty("line.separator")+"Stack Trace :"+System.getProperty("line.separator")+mInterp.getVar("errorInfo", 0)));
		}
		// save updated variable
		String variableName = cd.getName();
		// If the script has not set a variable named after the stat, the result is stored under
		// that name for later scripts. An existing variable is left as the script set it.
		try
		{
			tobj = mInterp.getVar(variableName, 0);
		}
		catch (TclException e)
		{
			mInterp.setVar(variableName, tobj, 0);
		}
		//Normally either a string or an array is passed back from the evaluation
		return value;
	}
}
