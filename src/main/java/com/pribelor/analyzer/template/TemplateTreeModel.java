/*
 * Adapts a DocumentList of result documents to Swing's TreeModel, so template data can be browsed
 * as a tree and looked up by a path of names. Each method tells node kinds apart with instanceof
 * checks: the root list, spreadsheets (whose children are columns wrapped as ColumnOfTable),
 * containers, name/value lists (whose children are pair names), columns (whose children are
 * RowOfColumn), and otherwise ResultDocument. getChildWithName and getValueForXPath use the same
 * checks to walk from a chosen document down to a value, and a column found at the end becomes a
 * double array. Listener events carry a path that holds only the root.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.SpreadsheetInterface;
import com.pribelor.analyzer.tree.ContainerInterface;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.DocumentListListener;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;
import com.jalririx.tc.core.log.Log;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * As a DocumentListListener, an added document triggers a structure change for the whole tree, and
 * a removed document does nothing.
 */
public class TemplateTreeModel implements TreeModel, DocumentListListener
{
    /**
     * setRoot replaces this without notifying any listener.
     */
    private transient DocumentList mRoot = null;
    /**
     * Listeners are notified in the order they were added.
     */
    private transient Vector mListeners = new Vector();

    public TemplateTreeModel(DocumentList root)
    {
        mRoot = root;
    }

    public void documentAdded(ResultDocument document)
    {
        fireNodeContentsChanged(document);
    }

    public void documentRemoved(ResultDocument document)
    {
    }

    public void setRoot(DocumentList document)
    {
        mRoot = document;
    }

    public Object getRoot()
    {
        return mRoot;
    }

    /**
     * The checks run in a fixed order, so a node that matches more than one type takes the first
     * branch that matches. Any node that matches none is cast to ResultDocument.
     */
    public Object getChild(Object node, int i)
    {
        if ( node instanceof DocumentList )
        {
            // the node passed in here will always be the root document, which is a DocumentList
            return ((DocumentList)node).get(i);
        }
        else if ( node instanceof SpreadsheetInterface )
        {
            SpreadsheetInterface sif = (SpreadsheetInterface)node;
            // A new wrapper is built on each call, with the child index used as the column index.
            return new ColumnOfTable( sif, sif.getColumnName(i), i );
        }
        else if ( node instanceof ContainerInterface )
        {
            return((ContainerInterface)node).getChildAt(i);
        }
        else if ( node instanceof NameValuePairsList )
        {
            // The child is the pair's name String. isLeaf treats a String as a leaf, and
            // getIndexOfChild maps it back to its pair by name.
            return ((NameValuePairsList)node).getPairAt(i).getName();
        }
        else if ( node instanceof ColumnOfTable )
        {
            ColumnOfTable cot = (ColumnOfTable)node;
            // The label search starts at -1 and pre-increments, so it reads columns 0, 1, and so
            // on. For example, row cells "", "", "Total" give col 2 and label "Total". If every
            // cell is empty, col ends at the last column with an empty label. With no columns, col
            // stays -1.
            int col = -1;
            String rowLabel = "";

            // get the first column containing at least one character in this row
            // we'll use the column data to get the row data for this
            while ( rowLabel.length() == 0 && col < cot.table.getColumnCount() - 1 )
            {
                rowLabel = (String)cot.table.getValueAt(i, ++col);
            }

            return new RowOfColumn(cot, rowLabel, i, col);
        }
        else
        {
            // Fallback: the node is assumed to be a ResultDocument.
            return ((ResultDocument)node).getChildAt(i);
        }
    }

    /**
     * Obtain a child with the supplied name.
     */
    public Object getChildWithName(Object node, String name)
    {
        // Tries an exact column-name match first and falls back to a partial match.
        if ( node instanceof SpreadsheetInterface )
        {
            SpreadsheetInterface sif = (SpreadsheetInterface)node;
            int ndx = sif.getColumnIndex(name, null);

            if ( -1 == ndx )
            {
                ndx = sif.getPartialColumnIndex(name, null);
            }

            // The wrapper keeps the requested name, not the full name of a column matched by
            // partial name.
            return new ColumnOfTable(sif, name, ndx);
        }
        else if ( node instanceof ContainerInterface )
        {
            ContainerInterface cif = (ContainerInterface)node;
            // Returns the first child whose toString equals the name exactly.
            for ( int i = 0; i < cif.getChildCount(); ++i )
            {
                if ( cif.getChildAt(i).toString().equals(name) )
                {
                    return cif.getChildAt(i);
                }
            }
        }
        else if ( node instanceof NameValuePairsList )
        {
            NameValuePairsList list = (NameValuePairsList)node;
            // Returns the pair's value rather than a tree node, so any later path token resolves
            // through the same checks on that value.
            return list.getValueForPartialName(name);
        }
        else if ( node instanceof ColumnOfTable )
        {
            ColumnOfTable cot = (ColumnOfTable)node;

            // find the cell matching the name and return this column's value in that row
            for ( int c = 0; c < cot.table.getColumnCount(); ++c )
            {
                for ( int r = 0; r < cot.table.getRowCount(); ++r )
                {
                    if ( ((String)cot.table.getValueAt(r, c)).equals(name) )
                    {
                        return cot.table.getValueAt(r, cot.columnIndex);
                    }
                }
            }
        }
        else if ( node instanceof ResultDocument )
        {
            ResultDocument doc = (ResultDocument)node;
            for ( int i = 0; i < doc.getChildCount(); ++i )
            {
                if ( doc.getChildAt(i).toString().equals(name) )
                {
                    return doc.getChildAt(i);
                }
            }
        }

        // A null or unrecognised node also ends here, so a miss partway down a path stays null for
        // the remaining tokens.
        return null;
    }

