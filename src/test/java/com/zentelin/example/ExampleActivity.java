package com.zentelin.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelin.DualPaneFileBrowser;

/**
 * An app's Activity showing a DualPaneFileBrowser over the folders named by the system
 * properties example.left and example.right.
 */
public class ExampleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System.getProperty gives null for a property that is not set, and that null is passed on
        // as the folder.
        setContentView(new DualPaneFileBrowser(this, System.getProperty("example.left"),
                System.getProperty("example.right")));
    }
}
