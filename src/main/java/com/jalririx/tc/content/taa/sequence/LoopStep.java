package com.jalririx.tc.content.taa.sequence;

import com.jalririx.tc.content.taa.ExecutionContext;
import com.jalririx.tc.content.taa.TestOutcome;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Sequences steps in a loop for a finite number of iterations.
 */
public class LoopStep implements SequenceStep, Serializable
{
    /**
     * The number of times to repeat all steps in sequence.
     */
    private final int ciRepeat;
    
    private List<SequenceStep> listSteps = new LinkedList<SequenceStep>();
    
    /**
     * Null until the loop has been run; run replaces it.
     */
    private TestOutcome outcome = null;

    /**
     * @param ciRepeat the number of times to repeat all steps.
     */
    public LoopStep(final int ciRepeat)
    {
        this.ciRepeat = ciRepeat;
    }
    
    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getDescription()
     */
    @Override
    public String getDescription()
    {
        // For example, ciRepeat 3 with 2 steps gives "Repeat 3 times these 2 steps", and ciRepeat
        // 1 gives "Sequence of 2 steps".
        String s = "Repeat " + ciRepeat + " times these ";
        if( 1 == ciRepeat )
            s = "Sequence of ";
        return s + "" + listSteps.size() + " steps";
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getChildren()
     */
    @Override
    public List<SequenceStep> getChildren()
    {
        // This returns the live list, so the tree model sees steps added later.
        return listSteps;
    }

    /**
     * Appends a step to the loop body.
     * @param step the step to add.
     */
    public void addStep( final SequenceStep step )
    {
        listSteps.add( step );
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getOutcome()
     */
    @Override
    public TestOutcome getOutcome()
    {
        return outcome;
    }
    
    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#run(com.jalririx.tc.content.taa.ExecutionContext)
     */
    @Override
    public TestOutcome run(final ExecutionContext context)
    {
        // A fresh outcome on each run starts at PASS, so a FAIL from an earlier run does not carry
        // over.
        outcome = new TestOutcome( getDescription(), null );
        
        // A repeat count of zero or less runs nothing and saves a PASS outcome.
        for( int i = 0; i < ciRepeat; i++ )
        {
            for( SequenceStep step : listSteps )
            {
                TestOutcome outcome = step.run(context);
                // Only FAIL changes the verdict. INCONCLUSIVE children leave the loop at PASS, and
                // a later pass never restores PASS after a failure.
                if( TestOutcome.Verdict.FAIL == outcome.getVerdict() )
                    this.outcome.setVerdict( TestOutcome.Verdict.FAIL );
            }
        }
        // The loop's outcome is saved once, after all iterations. RunnableTestStep children save
        // their own outcomes.
        context.saveOutcome(outcome);
        return outcome;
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
