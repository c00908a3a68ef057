/*
 * Result document that takes its "Version" and "SNMP Name" data from the child container named
 * "testSpecificationContainer", not from the document itself, and reads the device name, test
 * start and test end from them.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.data.snmp.SNMPNameData;

public class SNMPResultDocument extends ResultDocument
{
	public SNMPResultDocument()
	{
		super(3);
	}
	
    public String getDeviceName()
    {
        // Like getTestStart, this returns null when the container is not present.
        Container theContainer = getContainer("testSpecificationContainer");
        if (theContainer==null) return null;
        TitleVersionData theData = (TitleVersionData)theContainer.getDataWithType("Version");
        return theData.getDeviceName();
    }
	
    public String getTestStart()
    {
        String theStart=null;

		// Each getter looks the container up again on every call, and a missing container yields
		// null rather than an exception.
		Container theContainer = getContainer("testSpecificationContainer");
        if (theContainer!=null) 
        {
            SNMPNameData theNameData = (SNMPNameData)theContainer.getDataWithType("SNMP Name");
        	theStart = theNameData.getStart();
        }
                
        return theStart;
    }
    
    public String getTestEnd()
    {
        String theEnd=null;

		Container theContainer = getContainer("testSpecificationContainer");
        if (theContainer!=null) 
        {
            SNMPNameData theNameData = (SNMPNameData)theContainer.getDataWithType("SNMP Name");
            theEnd = theNameData.getEnd();
        }
                
        return theEnd;
    }
}
