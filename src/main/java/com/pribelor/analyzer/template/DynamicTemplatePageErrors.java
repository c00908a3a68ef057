package com.pribelor.analyzer.template;

import com.pribelor.analyzer.template.browser.BrowserUtils;

import java.util.List;

/**
 * The error details page of a template: it lists the reported and computed statistics whose
 * error flag is set, with the query or script and the error text. Its page number is one past
 * the template's layout pages, so it has no layout of its own.
 */
public class DynamicTemplatePageErrors extends DynamicTemplatePage
{
	public DynamicTemplatePageErrors(TemplateData templateData, int w, int h,
			int iPageNumber, DynamicTemplate dynamicTemplate)
	{
		super(templateData, w, h, iPageNumber, dynamicTemplate);
	}

	/**
	 * @return the error page name
	 */
	public String getName()
	{
		return DynamicTemplate.ERROR_DETAILS_PAGE;
	}

	/**
	 * @return the XHTML table of the statistics in error
	 */
	public String getRenderingXML()
	{
		StringBuffer str = new StringBuffer();
		str.append("<html>");
		str.append("<head>");
		str.append("<link rel='stylesheet' type='text/css' href='stdtheme.css' media='all'/>");
		str.append("</head>");
		str.append("<body>");
		str.append("<h2>Error Details</h2>");

		int count = 0;
		StringBuffer rows = new StringBuffer();
		for (BaseData data : (List<BaseData>) mTemplateData.getAllStats())
		{
			if (data.getIsError())
			{
				String source = "";
				if (data instanceof ReportedData)
				{
					source = ((ReportedData) data).getXPath();
				}
				else if (data instanceof ComputedData)
				{
					source = ((ComputedData) data).getScript();
				}
				rows.append("<tr>");
				rows.append("<td>" + BrowserUtils.transformValue(data.getName()) + "</td>");
				rows.append("<td>" + BrowserUtils.transformValue(source) + "</td>");
				rows.append("<td>" + BrowserUtils.transformValue(data.getErrString()) + "</td>");
				rows.append("</tr>");
				count++;
			}
		}

		if (count == 0)
		{
			str.append("<p>No statistic of this template has an error.</p>");
		}
		else
		{
			str.append("<table border='1' cellspacing='0' cellpadding='3'>");
			str.append("<tr><th>Statistic</th><th>Query</th><th>Error</th></tr>");
			str.append(rows);
			str.append("</table>");
		}
		str.append("</body>");
		str.append("</html>");
		return str.toString();
	}
}
