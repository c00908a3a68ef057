package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.Structure;

import java.awt.GridLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One tab per container, in list order, titled by its type and showing the icon "<type>.gif".
 */
public class TabbedPCPanel extends JPanel
{
	// The tabbed pane holding one PCPanel per PC.
	private transient JTabbedPane tabbedpane;

	// The list of PCs associated with the tabs.
	private transient List listPCs;

	public TabbedPCPanel(List list)
	{
		init(list);
	}

	// Builds one tab for each PC in the list.
	protected void init(List list)
	{
		// Store our PCs away.
		listPCs = new LinkedList();
		// listPCs is a copy, so later changes to the caller's list do not reach it.
		listPCs.addAll(list);

		// Set the panel layout.
		setLayout(new GridLayout(1, 1));

		// Build the tabbed pane.
		tabbedpane = new JTabbedPane();
		add(tabbedpane);

		// For every PC in the list, add a PCPanel to the tabs.
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			PropertyContainer pc = (PropertyContainer)i.next();
			String sTab = pc.getType();
			ImageIcon icon = Utility.getIcon(pc.getType() + ".gif");
			PCPanel panel = new PCPanel(pc);
			String tooltip = null;

			// If this is a structure, use its template description as the tooltip.
			if (pc instanceof Structure)
			{
				Structure s = (Structure)pc;
				String description = s.getStructureTemplate().getDescription();

				// A structure whose template has no description gets no tooltip. Whitespace is
				// compressed before the description is used as the tip.
				if (null != description)
				{
					tooltip = Utility.compressWhitespace(description);
				}
			}

			tabbedpane.addTab(sTab, icon, panel, tooltip);
		}
	}
}
