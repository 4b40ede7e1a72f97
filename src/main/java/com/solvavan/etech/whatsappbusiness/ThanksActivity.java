package com.solvavan.etech.whatsappbusiness;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shown when an ad closes while no send is in progress.
 */
public class ThanksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the about and help screens; only the text set into txtInfo differs.
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.txtInfo)).setText(R.string.thanks_text);
    }
}
