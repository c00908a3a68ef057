package com.pribelor.analyzer.html;

import com.pribelor.analyzer.utilities.JVMVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AsyncBoxView;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class ReportEditFrame extends JFrame implements ActionListener, CaretListener, UndoableEditListener,
		DocumentListener, PropertyChangeListener {
	/**
	 * While false, the File menu is neither filled nor added, but the toolbar still offers Save.
	 */
	public static final boolean SHOW_FILE_MENU = false;
	private HTMLDocument mDocument = null;
	private File mCurrentFile = null;
	private boolean mDirty = false;
	private LoadingProgressEditorPane mTextPane = null;
	protected UndoManager mUndoManager = new UndoManager();
	private UndoAction mUndoAction = new UndoAction();
	private RedoAction mRedoAction = new RedoAction();
	private Action mCutAction = new DefaultEditorKit.CutAction();
	private Action mCopyAction = new DefaultEditorKit.CopyAction();
	private Action mPasteAction = new CustomPasteAction();
	private Action mClearAction = null;
	private Action mBoldAction = new StyledEditorKit.BoldAction();
	private Action mUnderlineAction = new StyledEditorKit.UnderlineAction();
	private Action mItalicAction = new StyledEditorKit.ItalicAction();
	private Action mStrikeAction = null;
	private Action mSuperAction = null;
	private Action mSubAction = null;
	private Action mInsertBreakAction = new InsertHTMLAction("<br>", HTML.Tag.BR);

	/**
	 * Creates a new test
	 */
	public static void main(String[] args) {
		try {
			Thread thread = new Thread() {
				public void run() {
					File doc = new File("C:\\Documents and Settings\\jdoe\\My Documents\\report\\index.html");
					ReportEditFrame test = new ReportEditFrame(doc, null);
				}
			};

			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ReportEditFrame(File reportToModify, Image imageIcon) {
		super("Add Comments to Report");
		init();
		if (imageIcon != null) {
			setIconImage(imageIcon);
		}
		Dimension fdim = Toolkit.getDefaultToolkit().getScreenSize();
		// init has already packed the frame, so its size is known here. The frame is centered
		// horizontally and placed one third of the way down: on a 1280x1024 screen with an 800x640
		// frame this gives x = 640 - 400 = 240 and y = (1024 - 640) / 3 = 128.
		setLocation((fdim.width / 2) - (getWidth() / 2), (fdim.height - getHeight()) / 3);
		setVisible(true);
		// The file is opened only after the frame is shown, so the loading progress monitor has a
		// displayed parent.
		if (reportToModify != null) {
			openDocument(reportToModify);
		}
	}

	public void init() {
		JMenuBar mb = new JMenuBar();
		setJMenuBar(mb);
		JMenu file = new JMenu("File");
		JMenu edit = new JMenu("Edit");
		JMenu color = new JMenu("Color");
		JMenu font = new JMenu("Font");
		JMenu size = new JMenu("Size");
		JMenu style = new JMenu("Style");
		JMenu align = new JMenu("Align");

		if (SHOW_FILE_MENU) {
			mb.add(file);
		}
		mb.add(edit);
		mb.add(font);
		mb.add(size);
		mb.add(style);
		mb.add(color);
		mb.add(align);

		// Set up the actual actions
		mCutAction.putValue(Action.NAME, "Cut");
		mCutAction.putValue(Action.SHORT_DESCRIPTION, "Cut");
		mCutAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Cut16.gif")));
		mCutAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask()));

		mCopyAction.putValue(Action.NAME, "Copy");
		mCopyAction.putValue(Action.SHORT_DESCRIPTION, "Copy");
		mCopyAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Copy16.gif")));
		mCopyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask()));

		mPasteAction.putValue(Action.NAME, "Paste");
		mPasteAction.putValue(Action.SHORT_DESCRIPTION, "Paste");
		mPasteAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Paste16.gif")));
		mPasteAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit()
				.getMenuShortcutKeyMask()));

		mClearAction = new AbstractAction("Clear", new ImageIcon(ClassLoader.getSystemResource("Remove16.gif"))) {
			public void actionPerformed(ActionEvent e) {
				clear();
			}
		};

		Action selectAllAction = new AbstractAction("Select All") {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		};

		mClearAction.putValue(Action.SHORT_DESCRIPTION, "Clear");
		selectAllAction.putValue(Action.SHORT_DESCRIPTION, "Select All");
		selectAllAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));

		mInsertBreakAction.putValue(Action.NAME, "Insert Break");
		mInsertBreakAction.putValue(Action.SHORT_DESCRIPTION, "Insert Break <br>");
		mInsertBreakAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Break16.gif")));

		// Now build the menus
		if (SHOW_FILE_MENU) {
			file.add(new SaveAction());
			file.addSeparator();
		}

		edit.add(mUndoAction);
		edit.add(mRedoAction);
		edit.addSeparator();
		edit.add(mCutAction);
		edit.add(mCopyAction);
		edit.add(mPasteAction);
		edit.add(mClearAction);
		edit.addSeparator();
		edit.add(selectAllAction);
		edit.addSeparator();
		edit.add(mInsertBreakAction);

		String[] fontFamilies = new String[] { "SansSerif", "Serif" };
		for (int i = 0; i < fontFamilies.length; i++) {
			String fontFamily = fontFamilies[i];
			Action action = new StyledEditorKit.FontFamilyAction(fontFamily, fontFamily);
			font.add(action);
		}

		int[] fontSizes = new int[] { 6, 8, 10, 12, 14, 16, 18, 20, 24, 32, 36, 48, 72 };
		for (int i = 0; i < fontSizes.length; i++) {
			Action action = new StyledEditorKit.FontSizeAction("" + fontSizes[i], fontSizes[i]);
			size.add(action);
		}

		mBoldAction.putValue(Action.NAME, "Bold");
		mBoldAction.putValue(Action.SHORT_DESCRIPTION, "Bold");
		mBoldAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Bold16.gif")));
		mBoldAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));

		mItalicAction.putValue(Action.NAME, "Italic");
		mItalicAction.putValue(Action.SHORT_DESCRIPTION, "Italic");
		mItalicAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Italic16.gif")));
		mItalicAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));

		mUnderlineAction.putValue(Action.NAME, "Underline");
		mUnderlineAction.putValue(Action.SHORT_DESCRIPTION, "Underline");
		mUnderlineAction.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Underline16.gif")));
		mUnderlineAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask()));

		Color[] colors = new Color[] { Color.red, Color.orange, Color.yellow, Color.green, Color.blue, Color.cyan,
				Color.magenta, Color.black };

		String[] colorMenuNames = { "Red", "Orange", "Yellow", "Green", "Blue", "Cyan", "Magenta", "Black" };

		// colors and colorMenuNames are parallel arrays. They must stay the same length and in the
		// same order.
		for (int i = 0; i < colorMenuNames.length; i++) {
			Action a = new StyledEditorKit.ForegroundAction(colorMenuNames[i], colors[i]);
			a.putValue(Action.SMALL_ICON, createColorIcon(colors[i]));
			color.add(a);
		}

		mStrikeAction = new StrikeThroughAction();
		mSubAction = new SubscriptAction();
		mSuperAction = new SuperscriptAction();

		style.add(mBoldAction);
		style.add(mItalicAction);
		style.add(mUnderlineAction);
		style.add(mStrikeAction);
		style.addSeparator();
		style.add(mSubAction);
		style.add(mSuperAction);
		Action center = new StyledEditorKit.AlignmentAction("Center", StyleConstants.ALIGN_CENTER);
		center.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("AlignCenter16.gif")));
		center.putValue(Action.SHORT_DESCRIPTION, "Center");

		Action left = new StyledEditorKit.AlignmentAction("Left Align", StyleConstants.ALIGN_LEFT);
		left.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("AlignLeft16.gif")));
		left.putValue(Action.SHORT_DESCRIPTION, "Left Align");

		Action right = new StyledEditorKit.AlignmentAction("Right Align", StyleConstants.ALIGN_RIGHT);
		right.putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("AlignRight16.gif")));
		right.putValue(Action.SHORT_DESCRIPTION, "Right Align");

		align.add(center);
		align.add(left);
		align.add(right);

		// Now build the toolbar
		JButton b = null;
		JToolBar tb = new JToolBar("HTML Editing Tools");
		b = tb.add(new SaveAction());
		noFocus(b);

		tb.addSeparator();
		noFocus(tb.add(mUndoAction));
		noFocus(tb.add(mRedoAction));
		tb.addSeparator();
		noFocus(tb.add(mCutAction));
		noFocus(tb.add(mCopyAction));
		noFocus(tb.add(mPasteAction));
		noFocus(tb.add(mClearAction));
		tb.addSeparator();
		noFocus(tb.add(mInsertBreakAction));
		tb.addSeparator();
		noFocus(tb.add(mBoldAction));
		noFocus(tb.add(mUnderlineAction));
		noFocus(tb.add(mItalicAction));
		tb.addSeparator();
		noFocus(tb.add(mSubAction));
		noFocus(tb.add(mSuperAction));
		noFocus(tb.add(mStrikeAction));
		tb.addSeparator();
		noFocus(tb.add(center));
		noFocus(tb.add(left));
		noFocus(tb.add(right));

		// Initialize the undo stuff
		resetUndoManager();

		mDocument = (HTMLDocument) new AsyncHTMLEditorKit().createDefaultDocument();

		// Create the text area for the user.
		mTextPane = new LoadingProgressEditorPane(mDocument, this);
		// This installs the HTML editor kit that InsertHTMLAction casts getEditorKit() to. Installing
		// the kit also installs a new document, so the one above is set back into the pane.
		mTextPane.setContentType("text/html");
		mTextPane.setDocument(mDocument);
		mDocument.addUndoableEditListener(this);
		mDocument.addDocumentListener(this);
		mTextPane.addCaretListener(this);

		// Listen for the "page" property to know when a page has been loaded
		mTextPane.addPropertyChangeListener(this);

		// Create a scroll pane for the text area (scrolls only as needed)
		JScrollPane scroller = new JScrollPane(mTextPane);

		Dimension wdim = Toolkit.getDefaultToolkit().getScreenSize();
		// The text area prefers 5/8 of the screen in each direction, e.g. 800x640 on a 1280x1024
		// screen.
		scroller.setPreferredSize(new Dimension(5 * wdim.width / 8, 5 * wdim.height / 8));

		// Place the button bars and text area in the content pane
		getContentPane().add(tb, BorderLayout.NORTH);
		getContentPane().add(scroller, BorderLayout.CENTER);

		pack();

	}

	// Create an image icon consisting of a solid color, used for
	// the menu bar and toolbar.
	protected ImageIcon createColorIcon(Color color) {
		// The image is cleared to fully transparent, then a 12-pixel circle is drawn with a
		// 2-pixel margin inside the 16x16 icon.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0, 0, 0, 0));
		g.fillRect(0, 0, 16, 16);
		g.setColor(color);
		g.fillOval(2, 2, 12, 12);
		g.dispose();
		return new ImageIcon(image);
	}

	/**
	 * When a new page has been set, listens for undoable edits on the document and marks it as unchanged
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// The "page" property fires once setPage has installed the loaded document. The undo
		// listener is attached to it here, and the dirty flag set by the loading events is
		// cleared.
		if (evt.getPropertyName().equals("page")) {
			if (mDocument != mTextPane.getDocument()) {
				mDocument = (HTMLDocument) mTextPane.getDocument();
				mDocument.addDocumentListener(this);
			}
			mDocument.addUndoableEditListener(this);
			mDirty = false;
		}
	}

	public void insertUpdate(DocumentEvent evt) {
		int length = evt.getLength();
		// Inserts longer than one character, such as a paste or inserted HTML, are left selected.
		// The caret moves past the text only after this listener, so the range comes from the event
		// and is selected later: 5 characters inserted at 20 select 20..25. Single keystrokes select
		// nothing, and so do inserts off the event thread, such as those of a page that is loading,
		// and the text an undo or redo puts back (its event is not a DefaultDocumentEvent).
		if (length > 1 && evt instanceof AbstractDocument.DefaultDocumentEvent
				&& SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mTextPane.select(evt.getOffset(), evt.getOffset() + length);
				}
			});
		}
		mDirty = true;
	}

	public void removeUpdate(DocumentEvent evt) {
		mDirty = true;
	}

	public void changedUpdate(DocumentEvent evt) {
		mDirty = true;
	}

	public void caretUpdate(CaretEvent e) {
		int dot = e.getDot();
		int mark = e.getMark();
		// A collapsed selection (dot equal to mark) has nothing to cut, copy or clear.
		if (dot == mark) {
			mCutAction.setEnabled(false);
			mCopyAction.setEnabled(false);
			mClearAction.setEnabled(false);
		} else {
			mCutAction.setEnabled(true);
			mCopyAction.setEnabled(true);
			mClearAction.setEnabled(true);
			int p0 = dot;
			int p1 = mark;
			if (p0 > p1) {
				p0 = mark;
				p1 = dot;
			}
		}
	}

	/**
	 * Handles the file commands by their action command
	 */
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		// Commands must match exactly; unknown commands are ignored.
		if (action.compareTo("New") == 0) {
			newDocument();
		} else if (action.compareTo("Open") == 0) {
			openDocument();
		} else if (action.compareTo("Save") == 0) {
			saveDocument(mCurrentFile);
		} else if (action.compareTo("Save As") == 0) {
			saveDocumentAs();
		} else if (action.compareTo("Exit") == 0) {
			exit();
		}
	}

	/**
	 * Resets the undo manager. This clears out the undo stack and updates the actions.
	 */
	protected void resetUndoManager() {
		// Discarding all edits keeps undo from reaching into a previous document. Both actions are
		// refreshed so their enabled state and names match the empty history.
		mUndoManager.discardAllEdits();
		mUndoAction.update();
		mRedoAction.update();
	}

	public void newDocument() {
		openDocument(null);
	}

	public void openDocument() {
		JFileChooser choice = new JFileChooser(mCurrentFile);
		choice.setFileSelectionMode(JFileChooser.FILES_ONLY);
		choice.setFileFilter(new HTMLFileFilter());
		int result = choice.showSaveDialog(ReportEditFrame.this);
		if (result != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = choice.getSelectedFile();
		openDocument(file);
	}

	public void openDocument(File file) {
		try {
			// Remove document listeners from the old document
			Document oldDoc = mTextPane.getDocument();
			if (oldDoc != null) {
				oldDoc.removeUndoableEditListener(this);
				oldDoc.removeDocumentListener(this);
			}

			// Create a new HTML document
			HTMLDocument doc = (HTMLDocument) new AsyncHTMLEditorKit().createDefaultDocument();
			mTextPane.setDocument(doc);
			String docName = "Untitled";

			if (file != null) {
				URL url = file.toURI().toURL();
				doc.setBase(url);
				doc.setAsynchronousLoadPriority(5);

				mTextPane.setPage(url);

				// setPage can install a different document than the one set above, so the
				// reference is read back from the pane.
				doc = (HTMLDocument) mTextPane.getDocument();

				docName = file.getName();
			}
			doc.addDocumentListener(this);
			// The undo history is reset only after the new document is in place, so edits from the
			// previous document cannot be undone against it.
			resetUndoManager();
			setTitle(docName);
			mDocument = doc;
			mCurrentFile = file;
			mDirty = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the content of the editable pane to the current file. If there is no current file, then this will do a
	 * "save as"
	 */
	public void saveDocument() {
		saveDocument(mCurrentFile);
	}

	/**
	 * Saves the content of the editable pane to the specified file. If no file is given, then this will do a "save as"
	 */
	public void saveDocument(File file) {
		// A null file falls through to "save as", which may end without choosing a file.
		if (file != null) {
			try {
				FileWriter writer = new FileWriter(file);
				writer.write(mTextPane.getText());
				writer.close();
				mDirty = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			saveDocumentAs();
		}
	}

	public void saveDocumentAs() {
		try {
			JFileChooser choice = new JFileChooser(mCurrentFile);
			choice.setFileSelectionMode(JFileChooser.FILES_ONLY);
			choice.setFileFilter(new HTMLFileFilter());
			int result = choice.showSaveDialog(ReportEditFrame.this);
			File file = null;
			if (result == JFileChooser.APPROVE_OPTION) {
				file = choice.getSelectedFile();
				// Any answer other than Yes cancels the overwrite, and nothing is written.
				if (file.exists()) {
					result = JOptionPane.showConfirmDialog(ReportEditFrame.this, file.getAbsolutePath()
							+ " already exists. \n" + "Do you want to replace it?");
					if (result != JOptionPane.YES_OPTION) {
						file = null;
					}
				}

				// Actually save the file
				if (file != null) {
					saveDocument(file);
					setTitle(file.getName());
					mCurrentFile = file;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void exit() {
		int confirm = JOptionPane.YES_OPTION;
		// Yes saves and then closes, unless the save failed or was cancelled. No closes without
		// saving. Cancel, or dismissing the dialog, keeps the window open. When nothing has changed
		// the window closes at once.
		if (mDirty) {
			confirm = JOptionPane.showConfirmDialog(ReportEditFrame.this, "Would you like to save your changes?");
			if (confirm == JOptionPane.YES_OPTION) {
				saveDocument();
				if (mDirty) {
					confirm = JOptionPane.NO_OPTION;
				}
			} else if (confirm == JOptionPane.NO_OPTION) {
				confirm = JOptionPane.YES_OPTION;
			} else {
				confirm = JOptionPane.NO_OPTION;
			}
		}

		if (confirm == JOptionPane.YES_OPTION) {
			// Close the window
			dispose();
		}
	}

	public void clear() {
		mTextPane.replaceSelection("");

	}

	public void selectAll() {
		mTextPane.selectAll();
	}

	/**
	 * Process window close events
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Closing goes only through exit and is not passed to the superclass. The window closes
		// only when exit calls dispose.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			exit();
		} else {
			super.processWindowEvent(e);
		}
	}
	
	// This one listens for edits that can be undone.
	public void undoableEditHappened(UndoableEditEvent e) {
		// Remember the edit and update the menus.
		mUndoManager.addEdit(e.getEdit());
		mUndoAction.update();
		mRedoAction.update();
		mDirty = true;
	}

	private void noFocus(JButton b) {
		// setFocusable exists only from 1.4 on. Toolbar buttons must not take focus, because the
		// text actions act on the focused text component and its selection.
		if (JVMVersion.isCompatibleWith1_4()) {
			b.setFocusable(false);
		}
	}

	// Whether the running JVM is compatible with 1.4
	private boolean is1_4() {
		return Package.getPackage("java.lang").isCompatibleWith("1.4");
	}

	// Action Classes

	// Handle the undo action
	class UndoAction extends AbstractAction {
		public UndoAction() {
			super("Undo", new ImageIcon(ClassLoader.getSystemResource("Undo16.gif")));
			putValue(Action.SHORT_DESCRIPTION, "Undo");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask()));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				mUndoManager.undo();
			} catch (CannotUndoException ex) {
				System.out.println("Unable to undo: " + ex);
				ex.printStackTrace();
			}
			// Undo and redo each refresh both actions, because undoing makes a redo available and
			// redoing makes an undo available.
			update();
			mRedoAction.update();
		}

		protected void update() {
			if (mUndoManager.canUndo()) {
				setEnabled(true);
				// The menu label follows the edit that would be undone. It falls back to the plain
				// name when there is nothing to undo.
				putValue(Action.NAME, mUndoManager.getUndoPresentationName());
			} else {
				setEnabled(false);
				putValue(Action.NAME, "Undo");
			}
		}
	}

	// Handle the redo action
	class RedoAction extends AbstractAction {
		public RedoAction() {
			super("Redo", new ImageIcon(ClassLoader.getSystemResource("Redo16.gif")));
			putValue(Action.SHORT_DESCRIPTION, "Redo");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit()
					.getMenuShortcutKeyMask()));
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				mUndoManager.redo();
			} catch (CannotRedoException ex) {
				System.err.println("Unable to redo: " + ex);
				ex.printStackTrace();
			}
			update();
			mUndoAction.update();
		}

		protected void update() {
			if (mUndoManager.canRedo()) {
				setEnabled(true);
				putValue(Action.NAME, mUndoManager.getRedoPresentationName());
			} else {
				setEnabled(false);
				putValue(Action.NAME, "Redo");
			}
		}
	}

	/**
	 * Action for paste requests
	 */
	class CustomPasteAction extends AbstractAction {
		/**
		 * The name, icon and key set in init go on this wrapper, and the paste itself is
		 * delegated.
		 */
		private Action mPasteAction = new DefaultEditorKit.PasteAction();

		public void actionPerformed(ActionEvent e) {
			mPasteAction.actionPerformed(e);
		}
	}

	class InsertHTMLAction extends AbstractAction {
		private String mTagContents = "";
		private HTML.Tag mTag = null;

		public InsertHTMLAction(String contents, HTML.Tag tag) {
			mTagContents = contents;
			mTag = tag;
		}

		public void actionPerformed(ActionEvent evt) {
			try {
				// The selection is removed first, so the selection start is the caret where the
				// HTML goes. The 0, 0 depths insert the tag without popping or pushing enclosing
				// elements.
				mTextPane.replaceSelection("");
				((HTMLEditorKit) mTextPane.getEditorKit()).insertHTML(mDocument, mTextPane.getSelectionStart(),
						mTagContents, 0, 0, mTag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Save Action
	 */
	class SaveAction extends AbstractAction {

		public SaveAction() {
			putValue(Action.NAME, "Save");
			putValue(Action.SHORT_DESCRIPTION, "Save");
			putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Save16.gif")));
		}

		public void actionPerformed(ActionEvent e) {
			saveDocument();
		}
	}

	class HTMLFileFilter extends FileFilter {
		public boolean accept(File file) {
			// Directories are accepted so the user can navigate into them. Otherwise the name must
			// contain ".htm" after its first character, ignoring case. This matches both .htm and
			// .html, but not a name that starts with ".htm".
			return file.isDirectory() || file.getName().toLowerCase().indexOf(".htm") > 0;
		}

		public String getDescription() {
			return "HTML";
		}
	}

	public class LoadingProgressEditorPane extends JTextPane {
		private JFrame mParent = null;

		public LoadingProgressEditorPane(StyledDocument doc, JFrame parent) {
			super(doc);
			mParent = parent;
		}

		protected InputStream getStream(URL page) throws IOException {
			InputStream in = super.getStream(page);
			// Reading the page through this stream lets a progress dialog, owned by the parent
			// frame, appear while the report loads.
			return new ProgressMonitorInputStream(mParent, "Loading HTML Report...", in);
		}
	}

	/**
	 * HTML editor kit that lays out BODY and TD elements with asynchronous box views.
	 */
	public static class AsyncHTMLEditorKit extends HTMLEditorKit {

		/**
		 * One factory instance is shared by every kit.
		 */
		static ViewFactory asyncFactory = new AsyncFactory();

		public ViewFactory getViewFactory() {
			return asyncFactory;
		}

		/**
		 * View factory that creates a BlockView for BODY and TD elements.
		 */
		public static class AsyncFactory extends HTMLFactory {

			public View create(Element e) {
				AttributeSet a = e.getAttributes();
				Object o = a.getAttribute(StyleConstants.NameAttribute);
				if (o instanceof HTML.Tag) {
					HTML.Tag kind = (HTML.Tag) o;
					// Only BODY and TD get the asynchronous layout. Every other element keeps the
					// standard HTML view.
					if ((kind == HTML.Tag.BODY) || (kind == HTML.Tag.TD)) {
						return new BlockView(e, View.Y_AXIS);
					}
				}

				// really not an async tag...
				return super.create(e);
			}
		}

		/**
		 * Implementation of an async box view.
		 */
		public static class BlockView extends AsyncBoxView {
			/**
			 * Construct a block view for the given element.
			 */
			public BlockView(Element elem, int axis) {
				super(elem, axis);
				StyleSheet styles = getStyleSheet();
				attr = styles.getViewAttributes(this);
				// The painter is fetched once, from the attributes at construction.
				// setPropertiesFromAttributes refetches attr but keeps using this painter for the
				// insets.
				painter = styles.getBoxPainter(attr);
				// A value of -1 means no explicit size, so getMinimumSpan and getPreferredSpan
				// defer to AsyncBoxView. Any value of 0 or more, including 0, overrides it.
				width = -1f;
				height = -1f;
			}

			/**
			 * Fetch the style sheet.
			 * 
			 * @return StyleSheet
			 */
			protected StyleSheet getStyleSheet() {
				HTMLDocument doc = (HTMLDocument) getDocument();
				return doc.getStyleSheet();
			}

			/**
			 * Fetch the current attribute set.
			 * 
			 * @return AttributeSet
			 */
			public AttributeSet getAttributes() {
				return attr;
			}

			/**
			 * Fetch the minimum span of the block along the given axis.
			 * 
			 * @return float
			 */
			public float getMinimumSpan(int axis) {
				if ((axis == View.X_AXIS) && (width >= 0)) {
					return width;
				} else if ((axis == View.Y_AXIS) && (height >= 0)) {
					return height;
				}
				return super.getMinimumSpan(axis);
			}

			/**
			 * Fetch the preferred span of the block along the given axis.
			 * 
			 * @return float
			 */
			public float getPreferredSpan(int axis) {
				if ((axis == View.X_AXIS) && (width >= 0)) {
					return width;
				} else if ((axis == View.Y_AXIS) && (height >= 0)) {
					return height;
				}
				return super.getPreferredSpan(axis);
			}

			/**
			 * Change the parent for the box and refetch the attributes of the view.
			 */
			public void setParent(View parent) {
				// Attributes resolve through the view hierarchy, so they are refetched once the
				// parent is known.
				super.setParent(parent);
				setPropertiesFromAttributes();
			}

			/**
			 * Render the block.
			 * 
			 * @param g
			 *        the rendering surface to use
			 * @param shape
			 *        the allocated region for the default root
			 */
			public void paint(Graphics g, Shape shape) {
				// The allocation must be a Rectangle or this cast throws. The box painter runs
				// first so the background and border lie under the children.
				Rectangle r = (Rectangle) shape;
				painter.paint(g, r.x, r.y, r.width, r.height, this);
				super.paint(g, r);
			}

			protected void setPropertiesFromAttributes() {
				attr = getStyleSheet().getViewAttributes(this);
				if (attr != null) {
					setTopInset(painter.getInset(TOP, this));
					setLeftInset(painter.getInset(LEFT, this));
					setBottomInset(painter.getInset(BOTTOM, this));
					setRightInset(painter.getInset(RIGHT, this));
					width = -1;
					Object o = attr.getAttribute(CSS.Attribute.WIDTH);
					if (o != null) {
						try {
							// Only a value whose text is a plain number, such as "200", sets an
							// explicit width. Text that Float.valueOf rejects, for example one
							// carrying a unit, leaves -1 and the default layout span.
							width = Float.valueOf(o.toString()).floatValue();
						} catch (NumberFormatException e) {
							// width will remain -1
						}
					}
					height = -1;
					o = attr.getAttribute(CSS.Attribute.HEIGHT);
					if (o != null) {
						try {
							height = Float.valueOf(o.toString()).floatValue();
						} catch (NumberFormatException e) {
							// height will remain -1
						}
					}
				}
			}

			/**
			 * Gives the alignment along the given axis. For Y_AXIS this is the alignment of the first child scaled to
			 * the preferred span of this view; for X_AXIS it is 0.
			 * 
			 * @param axis
			 *        the axis being studied
			 * @return the offset to the alignment point. This is a value between 0.0 and 1.0 where 0 indicates alignment
			 *         at the origin and 1.0 indicates alignment to the full span away from the origin. An alignment of
			 *         0.5 would be the center of the view.
			 */
			public float getAlignment(int axis) {
				switch (axis) {
					case View.Y_AXIS:
						float a = 0;
						float pspan = getPreferredSpan(Y_AXIS);
						View v = getView(0);
						float vspan = v.getPreferredSpan(Y_AXIS);
						// The alignment of the first child is rescaled to this view's span. With
						// pspan 100, a first child of span 40 and child alignment 0.5, the result
						// is 40 * 0.5 / 100 = 0.2. The int cast means any span below 1 (say 0.5)
						// returns 0 rather than dividing by it.
						a = ((int) pspan != 0) ? vspan * v.getAlignment(axis) / pspan : 0;
						return a;
					case View.X_AXIS:
						return 0;
					default:
						throw new IllegalArgumentException("Invalid axis: " + axis);
				}
			}

			/**
			 * Invoked when the attributes for the element have changed. This refetches the CSS attributes that get
			 * applied to the block when the change covers the whole block.
			 */
			public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
				super.changedUpdate(changes, a, f);
				int pos = changes.getOffset();
				// Attributes are refetched only when the change spans the whole block. For a block
				// at offsets 10..20, a change at 5 with length 20 (covering 5..25) qualifies, but
				// a change at 12 with length 3 does not.
				if ((pos <= getStartOffset()) && ((pos + changes.getLength()) >= getEndOffset())) {
					setPropertiesFromAttributes();
				}
			}

			private AttributeSet attr;
			private StyleSheet.BoxPainter painter;
			float width;
			float height;
		}
	}// End AysncHTMLEditorKit class

	class StrikeThroughAction extends StyledEditorKit.StyledTextAction {
		public StrikeThroughAction() {
			super(StyleConstants.StrikeThrough.toString());
			putValue(Action.NAME, "StrikeThrough");
			putValue(Action.SHORT_DESCRIPTION, "StrikeThrough");
			putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("StrikeThru16.gif")));
		}

		public void actionPerformed(ActionEvent e) {
			JEditorPane editor = getEditor(e);
			if (editor != null) {
				StyledEditorKit kit = getStyledEditorKit(editor);
				MutableAttributeSet attr = kit.getInputAttributes();
				// The toggle is decided from the input attributes at the caret, not from the
				// selected text. Passing false merges the attribute into the existing character
				// attributes instead of replacing them.
				boolean strike = !(StyleConstants.isStrikeThrough(attr));
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setStrikeThrough(sas, strike);
				setCharacterAttributes(editor, sas, false);
			}
		}
	}

	class SuperscriptAction extends StyledEditorKit.StyledTextAction {
		public SuperscriptAction() {
			super(StyleConstants.Superscript.toString());
			putValue(Action.NAME, "Superscript");
			putValue(Action.SHORT_DESCRIPTION, "Superscript");
			putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Up16.gif")));
		}

		public void actionPerformed(ActionEvent e) {
			JEditorPane editor = getEditor(e);
			if (editor != null) {
				StyledEditorKit kit = getStyledEditorKit(editor);
				MutableAttributeSet attr = kit.getInputAttributes();
				boolean sup = !(StyleConstants.isSuperscript(attr));
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setSuperscript(sas, sup);
				setCharacterAttributes(editor, sas, false);
			}
		}
	}

	class SubscriptAction extends StyledEditorKit.StyledTextAction {
		public SubscriptAction() {
			super(StyleConstants.Subscript.toString());
			putValue(Action.NAME, "Subscript");
			putValue(Action.SHORT_DESCRIPTION, "Subscript");
			putValue(Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource("Down16.gif")));
		}

		public void actionPerformed(ActionEvent e) {
			JEditorPane editor = getEditor(e);
			if (editor != null) {
				StyledEditorKit kit = getStyledEditorKit(editor);
				MutableAttributeSet attr = kit.getInputAttributes();
				boolean sub = !(StyleConstants.isSubscript(attr));
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setSubscript(sas, sub);
				setCharacterAttributes(editor, sas, false);
			}
		}
	}
}
