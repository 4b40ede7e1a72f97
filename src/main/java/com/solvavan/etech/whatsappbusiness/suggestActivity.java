/*
 * Checks the typed suggestion and hands it to a mail app through a chooser, with the feedback
 * address and a fixed subject filled in.
 */
package com.solvavan.etech.whatsappbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/**
 * Mails a written suggestion to the feedback address.
 */
public class suggestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        final EditText txtSuggestion = findViewById(R.id.txtSuggestion);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means text made only of spaces counts as empty, so it raises the
                // field error instead of sending.
                String suggestion = txtSuggestion.getText().toString().trim();
                if (suggestion.isEmpty()) {
                    txtSuggestion.setError("Please write your suggestion");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@feedback.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Hey Team, This feature will be a great addition!");
                intent.putExtra(Intent.EXTRA_TEXT, suggestion);
                // Wrapping the intent in createChooser asks the user to pick an app each time
                // instead of using a default one.
                startActivity(Intent.createChooser(intent, "Send mail..."));
            }
        });
    }
}
