// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the title of an axis; rotation 3 turns the text 90 degrees.
package com.klg.jclass.chart;

public class JCAxisTitle
{
	private String text;
	private int rotation;
	private int placement;

	public JCAxisTitle() { this(""); }

	public JCAxisTitle(String text) { this.text = text; }

	public String getText() { return text; }

	public void setText(String text) { this.text = text; }

	public void setRotation(int rotation) { this.rotation = rotation; }

	public int getPlacement() { return placement; }

	public void setPlacement(int placement) { this.placement = placement; }
}
