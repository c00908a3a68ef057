package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.LimitNullifier;
import com.pribelor.analyzer.sqlite.QueryableDBTreeNode;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.template.CreateRawQueryCommand;
import com.jalririx.tc.core.template.CreateTableFromStatCommand;
import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class provides means of editing various layout content
 * objects: Text, images, charts etc. It uses 'LayoutCanvas' for
 * displaying and providing visual means for layout of the content
 * objects. It uses 'PropertiesPanel' for each specific content object
 * for control various properties common to the objects of that type.
 */
public class LayoutPanel extends TemplateEditorTab implements ActionListener, TableHolder {

    /**
     * Property indices. Each corresponds to a property panel which is displayed
     * on the property pane.
     */
    public static final int SHOW_LAYOUT_CONTENT_PROPERTIES = 0;
    /**
     * Page card index; keep these three values matching the positions of their names in
     * PROPERTY_TYPES.
     */
    public static final int SHOW_PAGE_PROPERTIES = 1;
    public static final int HIDE_PROPERTIES = 2;

    /**
     * All possible properties panels: 'SHOW_LAYOUT_CONTENT_PROPERTIES' is
     * displayed in the properties area when a text, image, etc. is edited;
     * 'SHOW_PAGE_PROPERTIES' is displayed when a page is edited; 'HIDE_PROPERTIES'
     * is displayed when no edited object is selected.
     */
    public static final String[] PROPERTY_TYPES = {"SHOW_LAYOUT_CONTENT_PROPERTIES", "SHOW_PAGE_PROPERTIES", "HIDE_PROPERTIES"};

    /**
     * Shared with the canvas, the tree model and the properties panels; setTemplateData pushes a
     * new value to all of them.
     */
    protected transient TemplateData mTemplateData = null;

    protected transient JPanel mContentsPanel = null;
    protected transient PropertiesPanel mLayoutContentPropertiesPanel = null;
    protected transient PagePropertiesPanel mPagePropertiesPanel = null;
    protected transient LayoutCanvas mViewPanel = null;
    /**
     * Card names are the PROPERTY_TYPES strings, so show() must always be given one of those
     * entries.
     */
    protected transient CardLayout mPropertyCards = new CardLayout();
    protected transient JPanel mAllPropertiesPanel = null;
    protected transient LayoutContentsTree mContentsTree = null;
    protected transient LayoutContentsTreeModel mContentsTreeModel = null;
    /**
     * Remembered so that handleTreeSelection flushes and reloads the editor only when the
     * selection actually changes.
     */
    protected transient Object mLastSelectedObject = null;
    protected transient JButton mAddPage = new JButton("Add Page");
    protected transient JButton mAddContent = new JButton("Add Content...");
    protected transient JButton mRemove = new JButton("Remove");
    protected transient JFrame mOwnerFrame = null;
    /**
     * Only the first element is read, and it is cast to SqlReader when a node is dropped on the
     * canvas.
     */
    protected transient List listDBs = null;

    public LayoutPanel(TemplateData t_data, JFrame owner_frame, List dbs) {
        super(new BorderLayout());
        mTemplateData = t_data;
        mOwnerFrame = owner_frame;
        listDBs = dbs;
        initLayout();
    }

