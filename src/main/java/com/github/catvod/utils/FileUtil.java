package com.github.catvod.utils;

import java.io.File;

public class FileUtil {

    /** Makes sure the parent folder of the file exists. */
    public static File prepare(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        return file;
    }
}
