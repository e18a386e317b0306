package net.landezo.library.database.arango;

import com.arangodb.ArangoDB;
import com.arangodb.Protocol;

import lombok.Getter;
import lombok.Setter;

import net.landezo.library.database.manager.DatabaseManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class will make the whole process of Arango
 * much easier to use and does handle the whole connection,
 * if it is open and if we are still connected to arango.
 *
 */
@Getter
public final class ArangoManager implements DatabaseManager<ArangoDB, Arango> {

  private final @NotNull String hostname;
  private final @NotNull String user;
  private final @NotNull String password;
  private final int port;
  @Setter
  private boolean ssl = false;
  private @Nullable ArangoDB arangoDB = null;

  @Override
  public boolean openConnection() {
    // Calling this again while a connection exists keeps the old one and reports false instead of
    // building a second client.
    if (this.arangoDB != null) {
      return false;
    }

    // The ssl flag is read only here, so changing it through the setter affects the next
    // connection only.
    this.arangoDB = new ArangoDB.Builder().useProtocol(Protocol.HTTP_JSON)
        .useSsl(this.ssl)
        .host(this.hostname, this.port)
        .user(this.user)
        .password(this.password)
        .build();
    return true;
  }

  @Override
  public boolean closeConnection() {
    if (this.arangoDB == null) {
      return true;
    }

    // The field is cleared after shutdown so a later openConnection can build a fresh client.
    this.arangoDB.shutdown();
    this.arangoDB = null;
    return true;
  }

  @Override
  public @NotNull ArangoDB getConnection() {
    if (arangoDB == null) {
      throw new RuntimeException("ArangoDB is empty!");
    }

    return this.arangoDB;
  }

  /**
   * Gets an arango instance to make the whole
   * database stuff easier without having an static
   * ArangoDB instance.
   *
   * @return {@link Arango} valid
   * arango instance.
   */
  @Override
  public @NotNull Arango getTool() {
    // Each call builds a new tool with its own target, so tools can point at different databases
    // over the same connection.
    return new Arango(this.getConnection(), null, null);
  }

  /**
   * Gets an arango instance to make the whole
   * database stuff easier without having an static
   * ArangoDB instance.
   *
   * @return {@link Arango} valid
   * arango instance.
   */
  public @NotNull Arango getTool(final @Nullable String database, final @Nullable String collection) {
    return new Arango(this.getConnection(), database, collection);
  }

  @Override
  public boolean isConnectionValid() {
    if (this.arangoDB == null) {
      return false;
    }

    try {
      // A version request is a cheap round trip; any failure, including a lost server, counts as
      // invalid.
      this.arangoDB.getVersion();
      return true;
    } catch (final Exception exception) {
      return false;
    }
  }

  public ArangoManager(@NotNull String hostname, @NotNull String user,
      @NotNull String password, int port, boolean ssl, @Nullable ArangoDB arangoDB) {
    if (hostname == null) {
      throw new NullPointerException("hostname is marked non-null but is null");
    }
    if (user == null) {
      throw new NullPointerException("user is marked non-null but is null");
    }
    if (password == null) {
      throw new NullPointerException("password is marked non-null but is null");
    }
    this.hostname = hostname;
    this.user = user;
    this.password = password;
    this.port = port;
    this.ssl = ssl;
    this.arangoDB = arangoDB;
  }

  public ArangoManager(@NotNull String hostname, @NotNull String user,
      @NotNull String password, int port) {
    if (hostname == null) {
      throw new NullPointerException("hostname is marked non-null but is null");
    }
    if (user == null) {
      throw new NullPointerException("user is marked non-null but is null");
    }
    if (password == null) {
      throw new NullPointerException("password is marked non-null but is null");
    }
    this.hostname = hostname;
    this.user = user;
    this.password = password;
    this.port = port;
  }

  public @NotNull String getHostname() {
    return this.hostname;
  }

  public @NotNull String getUser() {
    return this.user;
  }

  public @NotNull String getPassword() {
    return this.password;
  }

  public int getPort() {
    return this.port;
  }

  public boolean isSsl() {
    return this.ssl;
  }
}
