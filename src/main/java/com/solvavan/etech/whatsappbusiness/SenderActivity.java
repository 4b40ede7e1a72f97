package com.solvavan.etech.whatsappbusiness;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;
import com.solvavan.etech.whatsappbusiness.dataClasses.contactInfo;
import com.solvavan.etech.whatsappbusiness.dataClasses.myFunctions;

/**
 * Opens the messenger's chat for each number in Myconstants.lstFinal, carrying the shared text or
 * image: the first when the screen starts, the next each time the user comes back. It finishes
 * when no number is left.
 */
public class SenderActivity extends AppCompatActivity {
    TextView txtRemaining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender);
        txtRemaining = findViewById(R.id.txtRemaining);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return from the messenger resumes this screen, which then sends to the next number.
        sendNext();
    }

    private void sendNext() {
        if (Myconstants.lstFinal.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        contactInfo info = Myconstants.lstFinal.get(0);
        try {
            startActivity(chatIntent(toDigits(info.number)));
        } catch (ActivityNotFoundException e) {
            // The numbers stay picked, to send once the messenger is there.
            myFunctions.showErrorSnackbar(txtRemaining, this, "WhatsApp is not installed on this phone");
            // Returning before the removal keeps this number first in line, so the next resume
            // tries it again.
            return;
        }
        // The number is removed only after its chat has opened.
        info.isSelected = false;
        Myconstants.lstFinal.remove(0);
        txtRemaining.setText(Myconstants.lstFinal.size() + " numbers left to send");
    }

    private Intent chatIntent(String digits) {
        Intent intent;
        if ("IMAGE".equals(Myconstants.messageType) && Myconstants.msgUri != null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Myconstants.msgUri);
            if (Myconstants.msgText != null)
                intent.putExtra(Intent.EXTRA_TEXT, Myconstants.msgText);
            intent.putExtra("jid", digits + "@s.whatsapp.net");
        } else {
            // Encoded so that spaces, & and line breaks in the message keep the link intact; with
            // no text the parameter is left empty.
            String text = Myconstants.msgText == null ? "" : Uri.encode(Myconstants.msgText);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + digits + "&text=" + text));
        }
        // Set on both paths, so if the chosen messenger isn't installed, startActivity raises
        // ActivityNotFoundException.
        intent.setPackage(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(SendOptionsActivity.PREF_SEND_USING, SendOptionsActivity.WHATSAPP));
        return intent;
    }

    /**
     * A number written with a leading + keeps its own country code; any other loses its leading
     * zeros and gets Myconstants.CountryCode in front.
     */
    private static String toDigits(String number) {
        // Only whitespace, hyphens and brackets are stripped. With CountryCode "91", "098765
        // 43210" becomes "919876543210", and "+44 (20) 1234-5678" becomes "442012345678".
        String digits = number.replaceAll("[\\s\\-()]", "");
        if (digits.startsWith("+"))
            return digits.substring(1);
        return Myconstants.CountryCode + digits.replaceFirst("^0+", "");
    }
}
