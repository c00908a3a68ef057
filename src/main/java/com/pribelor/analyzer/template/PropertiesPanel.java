/*
 * Edits the properties of the selected layout item. A card panel shows the sub-panel matching the
 * item's type string, and X, Y, Width and Height fields sit beneath it. condition selects the
 * item, switches cards and loads its dimensions. Typing in a dimension field writes the parsed
 * numbers straight back to the item and repaints the layout view. flush pushes both sub-panel and
 * dimension edits into the item.
 */
package com.pribelor.analyzer.template;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PropertiesPanel extends JPanel implements DocumentListener {

	/**
	 * Indexes into CONTENT_TYPES, whose strings are the card names; an item type matching none of
	 * them leaves CardLayout.show doing nothing.
	 */
	public static final int TEXT_CONTENT 		= 0;
	public static final int IMAGE_CONTENT 		= 1;
	public static final int GRAPH_CONTENT 		= 2;
	public static final int TABLE_CONTENT 		= 3;
	public static final int MULTITEXT_CONTENT	= 4;
	public static final int DRV_CONTENT			= 5;
	
	public static final String[] CONTENT_TYPES = {	"Text",
													"Image",
													"Graph",
													"Table",
													"MultiText",
													"DRV" };
	
	protected JPanel mPerTypePropertiesPanel = null;
	protected CardLayout mCards = new CardLayout();
	protected TextPropertiesPanel mTextProperties = null;
	protected MultiTextPropertiesPanel multiTextProperties = null;
	protected ImagePropertiesPanel mImageProperties = null;
	protected GraphPropertiesPanel mGraphProperties = null;
	protected TablePropertiesPanel mTableProperties = null;
	protected DRVPropertiesPanel drvProperties = null;

	protected JTextField mName	 = new JTextField(20);
	protected JTextField mX		 = new JTextField(4);
	protected JTextField mY		 = new JTextField(4);
	protected JTextField mWidth	 = new JTextField(4);
	protected JTextField mHeight = new JTextField(4);

	/**
	 * Off until conditionDimensions first fills the fields; while off, field edits are not written
	 * back to the item.
	 */
	protected boolean mTrackDocumentChanges = false;
	protected LayoutContent mLayoutContent  = null;
	/**
	 * Type of the current item, or null when none is selected; flush uses it to pick which
	 * sub-panel to flush.
	 */
	protected String mLastType = null;

	protected TemplateData mTemplateData = null;
	protected LayoutPanel mLayoutPanel = null;

	/**
	 * The whole UI is built here; templateData can be replaced later through setTemplateData.
	 */
	public PropertiesPanel(TemplateData templateData, LayoutPanel layoutPanel) {
		super(new BorderLayout());
		mTemplateData = templateData;
		mLayoutPanel = layoutPanel;
		initLayout();
	}

	protected void initLayout() {

		JPanel dimensionsPanel = new JPanel( new GridLayout(4, 2) );
		dimensionsPanel.setBorder( BorderFactory.createTitledBorder("Position") );
		dimensionsPanel.add( new JLabel("X") );
		dimensionsPanel.add( mX );
		dimensionsPanel.add( new JLabel("Y") );
		dimensionsPanel.add( mY );
		dimensionsPanel.add( new JLabel("Width") );
		dimensionsPanel.add( mWidth );
		dimensionsPanel.add( new JLabel("Height") );
		dimensionsPanel.add( mHeight );

		mTextProperties   = new TextPropertiesPanel( this );
		multiTextProperties	 = new MultiTextPropertiesPanel( this );
		mImageProperties  = new ImagePropertiesPanel( this );
		mGraphProperties  = new GraphPropertiesPanel( this );
		mTableProperties  = new TablePropertiesPanel( this );
		drvProperties	= new DRVPropertiesPanel( this );
		
		// Each sub-panel is registered under its CONTENT_TYPES name, which
		// selectPropertiesSubPanel later passes to CardLayout.show; Text, added first, shows
		// initially.
		mPerTypePropertiesPanel = new JPanel( mCards );
		mPerTypePropertiesPanel.add( mTextProperties, PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TEXT_CONTENT] );
		mPerTypePropertiesPanel.add( mImageProperties, PropertiesPanel.CONTENT_TYPES[PropertiesPanel.IMAGE_CONTENT] );
		mPerTypePropertiesPanel.add( mGraphProperties, PropertiesPanel.CONTENT_TYPES[PropertiesPanel.GRAPH_CONTENT] );
		mPerTypePropertiesPanel.add( mTableProperties, PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TABLE_CONTENT] );
		mPerTypePropertiesPanel.add( multiTextProperties, PropertiesPanel.CONTENT_TYPES[PropertiesPanel.MULTITEXT_CONTENT] );
		mPerTypePropertiesPanel.add( drvProperties, PropertiesPanel.CONTENT_TYPES[PropertiesPanel.DRV_CONTENT] );

		add( mPerTypePropertiesPanel, BorderLayout.CENTER );
		add( dimensionsPanel, BorderLayout.SOUTH );

		mX.getDocument().addDocumentListener(this);
		mY.getDocument().addDocumentListener(this);
		mWidth.getDocument().addDocumentListener(this);
		mHeight.getDocument().addDocumentListener(this);
	}

	public void setTemplateData(TemplateData value) {
		mTemplateData = value;
	}

	public void condition(LayoutContent o) {
		mLayoutContent = o;
		selectPropertiesSubPanel(o);
		conditionDimensions();
	}

	public void conditionDimensions() {
		if( mLayoutContent != null ) {
			// Each setText fires document events. With tracking on, the first setText would flush
			// while Y, Width and Height still held the previous item's numbers, overwriting this
			// item.
			mTrackDocumentChanges = false;
			mX.setText(Integer.toString(mLayoutContent.mX));
			mY.setText(Integer.toString(mLayoutContent.mY));
			mWidth.setText(Integer.toString(mLayoutContent.mWidth));
			mHeight.setText(Integer.toString(mLayoutContent.mHeight));
			mTrackDocumentChanges = true;
		}
	}

	public void flushDimensions() {
		if( mLayoutContent != null ) {
			// Text that does not parse becomes 0, so a field cleared while typing sets that
			// dimension to 0 at once.
			mLayoutContent.mX	  = parseDimensionalText( mX.getText() );
			mLayoutContent.mY	  = parseDimensionalText( mY.getText() );
			mLayoutContent.mWidth	  = parseDimensionalText( mWidth.getText() );
			mLayoutContent.mHeight    = parseDimensionalText( mHeight.getText() );
			// mLayoutPanel must be non-null here, since the repaint goes through its view panel.
			mLayoutPanel.mViewPanel.repaint();
		}
	}

	public void subPropertiesChanged() {
		mLayoutPanel.mViewPanel.repaint();
	}

	public int parseDimensionalText(String value) {
		int rv = 0;
		try {
			rv = Integer.parseInt(value);
		} catch( Exception e ) {
			rv = 0;
		}
		return rv;
	}

	public void flush() {
		// Nothing is flushed without a selected item; otherwise the sub-panel writes first, then
		// the dimensions.
		if( mLastType != null ) {
			getPanelForType(mLastType).flush();
			flushDimensions();
		}
	}

	/**
	 * Checks each of the six sub-panels' types in turn. Callers here use the result directly, so
	 * the type must match one of them, or null comes back.
	 */
	public BasePropertiesPanel getPanelForType(String type) {
		if( mTextProperties.getType().equals(type) )
			return mTextProperties;
		if( mImageProperties.getType().equals(type) )
			return mImageProperties;
		if( mGraphProperties.getType().equals(type) )
			return mGraphProperties;
		if( mTableProperties.getType().equals(type) )
			return mTableProperties;
		if( multiTextProperties.getType().equals(type) )
			return multiTextProperties;
		if( drvProperties.getType().equals(type) )
			return drvProperties;

		return null;
	}

	public String getType(LayoutContent o) {
		return o.getType();
	}

	protected void selectPropertiesSubPanel(LayoutContent lc) {
		// A null item clears mLastType but leaves the visible card and the dimension fields as
		// they were.
		if( lc == null ) {
			mLastType = null;
			return;
		}

		String t = lc.getType();
		mCards.show(mPerTypePropertiesPanel, t );
		mLastType = t;
		getPanelForType( t ).setLayoutContent( lc, mTemplateData );
	}

	/**
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e)
	{
		// The insert, remove and change callbacks all do this same guarded flush, so loading an
		// item through conditionDimensions causes no write-back.
		if( mTrackDocumentChanges )
			flushDimensions();
	}

	/**
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e)
	{
		if( mTrackDocumentChanges )
			flushDimensions();
	}

	/**
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e)
	{
		if( mTrackDocumentChanges )
			flushDimensions();
	}
}
