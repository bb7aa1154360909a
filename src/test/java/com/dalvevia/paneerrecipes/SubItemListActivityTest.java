/*
 * Drives SubItemListActivity, and the screens it opens, through Robolectric. Each test starts from
 * a reset: purchase flag off, product not owned, every public field of Constants cleared except
 * AppId, and a fresh ad-configuration server whose url replaces ApiClient.BASE_URL. launch opens
 * the screen through the manifest's launcher intent, and launchPastSplash then advances two
 * seconds of main-looper time. waitFor polls the main looper for answers from the server. Intents
 * a screen starts are popped with started and opened with open, so each hop is an explicit step.
 */
package com.dalvevia.paneerrecipes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.*;

import com.android.vending.billing.BillingService;
import com.dalvevia.paneerrecipes.iap.iapvar;
import com.dalvevia.paneerrecipes.model.DataModel;
import com.dalvevia.paneerrecipes.webapi.ApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import adserver.AdConfigServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubItemListActivityTest {
    private static final String PRODUCT = BillingService.PRODUCT;
    /**
     * Built from the billing service's own price, so the expected text follows whatever price
     * BillingService reports.
     */
    private static final String PRICE_LABEL = "Remove ads " + BillingService.getPrice(PRODUCT);
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Context app = RuntimeEnvironment.getApplication();
    private AdConfigServer server;

    @Before
    public void setUp() throws Exception {
        iapvar.ads_v1 = false;
        BillingService.setOwned(PRODUCT, false);
        // Reflection resets every public static field, ints to 0 and everything else to null, so
        // values a previous test got from the server cannot leak into the next.
        for (Field field : Constants.class.getFields()) field.set(null, field.getType() == int.class ? 0 : null);
        // AppId alone is put back after the reset, to 264, the value the class starts with.
        Constants.AppId = 264;
        // A new server for each test starts each test with empty registrations.
        server = new AdConfigServer(0);
        ApiClient.BASE_URL = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the activity that the manifest names as LAUNCHER, as the launcher does. */
    static SubItemListActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry points at any other screen.
        assertEquals(SubItemListActivity.class.getName(), intent.getComponent().getClassName());
        SubItemListActivity activity = open(SubItemListActivity.class, intent);
        // Clearing this start keeps started() returning only what each test itself triggers.
        shadowOf(activity).clearNextStartedActivities(); // the permission request's
        return activity;
    }

    private static SubItemListActivity launchPastSplash() {
        SubItemListActivity activity = launch();
        // Two seconds of looper time is what ends the splash. Before it the grid is hidden under a
        // spinner; after it the grid is visible and filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Runs the main thread's tasks, where network answers arrive, until the condition holds or time is up. */
    static boolean waitFor(long millis, BooleanSupplier condition) {
        // Polls every 10 ms. idle runs only tasks already due, so posted delays such as the splash
        // are not skipped, unlike idleFor.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the deadline, so an answer that arrives on the
        // last pass still counts.
        return condition.getAsBoolean();
    }

    static List<String> names(RecyclerView grid) {
        // A short idle lets the RecyclerView lay out. Only attached children are read, not the
        // whole adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) names.add(text(grid.getChildAt(i).findViewById(R.id.name)));
        return names;
    }

    /**
     * The position must have a bound view holder, so it has to be on screen.
     */
    private static void tap(SubItemListActivity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible, so
        // onResume work such as FavoriteActivity's query has already run.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent started(Activity activity) {
        // Each call removes one intent from the queue, so two calls read two different starts, and
        // null means none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensFullScreenWithEveryRecipeVisibleAfterTheSplash() {
        SubItemListActivity activity = launch();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertTrue(refresh.isRefreshing());
        assertEquals(View.INVISIBLE, grid.getVisibility());

        // After the splash, the grid shows every entry of recipe_names in array order, which also
        // checks the id order SQLiteHelper returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.recipe_names)), names(grid));
        assertEquals("Paneer Recipes", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Full screen is one window flag among others, so it is tested bitwise.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void pullToRefreshRebuildsTheGrid() {
        SubItemListActivity activity = launchPastSplash();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // The refresh listener is private to the widget, so it is read by reflection and called
        // directly instead of simulating a swipe.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // A different adapter instance shows the grid was rebuilt, not just redrawn, and the
        // spinner ends within the same call.
        assertNotSame(before, grid.getAdapter());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void tapOpensTheRecipeAndTheSixthTapAfterTheFirstOffersRemoveAds() {
        SubItemListActivity activity = launchPastSplash();
        tap(activity, 1);
        DescriptionActivity recipe = open(DescriptionActivity.class, started(activity));
        assertEquals("Paneer Butter Masala", text(recipe.findViewById(R.id.name)));
        // Taps two to six still open the recipe, and each pops exactly one started intent.
        for (int i = 0; i < 5; i++) {
            tap(activity, 1);
            assertNotNull(started(activity));
        }
        // On the seventh tap, the sixth after the first, Remove_Ads() answers true: nothing starts
        // and the offer dialog shows instead.
        tap(activity, 1);
        assertNull(started(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With the purchase flag set, && skips Remove_Ads() entirely, so seven more taps, more
        // than a whole cycle, all open the recipe.
        iapvar.ads_v1 = true;
        for (int i = 0; i < 7; i++) {
            tap(activity, 1);
            assertNotNull(started(activity));
        }
    }

    @Test
    public void offerDialogShowsThePriceAndItsCancelAndCloseWork() {
        SubItemListActivity activity = launchPastSplash();
        // arrayList is private to the screen, so it is read by reflection to give the dialog the
        // same list the grid shows.
        ArrayList<DataModel> recipes = ReflectionHelpers.getField(activity, "arrayList");
        // Cleared first, so the check after Cancel sees exactly what Cancel set.
        SubItemListActivity.f_dialog = 0;
        activity.showOfferDialog(activity, recipes, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(PRICE_LABEL, text(dialog.findViewById(R.id.price)));
        // Cancel only closes the dialog: it sets f_dialog to 1 and starts nothing.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(1, SubItemListActivity.f_dialog);
        assertFalse(dialog.isShowing());
        assertNull(started(activity));

        activity.showOfferDialog(activity, recipes, 2);
        dialog = ShadowDialog.getLatestDialog();
        // The close icon, by contrast, dismisses the dialog and then opens the recipe at the
        // position passed to showOfferDialog, here 2.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = started(activity);
        assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));

        // With an empty list, the close icon starts no activity at all.
        activity.showOfferDialog(activity, new ArrayList<DataModel>(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertNull(started(activity));
    }

    /**
     * Checks that the buy request uses request code 10001, then returns the buy intent so the
     * caller can answer it with receiveResult.
     */
    private static Intent tapPrice(Activity activity, View price) {
        price.performClick();
        IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, buy.requestCode);
        return buy.intent;
    }

    @Test
    public void boughtRemoveAdsRestartsWithoutTheButtonWhileCancelledOrUnansweredOnesChangeNothing() {
        SubItemListActivity activity = launchPastSplash();
        activity.showOfferDialog(activity, ReflectionHelpers.<ArrayList<DataModel>>getField(activity, "arrayList"), 0);
        View price = ShadowDialog.getLatestDialog().findViewById(R.id.price);
        // A cancelled result closes the open flow, so the next tapPrice can start another purchase
        // without the in-progress exception.
        shadowOf(activity).receiveResult(tapPrice(activity, price), Activity.RESULT_CANCELED, null);
        // An OK result that carries the product's SKU extra, without the product actually being
        // bought, must be rejected because the store does not list it as owned.
        Intent forged = new Intent().putExtra(BillingService.EXTRA_SKU, PRODUCT);
        shadowOf(activity).receiveResult(tapPrice(activity, price), Activity.RESULT_OK, forged);
        assertFalse(iapvar.ads_v1);
        assertFalse(activity.isFinishing());

        // The intent from BillingService.buy passes the owned check in handleActivityResult, so
        // this third attempt succeeds and the screen finishes.
        shadowOf(activity).receiveResult(tapPrice(activity, price), Activity.RESULT_OK, BillingService.buy(PRODUCT));
        assertTrue(iapvar.ads_v1);
        assertTrue(activity.isFinishing());
        // The finishing screen starts a fresh copy of itself, and that copy no longer shows the
        // remove-ads button.
        activity = open(SubItemListActivity.class, started(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.remove_ads).getVisibility());
    }

    @Test
    public void storeCheckAtLaunchReadsThePriceAndHidesRemoveAdsWhenOwned() {
        SubItemListActivity activity = launchPastSplash();
        // At launch, the store check reports the price in a toast with the same text as the offer
        // label.
        assertEquals(PRICE_LABEL, ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_ads).getVisibility());

        // With the product marked owned before a second launch, the store check itself sets the
        // purchase flag and hides the button.
        BillingService.setOwned(PRODUCT, true);
        activity = launchPastSplash();
        assertTrue(iapvar.ads_v1);
        assertEquals(View.GONE, activity.findViewById(R.id.remove_ads).getVisibility());
    }

    @Test
    public void removeAdsButtonOpensSalesWhichSellsTheSameProduct() {
        SubItemListActivity activity = launchPastSplash();
        activity.findViewById(R.id.remove_ads).performClick();
        Intent intent = started(activity);
        assertEquals(SalesActivity.class.getName(), intent.getComponent().getClassName());
        SalesActivity sales = open(SalesActivity.class, intent);
        // One idle delivers the setup callback, and the inventory callback that setup posts,
        // before the price is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PRICE_LABEL, text(sales.price));
        shadowOf(sales).receiveResult(tapPrice(sales, sales.price), Activity.RESULT_OK, BillingService.buy(PRODUCT));
        assertTrue(iapvar.ads_v1);
        assertTrue(sales.isFinishing());
    }

    private static List<String> favourites() {
        // A null intent is enough, since the screen reads nothing from it. The grid has no id, so
        // it is found as the content frame's only child.
        FavoriteActivity favourites = open(FavoriteActivity.class, null);
        return names((RecyclerView) ((ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void recipeMarkedOnItsScreenIsTheOnlyFavouriteUntilUnmarked() {
        SubItemListActivity activity = launchPastSplash();
        // This button only opens FavoriteActivity, which is empty before anything is marked.
        activity.findViewById(R.id.favourite).performClick();
        assertEquals(FavoriteActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals(Collections.emptyList(), favourites());

        // Position 3 shows Kadai Paneer, so the mark lands on that recipe's id.
        tap(activity, 3);
        Intent recipe = started(activity);
        // The same intent is opened twice, giving two separate screens over one database, so the
        // second box reads the mark the first one wrote.
        CheckBox mark = open(DescriptionActivity.class, recipe).findViewById(R.id.favourite);
        assertFalse(mark.isChecked());
        mark.performClick();
        assertEquals(Arrays.asList("Kadai Paneer"), favourites());

        mark = open(DescriptionActivity.class, recipe).findViewById(R.id.favourite);
        assertTrue(mark.isChecked());
        mark.performClick();
        assertEquals(Collections.emptyList(), favourites());
    }

    @Test
    public void floatingButtonOpensTheDevelopersStorePage() {
        SubItemListActivity activity = launch();
        // Works straight after launch, without waiting out the splash.
        activity.findViewById(R.id.fab).performClick();
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void shareWithPermissionSendsTheIconWithSubjectAndMessage() {
        // With storage already granted before launch, the screen requests nothing and share builds
        // the chooser at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SubItemListActivity activity = launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so subject, text and stream are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the message and the rate-us string joined by a single space.
        assertEquals(activity.getString(R.string.message) + " " + activity.getString(R.string.rate_us),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutPermissionAsksAfterTheRationaleAndSharesNothing() {
        // With a rationale due, launch shows an explanation dialog instead of requesting the
        // permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        SubItemListActivity activity = launch();
        AlertDialog atLaunch = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(atLaunch.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.findViewById(R.id.share).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // Share opens a second, separate rationale dialog. Only its positive button asks for the
        // permission, with code 111.
        assertNotSame(atLaunch, rationale);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The request is itself a started activity, and nothing starts after it, so no chooser is
        // sent without the permission.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(activity).getAction());
        assertNull(started(activity));
    }

    @Test
    public void launchAsksForStoragePermissionAndRecordsIt() {
        SubItemListActivity activity = launch();
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request is remembered in a separate preferences file, permissionStatus, keyed by the
        // permission name.
        assertTrue(activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).getBoolean(STORAGE, false));
    }

    @Test
    public void adConfigurationFillsConstantsAndLoadsTheInterstitial() throws Exception {
        SubItemListActivity activity = launch();
        // Once mInterstitialAd exists, every field checked below already holds the server's
        // values.
        assertTrue(waitFor(5000, () -> activity.mInterstitialAd != null));
        // A TreeMap sorts the field names, uppercase before lowercase, so the expected string has
        // a fixed order.
        Map<String, Object> values = new TreeMap<>();
        for (Field field : Constants.class.getFields()) values.put(field.getName(), field.get(null));
        assertEquals("{AdmobAppID=admob-app-264, AppId=264, BannerAdunitID=banner-264, InterstitalAdunitID=interstitial-264,"
                + " NativeUnitID=native-264, RewardVideoUnitID=reward-264, StartappID=startapp-264, ad_unit_id=unit-264,"
                + " bannerAdStatus=1, interstitalAdStatus=1, nativeAdStatus=0, returnAdStatus=0, rewardStatus=0,"
                + " sliderAdStatus=0, splashAdStatus=1}", values.toString());
        assertEquals("interstitial-264", activity.mInterstitialAd.getAdUnitId());
        // The ad is created with InterstitalAdunitID and left loading.
        assertTrue(activity.mInterstitialAd.isLoading());
    }

    @Test
    public void badFailedOrOfflineAnswersLeaveConstantsAsTheyWere() throws Exception {
        // With an application id the server does not know, statuses still arrive but the id list
        // does not, so no ad is made and AppId keeps 999.
        Constants.AppId = 999;
        SubItemListActivity unknownApp = launch();
        assertTrue(waitFor(5000, () -> Constants.splashAdStatus == 1));
        // These 500 ms waits expect false, meaning nothing may change within that window.
        assertFalse(waitFor(500, () -> unknownApp.mInterstitialAd != null || Constants.AppId != 999));

        // tearDown, then setUp, then tearDown again leave a reset state with the server stopped,
        // so the next launch's calls fail.
        tearDown();
        setUp();
        tearDown();
        launch();
        assertFalse(waitFor(500, () -> Constants.splashAdStatus != 0));

        setUp();
        // A null active network makes isCheckInternetcon false, so neither the configuration calls
        // nor device registration is tried.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertFalse(waitFor(500, () -> Constants.splashAdStatus != 0 || !server.registrations.isEmpty()));
    }

    @Test
    public void deviceRegistrationSendsTheSavedTokenWithDeviceAndApplication() {
        // A fixed ANDROID_ID makes the device_id field predictable.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SubItemListActivity activity = launch();
        assertTrue(waitFor(5000, () -> !server.registrations.isEmpty()));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, PrefUtils.LoadFireBaseString(activity));
        // device_type goes as 1 and application_id as AppId, and the token sent equals the one
        // saved in preferences.
        assertEquals("{application_id=264, device_id=device-1, device_token=" + token + ", device_type=1}",
                new TreeMap<>(server.registrations.get(0)).toString());
    }

    @Test
    public void launchCounterGivesFlagAdOneTwoThenZero() {
        List<Integer> flags = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The three launches share preferences within the test, so flag_ad steps through 1, 2,
            // then 0.
            launch();
            flags.add(SubItemListActivity.flag_ad);
        }
        assertEquals(Arrays.asList(1, 2, 0), flags);
    }

    @Test
    public void isAdDueAnswersTrueOnTheFifthCallAfterLaunchAndStartsAgain() {
        SubItemListActivity activity = launch();
        List<Boolean> answers = new ArrayList<>();
        // Seven calls straight after launch: only the fifth is true, and the count restarts after
        // it, so the sixth and seventh are false again.
        for (int i = 0; i < 7; i++) answers.add(activity.isAdDue());
        assertEquals(Arrays.asList(false, false, false, false, true, false, false), answers);
    }

    @Test
    public void startAppStartsOnlyWithSplashStatusAndIdAndCrashReportingStarts() {
        // Set before launch, because the log is read right after launch, before any server answer.
        Constants.splashAdStatus = 1;
        Constants.StartappID = "startapp-264";
        launch();
        // With splash status 1 and an id, the ad SDK logs its init with that id, its splash ad is
        // disabled, and crash reporting logs its start.
        assertEquals("init startapp-264", ShadowLog.getLogsForTag("StartAppSDK").get(0).msg);
        assertEquals("splash disabled", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
        assertEquals("Crashlytics started", ShadowLog.getLogsForTag("Fabric").get(0).msg);

        ShadowLog.clear();
        // Status 0 means no init at all, even though the id is still set.
        Constants.splashAdStatus = 0;
        launch();
        assertTrue(ShadowLog.getLogsForTag("StartAppSDK").isEmpty());
    }

    @Test
    public void toolbarNavigationGoesBackAndGetInstanceGivesTheLatestScreen() {
        // Two launches, after which getInstance returns the second and most recent screen.
        launch();
        SubItemListActivity activity = launch();
        assertSame(activity, SubItemListActivity.getInstance());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button has no id, so it is found as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
