package com.jalririx.tc.content.taa;

import com.jalririx.tc.core.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Simple, local implementation of the repository.
 * Persists itself by serialization into a file in the user's home folder.
 */
public class LocalRepository implements Repository, Serializable {

	/**
	 * Only the lists and the folder are serialized. The table and tree models are transient, so
	 * after loading they are null and are rebuilt lazily by their getters.
	 */
	File filePrefsDir;
	transient ListTableModel modelCampaigns = null;
	transient ListTableModel modelLogics = null;
	transient ListTableModel modelOutcomes = null;
	transient ListTableModel modelResources = null;
	transient TreeModel modelTree = null;


	/**
	 * The no-argument constructor fills these with empty lists. The File constructor leaves them
	 * null until they are assigned, as createMock does.
	 */
	List<TestCampaign> listCampaigns = null;
	List<TestLogic> listLogics = null;
	List<TestOutcome> listOutcomes = null;
	List<TestResource> listResources = null;


	public LocalRepository() {
		listCampaigns = new LinkedList<TestCampaign>();
		listLogics = new LinkedList<TestLogic>();
		listOutcomes = new LinkedList<TestOutcome>();
		listResources = new LinkedList<TestResource>();
	} // LocalRepository


	/** Creates a repository using the given preferences folder, without any lists */
	public LocalRepository(File filePrefsDir) {
		this.filePrefsDir = filePrefsDir;
	}  // LocalRepository


	private static File getPrefsDir() {
		// The .taa folder under the user's home, created together with any missing parents.
		File fileFolder = new File(new File(System.getProperty("user.home")), ".taa");
		fileFolder.mkdirs();
		return fileFolder;
	}  // getPrefsDir


	private static File getSavedFile() {
		return new File(getPrefsDir(), "repository.taa");
	}  // getSavedFile


	/**
	 * Creates a new mock repository for testing and debugging purposes.
	 * Contains just enough objects for each tree node to have content.
	 */
	public static LocalRepository createMock()
	{
		// Built with the File constructor, so every list must be assigned below before it is used.
		LocalRepository repository = new LocalRepository(getPrefsDir());

        // One instance serves as both a logic entry and the outcome's test, so serialization keeps
        // them as a single object.
        TclTestLogic logic = new TclTestLogic("NightlyRouterFirmwareLogic");

        repository.listCampaigns = new LinkedList<TestCampaign>();
        repository.listCampaigns.add(new TestCampaign("NightlyRouterFirmwareCampaign"));
        repository.listCampaigns.add(new TestCampaign("ManufacturingCampaign"));

        repository.listLogics = new LinkedList<TestLogic>();
        repository.listLogics.add(logic);
        repository.listLogics.add(new TclTestLogic("ManufacturingLogic"));

        repository.listOutcomes = new LinkedList<TestOutcome>();
        TestOutcome outcome = new TestOutcome("NightlyRouterFirmwareOutcome", logic);
        repository.listOutcomes.add(outcome);

        repository.listResources = new LinkedList<TestResource>();
        repository.listResources.add(new TestResource("Lab Rack 1 Router 2"));

        return repository;
	}  // createMock


	public static LocalRepository loadViaSerialization()
	{
		LocalRepository repository = null;
        try {
            FileInputStream fis = new FileInputStream(getSavedFile());
            // Any failure, such as a missing file or incompatible class data, is logged and yields
            // null. RepositoryFactory then substitutes a mock.
            try {
                repository = (LocalRepository) new ObjectInputStream(new BufferedInputStream(fis)).readObject();
            } finally {
                fis.close();
            }
        } catch (Exception e) {
        	Log.debug("Couldn't open saved data: " + e);
        	Log.write(e);
        }
		return repository;
	}  // loadViaSerialization


	/** Single point load method for repositories */
	public static LocalRepository load()
	{
		// Choose our persistent storage implementation, any should do.
		return loadViaSerialization();
	}  // load


	/** Returns the campaigns table model, creating one if necessary */
	public RowTableModel getCampaigns() {
		if (null == modelCampaigns) {
			// The model wraps the live list, not a copy. Its columns are fixed from the list's
			// first item at this moment.
			modelCampaigns = new ListTableModel(this.listCampaigns, this);
		}
		return modelCampaigns;
	}  // getCampaigns


	/** Returns the test logic table model, creating one if necessary */
	public RowTableModel getLogic() {
		if (null == modelLogics) {
			modelLogics = new ListTableModel(this.listLogics, this);
		}
		return modelLogics;
	}  // getLogic


	/** Returns the test outcome table model, creating one if necessary */
	public RowTableModel getOutcomes() {
		if (null == modelOutcomes) {
			modelOutcomes = new ListTableModel(this.listOutcomes, this);
		}
		return modelOutcomes;
	}  // getOutcomes


	/** Returns the test resources table model, creating one if necessary */
	public RowTableModel getResources() {
		if (null == modelResources) {
			modelResources = new ListTableModel(this.listResources, this);
		}
		return modelResources;
	}  // getResources


