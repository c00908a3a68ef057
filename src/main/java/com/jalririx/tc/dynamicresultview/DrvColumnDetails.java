/*
 * Builds the column captions for a DRV table from a PRQ proxy object. Each entry of the first
 * PresentationResultQuery's SelectProperties becomes one caption, in order. The caption comes from
 * a matching counter in the data resource's counters tree, else from a ColumnDisplayProperties
 * entry, else from the property string itself. Nothing is built when either argument is null,
 * which leaves zero columns.
 */
package com.jalririx.tc.dynamicresultview;

import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;

import java.util.ArrayList;
import java.util.List;

/*
 * This class builds the column list.
 */
public class DrvColumnDetails
{

	protected int columnCount = 0;
	protected List<String> columns = new ArrayList<String>();

	public DrvColumnDetails(ProxyObject prqProxyObject, DRVDataResource drvDataResource)
	{
		if((null != prqProxyObject)&&(null != drvDataResource))
		{
			List<ProxyObject> resQueries = prqProxyObject.getChildren("base.core.PresentationResultQuery");
			List<ProxyObject> dispProps = prqProxyObject.getChildren("base.core.ColumnDisplayProperties");
			ProxyObject pRQ = null;
			boolean found = false;
			if(!resQueries.isEmpty() && null != resQueries)
			{
				pRQ = resQueries.get(0);
				List selectProps = (List)pRQ.getValue("SelectProperties");
				for(int i = 0; i < selectProps.size(); i++)
				{
					String stStr = (String)selectProps.get(i);
					// The text before the first dot picks the counter group. For example, "a.b"
					// looks up group "a" and matches the counter whose EffectivePropName is the
					// whole "a.b".
					String[] listNodeName = stStr.split("\\.");
					found = false;
					if(listNodeName.length > 0)
					{
						List<ProxyObject> cntrs = (List)drvDataResource.getCountersTree().get(listNodeName[0]);
						if(null != cntrs)
						{
							for(int j = 0; j < cntrs.size(); j++)
							{
								if(stStr.equals((String)cntrs.get(j).getValue("EffectivePropName")))
								{
									found = true;
									String str =listNodeName[0];
									// Counter captions read as the group name, a space, then the
									// leaf display text.
									String colName = str + " " + getleafNodeString(cntrs.get(j));
									// Appending keeps captions in SelectProperties order, one
									// per property.
									columns.add(colName);
									break;
								}
							}
						}
					}
					if(!found)
					{
						for(int k=0; k<dispProps.size(); k++)
						{
							String dispStr = (String)dispProps.get(k).getValue("ColumnPropertyId");
							if(stStr.equals(dispStr))
							{
								String colName = (String)dispProps.get(k).getValue("ColumnCaption");
								columns.add(colName);
								found = true;
								break;
							}
						}
					}
					// A property without a caption keeps its place under its own name.
					if(!found)
					{
						columns.add(stStr);
					}
				}
				// The count is set only after all captions are appended, so here it equals the
				// list size.
				setColumnCount(columns.size());
			}
		}
	}
	
    /**
     * Uses PropertyDisplayName, falling back to PropertyName when that is empty. It then appends
     * the unit in brackets unless the unit is None in any letter case, giving "name (unit)".
     */
    private String getleafNodeString(ProxyObject pObj)
    {
		StringBuffer sb = new StringBuffer();
		sb.append(pObj.getValue("PropertyDisplayName"));
		if("".equals(sb.toString())) // Prop has no display Name.
			sb.append(pObj.getValue("PropertyName"));
		
			String propUnitTypeStr = pObj.getEnumValue("PropertyUnitType").getDisplayName();
			if( ! propUnitTypeStr.equalsIgnoreCase("None") )
			{
				sb.append(" (");
				sb.append(propUnitTypeStr);
				sb.append(")");
			}
		return sb.toString();
    }
    
    protected void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
    
    public int getColumnCount() {
    	return columnCount;
    }
    
    public String getColumnName(int columnIndex) {
		return columns.get(columnIndex);
    }
}
