package net.landezo.library.database.manager;

import org.jetbrains.annotations.NotNull;

/**
 * Backend contract. CONNECTION is the raw client handed out by getConnection, and TOOL is the
 * wrapper that getTool builds around such a connection.
 */
public interface DatabaseManager<CONNECTION, TOOL extends DatabaseTool> {

    /**
     * Open a connection to database for further use
     *
     * @return true if the connection was successfully open
     */
    boolean openConnection();

    /**
     * Close connection of the database
     *
     * @return true if the connection was closed or already closed
     */
    boolean closeConnection();

    /**
     * Fetch latest connection
     * If connection wasn't established, this method will throw an error!
     *
     * @return connection of database
     */
    @NotNull CONNECTION getConnection();

    /**
     * Get the tool for managing the database
     *
     * @return the tool for managing the database
     */
    @NotNull TOOL getTool();

    boolean isConnectionValid();
}
