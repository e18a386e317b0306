/*
 * Base statistics record holding a UUID; Lombok generates accessors, equals and toString.
 */
package net.landezo.library.stats;

import java.util.UUID;

import lombok.Data;

@Data
public class LandeZoStats {

    private UUID uniqueID = null;

}
