package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.EotSubstitutions;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.ChartProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.general.Dataset;

/**
 * Manages one graph in a template file.  Each graph has the following
 * 1) a list of base data statistics it tracks
 * 2) X axis statistic
 * 3) Label for each series
 * 4) Color for each series
 * 5) Type of graph
 * 6) Title of graph
 * 7) Color of graph
 *
 * This class maps to the Graph class in the .eot file and so each of these
 * is managed in the file format.
 *
 */
public class GraphData implements Cloneable
{
    public final static String[] TYPES = {"Bar", "Pie", "Line"};
    public final static int BAR_TYPE = 0;
    public final static int PIE_TYPE = 1;
    public final static int LINE_TYPE = 2;

    public final static String[] LOG_TYPES = {"None", "Base E", "Base 2", "Base 10"};
    public final static int NONE = 0;
    public final static int BASE_E = 1;
    public final static int BASE_2 = 2;
    public final static int BASE_10 = 3;
    

    public String mName       = "";
    /**
     * mStats, mLabels, mColors and axisLabel are parallel lists, with index i in each describing
     * the same statistic. addStatistic and removeStatistic are the only methods that change their
     * length, and they change all four together.
     */
    public transient List<StatisticData> mStats = new ArrayList<StatisticData>();
    public transient List<String> mLabels = new ArrayList<String>();
    public transient List<String> mColors = new ArrayList<String>();
    public transient int mType       = BAR_TYPE;
    public transient int logType         = NONE;
    public String mTitle      = "";
    public transient BaseData mXStat    = null;
    public String mXAxisLabel = "";
    public String mYAxisLabel = "";
    public transient boolean m3D        = false;
    public String mBackgroundColor = "#eeeeee"; // light gray
    public String mPlotBackgroundColor = "#ffffff"; // white
    public transient boolean mIterate   = false;
    public transient boolean mLegend   = true;
    public List<String> axisLabel = new ArrayList<String>();
    public Set<String> hsetYAxisLabels = new HashSet<String>();

    private transient List<String> categoryFilters = null;
    private transient Map<Dataset, String> mapDataset = null;

    private Map<String,ChartProperties> chartPropertiesMap;

    /**
     * Perform a clone and structural update of the clone.  In most of the
     * updating, just update the data model references.
     */
    public GraphData makeCopy(TemplateData data)
    {
        GraphData go = null;

        try
        {
            // super.clone() is shallow, so hsetYAxisLabels and both maps are shared with the
            // original. The label, color and axis lists are copied, and mXStat and mStats are
            // rebuilt, by name, against the given TemplateData, and mStats keeps its order so the
            // parallel lists still line up.
            go = (GraphData)super.clone();
            go.mLabels = new ArrayList<String>(mLabels);
            go.mColors = new ArrayList<String>(mColors);
            go.axisLabel = new ArrayList<String>(axisLabel);

            if (null != mXStat)
            {
                go.mXStat = data.getStatWithName(mXStat.mName);
            }
            go.mStats = new ArrayList<StatisticData>();
            for (StatisticData stat : mStats)
            {
                BaseData s = (BaseData)stat;
                go.mStats.add(data.getStatWithName(s.mName));
            }
        } catch (CloneNotSupportedException cnse)
        {
            Log.write("Unable to clone a GraphData: " + this,
                           "level=warn");
        }

        return go;
    }

    public String getGraphName()
    {
        return mName;
    }

    public void setType(final String type)
    {
        // An unknown type name leaves mType unchanged.
        for (int ii = 0; ii < this.TYPES.length; ++ii)
        {
            if (this.TYPES[ii].equals(type))
            {
                this.mType = ii;
            }
        }
    }

    public boolean containsStatistic(final StatisticData stat)
    {
        boolean b = false;

        for (Object element : mStats)
        {
            // Membership is by identity, so an equal but distinct statistic counts as absent.
            if (stat == element)
            {
                return true;
            }
        }

        return b;
    }

    public void addStatistic(final StatisticData stat)
    {
        addStatistic(stat, "", "");
    }

    public void addStatistic(final StatisticData stat, final String label, final String color)
    {
        // A statistic already present is ignored. A new one starts with the current mYAxisLabel as
        // its value axis.
        if (this.containsStatistic(stat))
        {
            return;
        }
        this.mStats.add(stat);
        this.mLabels.add(label);
        this.mColors.add(color);
        this.axisLabel.add(this.mYAxisLabel);
    }

