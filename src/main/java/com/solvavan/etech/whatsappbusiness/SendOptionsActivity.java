/*
 * Stores the chosen messenger's package name under PREF_SEND_USING in the default preferences.
 * SenderActivity reads it from there to aim its chat intents, and when nothing is saved it counts
 * as WHATSAPP.
 */
package com.solvavan.etech.whatsappbusiness;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

/**
 * Picks the messenger that SenderActivity opens the chats in.
 */
public class SendOptionsActivity extends AppCompatActivity {
    public static final String PREF_SEND_USING = "sendUsing";
    public static final String WHATSAPP = "com.whatsapp", WHATSAPP_BUSINESS = "com.whatsapp.w4b";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_options);
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        RadioGroup grpSendUsing = findViewById(R.id.grpSendUsing);
        // Only the business package value ticks the business button. Any other saved value, or
        // none, ticks the regular one.
        grpSendUsing.check(WHATSAPP_BUSINESS.equals(pref.getString(PREF_SEND_USING, WHATSAPP))
                ? R.id.radioBusiness : R.id.radioWhatsapp);
        // The listener is attached after check, so opening the screen does not rewrite the saved
        // value. Each later change is saved at once.
        grpSendUsing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pref.edit().putString(PREF_SEND_USING, checkedId == R.id.radioBusiness ? WHATSAPP_BUSINESS : WHATSAPP).apply();
            }
        });
    }
}
