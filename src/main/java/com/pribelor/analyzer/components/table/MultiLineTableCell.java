/*
 * Holds an ordered list of text lines and measures, draws and exports them as one table cell. The
 * width is that of the widest line, and the height stacks the line heights with the font leading
 * between lines. render reuses that height to centre the block vertically and centres each line
 * horizontally, and renderXML emits the lines as a td element with colour and span attributes.
 */
package com.pribelor.analyzer.components.table;

import com.pribelor.analyzer.template.browser.BrowserUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** 
 * Table cell receives a string with one or several lines that has to
 * displayed on the cell. Each line has to be populated on the list
 * of lines received as an argument of the cell constructor.
 */
public class MultiLineTableCell extends ColoredTableCell {
	/**
	 * Lines in display order; each constructor appends in argument order, so chained constructors
	 * keep line1 before line2 before line3.
	 */
	private transient ArrayList mLines;
	
	public MultiLineTableCell(String line1, String line2) {
		super();

        mLines = new ArrayList();
        mLines.add(line1);

		mLines.add(line2);

	}

	public MultiLineTableCell(String line1, String line2, String line3) {
		this(line1, line2);

		mLines.add(line3);
	}

	public MultiLineTableCell(String line, Font font) {
		mLines = new ArrayList();
        mLines.add(line);
        mFont = font;
	}

	public MultiLineTableCell(String[] lines, int colSpan, int rowSpan, Color bgColor) {
		super(colSpan, rowSpan, bgColor);
		mLines = new ArrayList();

		for (int i = 0; i < lines.length; i++){
            mLines.add(lines[i]);
		}

		mFont = RenderableTable.mBaseFont;

	}

	public MultiLineTableCell(String line, int colSpan, int rowSpan, Color bgColor) {
		this(line, RenderableTable.mBaseFont, colSpan, rowSpan, bgColor);
	}

	public MultiLineTableCell(String line1, String line2, int colSpan, int rowSpan, Color bgColor) {
		this(line1, colSpan, rowSpan, bgColor);


		mLines.add(line2);
	}

	public MultiLineTableCell(String line1, String line2, String line3, int colSpan, int rowSpan, Color bgColor) {
		this(line1, line2, colSpan, rowSpan, bgColor);


		mLines.add(line3);
	}

	public MultiLineTableCell(String line, Font font, int colSpan, int rowSpan, Color bgColor) {
		super(colSpan, rowSpan, bgColor);
		mLines = new ArrayList();

        mLines.add(line);
        mFont = font;
	}

	public MultiLineTableCell(String line1, String line2, Font font, int colSpan, int rowSpan, Color bgColor) {
		this(line1, font, colSpan, rowSpan, bgColor);

		mLines.add(line2);
	}

	public MultiLineTableCell(String line1, String line2, String line3, Font font, int colSpan, int rowSpan, Color bgColor) {
		this(line1, line2, font, colSpan, rowSpan, bgColor);


		mLines.add(line3);
	}

	protected int calculateWidth(Graphics2D g) {
		// Measures every line with the cell font and keeps the maximum, so lines of 40 and 65
		// pixels give a width of 65.
		FontMetrics fm = g.getFontMetrics(mFont);
		int largestWidth = 0;

		for (int i = 0; i < mLines.size(); i++) {
			String line = (String)mLines.get(i);

			int width = fm.stringWidth(line);
			largestWidth = width > largestWidth ? width : largestWidth;
		}

		return largestWidth;
	}

	protected int calculateHeight(Graphics2D g) {
		FontMetrics fm = g.getFontMetrics(mFont);

		// Height is the line count times the line height plus one leading per gap: three lines of
		// 15 pixels with a leading of 2 give 45 + 4 = 49.
		int numberLines = mLines.size();

		//num lines times the line height
		int newHeight = numberLines*getLineHeight(g);
		//add the interlineal space of each pair of lines: numlines-1
		newHeight += (numberLines - 1)*fm.getLeading();

		return newHeight;
	}

	/**
	 * Returns the field itself, so changes made through the returned list alter what is measured
	 * and drawn.
	 */
	public List getLines() {
		return mLines;
	}

