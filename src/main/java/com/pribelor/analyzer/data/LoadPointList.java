package com.pribelor.analyzer.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds LoadPoint elements, which getLoad and merge expect in ascending mTime order.
 */
public class LoadPointList extends ArrayList {

	public LoadPoint getLoadPoint(int index) {
		return (LoadPoint)get(index);
	}


	/**
	 * Interpolates linearly between points. With points (10,100) and (20,200), time 15 gives 100 +
	 * 5/10*100 = 150. Negative times, and times after the last point, give 0.
	 */
	public double getLoad(double time) {

		if (time < 0)
			return 0.0;

		for (int i = 0; i < size(); i++) {

			LoadPoint p = getLoadPoint(i);

			if (time == p.mTime) {

				return p.mLoad;
			}

			// deal with approximations
			// note assume starting load of 0 at time 0
			// should be valid for our use but may not be for others
			if (time < p.mTime) {

				double dt = 0, dy = 0;
				LoadPoint prevP;

				if (i == 0)
					prevP = new LoadPoint(0, 0);
				else
					prevP = getLoadPoint(i - 1);

				dt = time - prevP.mTime;
				dy = dt / (p.mTime - prevP.mTime) * (p.mLoad - prevP.mLoad);

				return prevP.mLoad + dy;
			}
		}

		return 0.0;

	}


	/**
	 * Merges load profile points from another into this.
	 * Assumes all endpoints have 0 load.
	 */
	public void merge(LoadPointList newList) {

		// When this list is empty, it takes copies of the points, so later edits to newList leave
		// this list unchanged.
		if (size() == 0) {

			for (Iterator iter = newList.iterator(); iter.hasNext();) {
				LoadPoint p = (LoadPoint)iter.next();
				add(new LoadPoint(p));
			}
			return;

		} else if (newList.size() == 0) {
			return;
		}

		int count = size();
		int newCount = newList.size();

		List mergedList = new ArrayList();

		// we've checked for 0 sizes before the loop, so we
		// know they are both > 0 on the first pass.
		for (int index = 0, newIndex = 0; index < count || newIndex < newCount;) {

			LoadPoint p, np;
			double pTime, npTime, time;

			p = index < count ? getLoadPoint(index) : null;
			np = newIndex < newCount ? newList.getLoadPoint(newIndex) : null;

			// An exhausted list gets a sentinel time, so the remaining points come from the other
			// list.
			pTime = p != null ? p.mTime : Integer.MAX_VALUE;
			npTime = np != null ? np.mTime : Integer.MAX_VALUE;

			if (pTime < npTime) {

				time = pTime;
				index++;

			} else if (npTime < pTime) {

				time = npTime;
				newIndex++;

			} else {

				// Equal times give one merged point and advance both lists.
				time = pTime;
				index++;
				newIndex++;
			}

			// note assume load from end is 0
			double v1 = getLoad(time);
			double v2 = newList.getLoad(time);

			mergedList.add(new LoadPoint(time, v1 + v2));
		}

		// Contents are replaced only after the loop, because getLoad reads this list while
		// merging.
		clear();
		addAll(mergedList);
	}


	public void dump() {

		System.out.println(" --- Load Points: " + this);
		for (Iterator iter = iterator(); iter.hasNext();) {

			LoadPoint p = (LoadPoint)iter.next();
			System.out.println("  time: " + p.mTime + "\t\tvalue: " + p.mLoad);
		}
	}
}
