/*
 * Labelled check box carrying a GraphObject; its panel is the graph object itself until setPanel
 * swaps in another JPanel.
 */
package com.pribelor.analyzer.panels.controls;

import com.pribelor.analyzer.panels.graphs.GraphObject;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class GraphObjectCheckBox extends JCheckBox {
	
	private GraphObject mGraphObject = null;
	private JPanel mPanel = null;
	
	public GraphObjectCheckBox (String pLabel, GraphObject pGraphObject){
		super(pLabel);
		mGraphObject = pGraphObject;
		mPanel = mGraphObject;
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	public void setPanel(JPanel pPanel) {
		this.mPanel = pPanel;
	}
	
	public JPanel getPanel(){
		return mPanel;
	}

}
