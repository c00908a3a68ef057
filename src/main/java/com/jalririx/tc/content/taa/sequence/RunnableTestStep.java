package com.jalririx.tc.content.taa.sequence;

import com.jalririx.tc.content.taa.ExecutionContext;
import com.jalririx.tc.content.taa.RunnableTest;
import com.jalririx.tc.content.taa.TestOutcome;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Represents a test to run as part of a sequence.
 */
public class RunnableTestStep implements SequenceStep, Serializable
{
    /**
     * Reference to what must be run.
     */
    private RunnableTest test;
    
    /**
     * This is null until the first run, so the tree renderer shows no pass or fail icon for the
     * step before then.
     */
    private TestOutcome outcome;
    
    /**
     * @param test the test to run in this step.
     */
    public RunnableTestStep( final RunnableTest test )
    {
        this.test = test;
    }
    
    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getDescription()
     */
    @Override
    public String getDescription()
    {
        // The test must be non-null, since its toString is the description.
        return test.toString();
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.sequence.SequenceStep#getChildren()
     */
    @Override
    public List<SequenceStep> getChildren()
    {
        return Collections.emptyList();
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
        // A new runner is created on every run. The outcome is stored before saving, so getOutcome
        // reflects the latest run.
        outcome = test.createRunner().run(context);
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