	/**
	 * Joins the lines with a newline between them and none at the end; with no lines the result is
	 * an empty string.
	 */
	public String getAllLinesInOne()
	{
		String allLines = "";
		String line;

		for(int i = 0; i < mLines.size(); i++)
		{
			line = (String) mLines.get(i);

			if(i > 0){
				line = "\n" + line;
			}

			allLines = allLines + line;
		}

		return allLines;
	}


	/**
	 * A bold font is measured through its plain variant, so bold and plain cells of the same font
	 * get the same line height.
	 */
	protected int getLineHeight(Graphics2D g) {
		FontMetrics fm;

		if(mFont.isBold())
		{
			fm = g.getFontMetrics(mFont.deriveFont(Font.PLAIN));
		}
		else
		{
			fm = g.getFontMetrics(mFont);
		}

		return fm.getHeight();
	}

	public void render(Graphics2D g, int x, int y, int width, int height) {
		super.render(g, x, y, width, height);
		g.setColor(mForeground);
		g.setBackground(mBackground);
		g.setFont(mFont);
		FontMetrics fm = g.getFontMetrics(mFont);
		int leading = fm.getLeading();
		// The first baseline centres the block in the cell and then drops by one line height less
		// the descent: y 10, height 60, block 49, line height 15 and descent 3 give 10 + 5 + 12 =
		// 27, and each later line sits lineHeight + leading lower.
		int lineHeight = getLineHeight(g);

		//Baseline of the first line
		int firstBaseline = y + (height - this.calculateHeight(g))/2 + (lineHeight - fm.getDescent());

		int numLines = mLines.size();		
		
		// Each line is centred horizontally on its own width within the cell.
		for (int i = 0; i < numLines; i++) 	{
			String line = (String)mLines.get(i);
			g.drawString(line, x + (width - fm.stringWidth(line))/2, firstBaseline + i*(lineHeight + leading));
		}
	} 

	/**
	 * Render the cell content into an XML string.
	 * Each modeling cell should override this method.
	 * 
	 * @return  the output string
	 */
	public String renderXML()
	{
		String fore, back;

		// getRGB puts alpha in the top byte, so an opaque colour gives eight hex digits and
		// dropping the first two leaves RRGGBB; red gives ffff0000, then ff0000.
		String fcolor = Integer.toHexString(mForeground.getRGB());
		fore = fcolor.substring(2, fcolor.length());

		String bcolor = Integer.toHexString(mBackground.getRGB());
		back = bcolor.substring(2, bcolor.length());

		int lines = mLines.size();

		String strData = "<td";
		boolean attribChanged = false;

		String backColor = "";
		
		if (!back.equalsIgnoreCase("ffffff")){
			backColor = "background-color:#" + back + ";";
			attribChanged = true;
		}

		String foreColor = "";
		
		if (!fore.equalsIgnoreCase("000000")){
			foreColor = "color:#" + fore + ";";
			attribChanged = true;
		}

		// A style attribute is written only when the background is not white or the text is not
		// black, so cells with default colours produce a bare td.
		if(attribChanged)
		{
			strData += " style='";

			if(!backColor.equalsIgnoreCase("")){
				strData += backColor;
			}
			if(!foreColor.equalsIgnoreCase("")){
				strData += foreColor;
			}

			strData += "' ";
		}

		if(getRowSpan() > 1){
			strData += " rowspan='" + this.getRowSpan() + "' ";
		}

		if(getColSpan() > 1){
			strData += " colspan='" + this.getColSpan() + "' ";
		}

		strData += ">";

		String joinedLines = "";

		// Each line goes through BrowserUtils.transformValue before the lines are joined with
		// newlines.
		for (int i=0; i < lines; i++){
			String data = (String) mLines.get(i);
			data = BrowserUtils.transformValue(data);

			if(i!=0){
				joinedLines += "\n";
			}
			joinedLines += data;
		}

		// When the joined text equals the __ErrorDetails__ marker it is written without the
		// preMultiCell span; any other text is wrapped in that span.
		if(joinedLines.equalsIgnoreCase("__ErrorDetails__")){
			strData += BrowserUtils.transformValue(joinedLines);
		}else{
			strData += "<span class='preMultiCell' >";
			strData += BrowserUtils.transformValue(joinedLines);
			strData += "</span>";
		}

		strData += "</td>";

		return strData;
	}
}
