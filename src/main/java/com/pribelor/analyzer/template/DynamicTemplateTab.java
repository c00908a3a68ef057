/*
 * Renders one layout page of a template on a canvas and lets the user change the template tables
 * drawn on it. Painting first checks whether the page's data is loaded. If it is not, a
 * TemplateWorker is started once on the parent frame and a wait message is drawn; otherwise a
 * TemplatePainter is built, and later clicks use it to find the table under the mouse. A left
 * press selects that table, records the source column from the table's column margins and starts a
 * drag; the drop turns its x position into a destination column and rewrites the table's
 * definition XML. A right press selects the table and shows a popup whose commands actionPerformed
 * dispatches to add, delete, summary or reset handling, all acting on the last clicked table.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * This is the base tab, which has the functionality of Drag and Drop Columns in
 * a Template Table,and also has functions adding a Column, Deleting a Column
 * and Adding a summary.
 *
 */
public class DynamicTemplateTab extends JCanvas implements TableHolder,ActionListener
{

    /**
     * Index into the template's layout pages, set by the constructor and used both for painting
     * and for the painter's table hit test.
     */
    protected transient int iiPage = -1;

    public transient TemplateData mTemplateData = null;

    /**
     * this is used while populating the dialog box for adding a Column or
     * Summary.
     */
    public transient DynamicTemplate dynamicTemplate;

    /**
     * Table hit by the most recent left or right press; getSelectedTable returns it, so the menu
     * actions and the drop all work on whichever table was clicked last.
     */
    private transient TableData tableCurrent;

    /**
     * Rebuilt on every full paintTemplate and null while the page data is still loading.
     */
    private transient TemplatePainter painter;

    /**
     * Original definition XML of the selected table, captured each time a menu command fires and
     * written back by Reset.
     */
    private transient String  strOrigXml="";

    /**
     * Table captured at the last menu command; Reset compares against it and restores it.
     */
    private transient TableData modTable = null;
    /**
     * Created on the first paint of an unloaded page only, so later paints just redraw the wait
     * message instead of starting another background task.
     */
    private transient TemplateWorker worker = null;

    /**
     * Each menu label is also the action command string that actionPerformed matches.
     */
    private static final String ADD_COL_MENU = "Add a Column";

    private static final String DEL_COL_MENU = "Delete a Column";

    private static final String ADD_SUMMARY_MENU = "Add a Summary for a Column";

    /**
     * One [left, right] x pair per column of the selected table, filled on a left press and read
     * by the drop to find the target column.
     */
    protected ArrayList<int[]> columnCoordinates;

    /**
     * Keeps its previous value when the press x lies inside no column.
     */
    protected int srcColumnIndex;

    /**
     * Keeps its previous value when the drop x is 0 or lies exactly on a column boundary.
     */
    protected int destColumnIndex;

