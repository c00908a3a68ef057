package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.data.NameValuePairData;
import com.pribelor.analyzer.data.NameValuePairsList;

import org.junit.Test;

/**
 * The tree of result documents the template editor's reported panel shows.
 */
public class TemplateTreeModelTest {

	@Test
	public void pairNamesAreFoundAtTheirIndex() {
		NameValuePairsList list = new NameValuePairsList();
		list.addPair(new NameValuePairData("Tx Frames", "10"));
		list.addPair(new NameValuePairData("Rx Frames", "9"));
		TemplateTreeModel model = new TemplateTreeModel(null);
		// the children of a pair list are the pair names, as getChild gives them
		assertEquals(1, model.getIndexOfChild(list, model.getChild(list, 1)));
	}
}
