/*
 * Shows a dialog where the player spends coins on hints for the running GameActivity or earns 20
 * coins by watching a rewarded video. build inflates the layout, wires each label and price button
 * to onClick, makes this dialog the listener of the shared Constants.rewardedVideoAd and starts a
 * load if no ad is ready. A purchase goes through isCoinsEnough, which closes the dialog on
 * success, and then calls the matching GameActivity method. In this file Constants.TOTAL_COIN
 * changes only in handleCoin, when the ad reports a reward. Ad loading is serialized by mLock and
 * mIsRewardedVideoLoading, and the ad callbacks clear the flag.
 */
package com.telnevex.americanfood;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.telnevex.americanfood.util.DialogHelp;
import com.telnevex.americanfood.util.MediaPlayerUtils;
import com.telnevex.americanfood.util.SoundPoolUtils;
import com.telnevex.americanfood.util.Tools;

public class UseCoinsFragment extends SimpleDialogFragment
        implements View.OnClickListener, RewardedVideoAdListener {
    /**
     * Tag under which show() adds the dialog to the fragment manager.
     */
    public static String TAG = "use_coins";

    /**
     * Each hint has a label button and a price button; onClick treats the two ids of a pair the
     * same way.
     */
    private Button btnTotalCoins;
    private Button btnRandomLetter;
    private Button coinRandomLetter;
    private Button btnRemoveOneLetter;
    private Button coinRemoveOneLetter;
    private Button btnRemoveExtraLetters;
    private Button coinRemoveExtraLetters;
    private Button btnSolve;
    private Button coinSolve;
    private Button btnOK;
    private Button btnWatchVideo;
    private Button coinWatchVideo;
    private Button btnEarnCoins;
    /**
     * This is static and set by show() and again by build(), so it holds the last activity the
     * dialog was shown in, also after the system restores it. Ad callbacks, toasts and the ad unit
     * lookup read it, so open this dialog through show() rather than the constructor.
     */
    private static FragmentActivity fragmentActivity;
    /**
     * Row holding the watch-video buttons. It is shown only while an ad is loaded, and INVISIBLE
     * keeps its space in the layout.
     */
    private LinearLayout llWatchVideo;
    /**
     * Preferences file "guess_oracle", the same one DbHelper uses for the stored version code.
     * refreshCoin writes the coin total here.
     */
    private SharedPreferences sp;

    //A lock object for rewarded video ad loading.
    private final Object mLock = new Object();

    //The loading state for rewarded video ad.
    private boolean mIsRewardedVideoLoading;

    public static UseCoinsFragment show(FragmentActivity activity){
        UseCoinsFragment fragment = new UseCoinsFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        fragmentActivity = activity;
        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.JayneHatDialogTheme;
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        // The view is built here rather than in onCreateView, because SimpleDialogFragment takes
        // its content through the builder.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_use_coins, null);
        builder.setView(view);
        fragmentActivity = getActivity();
        sp = getActivity().getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);

        /*分别为总金币数按钮、“随机显示”按钮、“随机显示”金币数按钮、“删除错误文字”按钮、
        “删除错误文字”金币数按钮、“直接解答”按钮、“直接解答”金币数按钮、“OK”按钮、
        “看视频获取金币”按钮、“看视频获取金币”金币按钮、“如何获得更多金币”按钮*/
        btnTotalCoins = view.findViewById(R.id.btn_total_coin);
        // Shows the total as it was when the dialog opened. Only refreshCoin updates it later.
        btnTotalCoins.setText(Constants.TOTAL_COIN + "");
        btnRandomLetter = view.findViewById(R.id.btn_random_letter);
        btnRandomLetter.setOnClickListener(this);
        coinRandomLetter = view.findViewById(R.id.coin_random_letter);
        coinRandomLetter.setOnClickListener(this);
        coinRandomLetter.setText("-3");
        btnRemoveOneLetter = view.findViewById(R.id.btn_remove_one_letter);
        btnRemoveOneLetter.setOnClickListener(this);
        coinRemoveOneLetter = view.findViewById(R.id.coin_remove_one_letter);
        coinRemoveOneLetter.setOnClickListener(this);
        coinRemoveOneLetter.setText("-1");
        btnRemoveExtraLetters = view.findViewById(R.id.btn_remove_extra_letters);
        btnRemoveExtraLetters.setOnClickListener(this);
        coinRemoveExtraLetters = view.findViewById(R.id.coin_remove_extra_letters);
        coinRemoveExtraLetters.setOnClickListener(this);
        coinRemoveExtraLetters.setText("-6");
        btnSolve = view.findViewById(R.id.btn_solve);
        btnSolve.setOnClickListener(this);
        coinSolve = view.findViewById(R.id.coin_solve);
        coinSolve.setOnClickListener(this);
        coinSolve.setText("-15");
        btnOK = view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtils.playNotification(1);
                dismiss();
            }
        });
        // The shared ad object has a single listener, so from here on load, reward and close
        // events come to this dialog instance.
        Constants.rewardedVideoAd.setRewardedVideoAdListener(this);
        if (!Constants.rewardedVideoAd.isLoaded()){
            loadRewardedVideoAd();
        }
        btnWatchVideo = view.findViewById(R.id.btn_watch_video);
        btnWatchVideo.setOnClickListener(this);
        coinWatchVideo = view.findViewById(R.id.coin_watch_video);
        coinWatchVideo.setOnClickListener(this);
        coinWatchVideo.setText("+20");
        llWatchVideo = view.findViewById(R.id.ll_watch_video);
        // If no ad was ready, the call above already set the loading flag, so this second call
        // sends nothing unless a callback cleared the flag in between.
        if (Constants.rewardedVideoAd.isLoaded()){
            llWatchVideo.setVisibility(View.VISIBLE);
        }
        else {
            llWatchVideo.setVisibility(View.INVISIBLE);
            loadRewardedVideoAd();
        }
        btnEarnCoins = view.findViewById(R.id.btn_earn_coins);
        btnEarnCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtils.playNotification(1);
                startActivity(new Intent(getActivity(), FeelingLuckyActivity.class));
                //查看友盟中"从存钱罐页面界面OK按钮"的按钮被点击次数
                MobclickAgent.onEvent(getContext(), "earn_coin_from_total_ok");
            }
        });
        return builder;
    }


    @Override
    public void onClick(View v) {
        // Both ids of a pair lead to the same method, so a tap on the price works like a tap on
        // the label. Ids not listed are ignored.
        int selectedId = v.getId();
        switch (selectedId){
            case R.id.btn_random_letter:
            case R.id.coin_random_letter:
                costRandomLetterCoins();
                break;
            case R.id.btn_remove_one_letter:
            case R.id.coin_remove_one_letter:
                costRemoveOneLetterCoins();
                break;
            case R.id.btn_remove_extra_letters:
            case R.id.coin_remove_extra_letters:
                costRemoveExtraLettersCoins();
                break;
            case R.id.btn_solve:
            case R.id.coin_solve:
                costSolveCoins();
                break;
            case R.id.btn_watch_video:
            case R.id.coin_watch_video:
                getWatchVideoCoins();
                break;
        }
    }

    /** 
    * @Description 使用随机显示金币
    **/ 
    private void costRandomLetterCoins() {
        // With TOTAL_COIN 2 and cost 3, a message dialog opens, this returns false and
        // GameActivity is not called.
        if (isCoinsEnough(3)){
            ((GameActivity)getActivity()).randomLetter();
            UMGameAgent.buy("random letter", 1,3.0);
            MobclickAgent.onEvent(getActivity(), "cost_coins_random_letter");
        }
    }

    /** 
    * @Description 使用删除一个错文字金币
    **/
    private void costRemoveOneLetterCoins() {
        if (isCoinsEnough(1)){
            ((GameActivity)getActivity()).removeOneLetter();
            UMGameAgent.buy("remove one letter", 1,1.0);
            MobclickAgent.onEvent(getActivity(), "cost_coins_remove_one");
        }
    }

    /** 
    * @Description 使用删除所有错误文字金币
    **/
    private void costRemoveExtraLettersCoins() {
        if (isCoinsEnough(6)){
            ((GameActivity)getActivity()).removeExtraLetters();
            UMGameAgent.buy("remove extra letters", 1,6.0);
            MobclickAgent.onEvent(getActivity(), "cost_coins_remove_extra");
        }
    }

    /** 
    * @Description 使用直接解答金币
    **/ 
    private void costSolveCoins() {
        if (isCoinsEnough(15)){
            ((GameActivity)getActivity()).solveQuestion(15);
            UMGameAgent.buy("solve", 1,15.0);
            MobclickAgent.onEvent(getActivity(), "cost_coins_solve");
        }
    }

    /** 
    * @Description 刷新当前金币数
    **/ 
    private void refreshCoin() {
        // Saves the new total under "total_coin" with commit, which writes synchronously before
        // returning.
        btnTotalCoins.setText(Constants.TOTAL_COIN + "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("total_coin", Constants.TOTAL_COIN);
        editor.commit();
        // Widens the total button for longer numbers: 1500 gets 58 dp and 12000 gets 66 dp. At 999
        // or less the width is left as it is.
        if (Constants.TOTAL_COIN > 9999){
            btnTotalCoins.getLayoutParams().width = (int)(Tools.convertDpToPx(66,
                    getActivity()));
        }
        else if (Constants.TOTAL_COIN > 999){
            btnTotalCoins.getLayoutParams().width = (int)(Tools.convertDpToPx(58,
                    getActivity()));
        }
    }

    /** 
    * @Description 判断金币是否足够，不足则弹出提示，足够则关闭对话框
    **/ 
    private boolean isCoinsEnough(int coinCost) {
        // On success the dialog is dismissed before the caller calls GameActivity, so the hint
        // shows on the game screen with the dialog gone.
        boolean isEnough = true;
        if (Constants.TOTAL_COIN < coinCost){
            DialogHelp.getMessageDialog(getActivity(),
                    getActivity().getString(R.string.coins_not_enough_hint)).show();
            isEnough = false;
        }
        else {
            dismiss();
        }
        return isEnough;
    }

    /** 
    * @Description 显示“观看广告”按钮
    **/ 
    public void showWatchVideoButton() {
        llWatchVideo.setVisibility(View.VISIBLE);
    }

    /** 
    * @Description 观看视频获取金币
    **/ 
    private void getWatchVideoCoins() {
        // The bonus event is logged when the ad is shown, not when the reward arrives. The coins
        // themselves come later through onRewarded.
        if (Constants.rewardedVideoAd.isLoaded()){
            Constants.rewardedVideoAd.show();
            //支出类型3为bonus，即玩家通过操作或者完成某个任务而获得的虚拟币
            UMGameAgent.bonus("Watch Video_earn", 1, 20.0, 3);
            MobclickAgent.onEvent(fragmentActivity, "watch_video_from_use_coin");
        }
        else {
            // Clearing the flag forces a new request even if one is still pending. The isLoaded
            // check right after it only succeeds if the ad became ready in the meantime.
            mIsRewardedVideoLoading = false;
            loadRewardedVideoAd();
            if (Constants.rewardedVideoAd.isLoaded()){
                Constants.rewardedVideoAd.show();
            }
            else {
                Toast.makeText(getActivity(), R.string.no_video_hint, Toast.LENGTH_SHORT).show();
            }
            //统计视频调用失败次数
            MobclickAgent.onEvent(getActivity(), "fail_watch_video_from_earn");
        }
    }

    /**
    * @Description 给予看完视频的用户金币
    **/
    private void handleCoin(int rewardCoins) {
        // Reads the activity from the static field instead of getActivity(), so the toast does not
        // need this fragment to still be attached.
        Constants.TOTAL_COIN += rewardCoins;
        refreshCoin();
        SoundPoolUtils.play(1);
        Toast.makeText(fragmentActivity, fragmentActivity.getString(R.string.get_coins_hint)+
                rewardCoins, Toast.LENGTH_SHORT).show();
    }


    private void loadRewardedVideoAd() {
        // The flag check and set happen under the lock, so only one load request is sent until a
        // loaded or failed callback clears the flag.
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mIsRewardedVideoLoading = true;
                Bundle extras = new Bundle();
                extras.putBoolean("_noRefresh", true);
            AdRequest adRequest =
                        new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                // The ad unit id is read through the static activity, so show() or build() must
                // have set it first.
                Constants.rewardedVideoAd.loadAd(fragmentActivity.getString(R.string.rewarded_ad_unit_id),
                        adRequest);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Clears the flag so that the next load request can be sent.
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
        // The cast requires the activity this dialog was last shown in to be a GameActivity.
        llWatchVideo.setVisibility(View.VISIBLE);
        //通知GameActivity更换视频按钮图标
        if (fragmentActivity != null){
            ((GameActivity)fragmentActivity).showVideoButton();
        }
    }

    /**
     * Opening, starting and leaving the app need no handling here. Coins are granted only in
     * onRewarded.
     */
    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown ad is used up. The row is hidden and a new load starts, and it shows again in
        // onRewardedVideoAdLoaded.
        if (!Constants.rewardedVideoAd.isLoaded()){
            loadRewardedVideoAd();
            llWatchVideo.setVisibility(View.INVISIBLE);
        }
        else {
            llWatchVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Always adds 20, the same amount as the price label, and ignores the amount in
        // rewardItem.
        handleCoin(20);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries at once with no delay and no limit, so every failure sends another request.
        llWatchVideo.setVisibility(View.INVISIBLE);
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
        loadRewardedVideoAd();
    }
}
