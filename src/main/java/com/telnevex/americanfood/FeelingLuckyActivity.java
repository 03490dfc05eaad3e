/*
 * Runs a one-shot coin reward screen where four choice buttons all trigger the same random draw.
 * The draw adds 0 to 3 coins to the shared Constants.TOTAL_COIN, writes the total to the
 * "guess_oracle" preferences under "total_coin", and fades out a "+n" label. onCreate has to run
 * before any click, because it opens the preference file and binds the buttons that getRandomCoins
 * and refreshCoin use. Opening the screen also shows the cached interstitial if it is ready and
 * loads two banner ads. onResume and onPause report page timing to analytics.
 */
package com.telnevex.americanfood;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.telnevex.americanfood.util.SoundPoolUtils;
import com.telnevex.americanfood.util.Tools;

public class FeelingLuckyActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnBack;
    private Button btnTotalCoin;
    private Button btnGold;
    private Button btnSilver;
    private Button btnCopper;
    private Button btnIron;
    private Button btnCoin;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeling_lucky);

        // StartActivity creates and loads the interstitial; it is shown here only once loading has
        // finished, otherwise the screen opens without it.
        if (Constants.mInterstitialAd.isLoaded()) {
            Constants.mInterstitialAd.show();
        }

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        AdView mAdView = findViewById(R.id.adView_bottom);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // StartActivity and MapActivity use the same preference file name, so the coin total
        // written here is the one StartActivity reads into Constants.TOTAL_COIN at the next
        // launch.
        sp = getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);

        btnTotalCoin = findViewById(R.id.btn_game_coin);
        // The counter shows the in-memory total kept in Constants rather than re-reading the
        // preference.
        btnTotalCoin.setText(Constants.TOTAL_COIN + "");
        btnBack = findViewById(R.id.button_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnGold = findViewById(R.id.btn_gold);
        btnGold.setOnClickListener(this);
        btnSilver = findViewById(R.id.btn_silver);
        btnSilver.setOnClickListener(this);
        btnCopper = findViewById(R.id.btn_copper);
        btnCopper.setOnClickListener(this);
        btnIron = findViewById(R.id.btn_iron);
        btnIron.setOnClickListener(this);
        // btnCoin gets no click listener; it only serves as the "+n" label that getRandomCoins
        // reveals after the draw.
        btnCoin = findViewById(R.id.btn_coin);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // All four choice buttons lead to the same draw, so which one is pressed has no effect on
        // the result.
        switch (id) {
            case R.id.btn_gold:
            case R.id.btn_silver:
            case R.id.btn_copper:
            case R.id.btn_iron:

                getRandomCoins();

                break;
            default:
                break;
        }

    }

    private void getRandomCoins() {
        // Math.random returns a value in [0,1), giving 0 coins below 0.3 (30%), 1 coin in
        // [0.3,0.7) (40%), 2 coins in [0.7,0.9) (20%) and 3 coins in [0.9,1) (10%). For example,
        // 0.62 fails the 0.3 and 0.55 tests, passes the 0.7 test and yields 1 coin. The expected
        // award is 1.1 coins per draw.
        double random = Math.random();
        int newCoin = 0;
        if (random < 0.3) {
            newCoin = 0;
        } else if (random < 0.55) {
            newCoin = 1;
        } else if (random < 0.7) {
            newCoin = 1;
        } else if (random < 0.85) {
            newCoin = 2;
        } else if (random < 0.9) {
            newCoin = 2;
        } else if (random < 0.95) {
            newCoin = 3;
        } else if (random < 0.98) {
            newCoin = 3;
        } else {
            newCoin = 3;
        }
        // The award goes into the static total that other screens read; refreshCoin then shows it
        // and persists it.
        Constants.TOTAL_COIN += newCoin;
        refreshCoin();
        SoundPoolUtils.play(1);
        // Once the four choices are hidden nothing on the screen can start another draw, so each
        // visit yields exactly one draw.
        btnGold.setVisibility(View.INVISIBLE);
        btnSilver.setVisibility(View.INVISIBLE);
        btnCopper.setVisibility(View.INVISIBLE);
        btnIron.setVisibility(View.GONE);

        btnCoin.setVisibility(View.VISIBLE);
        btnCoin.setText("+" + newCoin);
        // Fades the label from opaque to transparent over 2.5 seconds; setFillAfter keeps it
        // transparent when the animation ends instead of snapping back to visible.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(2500);
        aa.setFillAfter(true);
        btnCoin.startAnimation(aa);

        UMGameAgent.bonus("Feeling Lucky", 1, newCoin, 4);
        MobclickAgent.onEvent(FeelingLuckyActivity.this, "feeling_lucky_get_coins");
    }

    /**
     * Updates the counter, then commits the total synchronously so it is on disk before the method
     * returns. A total above 9999 widens the counter to 66dp, and 1000 to 9999 widens it to 58dp
     * (both converted to pixels by Tools.convertDpToPx); at 999 or below the width is left
     * unchanged.
     */
    private void refreshCoin(){
        btnTotalCoin.setText(Constants.TOTAL_COIN + "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("total_coin", Constants.TOTAL_COIN);
        editor.commit();
        if (Constants.TOTAL_COIN > 9999) {
            btnTotalCoin.getLayoutParams().width = (int) Tools.convertDpToPx(66, this);
        } else if (Constants.TOTAL_COIN > 999) {
            btnTotalCoin.getLayoutParams().width = (int) Tools.convertDpToPx(58, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause so the
        // analytics page timing pairs up.
        MobclickAgent.onPageStart("Feeling lucky");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Feeling lucky");
        MobclickAgent.onPause(this);
    }
}
