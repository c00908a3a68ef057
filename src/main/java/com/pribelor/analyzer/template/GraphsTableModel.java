package com.pribelor.analyzer.template;

import javax.swing.table.AbstractTableModel;

/**
 * Create a table display for a list of defined graphs
 * 
 */
public class GraphsTableModel extends AbstractTableModel {
	/**
	 * This order must match the case numbers in getValueAt, setValueAt and getColumnClass, and the
	 * editors GraphPanel installs on columns 1 and 2.
	 */
	public static final String COLUMNS[] =
		{
			"Name", "Type", "Logarithmic", "3D", "Title", "Background Color",
			"Plot Color", "Iterate", "Legend"
		};

	protected transient TemplateData mTemplateData = null;

	/**
	 * Construct the model
	 * 
	 * @param data
	 *            data used for the model
	 */
	public GraphsTableModel( final TemplateData data ) {
		this.mTemplateData = data;
	}

	/**
	 * Force the model to reload when data changes
	 * 
	 * @param data
	 */
	public void setData( final TemplateData data ) {
		this.mTemplateData = data;
		this.fireTableDataChanged();
	}

	/**
	 * Get a single row for editing
	 * 
	 * @param rowNum
	 *            nuber of the row requested
	 * @return graph data for the row
	 */
	public GraphData getRow( final int rowNum ) {
		// There is no bounds check. An index outside the graph list throws
		// IndexOutOfBoundsException, which GraphPanel.doRender catches.
		return (GraphData) this.mTemplateData.getGraphs().get( rowNum );
	}

	/**
	 * Get the names of the columns
	 * 
	 * @param column
	 *            number of the column
	 * @return String of the column name
	 */
	@Override
	public String getColumnName( final int column ) {
		return GraphsTableModel.COLUMNS[column];
	}

	/**
	 * Return the number of columns
	 * 
	 * @return number of columns
	 */
	public int getColumnCount() {
		return GraphsTableModel.COLUMNS.length;
	}

	/**
	 * Return the number of rows
	 * 
	 * @return number of rows
	 */
	public int getRowCount() {
		// The row count reads the template's graph list live, so changes made to that list outside
		// this model need setData to refresh the table.
		return this.mTemplateData.getGraphs().size();
	}

	/**
	 * Return the class for the column specified
	 * 
	 * @param columnIndex
	 *            number of the column requested
	 * @return Class of the specified colum
	 */
	@Override
	public Class getColumnClass( final int columnIndex ) {
		// Boolean columns render as check boxes. setValueAt casts these three columns to Boolean,
		// so the two lists must agree.
		switch ( columnIndex )
		{
			case 3:
			case 7:
			case 8:
				return Boolean.class;
			default:
				return String.class;
		}
	}

	/**
	 * All columns/rows are editeable
	 * 
	 * @param rowIndex
	 *            number of the row in question
	 * @param columnIndex
	 *            number of the column in question
	 * @return true if the cell is editable
	 */
	@Override
	public boolean isCellEditable( final int rowIndex, final int columnIndex ) {
		return true;
	}

	/**
	 * Add a new graph to the list
	 * 
	 * @param name
	 *            name of the new graph
	 */
	public void addRow( final String name ) {
		final GraphData data = new GraphData();
		data.mName = name;

		this.mTemplateData.getGraphs().add( data );
		// The appended graph sits at size minus one. With three graphs, the new row is index 3,
		// and rows 3 to 3 are reported as inserted.
		this.fireTableRowsInserted( this.mTemplateData.getGraphs().size() - 1,
				this.mTemplateData.getGraphs().size() - 1 );
	}

	/**
	 * Delete a graph from the list
	 * 
	 * @param rowNum
	 *            number of the row to remove
	 */
	public void deleteRow( final int rowNum ) {
		// Minus one is what JTable reports when no row is selected.
		if ( rowNum != -1 ) {
			this.mTemplateData.getGraphs().remove( rowNum );
			this.fireTableRowsDeleted( rowNum, rowNum );
		}
	}

	/**
	 * Display in the appropriate column the type
	 * 
	 * @param rowIndex
	 *            number of row requested
	 * @param columnIndex
	 *            number of column requested
	 * @return data element to display in the table
	 */
	public Object getValueAt( final int rowIndex, final int columnIndex ) {
		final GraphData row = this.getRow( rowIndex );
		switch ( columnIndex )
		{
			case 0:
				return row.mName;
			case 1:
				// mType and getLogType are used directly as array indexes, so they must stay
				// within TYPES and LOG_TYPES.
				return GraphData.TYPES[row.mType];
			case 2:
				return GraphData.LOG_TYPES[row.getLogType()];
			case 3:
				return row.is3D();
			case 4:
				return row.mTitle;
			case 5:
				return row.mBackgroundColor;
			case 6:
				return row.mPlotBackgroundColor;
			case 7:
				return row.mIterate;
			case 8:
				return row.mLegend;
			default:
				return null;
		}
	}

	/**
	 * Sets values set by the user against a particular graph
	 * 
	 * @param aValue
	 *            new value for the table
	 * @param rowIndex
	 *            row being edited
	 * @param columnIndex
	 *            column being edited
	 */
	@Override
	public void setValueAt( final Object aValue, final int rowIndex, final int columnIndex ) {
		final GraphData row = this.getRow( rowIndex );
		switch ( columnIndex )
		{
			case 0:
				row.mName = (String) aValue;
				break;
			// The Type and Logarithmic editors hand back the display string, which setType and
			// setLogType map to the stored value.
			case 1:
				row.setType( (String) aValue );
				break;
			case 2:
				row.setLogType( (String) aValue );
				break;
			case 3:
				row.set3D( ( (Boolean) aValue ).booleanValue() );
				break;
			case 4:
				row.mTitle = (String) aValue;
				break;
			case 5:
				row.mBackgroundColor = (String) aValue;
				break;
			case 6:
				row.mPlotBackgroundColor = (String) aValue;
				break;
			case 7:
				row.mIterate = ( (Boolean) aValue ).booleanValue();
				break;
			case 8:
				row.mLegend = ( (Boolean) aValue ).booleanValue();
				break;
		}
	}
}
