/*
 * Lets a panel export its current state and restore it later.
 */
package com.pribelor.analyzer.panels;

public interface PanelState
{
	public Object getPanelState( );

	public void setPanelState( Object state );
}
