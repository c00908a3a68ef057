/*
 * Layout content that holds a text string, a size and a colour string, with defaults of 12,
 * "Sample" and "#000000". It reports the text-content entry of PropertiesPanel's type table as its
 * type.
 */
package com.pribelor.analyzer.template;

public class TextContent extends LayoutContent
{
    public int mSize = 12;
    public String mText = "Sample";
    protected transient String mColor = "#000000";

    public TextContent()
    {

    }

    public TextContent(String name)
    {
        super(name);
    }

    public int getSize()
    {
        return mSize;
    }

    public void setSize(int size)
    {
        mSize = size;
    }

    @Override
    public String getType()
    {
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.TEXT_CONTENT];
    }

    public String getColor()
    {
        return mColor;
    }

    public void setColor(String color)
    {
        mColor = color;
    }
}
