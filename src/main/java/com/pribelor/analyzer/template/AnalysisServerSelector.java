/*
 * Modal dialog for picking the host a template is uploaded to. The host either comes from services
 * found by multicast DNS discovery through JmDNS or is typed into the host field. Discovery starts
 * in the constructor for one fixed service type, and each reported service name is appended to the
 * list. Selecting a name fills the host field with that service's address, if JmDNS already holds
 * it. After the dialog returns, the caller reads isConfirmed and getRemoteAddress.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;
import javax.jmdns.ServiceTypeListener;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AnalysisServerSelector extends JDialog implements ActionListener, ListSelectionListener, ServiceTypeListener, ServiceListener
{
	protected transient JButton         mApplyButton  = new JButton( "Upload" );
	protected transient JButton         mCancelButton = new JButton( "Cancel" );
	protected transient JList           mServers      = null;
	protected transient DefaultListModel	mListModel = new DefaultListModel();
	protected transient JTextField      mServerIP     = new JTextField( 15 );
	protected transient boolean         mConfirmed    = false;
	/**
	 * Every listener registration, lookup and resolve request uses this service type.
	 */
	protected transient String mTargetServiceType = "_Analysis_Server._tcp.local.";
	protected transient JmDNS           mDNS_SD       = null;
	protected transient JProgressBar    mProgress     = new JProgressBar();
	
	public AnalysisServerSelector( Frame owner )
	{
		super( owner, "Choose Analysis Server", true );
		
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		
		initLayout();
		initDnsSD();
		
		pack();
	}
	
	/**
	 * The template editor looks the constructor up by its own runtime class.
	 */
	public AnalysisServerSelector( CreateTemplateFrame owner )
	{
		this( (Frame)owner );
	}
	
	public AnalysisServerSelector( CreateTemplatePanel owner )
	{
		// getFrameForComponent walks up to the panel's frame and falls back to Swing's shared
		// owner frame when there is none.
		this( JOptionPane.getFrameForComponent( owner ) );
	}
	
	protected void initLayout()
	{
		Box        buttons      = Box.createHorizontalBox();
		Box        centralPanel = null;
		Box        servers      = null;
		Box        input        = null;
		// Declared as an AWT Container so the same variable can hold the content pane first and
		// the vertical box built below later.
		Container serverPanel = getContentPane();

		getContentPane().setLayout( new BorderLayout() );

		buttons.add( Box.createHorizontalGlue() );
		buttons.add( mApplyButton );
		buttons.add( Box.createHorizontalStrut( 3 ) );
		buttons.add( mCancelButton );
		buttons.add( Box.createHorizontalStrut( 5 ) );

		centralPanel = Box.createVerticalBox();
		centralPanel.add( Box.createVerticalStrut( 5 ) );
		centralPanel.add( buttons );
		centralPanel.add( Box.createVerticalStrut( 5 ) );

		mServers  = new JList( mListModel );
		mServers.setOpaque( false );
		
		input = Box.createHorizontalBox();
		input.add( Box.createHorizontalStrut( 5 ) );
		input.add( new JLabel( "Host:" ) );
		input.add( Box.createHorizontalStrut( 5 ) );
		input.add( mServerIP );
		input.add( Box.createHorizontalStrut( 5 ) );

		mProgress.setString( "Searching..." );
		mProgress.setStringPainted( true );
		mProgress.setIndeterminate( true );
		mProgress.setOrientation( SwingConstants.VERTICAL );
		mProgress.setBorderPainted( false );

		servers = Box.createHorizontalBox();
		
		// The label row goes to NORTH; the variable is then reused for the row holding the list
		// and the progress indicator.
		serverPanel.add( servers, BorderLayout.NORTH );

		servers.add( Box.createHorizontalStrut( 5 ) );
		servers.add( new JLabel( "Upload Template To:" ) );
		
		servers = Box.createHorizontalBox();
		servers.add( Box.createHorizontalStrut( 5 ) );
		servers.add( new JScrollPane( mServers ) );
		servers.add( mProgress );
		servers.add( Box.createHorizontalStrut( 5 ) );

		serverPanel = Box.createVerticalBox();
		serverPanel.add( Box.createVerticalStrut( 3 ) );
		serverPanel.add( servers );
		serverPanel.add( Box.createVerticalStrut( 3 ) );
		serverPanel.add( input );
		
		getContentPane().add( serverPanel, BorderLayout.CENTER );
		getContentPane().add( centralPanel, BorderLayout.SOUTH );
		
		mApplyButton.addActionListener( this );
		mCancelButton.addActionListener( this );
		
		mServers.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		mServers.addListSelectionListener( this );
	}

	protected void initDnsSD()
	{
		try
		{
			// If creating JmDNS fails, mDNS_SD stays null and serviceAdded never runs. The list
			// stays empty, the indicator keeps spinning and the user must type a host.
			mDNS_SD = new JmDNS();
			
			mDNS_SD.addServiceTypeListener( this );
			mDNS_SD.addServiceListener( mTargetServiceType, this );
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// Only Upload confirms; Cancel and the window close both dispose the dialog without
		// confirming.
		if(e.getSource() == mApplyButton)
		{
			mConfirmed = true;
		}
		
		dispose();
	}
	
	public void valueChanged( ListSelectionEvent e )
	{
		// Skips the intermediate events fired while the selection is still changing.
		if(e.getValueIsAdjusting() == false)
		{
			if(e.getSource() == mServers)
			{
				String     serverName = (String)mServers.getSelectedValue();
				ServiceInfo server = null;
				
				if(serverName == null)
				{
					mServerIP.setText( "" );
				}
				else
				{
				    // Returns only what JmDNS has already resolved. A name not yet resolved leaves
				    // the field empty, and serviceResolved does not fill it later.
				    server = mDNS_SD.getServiceInfo( mTargetServiceType, serverName );
				    
				    if(server == null)
				    {
				    	mServerIP.setText( "" );
				    }
				    else
				    {
						mServerIP.setText( server.getAddress().getHostAddress() );
				    }
				}
			}
		}
	}

	public boolean isConfirmed()
    {
        return mConfirmed;
    }

	public String getRemoteAddress()
	{
		// Returns whatever the field holds: a typed host, an address filled from the list, or an
		// empty string.
		return mServerIP.getText();
	}

	public void serviceTypeAdded( ServiceEvent se )
	{
		String type = se.getType();
		String name = se.getName();
		ServiceInfo info = se.getInfo();

		Log.debug( "     TYPE: " + type + "   Name: " + name + "    Info: " + info);
		
		return;
	}
	
	public void serviceAdded( ServiceEvent se )
	{
		final String name = se.getName();

		Log.debug( "ADD: " + name );

		mDNS_SD.getServiceInfo( mTargetServiceType, name );

		// Discovery calls this on its own thread; the list and the indicator change on the event
		// thread.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				mListModel.addElement( name );

				mProgress.setIndeterminate( false );
				// The indicator is hidden once the first service arrives and is not shown again.
				mProgress.setVisible( false );
			}
		} );

		// Asks JmDNS to resolve the service in the background; the answer arrives in
		// serviceResolved, which only logs it.
		mDNS_SD.requestServiceInfo( mTargetServiceType, name );

	}

	public void serviceRemoved( ServiceEvent se )
	{
		String name = se.getName();
		// Only logs, so the name stays in the list.
		Log.debug( "REMOVE: " + name );
		
		return;
	}
	
	public void serviceResolved( ServiceEvent se )
	{
		String      type   = se.getType();
		String      name   = se.getName();
		ServiceInfo info   = se.getInfo();
		StringBuffer buf       = null;

		if(info == null) Log.error( "service not found" );
		else
		{
			// Builds a multi-line debug entry: name.type, then server:port, then address:port,
			// then one key=value line per service property.
			buf = new StringBuffer();
			buf.append( name );
			buf.append( '.' );
			buf.append( type );
			buf.append( '\n' );
			buf.append( info.getServer() );
			buf.append( ':' );
			buf.append( info.getPort() );
			buf.append( '\n' );
			buf.append( info.getAddress() );
			buf.append( ':' );
			buf.append( info.getPort() );
			buf.append( '\n' );
			
			Enumeration e = info.getPropertyNames();
			
			while(e.hasMoreElements())
			{
			    String key = (String)e.nextElement();
			    buf.append( key );
			    buf.append( '=' );
			    buf.append( info.getPropertyString( key ) );
			    buf.append( '\n' );
			}
		
			Log.debug( "RESOLVED: " + buf.toString() );
		}
	}

	
}