    /**
     * Creates the tab for the given layout page and installs the drag and
     * drop and popup menu handling for template tables.
     */
    public DynamicTemplateTab(final TemplateData pData, final int width,
            final int height, final int pageIndex, final DynamicTemplate template)
    {
        super(width, height);
        setTransferHandler(new TransferHandler(null)
        {

            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
            {
                boolean isImported = false;
                // A drop is accepted only when the first offered flavor equals this marker flavor
                // built from this class, so drags from other sources are refused.
                DataFlavor localFlavor = new DataFlavor(DynamicTemplateTab.class, "dynamicTemplate");
                boolean canImport = transferFlavors[0].equals(localFlavor);

                if (canImport)
                {
                    isImported = true;
                } else
                {
                    isImported = false;
                }

                return isImported;
            }

            @Override
            public boolean importData(final TransferHandler.TransferSupport info)
            {
                int x = (int) info.getDropLocation().getDropPoint().getX();
                // A drop x of 0 skips the search and reuses the previous destColumnIndex.
                if (x != 0.0d)
                {

                    int xLeft = columnCoordinates.get(0)[0];
                    int xRight = columnCoordinates.get(columnCoordinates.size() - 1)[1];

                    // With margins [10,50] and [50,90]: x=70 gives 1, x=5 is left of 10 and gives
                    // 0, and x=100 is right of 90 and below 1024 and gives the last index, 1. The
                    // left and right edge tests break on the first pass, and x exactly on 50
                    // changes nothing.
                    for (int i = 0; i < columnCoordinates.size(); i++)
                    {
                        int[] temp = new int[2];
                        temp = columnCoordinates.get(i);

                        if ((x) > temp[0] && x < temp[1])
                        {
                            destColumnIndex = i;
                        }

                        if ((x) > 0 && x < xLeft)
                        {
                            destColumnIndex = 0;
                            break;
                        }

                        if (x > xRight && x < 1024)
                        {
                            destColumnIndex = columnCoordinates.size() - 1;
                            break;
                        }
                    }
                }

                // DragAndDropActionOnTable builds the reordered definition from tableCurrent and
                // both indices; it is stored on the selected table, which is the same object, and
                // the cache is cleared so the repaint shows the new order.
                DragAndDropActionOnTable dandAction = new DragAndDropActionOnTable(tableCurrent, srcColumnIndex, destColumnIndex);
                String newXML = dandAction.getNewXml();
                TableData selectedTable = getSelectedTable();
                selectedTable.setDefinition(newXML);
                selectedTable.invalidateCache();
                updateSelectedTable();
                return true;
            }


            @Override
            public int getSourceActions(JComponent comp)
            {
                // Copy, move and link are offered, while the press starts the drag with COPY.
                return TransferHandler.COPY_OR_MOVE | TransferHandler.LINK;
            }

            @Override
            protected Transferable createTransferable(JComponent comp)
            {
                return new LocalTransferable();
            }

            private class LocalTransferable implements Transferable
            {

                @Override
                public DataFlavor[] getTransferDataFlavors()
                {
                    DataFlavor[] flavors = new DataFlavor[1];
                    DataFlavor df = new DataFlavor(DynamicTemplateTab.class, "dynamicTemplate");
                    flavors[0] = df;
                    return flavors;
                }


                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor)
                {
                    // Any flavor is reported as supported, and getTransferData returns the class
                    // object as a marker; the drag carries no table data, which lives in this
                    // tab's fields.
                    return true;
                }


                @Override
                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
                {

                    return DynamicTemplateTab.class;
                }
            }
        });

        this.mTemplateData = pData;

        this.iiPage = pageIndex;

        this.dynamicTemplate = template;

