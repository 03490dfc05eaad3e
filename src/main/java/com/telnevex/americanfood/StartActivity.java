/*
 * Serves as the launch screen and sets up shared state that the other screens read from Constants.
 * It initialises the sound utilities, creates and loads the interstitial and rewarded ads, and
 * loads the coin total, music flag, checked-answer count and level count from the "guess_oracle"
 * preferences. FeelingLuckyActivity, for instance, uses the interstitial and coin total set here.
 * The buttons start the game, open the coin screen, open an external store listing, toggle
 * background music with the choice persisted, or exit. Leaving through the back key takes two
 * presses within two seconds.
 */
package com.telnevex.americanfood;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.telnevex.americanfood.util.DbHelper;
import com.telnevex.americanfood.util.MediaPlayerUtils;
import com.telnevex.americanfood.util.SoundPoolUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends AppCompatActivity {

    private SharedPreferences sp;
    private int countSign;
    private int storageDay;
    private static final int MAX_SIGN_COUNT = 1;

    private Button btnStart;
    private Button btnSign;
    private Button btnExit;
    private Button btnSound;
    private Button btnContribute;
    private Button btnMore;

    private HashMap<Integer, Integer> mapSRC;
    private SoundPool soundPool;
    /**
     * Static flag that marks the two-second back-press window; a timer thread clears it, separate
     * from the UI thread that sets it.
     */
    private static Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        //初始化SoundPoolUtils和MediaPlayerUtils
        SoundPoolUtils.init(this);
        MediaPlayerUtils.init(this);

        //初始化插页式广告
        Constants.mInterstitialAd = new InterstitialAd(this);
        Constants.mInterstitialAd.setAdUnitId(getString(R.string.insert_ad_unit_id));
        // Each shown interstitial is used up, so a new one is requested as soon as it closes,
        // ready for the next isLoaded check.
        Constants.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load; later loads come only from onAdClosed.
        requestNewInterstitial();

        //初始化激励式广告
        Constants.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        Bundle extras = new Bundle();
        extras.putBoolean("_noRefresh", true);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // The rewarded ad is loaded once here and kept in Constants.rewardedVideoAd.
        Constants.rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id), adRequest);

        sp = getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);
        //本地已检视的答案数量
        Constants.CHECK_ANSWER_COUNT = sp.getInt("check_answer_count", 0);
        //是否播放背景音乐
        Constants.isPlayMusic = sp.getBoolean("is_play_music", false);
        //初始化金币
        Constants.TOTAL_COIN = sp.getInt("total_coin", Constants.TOTAL_COIN_DEFAULT_VALUE);
        // -1 means the level count is not cached yet, so the rows of the data table are counted
        // and the result is stored. On a first launch the query might return 120, which is
        // written, and later launches read 120 without opening the database. If getDataBase
        // returns null, -1 is written back, and the next launch queries again.
        Constants.TOTAL_LEVEL = sp.getInt("total_level", -1);
        if (Constants.TOTAL_LEVEL == -1) {
            SQLiteDatabase db = DbHelper.getDataBase(this);
            if (db != null) {
                String sql = "select count(*) as count from data;";
                Cursor cursor = db.rawQuery(sql, null);
                // count(*) returns a single row, so the loop assigns once.
                while (cursor.moveToNext()) {
                    Constants.TOTAL_LEVEL = cursor.getInt(cursor.getColumnIndex("count"));
                }
                cursor.close();
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("total_level", Constants.TOTAL_LEVEL);
            editor.commit();
        }

        btnStart = findViewById(R.id.btn_start_game);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtils.playNotification(1);
                startActivity(new Intent(StartActivity.this, GameActivity.class));
            }
        });
        //签到
        btnSign = findViewById(R.id.btn_sign_in);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtils.playNotification(1);
                startActivity(new Intent(StartActivity.this, FeelingLuckyActivity.class));
                MobclickAgent.onEvent(StartActivity.this, "earn_coin_from_main");
            }
        });
        btnSound = findViewById(R.id.btn_sound);
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, starts or pauses playback, updates the label and persists the
                // flag right away, so the next launch restores the same state.
                if (Constants.isPlayMusic) {
                    Constants.isPlayMusic = false;
                    MediaPlayerUtils.pause();
                    btnSound.setText(R.string.music_off);
                    MobclickAgent.onEvent(StartActivity.this, "music_off");
                } else {
                    Constants.isPlayMusic = true;
                    MediaPlayerUtils.play();
                    btnSound.setText(R.string.music_on);
                    MobclickAgent.onEvent(StartActivity.this, "music_on");
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_play_music", Constants.isPlayMusic);
                editor.commit();
            }
        });
        // The label reflects the flag loaded from preferences above.
        if (Constants.isPlayMusic) {
            btnSound.setText(R.string.music_on);
        } else {
            btnSound.setText(R.string.music_off);
        }
        btnMore = findViewById(R.id.btn_more);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayerUtils.playNotification(1);
                StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
                MobclickAgent.onEvent(StartActivity.this, "more_game_click");
            }
        });
        btnExit = findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music is paused before finishing.
                MediaPlayerUtils.pause();
                finish();
            }
        });
        // Background music starts at launch only when the saved flag is on.
        if (Constants.isPlayMusic) {
            MediaPlayerUtils.play();
        }
        UMGameAgent.init(this);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onEvent(this, "start_activity");

    }

    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh request for each load of the shared interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        Constants.mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Back key presses are passed to exitBy2Click.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets isExit, shows a toast and schedules a Timer to clear the flag after
     * 2000 ms. A press while the flag is set finishes the activity and ends the process with
     * System.exit(0). For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s
     * only show the toast twice.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            System.exit(0);
        }
    }
}
