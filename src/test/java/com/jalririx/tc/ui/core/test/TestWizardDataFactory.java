package com.jalririx.tc.ui.core.test;

import com.jalririx.tc.ui.core.Wizard;
import com.jalririx.tc.ui.core.WizardDataFactory;

import java.io.IOException;

import junit.framework.TestCase;

import org.dom4j.DocumentException;

/**
 * Unit test for the WizardDataFactory utility class.
 */
public class TestWizardDataFactory
    extends TestCase
{
    /**
     * Test that the wizard data structure can be created from a file
     */
    public void testCreate()
        throws DocumentException, IOException
    {
        // The path is relative to the working directory, so this test has to run from the
        // directory that contains src.
        Wizard wizardData =
            WizardDataFactory.createWizardFromXmlFile("src/com/jalririx/tc/ui/core/test/testWizard1.xml");
        assertNotNull("Wizard data from testWizard1.xml", wizardData);
        assertEquals("Wizard Name", "Results Reporter Wizards/Create Ports", wizardData.getName());
    }
    
    /**
     * Test that a null filename passed when creating the wizard from a file will
     * generate an exception.
     */
    public void testNegative()
    {
        try
        {
            String fileName = null;
            // Any Exception passes the test; fail throws AssertionFailedError, which is an Error,
            // so the catch below cannot swallow it.
            WizardDataFactory.createWizardFromXmlFile(fileName);
            fail("Exception should have been thrown");
        }
        catch(Exception e)
        {
            // this is ok!
        }
    }

}
