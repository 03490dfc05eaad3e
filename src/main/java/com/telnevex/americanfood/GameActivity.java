/*
 * Runs one level of a picture-guessing word game. Answers and topics load from the SQLite "data"
 * table, and a level-numbered drawable serves as the clue. startGame reveals one slot button per
 * letter, in one row per word, and fills a letter grid from a raw resource. Tapping a grid cell
 * fills the first empty slot, and setAnswerText re-checks the whole spelling after every letter.
 * Level progress and coins live in static Constants fields, persisted to SharedPreferences; coin
 * hints spend them, and a rewarded video adds 20.
 */
package com.telnevex.americanfood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.telnevex.americanfood.adapter.GameAdapter;
import com.telnevex.americanfood.util.DbHelper;
import com.telnevex.americanfood.util.MediaPlayerUtils;
import com.telnevex.americanfood.util.RandomArray;
import com.telnevex.americanfood.util.SoundPoolUtils;
import com.telnevex.americanfood.util.StringUtils;
import com.telnevex.americanfood.util.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameActivity extends AppCompatActivity implements OnClickListener,RewardedVideoAdListener {

    private Button btnBack, btnCoin;
    private TextView tvGameLevel, tvTopic;
    private GridView gridview;
    private ImageView imageViewGame;
    private SharedPreferences sp;
    private ArrayList<Button> answerButtons;
    private ArrayList<Button> answerButtons2;
    private ImageView imageVideo,imageShowAnswer;
    /**
     * Ten slot buttons per row, so a word longer than ten letters cannot be shown. initButtons
     * puts them into answerButtons and answerButtons2 in the same order as the setAnswerText
     * switch.
     */
    private Button answerButtonOne, answerButtonTwo, answerButtonThree,
            answerButtonFour,answerButtonFive,
            answerButtonSix,answerButtonSeven,answerButtonEight,answerButtonNine,answerButtonTen,
            answerButtonOne2, answerButtonTwo2, answerButtonThree2,
            answerButtonFour2,answerButtonFive2,
            answerButtonSix2,answerButtonSeven2,answerButtonEight2,answerButtonNine2,answerButtonTen2;
    /**
     * Grid cell that supplied the letter in each flat slot, indexed like answers; clearing a slot
     * makes that cell visible again.
     */
    private View[] views;
    private SQLiteDatabase db;
    /**
     * Answers and topics are parallel lists, one entry per database row, indexed by
     * Constants.CURRENT_LEVEL.
     */
    private ArrayList<String> correctAnswers = new ArrayList<String>();
    private ArrayList<String> topics = new ArrayList<String>();
    private RandomArray rand;
    /**
     * Letters shown in the grid, in grid order; positions here are used as grid child indexes when
     * hiding cells.
     */
    private List<String> datalist;
    /**
     * Letters picked so far, one per slot, across both words. Second-word slots start at
     * answerWords[0].length(), so for "HOT DOG" slot 4 is the second button of the second row.
     */
    private String answers[];
    /**
     * Current answer split on single spaces, for example "HOT DOG" gives {"HOT", "DOG"}.
     */
    private String[] answerWords;
    /**
     * Letter count without spaces, which is the size of answers and views; 6 for "HOT DOG".
     */
    private int answerLength;
    private String answerone = null, answertwo = null, answerthree = null;
    /**
     * One map per grid cell, holding its letter under "textview", read by the grid click listener.
     */
    private List<Map<String, Object>> list;
    private RelativeLayout bannerContainer;
    /**
     * Kept so a video that loads later can reveal the watch-video button in the open coin dialog.
     */
    private UseCoinsFragment useCoinsFragment;
    private LinearLayout llTwoButtons;
    private int answerWordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gridview = findViewById(R.id.game_gridView1);
        // Must run before startGame, which iterates the two button lists it fills.
        initButtons();
        tvGameLevel = findViewById(R.id.game_level);
        tvTopic = findViewById(R.id.game_topic);
        imageViewGame = findViewById(R.id.game_image);
        llTwoButtons= findViewById(R.id.ll_two_buttons);
        imageShowAnswer = findViewById(R.id.game_show_answer);
        imageShowAnswer.setOnClickListener(this);

        imageVideo= findViewById(R.id.game_video);
        imageVideo.setOnClickListener(this);

        // Shows the video button only once an ad is ready; otherwise a load starts, and
        // onRewardedVideoAdLoaded shows the button later.
        if(Constants.rewardedVideoAd.isLoaded()) {
            imageVideo.setVisibility(View.VISIBLE);
        }else {
            imageVideo.setVisibility(View.INVISIBLE);
            loadRewardedVideoAd();
        }

        AdView mAdView =  findViewById(R.id.adView_bottom);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        Constants.rewardedVideoAd.setRewardedVideoAdListener(this);
        // A second load call here does nothing while mIsRewardedVideoLoading is still set from the
        // call above.
        if(!Constants.rewardedVideoAd.isLoaded()){
            loadRewardedVideoAd();
        }

        sp = getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);
        // Must run before startGame, which indexes correctAnswers by the current level.
        initDatabase();
        Constants.MAX_UNLOCK_LEVEL = sp.getInt("max_level", 0);
        Constants.CURRENT_LEVEL = sp.getInt("current_level", 0);
        Constants.MAX_COIN_ID = sp.getInt("max_coin_id", 0);

        btnCoin = findViewById(R.id.tv_game_coin);
        btnCoin.setText(Constants.TOTAL_COIN + "");
        btnCoin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MediaPlayerUtils.playNotification(1);
                startActivity(new Intent(GameActivity.this, FeelingLuckyActivity.class));
                MobclickAgent.onEvent(GameActivity.this, "earn_coin_from_add");
            }
        });

        findViewById(R.id.iv_add_coins).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtils.playNotification(1);
                startActivity(new Intent(GameActivity.this, FeelingLuckyActivity.class));
                MobclickAgent.onEvent(GameActivity.this, "earn_coin_from_add");
            }
        });

        findViewById(R.id.game_level).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtils.playNotification(1);
                startActivity(new Intent(GameActivity.this, MapActivity.class));
            }
        });

        // Levels below the saved max coin id count as already rewarded, so addCoin will not pay
        // for them again. For example, max_coin_id 3 seeds levels 0, 1 and 2.
        for (int i = 0; i < Constants.MAX_COIN_ID; i++) {
            coinIdList.add(i);
        }
        btnBack = findViewById(R.id.button_back);
        btnBack.setOnClickListener(this);
        btnBack.setText("Home");

        rand = new RandomArray();
        datalist = new ArrayList<String>();

        initSharePlatform();
        startGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared coin total, which other activities such as the lucky screen may have
        // changed.
        refreshCoin();
        Constants.rewardedVideoAd.setRewardedVideoAdListener(this);
        if(!Constants.rewardedVideoAd.isLoaded()){
            imageVideo.setVisibility(View.INVISIBLE);
            loadRewardedVideoAd();
        }else {
            imageVideo.setVisibility(View.VISIBLE);
        }
    }

    private void startGame() {

        if(Constants.CURRENT_LEVEL>0&&Constants.CURRENT_LEVEL%3==0){
        }

        // Each level starts by clearing and hiding all twenty slots; only the ones the answer
        // needs are shown again below.
        for (Button button : answerButtons) {
            button.setOnClickListener(this);
            button.setText("");
            button.setVisibility(View.GONE);
        }

        for (Button button : answerButtons2) {
            button.setOnClickListener(this);
            button.setText("");
            button.setVisibility(View.GONE);
        }

        // Reset per level; addCoin sets it when this level pays out.
        Constants.IS_ADD_COIN = false;

        answerWords = correctAnswers.get(Constants.CURRENT_LEVEL).split(" ");
        answerWordCount = answerWords.length;
        // A one-word answer uses only the first row, so the second row stays hidden and cannot
        // receive clicks.
        if(answerWordCount == 1) {
            answerLength = correctAnswers.get(Constants.CURRENT_LEVEL)
                    .length();
            // An answer that needs more slots than exist is skipped. nextLevel calls startGame
            // again, so several long answers in a row are passed over in turn.
            if ( answerLength > answerButtons.size() ) {
                nextLevel();
                return;
            }
            answers = new String[answerLength];
            views = new View[answerLength];

            for (int i = 0; i < answerLength; i++) {
                answerButtons.get(i).setVisibility(View.VISIBLE);
            }
        }else if(answerWordCount == 2) {
            // Spaces are dropped, so "HOT DOG" yields 6 slots: 3 in the first row and 3 in the
            // second.
            answerLength = correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "")
                    .length();
            if ( answerWords[0].length() > answerButtons.size() || answerWords[1].length() > answerButtons2.size()) {
                nextLevel();
                return;
            }
            answers = new String[answerLength];
            views = new View[answerLength];

            for (int i = 0; i < answerWords[0].length(); i++) {
                answerButtons.get(i).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < answerWords[1].length(); i++) {
                answerButtons2.get(i).setVisibility(View.VISIBLE);
            }
        }else if(answerWordCount == 3) {
        }

        // Levels are zero-based internally but shown from 1.
        tvGameLevel.setText("" + (Constants.CURRENT_LEVEL + 1));

        imageViewGame.setVisibility(View.GONE);
        tvTopic.setVisibility(View.GONE);

        imageViewGame.setVisibility(View.VISIBLE);

        // Level index 4 loads drawable "image_5".
        imageViewGame.setImageResource(getCurrentImageId());

        gridlist();

        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                MediaPlayerUtils.playNotification(1);
                // Scans flat slots in order for the first empty one. A slot cleared by a tap is
                // refilled before any later empty slot.
                for(int i = 0; i < answerLength; i++){
                    if(StringUtils.isEmpty(answers[i])){
                        // Flat slots past the first word belong to the second row. For "HOT DOG",
                        // flat slot 4 becomes second-row index 1.
                        if(answerWordCount == 2 && i >= answerWords[0].length()){
                            setAnswerText(i - answerWords[0].length(), list.get(position).get("textview").toString(),true);
                        }else{
                            setAnswerText(i, list.get(position).get("textview").toString(),false);
                        }
                        // The cell is hidden rather than removed, so grid positions stay aligned
                        // with datalist and list.
                        view.setVisibility(View.INVISIBLE);
                        views[i] = view;
                        break;
                    }
                }
            }
        });

        UMGameAgent.startLevel(Constants.CURRENT_LEVEL + "");
    }

    public int getCurrentImageId() {
        // getIdentifier returns 0 when no drawable with that name exists.
        return getResources().getIdentifier(getImageName(), "drawable",
                getApplicationInfo().packageName);
    }

    private String getImageName() {
        return "image_" + (Constants.CURRENT_LEVEL + 1);
    }

    public String getCurrentAnswer() {
        return correctAnswers.get(Constants.CURRENT_LEVEL);
    }

    public String getCurrentTopic() {
        return topics.get(Constants.CURRENT_LEVEL);
    }

    /**
     * Puts a letter in slot i of the first row, or of the second row when isAnswer2 is set, and
     * records it at the matching flat index. i must be between 0 and 9. After each letter, the
     * joined spelling is compared with the answer minus spaces.
     */
    private void setAnswerText(int i, String s,boolean isAnswer2) {
        Button button = null;
        switch (i) {
            case 0:
                button = answerButtonOne;
                if(isAnswer2){
                    button = answerButtonOne2;
                }
                break;
            case 1:
                button = answerButtonTwo;
                if(isAnswer2){
                    button = answerButtonTwo2;
                }
                break;
            case 2:
                button = answerButtonThree;
                if(isAnswer2){
                    button = answerButtonThree2;
                }
                break;
            case 3:
                button = answerButtonFour;
                if(isAnswer2){
                    button = answerButtonFour2;
                }
                break;
            case 4:
                button = answerButtonFive;
                if(isAnswer2){
                    button = answerButtonFive2;
                }
                break;
            case 5:
                button = answerButtonSix;
                if(isAnswer2){
                    button = answerButtonSix2;
                }
                break;
            case 6:
                button = answerButtonSeven;
                if(isAnswer2){
                    button = answerButtonSeven2;
                }
                break;
            case 7:
                button = answerButtonEight;
                if(isAnswer2){
                    button = answerButtonEight2;
                }
                break;
            case 8:
                button = answerButtonNine;
                if(isAnswer2){
                    button = answerButtonNine2;
                }
                break;
            case 9:
                button = answerButtonTen;
                if(isAnswer2){
                    button = answerButtonTen2;
                }
                break;
        }

        button.setText(s);
        if(isAnswer2){
            answers[answerWords[0].length() + i] = s;
        }else{
            answers[i] = s;
        }

        String answer = getAnswer();
        // Exact match: plays the success sound, turns the letters green, reports the level
        // finished and opens the win dialog.
        if (answer.equals(correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", ""))) {
            MediaPlayerUtils.playNotification(2);
            for (Button b : answerButtons) {
                b.setTextColor(Color.GREEN);
            }
            if(answerWordCount == 2){
                for (Button b : answerButtons2) {
                    b.setTextColor(Color.GREEN);
                }
            }
            UMGameAgent.finishLevel("" + Constants.CURRENT_LEVEL);
            JayneHatDialogFragment.show(this);
        } else if (answer.length() == correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "").length()) {
            MediaPlayerUtils.playNotification(3);
            button.setTextColor(Color.RED);
        } else{
            button.setTextColor(Color.RED);
        }
    }

    private String getAnswer() {
        // Joins slot letters up to the first empty slot. With "HOT DOG" and slots {H,O,"",D,O,G},
        // it returns "HO", which neither matches nor reaches full length.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < answers.length; i++) {
            if (!StringUtils.isEmpty(answers[i])) {
                builder.append(answers[i]);
            } else {
                break;
            }
        }
        return builder.toString();
    }

    public void nextLevel() {
        // Saved progress is written only when a new highest level is reached. Replaying an earlier
        // level moves CURRENT_LEVEL without persisting it.
        Constants.CURRENT_LEVEL++;
        if (Constants.CURRENT_LEVEL > Constants.MAX_UNLOCK_LEVEL) {
            Constants.MAX_UNLOCK_LEVEL = Constants.CURRENT_LEVEL;
            Editor editor = sp.edit();
            editor.putInt("current_level", Constants.CURRENT_LEVEL);
            editor.putInt("max_level", Constants.MAX_UNLOCK_LEVEL);
            editor.commit();
        }

        startGame();
    }

    public void reStart() {
        startGame();
    }

    public void gridlist() {
        // Builds the grid letters from the raw resource and the current answer, then sizes the
        // grid for that letter count.
        InputStream inputStream = getResources().openRawResource(R.raw.b);
        datalist = rand.listDataForEnglish(inputStream, correctAnswers.get(Constants.CURRENT_LEVEL));
        setTwoButtonLocation(datalist.size());

        list = new ArrayList<>();

        for (int z = 0; z < datalist.size(); z++) {
            Map<String, Object> listitem = new HashMap<String, Object>();
            listitem.put("textview", datalist.get(z));
            list.add(listitem);
        }

        GameAdapter gameAdapter = new GameAdapter(datalist, this);
        gridview.setAdapter(gameAdapter);
    }

    private void setTwoButtonLocation(int nameSize) {
        // Grids of up to 14 letters use two rows and a 45dp bottom margin on llTwoButtons. Larger
        // grids use three rows and 25dp. For example, 18 letters gives 6 columns and 12 letters
        // gives 6 columns. With integer division, 13 letters gives 6 columns.
        int dp = 45;
        int px;

        if (nameSize > 14) {
            dp = 25;
            gridview.setNumColumns(nameSize / 3);
        } else {
            gridview.setNumColumns(nameSize / 2);
        }

        Resources r = getResources();

        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, r.getDisplayMetrics());

        // The cast requires llTwoButtons to sit inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTwoButtons.getLayoutParams();
        layoutParams.bottomMargin = px;
        llTwoButtons.setLayoutParams(layoutParams);
    }

    /**
     * Taps on answer slots come here too. A tap blanks that slot and shows the grid cell it came
     * from, if one was recorded. Second-row buttons map to flat index i + answerWords[0].length().
     */
    @Override
    public void onClick(View view) {
        MediaPlayerUtils.playNotification(1);
        int id = view.getId();
        if (id == R.id.button_back) {
            finish();
            startActivity(new Intent(this, StartActivity.class));
        } else if(id == R.id.game_show_answer){
            // The coin dialog is kept so onRewardedVideoAdLoaded can update it.
            useCoinsFragment = UseCoinsFragment.show(this);
        } else if(id == R.id.game_video){
            getWatchVideoCoins();
        } else {
            int index = -1;
            boolean isClickSecondWord = false;
            // Any other view is treated as a slot button. A click on a second-row button
            // overwrites index with its offset flat position.
            for (int i = 0; i < answerButtons.size(); i++) {
                if (answerButtons.get(i).getId() == view.getId()) {
                    index = i;
                }
            }
            for (int i = 0; i < answerButtons2.size(); i++) {
                if (answerButtons2.get(i).getId() == view.getId()) {
                    index = i + answerWords[0].length();
                    isClickSecondWord = true;
                }
            }
            if (index != -1) {
                if(isClickSecondWord){
                    answerButtons2.get(index - answerWords[0].length()).setText("");
                }else {
                    answerButtons.get(index).setText("");
                }
                // Clearing the letter makes getAnswer stop at this slot, so the grid listener
                // fills it next.
                answers[index] = "";
                if(views[index] != null){
                    views[index].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 30 coins plus 30 for every answer already revealed.
     */
    private int getCoinCost(){
        return 30 + 30*Constants.CHECK_ANSWER_COUNT;
    }

    //coin system
    private ArrayList<Integer> coinIdList = new ArrayList<Integer>();

    /**
     * Positive amounts are paid at most once per level, tracked in coinIdList, and also persist
     * max_coin_id as the next level. Zero or negative amounts, used for spending, change the total
     * unconditionally. Either way, refreshCoin saves and shows the result.
     */
    public void addCoin(int coinCount) {
        if (coinCount > 0) {
            if (!coinIdList.contains(Constants.CURRENT_LEVEL)) {
                Constants.TOTAL_COIN += coinCount;
                Constants.MAX_COIN_ID = Constants.CURRENT_LEVEL + 1;
                Editor editor = sp.edit();
                editor.putInt("max_coin_id", Constants.MAX_COIN_ID);
                editor.commit();
                Constants.IS_ADD_COIN = true;
                SoundPoolUtils.play(1);
                coinIdList.add(Constants.CURRENT_LEVEL);
            }
        } else {
            Constants.TOTAL_COIN += coinCount;
        }
        refreshCoin();
    }

    private void refreshCoin() {
        // Every refresh writes the total to preferences, so callers that change TOTAL_COIN
        // directly must call this to persist it.
        btnCoin.setText(Constants.TOTAL_COIN + "");
        Editor editor = sp.edit();
        editor.putInt("total_coin", Constants.TOTAL_COIN);
        editor.commit();

        // Widens the counter for larger totals: 1000 gets 58dp and 10000 gets 66dp. Smaller totals
        // keep the current width.
        if(Constants.TOTAL_COIN > 9999){
            btnCoin.getLayoutParams().width = (int) Tools.convertDpToPx(66,this);
        }else if(Constants.TOTAL_COIN > 999){
            btnCoin.getLayoutParams().width = (int) Tools.convertDpToPx(58,this);
        }
        countCoin();
    }

    /**
     * Sends one analytics event for the bucket holding the current total. For example, 150 coins
     * reports "coins_less_200", and 2000 or more reports "coins_less_max".
     */
    private void countCoin(){
        if(Constants.TOTAL_COIN < 10){
            MobclickAgent.onEvent(this, "coins_less_10");
        }else if(Constants.TOTAL_COIN < 20){
            MobclickAgent.onEvent(this, "coins_less_20");
        }else if(Constants.TOTAL_COIN < 50){
            MobclickAgent.onEvent(this, "coins_less_50");
        }else if(Constants.TOTAL_COIN < 100){
            MobclickAgent.onEvent(this, "coins_less_100");
        }else if(Constants.TOTAL_COIN < 200){
            MobclickAgent.onEvent(this, "coins_less_200");
        }else if(Constants.TOTAL_COIN < 500){
            MobclickAgent.onEvent(this, "coins_less_500");
        }else if(Constants.TOTAL_COIN < 1000){
            MobclickAgent.onEvent(this, "coins_less_1000");
        }else if(Constants.TOTAL_COIN < 2000){
            MobclickAgent.onEvent(this, "coins_less_2000");
        }else{
            MobclickAgent.onEvent(this, "coins_less_max");
        }
    }

    private void initButtons() {
        answerButtonOne = findViewById(R.id.game_answerone);
        answerButtonTwo = findViewById(R.id.game_answertwo);
        answerButtonThree = findViewById(R.id.game_answerthree);
        answerButtonFour = findViewById(R.id.game_answerfour);
        answerButtonFive = findViewById(R.id.game_answerFive);
        answerButtonSix = findViewById(R.id.game_answerSix);
        answerButtonSeven = findViewById(R.id.game_answerSeven);
        answerButtonEight = findViewById(R.id.game_answerEight);
        answerButtonNine = findViewById(R.id.game_answerNine);
        answerButtonTen = findViewById(R.id.game_answerTen);

        answerButtons = new ArrayList<Button>();
        answerButtons.add(answerButtonOne);
        answerButtons.add(answerButtonTwo);
        answerButtons.add(answerButtonThree);
        answerButtons.add(answerButtonFour);
        answerButtons.add(answerButtonFive);
        answerButtons.add(answerButtonSix);
        answerButtons.add(answerButtonSeven);
        answerButtons.add(answerButtonEight);
        answerButtons.add(answerButtonNine);
        answerButtons.add(answerButtonTen);

        answerButtonOne2 = findViewById(R.id.game_answerone2);
        answerButtonTwo2 = findViewById(R.id.game_answertwo2);
        answerButtonThree2 = findViewById(R.id.game_answerthree2);
        answerButtonFour2 = findViewById(R.id.game_answerfour2);
        answerButtonFive2 = findViewById(R.id.game_answerFive2);
        answerButtonSix2 = findViewById(R.id.game_answerSix2);
        answerButtonSeven2 = findViewById(R.id.game_answerSeven2);
        answerButtonEight2 = findViewById(R.id.game_answerEight2);
        answerButtonNine2 = findViewById(R.id.game_answerNine2);
        answerButtonTen2 = findViewById(R.id.game_answerTen2);

        answerButtons2 = new ArrayList<Button>();
        answerButtons2.add(answerButtonOne2);
        answerButtons2.add(answerButtonTwo2);
        answerButtons2.add(answerButtonThree2);
        answerButtons2.add(answerButtonFour2);
        answerButtons2.add(answerButtonFive2);
        answerButtons2.add(answerButtonSix2);
        answerButtons2.add(answerButtonSeven2);
        answerButtons2.add(answerButtonEight2);
        answerButtons2.add(answerButtonNine2);
        answerButtons2.add(answerButtonTen2);
    }

    private void initDatabase() {
        // With no database the answer lists stay empty, and startGame would then fail indexing
        // them.
        db = DbHelper.getDataBase(this);
        if (db == null) {
            return;
        }
        String sql = "select * from data;";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String answer = cursor.getString(cursor.getColumnIndex("answer"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            // Answers are trimmed, so leading or trailing spaces do not add empty words when
            // startGame splits on spaces.
            correctAnswers.add(answer.trim());
            topics.add(content);
        }
        cursor.close();

        //get the max level dynamically
        if(Constants.TOTAL_LEVEL == -1){
            Constants.TOTAL_LEVEL = correctAnswers.size();
        }
    }

    /**
     * Picks a different answer as a distractor. It returns "" when the current answer is at least
     * half of Constants.ANSWER_COUNT. Otherwise it draws from other distinct answers of the same
     * length, or, failing that, from all answers except the first and last rows.
     */
    private String getMixAnswer(){
        String mixAnswer = "";
        int answerLength = correctAnswers.get(Constants.CURRENT_LEVEL).length();
        if(answerLength >= (Constants.ANSWER_COUNT / 2)){
            return mixAnswer;
        }

        ArrayList<String> mixAnswers = new ArrayList<String>();
        ArrayList<String> mixAnswersOther = new ArrayList<String>();
        String answer = "";
        for(int i=0;i<correctAnswers.size();i++){
            answer = correctAnswers.get(i);
            if(answer.length() == answerLength && !mixAnswers.contains(answer)){
                mixAnswers.add(answer);
            }
            if(i!=0 && i!=correctAnswers.size() - 1){
                if(!mixAnswersOther.contains(answer)){
                    mixAnswersOther.add(answer);
                }
            }
        }

        // remove(Object) drops the current answer by value, so it is never offered as its own
        // distractor.
        mixAnswers.remove(correctAnswers.get(Constants.CURRENT_LEVEL));
        mixAnswersOther.remove(correctAnswers.get(Constants.CURRENT_LEVEL));

        if(mixAnswers.size() > 0){
            int index = new Random().nextInt(mixAnswers.size());
            mixAnswer = mixAnswers.get(index);
        }else{
            mixAnswer = mixAnswersOther.get(new Random().nextInt(mixAnswersOther.size()));
        }

        return mixAnswer;
    }

    /**
     * Reveals one random letter of the answer for 3 coins. It places the correct letter in a
     * random slot and hides a matching grid cell as that slot's source.
     */
    public void randomLetter(){
        if(answerWordCount == 2){
            // For "HOT DOG", word 1 and position 2 fill second-row button 2 with "G" and record
            // flat slot 2 + 3 * 1 = 5.
            int wordIndex = new Random().nextInt(2);
            int position = new Random().nextInt(answerWords[wordIndex].length());
            setAnswerText(position, answerWords[wordIndex].substring(position, position + 1),wordIndex == 1);
            hideLetter(position + answerWords[0].length() * wordIndex, answerWords[wordIndex].substring(position, position + 1));
        }else{
            String answer = correctAnswers.get(Constants.CURRENT_LEVEL);
            int position = new Random().nextInt(answer.length());
            setAnswerText(position, answer.substring(position, position+1),false);
            hideLetter(position, answer.substring(position, position+1));
        }
        // The cost bypasses addCoin, so no once-per-level check applies; refreshCoin still
        // persists the new total.
        Constants.TOTAL_COIN -= 3;
        refreshCoin();
        SoundPoolUtils.play(1);
    }

    /**
     * Hides one shown grid cell not needed to spell the answer. Costs 1 coin.
     */
    public void removeOneLetter(){
        for(int index : getCanRemoveIdList()){
            if(gridview.getChildAt(index).getVisibility() == View.VISIBLE){
                gridview.getChildAt(index).setVisibility(View.INVISIBLE);
                break;
            }
        }
        Constants.TOTAL_COIN -= 1;
        refreshCoin();
        SoundPoolUtils.play(1);
    }

    /**
     * Hides every grid cell that getCanRemoveIdList marks as unneeded, for 6 coins.
     */
    public void removeExtraLetters(){
        for(int index : getCanRemoveIdList()){
            gridview.getChildAt(index).setVisibility(View.INVISIBLE);
        }
        Constants.TOTAL_COIN -= 6;
        refreshCoin();
        SoundPoolUtils.play(1);
    }

    /**
     * Fills every slot with the correct letter through setAnswerText, so the last letter triggers
     * the match branch and the win dialog. The cost goes through addCoin as a negative amount. The
     * revealed-answer count then rises and is saved, which raises the next getCoinCost by 30.
     */
    public void solveQuestion(int coinCost){
        for (int i = 0; i < answerLength; i++) {
            if(answerWordCount == 2 && i >= answerWords[0].length()){
                setAnswerText(i - answerWords[0].length(), correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "").substring(i, i + 1),true);
            }else{
                setAnswerText(i, correctAnswers.get(Constants.CURRENT_LEVEL).replace(" ", "").substring(i, i + 1),false);
            }
        }
        addCoin(-coinCost);
        Constants.CHECK_ANSWER_COUNT++;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("check_answer_count", Constants.CHECK_ANSWER_COUNT);
        // Uses apply, so this write is queued, unlike the commit calls elsewhere.
        editor.apply();
    }

    /**
     * Returns grid positions that are not needed to spell the answer, treating letters as a
     * multiset. Each grid letter uses up one matching answer letter; repeats beyond the answer's
     * count, and letters not in the answer, are removable. For "HOT DOG" with grid H,O,O,O,X,
     * positions 3 and 4 come back, because the answer has only two O's.
     */
    private ArrayList<Integer> getCanRemoveIdList(){
        ArrayList<Integer> canRemoveIds = new ArrayList<Integer>();
        ArrayList<String> answers = new ArrayList<String>();
        String answer = correctAnswers.get(Constants.CURRENT_LEVEL);
        for(int i=0;i<answer.length();i++){
            if(!answer.substring(i, i+1).equals(" ")) {
                answers.add(answer.substring(i, i + 1));
            }
        }
        for(int i=0;i<datalist.size();i++){
            if(answers.contains(datalist.get(i))){
                answers.remove(datalist.get(i));
            }else {
                canRemoveIds.add(i);
            }
        }

        return canRemoveIds;
    }

    /**
     * Hides the first grid cell whose letter equals the given one and stores it in views, so
     * clearing that slot restores the cell.
     */
    private void hideLetter(int answerIndex, String letter){
        for(int i=0;i<datalist.size();i++){
            if(datalist.get(i).equals(letter)){
                views[answerIndex] = gridview.getChildAt(i);
                gridview.getChildAt(i).setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the window's drawing cache and crops off the area above the visible frame's top,
     * using the display's full width and height.
     */
    public Bitmap getScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int widths = display.getWidth();
        int heights = display.getHeight();
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths, heights - statusBarHeights);

        view.destroyDrawingCache();
        return bmp;
    }
    private void setShareContent() {

    }
    private void shareToPlatforms(){

    }
    private void initSharePlatform() {

    }

    /**
     * Allows one rewarded-video load at a time. It is set when a load starts and cleared on load
     * success or failure, with mLock guarding access.
     */
    private boolean mIsRewardedVideoLoading;
    private final Object mLock = new Object();


    private void getWatchVideoCoins() {

        if(Constants.rewardedVideoAd.isLoaded()){
            Constants.rewardedVideoAd.show();

            UMGameAgent.bonus("Watch Video_earn", 1,20,3);

            MobclickAgent.onEvent(GameActivity.this,"watch_video_from_game");
        }else{
            // Clears the flag so the load call below is not skipped if an earlier request is still
            // marked as running.
            mIsRewardedVideoLoading = false;
            loadRewardedVideoAd();

            if(Constants.rewardedVideoAd.isLoaded()){
                Constants.rewardedVideoAd.show();
            }else {
                Toast.makeText(this, R.string.no_video_hint, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadRewardedVideoAd() {
        synchronized (mLock) {
            if (!mIsRewardedVideoLoading) {
                mIsRewardedVideoLoading = true;
                Bundle extras = new Bundle();
                // Network extras are passed to the AdMob adapter only for this request.
                extras.putBoolean("_noRefresh", true);
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                Constants.rewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id),
                        request);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
        // Video ad callbacks touch views here, so they are expected on the UI thread.
        imageVideo.setVisibility(View.VISIBLE);
        if(useCoinsFragment!=null){
            useCoinsFragment.showWatchVideoButton();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts preloading the next ad once the current one has been closed.
        if(!Constants.rewardedVideoAd.isLoaded()){
            loadRewardedVideoAd();
            imageVideo.setVisibility(View.INVISIBLE);
        }else{
            imageVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward goes through handleCoin, not addCoin, so it is granted each time a video is
        // watched, independent of the level.
        handleCoin(20);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        imageVideo.setVisibility(View.INVISIBLE);
        synchronized (mLock) {
            mIsRewardedVideoLoading = false;
        }
        loadRewardedVideoAd();
    }

    /**
     * Adds coins directly, saves them, and shows the hint text followed by the amount, for example
     * the hint then "20".
     */
    private void handleCoin(int coins){
        Constants.TOTAL_COIN += coins;
        refreshCoin();
        SoundPoolUtils.play(1);
        Toast.makeText(this,getString(R.string.get_coins_hint)+coins, Toast.LENGTH_LONG).show();
    }

    /**
     * Lets other screens show the video button once an ad becomes available.
     */
    public void showVideoButton(){
        imageVideo.setVisibility(View.VISIBLE);
    }
}
