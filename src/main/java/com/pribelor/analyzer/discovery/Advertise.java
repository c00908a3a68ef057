/*
 * Publishes two multicast DNS service records through JmDNS: an HTTP record pointing at
 * index.html, and a record of the custom type whose TXT properties give a path and two operation
 * names. Both records use the same service name and port 80. If the responder cannot be created or
 * a registration fails, the IOException is printed and registration stops there.
 */
package com.pribelor.analyzer.discovery;

import java.io.IOException;
import java.util.Hashtable;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class Advertise
{
  protected JmDNS mDNS_SD = null;
  protected String mServiceType = "_Analysis_Server._tcp.local.";
  protected String mServiceName = "Example Analyzer Service";
  
  public void register()
  {  
    try 
    {
      mDNS_SD = new JmDNS();
 
      // start by registering the web server
      Hashtable<String,String> values = new Hashtable<String,String>();
      values.put("path", "index.html");
      ServiceInfo serviceInfo = new ServiceInfo("_http._tcp.local.", 
                                            mServiceName, 
                                            80, 0, 0, values);
      mDNS_SD.registerService(serviceInfo);
      
      // now register service
      values = new Hashtable<String,String>();
      values.put("path", "axis/template.jws");
      values.put("getTemplate", "getTemplate");
      values.put("setTemplate", "setTemplate");
      // The same name is reused under a second service type, so clients browsing either type find
      // this host on port 80.
      serviceInfo = new ServiceInfo(mServiceType, mServiceName, 80, 0, 0, values);
      mDNS_SD.registerService(serviceInfo);
      
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void main(String[] a) {
    Advertise dt = new Advertise();
    dt.register();
  }
  
}
