/*
 * Factory that builds an OpenHelper from an OpenConfiguration.
 */
package app.sqlite;

public interface HelperFactory {
    OpenHelper create(OpenConfiguration configuration);
}