    public void removeStatistic(final StatisticData stat)
    {
        if (this.containsStatistic(stat))
        {
            int index = this.mStats.indexOf(stat);
            this.mStats.remove(index);
            this.mLabels.remove(index);
            this.mColors.remove(index);
            this.axisLabel.remove(index);
        }
    }

    private String getLabel(final int index)
    {
        String sName = ((BaseData) this.mStats.get(index)).getName();
        String sLabel = this.mLabels.get(index);
        // An empty label falls back to the statistic's name. Example: label "" and name "Rx" give
        // "Rx".
        if (!"".equals(sLabel))
        {
            sName = sLabel;
        }
        return sName;
    }

    public String getLabelForStatistic(final StatisticData stat)
    {
        if (this.containsStatistic(stat))
        {
            int index = this.mStats.indexOf(stat);
            return this.getLabel(index);
        }
        return "";
    }

    public void modifyLabelForStatistic(final StatisticData stat, final String label)
    {
        if (this.containsStatistic(stat))
        {
            int index = this.mStats.indexOf(stat);
            this.mLabels.remove(index);
            this.mLabels.add(index, label);
        }
    }

    public String getColorForStatistic(final StatisticData stat)
    {
        if (this.containsStatistic(stat))
        {
            int index = this.mStats.indexOf(stat);
            return this.mColors.get(index);
        }
        return "";
    }

    public void setColorForStatistic(final StatisticData stat, final String color)
    {
        if (this.containsStatistic(stat))
        {
            int index = this.mStats.indexOf(stat);
            this.mColors.remove(index);
            this.mColors.add(index, color);
        }
    }

    public String getValueAxisForStatistic(final StatisticData stat)
    {
        String sAxis = "";
        if (this.containsStatistic(stat))
        {
            int index = this.mStats.indexOf(stat);
            sAxis = this.axisLabel.get(index);
        }
        return sAxis;
    }

    public void setValueAxisForStatistic(final StatisticData stat, final String axis)
    {
        // A null or empty axis is ignored. Accepted axes are added to hsetYAxisLabels, and nothing
        // here removes them from that set.
        if (this.containsStatistic(stat) && (!"".equals(axis))
                && (null != axis))
        {
            this.hsetYAxisLabels.add(axis);
            int index = this.mStats.indexOf(stat);
            this.axisLabel.remove(index);
            this.axisLabel.add(index, axis);
        }
    }

    public Set<String> getHsetYAxisLabels()
    {
        return this.hsetYAxisLabels;
    }

    public Set<String> getUniqueAxisLabels()
    {
        // Unlike hsetYAxisLabels, this holds only the axes currently assigned to a statistic.
        Set<String> set = new HashSet<String>();

        for (int i = 0; i < axisLabel.size() ; i++)
        {
            set.add(axisLabel.get(i));
        }
        return set;
    }

    public boolean is3D()
    {
        return this.m3D;
    }

    public void set3D(final boolean is3D)
    {
        this.m3D = is3D;
    }

    public boolean hasLegend()
    {
        return this.mLegend;
    }

    public void setLegend(final boolean hasLegend)
    {
        this.mLegend = hasLegend;
    }



