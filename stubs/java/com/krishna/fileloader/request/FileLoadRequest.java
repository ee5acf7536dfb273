// Stand-in for the FileLoader library (not served): identifies one load (source URL and the file
// it is stored in) in the listener callbacks.
package com.krishna.fileloader.request;

import java.io.File;

public class FileLoadRequest {
    private final String uri;
    private final File target;

    public FileLoadRequest(String uri, File target) {
        this.uri = uri;
        this.target = target;
    }

    @Override
    public String toString() {
        return uri + " -> " + target;
    }
}
