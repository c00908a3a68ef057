package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.help.STCResultsViewerHelpMap;
import com.macromedia.RoboHelp_CSH;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This is the actual user interface of the user query panel.  It is quite
 * simple and attempts to execute the query when the button is pressed.
 *
 */
public class UserQueryPanel extends JPanel 
   implements ActionListener, TableSelectionFactory, Runnable
{
   protected UserQuery mUserQuery = null;
   
   protected JTextArea mQuery = new JTextArea(3, 80);
   protected JButton mEvaluateButton = new JButton("Evaluate");
   protected SelectionTable mSelectionTable = null;

   /**
    * reference to the paging panel added to show paging controls.
    */
   protected PagingPanel mPagingPanel = null;

   /**
    * incremented each time a query is started, so only the latest one shows its model.
    */
   private final AtomicInteger mQueryGeneration = new AtomicInteger();
   
   public UserQueryPanel() 
   {
      super(new BorderLayout());

      // populate our components that are selectable
      mSelectionTable = new SelectionTable();
      mSelectionTable.getTableHeader().setResizingAllowed(true);
      mSelectionTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

      // build the layout manager for this panel.
      Box topBox = Box.createHorizontalBox();
      mQuery.setLineWrap(true);
      mQuery.setWrapStyleWord(true);
      topBox.add(new JScrollPane(mQuery));
      topBox.add(Box.createHorizontalStrut(5));
      topBox.add(mEvaluateButton);

      JSplitPane tableSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      tableSplit.setOneTouchExpandable(true);
      tableSplit.add( topBox, JSplitPane.TOP );
      tableSplit.add( new JScrollPane(mSelectionTable), JSplitPane.BOTTOM );
      add( tableSplit, BorderLayout.CENTER );
      tableSplit.setDividerLocation(75);

      // setup handle on all significant ui events
      mEvaluateButton.addActionListener(this);

      // Ctrl+Enter runs the query, and plain Enter is left to the text area. F1 opens context
      // help.
      mQuery.addKeyListener( new KeyAdapter() {
         public void keyPressed( KeyEvent e )
         {
            if ( e.getKeyCode() == KeyEvent.VK_ENTER )
            {
               if ( (( e.getModifiersEx() & KeyEvent.CTRL_MASK) != 0) ||
                    (( e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0 ))
               {
                  executeQueryAndShowResults();
               }
            }
            if ( e.getKeyCode() == KeyEvent.VK_F1 )
            {
               Log.message( "Displaying help for current selection"  );
               displayHelpForCurrentSelection();
            }

         }});
   }

   /**
    * flush must run before populateTable so the worker thread queries the text now in the editor,
    * not the last stored query.
    */
   private void executeQueryAndShowResults()
   {
      // flush any pending edits onto the current user query.
      flush();

      // and populate table data
      populateTable();
   }

   public void actionPerformed( ActionEvent ae )
   {
      if ( ae.getSource() == mEvaluateButton )
      {
         executeQueryAndShowResults();
      }
   }

   /**
    * Uses the query stored on mUserQuery, so edits not yet flushed are not included.
    */
   public TableSelection getTableSelection()
   {
      return (mSelectionTable.getTableSelection( 
         mUserQuery.getSqlReader(), mUserQuery.getQuery()));
   }

   public SelectionTable getSelectionTable()
   {
      return mSelectionTable;
   }

   public void requery()
   {
      populateTable();
   }
   
   /**
    * sets a reference to the paging panel added to show paging controls.
    */
   public void setPagingPanel( PagingPanel pagingPanel )
   {
      mPagingPanel = pagingPanel;
   }
   
   /**
    * runs populates the table with data from the query - if succeeds.
    */
   public void run()
   {
      // init the model to a blank model so we can display nothing while we wait for
      // the real model.
      final int generation = mQueryGeneration.get();
      final UserQuery userQuery = mUserQuery;
      final QueryableDBTreeNodeTableModel emptyModel = new QueryableDBTreeNodeTableModel();
      // Runs on a worker thread. Both model swaps are posted to the event thread in order, so the
      // blank model shows while init runs and queryModel ends up shown last, unless a newer
      // query has been started meanwhile.
      SwingUtilities.invokeLater( new Runnable()
      {
         public void run()
         {
            if ( generation == mQueryGeneration.get() )
            {
               mSelectionTable.setModel( emptyModel );
            }
         }
      });
      final QueryableDBTreeNodeTableModel queryModel = new QueryableDBTreeNodeTableModel();
      // The query runs here on the worker thread, not on the event thread.
      queryModel.init( userQuery, mPagingPanel );
      SwingUtilities.invokeLater( new Runnable()
      {
         public void run()
         {
            if ( generation == mQueryGeneration.get() )
            {
               mSelectionTable.setModel( queryModel );
            }
         }
      });
   }
   
   /**
    * populate the internal table of values from the query - if successful.
    */
   protected void populateTable()
   {
      // With no query set, nothing is run and the table keeps its current model.
      if ( mUserQuery == null )
      {
         return;
      }
      
      //run query is separate thread to avoid blocking the UI thread.
      mQueryGeneration.incrementAndGet();
      new Thread( this ).start();
   }

   /**
    * Setting a query loads its text and runs it at once. The query must not be null, because
    * condition and flush dereference it.
    */
   public void setUserQuery(UserQuery query)
   {
      mUserQuery = query;
      condition();
   }

   public UserQuery getUserQuery()
   {
      return mUserQuery;
   }

   protected void condition()
   {
      mQuery.setText(mUserQuery.getQuery());
      populateTable();
   }

   public void flush()
   {
      mUserQuery.setQuery(mQuery.getText());
   }

   private void displayHelpForCurrentSelection()
   {
      // new File("") resolves to the working directory, so the help file must sit under
      // docs/WebHelp in the directory the program was started from.
      File current = new File("");
      RoboHelp_CSH.RH_ShowHelp( 0, current.getAbsolutePath() +
                                File.separator + "docs" + File.separator + 
                                "WebHelp" + File.separator + "custom_queries.htm",
                                15, STCResultsViewerHelpMap.CUSTOM_QUERIES);
   }
}
