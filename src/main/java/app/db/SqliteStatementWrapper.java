/*
 * Adapts an Android SQLiteStatement to the SqliteProgram interface. It hands the statement to
 * StatementBase and keeps its own reference for update and delete execution.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

import app.sqlite.SqliteProgram;

/**
 * A wrapper around {@link android.database.sqlite.SQLiteStatement} that implements {@link
 * SqliteProgram}.
 */
public final class SqliteStatementWrapper extends StatementBase implements SqliteProgram {

  public final SQLiteStatement statement;

  public SqliteStatementWrapper(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  /**
   * Returns the row count that SQLiteStatement.executeUpdateDelete reports.
   */
  public final int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }
}
