/*
 * Container whose children are user profiles, combining their figures into totals: URL and page
 * counts, a merged protocol registry, per-protocol URL counts and column sums. Profiles arrive
 * through mergeProfile, which folds a profile into an existing one of the same name. The
 * per-protocol count map is built once and kept in a field, while every other total is recomputed
 * by walking the children on each call.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.NumberSummer;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.data.UserProfileData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserProfileContainer extends Container
{
	/**
	 * Cache for getAllURLProtocols, built on its first call; it is marked transient, so Java
	 * serialization leaves it out.
	 */
	private transient Map mTotalProtocolCountMap=null;

    protected UserProfileContainer(String inName)
    {
        super(inName);
    }
    
    /** Returns true if any profiles have load graph data*/
    public boolean hasLoadSteps()
    {
        boolean hasSteps = false;
        // Stops at the first profile whose load steps are non-null, and an empty container gives
        // false. Each child is cast to UserProfileData, so the loop assumes no other child types.
        Iterator theIter = iterator();
        
        while (theIter.hasNext() && !hasSteps)
        {
            UserProfileData theData = (UserProfileData)theIter.next();
            hasSteps = theData.getLoadSteps() != null;
        }
     
        return hasSteps;
    }
    
    public UserProfileData getProfileWithName(String inName)
    {
    	UserProfileData returnData = null;

        // Returns the first profile whose name equals inName, or null when none does.
        for (Iterator theIter = iterator(); theIter.hasNext() && returnData==null;)
        {
            UserProfileData theProfile = (UserProfileData)theIter.next();
			if (theProfile.getProfileName().equals(inName))
	            returnData = theProfile;
        }
        
		return returnData;
    }
    
    public void mergeProfile(UserProfileData inProfile)
    {
        UserProfileData theProfile = getProfileWithName(inProfile.getProfileName());
        // A same-name profile absorbs the new data through merge, so inProfile itself is not added
        // and names stay unique among children added this way.
        if (theProfile!=null)
            theProfile.merge(inProfile);
        else
            addChild(inProfile);
    }
   
    public int getURLCount()
    {
        int count=0;
        
        Iterator theIter = iterator();
        while (theIter.hasNext())
        {
            Object theObj = theIter.next();
            // Children that are not UserProfileData are skipped, so an empty container or one
            // without profiles gives 0.
            if (theObj instanceof UserProfileData)
            {
                UserProfileData theData = (UserProfileData)theObj;
                count += theData.getURLCount();
            }
        }
        
        return count;
    }

    public int getPageCount()
    {
        int count=0;
        
        Iterator theIter = iterator();
        while (theIter.hasNext())
        {
            Object theObj = theIter.next();
            if (theObj instanceof UserProfileData)
            {
                UserProfileData theData = (UserProfileData)theObj;
                count += theData.getPageCount();
            }
        }
        
        return count;
    }
    
    /**
     * combines all the protocol registries of the user profiles
     * @return a registry with data for all user profiles
     */
    public TestProtocolRegistry getProtocolRegistry()
    {
        TestProtocolRegistry theRegistry = new TestProtocolRegistry();
        
        Iterator theIter = iterator();
        while (theIter.hasNext())
        {
            Object theObj = theIter.next();
            if (theObj instanceof UserProfileData)
            {
                UserProfileData theData = (UserProfileData)theObj;
                // Each profile's registry is added into a new registry created on every call.
                theRegistry.addProtocols( theData.getProtocolRegistry() );
            }
        }
        
        return theRegistry;
    }
    
    public Map getAllURLProtocols()
    {
    	// Once the map exists it is returned as is, so profiles merged or added after the first
    	// call do not change these totals.
    	if (mTotalProtocolCountMap==null)
		{
			mTotalProtocolCountMap = new HashMap();
			Iterator theIter = iterator();
			
			while (theIter.hasNext())
			{
				UserProfileData theData = (UserProfileData)theIter.next();
				
				// Get a map of protocol name to URL count in this UserProfileData
				Map theProtocolCountMap = theData.getURLProtocolCountMap();
				
				// Now add those number to the total
				Iterator theIter2 = theProtocolCountMap.keySet().iterator();
				String theProtocol=null;
				Integer theCurrentCount=null, 
				  theExistingCount=null;
				  
					while (theIter2.hasNext())
					{
						theProtocol = (String)theIter2.next();
						theCurrentCount = (Integer)theProtocolCountMap.get(theProtocol);
						theExistingCount = (Integer)mTotalProtocolCountMap.get(theProtocol);
						if (theExistingCount==null)
							theExistingCount = new Integer(0);
						// Counts for the same protocol add up across profiles: {HTTP=3, FTP=1} and
						// {HTTP=2} give {HTTP=5, FTP=1}, and a protocol seen for the first time
						// starts from 0.
						Integer theNewCount = new Integer(
						  theCurrentCount.intValue() + theExistingCount.intValue());
						  
						mTotalProtocolCountMap.put( theProtocol, theNewCount );
					}
				}
			}
		
		return mTotalProtocolCountMap;
	}
	
	/**
	  * Gathers the data in the given column name from all PageData objects under
	  * each UserProfileData object owned by this container.
	  */
	public Number sumColumnForPages(String inField, TestProtocol inProtocol)
	{
		NumberSummer theSum = new NumberSummer();
		
		Iterator theIter = iterator();
		while (theIter.hasNext())
		{
			Object theObj = theIter.next();
			if (theObj instanceof UserProfileData)
			{
				UserProfileData theData = (UserProfileData)theObj;
				// Each profile sums its own pages for the field and protocol, and NumberSummer
				// combines those partial sums into the result.
				theSum.add(theData.sumColumnForPages(inField, inProtocol));
			}
		}
		
		return theSum.get();
	}
	
	/**
	  * Gathers the data in the given column name from all URLData objects under
	  * each UserProfileData object owned by this container.
	  */
	public Number sumColumnForURLs(String inField, TestProtocol inProtocol)
	{
		NumberSummer theSum = new NumberSummer();
		
		Iterator theIter = iterator();
		while (theIter.hasNext())
		{
			Object theObj = theIter.next();
			if (theObj instanceof UserProfileData)
			{
				UserProfileData theData = (UserProfileData)theObj;
                theSum.add(theData.sumColumnForURLs(inField, inProtocol));
			}
		}
		
		return theSum.get();
	}    
}
