/*
 * Limits the field to non-negative whole numbers by giving it, as its model, a document whose
 * insertString drops any insertion that holds a character outside 0 to 9.
 */
package com.pribelor.analyzer.preferences;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only the digits 0 to 9; anything else typed or pasted is refused.
 */
public class IntegerTextField
	extends JTextField
{
	public IntegerTextField(final String text,
							final int columns)
	{
		super(text,columns);
	}

	protected Document createDefaultModel()
	{
		return new IntegerDocument();
	}

	static class IntegerDocument
		extends PlainDocument
	{
		public void insertString(final int offset,
								 final String str,
								 final AttributeSet attr)
			throws BadLocationException
		{
			if (str == null)
				return;
			for (int i = 0; i < str.length(); i++)
			{
				// One bad character refuses the whole string: pasting "12a" inserts nothing, not
				// "12", and a minus sign is refused too.
				if (str.charAt(i) < '0' || str.charAt(i) > '9')
					return;
			}
			super.insertString(offset,str,attr);
		}
	}
}
