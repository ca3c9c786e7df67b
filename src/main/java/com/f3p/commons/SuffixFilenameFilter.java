/*
 * Accepts a file name when it ends with the given suffix, comparing case-sensitively and ignoring
 * the directory.
 */
package com.f3p.commons;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilenameFilter implements FilenameFilter {
    private String allowedSuffix;
    
    public SuffixFilenameFilter(String sfx) {
        allowedSuffix = sfx;
    }

    @Override
    public boolean accept(File dir, String name) {
        // An empty suffix matches every name.
        if (name.endsWith(allowedSuffix)) {
            return true;
        }
        return false;
    }
}
