/*
 * A Swing panel that shows a tree of property containers on one side of a split pane and, on the
 * other, a view of whichever nodes are selected. Tree selection drives updatePropertyPanel, which
 * gathers the selected containers and passes them to updatePropertyPanelFromPcList to choose and
 * install a viewing component. A popup trigger on a node records it in currentNode and builds a
 * menu whose items go either to actionPerformed, which switches on the item text, or to the inner
 * Append, Insert and Command listeners; all of these act on currentNode. Static state is shared by
 * every instance: pcvCurrent lets showPc and showPcs redirect to one viewer, pcClipboard carries
 * Cut and Copy results, and the chart-or-table choice is persisted in user preferences. init must
 * run before any other instance method because it creates tree, treeModel and splitPane.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.api.Api;
import com.jalririx.tc.core.ch.CommandHandler;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.Schema;
import com.jalririx.tc.core.pcm.SchemaTable;
import com.jalririx.tc.core.pcm.Structure;
import com.jalririx.tc.core.pcm.StructureTemplate;
import com.jalririx.tc.core.resultpoller.Poller;
import com.jalririx.tc.core.resultpoller.ResultListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A static reference is used to keep track of the current Viewer, so other calls to
 * the Viewer can replace the contents of the current Viewer. A preference node is used to keep
 * the current chart vs. spreadsheet view preference.
 */
public class PCViewer extends JPanel implements ActionListener {
    /**
     * Fallback for the chart preference when the preference node holds no stored value, so
     * multiple containers show as a table by default.
     */
    public static final boolean DEFAULT_MULTIPLE_PCS_AS_CHART = false;
    /**
     * Also serves as the key under which the chart choice is stored in the preference node.
     */
    public static final String MULTIPLE_PCS_AS_CHART = "Show Multiple PCs as a Chart";
    /**
     * Path of the node, under the user preference root, that holds the chart choice; read in the
     * static block and written by setChartView.
     */
    public static final String OUR_NODE_NAME = "/com/jalririx/tc/core/ui";
    private static final String PASTE_MULTIPLE = "Paste Multiple Copies...";
    private static final String EXPAND_FULLY = "Expand all children";
    private static final String EXPAND_AND_SELECT_FULLY = "Expand and select all children";
    /**
     * Viewer that showPc and showPcs redirect to. It is set by showPc and by the orientation and
     * app-id constructors, and cleared only by forgetViewer.
     */
    private static PCViewer pcvCurrent = null;
    /**
     * Consulted only in getMultiplePCComponent when several containers of one type are shown;
     * loaded from preferences at class load and changed by setChartView.
     */
    private static boolean boolViewMultiplePCsAsChart = DEFAULT_MULTIPLE_PCS_AS_CHART;

    static {
        // Runs once when the class loads, so a preference written by another process later is not
        // seen until the next load.
        Preferences prefs = Preferences.userRoot();
        Preferences nodeUi = prefs.node(OUR_NODE_NAME);
        boolViewMultiplePCsAsChart = nodeUi.getBoolean(MULTIPLE_PCS_AS_CHART, DEFAULT_MULTIPLE_PCS_AS_CHART);
    }
    /**
     * Each branch that builds cmpProps sets this; the chart and the descendants panel set it false
     * and are placed in the split pane without a scroll pane.
     */
    private transient boolean blnPropComponentNeedsScrollPane = true;
    /**
     * Passed to every table model, every structure creation and every command send, so new and
     * edited containers carry this id.
     */
    private transient int intApplicationId;
    /**
     * Last count typed into the Paste Multiple prompt, used to pre-fill the next prompt; it starts
     * at 10.
     */
    private transient int intNumCopies = 10;
    private final transient JTextArea txaBlank = new JTextArea("Select one or more Property Containers from the left");
    /**
     * Current right-hand component. If it is a JTable with a PCTableModel, that model is
     * unregistered before the component is replaced.
     */
    private transient JComponent cmpProps = txaBlank;
    private transient JScrollPane scpLeftProps = new JScrollPane();
    private transient JSplitPane splitPane;
    transient JTree tree;
    /**
     * Node under the most recent popup trigger, set before the menu is shown. Every menu action
     * reads it, so it stays null until the first popup.
     */
    private transient PCTreeNode currentNode = null;
    transient PCTreeNode nodeRoot;
    /**
     * Static, so a container cut or copied in one viewer can be pasted in another. Cut stores the
     * removed container itself, while Copy stores a deepClone.
     */
    private static PropertyContainer pcClipboard;
    transient DefaultTreeModel treeModel;
    /**
     * Cached on first use by getTCSchema.
     */
    private transient Schema schemaTC = null;

    /**
     * With no current viewer, opens a new PCViewerDialog and adopts its viewer; otherwise the
     * current viewer's tree is rebuilt around pc.
     */
    public static void showPc(PropertyContainer pc) {
        if (null == pcvCurrent) {
            PCViewerDialog pcvd = new PCViewerDialog(pc);
            pcvCurrent = pcvd.getPCViewer();
        } else {
            pcvCurrent.setPc(pc);
        }
    }

