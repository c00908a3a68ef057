/*
 * Hosts a set of graphs behind a toolbar: a checkbox combo that shows or hides each graph, a
 * tear-off button, an optional "Show All" button and a 1 to 4 column picker, with the shown graphs
 * laid out in a DynamicSplitPanel. Ticking a checkbox (by user, doClick or popup "Hide") runs
 * CheckboxSelectedListener, which builds the graph, adds or removes its panel and records hidden
 * graph names under the "graphs not shown" preferences node. setPanelState decides which graphs
 * start visible from those recorded names. Mouse clicks on any graph come back through
 * mouseClicked to select it, set time slices, tear it off or open its popup menu.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.AnalyzerFrame;
import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.components.TearOffGraphFrame;
import com.pribelor.analyzer.panels.controls.CheckBoxComboBox;
import com.pribelor.analyzer.panels.controls.GraphObjectCheckBox;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.pribelor.analyzer.panels.graphs.GraphObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public abstract class BaseMultiGraphPanel extends JPanel implements PanelState,
                                                                    ActionListener, MouseListener
{
   /**
    * Compile-time switch: when false, mShowAll stays null and is never added to the toolbar.
    */
   protected static final boolean SHOW_ALL_GRAPHS_BY_DEFAULT = true;

   /** This is where the 'controls' appear. */
   public static String INITIAL_CONTROLS_LOCATION = BorderLayout.NORTH;
   /**
    * Holds one GraphObjectCheckBox per graph, in the order getGraphObjects returns them; most
    * other methods find graphs by walking these items.
    */
   protected CheckBoxComboBox                mCombo = null;
   protected JButton                         mTearOff = null;
   protected JButton                         mShowAll = null;
   protected JComboBox                       mColumns = null;
   protected JButton                         mNewButton = null;
   /**
    * Only panels of ticked graphs are added here; the column count from mColumns sets how they are
    * arranged.
    */
   protected DynamicSplitPanel               mDynamicPanel = new DynamicSplitPanel();
   /**
    * One shared listener attached to every checkbox made by createCheckBox, so all show and hide
    * changes pass through the same code.
    */
   protected CheckboxSelectedListener        mCheckboxListener = new CheckboxSelectedListener();
   /**
    * Sub-node name under "graphs not shown"; a null name turns all preference reads and writes off
    * through usePreferences.
    */
   protected String                          mPreferencesNodeName = null;
   /**
    * Cleared while the combo is reloaded so that usePreferences returns false and no hidden-graph
    * records are written meanwhile.
    */
   protected boolean                         mPreferencesActive = true;

   public BaseMultiGraphPanel(String preferencesNodeName)
   {
      mPreferencesNodeName = preferencesNodeName;
   }

   /**
    * Must be called after construction, once getGraphObjects can return the graphs, because
    * loadComboBox runs here before the toolbar is built.
    */
   public void init()
   {
      this.setLayout(new BorderLayout());

      JToolBar jToolBar = new JToolBar("Graph Controls");
      ImageIcon icon = new ImageIcon(AnalyzerFrame.class.getResource("Tear16.gif"));
      mTearOff = new JButton(icon);
      mTearOff.setMargin(new Insets(0, 0, 0, 0));
      mTearOff.addActionListener(this);
      mTearOff.setToolTipText("Displays the selected graph in its own window");

      mCombo = new CheckBoxComboBox();
      mCombo.setToolTipText("Makes graphs visible or hidden");
      mCombo.setMaximumSize(new Dimension(9999, 22));
      // Filled before the toolbar is assembled so the combo already has its items when it is
      // added.
      loadComboBox();
      if (SHOW_ALL_GRAPHS_BY_DEFAULT)
      {
         mShowAll = new JButton("Show All");
         mShowAll.setMargin(new Insets(1, 1, 1, 1));
         mShowAll.addActionListener(this);
         mShowAll.setToolTipText("Makes all of the graphs visible");
         mShowAll.setMaximumSize(new Dimension(200, 22));
      }

      // The four choices map to index = columns - 1, which setColumnCount and getColumnCount rely
      // on.
      Vector<String> columnChoices = new Vector<String>();
      columnChoices.add("1");
      columnChoices.add("2");
      columnChoices.add("3");
      columnChoices.add("4");

      mColumns = new JComboBox(columnChoices);
      mColumns.setEditable(false);
      mColumns.addActionListener(this);
      mColumns.setToolTipText("Sets the number of columns");
      mColumns.setMaximumSize(new Dimension(50, 22));
      JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      jPanel.add(mCombo);
      jToolBar.add(mTearOff);
      jToolBar.add(jPanel);
      if (SHOW_ALL_GRAPHS_BY_DEFAULT)
      {
         jToolBar.add(mShowAll);
      }
      jToolBar.add(mColumns); // number of columns
      // Hook for subclasses to append their own controls after the standard ones.
      addToControlsBar(jToolBar);
      this.add(jToolBar, getInitialControlsLocation());

      this.add(mDynamicPanel, BorderLayout.CENTER);

      // Runs last so mDynamicPanel is already in the layout when the current combo item's panel is
      // selected.
      selectCurrentComboCheckboxGraph();
   }

   protected String getInitialControlsLocation()
   {
      return INITIAL_CONTROLS_LOCATION;
   }

   protected void selectCurrentComboCheckboxGraph()
   {
      // Gives null when the combo is empty, in which case nothing is selected.
      GraphObjectCheckBox jCheckBox = (GraphObjectCheckBox)mCombo.getSelectedItem();
      if (jCheckBox != null)
      {
         mDynamicPanel.selectPanel(jCheckBox.getPanel());
      }

   }

   protected void loadComboBox()
   {
      // Preferences are suspended and the combo's ignore-action flag is raised for the whole
      // rebuild, then both are restored.
      suspendPreferences();
      GraphObjectCheckBox graphObjectCheckBox = null;
      mCombo.setIgnoreAction(true);
      ArrayList graphs = getGraphObjects();
      GraphObject graphObject = null;
      // Clears old items before adding new ones; a null list from getGraphObjects leaves the combo
      // empty.
      mCombo.removeAllItems();
      if (graphs != null)
      {
         for (Iterator i = graphs.iterator(); i.hasNext();)
         {
            graphObject = (GraphObject)i.next();
            graphObjectCheckBox = createCheckBox(graphObject.getName(), graphObject);
            mCombo.addItem(graphObjectCheckBox);
         }
      }
      mCombo.setIgnoreAction(false);
      resumePreferences();
   }

   /**
    * Besides making the checkbox, this registers the panel as the graph's click listener, which is
    * how mouseClicked receives clicks from every graph.
    */
   public GraphObjectCheckBox createCheckBox(String name, GraphObject graphObject)
   {
      GraphObjectCheckBox graphObjectCheckBox = null;
      graphObjectCheckBox = new GraphObjectCheckBox(name, graphObject);
      graphObjectCheckBox.addActionListener(mCheckboxListener);
      graphObject.addClickListener(this); // Allows all clicks
      return graphObjectCheckBox;
   }

   /**
    * Matches by identity, not by name; gives null if the graph has no checkbox in the combo.
    */
   public GraphObjectCheckBox getCheckBoxWithGraphObject(GraphObject graphObject)
   {
      for (int i = 0; i < mCombo.getItemCount(); i++)
      {
         GraphObjectCheckBox graphObjectCheckBox = (GraphObjectCheckBox)mCombo.getItemAt(i);
         if (graphObjectCheckBox.getGraphObject() == graphObject)
         {
            return graphObjectCheckBox;
         }
      }
      return null;
   }

   /**
    * Asks each graph in getGraphObjects order whether it took the click and gives the first that
    * says yes, or null if none did.
    */
   GraphObject getClickedGraphObject(MouseEvent mouseEvent)
   {
      GraphObject graphObject = null;
      ArrayList<GraphObject> graphObjectList = getGraphObjects();
      if (graphObjectList != null)
      {
         for (Iterator i = graphObjectList.iterator(); i.hasNext();)
         {
            graphObject = (GraphObject)i.next();
            if (graphObject.wasClicked(mouseEvent))
            {
               return graphObject;
            }
         }
      }
      return null;
   }

   /**
    * Every item whose graph name equals graphName is visited, so duplicate names are each handed
    * to the combo; items already ticked are left as they are.
    */
   protected void showGraphWithName(String graphName)
   {
      int count = mCombo.getItemCount();
      GraphObjectCheckBox jCheckBox = null;
      for (int i = 0; i < count; i++)
      {
         jCheckBox = (GraphObjectCheckBox)mCombo.getItemAt(i);
         if (jCheckBox.getGraphObject().getName().equals(graphName))
         {
            if (!jCheckBox.isSelected())
            {
               mCombo.setSelectedItem(jCheckBox);
            }
         }
      }
   }

   /**
    * Only BaseLineGraph instances get the slice, but TearOffGraphFrame always receives it, so
    * torn-off windows follow too; -1.0 is the value mouseClicked passes when the click falls
    * outside the plot area.
    */
   protected void setTimeSliceForAllGraphs(double timeSlice)
   {
      ArrayList graphs = getGraphObjects();
      if (graphs != null)
      {
         GraphObject graphObject = null;
         for (Iterator i = graphs.iterator(); i.hasNext();)
         {
            graphObject = (GraphObject)i.next();
            if (graphObject instanceof BaseLineGraph)
            {
               ((BaseLineGraph)graphObject).setTimeSlice(timeSlice);
            }
         }
      }
      TearOffGraphFrame.setTimeSlice(timeSlice);
   }

   //-----------------------------------------------------------------------
   // Implementation of MouseListener Interface
   //-----------------------------------------------------------------------
   public void mouseClicked(MouseEvent mouseEvent)
   {
      // Clicks that no graph claims are dropped before any selection or time-slice change.
      GraphObject graphObject = getClickedGraphObject(mouseEvent);
      if (graphObject == null)
      {
         return;
      }
      GraphObjectCheckBox jCheckBox = getCheckBoxWithGraphObject(graphObject);
      // The combo item is changed with its ignore-action flag raised, and the graph's panel is
      // then selected directly.
      mCombo.setIgnoreAction(true);
      mCombo.setSelectedItem(jCheckBox);
      mCombo.setIgnoreAction(false);
      JPanel jPanel = jCheckBox.getPanel();
      mDynamicPanel.selectPanel(jPanel);
      Point clickPoint = mouseEvent.getPoint();
      if (SwingUtilities.isLeftMouseButton(mouseEvent))
      {
         // A double left click inside the plot area opens the graph in its own window, and for
         // line graphs still goes on to set the time slice below.
         if (graphObject.pointWithinPlotArea(clickPoint) && mouseEvent.getClickCount() >= 2)
         {
            TearOffGraphFrame.tearOff(graphObject);
         }
         if (graphObject instanceof BaseLineGraph)
         {
            if (graphObject.pointWithinPlotArea(clickPoint))
            {
               // The slice is set only when the click lands on a data point of the first data
               // view; its x data coordinate then becomes the slice for every graph.
               if (graphObject.getChart().getDataView(0).coordToDataIndex(mouseEvent.getX(), mouseEvent.getY(),
                                                                          1) != null)
               {
                  setTimeSliceForAllGraphs(
                     graphObject.getChart().getDataView(0).coordToDataCoord(mouseEvent.getX(), mouseEvent.getY()).getX());
               }
            }
            else
            {
               setTimeSliceForAllGraphs(-1.0d);
            }
         }
      }
      else if (SwingUtilities.isRightMouseButton(mouseEvent))
      {
         // Clicks on the legend do not open the popup menu, leaving them to the graph's own
         // handler below.
         if (!graphObject.pointWithinLegendArea(clickPoint))
         {
            showPopupMenu(graphObject, mouseEvent);
         }
      }

      // The graph always gets the click last, after the panel has updated selection, time slice
      // and menus.
      graphObject.handleMouseClick(mouseEvent);
   }

   public void mousePressed(MouseEvent mouseEvent)
   {
   }

   public void mouseReleased(MouseEvent mouseEvent)
   {
   }

   public void mouseEntered(MouseEvent mouseEvent)
   {
   }

   public void mouseExited(MouseEvent mouseEvent)
   {
   }

   //-----------------------------------------------------------------------
   // Implementation of ActionListener Interface
   //-----------------------------------------------------------------------
   public void actionPerformed(ActionEvent e)
   {
      // The source is compared by identity against the toolbar controls; if
      // SHOW_ALL_GRAPHS_BY_DEFAULT were false, mShowAll would be null and never match.
      Object source = e.getSource();
      if (source == mShowAll)
      {
         doShowAll();
      }
      else if (source == mTearOff)
      {
         GraphObjectCheckBox jCheckBox = (GraphObjectCheckBox)mCombo.getSelectedItem();
         if (jCheckBox != null)
         {
            TearOffGraphFrame.tearOff(jCheckBox.getGraphObject());
         }
      }
      else if (source == mColumns)
      {
         int columnCount = getColumnCount();
         // Reached whenever the column combo's selection changes, including the changes made by
         // setColumnCount.
         mDynamicPanel.setColumnCount(columnCount);
      }
   }

   /**
    * Ticks every unticked checkbox through doClick so each one runs CheckboxSelectedListener and
    * its graph is built and added, then sizes the columns from the total item count.
    */
   protected void doShowAll()
   {
      GraphObjectCheckBox jCheckBox = null;
      int count = mCombo.getItemCount();
      for (int i = 0; i < count; i++)
      {
         jCheckBox = (GraphObjectCheckBox)mCombo.getItemAt(i);
         // Only select the boxes that are not already
         // selected...just in case ...
         if (!jCheckBox.isSelected())
         {
            jCheckBox.doClick();
         }
      }
      mCombo.repaint();
      selectCurrentComboCheckboxGraph();
      setColumnCountFromGraphCount(count);
      if (usePreferences())
      {
         Preferences prefs =
            Preferences.userNodeForPackage(PreferenceKeys.class).node("graphs not shown").
            node(mPreferencesNodeName);
         try
         {
            // Deleting the whole node clears every "not shown" record for this panel, so a later
            // setPanelState sees no hidden graphs.
            prefs.removeNode();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Picks about a square grid: 5 graphs give ceil(sqrt 5) = 3 columns, 0 graphs give 0, raised to
    * 1, and 20 graphs give 5, capped at 4, the last combo choice.
    */
   public void setColumnCountFromGraphCount(int count)
   {
      int columns = (int)Math.ceil(Math.sqrt(count));
      if(columns < 1)
      {
         columns = 1;
      }
      if(columns > 4)
      {
         columns = 4;
      }
      setColumnCount(columns);
   }

   public int getColumnCount()
   {
      // Reads the selected choice text, one of "1" to "4", as a number.
      return Integer.parseInt(mColumns.getSelectedItem().toString());
   }

   public void setColumnCount(int columns)
   {
      // A value outside 1 to 4 would give an index the combo does not have.
      mColumns.setSelectedIndex(columns - 1);
   }

   /**
    * True only when not suspended, a node name is set and PreferenceKeys.shouldUsePreferences
    * agrees.
    */
   protected boolean usePreferences()
   {
      if (mPreferencesActive && mPreferencesNodeName != null)
      {
         return PreferenceKeys.shouldUsePreferences();
      }
      else
      {
         return false;
      }
   }

   protected void suspendPreferences()
   {
      mPreferencesActive = false;
   }

   protected void resumePreferences()
   {
      mPreferencesActive = true;
   }

   //-----------------------------------------------------------------------
   // Implementation of PanelState Interface
   //-----------------------------------------------------------------------
   public Object getPanelState()
   {
      // The state keeps the live combo itself plus the current column count.
      return new MultiGraphPanelState(mCombo, getColumnCount());
   }

   /**
    * The argument is not read; visibility comes from preferences, or from item count when
    * preferences are off.
    */
   public void setPanelState(Object panelState)
   {
      GraphObjectCheckBox jCheckBox;
      if (usePreferences())
      {
         Preferences prefs =
            Preferences.userNodeForPackage(PreferenceKeys.class).node("graphs not shown").
            node(mPreferencesNodeName);
         boolean keyFound;
         int newGraphCount = 0;
         try
         {
            String[] keys = prefs.keys();
            int count = mCombo.getItemCount();
            for (int i = 0; i < count; i++)
            {
               jCheckBox = (GraphObjectCheckBox)mCombo.getItemAt(i);
               String name = jCheckBox.getGraphObject().getName();
               keyFound = false;
               for (int keyI = 0; keyI < keys.length; keyI++)
               {
                  if (keys[keyI].equals(name))
                  {
                     keyFound = true;
                  }
               }
               // Ticks an unticked graph unless it is recorded as hidden; with more than 15 graphs
               // only the first four are eligible. Example: 20 graphs with none recorded as hidden
               // tick items 0 to 3, newGraphCount is 4, and the grid becomes 2 columns.
               if (!jCheckBox.isSelected() && !keyFound && (count <= 15
                                                            || (count > 15 && i < 4)))
               {
                  jCheckBox.doClick();
                  newGraphCount++;
               }
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         mCombo.repaint();
         selectCurrentComboCheckboxGraph();
         // Columns follow only the graphs ticked here, not the ones that were already visible.
         setColumnCountFromGraphCount(newGraphCount);
      }
      else
      {
         // Without preferences, more than 15 graphs show just the first four in two columns; 15 or
         // fewer show all.
         if (mCombo.getItemCount() > 15)
         {
            try
            {
               int count2 = mCombo.getItemCount();
               for (int i = 0; i < count2; i++)
               {
                  jCheckBox = (GraphObjectCheckBox)mCombo.getItemAt(i);
                  if (i < 4)
                  {
                     if (!jCheckBox.isSelected())
                     {
                        jCheckBox.doClick();
                     }
                  }
                  else
                  {
                     break;
                  }
               }
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            mCombo.repaint();
            selectCurrentComboCheckboxGraph();
            setColumnCountFromGraphCount(2);
         }
         else
         {
            doShowAll();
         }

      }

   }

   protected void addToControlsBar(JToolBar toolBar) {}

   /**
    * Supplies the graphs in display order; called from loadComboBox, getClickedGraphObject and
    * setTimeSliceForAllGraphs, so it must work by the time init runs.
    */
   protected abstract ArrayList getGraphObjects();

   protected void showPopupMenu(GraphObject graphObject, MouseEvent mouseEvent)
   {
      GraphPoupupMenu popupMenu = new GraphPoupupMenu(graphObject);
      // Subclasses can put their own items in before the standard ones are appended.
      addPopupMenuItems(graphObject, popupMenu);

      popupMenu.show(graphObject, mouseEvent.getX(), mouseEvent.getY());
   }

   /**
    * Appends a separator and "Hide" and "Tear Off", all handled by one BasePopupMenuListener;
    * subclasses may override to change the menu.
    */
   public boolean addPopupMenuItems(GraphObject graphObject, GraphPoupupMenu popupMenu)
   {
      BasePopupMenuListener popupMenuListener = new BasePopupMenuListener(graphObject);

      popupMenu.addSeparator();
      popupMenu.addMenuItem("Hide", popupMenuListener);
      popupMenu.addMenuItem("Tear Off", popupMenuListener);
      return true;
   }

   public void paintChildren(Graphics g)
   {
      super.paintChildren(g);
   }

   private void superPaintChildren(Graphics g)
   {
      super.paintChildren(g);
   }

   /**
    * Snapshot handed out by getPanelState; it keeps a reference to the combo, not a copy of its
    * items.
    */
   protected class MultiGraphPanelState
   {
      CheckBoxComboBox mCombo       = null;
      int              mColumnCount = 1;
      protected MultiGraphPanelState(CheckBoxComboBox combo, int columnCount)
      {
         mCombo = combo;
         mColumnCount = columnCount;
      }
   }

   public class BasePopupMenuListener implements ActionListener
   {
      private GraphObject mGraphObject = null;
      public BasePopupMenuListener(GraphObject graphObject)
      {
         mGraphObject = graphObject;
      }

      /**
       * Chooses the action by the item's text, so the labels must stay the same as those added in
       * addPopupMenuItems.
       */
      public void actionPerformed(ActionEvent actionEvent)
      {
         JMenuItem source = ((JMenuItem)actionEvent.getSource());
         if (source.getText().equals("Hide"))
         {
            GraphObjectCheckBox jCheckBox = getCheckBoxWithGraphObject(mGraphObject);
            if (jCheckBox != null)
            {
               // Unticking through doClick runs CheckboxSelectedListener, which removes the panel
               // and records the graph as hidden.
               jCheckBox.doClick();
            }
            mCombo.repaint();
         }
         else if (source.getText().equals("Tear Off"))
         {
            TearOffGraphFrame.tearOff(mGraphObject);
         }
      }
   }

   class CheckboxSelectedListener implements ActionListener
   {
      public CheckboxSelectedListener()
      {
      }

      /**
       * Ticked: the graph is built, its panel added and its "not shown" key removed. Unticked: the
       * panel is removed, nothing is left selected and the name is stored as a key with an empty
       * value. Either way the combo's current item is then selected again.
       */
      public void actionPerformed(ActionEvent e)
      {
         GraphObjectCheckBox jCheckBox = (GraphObjectCheckBox)e.getSource();
         if (jCheckBox.isSelected())
         {
            jCheckBox.getGraphObject().create();
            mDynamicPanel.addPanel(jCheckBox.getPanel());
            if (usePreferences())
            {
               Preferences
                  prefs =
                     Preferences.userNodeForPackage(PreferenceKeys.class).node("graphs not shown").
                     node(mPreferencesNodeName);
               prefs.put(jCheckBox.getGraphObject().getName(), "");
               prefs.remove(jCheckBox.getGraphObject().getName());
            }
         }
         else
         {
            mDynamicPanel.removePanel(jCheckBox.getPanel());
            // Clears the selection so the removed panel is no longer the selected one.
            mDynamicPanel.selectPanel(null);
            if (usePreferences())
            {
               Preferences
                  prefs =
                     Preferences.userNodeForPackage(PreferenceKeys.class).node("graphs not shown").
                     node(mPreferencesNodeName);
               prefs.put(jCheckBox.getGraphObject().getName(), "");
            }
         }
         selectCurrentComboCheckboxGraph();
      }
   }
}
