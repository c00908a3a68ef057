package com.pribelor.analyzer.report;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.RealTimeSubset;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.pdf.SelectedDocumentItems;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;
import com.pribelor.analyzer.sqlite.TemplateTableTreeNode;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.pribelor.analyzer.sqlite.UserQuery;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.tree.TreeNode;

/**
 * Builds a tree that can be checked/unchecked to define what can be added to a report.
 */
public class ReportContentsTree extends CheckableTreeNode {
    private static Boolean boolTemplate = false;
    /* Set while building a subtree when the dragged over node is a database root,
    * so that the whole subtree gets checked.
    */
    private static Boolean checkEverything = false;

    /**
     * Creates and empty tree.
     */
    public ReportContentsTree() {
        super(null, "");
    }

    /**
     * Creates a node initialized with the specified user object and label.
     *
     * @param userObject an Object provided by the user that constitutes the
     *                   node's data
     * @param label      the label of this node
     */
    public ReportContentsTree(Object userObject, String label) {
        super(userObject, label);
    }

    /**
     * Creates a node initialized with the specified user object with the
     * specified selection state and label.
     *
     * @param userObject an Object provided by the user that constitutes the
     *                   node's data
     * @param allowsChildren if <code>true</code>, the node is allowed to have
     *                       child nodes-- otherwise, it is always a leaf node
     * @param selected   the selection state to have for this node
     * @param label      the label of this node
     */
    public ReportContentsTree(Object userObject, boolean allowsChildren, boolean selected, String label) {
        super(userObject, allowsChildren, selected, label);
    }

    /**
     * Builds the choices for one document. The prefs hold earlier choices under "report contents";
     * with preferences off they stay null and every node keeps its default.
     */
    public static ReportContentsTree createFromDocument(ResultDocument doc) {
        ReportContentsTree root = new ReportContentsTree(null, "Everything");
        root.setSelected(true);

        //get the preferences node that determines if something should go into the report
        Preferences userPrefs = null;
        if (PreferenceKeys.shouldUsePreferences()) {
            userPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
            userPrefs = userPrefs.node("report contents");
        }

        //check to see if there is a doc
        if (doc != null) {
            //add the passed in document to the tree
            addDocumentToTree(doc, root, userPrefs);
        }

        return root;
    }

    /**
     * Layout is one node per container, a node per document under it, then the container's trend
     * graphs; trends across the whole list come last.
     */
    public static ReportContentsTree createFromDocList(DocumentList lst) {
        ReportContentsTree root = new ReportContentsTree(null, "Everything");
        root.setSelected(true);

        //get the preferences node that determines if something should go into the report
        Preferences userPrefs = null;
        if (PreferenceKeys.shouldUsePreferences()) {
            userPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
            userPrefs = userPrefs.node("report contents");
        }

        if (lst != null) {

            //add all the nodes in the doc list to the tree
            for (Iterator i = lst.iterator(); i.hasNext();) {
                NamedResultsContainer container = (NamedResultsContainer) i.next();
                Preferences containerPrefs = null;
                if (userPrefs != null) {
                    // Prefs are keyed by container type, so all containers of one type share
                    // stored choices.
                    containerPrefs = userPrefs.node(container.getType());
                }

                //add this container to the doc
                CheckableTreeNode containerNode = new CheckableTreeNode(container, container.toString());
                containerNode.setSelected(true);
                root.add(containerNode);

                //add the list of document nodes
                for (Iterator di = container.iterator(); di.hasNext();) {
                    ResultDocument doc = (ResultDocument) di.next();
                    //put the actual contents of this document into the root tree node
                    CheckableTreeNode docNode = new CheckableTreeNode(doc, doc.toString());
                    docNode.setSelected(true);
                    containerNode.add(docNode);

                    //add all the user checkable items underneath that node
                    addDocumentToTree(doc, docNode, containerPrefs);
                }


                //add this list of trend graphs
                ArrayList trendGraphs = container.getTrendGraphObjects();
                if (trendGraphs != null && trendGraphs.size() > 0) {
                    // A null user object means this node only groups its children and adds no item
                    // in addSelections.
                    CheckableTreeNode trendRootNode = new CheckableTreeNode(null, "Trend Graphs");
                    trendRootNode.setSelected(true);
                    containerNode.add(trendRootNode);

                    //actually add each trend chart in the list
                    addGraphsToNode(trendGraphs, trendRootNode, "Graph", containerPrefs);
                }
            }

            //add this list of trend graphs
            ArrayList trendGraphs = lst.getTrendGraphObjects();
            if (trendGraphs != null && trendGraphs.size() > 0) {
                //the doclist container type is "DocList"
                Preferences trendPrefs = null;
                if (userPrefs != null) {
                    // Trends across the list are stored under the "DocList" node.
                    trendPrefs = userPrefs.node("DocList");
                }

                // The list itself is the user object, so it is reported as an item in
                // addSelections.
                CheckableTreeNode trendRootNode = new CheckableTreeNode(lst, "Trends Across All Results");
                trendRootNode.setSelected(true);
                root.add(trendRootNode);

                //actually add each trend chart in the list
                addGraphsToNode(trendGraphs, trendRootNode, "Graph", trendPrefs);
            }
        }


        return root;
    }

