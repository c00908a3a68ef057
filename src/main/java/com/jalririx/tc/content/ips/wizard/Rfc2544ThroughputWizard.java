/*
 * On finish, loads the native library sJava, gathers the strings in the settings entry portList
 * into a sorted, duplicate-free set, reserves those ports through ReserveWizard and returns null;
 * cancel always returns true.
 */
package com.jalririx.tc.content.ips.wizard;

import com.jalririx.tc.content.admin.wizard.ReserveWizard;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.netbeans.spi.wizard.WizardPage;

public class Rfc2544ThroughputWizard  implements WizardPage.WizardResultProducer
{

    public boolean cancel(Map settings)
    {
        return true;
    }


    public Object finish(Map settings)
    {
        Object[] selectedPorts = null;
        System.loadLibrary("sJava");
        selectedPorts = (Object[]) settings.get("portList");
        Set portHandles = new TreeSet<String>();
        for(int i = 0; i < selectedPorts.length; i++)
        {
            portHandles.add((String) (selectedPorts[i]));
        }
        ReserveWizard.reservePorts(portHandles);
        
        return null;
    }


}
