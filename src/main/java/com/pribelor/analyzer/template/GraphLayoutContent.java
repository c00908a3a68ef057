/*
 * Layout content entry for a graph named by mGraphName; its type is the graph entry of
 * PropertiesPanel's content types.
 */
package com.pribelor.analyzer.template;

public class GraphLayoutContent extends LayoutContent
{
    public String mGraphName = null;

    public GraphLayoutContent()
    {
        super();
    }


    public GraphLayoutContent(final String name)
    {
        super(name);
    }

    public String getType()
    {
        return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.GRAPH_CONTENT];
    }
}