        addMouseListener(new MouseAdapter()
        {

            public void mousePressed(final MouseEvent e)
            {
                // painter is null until the
                // first full paintTemplate, so clicks before that do nothing. Each left press on a
                // table replaces tableCurrent, which is also the table the menu actions work on.
                if (MouseEvent.BUTTON3 == e.getButton())
                {
                    handleRightClick(e);
                }

                if (MouseEvent.BUTTON1 == e.getButton() && null != painter)
                {
                    tableCurrent = painter.getTableAt(e.getPoint(), iiPage);
                    if (null != tableCurrent)
                    {
                        JComponent comp = DynamicTemplateTab.this;
                        TransferHandler handler = comp.getTransferHandler();
                        // The drop runs later through importData, by which time
                        // handleDragOperation below has set srcColumnIndex and columnCoordinates.
                        handler.exportAsDrag(comp, e, TransferHandler.COPY);

                        handleDragOperation(e);

                    }
                }
            }

        });
    }

    /**
     * Looks up the pressed table again, saves its first seen definition as the Reset baseline and
     * finds the source column. Tables whose definition contains "<table iterate" are not reordered
     * and produce a message instead, and an exception while reading the margins is only logged,
     * which leaves the earlier columnCoordinates in place.
     */
    private void handleDragOperation(final MouseEvent e)
    {
        tableCurrent = painter.getTableAt(e.getPoint(), iiPage);
        String definXml = tableCurrent.getDefinition();

        // The original is recorded only once per table, so later edits never replace the baseline
        // that Reset returns to.
        if (tableCurrent.getOriginalTable() == null)
        {
            tableCurrent.setOriginalTable(definXml);
        }

        int index = definXml.indexOf("<table iterate");
        if (null != tableCurrent && index == -1)
        {
            try
            {
                columnCoordinates = tableCurrent.getRenderableTable().getColMargins();

                for (int i = 0; i < columnCoordinates.size(); i++)
                {
                    int[] temp = new int[2];
                    temp = columnCoordinates.get(i);

                    // Both comparisons are strict, so a press exactly on a boundary leaves
                    // srcColumnIndex unchanged.
                    if ((e.getX()) > temp[0] && e.getX() < temp[1])
                    {
                        srcColumnIndex = i;
                    }
                }
            } catch (Exception ex)
            {
                Log.debug("Exception:"+ex);
            }

        } else if (index != -1)
        {
            JOptionPane.showMessageDialog(null, "Sorry! Cannot Drag and Drop Columns for Single Query Tables at this moment.");
        }

    }

    /**
     * Picks which items are enabled: a click on empty space disables all three column items, a
     * plain table enables all of them, and an iterate table enables only Delete. Reset and Cancel
     * are always enabled.
     */
    private void handleRightClick(final MouseEvent e)
    {

        if (null != painter)
        {
            tableCurrent = painter.getTableAt(e.getPoint(), iiPage);
            if (null == tableCurrent)
            {
                Log.debug("***Click on table");
                createPopupMenu(e, false, false, false);
            } else
            {
                String definXml = tableCurrent.getDefinition();
                if (tableCurrent.getOriginalTable() == null)
                {
                    tableCurrent.setOriginalTable(definXml);
                }

                int index = definXml.indexOf("<table iterate");

                if (null != tableCurrent && index == -1)
                {
                    createPopupMenu(e, true, true, true);
                } else if (index != -1)
                {
                    createPopupMenu(e, false, true, false);
                }
            }
        }
    }

    /**
     * This method implements the actions performed for Add Column, Delete
     * Column, Add Summary,Reset and Cancel menu options.
     * @param e
     */
    public void actionPerformed(final ActionEvent e)
    {
        // The selected table and its original XML are captured on every command, so Reset works on
        // the table that was clicked last.
        if (null != getSelectedTable())
        {
            modTable = getSelectedTable();
            strOrigXml = modTable.getOriginalTable();
        }
        // Concatenating with "" turns a null command into the string "null", so the comparisons
        // below never throw.
        String command = ""+e.getActionCommand();

        if (command.equals(ADD_COL_MENU))
        {
            // Each action gets this tab as its table holder and is fired immediately with a
            // synthetic event.
            AddColumnAction acol = new AddColumnAction(this, dynamicTemplate);
            acol.actionPerformed(new ActionEvent(this, 0, ""));
        } else if (command.equals(DEL_COL_MENU))
        {
            DelColumnAction dol = new DelColumnAction(this);
            dol.actionPerformed(new ActionEvent(this, 0, ""));
        } else if (command.equals(ADD_SUMMARY_MENU))
        {
            AddSummaryAction asum = new AddSummaryAction(this, dynamicTemplate);
            asum.actionPerformed(new ActionEvent(this, 0, ""));
        } else if ("Reset".equals(command))
        {
            int retval = JOptionPane.showConfirmDialog(null, "Are you Sure you want to reset this table to its original state?");

            // OK_OPTION has the same value as YES_OPTION, so answering Yes confirms the reset.
            if (JOptionPane.OK_OPTION == retval && null != modTable)
            {
                if (modTable.getDefinition().equals(strOrigXml))
                {
                    JOptionPane.showMessageDialog(null, "The table is already in its original state");
                } else
                {
                    modTable.setDefinition(strOrigXml);
                    modTable.invalidateCache();
                    updateSelectedTable();
                }
            }
        } else if ("Cancel".equals(command))
        {

        }
    }

    /**
     * The three flags control only the first three items. Every item shares this tab as its
     * listener, so each item's label becomes its action command, and the menu opens at the press
     * point.
     */
    protected void createPopupMenu(final MouseEvent e,
            final boolean enableAdd,
            final boolean enableDelete,
            final boolean enableSummary)
    {
        JMenuItem mItem;

        JPopupMenu popMenu = new JPopupMenu("Menu for the Template Table");

        mItem = new JMenuItem(ADD_COL_MENU);
        popMenu.add(mItem);
        mItem.setEnabled(enableAdd);
        mItem.addActionListener(this);

        mItem = new JMenuItem(DEL_COL_MENU);
        popMenu.add(mItem);
        mItem.setEnabled(enableDelete);
        mItem.addActionListener(this);

        mItem = new JMenuItem(ADD_SUMMARY_MENU);
        popMenu.add(mItem);
        mItem.setEnabled(enableSummary);
        mItem.addActionListener(this);

        popMenu.addSeparator();

        mItem = new JMenuItem("Reset");
        popMenu.add(mItem);
        mItem.addActionListener(this);

        popMenu.addSeparator();

        mItem = new JMenuItem("Cancel");
        popMenu.add(mItem);
        mItem.addActionListener(this);

        popMenu.show(this, e.getX(), e.getY());

    }

    /**
     * Paint the canvas using the layout pages data.
     */
    public void paintComponent(final Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.white);
        // Clearing to white first gives both the wait message and the template a clean background.
        g2.fillRect(0, 0, getWidth(), getHeight());

        NamedLayout layout = (NamedLayout) mTemplateData.getLayoutPages().get(iiPage);
        String name = layout.getName();
        Log.debug("the template tab name = " +name);

        // Loading is checked by page name, and the worker is told the same name.
        if(!mTemplateData.isPageDataLoad(name))
        {
        	if (worker == null) {
        		worker = new TemplateWorker(this, g2, name);
        		paintWarning(g2);
        		((STCExploreFrame) dynamicTemplate.frmParent).startBackgroundTask(worker);
        	} else{
        		paintWarning(g2);
        	}

        }else{
        	Log.debug("paintComponent: about to paint template...");
        	paintTemplate(g2);
        	Log.debug("paintComponent: paint template complete.");
        	// super.paintComponent runs only on the loaded path and only after the template has
        	// been drawn.
        	super.paintComponent(g);
        }

    }

    /**
     * Paint a nice warning message that a view is being rendered.
     * @param g2
     */
    public void paintWarning(final Graphics2D g2){
    	g2.setColor(Color.black);
    	g2.drawString("View is being rendered...please wait...", 30, 100);
    	revalidate();
    }

    /**
     * This method fills the given rectangle in the graphic context. It
     * ignores the size and location of the graphics object.
     *
     * @param g the graphics context
     * @param filled the rectangle to paint
     */
    protected void fillRect(final Graphics2D g, final Rectangle filled)
    {
        g.fillRect(filled.x, filled.y, filled.width, filled.height);
    }

    public TemplateData getTemplateData()
    {
        return mTemplateData;
    }

    public TableData getSelectedTable()
    {
        return this.tableCurrent;
    }

    /**
     * updateSelectedTable routes here, so any table change triggers a full repaint, which also
     * rebuilds the painter.
     */
    public void updateTableList()
    {
        repaint();
    }

    public void updateSelectedTable()
    {
        updateTableList();
    }

    /**
     * This method paints the template.
     * @param g2
     */
    public void paintTemplate(Graphics2D g2){
    	 NamedLayout layout = (NamedLayout) mTemplateData.getLayoutPages().get(iiPage);
         Log.debug("paintTemplate: starting painting of page " + layout.getName() + "...");
         // A fresh painter on each paint means getTableAt always returns tables from the latest
         // paint.
         painter = new TemplatePainter(mTemplateData, layout);
         painter.paint(g2, mTemplateData.createSubstitutions());

         // Recompute the size of the canvas from the layout and rendered bounds.
     	Rectangle renderedBounds = painter.getRenderedBounds();
     	Rectangle sizeBounds = new Rectangle(0, 0, layout.getWidth(), layout.getHeight());
     	// The preferred size is the union of the page size and the rendered bounds: a 600x800 page
     	// whose content reaches x=650 gives 650x800.
     	sizeBounds.add(renderedBounds);
     	setPreferredSize(sizeBounds.width, sizeBounds.height);
     	revalidate();
         Log.debug("paintTemplate: done painting page " + layout.getName() + ".");
    }

    public String getPageName()
    {
        // Returns the component's name, not the layout page name.
        return this.getName();
    }

}
