/*
 * Fills the shared info layout with the about text, formatted with this package's version name
 * from the package manager. If the lookup throws, the text is still set, with the version left as
 * first set.
 */
package com.solvavan.etech.whatsappbusiness;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * About the app, with its version.
 */
public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.txtInfo)).setText(getString(R.string.about_text, version));
    }
}
