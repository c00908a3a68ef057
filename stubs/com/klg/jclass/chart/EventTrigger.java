// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// maps a mouse modifier to a user action on the chart; kept only, the stand-in has no interactive actions.
package com.klg.jclass.chart;

public class EventTrigger
{
	private final int modifiers;
	private final int action;

	public EventTrigger(int modifiers, int action)
	{
		this.modifiers = modifiers;
		this.action = action;
	}

	public int getModifiers() { return modifiers; }

	public int getAction() { return action; }
}
