/*
 * Runs the app's main screen: it puts a tab fragment into the main container and swaps the other
 * screens into that container with back-stack entries. It also coordinates user-messaging consent,
 * AdMob banner, interstitial and rewarded ads, Play in-app updates, and the rating, feedback and
 * subscription prompts. onCreate sets up the update manager, the tab fragment and consent. Each
 * onResume re-checks consent (skipped on the first resume after creation), preloads an
 * interstitial, checks for updates, registers with EventBus (onPause unregisters) and schedules
 * token registration. Free-access expiry, update-prompt times and the subscription-proposal date
 * live in default SharedPreferences. openDrawDetail can put an interstitial first, and
 * onResumeFragments then opens the stored draw.
 */
package com.draretra.lotto649germany.presentation.globalActivity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.draretra.lotto649germany.R;
import com.draretra.lotto649germany.background.worker.TokenRegistrationWorker;

import dalnerel.DalneRelDialog;

import askratingevent.RateLaterEvent;
import askratingevent.RateNowEvent;

import askfeedback.AskFeedbackFragment;

import askfeedbackevent.AskFeedbackNoEvent;
import askfeedbackevent.AskFeedbackYesEvent;

import adsexplanation.AdsExplanationFragment;

import adsexplanationevent.AdsExplanationAllowAdsEvent;
import adsexplanationevent.AdsExplanationSubEvent;

import ads.AdsHelper;
import ads.TestDeviceHelper;

import base.BaseActivity;

import util.convert.DateConverter;

import ui.drawdetail.DrawDetailFragment;

import enjoyapp.EnjoyAppFragment;

import enjoyappevent.EnjoyAppNoEvent;
import enjoyappevent.EnjoyAppYesEvent;

import grid.GridFragment;

import jackpotstats.JackpotStatsFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import ticket.DrawNumber;

import util.network.NetworkUtils;

import numberstats.NumberStatsFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.Seconds;

import subscription.ProposeSubscriptionFragment;

import purchaseevent.PurchasesRetrievedEvent;

import rating.RatingHelper;

import ratingevent.AskRatingGoodTimeEvent;

import rewardevent.RewardGrantedEvent;
import rewardevent.RewardedAdLoadedEvent;
import rewardevent.RewardedAdLoadingEvent;
import rewardevent.RewardedAdRequestEvent;

import subscription.SubscriptionAlertHelper;

import subscriptionevent.SubscriptionAcceptedEvent;
import subscriptionevent.SubscriptionCancelledEvent;
import subscriptionevent.SubscriptionDeclinedEvent;
import subscriptionevent.SubscriptionDeferredEvent;

import superzahlstats.SuperzahlStatsFragment;

import tablayout.TabLayoutFragment;

