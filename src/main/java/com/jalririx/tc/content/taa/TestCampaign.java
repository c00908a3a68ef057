package com.jalririx.tc.content.taa;

import com.jalririx.tc.content.taa.sequence.ConditionalStep;
import com.jalririx.tc.content.taa.sequence.LoopStep;
import com.jalririx.tc.content.taa.sequence.RunnableTestStep;
import com.jalririx.tc.content.taa.sequence.SequenceStep;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * A stored test description which defines a sequence of tests which
 * the test runner will run when evaluating this campaign.
 */
@Entity
public class TestCampaign extends AbstractRunnableTest {

    /**
     * Campaigns made by the no-argument constructor keep this loop with no steps added.
     */
    private SequenceStep sequenceRoot = new LoopStep(1);
    private String strType = "";
    /**
     * Set when the object is built; a deserialized campaign keeps its stored date.
     */
    private Date dateCreated = new Date();

    public TestCampaign() {
    	// default constructor for serialization
    }

    /** Creates a campaign with the given name and a sample sequence */
    public TestCampaign(String name) {
        // Builds a fixed sample tree. The root loop(1) holds a loop(2) over pass then fail,
        // followed by two conditionals holding pass/fail and fail/pass. Each step has its own
        // TclTestLogic using pass.tcl or fail.tcl from the working directory.
        super(name);

        // Create a loop of TclTestLogic with subloops and conditionals
        LoopStep loopsRoot = new LoopStep(1);
        sequenceRoot = loopsRoot;

        LoopStep loopsFirst = new LoopStep(2);
        loopsRoot.addStep(loopsFirst);

        // Nested loop with two elements
        loopsFirst.addStep(new RunnableTestStep(new TclTestLogic("pass")));
        loopsFirst.addStep(new RunnableTestStep(new TclTestLogic("fail")));

        // First conditional with two elements
        ConditionalStep conditionalFirst = new ConditionalStep();
        loopsRoot.addStep(conditionalFirst);
        conditionalFirst.addStep(new RunnableTestStep(new TclTestLogic("pass")));
        conditionalFirst.addStep(new RunnableTestStep(new TclTestLogic("fail")));

        // Second conditional with two elements
        ConditionalStep conditionalSecond = new ConditionalStep();
        loopsRoot.addStep(conditionalSecond);
        conditionalSecond.addStep(new RunnableTestStep(new TclTestLogic("fail")));
        conditionalSecond.addStep(new RunnableTestStep(new TclTestLogic("pass")));
    }  // TestCampaign

    /**
     * Returns the sequence descriptor which this campaign runs.
     * Read-only, there is no set method.
     */
    @Transient
    public SequenceStep getSequence() {
        // @Transient keeps the sequence out of the JPA mapping. It is still written by Java
        // serialization with the repository.
        return sequenceRoot;
    }


    /** Returns the type of campaign (as a string constant for now). */
    public final String getType() {
        return strType;
    }


    /** Sets the type of campaign (as a string constant for now). */
    public final void setType(String strType) {
        this.strType = strType;
    }


    /**
     * Creates a new runner for this test.  This returns a runner for
     * the sequence described in this campaign.
     */
    public TestRunner createRunner() {

        TestRunner runnerResult = null;

        // Each call returns a new runner over the sequence as it is now.
        runnerResult = new SequenceRunner(this);

        return runnerResult;
    }  // createRunner


    /** Returns the date this campaign was created */
    public final Date getDateCreated() {
        return dateCreated;
    }  // getDateCreated


    /** Sets the date this campaign was created */
    private final void setDateCreated(Date dateCreated) {
        // Private, so the creation date can only change inside this class.
        this.dateCreated = dateCreated;
    }  // setDateCreated


    /** Returns this test campaign's name. */
    public String toString() {
        return strName;
    }

}  // TestCampaign
