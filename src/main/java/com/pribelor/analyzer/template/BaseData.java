package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Parent class to all datatypes that need to implement StatisticData.
 */
public class BaseData implements StatisticData {
	
	/**
	 * To clear the data stored in this StatisticData object
	 */
	public static final String CLEAR = "-";
	public static final String ALL_PAGE = "ALL";
	public static final String NONE_PAGE = "NONE";
	
	/** the name of this StatisticData object */
	public transient String mName = "";
	/** indicates if the data of this object should be persisted */
	public transient boolean mPersisted = false;
	/** holds the value of this StatisticData object. can be any type */
	public transient Object mValue = "";
	/** true if this can hold multiple values in it otherwise false. */
	public transient boolean mMultivalued = false;
	/** Set of page names in which this statistic appears */
	public transient Set pageNameSet = new HashSet();
	/** true if the data has been loaded in the initial load db operation */
	public transient boolean bIsLoaded = false;
	/** flag to indicate if this metric has ErrorDetails */
	public transient boolean bIsError   = false;	

	/** String to hold  descriptive error string */
	transient String errStr = new String();
	
    /** List that holds columnHeaders for repeating Persisted stats */
    protected transient List listHeaders = null;
    
    /** Template data class */
    public TemplateData mTemplateData = null;

	/**
	 * Returns the name of this StatisticData object
	 * 
	 * @return a String containing the name of this StatisticData object
	 */
	public final String getName() {
		return mName;
	}
	
	/**
	 * Sets the name of this StatisticData object
	 * 
	 * @param name the String to be set as the name of this StatisticData object
	 */
	public final void setName(String name) {
		mName = name;
	}
	
	/** 
	 * Returns the error string 
	 * 
	 * @return errorDetails string
	 */
	public final String getErrString(){
		return errStr;
	}

	/**
	 * Returns a boolean indicating if the data of this object should be persisted
	 * 
	 * @return true if the data of this object should be persisted; false, otherwise
	 */
	public final boolean getPersisted() {
		return mPersisted;
	}
	
	/**
	 * Sets if the data of this object should be persisted
	 * 
	 * @param p true if the data of this object should be persisted; false, otherwise
	 */
	public final void setPersisted(boolean p) {
		mPersisted = p;
	}
	
	/**
	 * Returns a boolean indicating if this object can hold multiple values.
	 * 
	 * @return true if this object can hold multiple values; otherwise, false.
	 */
	public final boolean getMultivalued() {
		return mMultivalued;
	}
	
	/**
	 * Marks this StatisticData object to have more than one value
	 * 
	 * @param b true if this object can have multiple values; otherwise, false.
	 */
	public final void setMultivalued(boolean b) {
		mMultivalued = b;
	}

