/*
 * Wraps the header/footer dialog so the PDF page events read footer settings through one object.
 * The GUI flag and the dialog's presence together gate every read: with the flag off, or no dialog
 * yet, isFooterEnabled returns false and getTableColumnData returns null. The constructor builds
 * the dialog only when the flag is on. display builds one if it is missing and then shows it.
 */
package com.pribelor.analyzer.template;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import javax.swing.JFrame;

/**
 * wrapper for PdfExporterPageSetupDialog
 */
public class PdfExporterPageSetup {

	private boolean mbIsGuiEnabled = true;

	private PdfExporterPageSetupDialog mUserOptionPageDialog = null;

	public PdfExporterPageSetup(JFrame owner, boolean isEnabled){
		super();
		mbIsGuiEnabled = isEnabled;
		if (mbIsGuiEnabled) {
			this.mUserOptionPageDialog = new PdfExporterPageSetupDialog(owner);
		} // if

	} // PdfExporterPageSetup() ctr

	//isFooterEnabled
	public boolean isFooterEnabled() {
		boolean isFooterEnabled = false;
		// Both checks are needed because the flag can change after construction, and a dialog
		// created with the flag off stays null until display runs.
		if (mbIsGuiEnabled && null != mUserOptionPageDialog) {
			isFooterEnabled = mUserOptionPageDialog.isFooterEnabled();
		}
		return isFooterEnabled;
	} // isFooterEnabled()

	public String getTableColumnData(int col, PdfWriter pdfWriter, Document doc){
		String tableColData = null;
		if (mbIsGuiEnabled && null != mUserOptionPageDialog) {
			tableColData = mUserOptionPageDialog.getTableColumnData(col, pdfWriter, doc);
		}
		return tableColData;
	} // getTableColumnData()
	//	display()
	public PdfExporterPageSetup display(JFrame owner){
		// The dialog is created here even when the GUI flag is off, but the getters still return
		// defaults until SetIsGuiEnabled(true) is called.
		if(null == mUserOptionPageDialog){
			this.mUserOptionPageDialog = new PdfExporterPageSetupDialog(owner);
			this.mUserOptionPageDialog.setVisible(true);
		} else {
			this.mUserOptionPageDialog.setVisible(true);
		}
		return this;
	} // display()

	public void SetIsGuiEnabled(boolean isEnable){
		mbIsGuiEnabled = isEnable;
	} // SetIsGuiEnabled();

	public boolean GetIsGuiEnabled(){
		return mbIsGuiEnabled;

	} // GetIsGuiEnabled();

} // class PdfExporterPageSetup
