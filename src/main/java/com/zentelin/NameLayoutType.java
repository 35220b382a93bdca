/*
 * Base content for file and folder nodes, carrying the real name and the displayed text. Two
 * instances are equal only when their classes match and both strings are equal, with nulls treated
 * as equal to each other.
 */
package com.zentelin;

import java.util.Objects;

import tellh.com.recyclertreeview_lib.LayoutItemType;

/**
 * Representational wrapper for a 'File' or 'Folder' in the tree view
 */
public class NameLayoutType implements LayoutItemType {
    public String name;
    public String display;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameLayoutType that = (NameLayoutType) o;
        return
            Objects.equals(name, that.name) &&
            Objects.equals(display, that.display);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, display);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
