/*
 * Swing tab for editing the graph definitions held by a TemplateData. The upper table lists the
 * graphs; selecting one loads its X statistic, axis labels and contents into the lower editor, and
 * Render previews it as a chart. mLastRow records which row the editor currently holds.
 * flushEditor writes the editor back to that row before any selection change, button action,
 * render or tab exit, so edits reach the right graph before row indices move.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * Panel for defining graphs in the Graphs tab
 * 
 */
public class GraphPanel extends TemplateEditorTab implements ActionListener, ListSelectionListener {
	/**
	 * Backs both table models; setTemplateData swaps it, and the contents model gets new
	 * statistics only on the next loadEditor.
	 */
	protected transient TemplateData mTemplateData = null;

	protected transient GraphContentsModel mGraphContentsModel = null;

	protected transient JTable mGraphContents = null;

	protected transient JTable mGraphsTable = null;

	protected transient GraphsTableModel mGraphModel = null;

	/**
	 * Row whose values the editor shows; -1 means none, and then flushEditor writes nothing back.
	 */
	protected transient int mLastRow = -1;

	/**
	 * Graph loaded by loadEditor; null after a selection change until a row is loaded, which
	 * doRender treats as nothing to render.
	 */
	protected transient GraphData mCurrentData = null;

	protected transient JPanel mRenderedGraphPanel = null;

	protected transient JPanel mLineGraphProperties = null;

	protected transient JComboBox mXStatistic = null;

	protected transient JTextField mXAxisTitle = new JTextField( 20 );

	protected transient JTextField mYAxisTitle = new JTextField( 20 );

	protected transient JButton mAdd = new JButton( "Add" );

	protected transient JButton mRemove = new JButton( "Remove" );

	protected transient JButton mRender = new JButton( "Render" );

	/**
	 * Construct the panel
	 * 
	 * @param data
	 *            data object to work on
	 */
	public GraphPanel( final TemplateData data ) {
		super( new BorderLayout() );

		// Must be set before initLayout, which builds both models and the statistics list from it.
		this.mTemplateData = data;
		this.initLayout();
	}

	/**
	 * Layout the panel
	 */
	protected void initLayout() {
		this.mGraphModel = new GraphsTableModel( this.mTemplateData );
		this.mGraphContentsModel = new GraphContentsModel( this.mTemplateData
				.getAllStats() );
		this.mGraphContents = new JTable( this.mGraphContentsModel );
		this.mGraphContents.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );

		this.mRenderedGraphPanel = new JPanel( new BorderLayout() );

		final JPanel wLeftPanel = new JPanel( new GridBagLayout() );

		this.mLineGraphProperties = new JPanel( new GridBagLayout() );
		this.mLineGraphProperties.setBorder( BorderFactory
				.createTitledBorder( "Graph Properties" ) );
		this.mXStatistic = new JComboBox();

		Utility.constrainNoGrowRight( this.mLineGraphProperties, new JLabel(
				"X Values: " ), 1, 1 );
		Utility.constrainExpandHoriz( this.mLineGraphProperties,
				this.mXStatistic, 2, 1 );
		Utility.constrainNoGrowRight( this.mLineGraphProperties, new JLabel(
				"X Axis Label: " ), 1, 2 );
		Utility.constrainExpandHoriz( this.mLineGraphProperties,
				this.mXAxisTitle, 2, 2 );

		Utility.constrainExpandHoriz( wLeftPanel, this.mLineGraphProperties, 1,
				1 );
		Utility.constrainExpandBoth( wLeftPanel, new JScrollPane(
				this.mGraphContents ), 1, 2 );

		// Each change to the contents model rebuilds the column 4 editor from the current graph's
		// Y axis labels, so labels added since the last change become choices.
		this.mGraphContentsModel.addTableModelListener( new TableModelListener() {
			public void tableChanged( final TableModelEvent evt ) {
				final String[] strings = GraphPanel.this.getLabels().toArray(
						new String[GraphPanel.this.getLabels().size()] );
				final JComboBox comboBox = new JComboBox( strings );
				// Editable, so a label not yet in the set can be typed into the cell.
				comboBox.setEditable( true );
				// Set up the axis title cell editor
				GraphPanel.this.mGraphContents.getColumnModel().getColumn( 4 ).setCellEditor(
						new DefaultCellEditor( comboBox ) );
			}
		} );

		Box tempBox = Box.createVerticalBox();
		tempBox.add( new JScrollPane( this.mRenderedGraphPanel ) );
		tempBox.add( this.mRender );

