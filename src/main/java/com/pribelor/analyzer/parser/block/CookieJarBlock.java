/*
 * Claims the Cookie Jar title line and reuses the inherited name/value parsing, but files the
 * table as test specification data keyed by the title instead of as plain data.
 */
package com.pribelor.analyzer.parser.block;

import com.pribelor.analyzer.data.TitledNameValuePairsData;
import com.pribelor.analyzer.tree.ResultDocument;

public class CookieJarBlock extends GenericTitledNameValuePairBlock
{
	public int canParse( String line )
	{
		if( line.indexOf( "Cookie Jar" ) != -1 )
		{
			return 1;
		}
		else
		{
			return -1;	
		}
	}

	protected void addToDocument( String line, ResultDocument rootNode, TitledNameValuePairsData table )
	{
		rootNode.addTestSpecificationData( line, table );
	}
}