	/**
	 * Returns a boolean indicating if this object is multivalued.
	 * 
	 * @return true if this object is multivalued; otherwise, false.
	 */
	public boolean isMultivalued() {
		if (mValue instanceof double[] || mValue instanceof String[] || mValue instanceof List) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the value of this StatisticData object
	 * 
	 * @return an Object -- the value of this StatisticData object
	 */
	public Object getValueObject() {
		return mValue;
	}

	/**
	 * Get the column headers for this Statistic 
	 * 
	 * @return List of column headers
	 */
	public List getHeadersList() {
		return listHeaders;
	}

	/**
	 * Set the column headers for this Statistic 
	 * 
	 * @param list List of column headers
	 */
	public void setHeadersList(List list) {
		listHeaders = list;
	}

	
	/**
	 * Set the page for this statistic 
	 * 
	 * @param pageName Page name to be set
	 */
	public void setPageName(String pageName) {
		// A bare "ALL" is kept only while no page is set. Any other value drops "ALL" and adds
		// each comma-separated name, so "A,B" followed by "ALL" leaves {A, B}. A null name throws
		// NullPointerException.
		if(pageName.equals(ALL_PAGE)&&pageNameSet.size()==0){
			pageNameSet.add(pageName);
		}else if(!pageName.equals(ALL_PAGE)){
			if(pageNameSet.contains(ALL_PAGE)){
				pageNameSet.remove(ALL_PAGE);
			}
			// The set keeps one copy of each name, so "A,A" adds A once.
			StringTokenizer st = new StringTokenizer(pageName, ",");
			while (st.hasMoreTokens()) {
				String stringToSet = st.nextToken();
				if (!pageNameSet.contains(stringToSet)){
					pageNameSet.add(stringToSet);
				}
			}			 
		}
	}
	
	/**
	 * Get the page for this statistic 
	 * 
	 * @return pageName to display
	 */
	public String getPageName() {
		// Names are joined in HashSet iteration order, which need not match the order they were
		// added. An empty set is reported as "ALL".
		String pgName="";
		for(Object string : pageNameSet){
			if(pgName.length()>0){
				pgName =pgName+","+(String)string;
			}else{
				pgName = (String)string;
			}
		}
		if(pgName.isEmpty()){
			pgName = ALL_PAGE;
		}
		return pgName;
	}

	/**
	 * Is this the page in which the statistic should be shown
	 * 
	 * @param pageName page name to be checked
	 * @return true if this the page in which the statistic should be shown
	 */
	public boolean isContainPageName(String pageName) {		
		if (pageNameSet.contains(pageName)){
			return true;
		}
		return false;
	}	
	/**
	 * Set isLoaded boolean for this metric 
	 * 
	 * @param bFlag true if data has been loaded
	 */
	public void setIsLoaded(boolean bFlag){
		bIsLoaded = bFlag;
	}

	/**
	 * Get the isLoaded boolean for this metric 
	 * 
	 * @return true if data has been loaded
	 */
	public boolean getIsLoaded(){
		return bIsLoaded;
	}
	
	/**
	 * Set isError boolean for this metric 
	 * 
	 * @param bFlag true if this metric has error details
	 */
	public void setIsError(boolean bFlag){
		bIsError = bFlag;
	}

	/**
	 * Get the isError boolean for this metric 
	 * 
	 * @return true if this metric has error details
	 */
	public boolean getIsError(){
		return bIsError;
	}
	
	
	/**
	 * Checks whether it should be appear in specified page
	 * @param pgName
	 * @return true if metric appears in the page
	 */

	public boolean isPageData(String pgName) {
		// Matches only names added through setPageName, so an empty set matches no page.
		if (isContainPageName(pgName)||isContainPageName(ALL_PAGE)){
			return true;
		}
		return false;
	}
	
	public String toString() {
		return mName;
	}
	
	public void clear() {
		mValue = BaseData.CLEAR;
	}
	
	public int getLength() {
		// A null or other scalar value counts as one entry. Only the CLEAR constant itself,
		// compared by reference as clear() sets it, counts as zero.
		int s = 1;
		if (mValue == BaseData.CLEAR) {
			s = 0;
		} else if (mValue instanceof double[]) {
			s = ((double[])mValue).length;
		} else if (mValue instanceof String[]) {
			s = ((String[])mValue).length;
		} else if (mValue instanceof List) {
			s = ((List)mValue).size();
		}
		return s;
	}
	
	public Object getValueAt(int idx) {
	    // The error flag overrides any stored value at every index.
	    if (this.getIsError()) {
                return new String("__ErrorDetails__");
	    }
	    
	    try {
	        // An array index out of range returns CLEAR. For List values callers must keep idx
	        // below getLength(), because List.get signals with IndexOutOfBoundsException, which
	        // the catch below does not cover.
	        if (mValue instanceof double[]) {
	            double[] dvalues = (double[])mValue;
	            return new Double(dvalues[idx]);
	        } else if (mValue instanceof String[]) {
                return ((String[])mValue)[idx];
            } else if (mValue instanceof List) {
                return ((List)mValue).get(idx);
            } else if (idx == 0) {
                return mValue;
            } else {
                return BaseData.CLEAR;
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
        	Log.debug("Exception accessing index " + idx + " in data named '" + mName + "'");
            return BaseData.CLEAR;
        }
	}
	
	public void append(Object o) {
		// The value is turned into a double[] first. A cleared value starts empty and a scalar
		// becomes a one-element array, so 3 followed by append("4") gives {3.0, 4.0}. A value
		// whose text is not a number, including String[] and List, throws NumberFormatException.
		if (mValue == BaseData.CLEAR) {
			mValue = new double[]{};
		} else if (!(mValue instanceof double[])) {
			mValue = new double[]{Double.parseDouble(mValue.toString())};
		}
		if (mValue instanceof double[]) {
			double[] dvalues = (double[])mValue;
			// The array is copied on every call, so n appends cost O(n²).
			double[] nvalues = new double[dvalues.length + 1];
			for (int i = 0; i < dvalues.length; i++) {
				nvalues[i] = dvalues[i];
			}
			nvalues[dvalues.length] = Double.parseDouble(o.toString());
			mValue = nvalues;
		}
	}
	
    public String valueToString() {
        String value = "-";
        
        ArrayList arrayList = new ArrayList();
        int sz = getLength();
        
        // A null value also has length 1 and prints as "-". A one-element array or list is read
        // through getValueAt(0).
        if (sz == 1) {
            try {
                if (mValue == null) {
                    value = "-";
                } else if (mValue instanceof String) {
                    value = (String)mValue;
                } else if (mValue instanceof Number) {
                    Number n = (Number)mValue;
                    value = n.toString();
                } else {
                    value = getValueAt(0).toString();
                }
            } catch (NullPointerException npe) {
                Log.write(npe);
           }
        } else if (sz > 1) {
            for (int i = 0; i < sz; i++) {
                arrayList.add(getValueAt(i).toString());
            }
        
            value = arrayList.toString();
        }
    
        return value;
    }	
}
