/*
 * Draws a grid that compares test specification values across result documents, with one column
 * per document and one row per named setting. The first column is the document given to the
 * constructor. Then come the other documents of its parent container, then the documents of each
 * other non-empty container in the document list. On first paint the table is built by walking the
 * first document's specification tree, and each setting is looked up in every document. Later
 * paints reuse the table and resize the canvas to fit it.
 */
package com.pribelor.analyzer.summary;

import com.pribelor.analyzer.components.JCanvas;
import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.components.table.TextTableCell;
import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TestSpecsDiffCanvas extends JCanvas
{
	private ResultDocument        mResultDocument = null;
	private NamedResultsContainer mContainer      = null;
	private DocumentList          mDocList        = null;
	/**
	 * Built on the first paint and then reused, so later changes to the documents or the list do
	 * not show up.
	 */
	RenderableTable mDiffTable = null;

	public TestSpecsDiffCanvas( ResultDocument doc, DocumentList docList )
	{
		mResultDocument = doc;
		// Throws a ClassCastException unless the document's parent container is a
		// NamedResultsContainer.
		mContainer      = (NamedResultsContainer)doc.getParentContainer();
		mDocList        = docList;

		setOpaque( false );
	}

	@Override
	public void paintComponent( Graphics g )
	{
		Graphics2D g2d   = (Graphics2D)g;
		
		Dimension size   = getPreferredSize();
		int       height = size.height;
		int h  = 10;
		int v  = 10;
		
		int x, y;

		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint( RenderingHints.KEY_RENDERING,    RenderingHints.VALUE_RENDER_QUALITY );

		if( mDiffTable == null ) mDiffTable = createDiffTable();

		mDiffTable.render( g2d, h, v );
		
		// Margins are 10 on each side: a table 300 wide and 200 tall drawn at (10,10) needs 320 by
		// 220.
		y = v + mDiffTable.getHeight() + 10;
		x = h + mDiffTable.getWidth()  + 10;
		
		// The height only grows, while the width is reset on every paint.
		if(y > height) height = y;

		setPreferredSize( x, height );
		// Revalidate so that an enclosing layout or scroll pane picks up the new preferred size.
		revalidate();
		
		super.paintComponent( g );
	}

	private RenderableTable createDiffTable()
	{
		RenderableTable          table = new RenderableTable();
		ArrayList      resultDocuments = new ArrayList();
		ArrayList              allSpecs = null;
		Iterator              currIter = null;
		Iterator              listIter = mDocList.iterator();
		ArrayList        containerDocs = null;
		NamedResultsContainer container = null;
		ResultDocument               doc = null;
		Object                  testSpec = null;

		containerDocs = mContainer.getDocuments( 0 );

		resultDocuments.add( mResultDocument );
		
		for(Iterator iter = containerDocs.iterator(); iter.hasNext(); )
		{
			ResultDocument resultDoc = (ResultDocument) iter.next();

			// The identity check keeps the constructor's document from being listed twice, since
			// it was added first.
			if(resultDoc != this.mResultDocument) resultDocuments.add( resultDoc );
		}

		table.addRow();

		// The blank 2 by 2 cell sits above the list-name and setting-name columns and across both
		// header rows.
		table.addCell( new TextTableCell( "", 2, 2, Color.lightGray ) );
		table.addCell( new TextTableCell( mContainer.toString(), containerDocs.size(), 1, Color.lightGray ) );
		
		while(listIter.hasNext())
		{
			Object obj = listIter.next();

			if(obj instanceof NamedResultsContainer)
			{
				container = (NamedResultsContainer)obj;
				containerDocs = container.getDocuments( 0 );
				
				// Skips the current container, whose documents are already added, and skips empty
				// containers.
				if( !( container == mContainer) && containerDocs.size() > 0 )
				{
					table.addCell( new TextTableCell( container.toString(), containerDocs.size(), 1, Color.lightGray ) );
					resultDocuments.addAll( containerDocs );
				}
			}
		}
		
		table.addRow();
		
		currIter = resultDocuments.iterator();
		allSpecs = new ArrayList();

		while(currIter.hasNext())
		{
			doc = (ResultDocument)currIter.next();
			
			table.addCell( new TextTableCell( doc.toString(), 1, 1, Color.lightGray ) );

			testSpec = doc.getContainer( "testSpecificationContainer" );

			if(testSpec == null)
			{
				// A document without a specification keeps its column, and every setting in that
				// column becomes "?".
				testSpec = "";
			}

			allSpecs.add( testSpec );
		}

		// Rows come only from the first document's specification, so settings that exist only in
		// other documents never appear. If the first document has no specification, the table
		// holds just the two header rows.
		if(allSpecs.get(0) instanceof Container) addRows( table, (Container)allSpecs.get(0), allSpecs );

		return table;
	}

	private void addRows( RenderableTable table, Container testSpec, ArrayList allSpecs )
	{
		Iterator     iter      = testSpec.iterator();
		String[]     values    = null;
		boolean      isNewLine = true;

		while(iter.hasNext())
		{
			Object obj = iter.next();

			if((obj instanceof NameValuePairsList))
			{
				NameValuePairsList list = (NameValuePairsList)obj;
				NameValuePairData   data = null;

				table.addRow();

				table.addCell( new TextTableCell( list.toString(), 1, list.size(), Color.lightGray ) );
				
				isNewLine = true;

				for(int i = 0; i < list.size(); i++)
				{
					// The first pair shares a row with the list-name cell, which spans one row per
					// pair. Each later pair opens a new row.
					if(!isNewLine) table.addRow();

					data   = list.getPairAt( i );
					values = getValuesForNamedTestSpec( data.getName(), allSpecs );
					
					table.addCell( new TextTableCell( data.getName(), 1, 1, Color.lightGray ) );

					addValuesToRow( table, values );

					isNewLine = false;
				}
			}
			else if((obj instanceof Container))
			{
				addRows( table, (Container)obj, allSpecs );
			}
		}
	}
	
	private void addValuesToRow( RenderableTable table, String[] values )
	{
		Color             match        = null;
		
		HashMap           matches      = new HashMap();

		// Values equal to the first document's value stay white, all others are highlighted
		matches.put( values[0], Color.white );

		for(int i = 0; i < values.length; i++)
		{
			if((match = (Color)matches.get( values[i] )) == null)
			{
				match = Color.yellow;
			}
			
			table.addCell( new TextTableCell( values[i], 1, 1, match ) );
		}
	}
	
	private String[] getValuesForNamedTestSpec( String name, ArrayList allSpecs )
	{
		Iterator     iter    = allSpecs.iterator();
		// Values keep the order of allSpecs, so index 0 belongs to the constructor's document.
		String[]     values  = new String[allSpecs.size()];
		String       value   = null;
		int          currPos = 0;

		while(iter.hasNext())
		{
			Object spec = iter.next();
			value = (spec instanceof Container) ? getNamedValueFromTestSpecs( name, (Container)spec ) : null;

			if(value == null)
			{
				value = "?";
			}
			
			values[currPos++] = value;
		}

		return values;
	}
	
	private String getNamedValueFromTestSpecs( String name, Container testSpec )
	{
		Iterator     iter  = testSpec.iterator();
		Object       obj   = null;
		String       value = null;

		// Depth-first search that stops at the first non-null value, so if a name occurs twice,
		// the one met first in iteration order wins.
		while(iter.hasNext())
		{
			obj = iter.next();

			if((obj instanceof NameValuePairsList))
			{
				value = ((NameValuePairsList)obj).getValueForName( name );
			}
			else if((obj instanceof Container))
			{
				value = getNamedValueFromTestSpecs( name, (Container)obj );
			}

			if(value != null) break;
		}

		return value;
	}
	
}