    public int getChildCount(Object node)
    {
        // Leaves are answered first, so later branches only see nodes that can have children.
        if ( isLeaf( node ) )
        {
            return 0;
        }
        else if ( node instanceof DocumentList )
        {
            // the node passed in here will always be the root document, which is a DocumentList
            return ((DocumentList)node).size();
        }
        else if ( node instanceof SpreadsheetInterface )
        {
            return ((SpreadsheetInterface)node).getColumnCount();
        }
        else if ( node instanceof SpreadsheetInterface )
        {
            return ((SpreadsheetInterface)node).getColumnCount();
        }
        else if ( node instanceof ContainerInterface )
        {
            return((ContainerInterface)node).getChildCount();
        }
        else if ( node instanceof NameValuePairsList )
        {
            return ((NameValuePairsList)node).size();
        }
        else if ( node instanceof ColumnOfTable )
        {
            ColumnOfTable cot = (ColumnOfTable)node;

            // Real-time stats columns show no rows, which matches isLeaf returning true for them.
            if ( cot.table instanceof RealTimeStatsInterface )
            {
                return 0;
            }
            else
            {
                return cot.table.getRowCount();
            }
        }

        return ((ResultDocument)node).getChildCount();
    }

    public boolean isLeaf(Object node)
    {
        // Everything not matched below, such as pair names, RowOfColumn and plain values, is a
        // leaf.
        if ( node instanceof ResultDocument || node instanceof DocumentList )
        {
            return false;
        }
        else if ( node instanceof SpreadsheetInterface )
        {
            return false;
        }
        else if ( node instanceof ContainerInterface )
        {
            return ((ContainerInterface)node).isLeaf();
        }
        else if ( node instanceof NameValuePairsList )
        {
            return false;
        }
        else if ( node instanceof ColumnOfTable )
        {
            ColumnOfTable cot = (ColumnOfTable)node;
            return cot.table instanceof RealTimeStatsInterface;
        }

        return true;
    }

    public void valueForPathChanged(TreePath treePath, Object object)
    {
    }

    public int getIndexOfChild(Object parent, Object child)
    {
        if ( parent instanceof DocumentList )
        {
            return ((DocumentList)parent).indexOf(child);
        }
        else if ( parent instanceof SpreadsheetInterface )
        {
            // Looks the column up again by the wrapper's name rather than its stored columnIndex.
            return  ((SpreadsheetInterface)parent).getColumnIndex(((ColumnOfTable)child).columnName, null);
        }
        else if ( parent instanceof ContainerInterface )
        {
            return((ContainerInterface)parent).indexOfChild(child);
        }
        else if ( parent instanceof ResultDocument )
        {
            return((ResultDocument)parent).getChildIndex((ResultDocument)child);
        }
        else if ( parent instanceof NameValuePairsList )
        {
            NameValuePairsList list = (NameValuePairsList)parent;
            return list.getPairIndex(list.getPairWithName((String)child));
        }
        else if ( parent instanceof ColumnOfTable )
        {
            // The row index is the one recorded when getChild built the RowOfColumn.
            return ((RowOfColumn)child).rowIndex;
        }

        // -1 follows the TreeModel convention for a child that is not found.
        return -1;
    }

    public void addTreeModelListener(TreeModelListener treeModelListener)
    {
        mListeners.addElement(treeModelListener);
    }

    public void removeTreeModelListener(TreeModelListener treeModelListener)
    {
        mListeners.removeElement(treeModelListener);
    }




    public void fireNodeContentsChanged(Object node)
    {
        // The event path is always just the root, so listeners rebuild the whole tree, whatever
        // node is passed in.
        Object[] path = createPathFromRoot(node);
        TreeModelEvent e = new TreeModelEvent(this, path);

        Enumeration listeners = mListeners.elements();
        while (listeners.hasMoreElements())
        {
            TreeModelListener listener = (TreeModelListener) listeners.nextElement();
            listener.treeStructureChanged(e);
        }
    }


