package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Static helpers for GridBagLayout, icons, property containers, EDT calls and actions, plus
 * data-view settings kept in static fields.
 */
public class Utility {
    /**
	 * Private map of icons
	 */
	private static Map mapIcons = new HashMap();

    /**
     * These fields are static, so one set of values is shared by every caller in the JVM. The
     * setters below store any int or boolean without range checks.
     */
    private static int samplingRate = 1;
    
    private static int totalRaw = 0;
    
    private static int segmentFrom = 0;
    
    /**
     * Starts at -1 while segmentFrom starts at 0.
     */
    private static int segmentTo = -1;
    
    private static boolean fullData = true;
    
    
    public static int getTotalRaw() {
    	return totalRaw;
    }

    public static void setTotalRaw(int raw) {
    	totalRaw = raw;
    }
    
    public static int getSegmentFrom() {
    	return segmentFrom;
    }

    public static void setSegmentFrom(int segment) {
    	segmentFrom = segment;
    }
    
    public static int getSegmentTo() {
    	return segmentTo;
    }

    public static void setSegmentTo(int segment) {
    	segmentTo = segment;
    }

    public static int getSamplingRate() {
    	return samplingRate;
    }

    public static void setSamplingRate(int rate) {
    	samplingRate = rate;
    }

    public static boolean isFullData() {
    	return fullData;
    }

    public static void setFullData(boolean full) {
    	fullData = full;
    }

	/**
	 * Private constructor, no instantiation allowed
	 */
	private Utility() {
	}

	/**
	 * Convenience routine for constraining layout using GridBagLayout and GridBagConstraints
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param fill Fill option
	 * @param anchor Anchor option
	 * @param gridwidth Width in grid cells
	 * @param gridheight Height in grid cells
	 * @param weightx Weight on x to grow during container resize
	 * @param weighty Weight on y to grow during container resize
	 */
	public static void constrain(Container container, Component comp, int gridx, int gridy, int fill, int anchor, int gridwidth, int gridheight, float weightx, float weighty) {
		// A new constraints object is built on every call, so settings never leak from one
		// component to the next.
		GridBagConstraints g = new GridBagConstraints();
		// Zero insets mean components in neighbouring cells touch unless they carry their own
		// borders.
		g.insets = new Insets(0, 0, 0, 0);
		g.gridx = gridx; g.gridy = gridy;
		g.fill = fill;
		g.anchor = anchor;
		g.gridwidth = gridwidth; g.gridheight = gridheight;
		g.weightx = weightx; g.weighty = weighty;
		// The container must already use GridBagLayout, because the GridBagConstraints object is
		// passed to whatever layout manager it has.
		container.add(comp, g);
	}

