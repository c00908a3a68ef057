package com.pribelor.analyzer.template;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * implementation for page event handling for header&footer page setup
 *
 */
public class PdfPageEvents extends PdfPageEventHelper {

    PdfExporterPageSetup mPageSetup = null;

    /**
     * The setup must be non-null: onEndPage calls it on every page end.
     */
    public PdfPageEvents(PdfExporterPageSetup pageSetup){
        super();
        this.mPageSetup = pageSetup;
    }
    //onEndPage()
    /**
     * Overriden method to render Footer, if footer is enabled
     */
    public void onEndPage(PdfWriter writer, Document document) {

        // Runs as iText finishes each page. When enabled, it writes a borderless three-column
        // footer table holding the left, center and right column data.
        try {

            if (this.mPageSetup.isFooterEnabled()){
                /** get details for footer...*/
                Rectangle rect = document.getPageSize();
                /** table model for footer data*/
                PdfPTable footerTableModel  = new PdfPTable(3);
                /** no boarder for this table */
                footerTableModel.getDefaultCell().setBorderWidth(0);
                /** now populate the model with cells...*/
                // now add the footer data, first cell is left one..
                Phrase footerPharase = new Phrase(this.mPageSetup.getTableColumnData(1,writer, document));
                PdfPCell footerCell = new PdfPCell(footerPharase);
                footerCell.setBorderWidth(0);
                footerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                /** now add first cell*/
                footerTableModel.addCell(footerCell);

                // 2nd cell is the center one...
                Phrase centerFooterPharase = new Phrase(this.mPageSetup.getTableColumnData(2,writer, document));
                PdfPCell centerFooterCell = new PdfPCell(centerFooterPharase);
                centerFooterCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                centerFooterCell.setBorderWidth(0);
            	/** now add 2nd cell*/
                footerTableModel.addCell(centerFooterCell);

                // 3rd cell is the right one...
                Phrase rightFooterPharase = new Phrase(this.mPageSetup.getTableColumnData(3,writer, document));
                PdfPCell rightFooterCell = new PdfPCell(rightFooterPharase);
                rightFooterCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                rightFooterCell.setBorderWidth(0);

    /** now add 3rd and last cell*/
                footerTableModel.addCell(rightFooterCell);


                /** Set width for the table*/
                footerTableModel.setTotalWidth(rect.getWidth() - document.leftMargin() - document.rightMargin());

                /** render the footer table*/
                footerTableModel.writeSelectedRows(0, -1, document.leftMargin(),
                    document.bottomMargin(), writer.getDirectContent());
            }
        }
        catch(Exception de) {
            // onEndPage cannot declare checked exceptions, so they are wrapped. They surface from
            // the iText call that ended the page.
            throw new ExceptionConverter(de);
        }
    }



} // PdfPageEvent class