    /**
     * Clears the static reference only when pcv is the current viewer, so closing an older viewer
     * leaves a newer one registered.
     */
    public static void forgetViewer(PCViewer pcv) {
        if (pcvCurrent == pcv) {
            pcvCurrent = null;
        }
    }

    /**
     * Picks the component for two or more containers. If all share a type it builds a chart or a
     * multi-column table, depending on the static preference; otherwise it builds a tabbed panel.
     * For types "A","A","B" the loop stops at index 2 and a TabbedPCPanel is returned.
     */
    private JComponent getMultiplePCComponent(List lst) {
        JComponent component = null;
        boolean blnAllSameType = true;
        PropertyContainer pc = null;
        String strType = null;
        int intListSize = lst.size();

        // For a list of 0 or 1 the loop is skipped and blnAllSameType stays true;
        // updatePropertyPanelFromPcList only calls this with two or more.
        if (intListSize > 1) {
            strType = ((PropertyContainer) lst.get(0)).getType();
            for (int i = 1; i < intListSize; i++) {
                pc = (PropertyContainer) lst.get(i);
                // The reference test short-circuits equal or both-null types. If the first type is
                // null and a later one is not, the null check marks a mismatch without calling
                // equals on null.
                if (pc.getType() != strType && (null == strType || !strType.equals(pc.getType()))) {
                    blnAllSameType = false;
                    break;
                }
            }
        }
        if (blnAllSameType) {
            MultiplePCTableModel mptm = null;
            JTable tblProps;
            if (boolViewMultiplePCsAsChart) {
                // The chart panel is not wrapped in a scroll pane.
                component = ChartFactory.createChartPanel(lst, ChartFactory.LINE_GRAPH, ChartFactory.TWO_D_GRAPH, true);
                blnPropComponentNeedsScrollPane = false;
            } else {
                mptm = new MultiplePCTableModel(lst, intApplicationId);
                tblProps = new JTable(mptm);
                // With auto-resize off, columns keep their own widths and the table grows wider
                // than the view, so the surrounding scroll pane scrolls horizontally.
                tblProps.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                tblProps.setRowSelectionAllowed(true);
                tblProps.setColumnSelectionAllowed(true);
                mptm.setupColumns(tblProps);
                // Registration lets the table show tooltips when the pointer rests over it.
                ToolTipManager.sharedInstance().registerComponent(tblProps);
                component = tblProps;
                blnPropComponentNeedsScrollPane = true;
            }

        } else {
            // Mixed types cannot share one set of columns, so each container gets its own tab.
            component = new TabbedPCPanel(lst);
            blnPropComponentNeedsScrollPane = true;
        }
        return component;
    }

    /**
     * Does nothing when no viewer is current.
     */
    public static void showPcs(List pcv) {
        if (null != pcvCurrent) {
            pcvCurrent.updatePropertyPanelFromPcList(pcv);
        }
    }

    /**
     * Replaces the right-hand side of the split pane with a view of the given containers. An empty
     * list shows the placeholder text. One Structure gets a PCAndDescendantsPanel, one other
     * container gets a SinglePCTable, and more than one goes to getMultiplePCComponent.
     */
    public void updatePropertyPanelFromPcList(List pcv) {
        PropertyContainer pc;
        PCTableModel mtm;
        SinglePCTableModel sptm;
        SinglePCTable tblProps;
        RowEditorModel rem;
        PCAndDescendantsPanel pcadp;
        // Unregistering the outgoing table model comes first, before cmpProps is overwritten and
        // the model can no longer be reached.
        if (cmpProps instanceof JTable) {
            JTable jt = (JTable) cmpProps;
            if (jt.getModel() instanceof PCTableModel) {
                mtm = (PCTableModel) jt.getModel();
                mtm.unregister();
            }
        }

        switch (pcv.size()) {
        case 0:
            cmpProps = txaBlank;
            blnPropComponentNeedsScrollPane = true;
            break;
        case 1:
            pc = (PropertyContainer) pcv.get(0);
            if (pc instanceof Structure) {
                Structure str = (Structure) pc;
                pcadp = new PCAndDescendantsPanel(str);
                cmpProps = pcadp;
                blnPropComponentNeedsScrollPane = false;
            } else {
                // The RowEditorModel is attached to the table and then filled by setupColumns, so
                // each property row can get its own cell editor.
                sptm = new SinglePCTableModel(pc, intApplicationId);
                tblProps = new SinglePCTable(sptm);
                cmpProps = tblProps;
                blnPropComponentNeedsScrollPane = true;
                rem = new RowEditorModel();
                tblProps.setRowEditorModel(rem);
                sptm.setupColumns(tblProps, rem);

            }
            break;
        default:
            // getMultiplePCComponent sets blnPropComponentNeedsScrollPane itself.
            cmpProps = getMultiplePCComponent(pcv);
        }
        // The wait cursor covers the component swap, validate and repaint, and is reset to the
        // default afterwards.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (blnPropComponentNeedsScrollPane) {
            // A new scroll pane is created for each wrapped component rather than reusing the
            // previous one.
            scpLeftProps = new JScrollPane(cmpProps);
            splitPane.setBottomComponent(scpLeftProps);
        } else {
            splitPane.setBottomComponent(cmpProps);
        }

