package com.jalririx.tc.content.taa.sequence;

import com.jalririx.tc.content.taa.ExecutionContext;
import com.jalririx.tc.content.taa.TestOutcome;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Sequence step to run the second step only if the first step is successful.
 */
public class ConditionalStep implements SequenceStep, Serializable
{
    /**
     * Set the step that will be tested as the condition for running the step after it.
     */
    private SequenceStep stepCondition;
    
    /**
     * Step to run only if the test succeeds.
     */
    private SequenceStep stepBody;
    
    /**
     * This initializer runs before any step is added, so the name reads "If <nothing> succeeds,
     * run <nothing>".
     */
    private TestOutcome outcome = new TestOutcome( getDescription(), null );

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getDescription()
     */
    @Override
    public String getDescription()
    {
        return "If " + ( null != stepCondition ? stepCondition.getDescription() : "<nothing>" ) +
               " succeeds, run " +
               ( null != stepBody ? stepBody.getDescription() : "<nothing>" );
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getChildren()
     */
    @Override
    public List<SequenceStep> getChildren()
    {
        // The body is listed only when a condition exists. That matches addStep, which fills the
        // body only after the condition.
        List<SequenceStep> list = new LinkedList<SequenceStep>();
        if( null != stepCondition )
        {
            list.add( stepCondition );            
            
            if( null != stepBody )
                list.add( stepBody );
        }
        return list;
    }
    
    /**
     * Sets the condition step first, then the body step; further steps are ignored.
     * @param step the step to add.
     */
    public void addStep( final SequenceStep step )
    {
        // The first call fills the condition and the second fills the body; later calls are
        // ignored. A null argument leaves its slot empty, so the next call fills that slot
        // instead.
        if( null == this.stepCondition )
            this.stepCondition = step;
        else if( null == stepBody )
            stepBody = step;
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getOutcome()
     */
    @Override
    public TestOutcome getOutcome()
    {
        // This reports the condition's outcome, never the body's, and it requires a condition step
        // to be set.
        return stepCondition.getOutcome();
    }
    
    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#run(com.jalririx.tc.content.taa.ExecutionContext)
     */
    @Override
    public TestOutcome run(final ExecutionContext context)
    {
        // The body runs only on PASS, so FAIL and INCONCLUSIVE both skip it. The body's outcome is
        // not returned; the caller sees the condition's outcome.
        TestOutcome outcome = stepCondition.run(context);
        if( ( TestOutcome.Verdict.PASS == outcome.getVerdict() ) &&
            ( null != stepBody ) )
        {
            stepBody.run(context);
        }
        return getOutcome();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return getDescription();
    }
    
}
