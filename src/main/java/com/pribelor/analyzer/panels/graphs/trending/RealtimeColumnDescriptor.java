/*
 * Holds what identifies one real-time data column: its name, index, file type and an optional test
 * protocol. All but the protocol are fixed at construction, and -1 or null means the value was
 * never set.
 */
package com.pribelor.analyzer.panels.graphs.trending;

import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.tree.ResultDocument;

public class RealtimeColumnDescriptor {
	protected String mName = null;
	protected int mIndex = -1;
	protected int mFileType = -1;
	protected TestProtocol mProtocol = null;
	
	public RealtimeColumnDescriptor() {
	}
	
	public RealtimeColumnDescriptor(String name, int index, int fileType)
	{
		mName = name;
		mIndex = index;
		mFileType = fileType;
	}
	
	public RealtimeColumnDescriptor(String name, int index, int fileType, TestProtocol protocol)
	{
		mName = name;
		mIndex = index;
		mFileType = fileType;
		mProtocol = protocol;
	}
	
	public String getName() {
		return mName;
	}

	public int getIndex() {
		return mIndex;
	}
	
	public int getFileType() {
		return mFileType;
	}
	
	/**
	 * Indexes ResultDocument.FILE_TYPES by file type, so the default -1 or any out-of-range type
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getFileTypeName() {
		return ResultDocument.FILE_TYPES[getFileType()];
	}
	
	public TestProtocol getProtocol() {
		return mProtocol;
	}
	
	public void setProtocol(TestProtocol protocol) {
		mProtocol = protocol;
	}
}
