/*
 * Runs the libGDX game inside an Android activity and adds a banner, an interstitial and a
 * rewarded-video ad around it. The game calls the three ad-showing Functions methods from its own
 * thread, and each posts a message code to handler so the ad views are only touched on the UI
 * thread. Reward state is a flag set by the onRewarded callback and read and cleared by
 * isRewarded(), both under the same lock. onCreate must build adMob and adMobRew before the
 * lifecycle methods pause, resume or destroy them.
 */
package com.pelviza.stackball;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * StackBall is built with this activity, so the game reaches the ads through the Functions
 * interface; the activity also receives the rewarded-video callbacks itself.
 */
public class AndroidLauncher extends AndroidApplication implements View.OnClickListener, Functions, RewardedVideoAdListener {

    RelativeLayout layout;
    AdView adMob;
    int W, H;
    private InterstitialAd inter;
    AdRequest request;
    private RewardedVideoAd adMobRew;
    /**
     * Message codes dispatched by the switch in handler.
     */
    private final int HIDE_ADS = 0, SHOW_ADS = 1, SHOW_INTER = 2, SHOW_ADS_REWARD = 3, IS_REWARDED = 4;
    RelativeLayout.LayoutParams adParams;
    protected View gameView;

    /**
     * Set true by onRewarded and reset by isRewarded(), which returns and clears it in one
     * synchronized step.
     */
    boolean isRewarded;

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, such as a browser; startActivity
     * throws ActivityNotFoundException if no app can.
     */
    public void openURL(String url){
        Uri marketUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(intent);
    }


    @Override
    public void onCreate (final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        // Window features must be requested before setContentView, which is why the layout is
        // installed only at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The game's rendering view goes into the layout first, so the banner added later draws on
        // top of it.
        View gameView = initializeForView(new StackBall(this));
        layout.addView(gameView);
        // The SDK is initialized before any ad request is made below.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        AddAdMob();
        InitAdReward();
        setContentView(layout);
    }

    /**
     * One AdRequest is shared by the banner and the interstitial, and handler reuses it to reload
     * the interstitial. The banner joins the layout only once it has loaded, so a failed load
     * leaves the game view as it is.
     */
    public void AddAdMob(){

        // Wrap-content params centered horizontally and aligned to the parent's bottom keep the
        // banner along the bottom edge, over the game.
        adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        request = new AdRequest.Builder().build();
        adMob = new AdView(this);
        adMob.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adMob.setAdSize(AdSize.BANNER);
        adMob.loadAd(request);
        adMob.setAdListener(new AdListener(){
            public void onAdFailedToLoad(int errorCode) {
            }
            public void onAdLoaded() {
                // the banner reloads on refresh; attach it only once
                if (adMob.getParent() == null)
                    layout.addView(adMob, adParams);
            }
        });


        // Preloaded here; the only later reload is in handler's SHOW_INTER case when the ad is not
        // ready.
        inter = new InterstitialAd(this);
        inter.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        inter.loadAd(request);
        inter.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            public void onAdClosed() {
            }
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Registers this activity for rewarded callbacks and starts a load; show() runs only if an ad
     * is already loaded at that moment.
     */
    public void InitAdReward(){
        adMobRew = MobileAds.getRewardedVideoAdInstance(this);
        adMobRew.setRewardedVideoAdListener(this);
        LoadRewardedVideoAd();
        if (adMobRew.isLoaded())
            adMobRew.show();
    }

    /**
     * Every rewarded load goes through here: initial setup, a SHOW_ADS_REWARD request with nothing
     * loaded, and each close of a rewarded video.
     */
    private void LoadRewardedVideoAd() {
        adMobRew.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
    }

    /**
     * Logs with an empty tag; the rewarded callbacks use the int overload to log numeric event
     * markers.
     */
    public void log(String input){
        Gdx.app.log("",input);
    }

    public void log(int input){
        Gdx.app.log("",Integer.toString(input));
    }

    public void log(float input){
        Gdx.app.log("",Float.toString(input));
    }
    //-------------------------------------------------
    @Override
    public void onPause() {
        // The banner pauses before the libGDX pause and resumes after the libGDX resume, so the
        // two are handled in mirrored order.
        adMob.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adMob.resume();
    }

    @Override
    public void onDestroy() {
        // Both ads are released before the superclass tears the activity down; the rewarded
        // instance is destroyed with the same context it was obtained with.
        adMob.destroy();
        adMobRew.destroy(this);
        super.onDestroy();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages run on the UI
     * thread that Android view calls require.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_ADS:
                    adMob.setVisibility(View.GONE);
                    break;

                case SHOW_ADS:
                    adMob.setVisibility(View.VISIBLE);
                    break;

                // When the interstitial is not ready, a new load starts with the shared request
                // and a loaded rewarded video is shown instead; if neither is ready, nothing
                // appears.
                case SHOW_INTER:
                    if (inter.isLoaded())
                        inter.show();
                    else {
                        inter.loadAd(request);
                        if (adMobRew.isLoaded())
                        adMobRew.show();
                    }

                    break;

                // With nothing loaded this only starts a load, so the game must send the request
                // again later to actually show a video.
                case SHOW_ADS_REWARD:
                    if (adMobRew.isLoaded())
                        adMobRew.show();
                    else {

                       LoadRewardedVideoAd();
                    }
                    break;

                case IS_REWARDED:
                    if (isRewarded)
                        ReturnTrue();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly rather than passing the key to the game.
        finish();
    }

    @Override
    public void ShowAds(boolean b) {
        // true maps to SHOW_ADS and false to HIDE_ADS; GONE also frees the banner's layout space.
        handler.sendEmptyMessage(b? SHOW_ADS: HIDE_ADS);
    }

    @Override
    public void ShowAdsInter() {
        handler.sendEmptyMessage(SHOW_INTER);
    }

    @Override
    public void ShowAdsReward() {
       handler.sendEmptyMessage(SHOW_ADS_REWARD);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {

    }

    //==========================
    @Override
    public synchronized void onRewarded(RewardItem reward) {
        // Set on the UI thread and read by the game's render thread; isRewarded() clears it.
        isRewarded = true;
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Loading again as soon as a video closes lets the next SHOW_ADS_REWARD find an ad ready.
        LoadRewardedVideoAd();
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The numbers 1 to 4 logged by these callbacks mark failed load, loaded, opened and
        // started.
        log(1);
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        log(2);
    }
    @Override
    public void onRewardedVideoAdOpened() {
        log(3);
    }

    @Override
    public void onRewardedVideoStarted() {
        log(4);
    }

    @Override
    public synchronized boolean isRewarded() {
       // Each reward is reported once.
       boolean rewarded = isRewarded;
       // Read and clear happen under the same lock as onRewarded, so a reward that arrives
       // concurrently is either returned now or kept for the next call.
       isRewarded = false;
       return rewarded;
    }
    public boolean ReturnTrue(){
        return true;
    }

}
