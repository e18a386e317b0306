// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro.model;

/** Which versions of the document an update hands back; neither unless asked. */
public class DocumentUpdateOptions {

    private boolean returnNew;
    private boolean returnOld;

    public DocumentUpdateOptions returnNew(boolean returnNew) {
        this.returnNew = returnNew;
        return this;
    }

    public DocumentUpdateOptions returnOld(boolean returnOld) {
        this.returnOld = returnOld;
        return this;
    }

    public boolean getReturnNew() {
        return this.returnNew;
    }

    public boolean getReturnOld() {
        return this.returnOld;
    }
}
