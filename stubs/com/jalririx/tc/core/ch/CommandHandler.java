// Stand-in for the test center's command handler (com.jalririx.tc.core.ch.CommandHandler), which hands
// commands to the test center's controller, a host that is not rebuilt: a sent command is only logged.
package com.jalririx.tc.core.ch;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Structure;

/**
 * Hands command structures to the engine that runs them against their target. That engine is the
 * test center's controller, which this program does not contain, so a sent command is only
 * logged.
 */
public class CommandHandler {
	private static final CommandHandler instance = new CommandHandler();

	private CommandHandler() {
	}

	public static CommandHandler getInstance() {
		return instance;
	}

	public void sendCommand(Structure target, Structure cmd, int intAppId) {
		Log.write("Command " + cmd.getType() + " sent to " + target.getName() + " by application " + intAppId
				+ "; no engine is attached to run it", "level=message");
	}
}
