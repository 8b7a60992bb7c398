/*
 * Filters files by a stored session id. In mode 0 it accepts any non-null file whose name ends
 * with the id. In any other mode it accepts only directories whose names start with a session_ or
 * sess_ prefix built from the id.
 */
package com.facebook.redex;

import core.Utils;

import java.io.File;
import java.io.FileFilter;

public class SessionFileFilter implements FileFilter {
    public final int mode;

    public SessionFileFilter(String sessionId, int mode) {
        this.mode = mode;
        this.sessionId = sessionId;
    }

    public String sessionId;

    @Override
    public final boolean accept(File file) {
        if (this.mode != 0) {
            if (!file.isDirectory()) {
                return false;
            }
            return file.getName().startsWith(Utils.appendAndBuild("_", Utils.newBuilder("session_").append(this.sessionId))) || file.getName().startsWith(Utils.appendPairAndBuild(this.sessionId, "_", Utils.newBuilder("sess_")));
        }
        return file != null && file.getName().endsWith(this.sessionId);
    }
}
