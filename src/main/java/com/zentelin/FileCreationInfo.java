package com.zentelin;

import android.view.View;

import com.zentelin.general.IntegerCallbackRunnable;

/**
 * A file type offered in the new-file dialog: the radio's label, the extension appended to the
 * name, whether it is checked at first, a view shown under the radios while it is checked, and a
 * callback run with the new file's path.
 */
public class FileCreationInfo {
    private final String text;
    private final String extension;
    private final boolean selected;
    /**
     * May be null when the type needs no extra fields. While its radio is checked, this view is
     * attached under the radios.
     */
    private final View additionalCustomFields;
    /**
     * May be null. Otherwise it receives the new file's full path.
     */
    private final IntegerCallbackRunnable callback;

    public FileCreationInfo(String text, String extension, boolean selected, View additionalCustomFields,
                            IntegerCallbackRunnable callback) {
        this.text = text;
        // The extension includes its dot, as ".md" in the tests; "readme" is created as readme.md.
        this.extension = extension;
        this.selected = selected;
        this.additionalCustomFields = additionalCustomFields;
        this.callback = callback;
    }

    public String getText() {
        return text;
    }

    public String getExtension() {
        return extension;
    }

    public boolean getSelected() {
        return selected;
    }

    public View getAdditionalCustomFields() {
        return additionalCustomFields;
    }

    public IntegerCallbackRunnable getCallback() {
        return callback;
    }
}
