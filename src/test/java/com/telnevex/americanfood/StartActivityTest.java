/*
 * Covers the home screen: the first launch's database copy and defaults, the music toggle and its
 * saved setting, the buttons that open other screens or the store, and leaving the app. Music
 * state is read straight from MediaPlayerUtils' private static player rather than from the button
 * label.
 */
package com.telnevex.americanfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;

import com.telnevex.americanfood.util.MediaPlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTest {

    private static boolean musicPlays() {
        return ((MediaPlayer) field(MediaPlayerUtils.class, "mediaPlayer")).isPlaying();
    }

    @Test
    public void launchCopiesTheLevelsAndStartsWithDefaultCoins() {
        StartActivity start = launch();
        assertTrue(new File(start.getFilesDir(), "mingren.db").exists());
        assertEquals(5, prefs().getInt("total_level", -1));
        assertEquals(Constants.TOTAL_COIN_DEFAULT_VALUE, Constants.TOTAL_COIN);
        // The sound button's label names the current state, which is music_off by default.
        assertEquals(start.getString(R.string.music_off), text(start, R.id.btn_sound));
    }

    @Test
    public void soundButtonTogglesTheMusicAndTheNextLaunchKeepsIt() {
        StartActivity start = launch();
        click(start, R.id.btn_sound);
        assertEquals(start.getString(R.string.music_on), text(start, R.id.btn_sound));
        assertTrue(musicPlays());
        assertTrue(prefs().getBoolean("is_play_music", false));
        // The relaunch reads is_play_music back, so the label starts as music_on.
        StartActivity again = launch();
        assertEquals(start.getString(R.string.music_on), text(again, R.id.btn_sound));
        click(again, R.id.btn_sound);
        assertEquals(start.getString(R.string.music_off), text(again, R.id.btn_sound));
        assertFalse(musicPlays());
        assertFalse(prefs().getBoolean("is_play_music", true));
    }

    @Test
    public void startButtonOpensTheSavedLevel() {
        GameActivity game = startGameAt(1);
        assertEquals("2", text(game, R.id.game_level));
        assertEquals("HOT DOG", game.getCurrentAnswer());
    }

    @Test
    public void signInOpensTheCoinScreen() {
        StartActivity start = launch();
        click(start, R.id.btn_sign_in);
        assertEquals(FeelingLuckyActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreGamesOpensTheStorePage() {
        StartActivity start = launch();
        click(start, R.id.btn_more);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the store prefix is checked, not the exact page.
        assertTrue(intent.getData().toString().startsWith("https://play.google.com/store/"));
    }

    @Test
    public void exitFinishesAndOneBackPressOnlyWarns() {
        // With music saved as on, playback starts at launch.
        prefs().edit().putBoolean("is_play_music", true).commit();
        StartActivity start = launch();
        assertTrue(musicPlays());
        // A single back press only warns with a toast and keeps the screen open; the exit button
        // then stops the music and finishes.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(start.isFinishing());
        click(start, R.id.btn_exit);
        assertFalse(musicPlays());
        assertTrue(start.isFinishing());
    }
}
