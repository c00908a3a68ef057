/*
 * Reads load-profile phase settings, such as ramp-up time, step sizes and finishing time, as
 * numbers from the NameValuePairsList children. Each getter passes a fixed partial key to
 * getNumberValueForPartialName. That method asks each list in child order and returns the first
 * non-null answer, or null when no list matches.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.NameValuePairsList;

import java.util.Iterator;

public class PhasesContainer extends Container {
    
    /**
     * These are partial keys, not complete names. How a key matches is up to NameValuePairsList,
     * and getCompleteNameForPartialName reports which full name was found.
     */
    protected static final String PHASES_RAMP_UP_TIME = 
                  "Ramp-Up Time (sec)";
    protected static final String PHASES_RAMP_UP_HEIGHT =
                  "Ramp-Up Height";
    protected static final String PHASES_STEP_RAMP_TIME =
                  "Step Ramp";
    protected static final String PHASES_STEP_STEADY_TIME =
                  "Step Steady";
    protected static final String PHASES_STEP_HEIGHT =
                  "Step Height";
    protected static final String PHASES_NUMBER_OF_STEPS =
                  "Number of Steps";
    protected static final String PHASES_RAMP_UP_HOLDING_TIME =
                  "Holding Time";
    protected static final String PHASES_MAX_FINISHING_TIME =
                  "Max. Finishing Time (sec)";

    public PhasesContainer(String name) {
        super(name);        
    }

    public Number getRampUpTime() {
        return getNumberValueForPartialName(PHASES_RAMP_UP_TIME);
    }

    public Number getRampUpHeight() {
        return getNumberValueForPartialName(PHASES_RAMP_UP_HEIGHT);
    }

    public Number getStepRampTime() {
        return getNumberValueForPartialName(PHASES_STEP_RAMP_TIME);
    }

    public Number getStepSteadyTime() {
        return getNumberValueForPartialName(PHASES_STEP_STEADY_TIME);
    }

    public Number getStepHeight() {
        return getNumberValueForPartialName(PHASES_STEP_HEIGHT);
    }

    public Number getNumberOfSteps() {
        return getNumberValueForPartialName(PHASES_NUMBER_OF_STEPS);
    }

    public Number getHoldingTime() {
        return getNumberValueForPartialName(PHASES_RAMP_UP_HOLDING_TIME);
    }

    public Number getMaxFinishingTime() {
        return getNumberValueForPartialName(PHASES_MAX_FINISHING_TIME);
    }

    /**
     * Children that are not NameValuePairsList are skipped. An empty container or no match gives
     * null, so callers must check the result before unboxing it.
     */
    public Number getNumberValueForPartialName(String partialName) {
        Number value = null;
        Object child = null;
        for (Iterator it = iterator(); it.hasNext(); ) {
            child = it.next();
            if (child instanceof NameValuePairsList) {
                value = ((NameValuePairsList)child).
                                  getNumberValueForPartialName(partialName);
                if (value != null)
                    return value;
            }
        }
        return value;
    }

    /**
     * Runs the same search as getNumberValueForPartialName but returns the full matching name from
     * the first list that knows one, for example to label a value found by partial key.
     */
    public String getCompleteNameForPartialName(String partialName) {
        String partial = null;
        Object child = null;
        for (Iterator it = iterator(); it.hasNext(); ) {
            child = it.next();
            if (child instanceof NameValuePairsList) {
                partial =  ((NameValuePairsList)child).
                                  getCompleteNameForPartialName(partialName);
                if (partial != null)
                    return partial;
            }
        }
        return partial;
    }

}
