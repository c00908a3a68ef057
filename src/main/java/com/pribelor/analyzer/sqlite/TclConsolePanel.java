/*
 * Text-area shell for the shared Tcl interpreter. Input typed after the prompt is sent to Tcl on
 * Enter, and the result or error is appended along with a new prompt; incomplete scripts are
 * buffered under a continuation prompt. promptCursor marks where the user's input starts and
 * commandCursor where the current command began. All output goes through putText, so promptCursor
 * follows the end of the text. The up and down arrows replace the input with entries from a
 * history of at most historyLength commands.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import tcl.lang.Interp;
import tcl.lang.ReflectObject;
import tcl.lang.TclException;

public class TclConsolePanel extends JPanel {

	private StringBuffer commandBuffer = new StringBuffer();
	
	/**
	 * Every panel takes the one interpreter from TclInterpreterFactory, so variables, procs and
	 * the tclShell binding are common to all panels.
	 */
	private Interp tclInterp = TclInterpreterFactory.getInterpreter();
	public JTextArea textArea;
	private JScrollPane scrollpane;
	public String mainPrompt = "% ";	//shell prompt
	public String contPrompt = "> ";	//continuation cmd prompt
	private int promptCursor = 0; 		//position of current prompt
	private int commandCursor = 0; 		// position of current cmd		
	public int historyLength = 10;
	private int historyCursor = 0;
	private Vector historyCommands = new Vector();
	private static String newline = System.getProperty("line.separator");
	
	
	// The evaluation listener can only be set in the constructor.
	private EvalListener listener = null;

	// There is the possibility of race conditions but this prevents any more than one
	// prompt from being shown.
	private static boolean bFirstPromptShown = false; 
	

	public TclConsolePanel(EvalListener listener) {
		super(new BorderLayout());
	
		this.listener = listener;
		init();
	}

	
	public TclConsolePanel() {
		super(new BorderLayout());	
		
		init();
	}
	
	
	// Initialization common to all constructors
	public void init() {
		// Add the text area
		textArea = new JTextArea("", 10, 40);
		scrollpane = new JScrollPane(textArea);
		add("Center", scrollpane);
		textArea.addKeyListener(new ShellKeyListener());
		
		// Give the textArea a correspondent tcl variable
		try {
			// Binds the Tcl variable tclShell to this panel so scripts can call its public
			// methods. A later panel's init rebinds it, so puts output goes to the panel
			// initialized most recently.
			tclInterp.setVar("tclShell", 
					ReflectObject.newInstance(tclInterp, 
							TclConsolePanel.class, this), 0);
			
			
			// Redefines puts with a single argument so it calls putText on the reflected panel,
			// adding a newline.
			tclInterp.eval("proc puts {s} {global tclShell; $tclShell putText $s\\n}");
		} catch (TclException e) {
			// On failure the interpreter's result, which holds the error text, is printed to
			// standard output.
			System.out.println(tclInterp.getResult());
		}
	}

	
	/**
	 * Show the prompt the first time a panel is added to a displayable parent.
	 */
	@Override
	public void addNotify() {		
		super.addNotify();

		// The flag is static, so only the first panel in this JVM gets the initial prompt. Later
		// panels show one only after their first evaluation.
		if ( !bFirstPromptShown ) {
			
			bFirstPromptShown = true;
			
			putText(mainPrompt);
			commandCursor = promptCursor;
		}
	}

	
	/**
	 * Empty strings are skipped. promptCursor advances by the appended length, which keeps it at
	 * the end of the text as long as the area ended there before the append.
	 */
	public void putText(String str) {
		if (str.length() == 0) 
			return;

		textArea.append(str);
		promptCursor += str.length();
		textArea.setCaretPosition(promptCursor);
	}

	
	protected void evalCommand() {
		String command;
		
		// Everything after promptCursor is new input; moving promptCursor past it keeps later
		// putText calls aligned with the end of the text.
		command = textArea.getText().substring(promptCursor);
		promptCursor += command.length();
		
		// Continuation lines are joined with newlines, so a proc typed over several Enters reaches
		// Tcl as one script.
		if (commandBuffer.length() > 0) {
			commandBuffer.append("\n");
		}
		commandBuffer.append(command);
		command = commandBuffer.toString();

		System.out.println("tclInterp: " + tclInterp);
		// An incomplete script, for example one with an unclosed brace, stays buffered and only a
		// continuation prompt is shown.
		if (Interp.commandComplete(command)) {
			putText("\n");
			Cursor oldCursor = textArea.getCursor();
			// Key listeners run on the event thread, so the wait cursor shows while eval blocks
			// it; the old cursor is restored afterwards.
			textArea.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			try {
				System.out.println("Evaluating Tcl: " + command);
				System.out.println("tclInterp: " + tclInterp);
				tclInterp.eval(command);
				
				String res = tclInterp.getResult().toString();
						
				if (res.length() > 0) {
					putText(res + "\n" + mainPrompt);
				} else {
					putText(mainPrompt);
				}
			} catch (TclException eval_err) {
				putText("Exception while processing command: " + eval_err.toString() + "\n" + mainPrompt);
				eval_err.printStackTrace();
			}
			
			// Clearing the buffer and moving commandCursor to the new input start happens after
			// both success and a Tcl error, so the next command starts fresh.
			commandBuffer.setLength(0);
			commandCursor = promptCursor;
			textArea.setCursor(oldCursor);
			
			// History and the listener receive the whole joined script, not only its last line.
			updateHistory(command);
			
			if ( null != listener ) {
				listener.handleEvalEvent(command);
			}
		} else {
			putText("\n" + contPrompt);
		}
	}

	
	/**
	 * Resets browsing to the newest end and drops the oldest entry once historyLength is reached;
	 * with the default of 10, the eleventh command evicts the first.
	 */
	void updateHistory(String command) {
		historyCursor = 0;
		if (historyCommands.size() == historyLength) 
			historyCommands.removeElementAt(0);
		historyCommands.addElement(command);
	}

	
	/**
	 * Steps toward newer commands. historyCursor counts back from the end, and 0 means an empty
	 * line, so pressing Down at cursor 1 clears the input.
	 */
	void nextCommand() {
		String command;
		
		if (historyCursor == 0) {
			command = "";
		} else {
			historyCursor--;
			command = (historyCursor == 0) ? "" :
			  (String) historyCommands.elementAt
			  	(historyCommands.size() - historyCursor);
		}

		// Replacing from commandCursor and resetting promptCursor there makes the recalled text
		// count as typed input, which Enter reads again; buffered continuation lines are
		// discarded.
		textArea.replaceRange(command, commandCursor, 
				textArea.getText().length());
		promptCursor = commandCursor;
		commandBuffer.setLength(0);
	}
	
	
	/**
	 * Steps toward older commands and stops at the oldest. With three entries, the first Up shows
	 * index 2, the newest, and the third shows index 0.
	 */
	void previousCommand() {
		String command;
		
		if (historyCursor == historyCommands.size()) return;
		historyCursor++;
		
		command = 
		  (String) historyCommands.elementAt
			(historyCommands.size() - historyCursor);
		
		textArea.replaceRange(command, commandCursor, 
				textArea.getText().length());
		promptCursor = commandCursor;
		commandBuffer.setLength(0);
	}
	
	
    /*
     * Keeps the caret from moving back over the prompt, evaluates on Enter
     * and walks the command history with the up and down arrows.
     */		
	class ShellKeyListener extends KeyAdapter {	
		
		@Override
		public void keyPressed(KeyEvent e) {
			int code = e.getKeyCode();
			
			switch (code) {
			case KeyEvent.VK_BACK_SPACE:
				// Both checks compare the caret with promptCursor, the start of editable input.
				if (textArea.getCaretPosition() == promptCursor) {
					e.consume();
				}

				break;
				
			case KeyEvent.VK_LEFT:
				if (textArea.getCaretPosition() == promptCursor) {
					e.consume();
				}
				break;
				
			case KeyEvent.VK_UP:
				previousCommand();
				e.consume();
				break;
			
			case KeyEvent.VK_DOWN:
				nextCommand();
				e.consume();
				break;
				
			case KeyEvent.VK_ENTER:
				// Consuming Enter stops the text area inserting its own newline, since evalCommand
				// appends one itself.
				e.consume();
				evalCommand();
				break;
			}
		}
	}
	
	
	/**
	 * The panel requests focus in the window.
	 */
	@Override
	public boolean requestFocusInWindow() {
		return textArea.requestFocusInWindow();
	}
	
	
	/**
	 * Shut down the Tcl resources.
	 */
	public void shutdown() {
		try {
            // The java package is loaded first because the next line uses java::call.
            tclInterp.eval("package require java");
            Log.write( "Shutting down a TclConsolePanel...", "level=info");
			tclInterp.eval("java::call com.jalririx.tc.ui.sJava.sJava salShutdown");
            Log.write( "A TclConsolePanel has been shut down.", "level=info");
		} catch (TclException e) {
	  		Log.write("Exception while shutting down a TclConsolePanel: " + e, "level=warn" );
	  		e.printStackTrace();
		}
	}
}