    /**
     * Builds from a query tree. draggedOverNode is the node a report was dropped on; it and its
     * "Template" children get checked.
     */
    public static ReportContentsTree createFromTreeNode(TreeNode queriesNode, Object draggedOverNode) {
        ReportContentsTree toContents = new ReportContentsTree(null, "Everything");
        toContents.setSelected(true);
        //get the preferences node that determines if something should go into the report
        Preferences userPrefs = null;
        if (PreferenceKeys.shouldUsePreferences()) {
            userPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
            userPrefs = userPrefs.node("report contents");
        }

        if (queriesNode != null) {
            //add the children of the queries node recursively
            for (Enumeration enm = queriesNode.children(); enm.hasMoreElements();) {
                TreeNode root = (TreeNode) enm.nextElement();
                //in the use case for multiple reports we need to reset all the booleans to be false
                checkEverything = false;
                CheckableTreeNode childNode = createRecursivelyFrom(root, draggedOverNode);
                if (checkEverything) {
                    childNode.setSelected(true);
                }
                toContents.add(childNode);
            }
        }

        return toContents;
    }

    private static CheckableTreeNode createRecursivelyFrom(TreeNode root, Object draggedOverNode) {
        CheckableTreeNode crnTemp = new CheckableTreeNode(root, root.toString());

        // The flag is set only when the dragged-over node is itself a DBRootNode.
        if (root == draggedOverNode && root instanceof DBRootNode) {
            checkEverything = true;
        }

        //add the children of the queries node recursively
        for (Enumeration enm = root.children(); enm.hasMoreElements();) {
            TreeNode child = (TreeNode) enm.nextElement();
            //a child without children is only added if it is a table, graph or query node
            if(child.getChildCount() == 0) {
                boolean boolValidNode =
                        child instanceof TemplateTableTreeNode ||
                        child instanceof UserGraph ||
                        child instanceof TemplateGraphTreeNode ||
                        (child instanceof EotResultNode && ((EotResultNode) child).isGrid()) ||
                        child instanceof DynamicResultViewNode ||
                        (child instanceof EotResultNode && ((EotResultNode) child).isChart()) ||
                        child instanceof UserQuery
                        ;
                if(boolValidNode) {
                    crnTemp.add(createRecursivelyFrom(child, draggedOverNode));
                }
            } else {
                crnTemp.add(createRecursivelyFrom(child, draggedOverNode));
            }
        }

        //now check if the document in question was dragged over and if so, check it and its "Template" children
        if(root == draggedOverNode) {
            Enumeration children = crnTemp.children();
            String strTemp = "";
            while(children.hasMoreElements()) {
                CheckableTreeNode node = (CheckableTreeNode)children.nextElement();
                strTemp = "" + node.getLabel();
                // Matched by label text, and only among direct children.
                if(strTemp.equals("Template")) {
                    node.setSelected(true);
                }
            }
            crnTemp.setSelected(true);
        }


        //now store the nodes of Dynamic Result Views and create a radio button group
        boolean boolRadio = false;
        Object userObject = crnTemp.getUserObject();
        if(userObject instanceof DynamicResultViewNode) {
            DynamicResultViewNode drvNode = (DynamicResultViewNode) userObject;
            // Children of a NAV_PARENT node are treated as a radio group.
            if(drvNode.getTypeOfDRVNode() == STCExplorerPanel.TypeOfDRV.NAV_PARENT) {
                boolRadio = true;
            }
            Enumeration children = crnTemp.children();
            while(children.hasMoreElements()) {
                CheckableTreeNode node = (CheckableTreeNode)children.nextElement();
                if(boolRadio) {
                    // Each selected child is cleared and set again with its parent already set, so
                    // the selection passes through setSelected again.
                    node.setParent(crnTemp);
                    if(node.isSelected()) {
                        node.setSelected(false);
                        node.setSelected(true);
                    }
                }
            }
        }

        return crnTemp;
    }

