/*
 * Eclipse view that hosts the Swing test-manager UI: createPartControl picks a look and feel,
 * opens an embedded SWT composite bridged to an AWT Frame, and adds an AllTabsPanel built over the
 * repository from RepositoryFactory.
 */
package com.jalririx.tc.content.taa.ui;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.RepositoryFactory;

import java.awt.Frame;

import javax.swing.UIManager;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class TestManagerView extends ViewPart
{
	private Composite SWT_AWT_container;
	private Frame awtFrame;

	public TestManagerView()
	{

	}

	@Override
	public void createPartControl(Composite parent) 
	{
		// The look and feel is set before any Swing component is made, so the panels built below
		// pick it up; on failure the default stays and only a message is printed.
		if(STCExploreFrame.isWindows()){
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (ClassNotFoundException e1) {
				System.out.println("Couldn't set look and feel: " + e1);
			} catch (InstantiationException e1) {
				System.out.println("Couldn't set look and feel: " + e1);
			} catch (IllegalAccessException e1) {
				System.out.println("Couldn't set look and feel: " + e1);
			} catch (Exception e1) {
				System.out.println("Couldn't set look and feel: " + e1);
			}
		}else{
			System.setProperty("swing.metalTheme", "steel");
		}

		// SWT.EMBEDDED is required for SWT_AWT.new_Frame to attach an AWT Frame, and FillLayout
		// makes that frame fill the view.
		SWT_AWT_container = new Composite(parent, SWT.EMBEDDED);
		SWT_AWT_container.setLayout(new FillLayout());
		awtFrame = SWT_AWT.new_Frame(SWT_AWT_container);

		Repository repository = RepositoryFactory.getRepository();
		AllTabsPanel panelMain = new AllTabsPanel(repository);
	    awtFrame.add(panelMain);
	}

private void fillLocalPullDown(IMenuManager manager)
{
	
}


	@Override
	public void setFocus()
	{
	}

	private void contributeToStatusLine()
	{

	}

	private void contributeToActionBars()
	{
	}

	private void fillLocalToolBar(IToolBarManager manager)
	{

	}

}
