/*
 * Bridges the native "gamecherry" library with Android services. Lifecycle callbacks are forwarded
 * to native methods, and static methods expose screen size, ad height, file paths and version data
 * so native code can call them. Static fields hold the current activity and the popups, ad objects
 * and consent state, so every public static helper depends on onCreate having run first. Startup
 * goes through a consent check, then ad setup (two banners and an interstitial) only if ads may be
 * requested. The activity also offers flexible in-app updates, file sharing through a content URI,
 * and vibration.
 */
package com.melnovio.gamecherry;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.ArrayList;

/**
 * The static initializer loads the native library when the class loads, before any native method
 * below can be called.
 */
public class MainActivity extends GameServiceActivity
{	static { System.loadLibrary("gamecherry"); }

	private static final String TAG = "MainActivity";

	/**
	 * Usable screen size in pixels, set by measureScreenSize; the top banner's height check reads
	 * both values.
	 */
	private static int sWidth;
	private static int sHeight;
	/**
	 * Pixel height of the most recently loaded banner; stays 0 until some banner loads.
	 */
	private static int adHeight;

	/**
	 * Current activity for the static helpers; most of them return early while it is null.
	 */
	private static NativeActivity activity;
	/**
	 * Download directory with a trailing slash; empty until onCreate runs.
	 */
	private static String filePath = "";
	/**
	 * Every banner popup created by loadBanner, kept so onDestroy can dismiss them and late ad
	 * callbacks can tell that their popup is gone.
	 */
	private static final ArrayList<PopupWindow> windows = new ArrayList<>();

	private static ConsentInformation consentInformation = null;
	/**
	 * Holds a loaded interstitial that has not been shown yet; null otherwise, which lets
	 * loadInterstitial start a new load.
	 */
	private static InterstitialAd mInterstitialAd = null;

	/**
	 * Entry points into the native library: lifecycle events plus HTTP result, progress and error
	 * callbacks.
	 */
	public static native void nativeOnCreate();
	public static native void nativeOnStart();
	public static native void nativeOnResume();
	public static native void nativeOnPause();
	public static native void nativeOnStop();
	public static native void nativeOnDestroy();
	public static native void nativeOnHttpSuccess(String path);
	public static native void nativeOnHttpProgress(String progress);
	public static native void nativeOnHttpError(String url, String error);

    @Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CustomLog.d(TAG, "onCreate");

		// Runs before the activity field is assigned, so static helpers called from inside
		// nativeOnCreate still see the previous or null activity.
		MainActivity.nativeOnCreate();

		// Must be set before initGDPR, which reads resources through this static field.
		activity = this;
		filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/";

		// Statics outlive the activity, so stale heights from an earlier instance are cleared;
		// measureScreenSize then overwrites sHeight.
		sHeight = 0;
		adHeight = 0;

		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		// startVibrate depends on this assignment and has no null check of its own.
		vibrator  = (Vibrator)activity.getSystemService(VIBRATOR_SERVICE);

