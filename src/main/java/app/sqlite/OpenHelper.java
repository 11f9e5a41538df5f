/*
 * Contract for opening a database: it provides a writable connection, toggles write-ahead logging,
 * and is closeable.
 */
package app.sqlite;

import app.db.DbConnection;

import java.io.Closeable;

public interface OpenHelper extends Closeable {
    DbConnection getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
