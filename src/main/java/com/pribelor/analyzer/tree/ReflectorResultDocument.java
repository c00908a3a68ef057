/*
 * Result document of REFLECTOR_FILE type. It reads its device name and test start and end from
 * data in its "testSpecificationContainer", and it registers the protocols its summaries report as
 * used. Its end value is what DocumentList compares to find companions and what
 * NamedResultsContainer uses to order documents.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.data.TitleVersionData;
import com.pribelor.analyzer.data.reflector.ReflectorNameData;

import java.util.Iterator;

public class ReflectorResultDocument 
    extends ResultDocument {

    public ReflectorResultDocument() {
        super(ResultDocument.REFLECTOR_FILE);
    }
    
    /**
     * Like the date getters, null when the document has no test specification container.
     */
    public String getDeviceName() {
        Container tsContainer = getContainer("testSpecificationContainer");
        if (tsContainer == null)
            return null;
        TitleVersionData data = 
              (TitleVersionData)tsContainer.getDataWithType("Version");
        return data.getDeviceName();
    }    
    
    /**
     * Start and end come from the "Reflector Name" entry, which must exist once the container
     * exists, because the result is used without a null check.
     */
    public String getTestStart() {
        ReflectorNameData data = null;
        Container tsContainer = getContainer("testSpecificationContainer");
        if (tsContainer != null) {
            data = (ReflectorNameData)tsContainer.
                                       getDataWithType("Reflector Name");
            return data.getStart();
        }
        return null;
    }
    
    public String getTestEnd() {
        ReflectorNameData data = null;
        Container tsContainer = getContainer("testSpecificationContainer");
        if (tsContainer != null) {
            data = (ReflectorNameData)tsContainer.
                                       getDataWithType("Reflector Name");
            return data.getEnd();
        }
        return null;        
    }
    
    /**
     * Only direct ProtocolSummaryData children are checked, and each used protocol's name is added
     * to this document's registry.
     */
    public void doPostParsingOperations() {
        TestProtocolRegistry registry = getProtocolRegistry();
        Object object = null;
        ProtocolSummaryData psd = null;
        for (Iterator it = iterator(); it.hasNext(); ) {
            object = it.next();
            if (object instanceof ProtocolSummaryData) {
                psd = (ProtocolSummaryData)object;
                if (psd.isProtocolUsed())
                    registry.addProtocol(psd.getProtocol().getProtocolName());
            }
        }
    }
}
