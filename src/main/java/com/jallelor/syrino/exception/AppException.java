/*
 * An unchecked exception with the four usual RuntimeException constructors, each passing its
 * arguments straight to the superclass.
 */
package com.jallelor.syrino.exception;

public class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
