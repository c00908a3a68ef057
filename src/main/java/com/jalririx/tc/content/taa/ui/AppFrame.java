package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.RepositoryFactory;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Runs the entire interface for displaying repository data in a JFrame
 * that opens when this application runs.
 */
public class AppFrame extends JFrame
{
    /**
     * Tab to get some sense of where in the design we are.
     */
    JTabbedPane tabs = new JTabbedPane();

    /**
     * Creates a frame for data coming from the given repository.
     * @param repository from which the tree contents will be shown.
     */
    public AppFrame( final Repository repository )
    {
        super( "TAA" );

        // Closing the window triggers saving and shutdown. shutdown exits the JVM itself.
        addWindowListener( new WindowAdapter()
                {
                    @Override
                    public void windowClosing(WindowEvent event)
                    {
                        shutdown( repository );
                    }
                });

        this.setLayout( new GridBagLayout() );
        
        // Tabs take up the top left of the application.
        Utility.constrainExpandBoth( this, new AllTabsPanel( repository ), 0, 0 );
        
        // Tree is used to open specific items within a particular category
        // e.g. so that all scripts can be quickly checked rather than one tab
        // at a time.
        Utility.constrainExpandBoth( this, new FullTreePanel( repository ), 0, 1 );
    }

    /**
     * Saves the repository and shuts down the application.
     * @param repository
     */
    private void shutdown( final Repository repository )
    {
        // The window is hidden before saving so it disappears at once.
        setVisible( false );
        
        try
        {
            repository.save();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog( this, "Unable to save.  Exception: " + e,
                                           "Save Warning", JOptionPane.WARNING_MESSAGE);
            // A failed save is both shown and logged, and shutdown still continues, so unsaved
            // changes are lost.
            Log.write( e );
        }
        
        dispose();
        // The exit code is 0 even when saving failed.
        System.exit( 0 );
    }

    /**
     * Creates and launches the application.
     * @param args not used.
     * @throws IOException 
     */
    public static final void main( String[] args ) throws IOException
    {
        Utility.invokeAndWaitQuietly(new Runnable() 
            {
                public void run() 
                {
                    // Open a connection to the repository.
                    Repository repository = RepositoryFactory.getRepository();
                    final AppFrame frame = new AppFrame( repository );
                    frame.pack();
                    frame.setVisible( true );                    
                    // On a 1920x1080 screen the frame sits at (50,50) with size 1770x930, leaving
                    // 50 pixels at the left and top and 100 at the right and bottom. These bounds
                    // replace the packed size.
                    final int c_iBorder = 50;
                    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
                    frame.setBounds(c_iBorder, c_iBorder,
                                    dimScreen.width - c_iBorder * 3,
                                    dimScreen.height - c_iBorder * 3);
                }
            });
    }
}
