/*
 * An action that opens a six-page wizard for defining a Dynamic Result View. Every page, and the
 * DynamicResultViewWizard that produces the result, share the one DRVDataResource given to the
 * constructor. createPRQObject is called on that resource once, when the action is built, not on
 * each launch. Each launch creates fresh pages, sets the wizard sidebar image, and shows the
 * wizard.
 */
package com.jalririx.tc.dynamicresultview;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.dynamicresultview.AddDynamicResultGroupAndSortByPage;
import com.jalririx.tc.ui.dynamicresultview.AddDynamicResultLimitPage;
import com.jalririx.tc.ui.dynamicresultview.AddDynamicResultPropertyPickerPage;
import com.jalririx.tc.ui.dynamicresultview.AddDynamicResultSourcePage;
import com.jalririx.tc.ui.dynamicresultview.AddDynamicResultViewNamePage;
import com.jalririx.tc.ui.dynamicresultview.AddDynamicResultWhereConditionPage;
import com.jalririx.tc.ui.dynamicresultview.DRVDataResource;
import com.jalririx.tc.ui.dynamicresultview.DynamicResultViewWizard;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.UIManager;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class LaunchDRVWizardAction extends AbstractAction {
	private transient DRVDataResource drvDataObj;

	public LaunchDRVWizardAction(DRVDataResource drvDataObj) {
		super("Add A DRV Node", Utility.getIcon(null));

		this.drvDataObj = drvDataObj;
		this.drvDataObj.createPRQObject();
		
		putValue(Action.SHORT_DESCRIPTION, "Add a Dynamic Result View");
        putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_A));
	}

	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		// The array order sets the step order: name, source, properties, where condition, group
		// and sort, then limit.
		WizardPage[] pages = {new AddDynamicResultViewNamePage(drvDataObj),
				new AddDynamicResultSourcePage(drvDataObj),
				new AddDynamicResultPropertyPickerPage(drvDataObj),
				new AddDynamicResultWhereConditionPage(drvDataObj),
				new AddDynamicResultGroupAndSortByPage(drvDataObj),
				new AddDynamicResultLimitPage(drvDataObj)};
		BufferedImage wizImg = null;
		ClassLoader cl = getClass().getClassLoader();
		// If the image cannot be read, the IOException is logged and wizImg stays null, and that
		// null is what gets stored as the sidebar image.
		try {
			wizImg = ImageIO.read(cl
					.getResource("jalririx_wizard_background.png"));

		} catch (IOException e2) {
			Log.write(e2);
		}
		// UIManager settings are global, so this image applies to any wizard shown afterwards, not
		// only this one.
		UIManager.put("wizard.sidebar.image", wizImg);
		Wizard wizard = WizardPage.createWizard(pages, new DynamicResultViewWizard(drvDataObj));
		WizardDisplayer.showWizard(wizard);
	}
}
