/*
 * Pairs a prepId with a description, both plain strings with no checks; a value never set reads as
 * null.
 */
package com.app.classera.database.bc;

public class PrepDetails {
    private String prepId, description;

    public String getPrepId() { return prepId; }
    public void setPrepId(String prepId) { this.prepId = prepId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
