/*
 * Plain stand-in for MuPDF's DocumentActivity (the PDF renderer is not rebuilt): opens the file of
 * the Intent's data Uri and shows its name, or says it cannot be opened.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class DocumentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the name, where MuPDF's viewer renders the pages.
        TextView name = new TextView(this);
        Uri uri = getIntent().getData();
        String text = "无法打开文档";
        if (uri != null) {
            text = uri.getLastPathSegment();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                if (in == null) text += "（无法打开）";
            } catch (IOException e) {
                text += "（无法打开）";
            }
        }
        name.setText(text);
        setContentView(name);
    }
}
