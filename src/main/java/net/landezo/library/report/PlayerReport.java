/*
 * Holds a player report as strings for player ids, dates, reason and report id, plus an int named
 * open; Lombok generates the accessors.
 */
package net.landezo.library.report;

import lombok.Data;

@Data
public class PlayerReport {

    private String reportedByUUID;

    private String reportedPlayerUUID;

    private String editorPlayerUUID;

    private String createDate;

    private String reportReason;

    private String acceptDate;

    private String reportID;

    private int open;

}
