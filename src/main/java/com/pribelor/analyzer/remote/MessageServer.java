package com.pribelor.analyzer.remote;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.parser.ResultsParser;
import com.jalririx.tc.core.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

/**
 * This server runs in the background and receives messages from other applications.  Currently
 * the only action is that the other application is telling this one to open a file via xml messaging.
 */
public class MessageServer extends Thread {
    // the TCP port the server listens on
    public static final int ANALYZER_MESSAGING_PORT = 6555;
    // <editor-fold defaultstate="collapsed" desc="Member Variables">
    protected transient volatile boolean mContinue = true;
    protected transient volatile ServerSocket mServerSocket = null;
    // </editor-fold>

    /**
     * start this runnable
     */
    public MessageServer() {
        // The constructor starts the thread itself, so creating an instance binds the port; a
        // second instance cannot bind it, logs the exception and its thread ends.
        start();
    }

    /**
     * calling this method stops the server
     */
    public void stopMessageServer() {
        // Clears the flag and closes the listening socket, so that a blocked accept returns and
        // the loop ends.
        mContinue = false;
        ServerSocket serverSocket = mServerSocket;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log.write(e);
            }
        }
    }

    /**
     * run the server
     */
    @Override
    public void run() {
        // Listening on the loopback address accepts connections from this machine only, with up to
        // 50 pending connections queued.
        try {
            //open up a socket listening on the specified TCP/IP port of the local machine
            mServerSocket = new ServerSocket(ANALYZER_MESSAGING_PORT, 50, InetAddress.getLoopbackAddress());

            // Clients are served one at a time: each is read, handled and answered before the next
            // accept.
            while (mContinue) {
                //someone is trying to contact us
                Socket communicationSocket = mServerSocket.accept();
                // An exception from one client is logged and the loop goes on to the next
                // connection.
                try {
                    //read the XML request sent by the client
                    String request = readRequest(communicationSocket);
                    //process the request
                    processRequest(request);
                    //write out a response
                    writeResponse(communicationSocket);
                } catch (Exception e) {
                    Log.write(e);
                } finally {
                    try {
                        communicationSocket.close();
                    } catch (IOException e) {
                        Log.write(e);
                    }
                }
            }
        } catch (Exception e) {
            // A failure to bind ends the thread without a retry, and so does any exception thrown
            // by accept itself. The accept that a stop ends is not logged.
            if (mContinue) {
                Log.write(e);
            }
        } finally {
            if (mServerSocket != null) {
                try {
                    mServerSocket.close();
                } catch (IOException e) {
                    Log.write(e);
                }
            }
        }
    }

    /**
     * read the XML request from the client
     *
     * @param communicationSocket the socket that is communicating with the client
     * @return string the message that the client is sending
     * @throws IOException when the socket cannot be read from
     */
    protected String readRequest(Socket communicationSocket) throws IOException {
        //hook up an input stream reader to read off of the socket
        BufferedReader input = new BufferedReader(new InputStreamReader(communicationSocket.getInputStream()));
        //create a string buffer to store the message we are going to read
        StringBuffer requestBuffer = new StringBuffer();
        //read the message from the client one line at a time
        String line = null;
        // Lines are joined without separators, and reading stops at the first line holding
        // </request> or at end of stream. A client must send that tag or shut its output, or this
        // call waits.
        while ((line = input.readLine()) != null) {
            //add the line to our buffer
            requestBuffer.append(line);
            //see if we have read the full message yet (check for the </request> element)
            if (line.indexOf("</request>") != -1) {
                //we have read the whole message
                break;
            }
        }
        // The reader is left open: closing it would close the socket before the response is
        // written. run closes the socket once it has answered.

        //convert the request buffer into a string
        String request = requestBuffer.toString();

        //return the request
        return request;
    }

    /**
     * process the XML request- in this case, try to open the file that is defined in the param
     * element
     *
     * @param request the xml request
     */
    protected void processRequest(String request) throws Exception {
        Document requestDoc = null;

        //convert the request into a document
        SAXReader reader = new SAXReader();
        //refuse DOCTYPE declarations so that no external entities are resolved
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        StringReader sr = new StringReader(request);
        // Malformed or empty input makes the read throw, and run logs it for that client.
        requestDoc = reader.read(sr);

        //extract the log path from the xml doc
        String logPath = requestDoc.valueOf("request/param");

        //pass the log path to the file opener
        File[] files = new File[1];
        // The command element is never read, so every request is handled as an open-file request
        // for the param text.
        files[0] = new File(logPath);
        ResultsParser.parseFiles(files, Embedded.getDocumentList());

        //show this frame
        if (Embedded.getParentFrame() != null) {
            // Brings the window forward once the file is passed on; skipped when there is no
            // parent frame.
            Embedded.getParentFrame().toFront();
        }
    }

    /**
     * write out a response
     *
     * @param communicationSocket the socket to write out to
     * @throws IOException when the socket is unwriteable
     */
    protected void writeResponse(Socket communicationSocket) throws IOException {
        Writer out = null;
        try {
            //make a writeable output stream off of this socket
            out = new PrintWriter(communicationSocket.getOutputStream(), true);
            //print out a "valid" response
            out.write("<response></response>");
            // PrintWriter's autoflush acts only on println, printf and format, so this close is
            // what sends the text.
            out.close();
        } catch (Exception e) {
            //ignore
        } finally {
            // Covers the path where write throws before the close in the try block.
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * simply to test the messaging
     *
     * @param args the command line
     */
    public static void main(String[] args) {
        try {
            // Connects through localhost, which matches the loopback-only listener.
            Socket s = new Socket("localhost", ANALYZER_MESSAGING_PORT);
            Writer out = new PrintWriter(s.getOutputStream(), true);
            String openFilePath = "c:\\caw\\all_protocols.csv";
            out.write("<request><command>openFile</command><param type=\"path\">" + openFilePath
                    + "</param></request>");
            // write does not trigger autoflush, so flush sends the request. The server stops
            // reading at the </request> in it.
            out.flush();
            out.close();
            s.close();
        } catch (ConnectException ce) {
            //nothing is listening on the port
            Log.message("Analyzer isn't running!");
        } catch (Exception e) {
            Log.write(e);
        }

    }
}
