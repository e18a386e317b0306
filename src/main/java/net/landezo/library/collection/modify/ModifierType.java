package net.landezo.library.collection.modify;

/**
 * This enum contains all information about the
 * type of each modifier. This can be used
 * to differentiate the modification later on.
 *
 */
public enum ModifierType {

  /**
   * The constant order is also each constant's ordinal, so reordering changes ordinal-based
   * values.
   */
  SET,
  REMOVE,
  DELETE,
  ADD,
  SUBTRACT
}