	/**
	 * Configure component not to grow and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainNoGrowLeft(Container container,Component comp,int gridx,int gridy){
		// One-cell span with zero weights, so the cell gets only its preferred size and no extra
		// space on resize.
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,1,1,0.0f,0.0f);
	}

	/**
	 * Configure component not to grow and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainNoGrowLeft(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,w,h,0.0f,0.0f);
		}

	/**
	 * Configure component not to grow and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainNoGrowRight(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,1,1,0.0f,0.0f);
	}

	/**
	 * Configure component not to grow and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainNoGrowRight(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,w,h,0.0f,0.0f);
		}

	/**
	 * Configure component not to grow and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainNoGrowCenter(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,1,1,0.0f,0.0f);
	}

	/**
	 * Configure component not to grow and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainNoGrowCenter(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,w,h,0.0f,0.0f);
	}

	/**
	 * Configure component to grow horizontally and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowHorizLeft(Container container,Component comp,int gridx,int gridy){
		// Weight 1 gives this column extra width on resize. Fill stays NONE, so the component
		// keeps its preferred size and sits at the west edge of the wider cell. The other Grow
		// variants follow the same rule on their own axes.
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,1,1,1.0f,0.0f);
	}

	/**
	 * Configure component to grow horizontally and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowHorizLeft(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,w,h,1.0f,0.0f);
	}

	/**
	 * Configure component to grow horizontally and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowHorizRight(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,1,1,1.0f,0.0f);
	}

	/**
	 * Configure component to grow horizontally and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowHorizRight(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,w,h,1.0f,0.0f);
	}

	/**
	 * Configure component to grow horizontally and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowHorizCenter(Container container,Component comp,int gridx,int gridy,int w,int h){
		// Unlike its neighbours, this variant has only the overload that takes an explicit width
		// and height.
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,w,h,1.0f,0.0f);
	}

	/**
	 * Configure component to grow vertically and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowVertLeft(Container container,Component comp,int gridx,int gridy){
		// Extra height goes to the row. The component itself is not stretched.
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,1,1,0.0f,1.0f);
	}

	/**
	 * Configure component to grow vertically and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowVertLeft(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,w,h,0.0f,1.0f);
	}

	/**
	 * Configure component to grow vertically and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowVertRight(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,1,1,0.0f,1.0f);
	}

	/**
	 * Configure component to grow vertically and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowVertRight(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,w,h,0.0f,1.0f);
	}

	/**
	 * Configure component to grow vertically and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowVertCenter(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,1,1,0.0f,1.0f);
	}

	/**
	 * Configure component to grow vertically and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowVertCenter(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,w,h,0.0f,1.0f);
	}

	/**
	 * Configure component to grow in both directions and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowBothLeft(Container container,Component comp,int gridx,int gridy){
		// Both weights are 1, so the cell takes extra space in both directions. Fill NONE still
		// keeps the component at its preferred size.
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,1,1,1.0f,1.0f);
	}

	/**
	 * Configure component to grow in both directions and be anchored to the left
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowBothLeft(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.WEST,w,h,1.0f,1.0f);
	}

	/**
	 * Configure component to grow in both directions and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowBothRight(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,1,1,1.0f,1.0f);
	}

	/**
	 * Configure component to grow in both directions and be anchored to the right
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowBothRight(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.EAST,w,h,1.0f,1.0f);
	}

	/**
	 * Configure component to grow in both directions and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainGrowBothCenter(Container container,Component comp,int gridx,int gridy){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,1,1,1.0f,1.0f);
	}

	/**
	 * Configure component to grow in both directions and be anchored to the center
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 * @param w Width in grid cells
	 * @param h Height in grid cells
	 */
	public static void constrainGrowBothCenter(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.NONE,GridBagConstraints.CENTER,w,h,1.0f,1.0f);
	}

	/**
	 * Configure component to expand horizontally and be anchored to the center
	 * via GridBagConstraints.HORIZONTAL
	 * in a GridBagLayout
	 *
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainExpandHoriz(Container container,Component comp,int gridx,int gridy){
		// Fill is HORIZONTAL here, so the component itself is stretched to the full cell width.
		// The Grow variants only widen the cell.
		constrain(container,comp,gridx,gridy,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,1.0f,0.0f);
	}

	/**
	 * Configure component to expand horizontally and be anchored to the center
	 * via GridBagConstraints.HORIZONTAL
	 * in a GridBagLayout
	 *
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainExpandHoriz(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,w,h,1.0f,0.0f);
	}

	/**
	 * Configure component to expand vertically and be anchored to the center
	 * via GridBagConstraints.VERTICAL
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainExpandVert(Container container,Component comp,int gridx,int gridy){
		// There is only a single-cell overload for vertical expansion.
		constrain(container,comp,gridx,gridy,GridBagConstraints.VERTICAL,GridBagConstraints.CENTER,1,1,0.0f,1.0f);
	}

	/**
	 * Configure component to expand in both directions and be anchored to the center
	 * via GridBagConstraints.BOTH
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainExpandBoth(Container container,Component comp,int gridx,int gridy){
		// Fill BOTH stretches the component over the whole cell, and both weights let the cell
		// grow.
		constrain(container,comp,gridx,gridy,GridBagConstraints.BOTH,GridBagConstraints.CENTER,1,1,1.0f,1.0f);
	}

	/**
	 * Configure component to expand in both directions and be anchored to the center
	 * via GridBagConstraints.BOTH
	 * in a GridBagLayout
	 * @param container Container to which constrained component is added
	 * @param comp Component to constrain
	 * @param gridx X coordinate location
	 * @param gridy Y coordinate location
	 */
	public static void constrainExpandBoth(Container container,Component comp,int gridx,int gridy,int w,int h){
		constrain(container,comp,gridx,gridy,GridBagConstraints.BOTH,GridBagConstraints.CENTER,w,h,1.0f,1.0f);
	}
	
	/**
	 * Get icon based on name
	 * @param name Name of icon
	 * @return Icon instance if found, null if not
	 */
	public static ImageIcon getIcon(String name){
		// With the "/" prefix, "open.gif" becomes "/open.gif", which is looked up from the
		// classpath root.
		String prefixedName = strPathToIcons + name;
		// The cache is keyed by the prefixed name, so a repeated request reuses the loaded image.
		ImageIcon icon = (ImageIcon)mapIcons.get(prefixedName);
		if(icon == null){
			URL urlToIcon = Utility.class.getResource(prefixedName);
			// A name that is not found is not cached, so every later call repeats the lookup and
			// again returns null.
			if(urlToIcon != null){
				icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(urlToIcon));  
				mapIcons.put(prefixedName,icon);
			}
		}
		return icon;
	}

	/**
	 * The leading slash makes Class.getResource treat names as absolute rather than relative to
	 * this class's package.
	 */
	private static final String strPathToIcons = "/";

	/**
	 * Return position (index) of child relative to parent, or -1 if not found
	 * @param parent
	 * @param child
	 * @return position or -1
	 */
	public static int indexOfChild(PropertyContainer parent, PropertyContainer child) {
		// A null parent, or a child not found among its containers, yields -1.
		int n = -1;
		if (null != parent) {
			Iterator iter = parent.getContainerIterator();
			int i = 0;
			while (iter.hasNext()) {
				PropertyContainer testChild = (PropertyContainer)iter.next();
				// Matching uses identity (==), not equals, so an equal but distinct container is
				// not found.
				if (child == testChild) { n = i; break; }
				i++;
			}
		}
		return n;
	}

	public static String compressWhitespace(String text) {
		// Null is treated as empty text, giving "<html></html>".
		if (null == text) { text = ""; }
		StringBuffer buffer = new StringBuffer();
	    buffer.append("<html>");
		// StringTokenizer skips empty tokens, so blank lines collapse. For example, "a\n\nb"
		// becomes "<html>a<p>b</html>".
		StringTokenizer st = new StringTokenizer(text, "\n");
		while(true) {
		    if (st.hasMoreTokens()) {
		        buffer.append(st.nextToken());
		    }
		    // A "<p>" goes only between tokens, never after the last one.
		    if (st.hasMoreTokens()) {
		        buffer.append("<p>");
		    } else {
		        break;
		    }
		}
		buffer.append("</html>");
		return buffer.toString();
	}
	
	public static JComboBox comboForProperty(Property property) {
		Map map = property.getPropertyInfo().getEnumeratedValues();
		JComboBox combo = null;
		// Returns null, not an empty combo, when the property has no enumerated values.
		if ((null != map) && !map.keySet().isEmpty()) {
			combo = new JComboBox();
			// Items appear in the iteration order of the map's key set; the keys, not the values,
			// become the options.
			for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
				Object option = iter.next();
				combo.addItem(option);
			}
		}
		return combo;
	}

	/**
	 * Invoke task to run on the Event Dispatch Thread and wait
	 * for it to complete. Any exceptions are logged and ignored.
	 * 
	 * @param task
	 */
	public static void invokeAndWaitQuietly(Runnable task) {
		try {
			// Only the two checked exceptions are caught. An unchecked exception thrown while
			// running inline on the EDT still propagates to the caller.
			invokeAndWait(task);
		}
		catch (InterruptedException e) {
			Log.warn("Interrupted waiting for EDT: "+e);
			Log.write(e);
		}
		catch (InvocationTargetException e) {
			Log.warn("Error running task on EDT: "+e);
			Log.write(e);
		}		
	}
	
	/**
	 * Invoke task to run on the Event Dispatch Thread and wait
	 * for it to complete. If the caller is running on the EDT
	 * then the task is run immediately, in place.
	 * 
	 * @param task
	 */
	public static void invokeAndWait(Runnable task) throws InterruptedException, InvocationTargetException {
		// SwingUtilities.invokeAndWait throws an Error when called from the EDT itself, so on that
		// thread the task is run directly. In that case its exceptions arrive unwrapped instead of
		// as InvocationTargetException.
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		}
		else {
			SwingUtilities.invokeAndWait(task);
		}
	}
	
	public static void addAction(JMenu menu, JToolBar toolBar, Action action) {
		// Either target may be null, and the action is added only to the ones given.
		if (null != toolBar) { toolBar.add(action); }
		if (null != menu) { menu.add(action); }
	}

	public static void addAction(JMenu menu, JToolBar toolBar, Action action, String tip, int mnemonic, String accelerator) {
		if (null != toolBar) { 
			JButton button = toolBar.add(action);
			if (tip != null) {
				button.setToolTipText(tip);
			}
		}
		if (null != menu) { 
			JMenuItem item = menu.add(action);
			// The mnemonic is always applied. The accelerator uses KeyStroke.getKeyStroke string
			// syntax, such as "control S".
			item.setMnemonic(mnemonic);
			if (null != accelerator) { 
				item.setAccelerator(KeyStroke.getKeyStroke(accelerator));
			}
		}
	}

	public static InputStream getStreamForResource (String name) throws IOException {
		// ClassLoader names have no leading slash, unlike the "/"-prefixed names used by getIcon.
		return Utility.class.getClassLoader().getResource(name).openStream();
	}
}
