package com.jalririx.tc.content.taa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * Represents the results of a test run.
 */
@Entity
public class TestOutcome implements Serializable
{
    /**
     * Primary key of the outcome.
     */
    @Id
    private String strName;

    /**
     * Overall pass/fail result.
     */
    private Verdict verdict = Verdict.PASS;

    /**
     * The test that this represents the results for.
     */
    @Transient
    private RunnableTest test;

    /**
     * Date this running started.
     */
    private Date dateStart = new Date();

    /**
     * Date this test completed.
     */
    private Date dateEnd = new Date();

    /**
     * Result that came back.
     */
    private int iReturnCode;

    /**
     * Creates a new outcome for the given test.
     * @param strName a description of the test and outcome.
     * @param test a reference to the test that was run.
     */
    public TestOutcome( final String strName, final RunnableTest test )
    {
        // strName is the @Id, so it keys the persisted outcome. The verdict starts as PASS and
        // both dates hold the construction time until they are set.
        this.strName = strName;
        this.test = test;
    }

    /**
     * @return the strName
     */
    public final String getName()
    {
        return strName;
    }

    /**
     * @param strName the strName to set
     */
    public final void setName( final String strName )
    {
        this.strName = strName;
    }

    /**
     * @return the verdict
     */
    public final Verdict getVerdict()
    {
        return verdict;
    }

    /**
     * @param verdict the verdict to set
     */
    public final void setVerdict( final Verdict verdict )
    {
        // Callers such as LoopStep only ever move a verdict to FAIL, so an outcome reads PASS
        // unless something sets it otherwise.
        this.verdict = verdict;
    }

    /**
     * @return the test
     */
    @ManyToOne( cascade = { CascadeType.PERSIST, CascadeType.MERGE },
                targetEntity = AbstractRunnableTest.class )
    public final RunnableTest getTest()
    {
        return test;
    }

    /**
     * @param test the test to set
     */
    public final void setTest( final RunnableTest test )
    {
        this.test = test;
    }

    /**
     * @return the dateStart
     */
    public final Date getDateStart()
    {
        return dateStart;
    }

    /**
     * @param dateStart the dateStart to set
     */
    public final void setDateStart( final Date dateStart )
    {
        this.dateStart = dateStart;
    }

    /**
     * @return the dateEnd
     */
    public final Date getDateEnd()
    {
        return dateEnd;
    }

    /**
     * @param dateEnd the dateEnd to set
     */
    public final void setDateEnd( final Date dateEnd )
    {
        this.dateEnd = dateEnd;
    }

    /**
     * @return the iReturnCode
     */
    public final int getReturnCode()
    {
        return iReturnCode;
    }

    /**
     * @param iReturnCode the iReturnCode to set
     */
    public final void setReturnCode( final int iReturnCode )
    {
        // The return code stays 0 until it is set.
        this.iReturnCode = iReturnCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The name doubles as the display text, and it is null if the outcome was constructed with
        // a null name.
        return strName;
    }

    /**
     * Valid settings for verdict field.
     */
    public enum Verdict 
    {
        /**
         * Test was successful.
         */
        PASS,
        
        /**
         * Test failed.
         */
        FAIL,
        
        /**
         * No real result.
         */
        INCONCLUSIVE
    }
}
