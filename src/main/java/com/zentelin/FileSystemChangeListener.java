package com.zentelin;

public interface FileSystemChangeListener {
    /**
     * Gets the source and destination paths and the FileSystemChange code; the source is null for
     * a creation and the destination is null for a deletion.
     */
    public void onFileSystemChange(String source, String destination, int fileSystemChange);
}
