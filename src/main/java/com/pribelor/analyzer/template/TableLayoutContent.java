package com.pribelor.analyzer.template;

/**
 * Manages its own resources for tables.
 */
public class TableLayoutContent extends LayoutContent
{
    public String mTableName = null;
    public int mFontSize = 12;
    /**
     * Starts true, matching the checkbox default in TablePropertiesPanel.
     */
    private boolean mAltRowColor = true;

    public TableLayoutContent()
    {
    }

    public TableLayoutContent(String resourceTag)
    {
        super(resourceTag);
    }
    
    
    /**
     * Returns the name of the table.
     * @return the name of the table.
     */
    public String getTableName() 
    {
        return mTableName;
    }


    /**
     * Sets the name of the table.
     * @param name the name of the table.
     */
    public void setTableName(String name) 
    {
        mTableName = name;
    }


    /**
     * @return the mAltRowColor
     */
    public boolean isAltRowColor()
    {
        return mAltRowColor;
    }


    /**
     * @param altRowColor the mAltRowColor to set
     */
    public void setAltRowColor(boolean altRowColor)
    {
        mAltRowColor = altRowColor;
    }

    @Override
    public String getType()
    {
        // Must be the same CONTENT_TYPES entry that TablePropertiesPanel.getType returns, so the
        // two are matched up.
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TABLE_CONTENT];
    }

}
