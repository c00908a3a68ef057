package com.jalririx.tc.content.taa.sequence;

import com.jalririx.tc.content.taa.ExecutionContext;
import com.jalririx.tc.content.taa.TestOutcome;

import java.util.List;

import javax.persistence.Entity;

/**
 * Convenient abstraction for allow larger composite items to be built out of subparts.
 * It is a bit like Composite design pattern with the exception that simple components
 * can be treated as themselves without always be contained within a grouping component.
 */
@Entity
public interface SequenceStep
{
    /**
     * @return a description of what this entry is e.g. its name.
     */
    String getDescription();
    
    /**
     * @return always valid as an empty collection for leaf items.
     */
    List<SequenceStep> getChildren();
    
    /**
     * @return the last outcome of running this step/element.
     */
    TestOutcome getOutcome();
    
    /**
     * Runs the sequence step.
     * Collecting steps is separate from running a step.
     * Return type can be used for recursive execution where higher-level
     * sequence steps might act only when all child steps return
     * an outcome with specific results e.g. like that of a while loop.
     * @param context used for running the current step/element.
     * @return result of having run the step.
     */
    TestOutcome run( final ExecutionContext context );
}
