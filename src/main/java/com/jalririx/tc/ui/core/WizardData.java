/*
 * Holds a wizard's metadata: the script and diagram files, and its name, description and version.
 * Each setter replaces the stored value, and the String overloads build a File from the given
 * path.
 */
package com.jalririx.tc.ui.core;

import java.io.File;
import java.io.IOException;

/**
 * The <CODE>WizardData</CODE> holds metadata for
 * a <CODE>Wizard</CODE>.
 *
 */
public class WizardData {
    private File fileScript;
    private File fileDiagram;

    private transient String strDescription;
    private transient String strName;
    private transient String strVersion;

    public File getFileScript() {
        return fileScript;
    }

    public void setFileScript(File fileScript) {
        this.fileScript = fileScript;
    }

    /**
     * Wraps the path in a File without checking that it exists, so a relative name resolves
     * against the working directory only when the file is later used.
     */
    public void setFileScript(String strFileScript) throws IOException {
        this.fileScript = new File(strFileScript);
    }

    public File getFileDiagram() {
        return fileDiagram;
    }

    public void setFileDiagram(File fileDiagram) {
        this.fileDiagram = fileDiagram;
    }

    public void setFileDiagram(String strFileDiagram) throws IOException {
        this.fileDiagram = new File(strFileDiagram);
    }

    public String getDescription() {
        return strDescription;
    }

    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getName() {
        return strName;
    }

    public void setName(String strName) {
        this.strName = strName;
    }

    public String getVersion() {
        return strVersion;
    }

    public void setVersion(String strVersion) {
        this.strVersion = strVersion;
    }

    @Override
    public String toString() {
        // Returns the name as is, so the result is null until setName is called.
        return this.getName();
    }
}
