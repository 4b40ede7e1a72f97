/*
 * Hosts the main screen: after a permission check it builds three tabs over a pager, a send button
 * with a badge count, and a points label, and it picks up text or an image shared into the app. It
 * shares state with other screens through static fields of Myconstants, which onCreate resets and
 * which the send button, onActivityResult and the share handlers read or write. Tapping send with
 * at least one selected number sets the static sendClicked flag and opens SenderActivity for a
 * result. onPause then shows a preloaded interstitial ad, and onResume clears the flag. The drawer
 * menu routes to the help, options, about, feedback, sharing, rating and terms screens.
 */
package com.solvavan.etech.whatsappbusiness;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andremion.counterfab.CounterFab;
import com.solvavan.etech.whatsappbusiness.Adapters.MyPagerAdapter;
import com.solvavan.etech.whatsappbusiness.Helpers.PrefManager;
import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;
import com.solvavan.etech.whatsappbusiness.dataClasses.myFunctions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Root view that myFunctions uses to anchor the success and error snackbars.
     */
    CoordinatorLayout coordinatorLayout;
    /**
     * Shows the points total; setupUI sets it and onActivityResult refreshes it when
     * SenderActivity or ProfileActivity returns.
     */
    TextView txtCredits;
    Context ctx; //Store activity context
    Activity activity;
    /**
     * Default shared preferences; both onPause and the quit dialog write the "appStat" key to
     * "Closed".
     */
    SharedPreferences pref; //Store pref info
    /**
     * Kept so askHelp can open the drawer on first launch; onBackPressed and
     * onNavigationItemSelected look the layout up again instead of using this field.
     */
    DrawerLayout drawer;

    //Permissions
    private static final int PERMISSION_ALL = 3;
    /**
     * Requested together in one call from onCreate. hasPermissions reports true only when every
     * entry is granted, so one denied entry triggers the request again on the next launch.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_SYNC_SETTINGS,
            Manifest.permission.READ_CALL_LOG
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below reads from it.
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initialises the ads SDK before loadIntersticial creates and loads the first interstitial
        // further down.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        //App Drawer
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state, so the toolbar
        // button matches the drawer.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the menu icons keep their own colours instead of the default
        // tint.
        navigationView.setItemIconTintList(null);

        // ctx and activity must be set before loadIntersticial runs, because it builds the ad with
        // ctx.
        ctx = this;
        activity = this;
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        txtCredits = findViewById(R.id.txtCredits);

        pref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        loadIntersticial();
        // Clears the shared selection and any earlier shared text or image. This happens before
        // setupUI, so the send badge, which starts at zero, matches the empty list, and a share
        // intent read later in setupUI is not wiped.
        Myconstants.lstFinal = new ArrayList<>();
        Myconstants.lstEntered = new ArrayList<>();
        Myconstants.msgText = null;
        Myconstants.msgUri = null;

        // On first run, or after a denial, the UI is built only once the system calls
        // onRequestPermissionsResult. When everything is already granted it is built at once.
        if (!hasPermissions(ctx, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            setupUI();
        }

        //Subscribe to the messaging topic
        try {
            // Any exception from the topic subscription is swallowed, so a messaging failure never
            // stops the screen from starting.
            FirebaseMessaging.getInstance().subscribeToTopic("internalcomm");
        } catch (Exception e) {
        }
    }

    /**
     * Replaced with a new instance each time loadIntersticial runs, so onPause always tests and
     * shows the latest loaded ad.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Builds a fresh interstitial, starts loading it and attaches the listener. Only onAdClosed
     * does anything; the other callbacks are empty.
     */
    private void loadIntersticial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() { //ad loaded successfully

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() { //ad opened

            }

            @Override
            public void onAdLeftApplication() { // when ad is clicked by user

            }

            @Override
            public void onAdClosed() { //When ad is closed
                // When the ad closes while no send is in progress, for example because onResume
                // has already cleared the flag, the user is sent to ThanksActivity and this screen
                // finishes. During a send the screen is left in place.
                if (!sendClicked) {
                    Intent intent = new Intent(ctx.getApplicationContext(), ThanksActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Runs once permissions are settled. It fills Myconstants.CountryCode, builds the tabs and
     * pager, wires the send button, reads any share intent, then loads the points from
     * PrefManager.
     */
    private void setupUI() {
        //First we will get country code
        getDefaultCountryCode();

        //Initialised Three Tabs
        final TabLayout tabLayout = findViewById(R.id.tablayout);
        // Tab order sets the pager positions: 0 for entered numbers, 1 for call logs and 2 for
        // contacts. MyPagerAdapter receives the resulting count of 3.
        tabLayout.addTab(tabLayout.newTab().setText("Enter Numbers"));
        tabLayout.addTab(tabLayout.newTab().setText("Call Logs"));
        tabLayout.addTab(tabLayout.newTab().setText("Contacts"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Load Tabs
        final ViewPager viewPager = findViewById(R.id.pager);
        final MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped. Together they keep both views in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        //Handle values for Floating button
        Myconstants.fabSend = findViewById(R.id.fabSend);
        // The badge starts at zero to match the list that onCreate emptied. onActivityResult later
        // sets it from lstFinal.size().
        Myconstants.fabSend.setCount(0);
        Myconstants.fabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Check if selected count is greater than 0
                if (Myconstants.lstFinal.size() > 0) {
                    // Set before startActivityForResult, so the onPause that follows sees it and
                    // shows the interstitial.
                    sendClicked = true;
                    //Take user to sending work
                    Intent intent = new Intent(ctx, SenderActivity.class);
                    // SENDER_RETURN routes the result to the branch in onActivityResult that
                    // refreshes the badge and the points.
                    startActivityForResult(intent, SENDER_RETURN);
                } else {
                    myFunctions.showErrorSnackbar(coordinatorLayout, ctx, "Please Select atleast on contact number");
                }
            }
        });

        //Check if user has to send text or image too
        handelShareIntent();


        try {
            Myconstants.prefManager = new PrefManager(this.getApplicationContext());

            //Show the tour window when the app is launched for the first time
            if (Myconstants.prefManager.isFirstTimeLaunch()) {
                // A first launch stores 100 earned points, then shows the welcome dialog.
                Myconstants.prefManager.setEarnings(100);
                askHelp();
            }

            //Read Credits
            Myconstants.PointsEarned = Myconstants.prefManager.getEarnings();
            // Only the in-memory total is raised; the stored earnings are not rewritten here.
            // Example: a stored value of 100 shows as "Points: 200", while 350 shows as 350.
            if (Myconstants.PointsEarned < 200) {
                Myconstants.PointsEarned = 200;
            }
            txtCredits.setText("Points: " + String.valueOf(Myconstants.PointsEarned));

            txtCredits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, ProfileActivity.class);
                    startActivityForResult(intent, PROFILE_RETURN);
                }
            });
        } catch (Exception ex) {
            // Any failure in the preference or points setup shows the exception message as a toast
            // instead of crashing the screen.
            Toast.makeText(this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only an ACTION_SEND intent with a non-null MIME type is handled. text/plain goes to
     * handleSendText, any image/ type goes to handleSendImage, and other types are ignored.
     */
    private void handelShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }
    }

    /**
     * Stores the shared text for the sender flow. messageType becomes "TEXT" and the hint snackbar
     * shows only when the extra is present; otherwise msgText stays null.
     */
    void handleSendText(Intent intent) {
        Myconstants.msgText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (Myconstants.msgText != null) {
            myFunctions.showSuccessSnackbar(coordinatorLayout, ctx, "Select List and Click on send!");
            Myconstants.messageType = "TEXT";
        }
    }

    /**
     * Stores the shared image Uri from EXTRA_STREAM. messageType becomes "IMAGE" only when that
     * Uri is non-null.
     */
    void handleSendImage(Intent intent) {
        Myconstants.msgUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (Myconstants.msgUri != null) {
            Myconstants.messageType = "IMAGE";
            myFunctions.showSuccessSnackbar(coordinatorLayout, ctx, "Select List and Click on send!");
        }
    }

    @Override
    public void onPause() {
        // The try wraps only this activity's own work; super.onPause sits outside it, so it still
        // runs if the ad call throws.
        try {
            //Update Shared Preference
            pref.edit().putString("appStat", "Closed").apply();

            //Check if Sending Action is Clicked
            if (sendClicked) {
                // The ad is shown only when it has finished loading. A new one is requested at
                // once so the next send also has an ad ready; when no ad is loaded, the event is
                // only logged.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    loadIntersticial(); //Load another ad
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    /**
     * Static, so every instance of this activity shares it. The send button sets it, onResume
     * clears it, and onPause and onAdClosed read it.
     */
    private static Boolean sendClicked = false;

    /**
     * Request codes that onActivityResult compares to choose which views to refresh.
     */
    private static final int SENDER_RETURN = 6;
    private static final int PROFILE_RETURN = 9;

    @Override
    public void onResume() {
        // Cleared on every resume, so only a pause that directly follows a send tap counts as
        // sending.
        sendClicked = false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer. Only when the drawer is already closed does it
        // ask whether to quit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            quitApplication();
        }
    }

    /**
     * "Yes" records appStat as "Closed" and finishes the activity. "No" has no listener, so it
     * only dismisses the dialog.
     */
    private void quitApplication() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Quit")
                .setMessage("Are you sure you want to Quit?")

                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                pref.edit().putString("appStat", "Closed").apply();
                                finish();
                            }
                        })
                .setNegativeButton("No", null)
                .show();
    }

    //This tells us that its first time we are launching the app
    private void askHelp() {
        try {
            // Opening the drawer is wrapped in try, so a failure here still lets the welcome
            // dialog below appear.
            drawer.openDrawer(GravityCompat.START);
        } catch (Exception e) {

        }
        new AlertDialog.Builder(this).setIcon(R.drawable.ic_welcome).setTitle("Welcome")
                .setMessage("Hey there! Welcome to Auto Whatsapp.")

                .setPositiveButton("Take Tour",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(ctx, HelpActivity.class);
                                startActivity(intent);
                            }
                        })
                .setNegativeButton("No Thanks!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // In the code shown, the first-launch flag is cleared only by "No
                        // Thanks!". Choosing the tour opens HelpActivity without changing the
                        // flag.
                        Myconstants.prefManager.setFirstTimeLaunch(false);
                    }
                })
                .show();
    }

    private void openRatings() {
        final String appPackageName = "com.solvavan.etech.whatsappbusiness";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        PackageManager pm = ctx.getPackageManager();
        boolean isMarketAvailable = false;
        for (ResolveInfo resInfo : pm.queryIntentActivities(intent, 0)) {
            if (resInfo.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo actInfo = resInfo.activityInfo;
                ComponentName comp = new ComponentName(actInfo.applicationInfo.packageName, actInfo.name);

                // These flags start the store in its own task and clear any screens stacked above
                // its existing activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                intent.setComponent(comp);
                ctx.startActivity(intent);
                isMarketAvailable = true;
                break;
            }
        }
        if (!isMarketAvailable) { //Google Play is not in the phone, hence opening through internet
            Intent playIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            ctx.startActivity(playIntent);
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each branch starts its screen or intent; afterwards the drawer is closed for every item.
        // Returning true marks the tapped item as selected.
        if (id == R.id.nav_SendUsing) {
            Intent intent = new Intent(ctx, SendOptionsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_aboutApp) {
            Intent intent = new Intent(ctx, AboutAppActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_suggest) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@feedback.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Hey Team, This feature will be a great addition!");
            // The chooser lets the user pick which app sends the feedback email.
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } else if (id == R.id.nav_help) {
            Intent intent = new Intent(ctx, HelpActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey, check out this cool app. Send Whatsapp to multiple numbers automatically without saving them. Download Free: \nhttps://goo.gl/MM14wb");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_rate) {
            //Ask For Rate Us
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Express Your Love")
                    .setMessage("Rate us 5 Star?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    openRatings();
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Send to give suggestion activity
                            Intent intent = new Intent(ctx, suggestActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show();
        } else if (id == R.id.nav_terms) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/autoWhatsapp_Terms.html"));
            startActivity(browserIntent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true below Android M, because runtime grants do not apply there, and also when
     * context or permissions is null. Otherwise it stops at the first permission not granted.
     * Example: with READ_CONTACTS denied, the loop returns false on that entry without checking
     * the later ones.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // For this request code setupUI runs without reading grantResults. The toast appears
            // only for other request codes.
            case PERMISSION_ALL: {
                //do setup of UI good to go
                setupUI();
                break;
            }

            default: {
                Toast.makeText(ctx, "Please Grant all the permissions to continue", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    /**
     * Builds a table from two-letter region codes, upper-cased as from getNetworkCountryIso or
     * Locale.getCountry, to dialling prefixes without a plus sign. Several keys share a prefix,
     * such as "US", "CA" and "PR" all giving "1". The result goes into Myconstants.CountryCode.
     */
    private void getDefaultCountryCode() {
        HashMap m = new HashMap();
        m.put("BE", "32");
        m.put("BZ", "501");
        m.put("BJ", "229");
        m.put("BT", "975");
        m.put("BO", "591");
        m.put("BA", "387");
        m.put("BW", "267");
        m.put("BR", "55");
        m.put("BN", "673");
        m.put("BG", "359");
        m.put("BF", "226");
        m.put("MM", "95");
        m.put("BI", "257");
        m.put("KH", "855");
        m.put("CM", "237");
        m.put("CA", "1");
        m.put("CV", "238");
        m.put("CF", "236");
        m.put("TD", "235");
        m.put("CL", "56");
        m.put("CN", "86");
        m.put("CX", "61");
        m.put("CC", "61");
        m.put("CO", "57");
        m.put("KM", "269");
        m.put("CG", "242");
        m.put("CD", "243");
        m.put("CK", "682");
        m.put("CR", "506");
        m.put("HR", "385");
        m.put("CU", "53");
        m.put("CY", "357");
        m.put("AF", "93");
        m.put("AL", "355");
        m.put("DZ", "213");
        m.put("AD", "376");
        m.put("AO", "244");
        m.put("AQ", "672");
        m.put("AR", "54");
        m.put("AM", "374");
        m.put("AW", "297");
        m.put("AU", "61");
        m.put("AT", "43");
        m.put("AZ", "994");
        m.put("BH", "973");
        m.put("BD", "880");
        m.put("BY", "375");
        m.put("CZ", "420");
        m.put("DK", "45");
        m.put("DJ", "253");
        m.put("TL", "670");
        m.put("EC", "593");
        m.put("EG", "20");
        m.put("SV", "503");
        m.put("GQ", "240");
        m.put("FI", "358");
        m.put("FR", "33");
        m.put("ER", "291");
        m.put("EE", "372");
        m.put("ET", "251");
        m.put("FK", "500");
        m.put("FO", "298");
        m.put("FJ", "679");
        m.put("PF", "689");
        m.put("GA", "241");
        m.put("GM", "220");
        m.put("GE", "995");
        m.put("DE", "49");
        m.put("GH", "233");
        m.put("GI", "350");
        m.put("GR", "30");
        m.put("GL", "299");
        m.put("GT", "502");
        m.put("GN", "224");
        m.put("GW", "245");
        m.put("GY", "592");
        m.put("HT", "509");
        m.put("HN", "504");
        m.put("HK", "852");
        m.put("HU", "36");
        m.put("IN", "91");
        m.put("ID", "62");
        m.put("IR", "98");
        m.put("IQ", "964");
        m.put("IE", "353");
        m.put("IM", "44");
        m.put("IL", "972");
        m.put("IT", "39");
        m.put("CI", "225");
        m.put("JP", "81");
        m.put("JO", "962");
        m.put("KZ", "7");
        m.put("KE", "254");
        m.put("KI", "686");
        m.put("KW", "965");
        m.put("KG", "996");
        m.put("LA", "856");
        m.put("LV", "371");
        m.put("LB", "961");
        m.put("LS", "266");
        m.put("LR", "231");
        m.put("LY", "218");
        m.put("LI", "423");
        m.put("LT", "370");
        m.put("LU", "352");
        m.put("MO", "853");
        m.put("MK", "389");
        m.put("MG", "261");
        m.put("MW", "265");
        m.put("MY", "60");
        m.put("MV", "960");
        m.put("ML", "223");
        m.put("MT", "356");
        m.put("MH", "692");
        m.put("MR", "222");
        m.put("MU", "230");
        m.put("YT", "262");
        m.put("MX", "52");
        m.put("FM", "691");
        m.put("MD", "373");
        m.put("MC", "377");
        m.put("MN", "976");
        m.put("ME", "382");
        m.put("MA", "212");
        m.put("MZ", "258");
        m.put("NA", "264");
        m.put("NR", "674");
        m.put("NP", "977");
        m.put("NL", "31");
        m.put("AN", "599");
        m.put("NC", "687");
        m.put("NZ", "64");
        m.put("NI", "505");
        m.put("NE", "227");
        m.put("NG", "234");
        m.put("NU", "683");
        m.put("KP", "850");
        m.put("NO", "47");
        m.put("OM", "968");
        m.put("PK", "92");
        m.put("PW", "680");
        m.put("PA", "507");
        m.put("PG", "675");
        m.put("PY", "595");
        m.put("PE", "51");
        m.put("PH", "63");
        m.put("PN", "870");
        m.put("PL", "48");
        m.put("PT", "351");
        m.put("PR", "1");
        m.put("QA", "974");
        m.put("RO", "40");
        m.put("RU", "7");
        m.put("RW", "250");
        m.put("BL", "590");
        m.put("WS", "685");
        m.put("SM", "378");
        m.put("ST", "239");
        m.put("SA", "966");
        m.put("SN", "221");
        m.put("RS", "381");
        m.put("SC", "248");
        m.put("SL", "232");
        m.put("SG", "65");
        m.put("SK", "421");
        m.put("SI", "386");
        m.put("SB", "677");
        m.put("SO", "252");
        m.put("ZA", "27");
        m.put("KR", "82");
        m.put("ES", "34");
        m.put("LK", "94");
        m.put("SH", "290");
        m.put("PM", "508");
        m.put("SD", "249");
        m.put("SR", "597");
        m.put("SZ", "268");
        m.put("SE", "46");
        m.put("CH", "41");
        m.put("SY", "963");
        m.put("TW", "886");
        m.put("TJ", "992");
        m.put("TZ", "255");
        m.put("TH", "66");
        m.put("TG", "228");
        m.put("TK", "690");
        m.put("TO", "676");
        m.put("TN", "216");
        m.put("TR", "90");
        m.put("TM", "993");
        m.put("TV", "688");
        m.put("AE", "971");
        m.put("UG", "256");
        m.put("GB", "44");
        m.put("UA", "380");
        m.put("UY", "598");
        m.put("US", "1");
        m.put("UZ", "998");
        m.put("VU", "678");
        m.put("VA", "39");
        m.put("VE", "58");
        m.put("VN", "84");
        m.put("WF", "681");
        m.put("YE", "967");
        m.put("ZM", "260");
        m.put("ZW", "263");

        try {
            //First try to read through network
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // The network region comes back in lower case, so it is upper-cased to match the keys.
            // Example: "in" becomes "IN", which gives "91". A region not in the table gives null
            // and moves on to the locale lookup.
            Myconstants.CountryCode = (String) m.get(tm.getNetworkCountryIso().toUpperCase());

            //If the network country is unknown, fall back to the locale
            if (Myconstants.CountryCode == null) {
                // API 24 and later read the first locale from the configuration's locale list;
                // older versions read the single configuration locale field.
                Myconstants.CountryCode = (String) m.get((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? ctx.getResources().getConfiguration().getLocales().get(0).getCountry()
                        : ctx.getResources().getConfiguration().locale.getCountry()).toUpperCase());
                // When neither the network nor the locale lookup finds a match, the literal "91"
                // is used.
                if (Myconstants.CountryCode == null) { //Check again and set default value for India
                    Myconstants.CountryCode = "91";
                }
            }
        } catch (Exception e) {

            // Reached only if the network path threw. It retries with the locale alone; here no
            // literal default is applied, so CountryCode stays null when the region is not in the
            // table.
            try { //Second try if first try does not work
                Toast.makeText(this.getApplicationContext(), "Trying to find Country Code", Toast.LENGTH_SHORT).show();
                Myconstants.CountryCode = (String) m.get((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? ctx.getResources().getConfiguration().getLocales().get(0).getCountry()
                        : ctx.getResources().getConfiguration().locale.getCountry()).toUpperCase());
            } catch (Exception ex) {
                // An error snackbar is shown if even the locale lookup throws.
                myFunctions.showErrorSnackbar(coordinatorLayout, ctx, "Caanot read Default Country Code");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; any return from these request codes refreshes the
        // views. After SenderActivity, the badge takes the current lstFinal size and the points
        // label is redrawn from Myconstants.PointsEarned.
        if (requestCode == SENDER_RETURN) {
            // fabSend is set only in setupUI, so it can still be null if the UI was never built.
            if (Myconstants.fabSend != null) {
                try {
                    Myconstants.fabSend.setCount(Myconstants.lstFinal.size());
                    txtCredits.setText("Points: " + String.valueOf(Myconstants.PointsEarned));
                } catch (Exception x) {

                }
            }
        } else {
            // After ProfileActivity only the points label is redrawn. Exceptions in either refresh
            // are swallowed, and super.onActivityResult runs in every case.
            try {
                if (requestCode == PROFILE_RETURN) {
                    //Update Profile INfo
                    txtCredits.setText("Points: " + String.valueOf(Myconstants.PointsEarned));
                }
            } catch (Exception ev) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
