/*
 * Checked exception for QR writing failures, with or without a message.
 */
package app.errors;

public final class QrWriterException extends Exception {
    public QrWriterException() {
    }

    public QrWriterException(String message) {
        super(message);
    }
}
