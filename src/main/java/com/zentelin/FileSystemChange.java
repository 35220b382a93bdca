/*
 * Integer codes 0 to 7 for the kinds of file-system change, meant for the fileSystemChange
 * argument of FileSystemChangeListener.
 */
package com.zentelin;

public class FileSystemChange {

    public static final int NEW_FILE = 0;
    public static final int NEW_FOLDER = 1;
    public static final int MOVE_FILE = 2;
    public static final int MOVE_FOLDER = 3;
    public static final int DELETE_FILE = 4;
    public static final int DELETE_FOLDER = 5;
    public static final int COPY_FILE = 6;
    public static final int COPY_FODLER = 7;

}
