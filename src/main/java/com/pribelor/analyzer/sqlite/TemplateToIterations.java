/*
 * Records the current template name against the result nodes a user picks. The explorer panel must
 * be set before initDialog, which calls it directly. The template name should also be set first,
 * or null is passed as the template. initDialog shows the node selection dialog, and for each
 * selected node that is a template result node it stores the name as an additional template in
 * TemplateNodeDataStore.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.template.TemplateNodeDataStore;
import com.jalririx.tc.core.log.Log;

import java.util.Iterator;
import java.util.List;

/*
 *  Applies the currently selected template to every selected template node.
 */
public class TemplateToIterations 
{
    private STCExplorerPanel mSTCExplorerPanel = null;
    private List selNodes = null;

    private String currentSelTemplate = null;

    public TemplateToIterations() 
    {
    }

    public void initDialog() 
    {
        ChooseReportContents iterationDlg = mSTCExplorerPanel.showNodeSelectionDialog("Select Nodes To Apply Current Template");
        // A null dialog leaves selNodes and the data store unchanged.
        if (null != iterationDlg) 
        {
            Log.debug("Updating the Template DataStore...");
            selNodes = iterationDlg.getSelectedNodes();
            updateTemplateNodeDataStore();
        }
    }

    private void updateTemplateNodeDataStore() 
    {
        for (Iterator it = selNodes.iterator(); it.hasNext();) 
        {
            Object obj = it.next();
            if (obj instanceof EotResultNode) 
            {
                EotResultNode selNode = (EotResultNode) obj;
                // Entries that are not EotResultNode, or that report isTemplate false, are
                // skipped.
                if (((EotResultNode) obj).isTemplate()) 
                {
                    TemplateNodeDataStore.setAdditionalTemplateForNode(selNode, currentSelTemplate);
                }
            }

        }
    }

    public STCExplorerPanel getSTCExplorerPanel() {
        return mSTCExplorerPanel;
    }

    public void setSTCExplorerPanel(STCExplorerPanel mSTCExplorerPanel) {
        this.mSTCExplorerPanel = mSTCExplorerPanel;
    }

    /**
     * @return the currentSelTemplate
     */
    public String getCurrentSelTemplate() {
        return currentSelTemplate;
    }

    /**
     * @param currentSelTemplate the currentSelTemplate to set
     */
    public void setCurrentSelTemplate(String currentSelTemplate) {
        this.currentSelTemplate = currentSelTemplate;
    }
}