    /**
     * Adds a "Top Level Summary" node, then one node per Container or DataType child; other
     * children are skipped.
     */
    protected static void addDocumentToTree(ResultDocument doc, CheckableTreeNode rootNode, Preferences contentsPrefs) {
        //add the top level summary
        CheckableTreeNode topLevelSummary = new CheckableTreeNode(SelectedDocumentItems.create(doc, ReportParts.TOP_LEVEL_SUMMARY), "Top Level Summary");
        if (contentsPrefs != null) {
            // An item with no stored choice defaults to selected.
            topLevelSummary.setSelected(contentsPrefs.getBoolean(ReportParts.TOP_LEVEL_SUMMARY, true));
        }
        rootNode.add(topLevelSummary);

        //add all the doc's children
        for (int c = 0; c < doc.getChildCount(); c++) {
            Object folder = doc.getChildAt(c);

            //figure the prefs to use below
            Preferences subPrefs = null;
            if (folder instanceof Container) {
                //the document is grouped by Container nodes, one per type
                Container container = (Container) folder;

                if (contentsPrefs != null) {
                    subPrefs = contentsPrefs.node(container.getType());
                }

                //create a node for this container
                CheckableTreeNode containerNode = new CheckableTreeNode(container, container.toString());
                containerNode.setSelected(true);
                rootNode.add(containerNode);

                //figure out if it is the test spec or user profile container
                if (container.isType("testSpecificationContainer")) {
                    //special case for the test spec data, it is a single record, not a set of records
                    containerNode.setAllowsChildren(false);

                    if (subPrefs != null) {
                        containerNode.setSelected(subPrefs.getBoolean(container.getType(), true));
                    }

                } else if (container.isType("userProfileContainer")) {
                    //the user profile container is different, it holds a node for each user profile data
                    //add the graphs for this user profile
                    ArrayList<GraphObject> graphs = doc.getGraphObjects(container);
                    // Summary graphs read the container's type node, before subPrefs moves down to
                    // "UserProfile".
                    addGraphsToNode(graphs, containerNode, "Summary Graph", subPrefs);

                    //grab the preferences node for this type
                    if (subPrefs != null) {
                        subPrefs = subPrefs.node("UserProfile");
                    }

                    //iterate over the container, one user profile node per user profile per test component
                    for (Iterator i = container.iterator(); i.hasNext();) {
                        UserProfileData data = (UserProfileData) i.next();

                        //user profiles are grouped by test component, so there is another subdivision here
                        CheckableTreeNode userProfileNode = new CheckableTreeNode(data, data.toString());
                        userProfileNode.setSelected(true);
                        containerNode.add(userProfileNode);

                        //tables
                        CheckableTreeNode userProfileAggregateNode = new CheckableTreeNode(data, "User Profile \"" + data.toString() + "\" Summary");
                        if (subPrefs != null) {
                            userProfileAggregateNode.setSelected(subPrefs.getBoolean("Table", true));
                        }
                        userProfileNode.add(userProfileAggregateNode);

                        CheckableTreeNode userProfileTableNode = new CheckableTreeNode(SelectedDocumentItems.create(data, ReportParts.USER_PROFILE_URLS), "URL List");
                        if (subPrefs != null) {
                            // With no stored choice, the URL list is selected only below 40 rows:
                            // 39 rows is checked, 40 is not.
                            userProfileTableNode.setSelected(subPrefs.getBoolean(ReportParts.USER_PROFILE_URLS, data.getRowCount() < 40));
                        }
                        userProfileNode.add(userProfileTableNode);

                        //add the graphs for each use profile
                        graphs = doc.getGraphObjects(data);
                        addGraphsToNode(graphs, userProfileNode, "Graph", subPrefs);
                    }

                } else if (container.isType("interfacesContainer")) {

                    //grab the preferences node for this type
                    if (subPrefs != null) {
                        subPrefs = subPrefs.node("Interface");
                    }

                    //iterate over the interfaces
                    for (Iterator i = container.iterator(); i.hasNext();) {
                        InterfaceData data = (InterfaceData) i.next();

                        //interfaces are grouped by test component, so there is another subdivision here
                        CheckableTreeNode interfaceNode = new CheckableTreeNode(data, data.toString());
                        interfaceNode.setSelected(true);
                        containerNode.add(interfaceNode);

                        //table
                        CheckableTreeNode table = new CheckableTreeNode(data, "Table");
                        table.setSelected(true);
                        if (subPrefs != null) {
                            table.setSelected(subPrefs.getBoolean("Table", true));
                        }
                        interfaceNode.add(table);

                        //grab the preferences node for this type
                        Preferences subnetPrefs = null;
                        if (subPrefs != null) {
                            subnetPrefs = subPrefs.node("Subnet");
                        }

                        //iterate over the subnets
                        for (int index = 0; index < data.getChildCount(); ++index) {
                            //get the subnet at this index
                            SubnetData subnetData = (SubnetData) data.getChildAt(index);

                            //add this as a checkable item
                            CheckableTreeNode subnetTable = new CheckableTreeNode(subnetData, subnetData.toString());
                            subnetTable.setSelected(true);
                            if (subnetPrefs != null) {
                                subnetTable.setSelected(subnetPrefs.getBoolean("Table", true));
                            }
                            interfaceNode.add(subnetTable);
                        }
                    }
                }
            } else if (folder instanceof DataType) {
                //get the datatype at this index
                DataType dataObject = (DataType) folder;

                if (contentsPrefs != null) {
                    subPrefs = contentsPrefs.node(dataObject.getType());
                }

                //create a node for this type
                CheckableTreeNode containerNode = new CheckableTreeNode(dataObject, dataObject.toString());
                containerNode.setSelected(true);
                rootNode.add(containerNode);

                //add the text table
                if (!(dataObject instanceof RealTimeStatsInterface)) {
                    CheckableTreeNode table = new CheckableTreeNode(dataObject, "Table");
                    table.setSelected(true);
                    containerNode.add(table);

                    if (subPrefs != null) {
                        table.setSelected(subPrefs.getBoolean("Table", true));
                    }
                }

                //add all the graphs and their parts
                ArrayList<GraphObject> graphs = doc.getGraphObjects(dataObject);
                addGraphsToNode(graphs, containerNode, "Graph", subPrefs);

                //if this data type is realtime, it could have subinterval trees as well
                if (dataObject instanceof RealTimeData) {
                    RealTimeData realData = (RealTimeData) dataObject;
                    if (!realData.isLeaf()) {
                        //have each interval in the data as an object
                        //with subtrees/tables that can be added to the report
                        for (int i = 0; i < realData.getChildCount(); ++i) {
                            //get the child at this index
                            RealTimeSubset subData = (RealTimeSubset) realData.getChildAt(i);

                            //override subPrefs with subset's type
                            if (contentsPrefs != null) {
                                // Subset graphs read prefs from a node named by the subset's own
                                // type, not from the parent's type node.
                                subPrefs = contentsPrefs.node(subData.getType());
                            }

                            //now create a node around this subset
                            CheckableTreeNode subSetNode = new CheckableTreeNode(subData, subData.toString());
                            subSetNode.setSelected(true);
                            containerNode.add(subSetNode);

                            //add all the graphs below this node as well
                            graphs = doc.getGraphObjects(subData);
                            addGraphsToNode(graphs, subSetNode, "Graph", subPrefs);
                        }
                    }
                }
            }
        }
    }

