/*
 * Builds a CheckableTree from an array and from a Vector, selects row 0, hands a synthetic space
 * key press straight to the tree's NodeSelectionListener, and reports whether that row's node
 * ended up checked.
 */
package com.pribelor.analyzer.panels.controls;

import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Space checks the node last selected in a tree built from an array or a Vector of values.
 */
public class CheckableTreeTest {

	private static boolean spaceChecksFirstRow(CheckableTree tree) {
		tree.setSelectionRow(0);
		KeyEvent space = new KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
		// Only the NodeSelectionListener receives the event, so no other key listener on the tree
		// reacts to it.
		for (KeyListener l : tree.getKeyListeners()) {
			if (l instanceof CheckableTree.NodeSelectionListener) {
				l.keyPressed(space);
			}
		}
		// The node's selected flag is its check state.
		return ((CheckableTreeNode) tree.getPathForRow(0).getLastPathComponent()).isSelected();
	}

	@Test
	public void spaceChecksAValueOfAnArrayOrVector() {
		assertTrue(spaceChecksFirstRow(new CheckableTree(new Object[] {"Port //1/1", "Port //1/2"})));
		assertTrue(spaceChecksFirstRow(new CheckableTree(new Vector<String>(Arrays.asList("Port //1/1", "Port //1/2")))));
	}
}
