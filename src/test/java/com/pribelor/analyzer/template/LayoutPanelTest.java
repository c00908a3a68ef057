package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The template editor's layout tab: the contents tree and the page properties.
 */
public class LayoutPanelTest {

	@Test
	public void removeRefreshesTheSelectionAndNeedsOne() throws Exception {
		TemplateData data = new TemplateData();
		NamedLayoutPage page = new NamedLayoutPage("Page 1", new LayoutList());
		TextContent text = new TextContent("Title");
		page.getContents().add(text);
		data.addLayoutPage(page);
		LayoutPanel panel = new LayoutPanel(data, null, new ArrayList());
		panel.mContentsTree.selectObject(text);
		panel.handleTreeSelection(text);
		// a control-click takes the selection away; Remove stays enabled
		panel.mContentsTree.clearSelection();
		panel.mRemove.doClick();
		assertEquals(1, page.getContents().size());

		panel.mContentsTree.selectObject(text);
		panel.mRemove.doClick();
		assertEquals(0, page.getContents().size());
		// the contents list is selected now, and it cannot be removed
		assertFalse(panel.mRemove.isEnabled());
	}

	@Test
	public void customPageSizeIsStored() throws Exception {
		TemplateData data = new TemplateData();
		NamedLayoutPage page = new NamedLayoutPage("Page 1", new LayoutList());
		page.setPageSize("Letter");
		data.addLayoutPage(page);
		PagePropertiesPanel sizes = new LayoutPanel(data, null, new ArrayList()).mPagePropertiesPanel;
		sizes.condition(page);
		sizes.mPageSize.setSelectedIndex(0);
		assertEquals(0, page.pageType);
	}
}