import ticket.detail.TicketDetailFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * Used as the log tag by logConsentError.
     */
    public final static String ACTIVITY_CLASS_NAME = MainActivity.class.getName();

    /**
     * Request codes passed to startUpdateFlowForResult; onActivityResult tells the immediate flow
     * (this one) from the flexible flow (next line) by matching them.
     */
    private final int immediateUpdateRequestCode = 1578;
    private final int flexibleUpdateRequestCode = 3256;
    /**
     * Created in initUpdateManager, where the install-state listener is registered;
     * checkForAppUpdate assigns a fresh instance before each query.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Kept in a field so onDestroy can unregister the same listener reference that was registered.
     */
    private InstallStateUpdatedListener installStateListener;

    /**
     * Non-null only from a successful load until the ad is shown, fails to show or is dismissed;
     * isRewardedAdLoaded reads this.
     */
    private RewardedAd rewardedAd;

    /**
     * Only read by shouldRequestUpdate, as the lower bound for appUpdateInfo.clientVersionStalenessDays().
     */
    private int minUpdateStalenessDays = 30;

    /**
     * Container of the banner; loadBannerAd returns early while it is null, and hideAds collapses
     * it together with separatorView.
     */
    private FrameLayout footerContainer;
    private AdView bannerAdView;

    /**
     * Days to wait after the user picks "later" on the install-downloaded-update dialog before
     * asking again (installUpdateDelayDays) and after cancelling a flexible flow
     * (flexibleUpdateDelayDays).
     */
    private int installUpdateDelayDays = 2;
    private int flexibleUpdateDelayDays = 4;
    /**
     * True while an immediate update flow runs. It silences the downloading toast and the install
     * dialog, and the next onResume clears it instead of starting another update check.
     */
    private boolean updateInProgress = false;

    private InterstitialAd interstitialAd;
    /**
     * Static, so the time survives activity recreation; loadInterstitialAd compares it with
     * interstitialIntervalMinutes.
     */
    private static LocalDateTime lastInterstitialLoadTime;

    private final int interstitialIntervalMinutes = 45;

    /**
     * -1 means no draw is selected; showSelectedDrawDetail only opens a detail for ids of 0 or
     * more.
     */
    private long selectedDrawId = -1;
    /**
     * Set after an interstitial is shown; the next onResumeFragments() call consumes it and opens the deferred
     * draw detail.
     */
    private boolean pendingDrawDetail = false;
    /**
     * Set when the interstitial came from back navigation, so the next onResumeFragments() pass clears the pending
     * flag without opening a detail screen.
     */
    private boolean skipNextDrawDetail = false;
    /**
     * Starts 80 seconds in the past, so the very first interstitial already passes the 80-second
     * gap checked in showInterstitialIfReady.
     */
    private LocalDateTime lastAdShownTime = new LocalDateTime().minusSeconds(80);
    private TabLayoutFragment tabLayoutFragment;

    private View separatorView;
    /**
     * Guards against starting a second rewarded load while one is pending; both load callbacks
     * reset it.
     */
    private boolean rewardedAdLoading = false;
    /**
     * Stays null for premium users, because initConsentAndAds returns before assigning it, so
     * every ad loader that tests it returns early.
     */
    private ConsentInformation consentInformation;
    private FirebaseAnalytics analytics;
    /**
     * Set before an interstitial request and reset by either load callback, so overlapping calls
     * return early.
     */
    private boolean interstitialLoading = false;
    /**
     * onCreate, the consent callback and onResume can all reach initAds; getAndSet lets only the
     * first call per activity instance run its body.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);
    /**
     * onCreate already runs initConsentAndAds, so the first onResume after creation skips the
     * repeat and clears this flag.
     */
    private boolean skipNextResume = false;



    /**
     * Premium users always have access. Otherwise the stored expiry in millis decides; 0 means
     * access was never granted. Example: a reward at 09:00 stores 09:00 the next day, so a check
     * at 23:00 gives true.
     */
    public boolean hasFreeAccess() {
        if (isPremium()) return true;
        long expiration = PreferenceManager.getDefaultSharedPreferences(this)
                .getLong(getString(R.string.date_free_access_stats), 0);
        if (expiration == 0) return false;

        return DateConverter.millisToDateTime(expiration).compareTo(LocalDateTime.now()) > 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears a leftover sticky rating event before this activity registers, so
        // onDalneRelGoodTime does not react to a post from an earlier screen.
        EventBus.getDefault().removeStickyEvent(AskRatingGoodTimeEvent.class);

        initUpdateManager();

        // On a fresh start the tab fragment is created. After recreation the fragment manager has
        // restored it, so it is looked up by the same tag instead of being added twice.
        if (null == savedInstanceState) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            tabLayoutFragment = new TabLayoutFragment();
            fragmentTransaction.replace(R.id.main_content_fragment, tabLayoutFragment, "TabLayoutFragment");

            fragmentTransaction.commit();
        } else {
            tabLayoutFragment = (TabLayoutFragment) getSupportFragmentManager().findFragmentByTag("TabLayoutFragment");
        }

        separatorView = findViewById(R.id.separator);
        footerContainer = findViewById(R.id.main_footer_fragment);

        // Marks the first onResume after onCreate as already covered by the consent setup that
        // follows.
        skipNextResume = true;
        // For premium users consentInformation stays null, so the check below does not reach
        // initAds. A second initAds call in the same start returns early because of
        // adsInitStarted.
        initConsentAndAds();
        if (consentInformation != null && consentInformation.canRequestAds()) {
            initAds();
        }
        initAnalytics();
    }

    private void initUpdateManager() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Install states reported while this activity lives go to onInstallStateUpdate; the
        // listener is removed in onDestroy.
        installStateListener = this::onInstallStateUpdate;
        appUpdateManager.registerListener(installStateListener);
    }

    private void initAnalytics() {
        // Any failure is swallowed and analytics stays null. logRateAppEvent and onSubsYesEvent
        // then throw inside their own try blocks, which catch the exception.
        try {
            this.analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ignored) {
        }
    }

    private void initAds() {
        if (adsInitStarted.getAndSet(true)) return; // anti double-init

        // The test device ids are applied before initialize, so requests from those devices are
        // served as test ads.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(TestDeviceHelper.getTestDeviceIds())
                        .build()
        );

        // The first rewarded load waits for SDK initialization to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadRewardedAd();
            }
        });
        MobileAds.setAppVolume(0.25f);

        // Under Firebase Test Lab no banner is loaded and the footer is left as it is. Premium
        // users get the footer collapsed.
        if (!isFirebaseTestLab()) {
            if (!isPremium()) {
                loadBannerAd();
            } else {
                hideAds();
            }
        }
    }

    /**
     * True when appUpdateInfo.availableVersionCode() is a multiple of 5 (120 passes, 121 fails), or when
     * appUpdateInfo.clientVersionStalenessDays() is non-null and at least minUpdateStalenessDays (30 passes, 29 fails).
     */
    private boolean shouldRequestUpdate(AppUpdateInfo appUpdateInfo) {
            return appUpdateInfo.availableVersionCode()%5 == 0 || (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays() >= minUpdateStalenessDays);
    }

    private boolean isFirebaseTestLab() {
        // Test Lab devices are recognised by the system setting "firebase.test.lab" holding the
        // string "true"; any other value or a missing setting gives false.
        String testLabSetting = Settings.System.getString(getContentResolver(), "firebase.test.lab");
        return "true".equals(testLabSetting);
    }

    /**
     * Compares today with the install date: for an install on day 10, any today from day 11 on
     * gives true.
     */
    private boolean hasInstalledBeforeToday() {
        // getInstallDate falls back to today on failure, which makes this false, so the
        // interstitial preloads in onResume and onBackPressed are skipped.
        LocalDate installDate = getInstallDate();
        LocalDate today = LocalDate.now();
        return today.isAfter(installDate);
    }

    /**
     * All four must hold: proposals not declined, not premium, more than 21 days since install,
     * and more than 14 days since the last proposal. Example: installed on day 0, the first
     * proposal can come from day 22; a proposal on day 30 blocks the next until day 45.
     */
    private boolean shouldProposeSubscription() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to true, so proposals stay possible until onSubsNoEvent stores false.
        boolean canPropose = preferences.getBoolean(getString(R.string.param_can_propose_subscription), true);
        long previousAskTimeMillis = preferences.getLong(getString(R.string.param_last_propose_subscription_date), 0);
        LocalDate installDate = getInstallDate();

        LocalDate previousAskDate = null;
        // 0 means no proposal has been recorded, which leaves canAskAgain true.
        if (previousAskTimeMillis > 0) {
            previousAskDate = DateConverter.millisToDate(previousAskTimeMillis);
        }
        boolean canAskAgain = true;
        if (previousAskDate != null) {
            LocalDate delayToAskAgain = previousAskDate.plusDays(14);
            canAskAgain = LocalDate.now().isAfter(delayToAskAgain);
        }

        return canPropose && !isPremium() && LocalDate.now().isAfter(installDate.plusDays(21)) && canAskAgain;
    }

    /**
     * True when no expiry is stored, or when the stored expiry is earlier than 30 minutes from
     * now. Example: expiry 12:20 checked at 12:00 compares 12:20 with 12:30, so true; expiry 12:40
     * gives false.
     */
    private boolean isFreeAccessExpired() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long previousAskTimeMillis = preferences.getLong(getString(R.string.date_free_access_stats), 0);

        if (previousAskTimeMillis == 0) return true;

        LocalDateTime previousAskTime = DateConverter.millisToDateTime(previousAskTimeMillis);
        int compare = previousAskTime.compareTo(LocalDateTime.now().plusMinutes(30));

        return compare < 0;
    }

    /**
     * True when never asked, or when the cancel time plus flexibleUpdateDelayDays is strictly
     * before now. Example: cancelled on day 1 at 12:00, day 5 at 12:00 compares equal and gives
     * false; any later moment gives true.
     */
    private boolean canAskFlexibleUpdateAgain() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long previousAskTimeMillis = preferences.getLong(getString(R.string.date_previous_ask_flexible_update), 0);

        if (previousAskTimeMillis == 0)
            return true;

        LocalDateTime previousAskTime = DateConverter.millisToDateTime(previousAskTimeMillis);
        int compare = previousAskTime.plusDays(flexibleUpdateDelayDays).compareTo(LocalDateTime.now());

        return !(compare >= 0);
    }


    /**
     * Same rule as canAskFlexibleUpdateAgain, with installUpdateDelayDays (2) and the time stored
     * when the install dialog was put off.
     */
    private boolean canAskInstallUpdateAgain() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long previousAskTimeMillis = preferences.getLong(getString(R.string.date_previous_ask_install_flexible_update), 0);

        if (previousAskTimeMillis == 0)
            return true;

        LocalDateTime previousAskTime = DateConverter.millisToDateTime(previousAskTimeMillis);
        int compare = previousAskTime.plusDays(installUpdateDelayDays).compareTo(LocalDateTime.now());

        return !(compare >= 0);
    }

    private void onUpdateInfoReady(AppUpdateInfo appUpdateInfo) {
        // Passes the current appUpdateManager along, because handleUpdateResult also starts the
        // flows with it.
        handleUpdateResult(appUpdateManager, appUpdateInfo);
    }


    /**
     * An error is only logged; the flow goes on with whatever consentInformation.canRequestAds() reports. When
     * consent is required but not valid, stored consent is reset and the explanation dialog shown;
     * allowing ads there re-enters initConsentAndAds.
     */
    private void onConsentInfoUpdated(FormError error) {
        if (error != null) {
            logConsentError(error);
        }
        if (consentInformation.canRequestAds()) {
            if (AdsHelper.isConsentRequired(this)) {
                if (AdsHelper.hasValidConsent(this)) {
                    initAds(); // OK : consentement déjà valide
                } else {
                    consentInformation.reset();
                    showAdsExplanation();
                }
            } else {
                initAds();
            }
        }
    }

    private void requestConsentForm() {
        // Shows the consent form only when it is required; when the form closes or is not needed,
        // onConsentInfoUpdated runs with a null error or the failure.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentInfoUpdated);
    }

    /**
     * Static so it can serve as the failure listener of requestConsentInfoUpdate as a method
     * reference.
     */
    private static void logConsentError(FormError consentError) {
        Log.w(ACTIVITY_CLASS_NAME,
                String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
    }


    /**
     * Handles only DOWNLOADING, DOWNLOADED and FAILED; other states are ignored. While
     * updateInProgress is true the toast and the install dialog are skipped, but a failure toast
     * always shows.
     */
    private void onInstallStateUpdate(InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADING) {
            if (!updateInProgress) {
                Toast.makeText(this, getString(R.string.app_update_downloading), Toast.LENGTH_SHORT).show();
            }
        } else if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            if (!updateInProgress) {
                showFlexibleUpdateDialog();
            }
        } else if (installState.installStatus() == InstallStatus.FAILED) {
            Toast.makeText(this, getString(R.string.app_update_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadBannerAd() {
        // Needs ad consent and the footer container from onCreate; without them nothing is loaded.
        if (consentInformation == null || !consentInformation.canRequestAds() || footerContainer == null) return;

        // Remplace l’ancienne bannière si besoin
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.admob_banner_mediation_ad_unit_id));

        // Each call builds a new AdView and empties the container first, so only the newest banner
        // is attached.
        footerContainer.removeAllViews();
        footerContainer.addView(bannerAdView);

        final AdSize adSize = getBannerAdSize();
        // The container reserves the adaptive banner's height before the ad arrives. The height is
        // in dp and is converted with dpToPx.
        footerContainer.setMinimumHeight(dpToPx(adSize.getHeight()));
        bannerAdView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Fallback access when a rewarded ad fails to load or to show: 30 minutes from now, written
     * only when the network is available. Example: a failure at 14:00 stores 14:30. The sticky
     * event also reaches subscribers that register later.
     */
    private void grantTemporaryFreeAccess() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            LocalDateTime dateExpiration = LocalDateTime.now().plusMinutes(30);
            preferences.edit().putLong(getString(R.string.date_free_access_stats),
                    DateConverter.dateTimeToMillis(dateExpiration)).apply();
            EventBus.getDefault().postSticky(new RewardGrantedEvent());
        }
    }

    private void checkPlayServicesAndRegisterToken() {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is stored false whenever Play services are missing. With Play services present
        // it is stored true, and registration is scheduled, only while the network is up; offline
        // it is left unchanged.
        if (isPlayServicesAvailable()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                preference.edit().putBoolean(getString(R.string.param_google_play_service_ok), true).apply();
                scheduleTokenRegistration();
            }
        } else {
            preference.edit().putBoolean(getString(R.string.param_google_play_service_ok), false).apply();
        }
    }

    private void hideAds() {
        // Relies on footerContainer and separatorView from onCreate; the banner view is removed
        // and both views collapse with GONE.
        footerContainer.removeAllViews();
        separatorView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
    }

    private void showGridFragment(DrawNumber drawNumber) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A null draw number opens the unfiltered grid; the "GridFragment" tag is what
        // refreshFragments looks up.
        fragmentTransaction.replace(R.id.main_content_fragment,
                drawNumber == null ? GridFragment.newInstance() : GridFragment.newInstance(drawNumber), "GridFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showTicketFragment(long ticketId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // -1 opens an empty ticket detail instead of a stored ticket. refreshFragments finds this
        // screen by the "TicketTabFragment" tag.
        fragmentTransaction.replace(R.id.main_content_fragment,
                ticketId == -1 ? TicketDetailFragment.newInstance() : TicketDetailFragment.newInstanceWithTicketId(ticketId),
                "TicketTabFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void loadInterstitialAd() {
        if (consentInformation == null || !consentInformation.canRequestAds()) return;
        if (isFirebaseTestLab()) return;

        // A held ad younger than interstitialIntervalMinutes is kept. Example: loaded at 10:00, a
        // call at 10:30 returns here and a call at 10:46 requests a new one. When no ad is held,
        // the age does not matter.
        if (interstitialAd != null && lastInterstitialLoadTime != null &&
                lastInterstitialLoadTime.plusMinutes(interstitialIntervalMinutes).isAfter(LocalDateTime.now())) {
            return;
        }
        if (interstitialLoading) return;
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Set before the asynchronous load so calls arriving meanwhile stop at the check above.
        interstitialLoading = true;

        InterstitialAd.load(this, getString(R.string.admob_interstitial_mediation_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialLoading = false;
                lastInterstitialLoadTime = new LocalDateTime();

                // Each outcome drops the one-shot ad and requests the next. Because interstitialAd
                // is null by then, the 45-minute check does not block the reload.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                        loadInterstitialAd();
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // There is no retry here; the next onResume or back press calls loadInterstitialAd
                // again.
                interstitialLoading = false;
                interstitialAd = null;
            }
        });
    }

    private void loadRewardedAd() {
        if (consentInformation == null || !consentInformation.canRequestAds()) return;
        if (isFirebaseTestLab()) return;
        // A load happens only with no load pending, no ad held, and no active access.
        // hasFreeAccess already rejects premium users and any future expiry, so only an absent or
        // past expiry gets through.
        if (rewardedAdLoading || !isFreeAccessExpired() || rewardedAd != null || hasFreeAccess()) return;
        // The sticky loading event, and the loaded event posted after success, let screens that
        // register later still see the current rewarded-ad state.
        EventBus.getDefault().postSticky(new RewardedAdLoadingEvent());

        rewardedAdLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getString(R.string.admob_rewarded_mediation_ad_unit_id), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAdLoading = false;
                EventBus.getDefault().postSticky(new RewardedAdLoadedEvent());
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // After an earned reward the stored expiry lies a day ahead, so this
                        // reload returns early through hasFreeAccess. Dismissing without a reward
                        // starts a new load.
                        rewardedAd = null;
                        loadRewardedAd(); // Recharge pour la prochaine fois
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        rewardedAd = null;
                        // An ad that cannot be shown still grants the 30-minute access.
                        grantTemporaryFreeAccess();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The ad object is single-use, so it is dropped as soon as it shows;
                        // reloading is left to the dismiss callback.
                        rewardedAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                rewardedAdLoading = false;
                // A failed load grants the 30-minute access; it does not retry.
                grantTemporaryFreeAccess();
            }
        });
    }

    private void saveSubscriptionProposalDate() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // shouldProposeSubscription reads this as the last proposal, which starts its 14-day wait.
        preferences.edit().putLong(getString(R.string.param_last_propose_subscription_date),
                DateConverter.dateTimeToMillis(LocalDateTime.now())).apply();
    }

    private void openSubscription() {
        // Needs the tab fragment assigned in onCreate.
        tabLayoutFragment.openSubscription();
    }


    private void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW on a mailto URI, wrapped in a chooser; the subject string is formatted with
        // the app name.
        intent.setData(Uri.parse("mailto:" + getString(R.string.feedback_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_sujet, getString(R.string.app_name)));
        startActivity(Intent.createChooser(intent, getString(R.string.feedback_action)));
    }

    private void scheduleTokenRegistration() {
        WorkManager workManager = WorkManager.getInstance(this);
        // KEEP means an already enqueued or running registration keeps running and this request is
        // dropped, so calling this on every resume does not pile up work.
        workManager.enqueueUniqueWork("TokenRegistrationWorkerName",
                ExistingWorkPolicy.KEEP, TokenRegistrationWorker.createTokenRegistrationRequest());
    }

    private void logRateAppEvent(){
        try {
            Bundle bundle = new Bundle();
            // The event marks the popup as its origin.
            bundle.putString(FirebaseAnalytics.Param.ORIGIN, "popup");
            this.analytics.logEvent("rate_app", bundle);
        } catch (Exception ignored) {

        }
    }

    private void checkForAppUpdate(){
        this.appUpdateManager = AppUpdateManagerFactory.create(this);

        // Only success is handled; a failed query is ignored until the next onResume checks again.
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onUpdateInfoReady);
    }

    private void showSubscriptionAlertIfNeeded(){
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the alert shows until the stored flag is false.
        boolean showAlert = shared.getBoolean(getString(R.string.param_alert_subscription), true);
        if(showAlert){
            SubscriptionAlertHelper.showSubscriptionAlert(this);
        }
    }

    private boolean isPlayServicesAvailable() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return status == ConnectionResult.SUCCESS;
    }

    private void showAdsExplanation() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AdsExplanationFragment explanationDialogFragment = AdsExplanationFragment.newInstance();
        explanationDialogFragment.show(fragmentManager, "AdsExplanationFragment");
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Scales with the system density against the 160 dpi baseline. Example: 50 dp at 420 dpi
        // gives 50 × 2.625 = 131.25, truncated to 131 px.
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }

    private void showMandatoryUpdateDialog() {
        // Cannot be cancelled or dismissed with back; its only button finishes the activity and
        // removes its task.
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.app_update_mandatory))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ferme complètement l’application
                        finishAndRemoveTask();
                    }
                })
                .setCancelable(false) // Pas de cancel/back
                .show();
    }

    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the display width to dp for the adaptive banner. Example: 1080 px at density
        // 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void showUpdateErrorDialog() {
        // Like the mandatory dialog, it can only end with the task being finished and removed.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.app_update_error))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishAndRemoveTask();
                    }
                })
                .setCancelable(false) // Pas de cancel/back
                .show();
    }

    private LocalDate getInstallDate() {
        try {
            PackageInfo packageInfo = this.getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            // firstInstallTime is epoch millis; the LocalDate uses the default time zone. On any
            // failure today is returned, which makes the 21-day subscription rule count from
            // today.
            return new LocalDate(packageInfo.firstInstallTime);
        } catch (Exception ignored) {
        }

        return LocalDate.now();

    }


    private void showAskFeedback() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AskFeedbackFragment askFeedbackFragment = AskFeedbackFragment.newInstance();
        askFeedbackFragment.show(fragmentManager, "AskFeedbackFragment");
    }


    private void initConsentAndAds() {
        // Premium is checked both through the tab fragment and through the stored preference flag;
        // either one skips the whole consent and ad setup, leaving consentInformation as it was.
        if(isPremium()) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean(getString(R.string.param_is_premium), false)) {
            return;
        }

        final ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously. On success requestConsentForm may show the form; on
        // failure the error is only logged.
        consentInformation.requestConsentInfoUpdate(this, params,
                // Consent info mise à jour avec succès
                this::requestConsentForm,
                // Erreur lors de la mise à jour
                MainActivity::logConsentError
        );

        // Si des publicités peuvent déjà être demandées, on peut init tout de suite

        if (consentInformation != null && consentInformation.canRequestAds()) {
            // Consent stored from an earlier session can already allow requests, so ads start
            // without waiting for the callbacks above.
            initAds();
        }
    }

    private void showDalneRel() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DalneRelDialog dalneRelFragment = DalneRelDialog.newInstance();
        dalneRelFragment.show(fragmentManager, "DalneRelFragment");
    }

    private void openPlayStore() {
        try {
            // Tries the store app's market URI first, then the web page of the listing, and shows
            // a toast when neither can be opened.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            } catch (ActivityNotFoundException noStore) {
                Toast.makeText(this, getString(R.string.error_acces_googleplay), Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void showFlexibleUpdateDialog() {
        // Only after the two-day wait following a "later"; the dialog cannot be cancelled, so the
        // user picks one of the two buttons.
        if (canAskInstallUpdateAgain()) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage(getString(R.string.app_update_downloaded))
                    .setPositiveButton(getString(R.string.update_app_action), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Installs the flexible update that has already been downloaded.
                            appUpdateManager.completeUpdate();
                        }
                    })
                    .setNegativeButton(getString(R.string.app_update_later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                            preferences.edit().putLong(getString(R.string.date_previous_ask_install_flexible_update),
                                    DateConverter.dateTimeToMillis(LocalDateTime.now())).apply();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    private void showActionBarIfNoBackStack() {
        // Runs from onBackPressed before super pops the back stack, so it sees the count as it was
        // before the pop.
        if (getFragmentManager().getBackStackEntryCount() == 0 && !getSupportActionBar().isShowing()) {
            getSupportActionBar().show();
        }
    }

    private void showSelectedDrawDetail() {
        // The draw screen replaces the main content with a back-stack entry and the action bar is
        // hidden while it shows. The subscription check below runs whether or not a draw was
        // opened.
        if (selectedDrawId >= 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.main_content_fragment,
                    DrawDetailFragment.newInstance(selectedDrawId), "DrawDetailFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            }
        }
        if(shouldProposeSubscription()){
            showProposeSubscriptionFragment();
        }
    }

    /**
     * Branches in order. A downloaded flexible update gets the install dialog. A
     * developer-triggered update in progress is resumed as an immediate flow when
     * shouldRequestUpdate holds. An available update starts the immediate flow when allowed,
     * otherwise the flexible flow after its wait. Example: version 120 goes immediate; 121 with 10
     * stale days goes flexible.
     */
    private void handleUpdateResult(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {

        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            if (canAskInstallUpdateAgain()) {
                showFlexibleUpdateDialog();
            }
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            if (shouldRequestUpdate(appUpdateInfo)) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startImmediateUpdate(appUpdateManager, appUpdateInfo);
                }
            }
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Start the immediate update first if defined
            if (shouldRequestUpdate(appUpdateInfo) && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startImmediateUpdate(appUpdateManager, appUpdateInfo);
            } else {
                // Falls back to the flexible flow only if the type is allowed and
                // flexibleUpdateDelayDays have passed since the last cancel.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && canAskFlexibleUpdateAgain()) {
                    startFlexibleUpdate(appUpdateManager, appUpdateInfo);
                }
            }
        }
    }

    private void showEnjoyAppFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        EnjoyAppFragment enjoyAppFragment = EnjoyAppFragment.newInstance();
        enjoyAppFragment.show(fragmentManager, "EnjoyAppFragment");
    }

    /**
     * The flexible flow uses flexibleUpdateRequestCode; onActivityResult stores its cancellation
     * under date_previous_ask_flexible_update.
     */
    private void startFlexibleUpdate(AppUpdateManager appUpdateManager,
                                     AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    flexibleUpdateRequestCode);
        } catch (Exception e) {
            // Failures of the flexible flow are only recorded; the app carries on.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showProposeSubscriptionFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProposeSubscriptionFragment proposeSubscriptionFragment = ProposeSubscriptionFragment.newInstance();
        proposeSubscriptionFragment.show(fragmentManager, "ProposeSubscriptionFragment");
    }

    /**
     * The immediate flow uses immediateUpdateRequestCode; onActivityResult treats its cancellation
     * as mandatory. updateInProgress is set first so install-state callbacks during the flow stay
     * silent; on an exception it stays true until the next onResume clears it.
     */
    private void startImmediateUpdate(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        try {
            this.updateInProgress = true;
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    immediateUpdateRequestCode);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shows only for non-premium users, with an ad loaded and at least 80 seconds since the last
     * one: last shown at 10:00:00, a call at 10:01:10 shows nothing. The return value tells
     * callers to defer their navigation. fromBackNavigation sets skipNextDrawDetail; the field
     * pendingDrawDetail is always set true after showing.
     */
    private boolean showInterstitialIfReady(boolean fromBackNavigation) {
        if (!isPremium() && Seconds.secondsBetween(lastAdShownTime, new LocalDateTime()).getSeconds() >= 80 &&
                interstitialAd != null) {
            // The time is stored before showing, so the 80-second gap counts from this call.
            lastAdShownTime = new LocalDateTime();

            if (fromBackNavigation) skipNextDrawDetail = true; // on bloque la prochaine DrawDetail

            interstitialAd.show(this);
            // onResumeFragments consumes this flag once the ad screen has closed.
            this.pendingDrawDetail = true;

            return true;
        }
        return false;
    }

    /**
     * Acts only when a DrawDetailFragment is present at back press; onDalneRelGoodTime takes this
     * event type.
     */
    private void notifyDrawDetailClosed() {
        // Acts only while the draw detail fragment is still present, which holds because
        // onBackPressed calls this before super pops it.
        DrawDetailFragment fragment =
                (DrawDetailFragment) getSupportFragmentManager().findFragmentByTag("DrawDetailFragment");
        if (fragment != null) {
            // The earlier sticky copy is removed and the new event is posted non-sticky, so only
            // subscribers registered now react.
            EventBus.getDefault().removeStickyEvent(AskRatingGoodTimeEvent.class);
            EventBus.getDefault().post(new AskRatingGoodTimeEvent());
        }
    }

    /**
     * On back press, the save tutorial of the ticket screen and the tutorial of the grid screen
     * are dismissed if those fragments are present.
     */
    private void refreshFragments() {
        // Rafraîchir le tutorial de la tab ticket
        TicketDetailFragment ticketFragment =
                (TicketDetailFragment) getSupportFragmentManager().findFragmentByTag("TicketTabFragment");
        if (ticketFragment != null) {
            ticketFragment.dismissSaveTutorial(true);
        }

        // Rafraîchir le tutorial de la tab grille
        GridFragment gridFragment =
                (GridFragment) getSupportFragmentManager().findFragmentByTag("GridFragment");
        if (gridFragment != null) {
            gridFragment.dismissTutorial(true);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // The flag is cleared first, so each interstitial leads to at most one detail opening or
        // one skip.
        if (pendingDrawDetail) {
            pendingDrawDetail = false; // reset après exécution

            if (!skipNextDrawDetail) {
                showSelectedDrawDetail();
            } else {
                // A skip set by back navigation is consumed here, so a later interstitial from
                // openDrawDetail opens its draw again.
                skipNextDrawDetail = false;
            }
        }

    }

    public boolean isPremium() {
        // False until the tab fragment exists, so early callers treat the user as not premium.
        return tabLayoutFragment != null && tabLayoutFragment.hasPremium();
    }


    public boolean isRewardedAdLoaded() {
        return rewardedAd != null;
    }

    public void closeCurrentScreen() {
        // Pops the top screen without the interstitial that refresh(true) may show.
        refresh(false);
    }

    /**
     * With isBackFragment the interstitial call sets skipNextDrawDetail, so onResumeFragments() does not open the
     * selected draw afterwards.
     */
    public void refresh(boolean isBackFragment) {

        // popBackStack is asynchronous; the pop runs after this method returns.
        getSupportFragmentManager().popBackStack();

        if (isBackFragment) {
            showInterstitialIfReady(true);
        }
    }

    public void showDefaultGrid() {
        showGridFragment(null);
    }

    public void showTicketTab() {
        showTicketFragment(-1);
    }

    public void showGridWithFilter(DrawNumber drawNumber) {
        showGridFragment(drawNumber);
    }

    /**
     * The id is stored first so that, when an interstitial shows, onResumeFragments() can open this draw
     * afterwards.
     */
    public void openDrawDetail(long drawId) {
        // The interstitial, when shown, defers the navigation; otherwise the detail opens right
        // away.
        this.selectedDrawId = drawId;

        if (!showInterstitialIfReady(false)) {
            showSelectedDrawDetail();
        }
    }

    public void showJackpotStats() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Same pattern as the other screens: the main content is replaced and a back-stack entry
        // added.
        fragmentTransaction.replace(R.id.main_content_fragment, JackpotStatsFragment.newInstance(), "JackpotStatsFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down outside the focused EditText, focus is cleared and the keyboard
        // hidden. The event still goes on to the normal dispatch below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // The raw touch coordinates and the global visible rect are both in screen
                // coordinates, so they can be compared directly.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(MainActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showNumberStats() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_content_fragment, NumberStatsFragment.newInstance(), "NumberStatsFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void showSuperzahlStats() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_content_fragment, SuperzahlStatsFragment.newInstance(), "SuperzahlStatsFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void openTicket(long ticketId) {
        showTicketFragment(ticketId);
    }

    /**
     * immediateUpdateRequestCode comes from the immediate flow: cancelling shows the mandatory
     * dialog, and updateInProgress makes the next onResume skip the update check.
     * flexibleUpdateRequestCode comes from the flexible flow: cancelling records the time for the
     * 4-day delay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == immediateUpdateRequestCode) {
            if (resultCode == RESULT_OK) {
                // The update is installed: nothing left to do.
            } else if (resultCode == RESULT_CANCELED) {
                Log.e(MainActivity.class.getSimpleName(), "Update flow failed! Result code: " + resultCode);
                updateInProgress = true;
                showMandatoryUpdateDialog();
            } else {
                Log.e(MainActivity.class.getSimpleName(), "Update flow error failed! Result code: " + resultCode);
                // An error happened
                showUpdateErrorDialog();
            }
        } else if (requestCode == flexibleUpdateRequestCode) {
            if (resultCode == RESULT_CANCELED) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                preferences.edit().putLong(getString(R.string.date_previous_ask_flexible_update),
                        DateConverter.dateTimeToMillis(LocalDateTime.now())).apply();
            } else {
                // Results other than a cancel in the flexible flow are passed on to the
                // superclass.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsExplanationAllowAds(AdsExplanationAllowAdsEvent event) {
        // Re-enters the consent setup, which shows the form when it is required.
        initConsentAndAds(); // Va appeler le formulaire si nécessaire
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsExplanationSub(AdsExplanationSubEvent event) {
        // Choosing subscription in the ads explanation opens the subscription screen of the tab
        // fragment.
        openSubscription();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskFeedbackNo(AskFeedbackNoEvent event) {
        RatingHelper.clearPending(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAskFeedbackYes(AskFeedbackYesEvent event) {
        // The feedback email opens before the pending rating is cleared.
        sendFeedbackEmail();
        RatingHelper.clearPending(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDalneRelGoodTime(AskRatingGoodTimeEvent event) {
        // Sticky, so an event posted before registration is delivered when onResume registers. The
        // enjoy-app dialog shows only when RatingHelper reports a good time.
        if (RatingHelper.isGoodTime(this)) {
            showEnjoyAppFragment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDalneRelNo(RateLaterEvent event) {
        RatingHelper.clearPending(this);
    }

    /**
     * The store opens on RateNowEvent; RateLaterEvent only clears the pending rating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDalneRelYes(RateNowEvent event) {
        logRateAppEvent();
        openPlayStore();
        RatingHelper.clearPending(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackFromPremiumFragmentEvent(SubscriptionCancelledEvent event) {
        // Leaving the premium screen without buying re-runs the consent and ad setup.
        initConsentAndAds();
    }

    @Override
    public void onBackPressed() {
        // Order matters: the detail-closed notice and the tutorial dismissal run before super pops
        // the back stack. The interstitial is only preloaded here, never shown.
        showActionBarIfNoBackStack();
        notifyDrawDetailClosed();
        refreshFragments();
        if (hasInstalledBeforeToday()) {
            loadInterstitialAd();
        }

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy, and the install listener is unregistered
        // afterwards.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
        if (this.appUpdateManager != null && this.installStateListener != null) {
            this.appUpdateManager.unregisterListener(this.installStateListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnjoyAppNo(EnjoyAppNoEvent event) {
        // A "no" to enjoying the app leads to the feedback question; a "yes" leads to the DalneRel
        // dialog.
        showAskFeedback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnjoyAppYes(EnjoyAppYesEvent event) {
        showDalneRel();
    }

    @Override
    public void onPause() {
        // The banner pauses with the activity; the EventBus registration ends here, so subscribers
        // only run between onResume and onPause.
        if (bannerAdView != null) bannerAdView.pause();
        super.onPause();
        // Paired with EventBus.getDefault().register(this) in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPurchasesRetrieved(PurchasesRetrievedEvent event) {
        // Premium collapses the footer. Otherwise the footer is shown again and a banner loaded,
        // but only if it is currently hidden, so repeated deliveries do not reload the banner.
        if (!isFirebaseTestLab()) {
            if (isPremium()) {
                hideAds();
            } else {
                if(footerContainer.getVisibility() != View.VISIBLE) {
                    separatorView.setVisibility(View.VISIBLE);
                    footerContainer.setVisibility(View.VISIBLE);
                    loadBannerAd();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequestRewardedAd(RewardedAdRequestEvent event) {
        loadRewardedAd();
    }

    @Override
    public void onResume() {
        // The banner resumes before super.onResume; the steps below run in this order on every
        // resume.
        if (bannerAdView != null) bannerAdView.resume();
        super.onResume();

        if (!skipNextResume) {
            initConsentAndAds();
        } else {
            skipNextResume = false;
        }


        // Interstitials are preloaded only from the day after install on.
        if (hasInstalledBeforeToday()) {
            loadInterstitialAd();
        }

        // One resume after an immediate flow skips the update check and clears the flag.
        if (updateInProgress) {
            this.updateInProgress = false;
        } else {
            checkForAppUpdate();
        }
        // Sticky events posted while paused (purchases, rewarded request, rating) are delivered
        // during this registration.
        EventBus.getDefault().register(this);
        showSubscriptionAlertIfNeeded();
        checkPlayServicesAndRegisterToken();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubsLaterEvent(SubscriptionDeferredEvent event) {
        // A deferral stores the date, which starts the 14-day wait before the next proposal.
        saveSubscriptionProposalDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubsNoEvent(SubscriptionDeclinedEvent event) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With this false, shouldProposeSubscription returns false as long as the key stays false.
        preferences.edit().putBoolean(getString(R.string.param_can_propose_subscription), false).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubsYesEvent(SubscriptionAcceptedEvent event) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT, "popup");
            // analytics may be null; the resulting exception is caught, and the date is still
            // saved and the screen opened.
            this.analytics.logEvent("incentive_subs", bundle);
        } catch (Exception ignored) {

        }

        saveSubscriptionProposalDate();
        openSubscription();
    }

    public void showRewardedAd() {
        // Without a loaded ad, a load starts instead and nothing is shown; the user has to ask
        // again after RewardedAdLoadedEvent.
        if (isRewardedAdLoaded()) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    // An earned reward grants one day. Example: earned at 09:00, access lasts
                    // until 09:00 the next day. The sticky event tells screens that register
                    // later.
                    LocalDateTime dateExpiration = LocalDateTime.now().plusDays(1);

                    preferences.edit()
                            .putLong(getString(R.string.date_free_access_stats),
                                    DateConverter.dateTimeToMillis(dateExpiration)).apply();
                    EventBus.getDefault().postSticky(new RewardGrantedEvent());
                }
            });
        } else {
            loadRewardedAd();
        }
    }
}
