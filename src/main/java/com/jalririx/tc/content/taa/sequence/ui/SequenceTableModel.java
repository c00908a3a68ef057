package com.jalririx.tc.content.taa.sequence.ui;

import com.jalririx.tc.content.taa.sequence.SequenceStep;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Displays an editable tree of the sequence. 
 */
public final class SequenceTableModel implements TreeModel
{
    private SequenceStep stepRoot;

    public SequenceTableModel( final SequenceStep step )
    {
        this.stepRoot = step;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getRoot()
     */
    @Override
    public Object getRoot()
    {
        return stepRoot;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
     */
    @Override
    public Object getChild(Object parent, int index)
    {
        // Parents that are not steps have no children and give null. An index past the child list
        // throws from List.get.
        Object child = null;
        if( parent instanceof SequenceStep )
        {
            child = ((SequenceStep)parent).getChildren().get( index );
        }
        return child;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
     */
    @Override
    public int getChildCount(Object parent)
    {
        // Anything that is not a SequenceStep counts 0 children and is therefore shown as a leaf.
        int count = 0;
        if( parent instanceof SequenceStep )
        {
            count = ((SequenceStep)parent).getChildren().size();
        }
        return count;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
     */
    @Override
    public boolean isLeaf(Object node)
    {
        // Leaf status follows the child count, so an empty LoopStep, or a ConditionalStep without
        // a condition, shows as a leaf.
        return getChildCount( node ) <= 0;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // TODO Do something here to edit a step.
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
     */
    @Override
    public int getIndexOfChild(Object parent, Object child)
    {
        // -1 is the TreeModel value for "not a child". indexOf uses equals, which for the step
        // classes here is identity.
        int index = -1;
        if( parent instanceof SequenceStep )
        {
            index = ((SequenceStep)parent).getChildren().indexOf( child );
        }
        return index;
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
     */
    @Override
    public void addTreeModelListener(TreeModelListener listener)
    {
        // TODO Do something here to edit a step.
    }

    /* (non-Javadoc)
     * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
     */
    @Override
    public void removeTreeModelListener(TreeModelListener listener)
    {
        // TODO Do something here to edit a step.
    }
}
