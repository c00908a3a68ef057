// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// one legend entry: its text (contents), what it stands for (itemInfo), how it is drawn (drawType 4 normal,
// 5 hidden series), and where (pos in legend coordinates; textPos and symbolPos relative to pos; dim its size).
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Point;

public class JCLegendItem
{
	public Object contents;
	public Object itemInfo;
	public int drawType = 4;
	public Point pos;
	public Point textPos;
	public Point symbolPos;
	public Dimension symbolDim;
	public Dimension dim;
}