        // validate lays out the newly set bottom component before it is repainted.
        validate();
        repaint();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * getSelectionPaths returns null when nothing is selected. That case gives an empty list, so
     * the placeholder text is shown.
     */
    private void updatePropertyPanel() {
        TreePath[] tpRgPathsSelected = tree.getSelectionPaths();
        PropertyContainer pc;
        List pcvTargets = new ArrayList();
        int i;

        if (null != tpRgPathsSelected) {
            for (i = 0; i < tpRgPathsSelected.length; i++) {
                // Each selected path ends in a PCTreeNode, whose container is collected in
                // selection order.
                pc = ((PCTreeNode) tpRgPathsSelected[i].getLastPathComponent()).getPC();
                pcvTargets.add(pc);
            }
        }
        updatePropertyPanelFromPcList(pcvTargets);
    }

    /**
     * Looks up the "TestConfig" schema on first call and caches it; a null lookup is retried on
     * the next call. CommandListener uses it to build command structures.
     */
    public Schema getTCSchema() {
        if (schemaTC == null) {
            schemaTC = SchemaTable.getInstance().get("TestConfig");
        } //if (schemaTC == null)
        return schemaTC;
    }

    /**
     * Finds the child type's template inside the parent's template, then asks that template's
     * schema to create a structure of the type under this viewer's application id. The structure
     * returned is the one from createStructure.
     */
    public Structure newChildOfType(Structure parent, String childPCType) {
        StructureTemplate stParent = parent.getStructureTemplate();
        StructureTemplate stChild = (StructureTemplate) stParent.getPropertyContainer(childPCType);
        Schema s = stChild.getSchema();
        Structure str = null;

        str = s.createStructure(childPCType, intApplicationId);

        str = s.createStructure(childPCType, intApplicationId);

        return str;
    }

    /**
     * Asks the parent container to append the child. It returns true on success, and logs then
     * returns false when the append is refused.
     */
    protected boolean appendPCToParentNode(PropertyContainer pcParent, PropertyContainer pcNewChild, PCTreeNode pctnParent) {
        boolean blnNewPCAdded = true;

        if (pcParent.appendPropertyContainer(pcNewChild)) {
        } else {
            Log.error("Couldn't append new child of name/type " + pcNewChild.getName() + "/" + pcNewChild.getType()
                    + " to parent with name/type " + pcParent.getName() + "/" + pcParent.getType());
            blnNewPCAdded = false;
        }
        return blnNewPCAdded;
    }

