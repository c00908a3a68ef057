/*
 * Shows SLB bin data as a spreadsheet and, on a double-click, opens the graph for the clicked
 * row's URL in a torn-off frame. The data object maps the row to a URL index, and that URL names
 * the graph to look up in the data's document.
 */
package com.pribelor.analyzer.panels.slb;

import com.pribelor.analyzer.components.TearOffGraphFrame;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.GenericSpreadsheetPanel;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class SLBBinDataPanel extends GenericSpreadsheetPanel {

	public SLBBinDataPanel(Object node)
	{
		super( node );
        mTable.addMouseListener(new DoubleClickListener());
	}
    
    public class DoubleClickListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() == 2) {
                int row = mTable.getSelectedRow();
                
                // A negative row means no selection. A negative URL index or a null graph also
                // ends the click without opening anything.
                if (row >= 0) {
                    SLBBinData urlData = (SLBBinData) getData();
                    
                    int index = urlData.mapRowToURLIndex(row);
                    
                    if (index >= 0) {
                        String url = urlData.getURL(index);
                        
                        AbstractGraphObject graph = urlData.getDocument().getGraphObjectWithName(urlData, url);
                        
                        if (graph != null) {
                            TearOffGraphFrame.tearOff(graph);
                        }
                    }
                }
            }
        }
    }
}
