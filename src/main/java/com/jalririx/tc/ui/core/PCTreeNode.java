package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.erm.TCEventListener;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A PCTreeNode keeps a reference to a Property Container,
 * and has the tree-node-specific capabilities like adding children on demand.
 */
public class PCTreeNode extends DefaultMutableTreeNode implements TCEventListener {

    /**
     * Used when the preference has never been stored.
     */
    public static final boolean DEFAULT_SHOW_FULL_PC_NAME = true;
    /**
     * Preference key for the name-versus-type display setting.
     */
    public static final String SHOW_FULL_PC_NAME = "Show Full Property Container Names Instead of Types";

    /**
     * Preference node under the user root that holds SHOW_FULL_PC_NAME.
     */
    public static final String OUR_NODE_NAME = "/com/jalririx/tc/core/ui";

    // The parent viewer, whose tree model and tree we update on events.
    private final transient PCViewer pcvParent;

    // INFORMATION -- the Property Container we keep a reference to, and the
    // id used when registering for events
    private final transient PropertyContainer pc;
    /**
     * Passed unchanged to every child node and used for each node's event registration.
     */
    private final transient int intUniqueId;

    // This is a static viewer setting -- so we only process it once (rather than each time a new PCTreeNode is
    // constructed); it is loaded from the preferences in the static initializer below.
    private static transient boolean boolShowName = false;

    // Constant delimiter for "ID" text.
    private static final String WITH_ID = " with id ";

    // 2. BOOLEAN FLAGS -- we only add the children when "asked", instead of building the entire tree,
    //                      node by node, at once.
    private transient boolean childrenSetup = false;

    static {
        // Runs once at class load. It reads the stored preference and, through setShowName, writes
        // the same value back.
        setShowName(Preferences.userRoot().node(OUR_NODE_NAME).getBoolean(SHOW_FULL_PC_NAME, DEFAULT_SHOW_FULL_PC_NAME));
    }

    /**
     * Regular Constructor -- takes the PC it will reflect as its first argument, followed by the identifier used
     * to register for events, and finally by a pointer to the PCViewer that created it.
     */
    public PCTreeNode(PropertyContainer pcIn, int intUniqueId, PCViewer pcvIn) {
        // The PC is the user object; getPC and toString read it back from there.
        super(pcIn);

        // Start with a new Vector, so that when we add children, they are formed as nodes.
        children = new Vector();

        // The same PC passed to super, also kept in a field.
        pc = pcIn;
        this.intUniqueId = intUniqueId;

        // Remember the viewer that owns this node.
        pcvParent = pcvIn;

        // Register for events on this PC
        Log.debug("Tree Node registered PC Interest on PC: " + pc.getName());
        // Every node, including lazily built children, registers its own interest on its PC.
        EventResultMulticaster.getInstance().registerPCInterest(this, intUniqueId, pc, 2);
    }

    /**
     * Overrides the standard accessor for child nodes so that we don't waste operations by building the entire tree at
     * once.  Instead, we follow-up the "request" for node with initialization of children.
     */
    public Enumeration children() {
        // All three child accessors trigger the lazy build, so JTree's first query for children
        // populates this node.
        setupChildren();
        return super.children();
    }

    /**
     * Overrides the standard accessor for childcount so that we don't waste operations by building the entire tree at
     * once.  Instead, we follow-up the "request" for node with initialization of children.
     */
    public int getChildCount() {
        // The count is correct only after setupChildren has run.
        setupChildren();
        return super.getChildCount();
    }

    /**
     * Overrides the standard accessor for child nodes so that we don't waste operations by building the entire tree at
     * once.  Instead, we follow-up the "request" for node with initialization of children.
     */
    public TreeNode getChildAt(int intIndex) {
        // Index refers to the lazily built children, in PC container order.
        setupChildren();
        return super.getChildAt(intIndex);
    }

    /**
     * Adds all children of the current PCTreeNode to the tree.  Has the effect of ensuring that once the children
     * are set up for a PCTreeNode, we don't waste time trying to initialize again.
     */
    private void setupChildren() {
        // Builds one level only; each child's own children wait until that child is queried.
        if (!childrenSetup) {
            // Children are inserted at increasing indices, so they keep the PC's container order.
            int iIndex = 0;
            // Add all child containers as children.
            for (Iterator iter = pc.getContainerIterator(); iter.hasNext(); iIndex++)
                insert(new PCTreeNode((PropertyContainer) iter.next(), intUniqueId, pcvParent), iIndex);

            // Set after building, so later accessor calls skip the build.
            childrenSetup = true;
        }
    }

    /**
     * The same flag for every node, not per tree.
     */
    public static boolean getShowName() {
        return boolShowName;
    }

    /**
     * Determine what to show for PCTree nodes, in terms of text -- the PC's name if true, otherwise the PC's type.
     */
    public static void setShowName(boolean boolViewPCByName) {
        // The new setting is stored in preferences on every call. It affects toString of all nodes
        // but does not repaint any tree.
        boolShowName = boolViewPCByName;

        // Adjust preference accordingly
        Preferences.userRoot().node(OUR_NODE_NAME).putBoolean(SHOW_FULL_PC_NAME, boolShowName);
    }

