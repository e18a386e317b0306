// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDocument implements Serializable {

    @SerializedName("_key")
    private String key;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
