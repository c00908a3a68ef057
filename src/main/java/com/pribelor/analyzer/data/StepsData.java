/*
 * Holds an ordered list of steps and shows them two ways: as one flat run of name/value pairs,
 * where getPairAt and size walk the steps in order, and as a time/height load profile.
 * computeTimeToStep and computeHeightToStep sum the steps before an index, while getLoadPoints
 * builds the profile from each step's shape once and caches it.
 */
package com.pribelor.analyzer.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StepsData extends TitledNameValuePairsData
{

	public static final String DATATYPE = "Steps";

	protected List mSteps = new ArrayList();

	/**
	 * Filled by the first getLoadPoints call and not cleared by addStep, so later steps are not
	 * reflected.
	 */
	protected LoadPointList mLoadPoints = null;

	public String getType()
	{
		return DATATYPE;
	}

	public void addStep(StepData step)
	{
		mSteps.add(step);
	}

	public List getSteps()
	{
		return mSteps;
	}

	public Iterator iterator()
	{
		return null;
	}

	/**
	 * Subtracts each step's size until the rest fits: with step sizes 3 and 2, index 4 becomes 1
	 * and returns pair 1 of the second step. An index at or past size() returns null.
	 */
	public NameValuePairData getPairAt(int index)
	{
		int remainder = index;
		StepData currentStep = null;
		int currentStepSize = 0;
		Iterator iter = mSteps.iterator();
		while(iter.hasNext())
		{
			currentStep = (StepData)iter.next();
			currentStepSize = currentStep.size();
			if(remainder < currentStepSize)
			{
				return currentStep.getPairAt(remainder);
			}
			else
				remainder -= currentStepSize;
		}
		return null;
	}

	public int size()
	{
		int totalSize = 0;
		Iterator iter = mSteps.iterator();
		while(iter.hasNext())
		{
			totalSize += ((StepData)iter.next()).size();
		}

		return totalSize;
	}

	public long computeTimeToStep(int index)
	{
		long stepTime = 0;

		// Index 0 gives 0; an index above the step count throws from List.get.
		for(int i = 0; i < index; i ++)
		{
			stepTime += ((StepData)getSteps().get(i)).getDuration();
		}

		return stepTime;
	}

	public long computeHeightToStep(int index)
	{
		long height = 0;

		for(int i = 0; i < index; i ++)
		{
			height += ((StepData)getSteps().get(i)).getTotalHeight();
		}

		return height;
	}

	public LoadPointList getLoadPoints()
	{
		if(mLoadPoints == null)
			mLoadPoints = computeLoadPoints();

		return mLoadPoints;
	}

	protected LoadPointList computeLoadPoints()
	{
		LoadPointList ret = new LoadPointList();

		StepData step;
		double totalTime = 0, totalHeight = 0;

		LoadPoint previousLP = new LoadPoint(0, 0);
		ret.add(previousLP);

		for(int i = 0; i < getSteps().size(); i++)
		{
			step = (StepData)getSteps().get(i);
			if(step.isStair())
			{
				// Each repeat raises the height first, then emits one point at the ramp's end and
				// one at the hold's end.
				int n = step.getCount().intValue();
				for(int j = 0; j < n; j++)
				{
					totalHeight += step.getHeight().doubleValue();

					totalTime += step.getRampTime().doubleValue();
					LoadPoint lP = new LoadPoint((int)totalTime, (int)totalHeight);
					ret.add(lP);

					totalTime += step.getSteadyTime().doubleValue();
					lP = new LoadPoint((int)totalTime, (int)totalHeight);
					ret.add(lP);
				}
			}
			else if(step.isFlat())
			{
				totalHeight += step.getTotalHeight();
				totalTime += step.getDuration();

				LoadPoint lP = new LoadPoint((int)totalTime, (int)totalHeight);
				ret.add(lP);
			}
			else if(step.isBurst())
			{
				// A burst spikes to height*(j+1) above the base at half the ramp, drops back at
				// its end, then holds; totalHeight never changes. Height 10, ramp 4, steady 6,
				// count 2 from (0,0) gives (2,10), (4,0), (10,0), (12,20), (14,0), (20,0).
				int n = step.getCount().intValue();
				for(int j = 0; j < n; j++)
				{
					double right = step.getRampTime().doubleValue()/2.;

					double h = totalHeight + step.getHeight().doubleValue() * (j + 1);
					totalTime += right;
					LoadPoint lp = new LoadPoint((int)totalTime, (int)h);
					ret.add(lp);

					totalTime += right;
					lp = new LoadPoint((int)totalTime, (int)totalHeight);
					ret.add(lp);

					double width = step.getSteadyTime().doubleValue();
					totalTime += width;
					lp = new LoadPoint((int)totalTime, (int)totalHeight);
					ret.add(lp);
				}
			}
			else if(step.isSinusoid())
			{
				// widen the sampling interval by powers of ten until at most 1000 samples remain
				double duration = step.getDuration();
				long mult = 1;
				while(duration > 1000.)
				{
					mult *= 10;
					duration = step.getDuration()/mult;
				}

				double dstep = 0, time = 0;
				// Samples fall at mult, 2*mult and so on past the step start, passed as unrounded
				// doubles: a duration of 25000 ends with mult 100 and 250 samples.
				for(int j = 0; j < duration; j++)
				{
					dstep += mult;
					time = totalTime + dstep;
					double h = totalHeight + step.getSinusoidLoadAt(dstep);
					LoadPoint lp = new LoadPoint(time, h);
					ret.add(lp);
				}

				// Closes the sinusoid at base height at the step's full duration.
				totalTime += step.getDuration();
				LoadPoint lp = new LoadPoint(totalTime, totalHeight);
				ret.add(lp);
			}
			else if(step.isRandom())
				totalTime += step.getDuration();
		}

		return ret;
	}
}
