/*
 * Binding operations for a SQLite program, setting the parameter at an index to a blob, double,
 * long, null or string; the program is closeable.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);
}
