/*
 * An exception that keeps its cause in its own transient field rather than handing it to
 * Exception, so getOriginalCause is the way to read it, and the cause is not serialized.
 */
package com.dorvato.android;

class InsideException extends Exception {

    private transient Throwable cause = null;

    private InsideException(final String message) {
        super(message);
    }

    // Package-level entry points to the private constructors.
    InsideException(final String message, final LogLevelMap marker) {
        this(message);
    }

    private InsideException(final String message, Throwable e) {
        super(message);
        this.cause = e;
    }

    InsideException(final String message, Throwable e, final LogLevelMap marker) {
        this(message, e);
    }

    protected Throwable getOriginalCause() {
        return cause;
    }

}
