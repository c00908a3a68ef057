/*
 * A table cell that holds one line of text. setText trims the string, turns NaN markers into "N/A"
 * and reformats any parseable number with DecimalFormat, grouping digits only if number formatting
 * was switched on beforehand. render paints the parent cell and then places the text by font
 * metrics and alignment. renderXML writes the same text as an HTML td with colours, spans and an
 * optional link.
 */
package com.pribelor.analyzer.components.table;

import com.pribelor.analyzer.template.browser.BrowserUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

public class TextTableCell extends ColoredTableCell {
	public static final int ALIGN_CENTER				= 0x00;
	public static final int ALIGN_LEFT					= 0x01;
	public static final int ALIGN_RIGHT					= 0x02;
	
	/**
	 * Each entry's index equals the matching ALIGN_ constant, and setAlignment(String) stores that
	 * index directly.
	 */
	public static final String[] ALIGNMENTS	= {
		"center",
		"left",
		"right"
	};

	private transient boolean bFormatNumbers = false;
	
	private transient int mAlignment 	= ALIGN_CENTER;
	private transient String mText		= "";
	
	public TextTableCell(String desc) {
		setText(desc);
	}
	
	public TextTableCell(String desc, Font f) {
		this(desc);
		mFont = f;
	}
	
	public TextTableCell(String desc, int colSpan, int rowSpan, Color c) {
		this(desc, RenderableTable.mBaseFont, colSpan, rowSpan, c);
	}
	
	/**
	 * The flag is set before setText because the text is formatted as soon as it is stored;
	 * changing the flag later does not reformat it.
	 */
	public TextTableCell(String desc, int colSpan, int rowSpan, Color c, boolean bFormatNumbers) {
		super(colSpan,rowSpan,c);
		setNumberFormatting(bFormatNumbers);
		setText(desc);
	}
	
	public TextTableCell(String desc, Font f, int colSpan, int rowSpan, Color c) {
		super(colSpan,rowSpan,c);
		setText(desc);
		mFont=f;
	}
	
	public void setNumberFormatting(boolean b) {
		bFormatNumbers = b;
	}
	
	public TextTableCell(String desc, int colSpan, int rowSpan, Color bgColor, Color c, boolean b) {
		this(desc, RenderableTable.mBaseFont, colSpan, rowSpan, bgColor);
		mForeground = c;
		bShowBorder = b;
	}
	
	/**
	 * The match ignores case, and a name not in ALIGNMENTS leaves the current alignment unchanged.
	 */
	public void setAlignment(String align) {
		for (int o=0;o<ALIGNMENTS.length;o++) {
			if (ALIGNMENTS[o].equalsIgnoreCase(align)) {
				mAlignment = o;
			}
		}
	}
	
	public void setAlignment(int a) {
		mAlignment = a;
	}
	
	public int getAlignment() {
		return mAlignment;
	}
	
	protected int calculateWidth(Graphics2D g) {
		FontMetrics f = g.getFontMetrics(mFont);
		return f.stringWidth(getText());
	}
	
	protected int calculateHeight(Graphics2D g) {
		FontMetrics f;
		// A bold font's height is measured on its plain variant, so bold and plain cells report
		// the same height.
		if (mFont.isBold()) {
			 f = g.getFontMetrics(mFont.deriveFont(Font.PLAIN));
		} else {		
			f = g.getFontMetrics(mFont);
		}
		return f.getHeight();
	}

	public void setText(String str) {		
		mText = str.trim();
		
		// base this on logic (NAN vs number)
		if (mText.startsWith("1.#QNAN")
				|| mText.equalsIgnoreCase("nan"))
		{
			mText = "N/A";
			return;
		}
		
		try {
			// For example, "1234.50" becomes "1,234.5" with grouping and "1234.5" without, and
			// "2.0" becomes "2". Text that does not parse keeps its trimmed form.
			double dmValue = Double.parseDouble(str);
			DecimalFormat d = new DecimalFormat("##################.###################");
			if (bFormatNumbers) {
				d = new DecimalFormat("###,###,###,###,###,###.###################");
			}
			mText = d.format(dmValue);
		} catch (Exception expParse) {
			// not parsable, ok!
		}
	}

	public String getText() {
		return mText;
	}
	
	
	public void render(Graphics2D g, int x, int y, int cellWidth, int cellHeight) {
		super.render(g,x,y,cellWidth,cellHeight);
		g.setColor(mForeground);
		g.setBackground(mBackground);
		g.setFont(mFont);
		FontMetrics f = g.getFontMetrics(mFont);
		
		int lead = f.getLeading();		

		int width = calculateWidth(g);
		int height = calculateHeight(g);

		int xOffset = 0;
		int yOffset = 0;

		if (mAlignment == ALIGN_RIGHT) {
			// For example, with cellWidth 100 and text width 40, centring gives x+30, while right
			// alignment gives x+60 minus the inset.
			xOffset = x+(cellWidth-width)-HORIZONTAL_INSET;
		} else if (mAlignment == ALIGN_LEFT) {
			xOffset = x+HORIZONTAL_INSET;
		} else {
			xOffset = x+(cellWidth-width)/2;
		}

		// We just want to center the cell
		// Then we remove the leading (this makes sure if we want to change the
		// target height, it looks nice still)
		// then we remove the descent, since drawString uses the baseline position
		// as the coordinate.  We do not want to bleed over into the next
		yOffset = y+cellHeight-(cellHeight-height)/2-f.getDescent() + lead;
		
		g.drawString(getText(), xOffset, yOffset);
	}
	public String renderXML() {
		

		// getRGB returns ARGB, so an opaque colour's hex is "ffRRGGBB"; dropping the first two
		// digits leaves RRGGBB for CSS.
		String clr = Integer.toHexString(mForeground.getRGB());
		clr = clr.substring(2,clr.length());
		String bg  = Integer.toHexString(mBackground.getRGB());
		bg = bg.substring(2,bg.length());
		String k ="<td";
		boolean bStyle = false;
		String style = "";
		// A white background and black text are left out, and the style attribute is written only
		// when one of them differs.
		if (!bg.equalsIgnoreCase("ffffff")) {
			style = "background-color:#"+bg+";";
			bStyle = true;
		}
		String color = "";
		if (!clr.equalsIgnoreCase("000000")) {
			color = "color:#"+clr+";";
			bStyle = true;
		}
		if (bStyle) {
			k = k + " style='";
			if (!style.equalsIgnoreCase("")) {
				k=k+style;
			}
			if (!color.equalsIgnoreCase("")) {
				k=k+color;
			}
			k = k + "' ";
		}
        if (getRowSpan()>1) {
                k+=" rowspan='"+getRowSpan()+"' ";
        }
        if (getColSpan()>1) {
                k+=" colspan='"+getColSpan()+"' ";
        }
        k+=">";
        boolean hasanchor = false;
        
        // The link is built relative to the parent folder as "../" + mHref + "/".
        if (mHref != null && !mHref.equals("")) {
                hasanchor = true;
                        k +="<a href='";
                        String href = "";
                        href +="../"+mHref+"/";
                        k+=href;
                        	
                k+="'>";
        }
		k= k +BrowserUtils.transformValue(getText()); 
        if ( hasanchor ) {
                k += "</a>";
        }
        return k + "</td>";
	}
}
