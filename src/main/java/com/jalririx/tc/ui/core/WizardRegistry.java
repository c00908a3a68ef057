package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class WizardRegistry {

    private static WizardRegistry registryInstance;
    private final transient List listWizards = new ArrayList(10);

    /**
     * Instances are created through getInstance or getTestInstance.
     */
    private WizardRegistry() {
        // Empty constructor.
    }

    /**
     * Return the wired instance of the registry. You can use this when the
     * wired instance is required.
     * 
     * @return the wired instance
     */
    public static synchronized WizardRegistry getInstance() {
        // Synchronized lazy creation ensures the directories are scanned once, even with
        // concurrent first calls.
        if (null == registryInstance) {
            registryInstance = new WizardRegistry();
            // Both paths are relative to the working directory. A missing directory only logs a
            // warning.
            registryInstance.addWizardsFromDirectory("wizards"); //$NON-NLS-1$
            registryInstance.addWizardsFromDirectory("../ScriptWizards"); //$NON-NLS-1$
        }
        return registryInstance;
    }

    /**
     * Return an instance of the registry hard-wired to the xml test directory.
     * 
     * @return a new registry
     */
    public static WizardRegistry getTestInstance() {
        // A new registry is created on every call and is not cached.
        WizardRegistry registry = new WizardRegistry();
        registry.addWizardsFromDirectory("src/com/jalririx/tc/ui/core/test"); //$NON-NLS-1$
        return registry;
    }

    public List getWizardList() {
        // Returns the live list, so changes made by callers alter the registry itself.
        return listWizards;
    }

    /**
     * Add a wizard to the repository.
     */
    public void addWizard(Wizard wizard) {
        listWizards.add(wizard);
    }

    /**
     * Add the wizards described by the xml files in the directory.
     * 
     * @param strPathToXml
     *            the path to the directory
     */
    public void addWizardsFromDirectory(String strPathToXml) {
        File fileXmlDescriptionFolder = new File(strPathToXml);
        File[] fileXmlDescriptions = fileXmlDescriptionFolder.listFiles(new FileFilter() {

            public boolean accept(File pathname) {
                boolean fAcceptable = false;
                // The suffix check is case-sensitive, and a directory ending in ".xml" also passes
                // and then fails to parse.
                if (pathname.getAbsolutePath().endsWith(".xml")) {
                    fAcceptable = true;
                }
                return fAcceptable;
            }
        });
        // listFiles returns null when the path is not a readable directory.
        if (null != fileXmlDescriptions) {
            for (int i = 0; i < fileXmlDescriptions.length; i++) {
                File fileWizardDescription = fileXmlDescriptions[i];
                // A bad file is logged and skipped, and the rest still load. Only
                // DocumentException and IOException are caught here.
                try {
                    Wizard wizard = WizardDataFactory.createWizardFromXmlFile(fileWizardDescription);
                    this.listWizards.add(wizard);
                } catch (DocumentException e) {
                    Log.write("Problem parsing wizard file: " + fileWizardDescription, "level=error");
                } catch (IOException ioe) {
                    Log.write("Problem parsing wizard file: " + fileWizardDescription, "level=error");
                }
            }
        } else {
            Log.write("Problem reading wizard directory: " + fileXmlDescriptionFolder, "level=warn");
        }
    }
}
