// Stand-in for the test center client API's session with the controller
// (com.jalririx.tc.core.session.BllSession). It connects to nothing: connectLocal reads the
// configuration file it is given (which must exist) and starts an in-memory object model.
package com.jalririx.tc.core.session;

import com.jalririx.tc.core.proxy.MessageService;
import com.jalririx.tc.core.proxy.ProxyFactory;
import com.jalririx.tc.core.proxy.ProxyModel;
import com.jalririx.tc.core.proxy.SyncContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BllSession {
	private ProxyModel model;
	private ProxyFactory factory;
	private MessageService messageService;
	private SyncContext syncContext;

	BllSession() {
	}

	public void connectLocal(String iniFile) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(iniFile));
		try {
			String line;
			while (null != (line = in.readLine())) {
				line = line.trim();
				if (line.startsWith("serverAddress=")) {
					System.err.println("BllSession stand-in: " + line + " in " + iniFile
							+ " is not contacted; the session is kept in memory");
				}
			}
		} finally {
			in.close();
		}
		model = new ProxyModel();
		factory = new ProxyFactory(model);
		messageService = new MessageService(model, factory);
		syncContext = new SyncContext(model);
	}

	public void disconnect() {
		model = null;
		factory = null;
		messageService = null;
		syncContext = null;
	}

	/** The objects are local, so there is nothing to fetch again; waiters re-check their condition. */
	public void resync() {
		synchronized (model) {
			model.notifyAll();
		}
	}

	public ProxyFactory getProxyFactory() {
		return factory;
	}

	public ProxyModel getProxyModel() {
		return model;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public SyncContext getSyncContext() {
		return syncContext;
	}
}
