package com.pribelor.analyzer.template;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog where the user enables the footer and picks Blank, Page or Date/Time for each of
 * its three columns.
 */
public class PdfExporterPageSetupDialog extends JDialog  implements ActionListener {

    /**
     * string array for all content types for the footer columns
     */
    private final transient String CONTENT_TYPES[] = {"Blank", "Page", "Date/Time"};

    /**
     * footer/header combo box for left column
     */
	 	protected transient JComboBox mFooterLeft = new JComboBox(this.CONTENT_TYPES);
    /**
     * footer/header combo box for center column
     */
	 	protected transient JComboBox mFooterCenter = new JComboBox(this.CONTENT_TYPES);
    /**
     * footer/header combo box for right column
     */
	 	protected transient JComboBox mFooterRight = new JComboBox(this.CONTENT_TYPES);
    /**
     * flag: enable/disable footer
     */
	 	protected transient JCheckBox mEnableFooterCheckBox = new JCheckBox();
	
	private final transient JButton btnOK;

    /**
     * constructor for header/footer dialog
     * @param owner: frame who owns this
     */

	 	public PdfExporterPageSetupDialog(JFrame owner){
	 			super(owner, "Header/Footer Options for PDF");
	 			// Modal, so setVisible(true) blocks until Continue hides the dialog.
	 			this.setModal(true);
	 			this.setLayout(new GridBagLayout());
	 			
	 			/** setup combo boxes and add listeners */
		JPanel mPanel = new JPanel(new GridLayout(3, 3));
		mPanel.setBorder(BorderFactory.createTitledBorder("Header & Footer"));

						mPanel.add(new JLabel("Enable Footer"));
						mPanel.add(this.mEnableFooterCheckBox);
						mPanel.add(new JLabel(""));

						mPanel.add(new JLabel("Left"));
						mPanel.add(new JLabel("Center"));
						mPanel.add(new JLabel("Right"));

						mPanel.add(this.mFooterLeft);
						mPanel.add(this.mFooterCenter);
						mPanel.add(this.mFooterRight);
						
		this.mFooterLeft.addActionListener(this);
		this.mFooterCenter.addActionListener(this);
		this.mFooterRight.addActionListener(this);
		
		// now add this panel
		Utility.constrainExpandHoriz(this, mPanel, 0, 0);

		// Now add OK button
		JPanel okPanel = new JPanel();
		Utility.constrainExpandHoriz(this, okPanel, 0, 1);
		this.btnOK = new JButton("Continue");
		this.btnOK.addActionListener(this);
		Utility.constrainNoGrowCenter(okPanel, this.btnOK, 0, 0);


	 			
	 			this.pack();
						this.setLocationRelativeTo(owner);
	 	}
		//isFooterEnabled()
	 	public boolean isFooterEnabled() {
			return this.mEnableFooterCheckBox.isSelected();
	 	}

    /**
     * return content data for column
     * @param col : int: column: 0 (None) - 1 (left) 2 - center 3 - right
     * @param pdfWriter : PdfWriter: pdfWriter
     * @param doc : Document: document
     * @return String: return content data for columnn, eithr
     * null(Blank), or page number, or date/time
     */
	 	public String getTableColumnData(int col, PdfWriter pdfWriter, Document doc){
            // Only columns 1 to 3 map to a combo box. Any other value, including 0, returns null.
            String tableColData = null;
            // empty column at postion 0
            switch(col){
                case 1:
                    tableColData = this.getFooterLeftData(pdfWriter, doc);
                    break;
                case 2:
                    tableColData = this.getFooterCenterData(pdfWriter, doc);
                    break;
                case 3:
                    tableColData = this.getFooterRightData(pdfWriter, doc);
                    break;
            }
            return tableColData;
	 	}

    /**
     * get string for header/footer left column, either null,
     * Page, or date/time
     * @param pdfWriter : PdfWriter: pdfWriter
     * @param doc : Document: document
     * @return
     */
	 	private String getFooterLeftData(PdfWriter pdfWriter, Document doc){
				return this.getEnumString((String) this.mFooterLeft.getSelectedItem(), pdfWriter, doc);
	 	}


    /**
     * get string for header/footer right column, either null,
     * Page, or date/time
     * @param pdfWriter : PdfWriter: pdfWriter
     * @param doc : Document: document
     * @return
     */
	 	private String getFooterRightData(PdfWriter pdfWriter, Document doc){
	 			return this.getEnumString((String) this.mFooterRight.getSelectedItem(), pdfWriter, doc);
	 	}

    /**
     * get string for header/footer center column, either null,
     * Page, or date/time
     * @param pdfWriter : PdfWriter: pdfWriter
     * @param doc : Document: document
     * @return
     */
	 	private String getFooterCenterData(PdfWriter pdfWriter, Document doc){
	 			return this.getEnumString((String) this.mFooterCenter.getSelectedItem(), pdfWriter, doc); 
			}
    /**
     * get string of enum when gettting table col data
     * @param name
     * @return
     */
	 	private String getEnumString(String name, PdfWriter pdfWriter, Document doc){
			String retString = null;

	 			// == works only because the selected item is the same instance as the array entry.
	 			// A string with equal text but a different instance matches nothing and yields
	 			// null.
	 			if(name == PdfExporterPageSetupDialog.this.CONTENT_TYPES[0] ){
	 					return null;
                } 
                else if(name == PdfExporterPageSetupDialog.this.CONTENT_TYPES[1] ){
	 					// For example "Page 3", using the writer's page number at the moment the
	 					// footer is written.
	 					return name + " " + pdfWriter.getPageNumber();
                }
	 			else if(name == PdfExporterPageSetupDialog.this.CONTENT_TYPES[2] ){
	 					return this.getCurrentDataTime();
	 			}
	 			return retString;
	 	}
    /**
     * get current date/time as string....
     * @return
     */
    private String getCurrentDataTime(){
        String curDateTime = null;
        // The time is read when the footer is written. The format follows the default locale.
        Date now = new Date();
        String date = DateFormat.getDateInstance().format(now);
        String time = DateFormat.getTimeInstance().format(now);
        curDateTime = date + " - " + time;

        return curDateTime;
    }
	//	display()
	/**
	 * create and show a new dialog
	 * @param owner
	 */
	public static PdfExporterPageSetupDialog display(JFrame owner) {
		// Each call builds a new dialog, so choices made in one are not seen by another.
		PdfExporterPageSetupDialog s = new PdfExporterPageSetupDialog(owner);
		s.setVisible(true);
	
		return s;    
	} // display()
	

	//actionPerformed
	public void actionPerformed(ActionEvent ev) {
		 		// Continue only hides the dialog. Its choices stay readable for the footer on
		 		// later pages.
		 		if (ev.getSource() == this.btnOK) {
		 				this.setVisible(false);
		 		}
	} // actionPerformed() method

} // class PdfExporterPageSetupDialog
