package com.jalririx.tc.content.taa;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.tree.TreeModel;

/**
 * Abstract database access interface for test repositories.
 * Provides access to all of the important collections of objects.
 * @see LocalRepository
 */
public interface Repository {

	/** Returns the campaigns table model for use in GUIs */
	RowTableModel getCampaigns();


	/** Returns the test logic table model for use in GUIs */
	RowTableModel getLogic();


	/** Returns the test outcome table model for use in GUIs */
	RowTableModel getOutcomes();


	/** Returns the test resources table model for use in GUIs. */
	RowTableModel getResources();


	/** Returns the tree model for this repository. */
	TreeModel getTreeModel();


	/** Adds a new child to the Repository */
	void add(Object itemNew);


	/** Removes a child from the repository. */
	void remove(Object itemOld);


	/** Runs a test logic class and adds the outcome to the repo. */
	void runLogic(RunnableTest logic);

	
	/** Saves this repository based on the repository's implementation */
	void save() throws FileNotFoundException, IOException;


	/** Reports to the repository that an element has changed. */
	void update(Object itemOld);


}  // Repository
