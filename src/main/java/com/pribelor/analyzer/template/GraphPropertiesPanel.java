package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for working with graph properties
 * 
 */
public class GraphPropertiesPanel extends BasePropertiesPanel implements ActionListener, DocumentListener {
	protected transient JComboBox mGraphs = null;

	protected transient PropertiesPanel mPropertiesPanel = null;

	/**
	 * False while condition rebuilds the combo and the text field. Their change events would
	 * otherwise flush half-set values and notify the parent mid-rebuild.
	 */
	protected transient boolean mTrackChanges = false;

	protected transient JTextField mLinkedPage = new JTextField( 20 );

	/**
	 * Construct the properties panel
	 * 
	 * @param panel
	 *            the parent panel
	 */
	public GraphPropertiesPanel( final PropertiesPanel panel ) {
		// Listeners are registered before mPropertiesPanel is assigned. That is safe only because
		// mTrackChanges starts false, so no callback reaches the parent yet.
		this.initLayout();

		this.mPropertiesPanel = panel;
	}

	/**
	 * Layout the properties panel
	 */
	protected void initLayout() {
		this.mGraphs = new JComboBox();
		final JPanel wPanel = new JPanel( new GridBagLayout() );
		Utility.constrainNoGrowRight( wPanel, new JLabel( "Graph " ), 0, 0 );
		Utility.constrainExpandHoriz( wPanel, this.mGraphs, 1, 0 );
		Utility.constrainNoGrowRight( wPanel, new JLabel( "Link " ), 0, 1 );
		Utility.constrainExpandHoriz( wPanel, this.mLinkedPage, 1, 1 );

		this.setLayout( new BorderLayout() );
		this.add( wPanel, BorderLayout.NORTH );

		this.mGraphs.addActionListener( this );

		this.mLinkedPage.getDocument().addDocumentListener( this );
	}

	/**
	 * Get the type this panel is working on
	 * 
	 * @return GRAPH type
	 */
	@Override
	public String getType() {
		return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.GRAPH_CONTENT];
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ActionListerner methods

	/**
	 * Matches the graph selection event back to the parent panel
	 * 
	 * @param evt
	 *            event to handle
	 */
	public void actionPerformed( final ActionEvent evt ) {
		// Dispatch the combo change upstairs
		if ( this.mTrackChanges ) {
			this.flush();
			this.mPropertiesPanel.subPropertiesChanged();
		}
	}

	/**
	 * Condition the properties layout
	 */
	@Override
	protected void condition() {
		this.mTrackChanges = false;

		// Update the available graphs
		this.mGraphs.removeAllItems();
		for ( Iterator it = this.mTemplateData.getGraphs().iterator(); it.hasNext(); ) {
			final GraphData data = (GraphData) it.next();
			this.mGraphs.addItem( data.mName );
		}

		// Set up the current graph and linked page if available
		if ( this.getLayoutContent() instanceof GraphLayoutContent ) {
			final GraphLayoutContent graph = (GraphLayoutContent) this.getLayoutContent();
			this.mGraphs.setSelectedItem( graph.mGraphName );
			this.mLinkedPage.setText( graph.mLinkedPage );
		}
		this.mTrackChanges = true;
	}

	/**
	 * Get values out of the properties panel
	 */
	@Override
	protected void flush() {
		if ( this.getLayoutContent() instanceof GraphLayoutContent ) {
			final GraphLayoutContent graph = (GraphLayoutContent) this.getLayoutContent();
			// The selected item is null when the template has no graphs.
			graph.mGraphName = (String) this.mGraphs.getSelectedItem();
			graph.mLinkedPage = this.mLinkedPage.getText();
		}
	}

	/**
	 * Signal upstream that something changed
	 */
	private void update() {
		// Both combo changes and every edit to the link text write into the content and notify the
		// parent right away.
		if ( this.mTrackChanges ) {
			this.flush();
			this.mPropertiesPanel.subPropertiesChanged();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// DocumentListener methods
	public void changedUpdate( final DocumentEvent evt ) {
		this.update();
	}

	public void insertUpdate( final DocumentEvent evt ) {
		this.update();
	}

	public void removeUpdate( final DocumentEvent evt ) {
		this.update();
	}
}
