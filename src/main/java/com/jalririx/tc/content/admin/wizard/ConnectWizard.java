/*
 * Produces the connect wizard's result. finish takes the chassis set that ConnectPage stored,
 * strips each entry up to its first slash, and passes the stripped names in a StringVector to
 * sJava.salConnect after loading the sJava native library. It returns null.
 */
package com.jalririx.tc.content.admin.wizard;

import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;

import java.util.Map;
import java.util.Set;

import org.netbeans.spi.wizard.WizardPage;

public class ConnectWizard implements WizardPage.WizardResultProducer
{   
  public boolean cancel(Map map) 
  {
    return true;
  }
  
  private String extractConnectHostname(String hostname)
  {
    String result = hostname;
    int index = result.indexOf('/');
    if (-1 != index)
      result = result.substring(index + 1);
    
    return result;
  }
  
  @SuppressWarnings("unchecked")
  public Object finish(Map map) 
  {
    Set<String> setChassisHostnames = (Set<String>) map.get(ConnectPage.CHASSIS_LIST_ID);
    
    // Loaded before the first StringVector or sJava use in this method.
    System.loadLibrary("sJava");
    StringVector vector = new StringVector();
    
    for (String hostname : setChassisHostnames)
    {
      vector.add(extractConnectHostname(hostname));
    }
    
    sJava.salConnect(vector);
    
    return null;
  } 
}
