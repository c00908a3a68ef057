package com.pribelor.analyzer.data;

import java.io.Serializable;

/**
 * A NameValuePairsList with a title: the block's title line, which is also its type, so
 * getDataWithType finds it by the DataType names ("Test Name", "Load Profile", ...) and the tree
 * shows it by that title.
 */
public class TitledNameValuePairsData extends NameValuePairsList implements Serializable {

	//
	// member vars
	//

	private String mTitle = null;


	//
	// constructors
	//

	public TitledNameValuePairsData() {
		super();
	}


	public TitledNameValuePairsData(String title) {
		super();
		mTitle = title;
	}


	//
	// public methods
	//

	public void setTitle(String title) {
		mTitle = title;
	}


	public String getTitle() {
		return mTitle;
	}


	public String getType() {
		return mTitle;
	}


	public String toString() {
		return mTitle;
	}

}
