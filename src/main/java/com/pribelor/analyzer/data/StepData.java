package com.pribelor.analyzer.data;

/**
 * Each value is looked up first under its old exact key, such as "rampTime", then under the new
 * key by partial name, whose full name may carry units in parentheses. Old-key values are used as
 * stored, with no unit conversion.
 */
public class StepData extends NameValuePairsList
{
    public static final String RAMP_TIME_OLD = "rampTime";
    public static final String STEADY_TIME_OLD = "steadyTime";
    public static final String HEIGHT_OLD = "height";
    public static final String COUNT_OLD = "num";
    public static final String PATTERN_OLD = "pattern";
    public static final String LABEL_OLD = "label";
    public static final String PERIOD_OLD = "period";

    public static final String RAMP_TIME = "RampTime";
    public static final String STEADY_TIME = "SteadyTime";
    public static final String HEIGHT = "Height";
    public static final String COUNT = "Repetitions";
    public static final String PATTERN = "Pattern";
    public static final String LABEL = "Label";
    public static final String PERIOD = "Period";

    public static final String PATTERN_FLAT = "flat";
    public static final String PATTERN_STAIR = "stair";
    public static final String PATTERN_BURST = "burst";
    public static final String PATTERN_SINUSOID = "sinusoid";
    public static final String PATTERN_RANDOM = "random";

	public static final String UNITS_HOURS = "hr";
	public static final String UNITS_MINUTES = "min";
	public static final String UNITS_SECONDS = "sec";
	public static final String UNITS_MS = "ms";

	/**
	 * extract the units (sec, ms, min, hr) from the name of the ramp/steady/period time partial name
	 */

	protected String extractUnits(String nameWithUnits)
	{
		// lastIndexOf picks the last parenthesised group, so "RampTime (min)" gives "min". Without
		// both parentheses seconds are assumed.
		int leftParam = nameWithUnits.lastIndexOf('(');
		int rightParam = nameWithUnits.lastIndexOf(')');

		String units = UNITS_SECONDS;

		if (leftParam != -1 && rightParam != -1)
			units = nameWithUnits.substring( leftParam + 1, rightParam);

		return units;
	}

	/**
	 * Converts to seconds: hr 3600, min 60, ms 0.001, anything else 1. A value of 2 under
	 * "RampTime (min)" becomes 120.0.
	 */
	protected double extractUnitsMultiplier(String nameWithUnits)
	{
		String units = extractUnits(nameWithUnits);

		double multiplier = 1;

		if (units.equals(UNITS_HOURS))
			multiplier = 60 * 60;
		else if (units.equals(UNITS_MINUTES))
			multiplier = 60;
		else if (units.equals(UNITS_MS))
			multiplier = .001;

		return multiplier;
	}

	public Number getRampTime()
	{
	    Number returnValue = getNumberValueForName(RAMP_TIME_OLD);

        // try to find the new ramp time entry if the old one is not in this step

        if (returnValue == null)
        {
            Number value = getNumberValueForPartialName(RAMP_TIME);
			
			if (value == null)
			{
			    System.out.println("_________________________________________");
			    dump();
			    System.out.println("_________________________________________");
			}
			else
			{
				double multiplier = extractUnitsMultiplier( getCompleteNameForPartialName(RAMP_TIME) );
				returnValue = new Double(value.doubleValue() * multiplier);
			}
		}

		return returnValue;
	}

	public Number getSteadyTime()
	{
	    Number returnValue = getNumberValueForName(STEADY_TIME_OLD);

        // try to find the new steady time entry if the old one is not in this step

        if (returnValue == null)
		{
		    Number value = getNumberValueForPartialName(STEADY_TIME);
			double multiplier = extractUnitsMultiplier( getCompleteNameForPartialName(STEADY_TIME) );

            returnValue = new Double(value.doubleValue() * multiplier);
		}

		return returnValue;
	}

	/**
	 * Sinusoid: repetitions times period; otherwise (ramp + steady) times repetitions, e.g. (10 +
	 * 20) x 3 = 90.
	 */
	public double getDuration()
	{
		double totalTime=0.0;

		if(isSinusoid())
			totalTime = getCount().doubleValue() * getPeriod().doubleValue();
		else
			totalTime = (getRampTime().doubleValue() + getSteadyTime().doubleValue()) * getCount().doubleValue();

		return totalTime;
	}

	/**
	 * Only flat and stair steps add height, e.g. height 5 over 4 repetitions gives 20. Both values
	 * are truncated to long first.
	 */
	public long getTotalHeight()
	{
		if (isFlat() || isStair())
		    return getHeight().longValue() * getCount().longValue();

		return 0;
	}

