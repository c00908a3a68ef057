/*
 * Checked exception for database failures, wrapping a message or cause.
 */
package com.jalririx.tc.core.db;

public class TcDbException extends Exception {
    public TcDbException(String message) {
        super(message);
    }

    public TcDbException(Throwable cause) {
        super(cause);
    }
}
