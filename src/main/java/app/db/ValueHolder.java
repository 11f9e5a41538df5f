/*
 * Mutable holder for one DbConnection, null until something assigns it.
 */
package app.db;

public final class ValueHolder {

    public DbConnection value = null;

}
