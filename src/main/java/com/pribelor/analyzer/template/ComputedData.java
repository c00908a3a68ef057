package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.util.List;

/**
 * This class is to store computed statistics
 * 
 */
public class ComputedData extends BaseData implements Cloneable
{
	/** script used to initially populate a computed stat */
    public static final String INITIAL_SCRIPT = 
"# Sample calculation (script must set variable called \"result\"\n" +
"set attempted 10\n" +
"set unsuccess 10\n" +
"set result [expr $attempted+$unsuccess]\n" +
"\n" +
"# Sample color assignment\n" +
"# In table: <td bgcolor=\"=$computedVarName$\">\n" +
"# In graphs: =$computedVarName$ instead of #xxxxxx\n" +
"if {$TotalUnSuccessfulTransactions != 0} {\n" +
"set result \"#ff0000\"\n" +
"} else {\n" +
"set result \"#00ff00\"\n" +
"}\n" +
"\n";
    
	/**
	 * Script used to compute data
	 */
	private String script = INITIAL_SCRIPT;
	
	/**
	 * Creates an instance of an object that represents a computed statistic
	 */
	public ComputedData()
	{
		super();
	}
	 /**
	 * Returns a clone of this statistic.
	 * 
	 * @return a clone of this Statistic, or null if cloning fails
	 */
	public Object clone()
	{
		try
		{
			// Object.clone copies fields shallowly, so the clone shares pageNameSet, the header
			// list and any array or list value with this object. CloneNotSupportedException cannot
			// occur because the class implements Cloneable.
			return super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			// problem cloning
			return null;
		}
	}	
	
	/**
	 * Returns the script associated with this ComputedData instance
	 * 
	 * @return a String containing tcl script that is currently stored in this
	 * 		   ComputedData object 
	 */
	public String getScript()
	{
		return this.script;
	}
	
	/**
	 * Sets the script of this ComputedData object
	 */
	public void setScript(String script)
	{
		this.script = script;
	}	
	
	/**
	 * Calls ComputeStats::evaluateScript() in order for this statistic to be
	 * populated with a value that is consistent with the script that this 
	 * repository of statistics stores.
	 *
	 * Synchronized to prevent different threads from executing the computed stats at the same time
	 */
	public synchronized void update(boolean batch, List writeList, ComputeStats computer)
	{
	     // The script runs only while the loaded flag is false. A failure also sets the flag, so
	     // the script is not retried, and mValue keeps its earlier value until setIsLoaded(false).
	     if (!getIsLoaded()) {
            try {
                mValue = computer.evaluateScript(this);
                setIsLoaded(true);
                
                Log.debug("After computed stat "+getName()+" heap size: "+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()));
                // Persisted values are queued only in batch mode and only when a write list is
                // given.
                if (batch && mPersisted && writeList != null) {
                    writeList.add(new PersistedData(mName, mValue));
                }
            } catch (Exception e) {
                setIsLoaded(true);
                Log.error("Problem evaluating the computed stat " + getName());
                Log.write(e);
            }
        }
	}

}
