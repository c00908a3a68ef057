/*
 * Lets lines be pushed back onto a BufferedReader: readLine returns pushed lines first, the last
 * one pushed first, and then reads on.
 */
package com.pribelor.analyzer.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public class LinePushbackBufferedReader extends BufferedReader {
    Vector mPushedLines = new Vector();

    public LinePushbackBufferedReader(Reader reader, int sz) {
        super(reader, sz);
    }

    public LinePushbackBufferedReader(Reader reader) {
        super(reader);
    }

    public void unreadLine(String line) {
        // Index 0 is the front, so several lines must be pushed back in reverse order to come out
        // in their first order.
        mPushedLines.add(0, line);
    }

    public String readLine() throws IOException {
        if (mPushedLines == null || mPushedLines.size() == 0) {
            return super.readLine();
        }
        String pushedLine = (String) mPushedLines.get(0);
        mPushedLines.remove(0);
        return pushedLine;
    }
}
