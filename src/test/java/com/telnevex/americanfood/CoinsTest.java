/*
 * Checks the coin economy end to end: the hint dialog's prices, what each hint changes on the grid
 * and in the answer slots, the refusal when coins run short, video rewards, the lucky screen that
 * each earn-coins entry opens, and that each total is both shown and saved. Most tests start from
 * the default 20 coins, so the expected totals are plain arithmetic from that value.
 */
package com.telnevex.americanfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinsTest extends AppTest {

    private static Dialog openHints(GameActivity game) {
        click(game, R.id.game_show_answer);
        // The hint dialog is a fragment, found by its tag once the looper has run.
        return ((UseCoinsFragment) dialog(game, UseCoinsFragment.TAG)).getDialog();
    }

    private static void buy(GameActivity game, int id) {
        openHints(game).findViewById(id).performClick();
        idle();
    }

    /** The shown grid letters less those the answer needs; null when one of those is hidden. */
    private static List<String> extraLetters(GameActivity game) {
        // Hidden cells are dropped first, then each answer letter is removed once; e.g.
        // HAMBURGER's nine letters leave three extras from a twelve-cell grid.
        List<String> letters = new ArrayList<>(shownLetters(game));
        letters.removeIf(String::isEmpty);
        for (char c : game.getCurrentAnswer().replace(" ", "").toCharArray()) {
            if (!letters.remove(String.valueOf(c))) {
                return null;
            }
        }
        return letters;
    }

    private static void assertCoins(Activity screen, int buttonId, int coins) {
        assertEquals(String.valueOf(coins), text(screen, buttonId));
        // A default of -1 makes a missing saved total fail rather than pass.
        assertEquals(coins, prefs().getInt("total_coin", -1));
    }

    @Test
    public void theHintDialogShowsTheTotalAndThePrices() {
        Dialog hints = openHints(startGame(launch()));
        assertTrue(hints.isShowing());
        assertEquals("20", text(hints, R.id.btn_total_coin));
        assertEquals("-3", text(hints, R.id.coin_random_letter));
        assertEquals("-1", text(hints, R.id.coin_remove_one_letter));
        assertEquals("-6", text(hints, R.id.coin_remove_extra_letters));
        assertEquals("-15", text(hints, R.id.coin_solve));
        assertEquals("+20", text(hints, R.id.coin_watch_video));
    }

    @Test
    public void aRandomLetterFillsItsOwnSlotForThreeCoins() {
        GameActivity game = startGame(launch());
        buy(game, R.id.btn_random_letter);
        String slots = slotText(game);
        String letter = slots.replace("_", "");
        assertEquals(1, letter.length());
        // The lone filled slot must hold the answer's letter at that index; e.g. "__M______" needs
        // M at index 2.
        assertEquals(game.getCurrentAnswer().charAt(slots.indexOf(letter)), letter.charAt(0));
        List<String> shown = shownLetters(game);
        assertEquals(1, shown.stream().filter(String::isEmpty).count());
        // The hidden cell still holds the revealed letter in the adapter, so the hint hides a cell
        // rather than removing it. The price takes 20 down to 17.
        assertEquals(letter, grid(game).getAdapter().getItem(shown.indexOf("")));
        assertCoins(game, R.id.tv_game_coin, 17);
    }

    @Test
    public void removeOneLetterHidesOneUnneededLetterForOneCoin() {
        GameActivity game = startGame(launch());
        // Twelve cells less nine answer letters leave three extras. Each purchase hides one more
        // and costs one coin: 3 then 2 then 1 extras, with 20 - 1 = 19 after the first.
        assertEquals(3, extraLetters(game).size());
        buy(game, R.id.btn_remove_one_letter);
        assertEquals(2, extraLetters(game).size());
        assertCoins(game, R.id.tv_game_coin, 19);
        buy(game, R.id.btn_remove_one_letter);
        assertEquals(1, extraLetters(game).size());
    }

    @Test
    public void removeExtraLettersHidesEveryUnneededLetterForSixCoins() {
        GameActivity game = startGame(launch());
        buy(game, R.id.btn_remove_extra_letters);
        assertEquals(0, extraLetters(game).size());
        assertCoins(game, R.id.tv_game_coin, 14);
    }

    @Test
    public void solveFillsTheAnswerAndWinsForFifteenCoins() {
        GameActivity game = startGame(launch());
        buy(game, R.id.btn_solve);
        assertEquals("HAMBURGER", slotText(game));
        assertNotNull(dialog(game, JayneHatDialogFragment.TAG));
        // Solving also counts as a first win, so the 15-coin price is offset by the 2-coin reward:
        // 20 - 15 + 2 = 7.
        assertCoins(game, R.id.tv_game_coin, 20 - 15 + 2);
        assertEquals(1, prefs().getInt("check_answer_count", 0));
    }

    @Test
    public void aHintDearerThanTheTotalChangesNothing() {
        // Two coins is below the three-coin price of the random-letter hint tried here.
        prefs().edit().putInt("total_coin", 2).commit();
        GameActivity game = startGame(launch());
        Dialog hints = openHints(game);
        hints.findViewById(R.id.btn_random_letter).performClick();
        idle();
        assertEquals(game.getString(R.string.coins_not_enough_hint),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal comes as a separate alert, leaving the hint dialog open and the slots, grid
        // and total untouched.
        assertTrue(hints.isShowing());
        assertEquals("_________", slotText(game));
        assertEquals(3, extraLetters(game).size());
        assertCoins(game, R.id.tv_game_coin, 2);
    }

    @Test
    public void aWatchedVideoPaysTwentyCoins() {
        GameActivity game = startGame(launch());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_video).getVisibility());
        // Each watched video adds 20: once from the game screen (40) and once from the hint dialog
        // (60), whose own total label updates too.
        click(game, R.id.game_video);
        assertCoins(game, R.id.tv_game_coin, 40);
        assertEquals(game.getString(R.string.get_coins_hint) + 20, ShadowToast.getTextOfLatestToast());

        Dialog hints = openHints(game);
        assertEquals(View.VISIBLE, hints.findViewById(R.id.ll_watch_video).getVisibility());
        hints.findViewById(R.id.btn_watch_video).performClick();
        idle();
        assertEquals("60", text(hints, R.id.btn_total_coin));
        assertEquals(60, prefs().getInt("total_coin", -1));
    }

    @Test
    public void everyEarnCoinsButtonOpensTheLuckyScreenWhichPaysOnce() {
        StartActivity start = launch();
        click(start, R.id.btn_sign_in);
        // follow consumes each started intent, so every earn-coins entry is checked against its
        // own start.
        follow(start, FeelingLuckyActivity.class);
        GameActivity game = startGame(start);
        click(game, R.id.tv_game_coin);
        follow(game, FeelingLuckyActivity.class);
        click(game, R.id.iv_add_coins);
        follow(game, FeelingLuckyActivity.class);
        openHints(game).findViewById(R.id.btn_earn_coins).performClick();
        follow(game, FeelingLuckyActivity.class);
        // A first win raises the total to 22 before the lucky screen is opened from the win
        // dialog.
        tapLetters(game, "HAMBURGER");
        won(game).findViewById(R.id.btn_free_coins).performClick();
        FeelingLuckyActivity lucky = follow(game, FeelingLuckyActivity.class);

        assertEquals("22", text(lucky, R.id.btn_game_coin));
        click(lucky, R.id.btn_silver);
        // The label starts with a sign character, so dropping it leaves the amount won, 0 to 3 for
        // silver.
        int won = Integer.parseInt(text(lucky, R.id.btn_coin).substring(1));
        assertTrue(won >= 0 && won <= 3);
        assertCoins(lucky, R.id.btn_game_coin, 22 + won);
        // After one pick, all four metal buttons are hidden, so the screen pays only once.
        for (int metal : new int[]{R.id.btn_gold, R.id.btn_silver, R.id.btn_copper, R.id.btn_iron}) {
            assertTrue(lucky.findViewById(metal).getVisibility() != View.VISIBLE);
        }
        click(lucky, R.id.button_back);
        assertTrue(lucky.isFinishing());
    }

    @Test
    public void theCoinTotalLastsAfterARestart() {
        buy(startGame(launch()), R.id.btn_remove_extra_letters);
        // Zeroing the in-memory total makes the relaunch prove that 14 came back from the saved
        // preferences.
        Constants.TOTAL_COIN = 0;
        assertEquals("14", text(startGame(launch()), R.id.tv_game_coin));
    }
}