    /**
     * Dispatches on the text of the clicked menu item, so the labels built in menuForContainer and
     * the strings compared here must match exactly. The source is cast to JMenuItem, so only menu
     * items may be wired to this listener.
     */
    public void actionPerformed(ActionEvent ae) {
        String strCommand = ((JMenuItem) ae.getSource()).getText(); // Menu item's getText()
        int i = 0;

        // Rename sets the "name" property through Api, then calls nodeChanged so the tree redraws
        // the label.
        if ("Rename".equals(strCommand)) {
            PropertyContainer pc = currentNode.getPC();
            JLabel lblPrompt = new JLabel("Enter the new name for this config:");
            JTextField txtNewName = new JTextField(pc.getName());
            Object[] oarg = { lblPrompt, txtNewName };
            int n = JOptionPane.showOptionDialog(null, oarg, "Rename a Config", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (n == JOptionPane.OK_OPTION) {
                String strNewName = txtNewName.getText();
                // On failure the name is left unchanged and an error is logged.
                if (Api.setPropertyValueByName(pc, "name", strNewName, intApplicationId)) {
                    treeModel.nodeChanged(currentNode);
                } else {
                    Log.write("Error renaming " + pc.getName() + " to " + strNewName, "level=error");
                }
            }
        } else if ("Delete".equals(strCommand)) {
            // Delete is offered only when the node has a parent (see menuForContainer), so the
            // parent cast and getPC here have a node to work on.
            String strName = currentNode.getPC().getName();
            PCTreeNode pctnParent = (PCTreeNode) currentNode.getParent();
            PropertyContainer pcParent = pctnParent.getPC();
            Log.write("Deleting " + strName + " from " + pcParent.getName(), "level=message");
            if (!pcParent.deletePropertyContainer(strName)) {
                Log.error("deletePropertyContainer reports an error deleting " + strName + " from " + pcParent.getName());
            }
        } else if ("Cut".equals(strCommand)) {
            PropertyContainer pc = currentNode.getPC();
            String strName = pc.getName();

            PCTreeNode pctnParent = (PCTreeNode) currentNode.getParent();
            PropertyContainer pcParent = pctnParent.getPC();
            if (pcParent.removePropertyContainer(strName)) {
                pcClipboard = pc;
                treeModel.removeNodeFromParent(currentNode);
            }
        } else if ("Copy".equals(strCommand)) {
            // Copy leaves the tree unchanged and stores a deepClone of the node's container
            // instead of the container itself.
            pcClipboard = currentNode.getPC().deepClone();
        } else if (("Paste".equals(strCommand)) || (strCommand.equals(PASTE_MULTIPLE))) {
            // Paste makes one copy; Paste Multiple asks for a count. Copies are appended as
            // children of the right-clicked node, each a fresh cloneAndSetInstanceId of the
            // clipboard, so the clipboard can be pasted again.
            int intCopiesToMake = 1;
            if (null != pcClipboard) {
                if (strCommand.equals(PASTE_MULTIPLE)) {
                    Object[] oarg;
                    JTextField txtNumCopies;
                    oarg = new Object[2];
                    oarg[0] = new JLabel("Enter the number of copies:");
                    txtNumCopies = new JTextField("" + intNumCopies);
                    oarg[1] = txtNumCopies;
                    i = JOptionPane.showOptionDialog(null, oarg, "Make Many Copies", JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, null, null);
                    if (i == JOptionPane.OK_OPTION) {
                        // A non-integer entry is logged and nothing is pasted. Cancel stores 0, so
                        // nothing is pasted and the next prompt is pre-filled with 0.
                        try {
                            intNumCopies = Integer.parseInt(txtNumCopies.getText());
                        } catch (NumberFormatException nfe) {
                            Log.error("Invalid number of copies: " + txtNumCopies.getText());
                            return;
                        }
                    } else {
                        intNumCopies = 0;
                    }
                    // A zero or negative count leaves the loop below with nothing to do.
                    intCopiesToMake = intNumCopies;
                }
                PropertyContainer pcParent = currentNode.getPC();
                PropertyContainer pcNew;
                boolean blnRename = false;

                // Only non-Structure copies are renamed, by appending the parent's child count
                // plus one. With 3 existing children, a clipboard name of "gain" gives "gain4" for
                // the first copy.
                if (!(pcClipboard instanceof Structure)) {
                    blnRename = true;
                }
                for (i = 0; i < intCopiesToMake; i++) {
                    pcNew = (PropertyContainer) pcClipboard.cloneAndSetInstanceId(intApplicationId);
                    if (blnRename) {
                        pcNew.setName(pcNew.getName() + (pcParent.getChildCount() + 1));
                    }
                    // The loop stops at the first refused append, so copies made before it remain.
                    if (appendPCToParentNode(pcParent, pcNew, currentNode)) {
                    } else {
                        Log.error("Append of clipboard PC failed");
                        break;
                    }
                }
            } else {
                Log.write("Clipboard is empty", "level=message");
            }
        } else if (strCommand.equals(EXPAND_FULLY)) {
            expandFully(currentNode, false);
        } else if (strCommand.equals(EXPAND_AND_SELECT_FULLY)) {
            expandFully(currentNode, true);
        } else if ("Print to Log".equals(strCommand)) {
            Log.write(currentNode.getPC().toString(), "level=message");
        } else if ("Activate Results Collection".equals(strCommand)) {
            Object[] oarg;
            JPanel jpl;
            ResultListener rl;
            JComboBox cb;
            JTextField txtInterval;
            oarg = new Object[1];
            jpl = new JPanel(new GridLayout(2, 2));
            oarg[0] = jpl;
            jpl.add(new JLabel("Result:"));
            rl = new ResultListener();

            Poller pl = new Poller(rl);
            Object oRgNamesUnregistered[] = pl.getUnregisteredItems(currentNode.getPC());
            cb = new JComboBox(oRgNamesUnregistered);
            cb.setBackground(Color.white);
            jpl.add(cb);

            jpl.add(new JLabel("Poll Interval"));
            txtInterval = new JTextField("5000");
            jpl.add(txtInterval);

            i = JOptionPane.showOptionDialog(null, oarg, "Choose a counter to activate", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, null, null);
            if (i == JOptionPane.OK_OPTION) {
                // Nothing is registered when the combo is empty or the dialog is cancelled. A
                // non-numeric interval is logged and nothing is registered.
                if (null != cb.getSelectedItem()) {
                    try {
                        // The node is cast to Structure here, and the interval text is parsed as
                        // an int.
                        pl.register((Structure) currentNode.getPC(), cb.getSelectedItem().toString(), Integer.parseInt(txtInterval.getText()));
                    } catch (NumberFormatException nfe) {
                        Log.error("Invalid poll interval: " + txtInterval.getText());
                    }
                }
            }
        } else if ("Deactivate Results Collection".equals(strCommand)) {
            Object[] oarg;
            ResultListener rl;
            JComboBox cb;
            oarg = new Object[1];
            JPanel jpl = new JPanel(new GridLayout(2, 2));
            oarg[0] = jpl;
            jpl.add(new JLabel("Result:"));
            rl = null;
            // This branch uses the Poller only for getRegisteredItems and unregister, and
            // constructs it with a null listener.
            Poller pl = new Poller(rl);
            Object oRgNamesRegistered[] = pl.getRegisteredItems(currentNode.getPC());
            cb = new JComboBox(oRgNamesRegistered);
            cb.setBackground(Color.white);
            jpl.add(cb);
            i = JOptionPane.showOptionDialog(null, oarg, "Choose a result to deactivate", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null, null, null);
            if (i == JOptionPane.OK_OPTION && null != cb.getSelectedItem()) {
                pl.unregister((Structure) currentNode.getPC(), cb.getSelectedItem().toString());
            }
        }
    }

    /**
     * Expands the whole subtree under tn. When blnSelectDescendants is true it also selects every
     * visited node, which fires the selection listener and fills the property panel with all of
     * them.
     */
    private void expandFully(TreeNode tn, boolean blnSelectDescendants) {
        Set tssAllExpanded = null;
        if (blnSelectDescendants) {
            tssAllExpanded = new HashSet();
        }
        expandFully(tn, tssAllExpanded);
        if (blnSelectDescendants) {
            // The set holds at least tn's own path, so it is never empty; toArray returns an array
            // of exactly the set's size.
            TreePath[] tarray = (TreePath[]) tssAllExpanded.toArray(new TreePath[1]);
            tree.setSelectionPaths(tarray);
        }
    }

    /**
     * makeVisible on a node's path expands all of its ancestors. Visiting every descendant, leaves
     * included, therefore opens every branch in the subtree. Recursion depth equals the subtree
     * depth.
     */
    private void expandFully(TreeNode tn, Set tssAllExpanded) {
        TreeNode[] tnar = treeModel.getPathToRoot(tn);
        TreePath tp = new TreePath(tnar);
        tree.makeVisible(tp);
        if (null != tssAllExpanded) {
            tssAllExpanded.add(tp);
        }
        TreeNode tnChild = null;

        for (Enumeration e = tn.children(); e.hasMoreElements();) {
            tnChild = (TreeNode) e.nextElement();
            expandFully(tnChild, tssAllExpanded);
        }

    }

    /**
     * Builds the popup for one node. Rename, Print to Log, Copy, Cut and both expand items are
     * always present. Delete needs a parent, and Paste items need a non-null clipboard.
     * Template-driven submenus appear only when the container has a StructureTemplate.
     */
    private JPopupMenu menuForContainer(PropertyContainer pc, PropertyContainer pcParent) {
        JPopupMenu jm = new JPopupMenu();
        JMenuItem jmi;

        jmi = new JMenuItem("Rename");
        jmi.addActionListener(this);
        jm.add(jmi);
        if (null != pcParent) {
            jmi = new JMenuItem("Delete");
            jmi.addActionListener(this);
            jm.add(jmi);
        }
        jmi = new JMenuItem("Print to Log");
        jmi.addActionListener(this);
        jm.add(jmi);
        jm.addSeparator();
        // A non-null template is taken to mean the container is a Structure, and it is cast
        // without an instanceof check.
        if (null != pc.getStructureTemplate()) {
            Structure str = (Structure) pc;
            StructureTemplate stParentTemplate = str.getStructureTemplate();
            Iterator pctIter = stParentTemplate.getContainerIterator();
            Iterator cmdIter = stParentTemplate.getCommandIterator();
            // Send Command and Append Child are built only inside this branch, which runs when the
            // template has child containers or commands.
            if (pctIter.hasNext() || cmdIter.hasNext()) {
                jmi = new JMenuItem("Activate Results Collection");
                jmi.addActionListener(this);
                jm.add(jmi);
                jmi = new JMenuItem("Deactivate Results Collection");
                jmi.addActionListener(this);
                jm.add(jmi);

                // Each child container type in the template becomes an Append Child item, and each
                // command type a Send Command item. The type name is stored in the listener rather
                // than read back from the item.
                JMenu jmCommands = new JMenu("Send Command");
                jm.add(jmCommands);
                JMenu jmAppendChild = new JMenu("Append Child");
                jm.add(jmAppendChild);
                String strCurrentChild;
                while (pctIter.hasNext()) {
                    strCurrentChild = ((StructureTemplate) pctIter.next()).getName();

                    jmi = new JMenuItem(strCurrentChild);

                    jmi.addActionListener(new AppendListener(strCurrentChild));
                    jmAppendChild.add(jmi);

                }
                while (cmdIter.hasNext()) {
                    strCurrentChild = ((StructureTemplate) cmdIter.next()).getName();
                    jmi = new JMenuItem(strCurrentChild);

                    jmi.addActionListener(new CommandListener(strCurrentChild));
                    jmCommands.add(jmi);
                }
            }
            // Sibling types come from the parent's template, not the node's own, because a new
            // sibling must be a valid child of the parent. The parent is cast to Structure.
            if (null != pcParent) {
                Structure strParent = (Structure) pcParent;
                StructureTemplate stParent = strParent.getStructureTemplate();
                Iterator pcParentIter = stParent.getContainerIterator();
                if (pcParentIter.hasNext()) {
                    JMenu jmInsertBefore = new JMenu("Insert Sibling Before");
                    jm.add(jmInsertBefore);
                    JMenu jmInsertAfter = new JMenu("Insert Sibling After");
                    jm.add(jmInsertAfter);
                    String strCurrentChild;
                    // Each type yields two separate menu items, one under Insert Sibling Before
                    // and one under Insert Sibling After, since a Swing component can have only
                    // one parent menu.
                    while (pcParentIter.hasNext()) {
                        strCurrentChild = ((StructureTemplate) pcParentIter.next()).getName();

                        jmi = new JMenuItem(strCurrentChild);
                        jmi.addActionListener(new InsertAfterListener(strCurrentChild));
                        jmInsertAfter.add(jmi);

                        jmi = new JMenuItem(strCurrentChild);
                        jmi.addActionListener(new InsertBeforeListener(strCurrentChild));
                        jmInsertBefore.add(jmi);

                    }
                }
            }
            jm.addSeparator();
        }

        jmi = new JMenuItem("Copy");
        jmi.addActionListener(this);
        jm.add(jmi);
        jmi.setEnabled(true);

        jmi = new JMenuItem("Cut");
        jmi.addActionListener(this);
        jm.add(jmi);
        jmi.setEnabled(true);

        // Paste items are added only when something has been cut or copied.
        if (null != pcClipboard) {
            jmi = new JMenuItem("Paste");
            jmi.addActionListener(this);
            jm.add(jmi);
            jmi.setEnabled(true);

            jmi = new JMenuItem(PASTE_MULTIPLE);
            jmi.addActionListener(this);
            jm.add(jmi);
            jmi.setEnabled(true);
        }

        jm.addSeparator();
        jmi = new JMenuItem(EXPAND_FULLY);
        jmi.addActionListener(this);
        jm.add(jmi);
        jmi.setEnabled(true);
        jmi = new JMenuItem(EXPAND_AND_SELECT_FULLY);
        jmi.addActionListener(this);
        jm.add(jmi);
        jmi.setEnabled(true);

        return jm;
    }

    /**
     * Uses the container's own instance id as the application id. Unlike the other two
     * constructors, it does not make this viewer the current one.
     */
    public PCViewer(PropertyContainer pc) {
        init(pc, pc.getInstanceId(), JSplitPane.HORIZONTAL_SPLIT);
    }

    /**
     * The root counts as depth 1 and a node is expanded only when its depth is below intDepth. The
     * constructor's expandToDepth(2) therefore expands just the root, showing its children
     * collapsed.
     */
    void expandToDepth(int intDepth) {
        expandToDepth(nodeRoot, 1, intDepth);
    }

    /**
     * Trace for (root, 1, 2): 1 < 2, so root is expanded; each child is called with depth 2, which
     * returns at once.
     */
    void expandToDepth(TreeNode tn, int intCurrentDepth, int intDepthToReach) {
        if (intCurrentDepth >= intDepthToReach)
            return;
        TreePath tp = new TreePath(((DefaultMutableTreeNode) tn).getPath());
        tree.expandPath(tp);
        for (int i = 0; i < tn.getChildCount(); i++) {
            expandToDepth(tn.getChildAt(i), intCurrentDepth + 1, intDepthToReach);
        }
    }

    /**
     * Creates a new Structure of the stored type under the current node's parent and places it
     * right after the current node. The current node and its parent must both be Structures.
     */
    class InsertAfterListener implements ActionListener {
        private final transient String strType;

        public InsertAfterListener(String strNewType) {
            strType = strNewType;
        }

        public void actionPerformed(ActionEvent ae) {
            // currentNode is the node right-clicked when the menu was built, read at click time.
            Structure strCurrent = (Structure) currentNode.getPC();
            PCTreeNode pctntParentCurrent = (PCTreeNode) currentNode.getParent();
            Structure strParentCurrent = (Structure) pctntParentCurrent.getPC();
            Structure str = newChildOfType(strParentCurrent, strType);

            if (null != str) {
                // Only the refused insert is logged; a successful insert logs nothing here.
                if (!strParentCurrent.insertContainerAfter(str, strCurrent)) {
                    Log.write("Couldn't insert new child of type " + strType, "level=error");

                }
            } else {
                Log.write("Couldn't create new child of type " + strType, "level=error");
            }
        }
    }

    /**
     * Same as InsertAfterListener, but places the new sibling just before the current node.
     */
    class InsertBeforeListener implements ActionListener {
        private final transient String strType;

        public InsertBeforeListener(String strNewType) {
            strType = strNewType;
        }

        public void actionPerformed(ActionEvent ae) {
            Structure strCurrent = (Structure) currentNode.getPC();
            PCTreeNode pctntParentCurrent = (PCTreeNode) currentNode.getParent();
            Structure strParentCurrent = (Structure) pctntParentCurrent.getPC();
            Structure str = newChildOfType(strParentCurrent, strType);
            if (null != str) {
                if (strParentCurrent.insertContainerBefore(str, strCurrent)) {
                } else {
                    Log.error("Couldn't insert new child of type " + strType);
                }
            } else {
                Log.error("Couldn't create new child of type " + strType);
            }
        }
    }

    // Implements an ActionListener that appends a named child PropertyContainer
    // to the parent.
    class AppendListener implements ActionListener {
        private final transient String strType;

        // Sets the type value for the instance of the AppendListener
        public AppendListener(String strNewType) {
            strType = strNewType;
        } // public AppendListener(String strNewType)

        // Has the dual task of creating a new child and then adding the
        // child to the parent node. The parent node is ultimately updated
        // by a call to the appendPCToParentNode method.
        public void actionPerformed(ActionEvent ae) {
            // Here the right-clicked node itself is the parent that receives the new child.
            Structure strParentCurrent = (Structure) currentNode.getPC();

            Structure str = newChildOfType(strParentCurrent, strType);
            if (null != str) {
                appendPCToParentNode(strParentCurrent, str, currentNode);
            } else {
                Log.error("Couldn't create new child of type " + strType);
            }
        } // public void actionPerformed(ActionEvent ae)
    } // class AppendListener implements ActionListener

    // Implements an ActionListener where the action is to send a command
    // stored in the strType value of the class to the current node.
    class CommandListener implements ActionListener {
        private final transient String strType;

        // Sets the strType of the command.
        public CommandListener(String strNewType) {
            strType = strNewType;
        } // public CommandListener(String strNewType)

        /**
         * The command structure is created from the "TestConfig" schema, not from the node's
         * template, even though the command names in the menu come from that template. It is then
         * sent to the right-clicked node through the CommandHandler instance.
         */
        public void actionPerformed(ActionEvent ae) {
            Structure strParentCurrent = (Structure) currentNode.getPC();

            Schema strSchema;
            Structure str;

            strSchema = getTCSchema();
            str = strSchema.createStructure(strType, intApplicationId);

            if (null != str) {
                Log.debug("PCViewer sending command: " + str + " to target: " + strParentCurrent);
                CommandHandler.getInstance().sendCommand(strParentCurrent, str, intApplicationId);
            } else {
                Log.error("Couldn't send command of type " + strType);
            }
        } // public void actionPerformed(ActionEvent ae)
    }// class CommandListener implements ActionListener

    /**
     * Updates the static flag and stores it in the preference node. Panels already on screen keep
     * their component until the next multi-container update rebuilds it.
     */
    public static void setChartView(boolean chart) {
        boolViewMultiplePCsAsChart = chart;
        Preferences prefs = Preferences.userRoot();
        Preferences nodeUi = prefs.node(OUR_NODE_NAME);
        nodeUi.putBoolean(MULTIPLE_PCS_AS_CHART, chart);
    }

    public static boolean getChartView() {
        return boolViewMultiplePCsAsChart;
    }

    /**
     * Makes pc the new root and rebuilds the tree model. The root node is built with 0 as its
     * second argument, as in updateTree, whereas init passes intApplicationId.
     */
    public void setPc(PropertyContainer pc) {
        nodeRoot = new PCTreeNode(pc, 0, this);
        updateTree();
    }

    /**
     * Rebuilds the tree first, then rebuilds the property panel from the tree's selection at that
     * moment.
     */
    public void update() {
        updateTree();
        updateProperties();
    }

    /**
     * Builds a fresh node hierarchy from the current root container so that container changes
     * appear in the tree. A new DefaultTreeModel replaces treeModel, so later nodeChanged and
     * removeNodeFromParent calls go to the new model.
     */
    public void updateTree() {
        System.out.println("Updating tree...");
        nodeRoot = new PCTreeNode(nodeRoot.getPC(), 0, this);
        treeModel = new DefaultTreeModel(nodeRoot);
        tree.setModel(treeModel);
    }

    public void updateProperties() {
        updatePropertyPanel();
    }

    /**
     * A single renderer instance draws every node, so the tooltip is reset for each cell. It is
     * the template description for Structures and empty for everything else.
     */
    private class PCTreeNodeRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            PropertyContainer pc = ((PCTreeNode) value).getPC();
            String strTooltip = "";

            if (pc instanceof Structure) {
                Structure str = (Structure) pc;
                StructureTemplate stTemplate = str.getStructureTemplate();
                String strDesc = stTemplate.getDescription();
                if (null != strDesc) {
                    // The tooltip needs to have no carriage returns/line feeds, but only one space between words,
                    // to keep the tooltip looking good
                    strTooltip = Utility.compressWhitespace(strDesc);
                }
            }
            setToolTipText(strTooltip);
            // The icon file name is the container type plus ".gif". When Utility.getIcon finds
            // none, the default icon set by super stays.
            ImageIcon icon = Utility.getIcon(pc.getType() + ".gif");
            if (null != icon) {
                setIcon(icon);
            }
            return this;
        }
    }

    /**
     * Lets the caller choose the split orientation, and registers this viewer as the one showPc
     * and showPcs use.
     */
    public PCViewer(int orientation, PropertyContainer pc) {
        init(pc, pc.getInstanceId(), orientation);
        pcvCurrent = this;
    }

    /**
     * Uses the given application id instead of the container's instance id, and registers this
     * viewer as current.
     */
    public PCViewer(PropertyContainer pc, int intAppId) {
        init(pc, intAppId, JSplitPane.HORIZONTAL_SPLIT);
        pcvCurrent = this;
    }

    /**
     * Setup order matters. The split pane and selection listener must exist before
     * setSelectionRow(0), because that selection fires updatePropertyPanel, which replaces the
     * split pane's bottom component.
     */
    public void init(PropertyContainer pc, int intAppId, int orientation) {
        intApplicationId = intAppId;
        nodeRoot = new PCTreeNode(pc, intApplicationId, this);
        treeModel = new DefaultTreeModel(nodeRoot);
        tree = new JTree(treeModel);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setCellRenderer(new PCTreeNodeRenderer());
        ToolTipManager.sharedInstance().registerComponent(tree);

        MouseAdapter mouseAdapter = new MouseAdapter() {
            // Which mouse event is the popup trigger varies by platform, so both press and release
            // are checked.
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu jm;
                    TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
                    // No node under the pointer, so there is nothing to show a menu for
                    if (null == tp)
                        return;
                    currentNode = (PCTreeNode) tp.getLastPathComponent(); // Regardless of selection state, the current node is correct

                    PropertyContainer pcmenuFocus = currentNode.getPC();
                    // The root has no parent, so pcParent stays null. menuForContainer then omits
                    // Delete and the sibling-insert menus.
                    PCTreeNode pctn = (PCTreeNode) currentNode.getParent();
                    PropertyContainer pcParent = null;
                    if (null != pctn)
                        pcParent = pctn.getPC();
                    jm = menuForContainer(pcmenuFocus, pcParent);
                    jm.show(e.getComponent(), e.getX(), e.getY());

                }
            }
        };

        tree.addMouseListener(mouseAdapter);

        JScrollPane scpLeft = new JScrollPane();
        scpLeft.getViewport().add(tree);
        // The minimum size keeps the tree side from collapsing below 200 by 100 when the divider
        // is dragged.
        scpLeft.setMinimumSize(new Dimension(200, 100));
        splitPane = new JSplitPane(orientation);
        splitPane.setOneTouchExpandable(true);
        splitPane.setTopComponent(scpLeft);

        TreeSelectionListener tsl;
        tsl = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent tse) {
                updatePropertyPanel();
            }
        };
        tree.addTreeSelectionListener(tsl);
        // The placeholder set here is replaced as soon as row 0 is selected below.
        splitPane.setBottomComponent(scpLeftProps);
        scpLeftProps.getViewport().add(cmpProps);
        // Gives 20 percent of any extra space to the tree side when the pane is resized.
        splitPane.setResizeWeight(.2);
        // A proportional location needs the pane's size, so it is set on the first resize.
        splitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                splitPane.setDividerLocation(.3);
                // The listener removes itself after the first resize, so later resizes keep the
                // divider wherever the user left it.
                splitPane.removeComponentListener(this);
            }
        });
        // Selecting the root row fires the selection listener, so the panel opens showing the root
        // container.
        tree.setSelectionRow(0);
        expandToDepth(2);
        setLayout(new GridBagLayout());
        Utility.constrainExpandBoth(this, splitPane, 0, 0);

    }

    /**
     * Table for a single container that takes each row's editor from a RowEditorModel, falling
     * back to the column's default editor when a row has none.
     */
    private class SinglePCTable extends JTable {

        protected transient RowEditorModel rem;

        public SinglePCTable(TableModel tm) {
            super(tm);
            setRowSelectionAllowed(true);
            setColumnSelectionAllowed(true);
        }

        /**
         * The tooltip is the description of the property on the row under the pointer, with
         * whitespace compressed as in the tree tooltips.
         */
        public String getToolTipText(MouseEvent e) {
            SinglePCTableModel sptm = (SinglePCTableModel) dataModel;
            int row = rowAtPoint(e.getPoint());
            return (Utility.compressWhitespace(sptm.getPropAtRow(row).getPropertyInfo().getDescription()));
        }

        public void setRowEditorModel(RowEditorModel rem) {
            this.rem = rem;
        }

        /**
         * A row-specific editor takes precedence. With no RowEditorModel set, or no editor for the
         * row, JTable's normal column-based lookup is used.
         */
        public TableCellEditor getCellEditor(int row, int col) {
            TableCellEditor tmpEditor = null;
            if (null != rem)
                tmpEditor = rem.getEditor(row);
            if (null != tmpEditor)
                return tmpEditor;
            else
                return super.getCellEditor(row, col);
        }
    }

}
