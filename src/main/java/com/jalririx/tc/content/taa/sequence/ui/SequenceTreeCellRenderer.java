package com.jalririx.tc.content.taa.sequence.ui;

import com.jalririx.tc.content.taa.TestOutcome;
import com.jalririx.tc.content.taa.sequence.SequenceStep;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Used to customize cells in the tree model for sequences.
 * Shows a pass or fail icon for steps that have an outcome.
 */
public final class SequenceTreeCellRenderer implements TreeCellRenderer
{
    /**
     * Base Java class used for rendering.
     */
    private DefaultTreeCellRenderer rendererDefault = new DefaultTreeCellRenderer();
    
    /**
     * A reference to an icon for a passed step.
     */
    private Icon iconPass;
    
    /**
     * A reference to an icon for a failed step.
     */
    private Icon iconFail;
    
    /**
     * Loads the pass and fail icons.
     */
    public SequenceTreeCellRenderer()
    {
        // The icons are loaded once per renderer, not once per cell.
        iconPass = Utility.getIcon( "PassDot.png" );
        iconFail = Utility.getIcon( "FailDot.png" );
    }
    
    /* (non-Javadoc)
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    @Override
    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean selected,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus )
    {
        // DefaultTreeCellRenderer resets its icon on every call, so a pass or fail icon from
        // another row does not linger.
        Component component = rendererDefault.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        
        if( ( value instanceof SequenceStep ) &&
            ( component instanceof JLabel ) )
        {
          JLabel label = (JLabel) component;
          
          TestOutcome outcome = ((SequenceStep)value).getOutcome(); 
          // Steps never run have no outcome and keep the default icon. An INCONCLUSIVE verdict
          // also keeps the default icon.
          if( null != outcome )
          {
              TestOutcome.Verdict verdict = outcome.getVerdict();
              if( TestOutcome.Verdict.PASS == verdict )
                  label.setIcon( iconPass );
              else if( TestOutcome.Verdict.FAIL == verdict )
                  label.setIcon( iconFail );
          }
        }
        
        return component;
    }
}
