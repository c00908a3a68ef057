package com.jalririx.tc.ui.core.test;

import com.jalririx.tc.ui.core.Wizard;
import com.jalririx.tc.ui.core.WizardRegistry;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.dom4j.DocumentException;

/**
 * Unit test for the WizardRegistry class.
 */
public class TestWizardRegistry
    extends TestCase
{
    /**
     * Test that the registry can be created (simple instance test).  This test does
     * not use the actual user custom wizard location.
     */
    public void testCreate()
        throws DocumentException, IOException
    {
        // getTestInstance does not read the user custom wizard location; the assertions below
        // expect exactly 3 wizards, 2 of them with "Create Ports" in the name.
        WizardRegistry wizRegistry = WizardRegistry.getTestInstance();
        assertNotNull("Wizard registry instance", wizRegistry);
        List createdWizards = wizRegistry.getWizardList();
        assertEquals("Number of wizards loaded", 3, createdWizards.size());
        String portSearch = "Create Ports";
        int numPortWizards = 0;
        Iterator it = createdWizards.iterator();
        while(it.hasNext())
        {
            Wizard nextWizard = (Wizard) it.next();
            // This is a case-sensitive substring match, so any name containing "Create Ports"
            // counts.
            if(nextWizard.getName().indexOf(portSearch) != -1)
            {
                numPortWizards++;
            }
        }
        assertEquals("Port-related wizard count", 2, numPortWizards);
    }
    
    /**
     * Test that passing a bad directory to the addWizardsFromDirectory method
     * is gracefully handled.
     */
    public void testNegative()
    {
        try
        {
            // Unlike testCreate, this uses the getInstance registry; a directory that does not
            // exist must not raise any exception.
            WizardRegistry wizRegistry = WizardRegistry.getInstance();
            wizRegistry.addWizardsFromDirectory("sdklfj.sdjhf/asdfasdf");
        }
        catch(Exception e)
        {
            fail("Exception should not have been thrown due to bad directory");
        }
    }
}