    /**
     * The PC given to the constructor.
     */
    public PropertyContainer getPC() {
        return (PropertyContainer) getUserObject();
    }

    //------------------------------------------------------------------------------------------
    //-------------------------------- B. EVENT PROCESSING ----------------------------------
    //------------------------------------------------------------------------------------------

    public void handleTCEvent(PropertyContainer pc) {
        // Who initiated event?
        int intId = Integer.parseInt(pc.getProperty("Initiator").getValue());
        // intId is only logged, but "Initiator" must parse as an integer or the event throws
        // before any handling.
        Log.debug("PCTreeNode " + getPC().getName() + " with id " + intUniqueId
                + " received event: " + pc.getProperty("EventReason") + " with id " + intId);

        // The switch below handles only container-added and container-destroyed events.
        String strEventReason = pc.getProperty("EventReason").getValue();

        // What should we do?
        if ("ER_CONTAINER_ADDED".equals(strEventReason)) {
            // A container was added... we handle that when one of our containers is notified that it has a new
            // child.  That child will then construct a new PCTreeNode to reflect its own subtree.

            // Retrieve the iterator for the event, knowing that there should be exactly one value in it!
            Iterator iter = pc.getContainerIterator();
            // The event must carry at least one container; the first is the new child.
            PropertyContainer pcNew = (PropertyContainer) iter.next();

            Log.debug("PCTreeNode " + getPC().getName() + " with id " + intUniqueId
                    + " notified of new child: " + pcNew.getName());

            // Children not built yet: the lazy build will include the new container from the PC.
            if (!childrenSetup)
                return;

            // The new node registers its own event interest in its constructor.
            PCTreeNode pcNode = new PCTreeNode(pcNew, intUniqueId, pcvParent);

            // We don't want to generate a lot of events for multiple nodes, so if any get notified, they update
            // the entire node.  The safest way to update a node is to make a single insertion.  The gotcha here is
            // that we cannot rely on the index of the newly added item in the children Vector -- just because
            // we are 1st in the PC list to handle the event doesn't mean our children Vector has the same contents
            // at the same index positions as the PC does.
            int[] iaIndices = new int[1];
            // The index comes from the PC's child order, not from this node's children vector.
            iaIndices[0] = Utility.indexOfChild(getPC(), pcNew);

            // Insert a child node reflecting the newly added container...
            insert(pcNode, iaIndices[0]);

            // And fire an event saying that we added said child (in one and only one shot!)
            pcvParent.treeModel.nodesWereInserted(this, iaIndices);

            // Finally, ensure the new PC tree node we added is visible...
            TreeNode atn[] = pcvParent.treeModel.getPathToRoot(pcNode);
            // Built from the model's path to the new node.
            TreePath tp = new TreePath(atn);

            // Expands the ancestors so the new node is displayed.
            pcvParent.tree.makeVisible(tp);

        } else if ("ER_CONTAINER_DESTROYED".equals(strEventReason)) {
            // A container (the first X's value) was destroyed from the parent PC (the second X's value).

            // First get the iterator from the event, knowing that there should be exactly two values in it!
            Iterator iter = pc.getContainerIterator();
            // The first container is the removed child.
            PropertyContainer pcOldChild = (PropertyContainer) iter.next();
            // The second container is its former parent.
            PropertyContainer pcOldParent = (PropertyContainer) iter.next();

            Log.debug("PCTreeNode " + getPC().getName() + " with id " + intUniqueId
                    + " notified of child: " + pcOldChild.getName()
                    + " lost from parent: " + pcOldParent.getName());

            // Find the child node that represents this child PC
            for (Enumeration eKids = children.elements(); eKids.hasMoreElements();) {
                // All children must be PCTreeNodes. The match below is by object identity, not by
                // name.
                PCTreeNode pcTreeNdKid = (PCTreeNode) eKids.nextElement();

                // If we retrieved the node for the bad child...
                if (pcTreeNdKid.getPC() == pcOldChild) {
                    // Detaches the node and notifies the model in one call. The break is needed
                    // because removal changes the vector being enumerated.
                    pcvParent.treeModel.removeNodeFromParent(pcTreeNdKid);
                    break;
                }
            }

        } else {
            // Other event reasons are only logged.
            Log.debug("PCTreeNode doing nothing with " + strEventReason + " event.");
            // Do nothing.
        }
    }

    /**
     * Overrides the standard class toString method with our own, specifying either user object's name or type using a
     * member variable that indicates which is our preference.
     */
    public String toString() {
        // The user object is the PC set in the constructor.
        PropertyContainer pc = (PropertyContainer) getUserObject();

        // The static flag picks the PC name or the PC type for every node.
        return (boolShowName) ? pc.getName() : pc.getType();
    }

}
