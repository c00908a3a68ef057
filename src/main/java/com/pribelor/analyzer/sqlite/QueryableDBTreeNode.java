package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.Substitutions;
import com.jalririx.tc.core.db.SqlReader;

import javax.swing.table.AbstractTableModel;

/**
 * A representation of a tree node with an associated (sourcing) DBTable
 * that can be used as the interface when changing or querying its database
 * reference.
 *
 * The difference between this class and TableTreeNode is that QueryableDBTreeNode
 * provides the means for the table to be sourced dynamically from a query statement.
 */
public abstract class QueryableDBTreeNode extends TableTreeNode
{
    public QueryableDBTreeNode( SqlReader reader ) { super( reader ); }

    /**
     * Number formatting is off in this overload.
     */
    public AbstractTableModel getTableModel( PagingPanel  pp ) {
        return getTableModel( pp, false );
    }

    public AbstractTableModel getTableModel( PagingPanel pp, boolean bFormatNumbers  ) {
        // Every call builds a new model. With a panel, the model attaches itself and starts a
        // background row count; without one, it loads the rows immediately.
        return new QueryableDBTreeNodeTableModel( this, pp, bFormatNumbers );
    }

    public abstract String getQuery();

    public abstract String getNonParameterizedQuery();
        
    public abstract Substitutions createGlobalSubstitutions();

    public abstract int getTotalRowCount();

    public abstract void setTotalRowCount( int iTotalRows );

} /* class QueryableDBTreeNode */
