/*
 * Runs a two-column recipe list screen backed by SQLite rows, along with server-driven ad
 * settings, in-app purchase of an ad-removal item, push-token registration and an image share
 * action. onCreate wires the views and starts asynchronous Retrofit calls whose callbacks copy
 * server ad settings into static Constants fields. It also starts two IabHelper setups and loads
 * the recipe list, and a posted Runnable then rebuilds the adapter. The inventory callbacks fill
 * the static iapvar.ads_v1 flag and the regularPrice text, and showOfferDialog reads both. The
 * active flag, set by onStart and onStop, gates inventory queries and the purchase flow, and
 * onActivityResult hands billing results to whichever helper mHelper last received.
 */
package com.dalvevia.paneerrecipes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevia.paneerrecipes.adapter.RecyclerAdapter;
import com.dalvevia.paneerrecipes.database.SQLiteHelper;
import com.dalvevia.paneerrecipes.iap.iapvar;
import com.dalvevia.paneerrecipes.model.Ad_status;
import com.dalvevia.paneerrecipes.model.Ad_units;
import com.dalvevia.paneerrecipes.model.DataModel;
import com.dalvevia.paneerrecipes.model.ResponseParam;
import com.dalvevia.paneerrecipes.util.IabHelper;
import com.dalvevia.paneerrecipes.util.IabResult;
import com.dalvevia.paneerrecipes.util.Inventory;
import com.dalvevia.paneerrecipes.util.Purchase;
import com.dalvevia.paneerrecipes.webapi.ApiClient;
import com.dalvevia.paneerrecipes.webapi.ApiInterface;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubItemListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Set in onCreate to the newest instance; getInstance returns null until the first onCreate
     * has run.
     */
    static SubItemListActivity instance;
    Activity context = this;
    private SQLiteHelper helper;
    private ArrayList<DataModel> arrayList;
    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    int count;
    public static int index;
    TextView price;
    RelativeLayout relative;
    /**
     * Delay in milliseconds before the refresh spinner is hidden and the list is shown; 2000 is
     * two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private RecyclerAdapter adapter;
    ImageView share;
    private SharedPreferences permissionStatus;
    String device_id;
    public static int flag_ad;
    ImageView remove_ads;
    int ads;
    /**
     * Launch counter persisted under "counts"; onCreate maps its value to flag_ad.
     */
    public static int count_ads;
    public static int f_dialog;
    int device_type = 1;
    String device_token = "";
    int application_id = 264;
    /**
     * Both lists are replaced wholesale by the server lists in the Retrofit callbacks, and those
     * callbacks are the only places that read them.
     */
    private ArrayList<Ad_status> ad_statuses = new ArrayList<>();
    private ArrayList<Ad_units> ad_unitses = new ArrayList<>();
    RelativeLayout adViewLayout;
    /**
     * True only between onStart and onStop; inventory queries and the purchase button do nothing
     * while it is false.
     */
    private boolean active;
    int count_ad;
    /**
     * Assigned by checkInApp and then again by checkInApp_purchase, so after onCreate it refers to
     * the helper created by checkInApp_purchase, and onActivityResult and the purchase button use
     * that one.
     */
    public IabHelper mHelper;
    SharedPreferences sharedPreferences;
    InterstitialAd mInterstitialAd;
    /**
     * The single permission checked and requested by both permission methods; index 0 is the only
     * entry.
     */
    private String[] permissions1 = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    int flag = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbar;
    public static SubItemListActivity getInstance(){
        return instance;
    }
    int Position;
    ImageView favourite;
    /**
     * Price label built as "Remove ads " plus the store price by the inventory callbacks; it stays
     * empty until a query returns SKU details, and the offer dialog shows whatever it holds when
     * opened.
     */
    String regularPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_item_list);

        recyclerView = findViewById(R.id.recyclerview);
        adViewLayout = findViewById(R.id.layout_banner_ad);
        relative = findViewById(R.id.relative);
        favourite = findViewById(R.id.favourite);
        share = findViewById(R.id.share);
        remove_ads=findViewById(R.id.remove_ads);
        swipeRefreshLayout = findViewById(R.id.refreshLayout);
        toolbar = findViewById(R.id.toolbar);



        instance = this;
        FloatingActionButton fab = findViewById(R.id.fab);

        // Opens the store page through ACTION_VIEW; startActivity throws if no installed app can
        // handle the URL.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SubItemListActivity.this.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
            }

        });
        // With a connection, the ad settings are fetched asynchronously and their callback
        // rebuilds the list itself. The unconditional initViews below still builds an adapter
        // right away, at a point where arrayList has not yet been loaded.
        if (Constants.isCheckInternetcon(this)) {
            getAdStatusInfo();
        } else {
            initViews();
        }
        initViews();


        //remove ads
        checkInApp();
        // Run here for its effect on the persisted counter; the cycle it follows is described at
        // the method.
        isAdDue();
        if (Constants.isCheckInternetcon(this)) {
            //<!----------To get device tokens from firebase and setting notifications according to device tokens --------->
            PrefUtils.LoadFireBaseString(this);
            // getToken can return null before Firebase has issued a token, and in that case
            // nothing is saved or sent on this launch.
            device_token = FirebaseInstanceId.getInstance().getToken();
            device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (device_token != null) {
                PrefUtils.SaveString("token",device_token,SubItemListActivity.this);
                setNotificationDeviceIds();
            }
            // Only whether a token exists is logged, not the token itself.
            Log.e("device_token1", "=" + (device_token != null));
            Log.e("device_id", "=" + device_id);
        }
        sharedPreferences = getSharedPreferences("prefrence", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The default of -1 makes the first launch count 0. For example, the first launch reads
        // -1, stores 0 and sets flag_ad=1; the second reads 0, stores 1 and sets flag_ad=2; later
        // launches store 2, 3 and so on and set flag_ad=0.
        count_ads = sharedPreferences.getInt("counts", -1);
        count_ads = count_ads + 1;
        if (count_ads == 0) {
            flag_ad = 1;
        } else if (count_ads == 1) {
            flag_ad = 2;
        } else {
            flag_ad = 0;
        }
        Log.i("Tag", "count: " + count_ads);
        editor.putInt("counts", count_ads);
        // commit writes synchronously, so the new count is stored before the rest of onCreate
        // runs.
        editor.commit();
        // Starts a second billing setup that replaces mHelper; unlike checkInApp, its callback
        // records an existing purchase in iapvar.ads_v1 and hides the remove-ads button.
        checkInApp_purchase();
        // This runs during onCreate, before any enqueued Retrofit callback can be delivered on the
        // main thread. splashAdStatus and StartappID therefore hold values from an earlier fetch
        // in the same process, or their defaults.
        if (Constants.splashAdStatus == 1 && !TextUtils.isEmpty(Constants.StartappID))
            StartAppSDK.init(this, Constants.StartappID, true);
        StartAppAd.disableSplash();

        PrefUtils.saveBoolean("flag_rate_later", false, this);
        helper = new SQLiteHelper(context);
        // Loaded after the early initViews calls, so only adapters built from here on hold this
        // list.
        arrayList = helper.dataOfRecipes();
        swipeRefreshLayout.setOnRefreshListener(this);
        // post defers the Runnable until the view is attached, so the spinner can show; the
        // Runnable then rebuilds the adapter with the loaded list.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true); //start refreshing progress
                initViews();
            }
        });

        // Runs once after SPLASH_TIME_OUT to end the spinner started above and reveal the list,
        // whether or not any network call has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);

            }
        }, SPLASH_TIME_OUT);


        // Reflects the static purchase flag as it stands at creation; checkInApp_purchase and the
        // purchase listener can change it later.
        if (iapvar.ads_v1) {
            remove_ads.setVisibility(View.GONE);
        } else {
            remove_ads.setVisibility(View.VISIBLE);
        }





        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View view) {
                onBackPressed ();
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));


        try {
            // These preferences record which permissions have been requested; both permission
            // methods write to them.
            permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks for write-storage access on every creation when it is missing, before the user ever
        // taps share.
        checkPermission();


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares at once when permission is already granted; otherwise this tap only
                // starts the permission request.
                checkPermissionAndShare();

            }

        });
        remove_ads.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SubItemListActivity.this, SalesActivity.class);
                startActivity(intent);

            }
        });
        favourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                flag=1;
                startActivity(new Intent(context,FavoriteActivity.class));

            }
        });



    }

    /**
     * Builds a new two-column grid manager and a new adapter over the current arrayList on each
     * call. It is called from onCreate, getAdsInfo and onRefresh, so every call discards the
     * previous adapter and its scroll position.
     */
    private void initViews() {

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter(context, arrayList);

        recyclerView.setAdapter(adapter);

    }



    /**
     * Inserting the bitmap into MediaStore is what needs write-storage permission. If the insert
     * fails it returns null, Uri.parse then throws, and the caller in checkPermissionAndShare catches
     * that.
     */
    public void share() {
        // The launcher icon is the image that gets shared, and each call inserts a new copy of it
        // into the device's image store.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject));
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.message) + " " + getString(R.string.rate_us));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                b, getResources().getString(R.string.app_name), null);
        Uri imageUri = Uri.parse(path);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share, "Select"));
    }


    /**
     * Requests write-storage permission with request code 111 when it is missing; when it is
     * already granted the method does nothing.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, permissions1[0]) !=
                PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions1[0])) {


                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

                alertBuilder.setTitle("Need Permissions");
                alertBuilder.setMessage("This app needs Write Storage permissions.");

                alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        // Grant issues the same request again, while Cancel only closes the
                        // dialog.
                        ActivityCompat.requestPermissions(SubItemListActivity.this, permissions1, 111);

                    }
                });

                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();


                    }
                });

                AlertDialog alert = alertBuilder.create();
                alert.show();

            } else {

                ActivityCompat.requestPermissions(this, permissions1, 111);
            }

            // Written in both branches as soon as the request or dialog starts, so it records that
            // the permission was asked for, not that it was granted.
            SharedPreferences.Editor editor = permissionStatus.edit();


            editor.putBoolean(permissions1[0], true);
            editor.commit();


        }
    }

    /**
     * Uses the same request logic as checkPermission, and calls share only when permission is
     * already granted. The call sits inside a catch, so a failed MediaStore insert is printed and
     * the activity keeps running.
     */
    private void checkPermissionAndShare() {
        if (ActivityCompat.checkSelfPermission(this, permissions1[0]) !=
                PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions1[0])) {


                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

                alertBuilder.setTitle("Need Permissions");
                alertBuilder.setMessage("This app needs Write Storage permissions.");

                alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        ActivityCompat.requestPermissions(SubItemListActivity.this, permissions1, 111);

                    }
                });

                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();


                    }
                });

                AlertDialog alert = alertBuilder.create();
                alert.show();

            } else {

                ActivityCompat.requestPermissions(this, permissions1, 111);
            }

            SharedPreferences.Editor editor = permissionStatus.edit();


            editor.putBoolean(permissions1[0], true);
            editor.commit();


        } else {

            try {
                share();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is acted on; any other code falls through the switch after the super
        // call.
        switch (requestCode) {
            case 2:

                // Ends true only if every entry is granted, and an empty result, which is
                // delivered when the request is interrupted, leaves it false. For example,
                // {GRANTED, DENIED} sets it true, then false, and breaks at index 1.
                boolean allgranted = false;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allgranted = true;
                    } else {
                        allgranted = false;
                        break;
                    }
                }

                if (allgranted) {

                    share();

                }
                break;


        }
    }

    /**
     * First link of a two-call chain: the ad statuses are fetched first, and only a response with
     * status "1" triggers getAdsInfo for the unit ids.
     */
    public void getAdStatusInfo() {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final Call<ResponseParam> responseParamCall;
        responseParamCall = apiService.getAdsStatus();
        responseParamCall.enqueue(new Callback<ResponseParam>() {
            @Override
            public void onResponse(Call<ResponseParam> call, Response<ResponseParam> response) {
                try {
                    // A null body or any other status leaves every Constants value unchanged.
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        ad_statuses = response.body().getAd_status();

                        // The list is read by position, so the server has to send at least seven
                        // entries in this order: splash, return, slider, banner, interstitial,
                        // reward, native. Fewer entries or a non-numeric status throws into the
                        // catch and keeps only the fields already assigned; a five-entry list, for
                        // example, sets the first five values and never calls getAdsInfo.
                        Constants.splashAdStatus = Integer.parseInt(ad_statuses.get(0).getStatus());
                        Constants.returnAdStatus = Integer.parseInt(ad_statuses.get(1).getStatus());
                        Constants.sliderAdStatus = Integer.parseInt(ad_statuses.get(2).getStatus());
                        Constants.bannerAdStatus = Integer.parseInt(ad_statuses.get(3).getStatus());
                        Log.i(TAG, "onResponse: " + Constants.bannerAdStatus);
                        Constants.interstitalAdStatus = Integer.parseInt(ad_statuses.get(4).getStatus());
                        Constants.rewardStatus = Integer.parseInt(ad_statuses.get(5).getStatus());
                        Constants.nativeAdStatus = Integer.parseInt(ad_statuses.get(6).getStatus());
                        getAdsInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseParam> call, Throwable t) {
                // A network failure is only logged, and the ad settings stay as they were.
                Log.i(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Requests the ad unit ids for the current Constants.AppId, then overwrites AppId and the unit
     * ids from the first returned entry; later entries are ignored, and an empty list throws into
     * the catch.
     */
    private void getAdsInfo() {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final Call<ResponseParam> responseParamCall;
        responseParamCall = apiService.getAdsIdsList(String.valueOf(Constants.AppId));
        responseParamCall.enqueue(new Callback<ResponseParam>() {
            @Override
            public void onResponse(Call<ResponseParam> call, Response<ResponseParam> response) {
                try {
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                        ad_unitses = response.body().getAd_units();
                        Constants.ad_unit_id = ad_unitses.get(0).getAd_unit_id();
                        Constants.AppId = ad_unitses.get(0).getApplication_id();
                        Constants.StartappID = ad_unitses.get(0).getStartappID();
                        Constants.AdmobAppID = ad_unitses.get(0).getAdmobAppID();

                        Constants.BannerAdunitID = ad_unitses.get(0).getBannerAdunitID();
                        Constants.InterstitalAdunitID = ad_unitses.get(0).getInterstitalAdunitID();
                        Constants.RewardVideoUnitID = ad_unitses.get(0).getRewardVideoUnitID();
                        Constants.NativeUnitID = ad_unitses.get(0).getNativeUnitID();
                        // The order matters here: loadInterstitialAds reads InterstitalAdunitID,
                        // which only the assignments just above set.
                        initViews();
                        loadInterstitialAds();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseParam> call, Throwable t) {
                Log.i(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Counts calls in the instance field count, which starts at 0 in each new activity. When
     * PrefUtils.LoadInt returns 0, it saves 5 under "count"; otherwise count rises by one, and
     * once count reaches the loaded value it resets to 0, saves 0 and returns true.
     */
    public boolean isAdDue() {
        boolean isShow = false;
        if (PrefUtils.LoadInt(this) == 0) {
            count = PrefUtils.LoadInt(this);
            PrefUtils.SaveInt("count", 5, this);
        } else {
            // Example with LoadInt returning 5: calls one to four leave count at 1 to 4 and return
            // false; the fifth makes count 5, saves 0 and returns true; the next call, if LoadInt
            // then returns 0, saves 5 again.
            count++;
            if (count >= PrefUtils.LoadInt(this)) {
                count = 0;
                PrefUtils.SaveInt("count", 0, this);
                isShow = true;
            }

        }
        return isShow;
    }

    /**
     * This works like isAdDue with a threshold of 6: the sixth call after 6 is stored returns
     * true and stores 0.
     */
    public boolean Remove_Ads() {
        boolean isShow = false;
        if (PrefUtils.LoadIntAds(this) == 0) {
            // count_ad is an instance field, so its count restarts from 0 in every new activity
            // even though the stored threshold persists.
            count_ad = PrefUtils.LoadIntAds(this);
            PrefUtils.SaveIntAds("count_ad", 6, this);
        } else {
            count_ad++;
            if (count_ad >= PrefUtils.LoadIntAds(this)) {
                count_ad = 0;
                PrefUtils.SaveIntAds("count_ad", 0, this);
                isShow = true;
            }

        }
        return isShow;

    }

    /**
     * Creates a new InterstitialAd on every call, replacing any earlier one; without a unit id the
     * object is created but never loaded.
     */
    private void loadInterstitialAds()
    {
        try
        {
            mInterstitialAd=new InterstitialAd(this);
            if (Constants.InterstitalAdunitID != null && !Constants.InterstitalAdunitID.isEmpty())
            {
                mInterstitialAd.setAdUnitId(Constants.InterstitalAdunitID);

                // The request registers one device id as a test device, so that device is served
                // test ads.
                mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("A98D9F70D192B462E3F461721B1AFD0C").build());
                // The listener is attached after the first load, and onAdClosed starts the next
                // load right away, so another ad is loading as soon as each one is dismissed.
                mInterstitialAd.setAdListener(new AdListener() {




                    @Override
                    public void onAdClosed() {

                        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("A98D9F70D192B462E3F461721B1AFD0C").build());
                    }
                });
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        //----------------------Loading interstitial Advertisements ends -----------------//
    }

    //--------- In App Purchase start here ---------------//
    public void checkInApp() {

        // Builds a billing helper from the public-key string resource and, after the asynchronous
        // setup, queries details for the single SKU to fill regularPrice and show it in a toast.
        mHelper = new IabHelper(this, getString(R.string.base64_encoded));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // A setup failure is only logged, and the inventory query below is still
                // attempted.
                if (result.isSuccess()) {
                    Log.d("billing", "In-app Billing is set up OK =" + result.getMessage());

                } else {
                    Log.d("billing", "In-app Billing setup failed: " + result);
                }
                Log.d("billing", "Setup successful. Querying inventory.");
                try {
                    ArrayList<String> skus = new ArrayList<String>();
                    skus.add("com.dalvevia.paneerrecipes");


                    // Runs only if this callback arrives while the activity is started. An
                    // IabAsyncInProgressException, raised while another helper operation is
                    // running, is swallowed, and then no query happens.
                    if (mHelper != null && active) mHelper.queryInventoryAsync(true, skus, null, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                            if (mHelper == null)
                                return;
                            // Is it a failure?
                            if (result.isFailure()) {
                                return;
                            }

                            // kata stays empty when the store returns no details for the SKU, so
                            // the toast is blank and regularPrice is reset to an empty string.
                            String kata = "";

                            regularPrice ="";
                            if (inv.hasDetails("com.dalvevia.paneerrecipes")) {
                                kata = "Remove ads " + inv.getSkuDetails("com.dalvevia.paneerrecipes").getPrice();
                                regularPrice=kata;

                            }

                            Toast.makeText(getApplicationContext(), "" + kata, Toast.LENGTH_SHORT).show();
                            if (kata.length() > 1) {

                            }
                            Log.d("billing", "sudah cek semua pur=" + inv.mSkuMap.size());
                        }
                    });

                } catch (IabHelper.IabAsyncInProgressException ex) {
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }

            }
        });


    }

    /**
     * Billing results, which the purchase flow starts with request code 10001, are consumed by
     * mHelper and never reach super; all other results go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("billing", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d("billing", "onActivityResult handled by IABUtil.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set after super.onStart, so billing callbacks that arrive before this point skip their
        // query.
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    private void checkInApp_purchase() {

        mHelper = new IabHelper(this, getString(R.string.base64_encoded));
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    Log.d("MainActivity", "In-app Billing is set up OK ");
                } else {
                    Log.d("MainActivity", "In-app Billing setup failed ");
                }
                Log.d("MainActivity", "Setup successful. Querying inventory.");

                try {
                    ArrayList<String> skus = new ArrayList<String>();
                    skus.add("com.dalvevia.paneerrecipes");


                    if (mHelper != null && active) mHelper.queryInventoryAsync(true, skus, null, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

                            if (mHelper == null)
                                return;
                            // Is it a failure?
                            if (result.isFailure()) {
                                return;
                            }

                            // Do we have the premium upgrade?
                            if (inv.hasPurchase("com.dalvevia.paneerrecipes")) {
                                Log.d("MainActivity", "bayar=" + iapvar.ads_v1);
                                iapvar.ads_v1 = true;
                                remove_ads.setVisibility(View.GONE);

                            }
                            String kata = "";


                            // Fills regularPrice in the same way as checkInApp, but without a
                            // toast.
                            if (inv.hasDetails("com.dalvevia.paneerrecipes")) {
                                kata = "Remove ads " + inv.getSkuDetails("com.dalvevia.paneerrecipes").getPrice();
                                regularPrice=kata;

                            }
                            Log.d("MainActivity", "sudah cek semua pur=" + inv.getAllPurchases().size());
                            Log.d("MainActivity", "sudah cek semua det=" + inv.mSkuMap.size());
                        }
                    });

                } catch (IabHelper.IabAsyncInProgressException ex) {
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }

            }
        });

    }




    /**
     * Swipe-to-refresh rebuilds the adapter from the in-memory arrayList without re-reading the
     * database, and stops the spinner at once.
     */
    @Override
    public void onRefresh() {
        initViews();
        swipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Shows the offer dialog for the recipe at position in arraylist; context has to be an
     * Activity, because the price tap casts it to one to launch the purchase.
     */
    public void showOfferDialog(final Context context, final ArrayList<DataModel> arraylist, final int position) {
        final Dialog dialog = new Dialog(context);


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.offer_dialog);
        price = dialog.findViewById(R.id.price);
        TextView cancel=dialog.findViewById(R.id.cancel);
        ImageView ivClose=dialog.findViewById(R.id.iv_close);
        // Shows an empty label if no inventory query has produced a price yet.
        price.setText(regularPrice);
        // Also re-syncs this activity's remove-ads button with the purchase flag.
        if (iapvar.ads_v1) {

            remove_ads.setVisibility(View.GONE);
        }
        else {
            remove_ads.setVisibility(View.VISIBLE);



        }
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Cancel records in the static f_dialog that the offer was dismissed and stays on
                // this screen, while the close icon goes on to the recipe.
                f_dialog = 1;
                dialog.dismiss();

            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (arraylist != null && arraylist.size() > 0) {

                    // The whole list and the index are passed along; the list travels as a
                    // Serializable extra, so its elements have to be serializable.
                    Intent intent = new Intent(context, DescriptionActivity.class);
                    intent.putExtra("data", arraylist);
                    intent.putExtra("position", position);
                    context.startActivity(intent);

                }


            }
        });
        price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Request code 10001 is the code that onActivityResult hands to mHelper; the
                    // flow is skipped silently while the activity is stopped or no helper exists.
                    if (mHelper != null && active && mPurchaseFinishedListener != null)
                        mHelper.launchPurchaseFlow((Activity) context, "com.dalvevia.paneerrecipes", 10001, mPurchaseFinishedListener, "mypurchasetoken");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();

    }
    /**
     * Handles the purchase outcome; a null helper or a failed result ends here with no change to
     * any state.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Log.e("billing", "purchage");

            Log.e("result", "==" + result.isFailure());

            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            if (mHelper != null && !result.isFailure()) {
                // Only the ad-removal SKU sets the flag, but any successful purchase restarts the
                // screen.
                if (purchase.getSku().equals("com.dalvevia.paneerrecipes")) {
                    Log.e("billing", "com.dalvevia.paneerrecipes");
                    iapvar.ads_v1 = true;

                }
                Log.d("billing", "p done");

                // Restart the activity so the purchased state is applied
                finish();
                startActivity(getIntent());

            }
        }
    };

    //To set device id tokens to server and to update it when app launch
    void setNotificationDeviceIds() {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // device_type and application_id are fixed field values; the server's response is only
        // logged, so a failed update is sent again only on a later launch that has both a
        // connection and a token.
        Call<ResponseBody> call = apiService.updateUserDevice(device_id,device_type,device_token,application_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("onResponse - ", "success");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure - ", "" + t.toString());

            }
        });
    }
}
