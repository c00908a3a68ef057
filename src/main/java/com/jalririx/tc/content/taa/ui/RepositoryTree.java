/*
 * JTree that shows the repository's tree model and keeps a reference to the repository.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;

import javax.swing.JTree;

public class RepositoryTree extends JTree 
{
	private Repository repository;
	
	public RepositoryTree(Repository r)
	{
		super(r.getTreeModel());
		repository = r;
	}
}
