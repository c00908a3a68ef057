package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Properties panel for an image content item
 */
public class ImagePropertiesPanel extends BasePropertiesPanel implements ActionListener, DocumentListener {
	protected transient JButton mBrowse = new JButton( "Load..." );

	protected transient JLabel mImage = new JLabel( "Image" );

	protected transient JTextField mLinkedPage = new JTextField( 20 );

	protected transient PropertiesPanel mPropertiesPanel = null;

	private JPanel mPanel = null;

	/**
	 * Construct the panel
	 * 
	 * @param panel
	 *            that is the parent panel
	 */
	public ImagePropertiesPanel( final PropertiesPanel panel ) {
		this.mPropertiesPanel = panel;

		this.initLayout();
	}

	/**
	 * Layout the properties panel
	 */
	protected void initLayout() {
		// The FlowLayout children are moved into mPanel further down. Adding a component to a
		// second container removes it from the first.
		this.setLayout( new FlowLayout() );
		this.add( this.mBrowse );
		this.add( this.mImage );
		this.add( new JLabel( "Link" ) );
		this.add( this.mLinkedPage );

		this.mPanel = new JPanel( new GridBagLayout() );

		Utility.constrainNoGrowRight( this.mPanel, new JLabel( "Select Image " ), 0, 0 );
		Utility.constrainExpandHoriz( this.mPanel, this.mBrowse, 1, 0 );
		Utility.constrainNoGrowCenter( this.mPanel, this.mImage, 0, 1 );
		Utility.constrainNoGrowRight( this.mPanel, new JLabel( "Link " ), 0, 2 );
		Utility.constrainExpandBoth( this.mPanel, this.mLinkedPage, 1, 2 );

		this.setLayout( new BorderLayout() );
		this.add( this.mPanel, BorderLayout.NORTH );

		this.mBrowse.addActionListener( this );
		// Enter in the link field and every document change both write the link straight into the
		// content, which is why flush has nothing to do.
		this.mLinkedPage.addActionListener( this );
		this.mLinkedPage.getDocument().addDocumentListener( this );
	}

	/**
	 * Get the type of object this properties panel handles
	 * 
	 * @return IMAGE_TYPE
	 */
	@Override
	public String getType() {
		return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.IMAGE_CONTENT];
	}

	/**
	 * Condition the panel for display
	 */
	@Override
	protected void condition() {
		if ( this.getLayoutContent() instanceof ImageContent ) {
			final ImageContent content = (ImageContent) this.getLayoutContent();
			if ( content.mImage != null ) {
				// Limit the label's size and show the loaded image in it.
				this.mImage.setMaximumSize( new Dimension( 50, 50 ) );
				this.mImage.setIcon( new ImageIcon( content.mImage ) );
			} else {
				this.mImage.setIcon( null );
			}
			this.mLinkedPage.setText( content.mLinkedPage );
		}
	}

	/**
	 * Nothing to flush here. The image is in the content and the linked page
	 * has already been updated.
	 */
	@Override
	protected void flush() {
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ActionListener methods
	/**
	 * Loads a designated file into the image content
	 * 
	 * @param evt
	 *            event to handle
	 */
	public void actionPerformed( final ActionEvent evt ) {
		if ( evt.getSource() == this.mBrowse ) {
			final JFileChooser wChooser = new JFileChooser();
			if ( wChooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
				final File file = wChooser.getSelectedFile();
				// If the current content is not an ImageContent, the chosen file is ignored.
				if ( this.getLayoutContent() instanceof ImageContent ) {
					final ImageContent content = (ImageContent) this.getLayoutContent();
					try {
						// loadFromPath sets the content's width and height before the parent
						// re-conditions the dimensions. The panel is then refreshed, and the
						// parent is notified last.
						content.loadFromPath( file );
						this.mPropertiesPanel.conditionDimensions();
						this.condition();
						this.mPropertiesPanel.subPropertiesChanged();
					} catch ( final IOException e ) {
						e.printStackTrace();
						JOptionPane.showMessageDialog( this, "Unable to load image: " + e.getMessage(), "Load Image",
								JOptionPane.ERROR_MESSAGE );
					}
				}
			}
		} else if ( evt.getSource() == this.mLinkedPage ) {
			this.updateImageLink();
		}
	}

	/**
	 * Manages the linked page data element
	 */
	private void updateImageLink() {
		// Unlike the graph panel, a link change here updates the content without notifying the
		// parent panel.
		if ( this.getLayoutContent() instanceof ImageContent ) {
			final ImageContent content = (ImageContent) this.getLayoutContent();
			content.mLinkedPage = this.mLinkedPage.getText();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// DocumentListener methods
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate( final DocumentEvent evt ) {
		this.updateImageLink();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate( final DocumentEvent evt ) {
		this.updateImageLink();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate( final DocumentEvent evt ) {
		this.updateImageLink();
	}
}
