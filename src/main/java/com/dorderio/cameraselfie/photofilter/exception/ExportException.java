/*
 * Checked exception that carries a numeric reason code. The message is "Export failed: " followed
 * by that code, and getReason returns the code unchanged so callers can branch on it.
 */
package com.dorderio.cameraselfie.photofilter.exception;

/**
 * Why an export failed: 256 storage not ready, 257 too little free space, 260 other error, 261
 * rendering failed, 263 no grid to render.
 */
public class ExportException extends Exception {
    private final int reason;

    public ExportException(int reason) {
        super("Export failed: " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
