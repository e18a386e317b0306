package net.landezo.library.database.credentials;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A named set of connection values, stored by its name inside credentials.json.
 */
@Data
@AllArgsConstructor
public class Credential {

    /**
     * Lombok's equals and hashCode cover both name and credentials.
     */
    private String name;

    /**
     * Text values, so that Gson reads a port written as a number ("port": 8529) as "8529" too.
     */
    private Map<String, String> credentials;
}