		initGDPR();
		checkUpdate();
		measureScreenSize();
	}

	@Override protected void onStart() {
		super.onStart();
		CustomLog.d(TAG, "onStart");

		MainActivity.nativeOnStart();
	}

	@Override protected void onResume()
	{
		super.onResume();
		CustomLog.d(TAG, "onResume");

		MainActivity.nativeOnResume();
	}

	@Override protected void onPause()
	{
		// On pause and stop, native code is notified before the framework callback, the reverse of
		// start and resume.
		MainActivity.nativeOnPause();

		super.onPause();
		CustomLog.d(TAG, "onPause");
	}

	@Override protected void onStop()
	{
		MainActivity.nativeOnStop();

		super.onStop();
		CustomLog.d(TAG, "onStop");
	}

	@Override protected void onDestroy() {

		// Popups are dismissed before native teardown; clearing the list makes any banner that
		// loads later skip showing itself.
		for (PopupWindow window: windows) {
			window.dismiss();
		}
		windows.clear();

		MainActivity.nativeOnDestroy();

		super.onDestroy();
		CustomLog.d(TAG, "onDestroy");
	}

	/**
	 * Does nothing if no activity was ever created; otherwise ends the task and every activity in
	 * its affinity.
	 */
	public static void finishActivity() {
		if(activity == null) {
			return;
		}

		activity.finishAndRemoveTask();
		activity.finishAffinity();
	}

	private void initGDPR()
	{
		CustomLog.d(TAG, "initGDPR");
		// The two device IDs from resources are registered as consent-test devices; the same IDs
		// are reused as ad test devices in initAdMob.
		ConsentDebugSettings debugSettings =
				new ConsentDebugSettings.Builder(this)
						.addTestDeviceHashedId(activity.getResources().getString(R.string.device_pixel5))
						.addTestDeviceHashedId(activity.getResources().getString(R.string.device_pixel7))
						.build();

		ConsentRequestParameters params =
				new ConsentRequestParameters.Builder()
						.setConsentDebugSettings(debugSettings)
						.build();

		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// On success, the consent form is shown if required; afterwards, even when the form
		// failed, ads start only if canRequestAds is true. The failure callback only logs, so no
		// ads are set up in that case.
		consentInformation.requestConsentInfoUpdate(this, params, () -> {

			CustomLog.d(TAG, "Load and show the consent form!!");

			UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, consentFormError -> {
				if (consentFormError != null) {
					CustomLog.d(TAG, String.format("Consent gathering failed: %s, %s", consentFormError.getErrorCode(), consentFormError.getMessage()));
				}

				CustomLog.d(TAG, "Consent has been gathered!!");
				CustomLog.d(TAG, "canRequestAds:" + consentInformation.canRequestAds());
				if (consentInformation.canRequestAds())
				{
					initAdMob();
				}
			});

		}, formError -> {
			CustomLog.d(TAG, String.format("Consent gathering failed: %s, %s", formError.getErrorCode(), formError.getMessage()));
		});
	}

	/**
	 * Configures test devices before any request, then starts the top banner, the bottom banner
	 * and the interstitial load.
	 */
	private void initAdMob()
	{
		CustomLog.d(TAG, "initAdMob");
		ArrayList<String> testDeviceIds = new ArrayList<>();
		testDeviceIds.add(activity.getResources().getString(R.string.device_pixel5));
		testDeviceIds.add(activity.getResources().getString(R.string.device_pixel7));

		RequestConfiguration configuration =
				new RequestConfiguration.Builder()
						.setTestDeviceIds(testDeviceIds)
						.build();
		MobileAds.setRequestConfiguration(configuration);
		connectAdMobTop();
		connectAdMobBottom();
		loadInterstitial();
	}

	private void checkUpdate()
	{
		AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
		// Starts a flexible update when one is available and allowed; if an update has already
		// been downloaded, it shows a toast and an install prompt instead.
		appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
			String strUpdateAvailability = "Available version code:" + appUpdateInfo.availableVersionCode();
			if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
					// フレキシブルアップデートが許可されているかチェック
					&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
				appUpdateManager.startUpdateFlow(appUpdateInfo, this, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE));
			} else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
				CustomLog.d(TAG, "UpdateAvailability.UPDATE_AVAILABLE");
				CustomLog.toast(this, strUpdateAvailability);
				popupSnackBarForCompleteUpdate(appUpdateManager);
			}
		});
	}

	/* ダウンロード完了時にSnackbarでインストール確認を出す */
	private void popupSnackBarForCompleteUpdate(AppUpdateManager appUpdateManager) {
		// The snackbar stays until the user taps Install, which calls completeUpdate to apply the
		// downloaded update.
		Snackbar.make(findViewById(android.R.id.content).getRootView(),
				"New app is ready!!",
				Snackbar.LENGTH_INDEFINITE)
				.setAction("Install", view -> appUpdateManager.completeUpdate())
				.setActionTextColor(getResources().getColor(R.color.purple_500))
				.show();
	}

	private void measureScreenSize()
	{
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// On API 30 and above, system bar insets are subtracted even while the bars are hidden;
		// for example, 1080x2400 bounds with insets of 80 top and 48 bottom give 1080x2272. Older
		// versions use the raw display metrics.
		if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT)
		{
			WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
			Insets insets = windowMetrics.getWindowInsets()
					.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			sWidth  = windowMetrics.getBounds().width()  - insets.left - insets.right;
			sHeight = windowMetrics.getBounds().height() - insets.top - insets.bottom;
		}
		else
		{
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			sWidth = dm.widthPixels;
			sHeight = dm.heightPixels;
		}
		CustomLog.d(TAG, "sWidth x sHeight:" + sWidth + ", " + sHeight);
	}

	public static String getVersionCode() {
		return String.valueOf(BuildConfig.VERSION_CODE);
	}

	public static String getVersionName() {
		return BuildConfig.VERSION_NAME;
	}

	/**
	 * Directory string ending in "/", so callers can append a file name directly.
	 */
	public static String getFilePath() {
		return filePath;
	}

	public static int getScreenWidth() {
		return sWidth;
	}

	public static int getScreenHeight() {
		return sHeight;
	}

	public static int getAdHeight() {
		return adHeight;
	}

	/**
	 * Returns without effect before onCreate; otherwise hands both paths to a new HttpConnector.
	 */
	public static void connectGitHub(String downPath, String savePath)
	{
		if(activity == null) {
			return;
		}
		HttpConnector connector = new HttpConnector(activity);
		connector.connect(downPath, savePath);
	}

	public static void connectAdMobTop() {
		if(activity == null) {
			return;
		}
		// Integer division truncates first, so a width of 1080 gives 2*960+100=2020 and a width of
		// 1000 gives 1060. A height of 2272 passes the first case, while any shorter screen gets
		// no top banner.
		int bHeight = sWidth / 540 * 960 + 100;
		CustomLog.d(TAG, "sHeight:" + sHeight + " <-> bHeight:" + bHeight);
		if (sHeight < bHeight) {
			return;
		}
		String adUnitId = activity.getResources().getString(R.string.admob_ad_unit_id_banner_top);
		// The popup and ad views must be built on the UI thread, so adTop is set later, after this
		// method returns.
		activity.runOnUiThread(() -> {
			adTop = loadBanner(Gravity.TOP, adUnitId);
		});
	}

	/**
	 * Null until the UI-thread runnable runs, and stays null when the screen is too short.
	 */
	static PopupWindow adTop = null;
	public static void connectAdMobBottom() {
		if(activity == null) {
			return;
		}
		String adUnitId = activity.getResources().getString(R.string.admob_ad_unit_id_banner_bottom);
		activity.runOnUiThread(() -> {
			adBottom = loadBanner(Gravity.BOTTOM, adUnitId);
		});
	}

	/**
	 * If no interstitial has loaded yet, showInterstitial returns and nothing is shown.
	 */
	public static void connectAdMobInterstitial() {
		if(activity == null) {
			return;
		}
		activity.runOnUiThread(MainActivity::showInterstitial);
	}
	
	static PopupWindow adBottom = null;
	public static void showAdMobBottom()
	{
		if(activity == null) {
			return;
		}
		// Null until connectAdMobBottom's runnable has run.
		if(adBottom == null) {
			return;
		}

		activity.runOnUiThread(() -> {
			// The content view is only set in onAdLoaded, so before the banner loads there is
			// nothing to show or hide.
			AdView banner = (AdView)adBottom.getContentView();
			if(banner == null){
				return;
			}
			// Visibility is toggled on the banner's parent container, and touchability on the
			// popup itself, so a hidden banner also stops taking taps.
			FrameLayout container = (FrameLayout)banner.getParent();
			container.setVisibility(View.VISIBLE);
			adBottom.setTouchable(true);
			adBottom.update();
		});
	}

	public static void hideAdMobBottom()
	{
		if(activity == null) {
			return;
		}
		if(adBottom == null) {
			return;
		}

		activity.runOnUiThread(() -> {
			AdView banner = (AdView)adBottom.getContentView();
			if(banner == null){
				return;
			}
			FrameLayout container = (FrameLayout)banner.getParent();
			container.setVisibility(View.GONE);
			adBottom.setTouchable(false);
			adBottom.update();
		});
	}

	/**
	 * Builds a popup for one banner and returns it right away; the popup is shown only once the ad
	 * loads. Returns null when there is no activity.
	 */
	private static PopupWindow loadBanner(int aGravity, String aAdUnitId)
	{
		if(activity == null) {
			return null;
		}

		PopupWindow w = new PopupWindow(activity);
		w.setTouchable(false);
		// Registered before loading so onDestroy can dismiss the popup even if the ad never
		// arrives.
		windows.add(w);

		FrameLayout anchor = new FrameLayout(activity);
		anchor.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		AdView banner = new AdView(activity);
		banner.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		banner.setAdSize(AdSize.BANNER);
		banner.setAdUnitId(aAdUnitId);
		banner.setAdListener(new AdListener() {
			@Override public void onAdLoaded() {
				CustomLog.d(TAG, "Banner:onAdLoaded");
				// A popup dismissed at onDestroy has left the list; its activity has no window to show it.
				if (!windows.contains(w)) return;
				w.setContentView(banner);
				// The popup takes the banner's pixel size; AdSize.BANNER is 320x50 dp, so at
				// density 3.0 it becomes 960x150.
				w.setWidth(banner.getAdSize().getWidthInPixels(activity));
				w.setHeight(banner.getAdSize().getHeightInPixels(activity));
				w.showAtLocation(anchor, aGravity, 0, 0);
				w.setTouchable(true);
				w.update();
				// Both banners use the same size, so whichever loads last leaves the same value.
				adHeight = banner.getAdSize().getHeightInPixels(activity);
			}
			@Override public void onAdFailedToLoad(LoadAdError loadAdError) {
				CustomLog.w(TAG, "Banner:onAdFailedToLoad");
			}
			@Override
			public void onAdClosed() {
				CustomLog.d(TAG, "Banner:onAdClosed()");
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		banner.loadAd(adRequest);

		return w;
	}

	private static void loadInterstitial()
	{
		// Skips the request while an unshown ad is already held.
		if(mInterstitialAd != null) {
			return;
		}
		AdRequest adRequest = new AdRequest.Builder().build();
		String adUnitId = activity.getResources().getString(R.string.admob_ad_unit_id_interstitial);
		InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback()
		{
			@Override public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				CustomLog.d(TAG, "Interstitial:onCreate");
				mInterstitialAd = interstitialAd;
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				CustomLog.d(TAG, "Interstitial:onAdFailedToLoad:" + loadAdError.getMessage());
				mInterstitialAd = null;
			}
		});
	}
	
	private static void showInterstitial()
	{
		// インタースティシャルが読み込まれていない場合は何もしないようにして処理を止めます。
		if(mInterstitialAd == null){
			return;
		}

		// The callback is set again on each show. Clearing the field and reloading on both show
		// and show failure means the next call finds a fresh ad, or none while loading.
		mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				CustomLog.d(TAG, "Interstitial:onAdShowedFullScreenContent");
				// 広告が表示されたら広告の参照を削除して、次の広告が読み込まれるようにします。
				mInterstitialAd = null;
				loadInterstitial();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
				CustomLog.d(TAG, "Interstitial:onAdFailedToShowFullScreenContent");
				// 広告が表示できなかったときに広告を破棄して、成功した場合と失敗した場合の両方で
				// 次の広告の読み込みを開始します。
				mInterstitialAd = null;
				loadInterstitial();
			}

			@Override public void onAdDismissedFullScreenContent() {
				CustomLog.d(TAG, "Interstitial:onAdDismissedFullScreenContent");
			}
		});
		mInterstitialAd.show(activity);
	}

	public static void showShare(String aSavedPath)
	{
		CustomLog.d(TAG, "showShare:" + aSavedPath);
		// A missing file returns silently without opening the share sheet.
		File file = new File(aSavedPath);
		if(!file.exists()){
			return;
		}

		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
		// The extension is lowercased before lookup, so "shot.PNG" becomes "png" and maps to
		// "image/png".
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

		String strAuthority = activity.getApplicationContext().getPackageName() + ".provider";
		// The authority is the package name plus ".provider" and must match a FileProvider entry
		// for that authority; the read flag lets the chosen app open the URI.
		Uri uri = FileProvider.getUriForFile(activity, strAuthority, file);

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		sendIntent.setDataAndType(uri, mimeType);
		activity.startActivity(Intent.createChooser(sendIntent, null));
	}

	public static void showGDPR()
	{
		CustomLog.d(TAG, "showGDPR");
		// The privacy options form has to be opened from the UI thread; form errors are only
		// logged.
		activity.runOnUiThread(() -> {
			UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> {
				if (formError != null) {
					CustomLog.d(TAG, "Handle Error...");
				}
			});
		});
	}

	/**
	 * Returns false before initGDPR has run or when consent is not required; otherwise it reports
	 * whether a consent form is available to show.
	 */
	public static boolean isGDPRNeeded()
	{
		if(consentInformation == null) {
			return false;
		}
		int nConsentStatus = consentInformation.getConsentStatus();
		CustomLog.d(TAG, "getConsentStatus:" + nConsentStatus);
		if (nConsentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
			return false;
		}
		return consentInformation.isConsentFormAvailable();
	}

	/************************************************************************
	 * バイブレーション
	 ************************************************************************/
	private static Vibrator vibrator = null;
	/**
	 * Fires one pulse at the device's default strength; the duration is in milliseconds.
	 */
	public static void startVibrate(int milliseconds)
	{
		VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
		vibrator.vibrate(vibrationEffect);
	}

	/**
	 * Always false; there is no runtime switch behind it.
	 */
	static public boolean getDebugFlg()
	{
		return false;
	}



}
