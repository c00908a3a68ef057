/*
 * Builds the four tabs in list order: tests, campaigns, resources, outcomes, each bound to the
 * same repository.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;

import java.util.LinkedList;
import java.util.List;

public class NamedPanelFactory 
{
	public static List<NamedPanel> getPanelList(Repository r)
	{
		List<NamedPanel> list = new LinkedList<NamedPanel>();
		list.add(new LogicPanel(r));
		list.add(new CampaignPanel(r));
		list.add(new ResourcePanel(r));
		list.add(new OutcomePanel(r));
		return(list);
	}
}
