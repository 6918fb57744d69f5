/*
 * Runs the home launcher screen. It picks a TV, tablet or phone layout, wires the tiles that open
 * live TV, movies, series, apps, settings and a speed test, and keeps the clock, connection icon
 * and background current. onCreate writes first-run defaults into several SharedPreferences files,
 * registers a network receiver and a screen-on receiver, and schedules delayed runnables for the
 * clock, the startup requests and a timezone lookup. Volley replies go to listener classes that
 * are given this activity and read or update its public fields. Missing apps are fetched by
 * DownloadApkTask into apkDirectory, which installApk then reads; install-permission prompts
 * return through onActivityResult code 79, and storage-permission prompts return through
 * onRequestPermissionsResult.
 */
package com.daldelor.magictv;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.daldelor.magictv.LiveTv.ATvBoxExoTvPlayerActivity;
import com.daldelor.magictv.LiveTv.ExoMobileLiveTvActivity;

import app.listeners.AppConfig;
import app.listeners.AppState;
import app.listeners.AppsLayoutFocusListener;
import app.listeners.HomeInfoLoadListener;
import app.listeners.DeviceIdStore;
import app.listeners.DeviceIdUtils;
import app.listeners.HomeResponseListener;
import app.listeners.IpResponseListener;
import app.listeners.MoviesLayoutFocusListener;
import app.listeners.PrintErrorListener;
import app.listeners.SeriesLayoutFocusListener;
import app.listeners.SettingsLayoutFocusListener;
import app.listeners.TimezoneResponseListener;
import app.listeners.TvLayoutFocusListener;
import app.listeners.UiUpdateRunnable;

import holders.ConfigHolder;
import holders.SessionHolder;

import network.NetworkUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Serves as the click listener for every tile and as the WeatherTaskCallback for the
 * WeatherFetchTask started in fetchWeather. Its fields are public so the focus, response and UI
 * listeners, which are all constructed with this activity, can reach its views and state.
 */
public class HomeActivity extends AppCompatActivity implements WeatherFetchTask.WeatherTaskCallback ,View.OnClickListener{

    /**
     * Filled from the default display in onCreate. Each section-opening method passes its
     * densityDpi to isTvDevice again, so the TV check is repeated on every click.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Read from the isTablet boolean resource. On non-TV devices it chooses the tablet layout and
     * the box players over the mobile ones, and it turns on the immersive hiding of the system
     * bars.
     */
    public boolean isTablet;

    public LinearLayout tvLayout,moviesLayout,seriesLayout,speedtestLayout,appsLayout,settingsLayout;
    /**
     * Static and overwritten on every onCreate with the default display's size in pixels.
     */
    public static int screenHeight;
    public static int screenWidth;

    public Thread thread;

    public TextView macIdView;
    /**
     * Starts empty and stays empty if the device ID lookup in onCreate throws. The same value is
     * shown in macIdView and sent in requestParams.
     */
    public String macId = "";

    public ImageView weatherIcon;
    public TextView cityView, maxTempView, minTempView, weatherConditionView;
    /**
     * Hold 24-hour spaced forms, for example 21:07 becomes "21 : 07". They are set once in
     * onCreate and differ from the 12-hour text shown on screen.
     */
    public String timeText = "",dateText = "";

    /**
     * Built in onCreate as the version name, SDK level, a fixed marker and the device model,
     * joined by underscores.
     */
    public String deviceInfo = "";
    public TextView pinView;
    /**
     * Must be assigned before loadBackground runs, because every Glide callback writes to it.
     * onCreate looks it up just before the first call.
     */
    public RelativeLayout topLayout;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7777 is the request code the settings tile uses to open SettingActivity. Returning
        // from it reloads the background in case the chosen wallpaper name changed.
        switch (requestCode) {
            case 7777:
                try {
                    SharedPreferences backgroundPreferences = getSharedPreferences("backgroundPref", Context.MODE_PRIVATE);
                    // getIdentifier returns 0 when no drawable with the stored name exists. The
                    // stored name defaults to the same value written on first start.
                    int initialValue = getResources().getIdentifier(backgroundPreferences.getString("backgroundis", "back111"), "drawable", getPackageName());
                    loadBackground(initialValue);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case 79:
                // returned from the "install unknown apps" settings screen: install once it was allowed
                Log.d("HomeActivity", "onActivityResult: called ");
                // canRequestPackageInstalls exists only from API 26 on. Code 79 is only issued
                // inside installApk's API 26+ branch, so the call is reached only on such devices.
                if (getPackageManager().canRequestPackageInstalls()) installApk();
                break;
        }
    }