    /**
     * The panels and the tree model are created before anything that uses them, because the drop
     * handler and the button listeners reach them through these fields.
     */
    protected void initLayout() {
        mContentsPanel = new JPanel(new BorderLayout());
        mLayoutContentPropertiesPanel = new PropertiesPanel(mTemplateData, this);
        mViewPanel = new LayoutCanvas(mTemplateData, this);
        mPagePropertiesPanel = new PagePropertiesPanel(mTemplateData, this);

        mContentsPanel.setBorder(BorderFactory.createTitledBorder("Pages"));
        mContentsTreeModel = new LayoutContentsTreeModel(mTemplateData);
        mContentsTree = new LayoutContentsTree(mContentsTreeModel);
        mContentsTree.setCellRenderer(mContentsTreeModel);
        JScrollPane scrollPane = new JScrollPane(mContentsTree);
        mContentsPanel.add(scrollPane, BorderLayout.CENTER);
        // Tree selection is driven by this mouse listener and not by a tree selection listener.
        mContentsTree.addMouseListener(new TreeMouseAction(mContentsTree));

        mAllPropertiesPanel = new JPanel(mPropertyCards);
        mAllPropertiesPanel.add(mLayoutContentPropertiesPanel, PROPERTY_TYPES[SHOW_LAYOUT_CONTENT_PROPERTIES]);
        mAllPropertiesPanel.add(mPagePropertiesPanel, PROPERTY_TYPES[SHOW_PAGE_PROPERTIES]);
        mAllPropertiesPanel.add(new JPanel(), PROPERTY_TYPES[HIDE_PROPERTIES]);
        // No object is selected yet, so the empty card is shown first.
        mPropertyCards.show(mAllPropertiesPanel, PROPERTY_TYPES[HIDE_PROPERTIES]);
        mAllPropertiesPanel.setBorder(BorderFactory.createTitledBorder("Properties"));

        JScrollPane drawing_pane = new JScrollPane(mViewPanel);
        drawing_pane.getViewport().setBackground(Color.gray);

        JSplitPane left_split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, mContentsPanel, mAllPropertiesPanel);
        JSplitPane whole_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left_split, drawing_pane);
        whole_split.setOneTouchExpandable(true);

        JPanel left_pane = new JPanel();
        left_pane.setLayout(new GridBagLayout());
        Action a = new CreateFrontPageAction(this);
        JButton createFrontPage = new JButton(a);
        Utility.constrainExpandHoriz(left_pane, createFrontPage, 0, 0);
        Utility.constrainExpandHoriz(left_pane, mAddPage, 1, 0);
        mAddPage.setName("TemplateEditorLayoutAddPageButton");
        Utility.constrainExpandHoriz(left_pane, mAddContent, 0, 1);
        mAddContent.setName("TemplateEditorLayoutAddContentButton");
        Utility.constrainExpandHoriz(left_pane, mRemove, 1, 1);
        mContentsPanel.add(left_pane, BorderLayout.SOUTH);
        add(whole_split, BorderLayout.CENTER);
        // Divider positions are in pixels and are set after the split panes are added.
        whole_split.setDividerLocation(300);
        left_split.setDividerLocation(240);

        mAddPage.addActionListener(this);
        mAddContent.addActionListener(this);
        mRemove.addActionListener(this);

        mContentsTreeModel.expandAllPages(mContentsTree);
        // add stat nodes as LayoutContent into the LayOutPanel

        mViewPanel.setTransferHandler(new TransferHandler() {
            // Only the first offered flavor is checked. DataFlavor equality compares MIME type and
            // representation class, not the presentation name, so this matches the "explorerPanel"
            // flavor used in importData.
            @Override
            public boolean canImport(JComponent c, DataFlavor[] flavors) {
                DataFlavor localDataFlavor = new DataFlavor(TreeNode.class, "LayOutPanel");
                return flavors[0].equals(localDataFlavor);
            }

            @Override
            public boolean importData(TransferSupport support) {

                // The wait cursor is restored after both catch blocks, before returning.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                //get the location where the dropped has been placed
                Point drop_point = support.getDropLocation().getDropPoint();
                int x = (int) drop_point.getX();
                int y = (int) drop_point.getY();

                //get the TreeNode which has been dropped
                Transferable t_obj = support.getTransferable();
                DataFlavor flavor = new DataFlavor(TreeNode.class, "explorerPanel");
                try {
                    // A dragged node that is not a QueryableDBTreeNode throws ClassCastException,
                    // which shows the second message below.
                    QueryableDBTreeNode result = (QueryableDBTreeNode) t_obj.getTransferData(flavor);

                    boolean complex_table = false;

                    String tmpQuery = result.getNonParameterizedQuery();
                    // remove the limit;
                    String statQueryString = LimitNullifier.create().internalTransform(tmpQuery);
                    // A null or empty query after the limit is removed is not turned into a table,
                    // and the first message is shown instead.
                    if (statQueryString != null && !statQueryString.equals("")) {

                        // The same random suffix, 0 to 99, goes on both names so that they stay
                        // paired. For example, "Port Counters By Host" gives
                        // "statPortCountersByHost" (22 chars), which is cut to
                        // "statPortCountersBy", and with 7 it becomes "statPortCountersBy7".
                        int ran = (int) (Math.random() * 100);
                        String name_stat = "stat" + result.toString();
                        name_stat = name_stat.replace(" ", "");

                        // The cut is made before the suffix is added, so a name is at most 20
                        // characters long.
                        if (name_stat.length() > 18) {
                            name_stat = name_stat.substring(0, 18);
                        }

                        name_stat += ran;

                        String name_disp = "disp" + result.toString();
                        name_disp = name_disp.replace(" ", "");

                        if (name_disp.length() > 18) {
                            name_disp = name_disp.substring(0, 18);
                        }

                        name_disp += ran;

                        TablePanel tab = new TablePanel(mTemplateData);
                        TemplateData tp_t_data = mTemplateData;
                        // With no databases listed, the global substitutions and the data update
                        // are skipped, but the table is still created.
                        if (tp_t_data != null && listDBs.size() > 0) {
                            SqlReader temp_default = (SqlReader) listDBs.get(0);
                            tp_t_data.setGlobalSubstitutions(result.createGlobalSubstitutions());
                            tp_t_data.update(temp_default, null);
                        }

                        //Create a new 'raw query' table.
                        CreateTableFromStatCommand.createAndRun(
                                CreateRawQueryCommand.createAndRun(statQueryString, name_stat, name_disp), tab, true);
                        // The table content is keyed by the display name, not by the stat name.
                        LayoutContent lc = new TableLayoutContent(name_disp);
                        ((TableLayoutContent) lc).setTableName(name_disp);
                        lc.mX = x;
                        lc.mY = y;
                        // The drop point becomes the content position on the page currently shown
                        // in the canvas.
                        mViewPanel.getCurrentNamedLayout().getContents().add(lc);
                        // The same data object is set again so that the tree, the canvas and the
                        // properties panels all refresh.
                        setTemplateData(mTemplateData);
                        mContentsTreeModel.fireTreeChanged();
                        mContentsTree.selectObject(lc);
                        handleTreeSelection(lc);
                        complex_table = true;
                    }



                    if (!complex_table) {
                        JOptionPane.showMessageDialog(null, "Sorry! Only table nodes can be dropped in the template editor at this time.");
                    }
                } catch (ClassCastException c) {
                    JOptionPane.showMessageDialog(null, "Sorry! Only non-template table nodes can be dropped in the template editor at this time.");
                } catch (Exception e) {
                    Log.debug("error: " + e);
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, "Sorry! The dropped node could not be added to the template.");
                }
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // Returns true even when the drop was refused or failed.
                return true;
            }
        });
    }

    /**
     * Sets template data.
     */
    public void setTemplateData(TemplateData td) {
        mTemplateData = td;
        mContentsTreeModel.setData(td);
        mViewPanel.setTemplateData(mTemplateData);
        mLayoutContentPropertiesPanel.setTemplateData(mTemplateData);
        mContentsTreeModel.expandAllPages(mContentsTree);
    }

    /**
     * Stops editing in the tree when editor tab is deselected.
     */
    public void tabDeselected() {
        if (mContentsTree.isEditing()) {
            mContentsTree.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Performs action in responce to clicking on the buttons.
     * Allows to add new pages, or new content object and remove
     * a page or content in the contents tree.
     */
    public void actionPerformed(ActionEvent e) {
        Object selObj = null;

        // If new page is to be created
        if (e.getSource() == mAddPage) {
            // The page number is the page count plus one. For example, with 2 pages the new one is
            // "Page 3"; after removals this can repeat an existing name.
            int num = mTemplateData.getLayoutPages().size() + 1;
            NamedLayoutPage page = new NamedLayoutPage("Page " + num, new LayoutList());
            mTemplateData.addLayoutPage(page);
            mContentsTreeModel.fireTreeChanged();
            selObj = page;
            mContentsTree.selectObject(selObj);
            handleTreeSelection(selObj);
        } // If new content object is to be created
        else if (e.getSource() == mAddContent) {
            AddLayoutContentDialog dialog = new AddLayoutContentDialog(mOwnerFrame);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            if (dialog.isConfirmed()) {
                String name = dialog.getName();
                String type = dialog.getType_2();
                // An empty dialog name is replaced with a placeholder.
                if (name.isEmpty()) {
                    name = "tmpName";
                }
                LayoutContent lc = null;
                // Each index must match the order of PropertiesPanel.CONTENT_TYPES and the
                // getType() of the matching class; for example, MultiTextContent returns index 4.
                if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TEXT_CONTENT])) {
                    lc = new TextContent(name);
                } else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.IMAGE_CONTENT])) {
                    lc = new ImageContent(name);
                } else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.GRAPH_CONTENT])) {
                    lc = new GraphLayoutContent(name);
                } else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TABLE_CONTENT])) {
                    lc = new TableLayoutContent(name);
                } else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.MULTITEXT_CONTENT])) {
                    lc = new MultiTextContent(name);
                } else if (type.equals(PropertiesPanel.CONTENT_TYPES[PropertiesPanel.DRV_CONTENT])) {
                    lc = new DRVLayoutContent(name);
                }


                mViewPanel.getCurrentNamedLayout().getContents().add(lc);
                mContentsTreeModel.fireTreeChanged();
                selObj = lc;
                mContentsTree.selectObject(selObj);
                handleTreeSelection(selObj);
            }
        } // If page or object is to be removed from the tree
        else if (e.getSource() == mRemove) {
            // The Remove button is enabled only when canRemoveFromModel accepts the current
            // selection (see handleTreeSelection).
            TreePath tp = mContentsTree.getSelectionPath();
            if (tp == null || tp.getParentPath() == null) {
                return;
            }
            Object node = tp.getLastPathComponent();
            Object parent = tp.getParentPath().getLastPathComponent();
            // The index is taken before removal, so the sibling choice below refers to positions
            // in the original order.
            int i = mContentsTreeModel.getIndexOfChild(parent, node);
            mContentsTreeModel.removeFromModel(node);
            mViewPanel.setSelectedLayoutContent(null, true);
            //select the previous sibling, else the first remaining child, else the parent
            Object child = null;
            // Removing index 2 selects the child now at 1. Removing index 0 selects the new first
            // child, or the parent if none are left.
            if (0 == i) {
                int parentChildren = mContentsTreeModel.getChildCount(parent);
                if (0 == parentChildren) {
                    child = parent;
                } else {
                    child = mContentsTreeModel.getChild(tp.getParentPath().getLastPathComponent(), 0);
                }
            } else {
                int iprev = i - 1;
                child = mContentsTreeModel.getChild(tp.getParentPath().getLastPathComponent(), iprev);
            }

            Object[] path_to_root = mContentsTreeModel.getPathToRoot(child);
            TreePath ntp = new TreePath(path_to_root);
            mContentsTree.setSelectionPath(ntp);
            handleTreeSelection(child);
        }
    }

    /**
     * This method should manage conditioning background renderer. Not implemented
     * yet.
     */
    protected void doRender() {
    }

    /**
     * Conditions defined layout content so that its' properties
     * should be displayed in a properties panel. Selects the corresponding tree
     * node as well.
     */
    public void loadLayoutContentEditor(LayoutContent lc) {
        // A null content hides the properties card and clears the content panel.
        reloadLayoutContentProperties(lc);
        if (lc != null) {
            mContentsTree.selectObject(lc);
        }
        mViewPanel.setSelectedLayoutContent(lc, false);
    }

    /**
     * Makes corresponding panel visible based on type of the object given.
     */
    public void loadEditor(Object obj) {
        // LayoutContent is tested first; anything that is neither type, including null, shows the
        // empty card.
        if (obj instanceof LayoutContent) {
            loadLayoutContentEditor((LayoutContent) obj);
        } else if (obj instanceof NamedLayout) {
            mPropertyCards.show(mAllPropertiesPanel, PROPERTY_TYPES[SHOW_PAGE_PROPERTIES]);
            mPagePropertiesPanel.condition((NamedLayout) obj);
        } else {
            mPropertyCards.show(mAllPropertiesPanel, PROPERTY_TYPES[HIDE_PROPERTIES]);
        }
    }

    /**
     * Conditions the LayoutProperties sheet to display the properties of the argument
     * 'LayoutContent' object.
     */
    public void reloadLayoutContentProperties(LayoutContent lc) {
        if (lc == null) {
            mPropertyCards.show(mAllPropertiesPanel, PROPERTY_TYPES[HIDE_PROPERTIES]);
        } else {
            mPropertyCards.show(mAllPropertiesPanel, PROPERTY_TYPES[SHOW_LAYOUT_CONTENT_PROPERTIES]);
        }
        mLayoutContentPropertiesPanel.condition(lc);
    }

    /**
     * Flushes the data of the properties panels into the edited objects.
     */
    protected void flushEditor() {
        // Both panels are flushed whichever card is showing.
        mLayoutContentPropertiesPanel.flush();
        mPagePropertiesPanel.flush();

        // For 'TextContent' and 'TableLayoutContent', indicate that the visual
        // settings need to be recomputed on next draw
        if (mLayoutContentPropertiesPanel.mLayoutContent instanceof TextContent || mLayoutContentPropertiesPanel.mLayoutContent instanceof TableLayoutContent) {
            mLayoutContentPropertiesPanel.mLayoutContent.mResetOnNextDraw = true;
        }
    }

    /**
     * Switches current view mode to the mode appropriate for
     * the selected object. Changes the properties sheet according
     * to the selection, if one has occured. Also, if a different 
     * selection occurs, the old selection flushes the editor prior
     * to removing the display, then the new data gets loaded.
     */
    public void handleTreeSelection(Object selObj) {
        // The old object is flushed only on a real change, so reselecting the same node keeps
        // unflushed edits in the panel.
        if (selObj != mLastSelectedObject) {
            if (mLastSelectedObject != null) {
                flushEditor();
            }
            mLastSelectedObject = selObj;
            NamedLayout nl = mContentsTreeModel.findParentNamedLayout(selObj);
            mViewPanel.setNamedLayout(nl);
            // On a null selection the last properties card stays visible.
            if (selObj != null) {
                loadEditor(selObj);
            }
        }
        // The Remove button state and the repaint are refreshed on every call, even when the
        // selection is unchanged.
        mRemove.setEnabled(mContentsTreeModel.canRemoveFromModel(selObj));
        mViewPanel.repaint();
    }

    /**
     * Needed by 'TableHolder' interface.
     */
    public TemplateData getTemplateData() {
        return mTemplateData;
    }

    /**
     * Needed by 'TableHolder' interface.
     */
    public TableData getSelectedTable() {
        // Always null; this tab has no selected table.
        return null;
    }

    /**
     * Needed by 'TableHolder' interface. Calls updateTableList().
     */
    public void updateSelectedTable() {
        updateTableList();
    }

    /**
     * Updates contents of the contents' tree to load these
     * contens from the models.
     */
    public void updateTableList() {
        mContentsTreeModel.fireTreeChanged();
        // Assumes at least one layout page exists and that the first one is a NamedLayoutPage.
        NamedLayoutPage selObj = (NamedLayoutPage) mTemplateData.getLayoutPages().get(0);
        mContentsTree.selectObject(selObj);
        handleTreeSelection(selObj);
    }

    /**
     * Needed by 'TableHolder' interface.
     */
    public String getPageName() {
        // Always null.
        return null;
    }

    /**
     * Inner class for taking care about mouse events on this tree.
     * Selects the node under the mouse.
     */
    class TreeMouseAction extends MouseAdapter {

        private final transient JTree mTree;

        public TreeMouseAction(JTree tree) {
            mTree = tree;
        }

        /**
         * Press, release and click all select the node under the mouse, but only the press reloads
         * the editor (see detectTreeMenuClick).
         */
        public void mousePressed(MouseEvent e) {
            detectTreeMenuClick(e);
        }

        public void mouseReleased(MouseEvent e) {
            detectTreeMenuClick(e);
        }

        public void mouseClicked(MouseEvent e) {
            detectTreeMenuClick(e);
        }

        /**
         * Selects the node under the mouse and handles the selection on mouse press.
         */
        private void detectTreeMenuClick(MouseEvent e) {
            TreePath tp = mTree.getPathForLocation(e.getX(), e.getY());
            // Clicks on empty tree space are ignored and leave the selection unchanged.
            if (tp == null) {
                return;
            }
            mTree.setSelectionPath(tp);
            Object node = tp.getLastPathComponent();
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                handleTreeSelection(node);
            }
        }
    }
}