		final JSplitPane splitterPane = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, wLeftPanel, tempBox );
		splitterPane.setOneTouchExpandable( true );
		splitterPane.setResizeWeight( 0.5 );
		splitterPane.setDividerLocation( 0.50 );

		tempBox = Box.createHorizontalBox();
		tempBox.add( Box.createHorizontalGlue() );
		tempBox.add( this.mAdd );
		tempBox.add( Box.createHorizontalStrut( 5 ) );
		tempBox.add( this.mRemove );
		tempBox.add( Box.createHorizontalGlue() );

		final JPanel wTablePanel = new JPanel( new BorderLayout() );
		this.mGraphsTable = new JTable( this.mGraphModel );
		this.mGraphsTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		this.mGraphsTable.getSelectionModel().addListSelectionListener( this );
		// The chosen type string reaches GraphsTableModel.setValueAt, which passes it to
		// GraphData.setType; column 2 does the same with the log types.
		final JComboBox comboBox = new JComboBox( GraphData.TYPES );
		this.mGraphsTable.getColumnModel().getColumn( 1 ).setCellEditor(
				new DefaultCellEditor( comboBox ) );

		final JComboBox comboBox2 = new JComboBox( GraphData.LOG_TYPES );
		this.mGraphsTable.getColumnModel().getColumn( 2 ).setCellEditor(
				new DefaultCellEditor( comboBox2 ) );
		wTablePanel.add( new JScrollPane( this.mGraphsTable ),
				BorderLayout.CENTER );

		wTablePanel.add( tempBox, BorderLayout.SOUTH );

		final JSplitPane wSplitter = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT, wTablePanel, splitterPane );
		wSplitter.setOneTouchExpandable( true );
		// Gives the graphs table a fixed 150 pixel strip above the editor and preview.
		wSplitter.setDividerLocation( 150 );

		this.add( wSplitter, BorderLayout.CENTER );

		// Listeners are attached only after every component they touch exists.
		this.mAdd.addActionListener( this );
		this.mRemove.addActionListener( this );
		this.mRender.addActionListener( this );
	}

	/**
	 * Construct a set of labels to include on the Y-axis
	 * 
	 * @return the set of labels
	 */
	public Set<String> getLabels() {
		// Returns the current graph's own label set when one is loaded, so adding to it changes
		// that graph; otherwise a fresh empty set whose additions are lost.
		Set<String> setYAxisLabels = new HashSet<String>();
		if ( null != this.mGraphContentsModel.getData() ) {
			setYAxisLabels = this.mGraphContentsModel.getData()
					.getHsetYAxisLabels();
		}
		return setYAxisLabels;
	}

	/**
	 * Set the template data object to work on
	 * 
	 * @param template
	 *            template to work on
	 */
	public void setTemplateData( final TemplateData template ) {
		this.mTemplateData = template;
		this.mGraphModel.setData( template );
	}

	/**
	 * Called when the tab is left. Forces the editor to complete its edit.
	 */
	@Override
	public void tabDeselected() {
		// Saves the editor fields first, then commits any open cell in the graphs table so a
		// half-typed value is not lost on leaving.
		this.flushEditor( this.mLastRow );
		if ( this.mGraphsTable.isEditing() ) {
			final TableCellEditor wEditor = this.mGraphsTable.getCellEditor( this.mGraphsTable.getEditingRow(),
					this.mGraphsTable.getEditingColumn() );
			wEditor.stopCellEditing();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ActionListener methods
	/**
	 * Add/Remove/Render button handler
	 * 
	 * @param evt
	 *            event to handle
	 */
	public void actionPerformed( final ActionEvent evt ) {
		// Flushing before add or remove keeps the editor values with their graph before row
		// indices change.
		this.flushEditor( this.mLastRow );
		if ( evt.getSource() == this.mAdd ) {
			this.mGraphModel.addRow( "name" );
			// The new graph is appended last; with 3 graphs it lands at index 3, and selecting it
			// fires valueChanged, which loads it into the editor.
			final int row = this.mGraphModel.getRowCount() - 1;
			this.mGraphsTable.getSelectionModel().setSelectionInterval( row,
					row );
		} else if ( evt.getSource() == this.mRemove ) {
			final int selectedRow = this.mGraphsTable.getSelectedRow();
			if ( selectedRow != -1 ) {
				// Cleared before the delete because the delete changes the selection and fires
				// valueChanged; with -1, that flush skips writing the old editor values into
				// whichever graph now sits at the deleted index.
				this.mLastRow = -1;
				this.mGraphModel.deleteRow( selectedRow );
			}
		} else if ( evt.getSource() == this.mRender ) {
			this.doRender();
		}
	}

	/**
	 * Render the currently selected graph into the preview panel
	 */
	protected void doRender() {
		this.flushEditor( this.mLastRow );
		// The old preview is removed first, so the panel stays empty when rendering fails below.
		this.mRenderedGraphPanel.removeAll();

		try {
			final ImageFactory fact = this.mCurrentData.createGraph(
					this.mTemplateData.createSubstitutions(), 0 );

			// The factory's graph object is shown as a JFreeChart inside a ChartPanel.
			final JFreeChart object = (JFreeChart) fact.getGraphObject();
			this.mRenderedGraphPanel.add( new ChartPanel( object ),
					BorderLayout.CENTER );
			this.mRenderedGraphPanel.validate();
			this.mRenderedGraphPanel.repaint();
		} catch ( final NullPointerException e ) {
			Log.debug( "No Graph to render" );
		} catch ( final IndexOutOfBoundsException e ) {
			Log.debug( "No Graph Selected" );
		}

		this.mRenderedGraphPanel.repaint();
	}

	/**
	 * Update the properties editor
	 * 
	 * @param row
	 *            index of the current selected graph
	 */
	protected void loadEditor( final int row ) {
		final GraphData data = this.mGraphModel.getRow( row );
		List stats = null;

		// A pie graph hides the X axis properties and offers only statistics that are not multivalued.
		// Bar and line graphs offer all statistics.
		if ( data.mType == GraphData.LINE_TYPE ) {
			this.mLineGraphProperties.setVisible( true );
			stats = this.mTemplateData.getAllStats();
		} else if ( data.mType == GraphData.PIE_TYPE ) {
			this.mLineGraphProperties.setVisible( false );
			stats = this.mTemplateData.getAllNonMultivaluedStats();
		} else if ( data.mType == GraphData.BAR_TYPE ) {
			this.mLineGraphProperties.setVisible( true );
			stats = this.mTemplateData.getAllStats();
		}

		// The combo gets the new statistics before mXStat is selected; a non-editable combo only
		// selects an item that is in its list.
		this.mXStatistic.setModel( new DefaultComboBoxModel( stats.toArray() ) );
		// Statistics are set before the graph data, so the contents model holds the list matching
		// this graph type when the data arrives.
		this.mGraphContentsModel.setStatistics( stats );
		this.mGraphContentsModel.setData( data );
		this.mXStatistic.setSelectedItem( data.mXStat );
		this.mXAxisTitle.setText( data.mXAxisLabel );
		this.mYAxisTitle.setText( data.mYAxisLabel );

		// Adds to the label set owned by the graph just set on the contents model, so its own Y
		// axis label is offered in column 4.
		this.getLabels().add( data.mYAxisLabel );
		this.mCurrentData = data;
	}

	/**
	 * Update the data contained in the editor
	 * 
	 * @param row
	 *            currently selected graph
	 */
	protected void flushEditor( final int row ) {
		// Row -1 means no graph was loaded, so there is nothing to copy back.
		if ( row >= 0 ) {
			final GraphData data = this.mGraphModel.getRow( row );
			data.mXStat = (BaseData) this.mXStatistic.getSelectedItem();
			data.mXAxisLabel = this.mXAxisTitle.getText();
			data.mYAxisLabel = this.mYAxisTitle.getText();
		}
		// Commits an open contents-table cell so its value goes through the model's setValueAt
		// before the data is used.
		if ( this.mGraphContents.isEditing() ) {
			final TableCellEditor wEditor = this.mGraphContents.getCellEditor( this.mGraphContents.getEditingRow(),
					this.mGraphContents.getEditingColumn() );
			wEditor.stopCellEditing();
		}
	}

	/**
	 * List listener for graph table
	 * 
	 * @param evt
	 *            event to handle
	 */
	public void valueChanged( final ListSelectionEvent evt ) {
		// The new selection is read first, but the flush uses the previous mLastRow. Moving from
		// row 0 to row 2 saves the editor into graph 0, then loads graph 2.
		final int selectedRow = this.mGraphsTable.getSelectedRow();
		this.flushEditor( this.mLastRow );

		this.mCurrentData = null;
		this.mLastRow = selectedRow;
		// A cleared selection (-1) loads nothing; the editor keeps its last values, but they are
		// no longer tied to a row.
		if ( selectedRow >= 0 ) {
			this.loadEditor( selectedRow );
		}
	}
}
