package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The <CODE>WizardDataFactory</CODE> creates
 * <CODE>WizardData</CODE> from a variety of sources.
 * 
 * 
 */
public class WizardDataFactory {

    // ------------------------------------------------------------------------
    // constants
    // ------------------------------------------------------------------------
    public static final String TYPE_TOOL = "stc::customTool";

    public static final String TYPE_ATTRIBUTE = "type";
    public static final String VERSION_ATTRIBUTE = "version";
    public static final String NAME_ATTRIBUTE = "name";
    public static final String ACCESS_MODE_ATTRIBUTE = "accessmode";
    public static final String SCRIPT_NAME_ATTRIBUTE = "scriptname";
    /**
     * Unlike the other attribute names, this value is not the bare word.
     */
    public static final String PARAMETERS_ATTRIBUTE = "parameters_attribute";
    public static final String SIGNATURE_ATTRIBUTE = "signature";

    /**
     * Prevent instantiation.
     */
    private WizardDataFactory() {
    }

    /**
     * Create a <CODE>Wizard</CODE> from the description found in the XML file.
     * 
     * @param strPathToWizardDescriptionFile
     *            the path and then name of the file
     * @return a newly created <CODE>Wizard</CODE> based on the XML file
     * @throws DocumentException
     *             if there are problems parsing the XML file
     * @throws IOException
     *             if a required attribute is missing
     */
    public static Wizard createWizardFromXmlFile(String strPathToWizardDescriptionFile) throws DocumentException,
            IOException {
        return createWizardFromXmlFile(new File(strPathToWizardDescriptionFile));
    }

    /**
     * Create a <CODE>Wizard</CODE> from the description found in the XML file.
     * 
     * @param fileWizardDescription
     *            the XML file describing the wizard
     * @return a newly created <CODE>Wizard</CODE> based on the XML file
     * @throws DocumentException
     *             if there are problems parsing the XML file
     * @throws IOException
     *             if a required attribute is missing
     */
    public static Wizard createWizardFromXmlFile(File fileWizardDescription) throws DocumentException, IOException {
        // Either createWizardFromXmlFile overload always produces a TclWizard.
        Log.write("Loading wizard description from XML file: " + fileWizardDescription.getAbsolutePath(),
                "level=debug");
        SAXReader saxReader = new SAXReader();
        // external entities and DTDs resolve to empty content
        saxReader.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document document = saxReader.read(fileWizardDescription);
        WizardData data = fromDocument(document, fileWizardDescription);
        return new TclWizard(data);
    }

    /**
     * Returns the value trimmed. A missing attribute becomes an IOException, so callers that
     * handle IOException also cover bad descriptions. A present but empty attribute returns "".
     */
    protected static String getAttributeSafely(Element element, String strName) throws IOException {
        String strReturn = element.attributeValue(strName);
        if (null != strReturn) {
            strReturn = strReturn.trim();
        } else {
            throw new IOException("Unable to read the " + strName + " attribute");
        }
        return strReturn;
    }

    /**
     * Create a <CODE>WizardData</CODE> from the XML document.
     * 
     * @param document
     *            the XML document
     * @return a newly created <CODE>WizardData</CODE> based on the document
     * @throws IOException
     *             if a required attribute is missing
     */
    protected static WizardData fromDocument(Document document) throws IOException {
        return fromDocument(document, null);
    }

    protected static WizardData fromDocument(Document document, File fileWizardDescription) throws IOException {
        WizardData data = new WizardData();

        // root element may or may not be the real root
        Element elementRoot = document.getRootElement();
        Element elementRealRoot = elementRoot;
        Log.write("Root name: " + elementRoot.getName(), "level=debug");
        // A "meta" wrapper is skipped and its first child element is used. A "meta" root with no
        // children throws IndexOutOfBoundsException.
        if (elementRoot.getName().equals("meta")) {
            elementRealRoot = (Element) elementRoot.elements().get(0);
        }
        Log.write("Wizard name: " + elementRealRoot.getName(), "level=debug");
        String strType = elementRealRoot.getName();
        // Attributes are read in the order version, name, scriptname, so the first missing one
        // names the exception.
        data.setVersion(getAttributeSafely(elementRealRoot, VERSION_ATTRIBUTE));
        data.setName(getAttributeSafely(elementRealRoot, NAME_ATTRIBUTE));
        String strScriptName = getAttributeSafely(elementRealRoot, SCRIPT_NAME_ATTRIBUTE);
        // try to make a real file if path to scriptName is known
        if (null != fileWizardDescription) {
            // A description given as a directory is used as the base itself. Otherwise its parent
            // folder is used, so "x/tool.xml" with scriptname "run.tcl" gives "x/run.tcl".
            File fileXmlDescriptionFolder = fileWizardDescription;
            if (!fileWizardDescription.isDirectory()) {
                fileXmlDescriptionFolder = fileWizardDescription.getParentFile();
            }
            File fileScript = new File(fileXmlDescriptionFolder, strScriptName);
            data.setFileScript(fileScript);
        } else {
            // path not known, accept file name as path
            data.setFileScript(strScriptName);
        }

        if (!TYPE_TOOL.equals(strType)) {
        }

        return data;
    }
}
