/*
 * Stores the document link that DataType requires; subclasses supply getType.
 */
package com.pribelor.analyzer.data;

import com.pribelor.analyzer.tree.ResultDocument;

import java.io.Serializable;

public abstract class DefaultDataType implements DataType, Serializable
{
	/**
	 * Transient, so after deserialization this is null until setDocument runs again.
	 */
	transient ResultDocument mDocument = null;


	public ResultDocument getDocument()
	{
		return mDocument;
	}


	public void setDocument(ResultDocument document)
	{
		mDocument = document;
	}
}
