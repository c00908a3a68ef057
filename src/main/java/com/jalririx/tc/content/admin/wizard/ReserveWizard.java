/*
 * Produces the reserve wizard's result. finish loads the sJava native library, then creates a port
 * through sJava.salCreate for each name in the set ReservePage stored. The returned names, joined
 * with spaces, go into a single sJava.salPerform call with auto-connect set to true.
 */
package com.jalririx.tc.content.admin.wizard;

import com.jalririx.tc.ui.sJava.StringVector;
import com.jalririx.tc.ui.sJava.sJava;

import java.util.Map;
import java.util.Set;

import org.netbeans.spi.wizard.WizardPage;

public class ReserveWizard implements WizardPage.WizardResultProducer
{   
  public boolean cancel(Map map) 
  {
    return true;
  }
  
  /**
   * Builds the arguments "-under project1 -location <hostname>" and returns what salCreate gives
   * back for type "Port".
   */
  public static String createPort(String hostname)
  {
    StringVector vector = new StringVector();

    vector.add("-under");
    vector.add("project1");
    vector.add("-location");
    vector.add(hostname);    

    return sJava.salCreate("Port", vector);
  }
  
 
  public static void reservePorts(Set<String> setPortHostnames)
  {
    // Each name is followed by a space, so ports p1 and p2 give "p1 p2 "; an empty set sends an
    // empty list.
    String portList = "";
    for (String hostname : setPortHostnames)
    {
      String port = createPort(hostname);
      portList += port + " ";
    }

    StringVector vector1 = new StringVector();

    vector1.add("-portList");
    vector1.add(portList);
    vector1.add("-autoConnect");
    vector1.add("true");   
    sJava.salPerform("AttachPortsCommand", vector1);
  }

  @SuppressWarnings("unchecked")
  public Object finish(Map map) 
  {
    Set<String> setPortHostnames = (Set<String>) map.get(ReservePage.PORT_LIST_ID);
    
    // Loaded before reservePorts creates any StringVector or makes any sJava call.
    System.loadLibrary("sJava");
    
    reservePorts(setPortHostnames);
    
    return null;
  } 
}
