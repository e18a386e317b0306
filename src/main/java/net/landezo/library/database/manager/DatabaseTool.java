/*
 * Marks database helpers; AutoCloseable allows use in try-with-resources blocks.
 */
package net.landezo.library.database.manager;

public interface DatabaseTool extends AutoCloseable {
}