	public Number getHeight()
	{
        Number returnValue = getNumberValueForName(HEIGHT_OLD);

        // try to find the new height entry if the old one is not in this step

        if (returnValue == null)
            returnValue = getNumberValueForPartialName(HEIGHT);

        return returnValue;
	}

	public Number getCount()
	{
        Number returnValue = getNumberValueForName(COUNT_OLD);

        // try to find the new count entry if the old one is not in this step

        if (returnValue == null)
            returnValue = getNumberValueForPartialName(COUNT);

        return returnValue;
	}

	public String getPattern()
	{
	    String returnValue = getValueForName(PATTERN_OLD);

        // try to find the new pattern entry if the old one is not in this step

        if (returnValue == null)
            returnValue = getValueForPartialName(PATTERN);

        return returnValue;
	}

	public String getLabel()
	{
        String returnValue = getValueForName(LABEL_OLD);

        // try to find the new label entry if the old one is not in this step

        if (returnValue == null)
            returnValue = getValueForPartialName(LABEL);

        return returnValue;
	}

	public Number getPeriod()
	{
	    Number returnValue = getNumberValueForName(PERIOD_OLD);

        // try to find the new period entry if the old one is not in this step

        if (returnValue == null)
		{
			Number value = getNumberValueForPartialName(PERIOD);
			double multiplier = extractUnitsMultiplier( getCompleteNameForPartialName(PERIOD) );

			returnValue = new Double(value.doubleValue() * multiplier);
		}

		return returnValue;
	}

	/**
	 * A step with no pattern counts as flat, and the other pattern checks return false for it.
	 * Matching is case-sensitive.
	 */
	public boolean isFlat()
	{
        if (getPattern() != null)
		    return getPattern().equals(PATTERN_FLAT);

        return true;
	}

	public boolean isStair()
	{
        if (getPattern() != null)
		    return getPattern().equals(PATTERN_STAIR);

        return false;
	}

	public boolean isBurst()
	{
        if (getPattern() != null)
		    return getPattern().equals(PATTERN_BURST);

        return false;
	}

	public boolean isSinusoid()
	{
        if (getPattern() != null)
		    return getPattern().equals(PATTERN_SINUSOID);

        return false;
	}

	public boolean isRandom()
	{
        if (getPattern() != null)
		    return getPattern().equals(PATTERN_RANDOM);

        return false;
	}

	/**
	 * Load for a sinusoid step built as a staircase: each step of ramp + steady seconds ramps
	 * linearly from the previous value to height times sin(2 pi times step end / period), then
	 * holds; the last step ramps back to 0. Times outside [0, duration) give 0.
	 */
	public double getSinusoidLoadAt(double currentTime)
	{
		double rampTime = getRampTime().doubleValue();
		double steadyTime = getSteadyTime().doubleValue();
		double height = getHeight().doubleValue();
		double period= getPeriod().doubleValue();
		long repetitions= getCount().longValue();

		double loadAtTime=0;

		if(currentTime<0||currentTime>=getDuration())
			return loadAtTime;

		// Step count, truncated: period 60, repetitions 2, ramp 5, steady 15 gives 120 / 20 = 6.
		int numberSineWaves=(int)((period * repetitions)/(rampTime+steadyTime));

		double lastValue=0.0, nextValue=0.0;

		for(int count=0; count<numberSineWaves-1; count++)
		{
			//  calculate next value at the end of next step
			nextValue = height * Math.sin(2 * Math.PI * ((count + 1) * (rampTime + steadyTime))/period);

			// check if we are about to exceed next value
			if(currentTime<(count+1)*(rampTime+steadyTime))
			{
				double timeSinceIncrease=currentTime-count*(rampTime+steadyTime);

				if(timeSinceIncrease<rampTime)	//  we are in ramp up
					return lastValue+(nextValue-lastValue)*(timeSinceIncrease/rampTime);
				else
					return nextValue;
			}

			lastValue=nextValue;	// hold the sin value from the previous step
		}

		// Time into the final step, which ramps from the last value down to zero over rampTime and
		// stays at 0 after.
		double timeSinceIncrease=currentTime-(numberSineWaves-1)*(rampTime+steadyTime);

		// finish out to zero
		if(timeSinceIncrease < rampTime)
			loadAtTime=lastValue*(1.0-timeSinceIncrease/rampTime);

		return loadAtTime;
	}
}
