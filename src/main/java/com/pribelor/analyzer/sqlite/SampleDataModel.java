/*
 * Test chart model with one series of 1000 generated points, replacing the initial four-point
 * arrays in the constructor; the series index is ignored.
 */
package com.pribelor.analyzer.sqlite;

import com.klg.jclass.chart.ChartDataModel;

@SuppressWarnings("unchecked")
class SampleDataModel implements ChartDataModel
{
	protected double xvalues[] = 
	{ 
		1.0, 2.0, 3.0, 4.0 
	};

	protected double yvalues[] = 
	{ 
		20.0, 10.0, 30.0, 25.0 
	};

	public SampleDataModel()
	{		
		initData();
	}
	protected void initData()
	{
		int 	nX	=	0;
		double	f	=	1.0;
		double  a	= 	100.0;
		double  b  	= 	0.0;
		long 	nSum=	0;
		double 	t	= 	0.0;

		xvalues = new double[1000];
		yvalues = new double[1000];
		for(int i=0; i<1000; i++)
		{
			// With a = 100 and b = 0 this is an undamped sine between 0 and 200 starting at 100; t
			// steps by 0.03, so one cycle spans about 33 points while x advances by 30 each point.
			double v = a*Math.sin(f*t*2.0*Math.PI)/Math.exp(b*t)+a;
			int nLowV = (int)(v-(v*0.20));
			int nRand = (int)(Math.random()*(double)100);
			nSum+=nLowV;
			xvalues[i]=nX;
			yvalues[i]=v;
			t+=.03;
			nX+=30;
		}
	}

	public double[] getXSeries(int s)
	{ 
		return xvalues; 
	}
	public double[] getYSeries(int s)
	{ 
		return yvalues; 
	}

	public int getNumSeries()
	{ 
		return 1; 
	}
}
