/*
 * Reuses the shared info layout, the same one the about and thanks screens fill, to show the help
 * text resource.
 */
package com.solvavan.etech.whatsappbusiness;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Tells how to use the app.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.txtInfo)).setText(R.string.help_text);
    }
}
