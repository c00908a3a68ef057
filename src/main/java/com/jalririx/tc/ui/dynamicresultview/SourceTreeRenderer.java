/*
 * Renders checkable tree nodes through the parent renderer and then picks an icon from the node's
 * label text, for ports, stream blocks or emulated devices.
 */
package com.jalririx.tc.ui.dynamicresultview;

import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.panels.controls.CheckableTreeNodeRenderer;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;

import javax.swing.JTree;

public class SourceTreeRenderer extends CheckableTreeNodeRenderer {

	public SourceTreeRenderer(){
		super(true);
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The parent call runs first so the icon chosen below is applied after it and is not
		// overwritten.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// The cast requires every node of the tree to be a CheckableTreeNode. Labels are tested in
		// order, so one containing both "Port" and "StreamBlock" gets the port icon, and a label
		// matching none gets no icon change here.
		CheckableTreeNode node = ( CheckableTreeNode )value;
		
		// set icons dependent on tree node type
		if (node.getLabel().contains("Port")) 
			{label.setIcon(Utility.getIcon("ICON_PORT.PNG"));}
		else 
			if (node.getLabel().contains("StreamBlock")) 
				{label.setIcon(Utility.getIcon("ImageStream.PNG"));}
			else
				if (node.getLabel().contains("Emulated"))
					{label.setIcon(Utility.getIcon("ImageDevice.PNG"));}

		return this;
	}
}