    public final void loadBackground(int initialValue) {
        // Loads the drawable resource through Glide into a CustomTarget rather than an ImageView,
        // because the image becomes the background of a layout.
        try {
            // falls back to a plain color when the drawable cannot be loaded
            Glide.with(this).load(initialValue).p().f(x0.l.a).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    HomeActivity.this.topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // Shows the plain setting color while the load is in progress, so the
                    // background is never left empty during loading.
                    HomeActivity.this.topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Drawable resource) {
                    HomeActivity.this.topLayout.setBackground(resource);
                }
            });
        }catch (Exception e){
            // Separate try block because topLayout itself may be the cause of the first failure,
            // and then setting the fallback color would throw as well.
            try {
                topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Polls for connectivity every 1200 ms. Once any network is connected, it fires the version
     * check, the public-IP lookup and the contact-detail request once and stops rescheduling
     * itself. onCreate gives it its first run 1500 ms after creation.
     */
    public Runnable networkCheckRunnable = new Runnable() {
        @Override
        public void run() {
            boolean netflag = isNetworkConnected(getApplication());
            // Scheduling happens before the connected branch, so the poll continues only while
            // isNetworkConnected reports false. The new Handler is bound to the main looper
            // because this runs on the main thread.
            if(!netflag) new Handler().postDelayed(networkCheckRunnable, 1200);

            if (netflag) {
                Log.d("HomeDebug", "1 execute");
                try {
                    String versionUrl = "http://portal.example/api/apk/version/" + AppConfig.versionName;
                    // The version URL ends with AppConfig.versionName, which onCreate sets before
                    // this runnable can first run. Each request here gets its own new
                    // RequestQueue.
                    Volley.newRequestQueue(HomeActivity.this).add(new StringRequest(Request.Method.GET, versionUrl, new VersionResponseListener(HomeActivity.this), new PrintErrorListener()));
                    // The public IP-echo service replies with plain text, which is why a
                    // StringRequest is used. IpResponseListener handles the reply.
                    Volley.newRequestQueue(HomeActivity.this).add(new StringRequest(Request.Method.GET, "http://checkip.amazonaws.com", new IpResponseListener(HomeActivity.this), new PrintErrorListener()));
                    Volley.newRequestQueue(HomeActivity.this).add(new JsonObjectRequest("http://portal.example/api/contact_detail", new HomeInfoLoadListener(HomeActivity.this), new PrintErrorListener()));
                    try {
                        // Every value comes from onCreate: macId, dateText, timeText and
                        // deviceInfo are all set before the 1500 ms delay ends. The map is
                        // replaced on each connected run.
                        requestParams = new HashMap<>();
                        requestParams.put("macid", macId);
                        requestParams.put("date", dateText);
                        requestParams.put("time", timeText);
                        requestParams.put("deviceinfo", deviceInfo);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Null until the first connected run of networkCheckRunnable.
     */
    public HashMap<String, String> requestParams;
    /**
     * The URL downloaded when storage permission request 4123 is granted. It stays empty unless it
     * is assigned before that.
     */
    public String apkUrl="";

    /**
     * Refreshes the on-screen clock every 20 s in 12-hour form, so 14:05 shows as "02:05 PM" with
     * the date as day/month/year. If setting the text throws, the reschedule line is skipped and
     * the clock stops updating.
     */
    public Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar rightNow = Calendar.getInstance();
                DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                timeView.setText(timeFormat.format(rightNow.getTime()));
                dateView.setText(dateFormat.format(rightNow.getTime()));
                // The destroyed flag ends the loop after onDestroy, so no further refreshes are
                // queued.
                if(!destroyed)new Handler().postDelayed(clockRunnable, 20000);
            }catch (Exception e){
                Log.d("HomeDebug","Exception in setTime");
            }
        }
    };
    /**
     * Runs once, 15 s after onCreate, and never reschedules itself. The timezone request is sent
     * only when both AppConfig coordinates are non-null at that moment; otherwise nothing happens.
     */
    public Runnable timezoneRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Converts milliseconds to whole seconds by integer division, for example
                // 1234567890123 becomes "1234567890", which is the form the timezone endpoint's
                // timestamp parameter takes.
                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                Log.d("HomeDebug","in setTime runnable timestamp is ");
                if(AppConfig.latitude != null && AppConfig.longitude != null) {
                    String GET_TIMEZONE_URL = "https://maps.googleapis.com/maps/api/timezone/json?location=" + AppConfig.latitude + "," + AppConfig.longitude + "&timestamp=" + timestamp + "&key=YOUR_GOOGLE_MAPS_API_KEY";
                    Volley.newRequestQueue(HomeActivity.this).add(new JsonObjectRequest(GET_TIMEZONE_URL, new TimezoneResponseListener(HomeActivity.this), new PrintErrorListener()));
                }
            }catch (Exception e){
                Log.d("HomeDebug","Exception in setTime");
            }
        }
    };

    public Boolean backPressedFlag = false;

    /**
     * Exits only on a second back press within 3 seconds. The first press shows a toast and arms
     * backPressedFlag, and a delayed runnable disarms it after 3000 ms.
     */
    @Override
    public final void onBackPressed() {
        if(backPressedFlag){
            finish();
        }else{
            Toast.makeText(this,"Press Back again to Exit.",Toast.LENGTH_SHORT).show();
            backPressedFlag = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedFlag = false;
                }
            },3000);
        }
    }

    /**
     * Set true in onDestroy and reset to false in onCreate. Only clockRunnable reads it.
     */
    public boolean destroyed = false;

    @Override
    public final void onDestroy() {
        // Both receivers are assigned where they are declared, so the null checks always pass.
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, and the surrounding try absorbs that.
        try {
            destroyed = true;
            if(networkReceiver != null) unregisterReceiver(networkReceiver);
            if(screenOnReceiver != null) unregisterReceiver(screenOnReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Registered in onCreate for the Wi-Fi state actions and the connectivity change action. It
     * maps NetworkUtils' connection type to an icon using the same three cases as onCreate: "wifi"
     * and "eth", compared without regard to case, with anything else showing the no-network icon.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("HomeActivity", "onReceive: called...");
            try {
                String networkInfo = NetworkUtils.getConnectionType(HomeActivity.this);
                if (networkInfo.equalsIgnoreCase("wifi")) {
                    connectionIcon.setImageResource(R.drawable.wifi_net);
                } else if(networkInfo.equalsIgnoreCase("eth")){
                    connectionIcon.setImageResource(R.drawable.ethernet_net);
                }else{
                    connectionIcon.setImageResource(R.drawable.nonetwork);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isNetworkConnected(HomeActivity.this);
        }
    };
    /**
     * Registered only for ACTION_SCREEN_ON. When the screen turns on, it restarts HomeActivity in
     * a fresh task, and CLEAR_TASK together with NEW_TASK removes every other activity in that
     * task.
     */
    public BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.intent.action.SCREEN_ON")){
                Log.d("HomeActivity","onReceive: screen off ho gai...");
                try {
                   Intent mStartActivity = new Intent(HomeActivity.this, HomeActivity.class);
                   mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivityForResult(mStartActivity,0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public ImageView connectionIcon;
    public TextView timeView,dateView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        Log.d("HomeActivity","onCreate: "+isTablet+" "+displayMetrics.densityDpi+" "+displayMetrics.density +" "+displayMetrics.widthPixels +" "+displayMetrics.heightPixels);
        // Chooses the layout: a television-mode device at TV or xhdpi density gets the TV layout,
        // other tablets get the tablet layout, and everything else gets the mobile layout. All
        // three layouts must provide every view ID looked up below.
        if(isTvDevice(uiModeManager,displayMetrics.densityDpi)){
            setContentView(R.layout.activity_newhome1_tv);
        }else{
            if(isTablet)
                setContentView(R.layout.activity_newhome1);
            else
                setContentView(R.layout.activity_newhome_mobile);
        }

        tvLayout = findViewById(R.id.tv_layout);
        moviesLayout = findViewById(R.id.movies_layout);
        seriesLayout = findViewById(R.id.series_layout);
        appsLayout = findViewById(R.id.apps_layout);
        settingsLayout = findViewById(R.id.settings_layout);

        weatherIcon = findViewById(R.id.weather_icon2);
        cityView = findViewById(R.id.city2);
        maxTempView = findViewById(R.id.max_weather_temp2);
        minTempView = findViewById(R.id.min_weather_temp2);
        weatherConditionView = findViewById(R.id.weather_con2);
        connectionIcon = findViewById(R.id.connection_icon);
        LinearLayout weatherLayout = findViewById(R.id.weather_layout);
        ProgressBar weatherProgressBar = findViewById(R.id.connecting_progress);
        LinearLayout weatherConnectingIndicator = findViewById(R.id.connecting_indicator);
        macIdView = findViewById(R.id.mac_id);

        tvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        appsLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);

        try{
            // Wraps D-pad focus: left from the first tile goes to settings, and right from
            // settings returns to the TV tile, so focus cycles around the row.
            tvLayout.setNextFocusLeftId(R.id.settings_layout);
            settingsLayout.setNextFocusRightId(R.id.tv_layout);

            // Each focus listener receives the activity, so it can change views on the home screen
            // when its tile gains or loses focus.
            tvLayout.setOnFocusChangeListener(new TvLayoutFocusListener(this));
            moviesLayout.setOnFocusChangeListener(new MoviesLayoutFocusListener(this));
            seriesLayout.setOnFocusChangeListener(new SeriesLayoutFocusListener(this));
            appsLayout.setOnFocusChangeListener(new AppsLayoutFocusListener(this));
            settingsLayout.setOnFocusChangeListener(new SettingsLayoutFocusListener(this));
        }catch (Exception e){
            e.printStackTrace();
        }

        // first start: write the default settings once
        SharedPreferences prefs = getSharedPreferences("home_prefs", MODE_PRIVATE);
        // The value "good" under this key marks that the defaults have already been written. Any
        // other value, including a missing key, rewrites every default below and overwrites any
        // earlier choices in those files.
        String restoredText = prefs.getString("home_pref_99993", "");
        if (!restoredText.equals("good")) {

            SharedPreferences defaultPreferences = getSharedPreferences("LOAD_STRATEGY_SHARED_PREF_FILE", MODE_PRIVATE);
            SharedPreferences.Editor defaultEditor = defaultPreferences.edit();
            defaultEditor.putString("LOAD_STRATEGY_SHARED_PREF_KEY", "LOAD_STRATEGY_SHARED_PREF_NO");
            // commit writes synchronously, so each default is on disk before the next file is
            // touched.
            defaultEditor.commit();

            // This "Preferences" file is also the one that receives the portal pin further down,
            // so it ends up holding both keys.
            SharedPreferences stbmodelPreferences = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor stbmodelprefs = stbmodelPreferences.edit();
            stbmodelprefs.putString("stbmodelis", "mag250");
            stbmodelprefs.commit();

            SharedPreferences stbhwmodelPreferences = getSharedPreferences("StbHwPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor stbhwmodelprefs = stbhwmodelPreferences.edit();
            stbhwmodelprefs.putString("stbhwis", "hw17");
            stbhwmodelprefs.commit();

            SharedPreferences tvstylePreferences = getSharedPreferences("livetvPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor tvstyleeditor = tvstylePreferences.edit();
            tvstyleeditor.putString("tvlivestyle", "tvsmartstyle");
            tvstyleeditor.commit();

            SharedPreferences vodstylePreferences = getSharedPreferences("vodPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor vodstyleeditor = vodstylePreferences.edit();
            vodstyleeditor.putString("vodstyle", "gridstyle");
            vodstyleeditor.commit();

            SharedPreferences liveappplayerpreferences = getSharedPreferences("liveplayerPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor liveappplayerpreferenceeditor = liveappplayerpreferences.edit();
            liveappplayerpreferenceeditor.putString("liveappplayer", "liveexoplayer");
            liveappplayerpreferenceeditor.commit();

            SharedPreferences appplayerpreferences = getSharedPreferences("playerPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor appplayerpreferenceeditor = appplayerpreferences.edit();
            appplayerpreferenceeditor.putString("appplayer", "vodexoplayer");
            appplayerpreferenceeditor.commit();

            SharedPreferences autopreference = getSharedPreferences("setautobootoption", Context.MODE_PRIVATE);
            SharedPreferences.Editor autoeditor = autopreference.edit();
            autoeditor.putString("currentbootornot","setno");
            autoeditor.commit();

            // The default pin written here matches the fallback used when onCreate later reads
            // AppConfig.pin, so both paths produce the same value.
            SharedPreferences pinsettingsPreferences = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor pinsettingseditor = pinsettingsPreferences.edit();
            pinsettingseditor.putString("portalpass", "7879");
            pinsettingseditor.commit();


            SharedPreferences backgroundPreferences = getSharedPreferences("backgroundPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor wallpapersettings = backgroundPreferences.edit();
            // This is the same default name that onActivityResult and onCreate fall back to when
            // resolving the background drawable.
            wallpapersettings.putString("backgroundis", "back111");
            wallpapersettings.commit();

            SharedPreferences pref = getSharedPreferences("home_prefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("home_pref_99993", "good");
            editor.commit();

            SharedPreferences mainscreenprefs = getSharedPreferences("MainScreenPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor mainscreeneditor = mainscreenprefs.edit();
            mainscreeneditor.putString("stbmainscreen", "stbmainscreenitalic");
            mainscreeneditor.commit();
        }

        // Sets the connection icon once at startup, before any broadcast arrives, using the same
        // mapping as networkReceiver.
        String networkInfo = NetworkUtils.getConnectionType(this);
        if(networkInfo.equalsIgnoreCase("wifi")){
            connectionIcon.setImageResource(R.drawable.wifi_net);
        }else if(networkInfo.equalsIgnoreCase("eth")){
            connectionIcon.setImageResource(R.drawable.ethernet_net);
        }else{
            connectionIcon.setImageResource(R.drawable.nonetwork);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);

        timeView = (TextView)findViewById(R.id.showtime);
        dateView = (TextView)findViewById(R.id.showdate);
        Calendar rightNow = Calendar.getInstance();
        DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        timeView.setText(timeFormat.format(rightNow.getTime()));
        dateView.setText(dateFormat.format(rightNow.getTime()));
        // The first refresh comes 20 s after creation, and clockRunnable schedules every later one
        // itself.
        new Handler().postDelayed(clockRunnable, 20*1000);

        try {
            rightNow = Calendar.getInstance();
            DateFormat timeFormat1 = new SimpleDateFormat("HH : mm");
            DateFormat dateFormat1 = new SimpleDateFormat("dd - MM - yyyy");
            timeText = timeFormat1.format(rightNow.getTime());
            dateText = dateFormat1.format(rightNow.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The first assignment of topLayout, placed just before loadBackground needs it.
            topLayout = (RelativeLayout)findViewById(R.id.top_relative_layout);
            SharedPreferences backgroundPreferences = getSharedPreferences("backgroundPref", Context.MODE_PRIVATE);
            int initialValue = getResources().getIdentifier(backgroundPreferences.getString("backgroundis", "back111"), "drawable", getPackageName());
            loadBackground(initialValue);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Stores the installed version name before networkCheckRunnable builds the version URL
            // and before deviceInfo is built below. If the package lookup fails, doSomethingelse
            // is never scheduled.
            AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 3 seconds after creation on the main thread. doSomethingelse adds its
                    // request to a Volley queue, so the network call itself happens off this
                    // thread.
                    doSomethingelse();
                }
            },3000);
        } catch (PackageManager.NameNotFoundException e) {
        }
        pinView = findViewById(R.id.pin_tv);
        SharedPreferences loginPref = getSharedPreferences("loginprefs", MODE_PRIVATE);
        // The stored value "no" means no login pin exists, and then the pin view keeps its layout
        // text.
        String displaypin = loginPref.getString("loginviapin", "no");
        if (!displaypin.equals("no")) {
            pinView.setText(displaypin);
        }

        // Tablets get keep-screen-on, fullscreen and hidden system bars. Every other device,
        // including a TV box whose isTablet resource is false, gets only fullscreen and
        // keep-screen-on.
        if(isTablet){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
            if (getActionBar() != null) {
                getActionBar().hide();
            }
            hideSystemUi(this);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        AppConfig.selectedIndex = -1;
        destroyed = false;

        SmoothProgressBar progressBar = findViewById(R.id.progressBar);

        Log.d("HomeActivity", "onCreate: called in home");

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Uses the deprecated Display getters, which report the size in pixels.
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();

        try {
            // Both branches do the same thing: they use the first ID and store it with every ':'
            // percent-encoded, so "00:1A" is saved as "00%3A1A", while macId keeps the raw form.
            // An empty array throws on ids[0], and macId then stays "".
            String[] ids = DeviceIdUtils.getDeviceIds(this);
            if (ids.length > 1) {
                DeviceIdStore.save(ids[0].replace(":","%3A"));
                macId = ids[0];
            } else {
                macId = ids[0];
                DeviceIdStore.save(ids[0].replace(":","%3A"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // With a version name V, SDK level 28 and model M, the result is "V_28_magic_M".
            deviceInfo = AppConfig.versionName +"_"+ Build.VERSION.SDK_INT+"_magic_"+ Build.MODEL;
        }catch (Exception e){
            e.printStackTrace();
        }

        SharedPreferences pinsettingsPreferences = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        // Uses the same fallback as the first-run default, so AppConfig.pin has a value even if
        // the defaults block never ran.
        AppConfig.pin = pinsettingsPreferences.getString("portalpass", "7879");
        SharedPreferences loginauthpref = getSharedPreferences("loginauthprefs", Context.MODE_PRIVATE);
        loginauthpref.getString("usernameauth", "no");

        speedtestLayout = (LinearLayout)findViewById(R.id.speedtest_llayout);
        speedtestLayout.setOnClickListener(this);
        // The speed test tile is hidden at creation and made visible by a runnable one second
        // later.
        speedtestLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                speedtestLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);

        macIdView.setText(macId);
        IntentFilter screenstate= new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Registered after all views are bound, because a screen-on event restarts this activity.
        registerReceiver(screenOnReceiver, screenstate);
        try {
            AppState.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The network check starts after 1.5 s and the timezone lookup after 15 s, so the
        // coordinates the timezone request needs can be filled in during the gap.
        new Handler().postDelayed(networkCheckRunnable,1500);
        new Handler().postDelayed(timezoneRunnable,15*1000);
        // Created only when absent, so the existing holder instances survive a restart of this
        // activity, such as the one screenOnReceiver triggers, as long as the process stays alive.
        if (SessionHolder.instance == null) SessionHolder.instance = new SessionHolder();
        if (ConfigHolder.instance == null) ConfigHolder.instance = new ConfigHolder();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // hide the bars again once the status bar or navigation bar shows up
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                        || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    // Waits 2 s before hiding the bars again so the user can still reach them
                    // briefly. The re-hide applies only to tablets, matching the immersive setup
                    // in onCreate.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isTablet) {
                                hideSystemUi(HomeActivity.this);
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Static so any activity can use it. The flags are set without an immersive flag, so user
     * interaction clears them; that is why onCreate installs a visibility listener that calls this
     * method again.
     */
    public static void hideSystemUi(Activity activity) {
        //noinspection deprecation
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|  // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN);    // hide status bar
        if(activity.getActionBar() != null)
            activity.getActionBar().hide();
        //noinspection deprecation
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|  // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN);    // hide status bar
    }

    /**
     * Fetches JSON from the given URL on a new Volley queue and passes the reply to a
     * UrlResponseListener that holds the activity.
     */
    public static void requestUrl(HomeActivity activity, String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, new UrlResponseListener(activity), new PrintErrorListener());
        Volley.newRequestQueue(activity).add(request);
    }

    /**
     * Decrypts a stored URL with AES in ECB mode and sends a GET to it, passing the reply to
     * HomeResponseListener. Any failure, such as a bad key, bad Base64 input or a padding error,
     * is caught, and then no request is sent.
     */
    private void doSomethingelse() {
        try {
            // the request URL is stored AES-encrypted
            RequestQueue rq = Volley.newRequestQueue(HomeActivity.this);
            String url ="whatIsTheMeaning";
            // The literal's bytes, in the platform default charset, serve directly as the AES key,
            // so their count must be a valid AES key length or init throws.
            byte[] b = url.getBytes();
            Cipher cii = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cii.init(Cipher.DECRYPT_MODE, new SecretKeySpec(b, "AES"));
            // The ciphertext uses the URL-safe Base64 alphabet without line breaks, which is why
            // those two flags are combined. The plaintext is read as UTF-8.
            url = new String (cii.doFinal(Base64.decode("JxszghSZ8jBp8rydLbkzb8960Q4q3i8T11FahaWl-czDg12OeHczywJgwu8Ob-u86Jpj02NJMMtg-eLsAcTugg==", Base64.URL_SAFE | Base64.NO_WRAP)),"UTF-8");
            rq.add(new StringRequest(Request.Method.GET, url, new HomeResponseListener(HomeActivity.this), new PrintErrorListener()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the weather URL from AppConfig's coordinates and runs WeatherFetchTask with this
     * activity as its listener. String concatenation turns a null coordinate into the text "null"
     * in the URL instead of failing.
     */
    public final void fetchWeather() {
        try {
            String lat = AppConfig.latitude;
            String lon = AppConfig.longitude;
            String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + lat + "&lon=" + lon + "&APPID=YOUR_OPENWEATHERMAP_API_KEY";
            WeatherFetchTask weatherFetchTask = new WeatherFetchTask();
            Log.d("HomeDebug", "set listener called weather task");
            weatherFetchTask.listener = this;
            weatherFetchTask.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HomeDebug", "Exception in display weather in else");
        }
    }

    /**
     * Starts the system installer for app.apk in apkDirectory. There are three paths. On API 26
     * and above the install-from-unknown-sources permission is checked first, and if it is missing
     * the settings screen opens with code 79 so onActivityResult can retry. API 24 and 25 use a
     * FileProvider URI. Older versions use a plain file URI.
     */
    public final void installApk() {
        try {
            Log.d("HomeActivity", "installApkProgramatically: " + apkDirectory);
            Intent settingsIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                    .setData(Uri.parse(String.format("package:%s", getPackageName())));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("HomeActivity", "installApkProgramatically: called0");
                if (!getPackageManager().canRequestPackageInstalls()) {
                    // ask for the permission first, installation continues in onActivityResult
                    Log.d("HomeActivity", "installApkProgramatically: called1");
                    startActivityForResult(settingsIntent, 79);
                    return;
                }
                Log.d("HomeActivity", "installApkProgramatically: called2");
                // Concatenation works because apkDirectory ends with "/". The authority is the
                // package name plus ".provider", which must match the provider declared for this
                // app.
                Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(apkDirectory + "app.apk"));
                Intent installIntent = new Intent(Intent.ACTION_VIEW, apkUri);
                installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI. Without
                // it the installer cannot open the file.
                startActivityForResult(installIntent, 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // The authority is written out here instead of being built from getPackageName(),
                // so it matches only while the package name stays the same.
                installIntent.setDataAndType(FileProvider.getUriForFile(this, "com.daldelor.magictv.provider",
                        new File(apkDirectory + "app.apk")), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(installIntent, 0);
            } else {
                // Plain file URIs are used only below API 24, because from API 24 on, exposing a
                // file URI to another app throws FileUriExposedException.
                Uri apkUri = Uri.fromFile(new File(apkDirectory, "app.apk"));
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(installIntent, 0);
            }
        } catch (Exception e) {
            Log.i("HomeActivity", "" + e.getMessage());
        }
    }

    @TargetApi(23)
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes: 1192 only reports a denial; 4123 downloads apkUrl; 1122 downloads a fixed
        // package; 4212 downloads the speed test app, matching openSpeedTest. An empty
        // grantResults array means the prompt was cancelled and counts as a denial.
        if (requestCode == 1192) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale is true after a plain denial but false
                    // once the user has chosen never to be asked again, so in that case the toast
                    // is not shown.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(HomeActivity.this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if (requestCode == 4123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Replaces downloadTask with a new task, because an AsyncTask can execute only
                // once and the cancel button cancels whatever this field holds.
                downloadTask = new DownloadApkTask(this);
                downloadTask.execute(apkUrl);
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(HomeActivity.this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if (requestCode == 1122) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new DownloadApkTask(this);
                downloadTask.execute("https://files.example/panel/apkFiles/com.google.android.youtube.tv-1.0.5.5-10005051-minAPI17.apk");
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(HomeActivity.this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        if (requestCode == 4212) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new DownloadApkTask(this);
                downloadTask.execute("http://downloads.example/apkfiles/FAST.apk");
            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(HomeActivity.this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("HomeActivity","in onresume of home");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("HomeActivity", "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    // a TV box is a television UI mode with tv or xhdpi density
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDpi) {
        // True only in television UI mode at the tv or xhdpi density constants. A television-mode
        // box at 240 dpi therefore returns false and gets the tablet or phone path. Any exception
        // also gives false.
        try{
            return ( uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                    && densityDpi == DisplayMetrics.DENSITY_TV)
                    || (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                    && densityDpi == DisplayMetrics.DENSITY_XHIGH);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same three-way choice as the layout selection: TV devices and tablets get the box
     * player, and phones get the mobile live TV activity.
     */
    public final void openLiveTv() {
        try {
            if (isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                startActivity(new Intent(HomeActivity.this, ATvBoxExoTvPlayerActivity.class));
            } else {
                if (isTablet) {
                    startActivity(new Intent(HomeActivity.this, ATvBoxExoTvPlayerActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, ExoMobileLiveTvActivity.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The same TV, tablet and phone split as openLiveTv, choosing between the two movie
     * activities.
     */
    public final void openMovies() {
        try {
            if (isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
            } else {
                if (isTablet) {
                    startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, MoviesMobileActivity.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The same TV, tablet and phone split as openLiveTv, choosing between the two series
     * activities.
     */
    public final void openTvSeries() {
        try {
            if (isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
            } else {
                if (isTablet) {
                    startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, TvSeriesMobileActivity.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scans the launcher activities for the first package whose name starts with the prefix
     * checked below and launches it. Without a match, the app is downloaded: immediately if
     * storage permission is held, otherwise after request 4212 is granted in
     * onRequestPermissionsResult.
     */
    public final void openSpeedTest() {

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ril = getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resolveInfo = null;
        for (int i = 0; i < ril.size(); i++) {
            ResolveInfo ri = ril.get(i);
            if (ri.activityInfo.packageName.startsWith("com.netflix.Speedtest")) {
                resolveInfo = ri;
                break;
            }
        }
        if (resolveInfo != null) {
            Intent newIntent = getPackageManager().getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
            startActivityForResult(newIntent, 0);
        } else {
            // speed test app is missing: download it
            try {
                // Below API 23 storage permission is granted at install, so hasStoragePermission
                // is true there and the download starts straight away.
                if (hasStoragePermission()) {
                    downloadTask = new DownloadApkTask(HomeActivity.this);
                    downloadTask.execute("http://downloads.example/apkfiles/FAST.apk");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4212);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false at the first permission in the array that is not granted. An empty array would
     * return true.
     */
    public final boolean hasStoragePermission() {
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : PERMISSIONS_STORAGE) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if any network the ConnectivityManager reports is in the CONNECTED state. A
     * null manager or a null array gives false.
     */
    public final boolean isNetworkConnected(Context ct) {
        ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
        }
        return false;
    }

    /**
     * Empty until a download with a known length starts. It is then set from the background thread
     * to the external storage download folder, including the trailing "/".
     */
    public String apkDirectory= "";
    /**
     * Holds the most recent task. The dialog's cancel button cancels whatever task this field
     * holds at that moment.
     */
    public DownloadApkTask downloadTask = null;
    /**
     * Downloads one URL into app.apk and shows a 0 to 100 percent progress dialog. It returns
     * "shut" when nothing was downloaded and otherwise returns the folder path.
     */
    public final class DownloadApkTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public Context context;

        public DownloadApkTask(Context context){
            this.context = context;
        }

        @Override
        public final void onPreExecute() {
            // The context must be an activity, because a ProgressDialog needs a window token to be
            // shown.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading Application..");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // cancel(true) may interrupt the worker. The read loop also checks
                    // isCancelled, and a cancelled task runs onCancelled instead of onPostExecute.
                    downloadTask.cancel(true);
                }
            });
            try {progressDialog.show();}catch (Exception e){}

            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... sUrl) {
            InputStream input = null;
            FileOutputStream output = null;
            HttpURLConnection connection = null;
            // Failure marker that onPostExecute checks. It stays in place on any exception and
            // when the content length is unknown.
            String downloadType="shut";
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                int fileLength = connection.getContentLength();
                int downloadTotal=0;
                // A length of -1 means the server did not report a size. No percentage can be
                // computed then, so nothing is downloaded and the user sees the failure toast.
                if (fileLength != -1) {
                    apkDirectory=(Environment.getExternalStorageDirectory() + "/download/");
                    Log.d("app Path", "" + apkDirectory);
                    File mediaStorageDir = new File(apkDirectory);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    File file = new File(mediaStorageDir, "app.apk");
                    // Each download replaces app.apk, so installApk always reads the newest file.
                    if (file.exists()) {
                        file.delete();
                    }
                    output = new FileOutputStream(file);
                    input = connection.getInputStream();
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled()) {
                            break;
                        }
                        total += count;
                        // total is a long, so the multiplication cannot overflow an int. For
                        // example, 512000 of 2048000 bytes gives 25.
                        downloadTotal = (int) (total * 100 / fileLength);
                        publishProgress("" + downloadTotal);
                        output.write(data, 0, count);
                    }
                    // The streams are closed before the install starts, so the installer sees a
                    // complete file.
                    output.close();
                    input.close();
                    if (!isCancelled())
                        installApk();
                    downloadType=apkDirectory;
                }
            }catch(Exception e){
            } finally {
                // Closes anything left open when an exception escaped the loop. Close errors are
                // ignored, and the connection is always disconnected.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                }
                if (connection != null) connection.disconnect();
            }
            return downloadType;
        }

        @Override
        public final void onPostExecute(String result) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception e) {
                Log.d("HomeDebug", "Exception in on post execute . " + e.getLocalizedMessage());
            }
            // Shows the toast only for a missing or failure result. A successful result is the
            // folder path, and nothing more happens here because installApk has already been
            // called.
            if (result == null
                    || result.equalsIgnoreCase("null")
                    || result.isEmpty()
                    || result.equals("shut")) {
                Toast.makeText(context, "Sorry, Application cannot be downloaded at the moment !!!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onProgressUpdate(String... progress) {
            // Progress travels as a string and is parsed back into the 0 to 100 value the dialog
            // expects.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }catch (Exception e) {
                Log.d("HomeDebug", "exception in oncancelled of asynk " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Lets code running on any thread post a UiUpdateRunnable to the UI thread of this activity.
     */
    public final class RunOnUiThreadTask implements Runnable {
        @Override
        public void run() {
            try {
                runOnUiThread(new UiUpdateRunnable(HomeActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.tv_layout:
                    try {
                        Boolean isOnline = isNetworkConnected(getApplication());
                        if (isOnline) {
                            openLiveTv();
                        } else {
                            Toast.makeText(this, "Make Sure That You Are Connected To Network. Then Try Again", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.movies_layout:
                    try {
                        openMovies();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.series_layout:
                    try {
                        openTvSeries();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.apps_layout:
                    try {
                        startActivityForResult(new Intent(HomeActivity.this, AppListActivity.class), 0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.settings_layout:
                    try {
                        startActivityForResult(new Intent(HomeActivity.this, SettingActivity.class), 7777);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.speedtest_llayout:
                    try {
                        openSpeedTest();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