	/**
	 * Returns the tree model for this repository, creating one if necessary.
	 * The model's root node is "Test Manager" and contains subnodes for the
	 * "Campaigns", "Tests", and "Outcomes" children.
	 * TODO! add resources after we modify it to implement RowTableModel
	 * TODO! make the root node an element of the model instead of using the default.
	 */
	public TreeModel getTreeModel() {
		// Built from the lists as they are on this call; add, remove and update rebuild its nodes
		// through refreshTree.
		if (null == modelTree) {

			DefaultMutableTreeNode nodeRoot = new DefaultMutableTreeNode("Test Manager");

			DefaultMutableTreeNode nodeCampaigns = new DefaultMutableTreeNode("Campaigns");
			nodeRoot.add(nodeCampaigns);
			for (TestCampaign campaign: listCampaigns) {
				nodeCampaigns.add(new DefaultMutableTreeNode(campaign));
			}

			DefaultMutableTreeNode nodeTests = new DefaultMutableTreeNode("Tests");
			nodeRoot.add(nodeTests);
			for (TestLogic logic: listLogics) {
				nodeTests.add(new DefaultMutableTreeNode(logic));
			}

			DefaultMutableTreeNode nodeOutcomes = new DefaultMutableTreeNode("Outcomes");
			nodeRoot.add(nodeOutcomes);
			for (TestOutcome outcome: listOutcomes) {
				nodeOutcomes.add(new DefaultMutableTreeNode(outcome));
			}


			
			modelTree = new DefaultTreeModel(nodeRoot);
		}
		return modelTree;
	}  // getTreeModel


	/** Rebuilds the nodes of the tree model in use, so the tree shows the current lists */
	private void refreshTree() {
		if (null != modelTree) {
			DefaultTreeModel modelShown = (DefaultTreeModel) modelTree;
			modelTree = null;
			modelShown.setRoot((TreeNode) getTreeModel().getRoot());
			modelTree = modelShown;
		}
	}  // refreshTree


	/**
	 * Items of any other type are ignored, but the repository is still saved.
	 */
	public void add(Object itemNew) {
		if (itemNew instanceof TestCampaign) {
			addCampaign((TestCampaign) itemNew);
		} else if (itemNew instanceof TestLogic) {
			addLogic((TestLogic) itemNew);
		} else if (itemNew instanceof TestOutcome) {
			addOutcome((TestOutcome) itemNew);
		} else if (itemNew instanceof TestResource) {
			addResource((TestResource) itemNew);
		}
		refreshTree();
		saveQuietly();
	}  // add


	private void addCampaign(TestCampaign campaignNew) {
		this.listCampaigns.add(campaignNew);
		// getCampaigns must have been called first, because the model is only created lazily
		// there.
		modelCampaigns.fireTableDataChanged();
	}  // addCampaign


	private void addLogic(TestLogic logicNew) {
		this.listLogics.add(logicNew);
		modelLogics.fireTableDataChanged();
	}  // addLogic


	private void addOutcome(TestOutcome outcomeNew) {
		this.listOutcomes.add(outcomeNew);
		modelOutcomes.fireTableDataChanged();
	}  // addOutcome


	private void addResource(TestResource resourceNew) {
		this.listResources.add(resourceNew);
		modelResources.fireTableDataChanged();
	}  // addResource


	public void remove(Object itemOld) {
		if (itemOld instanceof TestCampaign) {
			removeCampaign((TestCampaign) itemOld);
		} else if (itemOld instanceof TestLogic) {
			removeLogic((TestLogic) itemOld);
		} else if (itemOld instanceof TestOutcome) {
			removeOutcome((TestOutcome) itemOld);
		} else if (itemOld instanceof TestResource) {
			removeResource((TestResource) itemOld);
		}
		refreshTree();
		saveQuietly();
	}  // remove


	private void removeCampaign(TestCampaign campaignOld) {
		// Removes the first element equal to campaignOld, then refreshes the model. That model
		// must already exist.
		this.listCampaigns.remove(campaignOld);
		modelCampaigns.fireTableDataChanged();
	}  // removeCampaign


	private void removeLogic(TestLogic logicOld) {
		this.listLogics.remove(logicOld);
		modelLogics.fireTableDataChanged();
	}  // removeLogic


	private void removeOutcome(TestOutcome outcomeOld) {
		this.listOutcomes.remove(outcomeOld);
		modelOutcomes.fireTableDataChanged();
	}  // removeOutcome


	private void removeResource(TestResource resourceOld) {
		this.listResources.remove(resourceOld);
		modelResources.fireTableDataChanged();
	}  // removeResource


	public void runLogic(RunnableTest logic) {
		// create a runner to run the test logic and add resulting outcome to this repo
		Log.debug("LocalRepository running this logic now: " + logic.getName());

		// Running this test in our local context; add also saves the repository with the outcome.
		add(logic.createRunner().run(new LocalExecutionContext(this, filePrefsDir)));
	}  // runLogic


	/** Saves the contents of the repository in the filesystem */
	private void saveViaSerialization() throws IOException, FileNotFoundException
	{
        // Overwrites the single repository.taa file. Everything reachable from this object,
        // including outcomes and campaign sequences, must be Serializable.
        ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(getSavedFile())));
		try {
			oos.writeObject(this);
		} finally {
			oos.close();
		}
	}  // saveViaSerialization

	/** Saves the contents of the repository persistently in the filesystem */
	public void save() throws IOException, FileNotFoundException
	{
		saveViaSerialization();
	}  // save


	/** Saves the repository contents and catches and logs all errors */
	public void saveQuietly() {
		// Catches every exception, so add, remove and update never fail because of a save.
		try {
			save();
		} catch (Exception e) {
			Log.debug("Unable to save: " + e);
			Log.write(e);
		}
	}  // saveQuietly


	/**
	 * Only refreshes the matching model and saves. The changed object must already be in its list,
	 * and that model must already exist.
	 */
	public void update(Object itemOld) {
		if (itemOld instanceof TestCampaign) {
			modelCampaigns.fireTableDataChanged();
		} else if (itemOld instanceof TestLogic) {
			modelLogics.fireTableDataChanged();
		} else if (itemOld instanceof TestOutcome) {
			modelOutcomes.fireTableDataChanged();
		} else if (itemOld instanceof TestResource) {
			modelResources.fireTableDataChanged();
		}
		refreshTree();
		saveQuietly();
	}  // update

}  // LocalRepository
