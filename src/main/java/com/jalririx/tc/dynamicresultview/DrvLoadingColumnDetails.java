package com.jalririx.tc.dynamicresultview;

import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;

/**
 * Column details that show one loading message. The count is forced to one, and the message is
 * appended after any captions the parent built.
 */
public class DrvLoadingColumnDetails extends DrvColumnDetails {

	public DrvLoadingColumnDetails(ProxyObject prqProxyObject, DRVDataResource drvDataResource, String msg) {
		super(prqProxyObject, drvDataResource);
		setColumnCount(1);
		columns.add(msg);
	}
}
