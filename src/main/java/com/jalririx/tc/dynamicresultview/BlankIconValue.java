package com.jalririx.tc.dynamicresultview;

import javax.swing.Icon;

import org.jdesktop.swingx.renderer.IconValue;

/**
 * An IconValue which never supplies an icon.
 */
public class BlankIconValue implements IconValue
{
	private static final long serialVersionUID = 1L;

	/**
	 * Get icon method which always returns null.
	 *
	 * @param value Value to get icon for rendering.
	 *
	 * @return Icon Always null.
	 */
	public Icon getIcon(Object value)
	{
		Icon icon = null;
		if (value != null)
		{
			// getBeanIcon always returns null, so every value, null or not, renders without an
			// icon.
			icon = getBeanIcon(value.getClass());
		}
		return icon;
	}

	private Icon getBeanIcon(Class<?> beanClass)
	{
		return null;
	}
}
