package com.zentelin;

public interface FileSystemChangeListener {
    /**
     * The argument order is nodePath, oldPath, code; the browser passes (folder, newName, change).
     */
    public void onFileSystemChange(String nodePath, String oldPath, int fileSystemChange);
}