    /**
     * Labels get appendStr after a space, e.g. "Latency" becomes "Latency Graph"; a null appendStr
     * leaves the label as is. Stored choices are keyed by graph name, not by label.
     */
    protected static void addGraphsToNode(ArrayList graphs, CheckableTreeNode parentNode, String appendStr, Preferences userPrefs) {
        if (graphs != null) {
            //add each trend chart in the list
            for (GraphObject graph : (ArrayList<GraphObject>) graphs) {
                //get the label of this object
                String label = graph.toString();
                //should we append the append string to the name of the trend object
                if (appendStr != null) {
                    label = label + " " + appendStr;
                }

                //add this trend chart to this doc's subtree
                CheckableTreeNode trendNode = new CheckableTreeNode(graph, label);
                // Selected by default; the stored choice overrides it when prefs exist.
                trendNode.setSelected(true);
                if (userPrefs != null) {
                    trendNode.setSelected(userPrefs.getBoolean(graph.getName(), true));
                }
                parentNode.add(trendNode);
            }
        }
    }

    /**
     * This constructs a <code>SelectedDocumentItems</code> object from its checked
     * child nodes.
     *
     * @return SelectedDocumentItems a Java Bean object that consists of a <code>List</code>
     *         of object and a <code>Map</code> of objects showing
     *         if their checkbox is checked or not.
     */
    public SelectedDocumentItems getSelectedDocumentItems() {
        //have to get the root node and recursively add the children
        //create an empty item
        SelectedDocumentItems items = new SelectedDocumentItems();
        //add all the documents into the items
        addSelections(items, this);
        return items;
    }

    /**
     * recursively adds all nodes
     */
    protected void addSelections(SelectedDocumentItems items, CheckableTreeNode parent) {
        //check all of it's children
        int childCount = parent.getChildCount();
        // Walks depth-first in child order; the starting node itself is never added.
        for (int i = 0; i < childCount; i++) {
            //get the node at this index
            CheckableTreeNode node = (CheckableTreeNode) parent.getChildAt(i);
            //if the node has a user object, add that object to the list
            Object userObject = node.getUserObject();
            if (userObject != null) {
                // Unselected items are recorded too, with their state, and nodes without a user
                // object add nothing but are still searched.
                items.addItem(userObject, node.isSelected());
            }
            addSelections(items, node);
        }
    }
}
