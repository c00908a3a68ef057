/*
 * Result document that reads its device name from the "Version" data and its test start and end
 * from the "Test Name" data, all looked up on the document itself with getDataWithType.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.data.jalririx.JalririxNameData;

public class JalririxResultDocument extends ResultDocument
{
	public JalririxResultDocument()
	{
		super(4);	
	}
	
    public String getDeviceName()
    {
        TitleVersionData theData = (TitleVersionData)getDataWithType("Version");
        return theData.getDeviceName();
    }
	
    public String getTestStart()
    {
        String theStart=null;

        // Without "Test Name" data the start stays null, so callers must handle a null start;
        // getTestEnd follows the same rule.
        JalririxNameData theData = (JalririxNameData)getDataWithType("Test Name");
        if (theData!=null)
        	theStart = theData.getStart();
                
        return theStart;
    }
    
    public String getTestEnd()
    {
        String theEnd=null;

        JalririxNameData theData = (JalririxNameData)getDataWithType("Test Name");
        if (theData!=null)
        	theEnd = theData.getEnd();
                
        return theEnd;
    }
}
