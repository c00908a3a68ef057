/*
 * Specializes a result document for Avalanche results. It reads the device name from the Version
 * data in the test specification container and prefers the load profile's start and end times over
 * those of the base document.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.TitleVersionData;

public class AvalancheResultDocument extends ResultDocument
{  
  
  public AvalancheResultDocument()
  {
    super(0);
  }
  
  public String getDeviceName()
  {
    Container container = getContainer(Container.TEST_SPECIFICATION_CONTAINER);
    // The cast requires the entry of type Version to be a TitleVersionData.
    TitleVersionData titleVersionData = (TitleVersionData) container.getDataWithType("Version");
    return titleVersionData.getDeviceName();
  }
  
  public String getTestStart()
  {
    LoadProfileData loadProfileData = getLoadProfile();    
    // Falls back to the base document's times when no load profile exists.
    if(loadProfileData != null)
    {
      return loadProfileData.getStart();
    }
    else
    {
      return super.getTestStart();
    }
  }
  
  public String getTestEnd()
  {
    LoadProfileData loadProfileData = getLoadProfile();    
    if(loadProfileData != null)
    {
      return loadProfileData.getEnd();
    }
    else
    {
      return super.getTestEnd();
    }
  }
  
}
