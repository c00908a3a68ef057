package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.PdfWorker;

import java.awt.Graphics2D;
import java.util.Iterator;

public class TemplateToPDF extends PdfExporter
{
	protected TemplateData mTemplateData = null;

	public TemplateToPDF(TemplateData iTemplateData)
	{
		mTemplateData=iTemplateData;
	}
	
	/**
	 * @param worker progress worker, may be null
	 * @return an iterator over the layout pages
	 */
	protected Iterator getPageIterator(PdfWorker worker){
		// Progress is counted once each time the iterator is requested, not once per page.
		if(worker != null){
			worker.incrementProcessedCount();
		}
		return(mTemplateData.getLayoutPages().iterator());
	}	

	protected int getPageWidth(Object iPage){
		return(((NamedLayout)iPage).mWidth);
	}

	protected int getPageHeight(Object iPage){
		return(((NamedLayout)iPage).mHeight);
	}
	/**
	 * Paint the given page
	 * @param iG2d
	 * @param iPage
	 */
	protected void paint(Graphics2D iG2d, Object iPage)
	{
		NamedLayout namedLayoutPage = (NamedLayout) iPage;
		// A new painter is created for every page, with fresh substitutions, and stored in the
		// inherited painter field.
		painter = new PageableTemplatePainter(mTemplateData, this, namedLayoutPage);
		painter.paint(iG2d, mTemplateData.createSubstitutions());
	}
}