    /**
     * Compute how many times this graph needs to be rendered.  This is typically
     * 1 unless the graph has the "iterate" flag turned on in which case we need
     * to compute the number of iterations necessary for the data.
     */
    public int computeIterationCount(TemplateData data)
    {
        // Returns 1 unless iterate is on and the X statistic is a ReportedData. The substitution
        // name comes from the X statistic or, failing that, from the first statistic that yields
        // one. The count is the length of the statistic with that name. Example: a named statistic
        // of length 4 renders the graph four times.
        int retval = 1;
        if (mIterate)
        {
            ReportedData xaxis = null;
            ReportedData stat = null;
            String name = null;
            BaseData lengthStat = null;

            if (mXStat instanceof ReportedData)
            {
                xaxis = (ReportedData)mXStat;
                // Get the first substitution name that is not null.
                name = xaxis.findSubstitutions();
                if (name == null)
                {
                    for (int i = 0; i < mStats.size(); i++)
                    {
                        if (mStats.get(i) instanceof ReportedData)
                        {
                            stat = (ReportedData)mStats.get(i);
                            name = stat.findSubstitutions();
                            if (name != null)
                            {
                                break;
                            }
                        }
                    }
                }
                if (name != null)
                {
                    // This is the longest length of an X-axis against which
                    // this graph applies. For each item in the list we will
                    // need to draw it.
                    lengthStat = data.getStatWithName(name);
                    if (lengthStat != null)
                    {
                        retval = lengthStat.getLength();
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Pick a particular index into the parameterized data and update the shared
     * data model.  If the data isn't "iterated", then no to-do.
     *
     * @param index
     */
    public void updateDataForIndex(final int index)
    {
        if (mIterate)
        {
            if (mXStat instanceof ReportedData)
            {
                ReportedData xaxis = (ReportedData)mXStat;
                // The loaded flag is cleared before each statistic is moved to the new index.
                xaxis.setIsLoaded(false);
                xaxis.updateDataForIndex(index, null);
            }

            for (int i = 0; i < mStats.size(); i++)
            {
                if (mStats.get(i) instanceof ReportedData)
                {
                    ReportedData stat = (ReportedData)mStats.get(i);
                    stat.setIsLoaded(false);
                    stat.updateDataForIndex(index, null);
                }
            }
        }
    }

    /**
     * Creates the graph as implied by the type, width and height
     * sizes.
     */
    public ImageFactory createGraph(final Substitutions subs, final int index)
    {
        // The shared statistics are moved to the index before the graph is built, so the graph is
        // built from that index's data. A type outside 0..2 returns null.
        updateDataForIndex(index);
        ImageFactory impl = null;

        if (mType == BAR_TYPE)
        {
            impl = new TemplateBarGraph2(this, this.m3D, subs, index, this.mLegend);
        }else if (mType == PIE_TYPE)
        {
            impl = new TemplatePieGraph2(this, this.m3D, subs, this.mLegend);
        } else if (mType == LINE_TYPE)
        {
            impl = new TemplateLineGraph2(this, this.m3D, subs, index, this.mLegend);
        }

        return impl;
    }

    public List<String> getFilters()
    {
        return this.categoryFilters;
    }

    public void setFilters(final List<String> filters)
    {
        this.categoryFilters = filters;
    }

    public void addToChartPropertiesMap(String name,ChartProperties properties)
    {
        // The map is created on first add, so getChartPropertiesMap returns null until then.
        // Adding an existing name replaces its properties.
        if (null == chartPropertiesMap)
        {
            chartPropertiesMap = new HashMap<String,ChartProperties>();
        }
        if(chartPropertiesMap.containsKey(name))
        {
            chartPropertiesMap.remove(name);
        }
        chartPropertiesMap.put(name, properties);
    }

    /**
     * @return the chartPropertiesMap
     */
    public Map<String,ChartProperties> getChartPropertiesMap()
    {
        return chartPropertiesMap;
    }


    public Map<Dataset, String> getMapDataset()
    {
        // Built once from index 0 with a "0" substitution, then cached. For pie or other types the
        // map stays null and is rebuilt on every call. The casts rely on createGraph picking the
        // class that matches mType.
        if (null == this.mapDataset)
        {
            if (mType == BAR_TYPE)
            {
                TemplateBarGraph2 templateBarGraph = (TemplateBarGraph2) this.createGraph(new EotSubstitutions(null, "0"),0);
                this.mapDataset = templateBarGraph.createDatasetMap();
            } else if (mType == LINE_TYPE)
            {
                TemplateLineGraph2 templateLineGraph = (TemplateLineGraph2) this.createGraph(new EotSubstitutions(null, "0"),0);
                this.mapDataset = templateLineGraph.createCategoryDatasetMap();
            }
        }
        return this.mapDataset;
    }
    public int getLogType()
    {
        return logType;
    }

    public void setLogType(final String logtype)
    {
        // An unknown log type name leaves logType unchanged.
        for (int i = 0; i < this.LOG_TYPES.length; i++)
        {
            if (this.LOG_TYPES[i].equals(logtype))
            {
                this.logType = i;
            }
        }
    }
}
