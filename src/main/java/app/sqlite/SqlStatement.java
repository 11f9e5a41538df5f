/*
 * A SQL statement that supplies its text and binds its own arguments to a program.
 */
package app.sqlite;

public interface SqlStatement {
    String getSql();

    void bindTo(SqliteProgram program);
}
