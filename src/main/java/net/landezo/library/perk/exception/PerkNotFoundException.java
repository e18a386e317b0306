/*
 * Unchecked error thrown when a perk lookup by id or name matches nothing.
 */
package net.landezo.library.perk.exception;

public class PerkNotFoundException extends RuntimeException {

    public PerkNotFoundException() {
        super("Perk not found!");
    }

}
