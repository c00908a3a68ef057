// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a frame that ends the program when it is closed.
package com.klg.jclass.util.swing;

import javax.swing.JFrame;

public class JCExitFrame extends JFrame
{
	public JCExitFrame(String title)
	{
		super(title);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
