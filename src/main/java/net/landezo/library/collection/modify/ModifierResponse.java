package net.landezo.library.collection.modify;

/**
 * This class is used to handle an modifier request.
 * Once the request is handled, the response of the call will be sent to the executed.
 *
 */
public interface ModifierResponse {

  /**
   * Gets called when the request was handled successfully without any problems.
   */
  void success();

  /**
   * Gets call when the request could not be handled successfully.
   */
  default void error() {

  }
}