    public void fireNodeInserted(Object node)
    {
        Object[] path = createPathFromRoot(node);

        int[] insertionIndices = new int[1];
        // The insertion index is measured against the root's children, with a single inserted
        // child.
        insertionIndices[0] = getIndexOfChild(mRoot, node);

        Object[] children = new Object[1];
        children[0] = node;

        TreeModelEvent e = new TreeModelEvent(this, path, insertionIndices, children);

        Enumeration listeners = mListeners.elements();
        while (listeners.hasMoreElements()) {
            TreeModelListener listener = (TreeModelListener) listeners.nextElement();
            listener.treeNodesInserted(e);
        }
    }

    public TreePath createTreePath(ResultDocument document)
    {
        return new TreePath(getPathToRoot(document));
    }



    private Object[] createPathFromRoot(Object node)
    {
        // TODO: Needs some work to really get the full
        // path. For now this is just the first level deep.

        Object[] path = new Object[1];
        path[0] = mRoot;

        return path;
    }














    /**
     * Builds the path by depth-first search from the root. For example, root R holding document D
     * holding child C collects [C, D, R] while the recursion unwinds, and the loop reverses it to
     * [R, D, C]. Returns null if the node is not reachable.
     */
    public Object[] getPathToRoot(Object aNode)
    {
        Vector path = new Vector();

        getPathToRoot(mRoot, aNode, path);

        int len = path.size();

        if ( len > 0 )
        {
            Object[] rpath = new Object[len];

            for ( int i = 0; i < len; i++ )
            {
                rpath[(len-1)-i] = path.get(i);
            }

            return rpath;
        }

        return null;
    }

    /**
     * Compares by identity, not equals(). Children are visited in index order, the first branch
     * that matches wins, and each ancestor is appended after its descendant.
     */
    protected boolean getPathToRoot( Object parent, Object aNode, Vector path )
    {
        if ( parent == aNode )
        {
            path.add( parent );
            return true;
        }

        int count = getChildCount( parent );
        if ( count > 0 )
        {
            for ( int i = 0; i < count; i++ )
            {
                if ( getPathToRoot(getChild( parent, i ), aNode, path ) )
                {
                    path.add( parent );
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * The first two parser tokens pick a container name and a document type. Each remaining token
     * steps down one level through getChildWithName.
     */
    public Object getValueForXPath(String xpath)
    {
        XPathParser parser = new XPathParser(xpath);
        Object obj = null;

        if(mRoot == null)
        {
            return null;
        }

        String containerName = (String)parser.next();
        String documentType = (String)parser.next();

        ResultDocument doc = null;

        // "*" searches all documents of the type under the root and takes the first one.
        if(containerName.equals("*"))
        {
            List documents = mRoot.getDocumentsWithType(documentType);

            if( (documents == null) || (documents.size() == 0))
            {
                return null;
            }

            doc = (ResultDocument)documents.get(0);
        }
        else
        {
            NamedResultsContainer container = mRoot.getNamedResultsContainer(containerName);
            if(container == null)
            {
                return null;
            }

            // A named container is searched by the file type mapped from the type name, and the
            // first document found is taken.
            List documents = container.getDocuments(ResultDocument.mapFileTypeNameToFileType(documentType));

            if( (documents == null) || (documents.size() == 0))
            {
                return null;
            }

            doc = (ResultDocument)documents.get(0);
        }

        obj = doc;

        while(parser.hasNext())
        {
            String childName = (String)parser.next();

            Log.debug("    childName: " + childName);

            obj = this.getChildWithName(obj, childName);
        }

        // A path that ends on a column returns the column's values as doubles instead of the
        // wrapper.
        if(obj instanceof ColumnOfTable)
        {
            ColumnOfTable cot = (ColumnOfTable)obj;

            obj = (Object)cot.table.getColumnAsDoubleArray(cot.columnIndex);

            Log.debug("Got column of doubles for: " + xpath + "  with value: " + obj);
        }

        return obj;
    }











    /**
     * Lightweight tree node for one spreadsheet column. Its toString gives the column name that
     * tree rendering and name lookups compare against.
     */
    class ColumnOfTable
    {
        public transient SpreadsheetInterface table = null;
        public transient String columnName = null;
        public transient int columnIndex = -1;

        public ColumnOfTable(SpreadsheetInterface table,
                             String columnName,
                             int columnIndex)
        {
            this.table = table;
            this.columnName = columnName;
            this.columnIndex = columnIndex;
        }

        @Override
        public String toString()
        {
            return columnName;
        }
    }

    /**
     * Tree node for one row under a ColumnOfTable, labelled by the first non-empty cell in that
     * row.
     */
    class RowOfColumn
    {
        public transient ColumnOfTable cot = null;
        public transient String rowLabel = null;
        public transient int rowIndex = -1;
        /**
         * The column the label was read from, or -1 when the table has no columns.
         */
        public transient int rowLabelIndex = -1;

        public RowOfColumn(ColumnOfTable cot, String rowLabel, int rowIndex, int rowLabelIndex)
        {
            this.cot = cot;
            this.rowLabel = rowLabel;
            this.rowIndex = rowIndex;
            this.rowLabelIndex = rowLabelIndex;
        }

        @Override
        public String toString()
        {
            return rowLabel;
        }
    }
}
