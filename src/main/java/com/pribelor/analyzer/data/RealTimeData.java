package com.pribelor.analyzer.data;

import com.pribelor.analyzer.tree.ContainerInterface;

import java.util.ArrayList;

/**
 * RealTimedData is the base type for both realtime and segmented data, so
 * this one gets the metadata, but the acutal object in the tree is the
 * RealTimeSubset object.
 * 
 */
public class RealTimeData extends TitledSpreadsheetData implements
		ContainerInterface, RealTimeStatsInterface {

	public static final String DATATYPE = "RealTimeData";
	public static final String TIME_COLUMN = "Seconds Elapsed";
	private ArrayList mSubsets = new ArrayList();

	public RealTimeData(int docID) {
		super(docID);
	}
	
	public RealTimeData() {
		super();
	}

	public String getType() {
		return DATATYPE;
	}
	/**
	 * The time column is looked up by name with a null protocol.
	 */
	public double[] getTimeColumnAsDoubleArray() {
		return getColumnAsDoubleArray(TIME_COLUMN, null);
	}

	//Note: children and segments are synonymous here.
	public void addChild(Object child) {
		// A child already present is not stored twice. It is still given the document, and
		// graphers are added for it again.
		if(!mSubsets.contains(child)){  mSubsets.add(child);  }
		// The document must be set before a DataType child is added. Other child objects are
		// stored but get no document.
		if (child instanceof DataType) {  
			DataType childData = (DataType) child ;  
			childData.setDocument(this.getDocument());
			this.getDocument(). addGraphersForData(childData);  
		}
	}

	public Object getChildAt( int index ) {
		return mSubsets.get( index ) ;
	}

	public int getChildCount() {
		return mSubsets.size();
	}

	public boolean isLeaf() {
		return (getChildCount() == 0) ;
	}

	public int indexOfChild(Object child) {
		return mSubsets.indexOf(child);
	}
	
}
