/*
 * Resources tab: a NamedPanel over the repository's resource model whose Add button creates
 * TestResource items, with mnemonic R.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.TestResource;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.KeyEvent;

public class ResourcePanel extends NamedPanel
{
	public ResourcePanel(Repository r)
	{
		super(r,"Resources", r.getResources(), TestResource.class,
				Utility.getIcon("treeNodeContents.png"),
				KeyEvent.VK_R, "Resources used by test logic and campaigns.");
	}
}
