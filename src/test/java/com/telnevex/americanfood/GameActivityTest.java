/*
 * Plays levels through the real screens against the bundled five-level database. It checks what a
 * level shows, how taps fill and clear slots, how the database copy follows the version code,
 * which long answers are skipped, how a right or wrong word is judged and paid, how Next, the
 * level map and Home move between levels and screens, and that progress survives a restart.
 * Database edits go through DbHelper's private static connection, so a test can change a level
 * without a fresh copy.
 */
package com.telnevex.americanfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevex.americanfood.util.DbHelper;
import com.telnevex.americanfood.util.RandomArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends AppTest {

    private static void assertGridHolds(GameActivity game, String answer, int size) {
        assertEquals(size, grid(game).getAdapter().getCount());
        assertHolds(shownLetters(game), answer, size);
    }

    /**
     * Each answer letter is removed once, so a repeated letter needs as many copies, e.g. two R
     * cells for HAMBURGER; the list passed in is changed.
     */
    private static void assertHolds(List<String> letters, String answer, int size) {
        assertEquals(size, letters.size());
        for (char c : answer.replace(" ", "").toCharArray()) {
            assertTrue(letters.remove(String.valueOf(c)));
        }
    }

    private static int pictureId(GameActivity game) {
        // Reads the resource that the picture's drawable was created from.
        return shadowOf(((ImageView) game.findViewById(R.id.game_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLevelShowsItsNumberPictureSlotsAndLetters() {
        GameActivity game = startGame(launch());
        assertEquals("1", text(game, R.id.game_level));
        assertEquals(R.drawable.image_1, pictureId(game));
        assertEquals("HAMBURGER", game.getCurrentAnswer());
        assertEquals("_________", slotText(game));
        // A one-word answer uses only the first slot row.
        assertEquals(View.GONE, game.findViewById(R.id.game_answerone2).getVisibility());
        assertGridHolds(game, "HAMBURGER", 12);

        game = startGameAt(1);
        assertEquals("HOT DOG", game.getCurrentAnswer());
        assertEquals(R.drawable.image_2, pictureId(game));
        // A two-word answer puts its second word on the second row: three slots there for DOG,
        // with the fourth hidden.
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_answerthree2).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.game_answerfour2).getVisibility());
        assertEquals("______", slotText(game));
        assertGridHolds(game, "HOT DOG", 10);
    }

    @Test
    public void tappedLettersFillTheFirstEmptySlotAndClearedSlotsGiveThemBack() {
        GameActivity game = startGame(launch());
        tapLetters(game, "HA");
        assertEquals("HA_______", slotText(game));
        assertFalse(shownLetters(game).contains("H"));
        // Clearing a slot gives its letter back to the grid, and the next tap fills the first
        // empty slot, here the first one.
        slots(game).get(0).performClick();
        assertEquals("_A_______", slotText(game));
        assertTrue(shownLetters(game).contains("H"));
        tapLetters(game, "M");
        assertEquals("MA_______", slotText(game));

        game = startGameAt(1);
        tapLetters(game, "HOTD");
        assertEquals("HOTD__", slotText(game));
        // The second row's first slot holds D. Clearing it makes it the first empty slot, so the
        // following O lands there: "HOTO__".
        game.findViewById(R.id.game_answerone2).performClick();
        assertEquals("HOT___", slotText(game));
        assertTrue(shownLetters(game).contains("D"));
        tapLetters(game, "O");
        assertEquals("HOTO__", slotText(game));
    }

    @Test
    public void aNewerVersionCopiesTheLevelsAgain() {
        StartActivity start = launch();
        File copy = new File(start.getFilesDir(), "mingren.db");
        // The launch already copied the database. Replacing it with three junk bytes and saving
        // version 0 means only a fresh copy can still yield HAMBURGER.
        assertTrue(copy.delete());
        try (FileOutputStream out = new FileOutputStream(copy)) {
            out.write(new byte[]{1, 2, 3});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        prefs().edit().putInt("current_version_code", 0).commit();
        GameActivity game = startGame(start);
        assertEquals("HAMBURGER", game.getCurrentAnswer());
        // The running version code, 1 here, is saved after the copy.
        assertEquals(1, prefs().getInt("current_version_code", 0));
    }

    /** Changes a level in the database the app has open. */
    private static void setAnswer(String answer, String newAnswer) {
        // The row is matched by its exact current answer.
        ContentValues values = new ContentValues();
        values.put("answer", newAnswer);
        ((SQLiteDatabase) field(DbHelper.class, "db")).update("data", values, "answer = ?", new String[]{answer});
    }

    @Test
    public void aFirstInstallOfALaterVersionCopiesTheLevelsOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Raising the installed version code to 2 makes the first launch look like a fresh install
        // of a later version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        StartActivity start = launch();
        // The edit made after launch survives into the game, showing the copy was not redone on
        // the way there.
        setAnswer("HAMBURGER", "MEATLOAF");
        assertEquals("MEATLOAF", startGame(start).getCurrentAnswer());
        assertEquals(2, prefs().getInt("current_version_code", 0));
    }

    @Test
    public void longAnswersSkipTheirLevelAndStillFitTheLetterPool() {
        launch();
        // Levels 1 and 2 get 13 and 20 letters. Starting at the first level lands on level 3, so
        // both are skipped, while the 8-letter APPLE PIE plays with a 12-cell grid.
        setAnswer("HAMBURGER", "CHEESEBURGERS");
        setAnswer("HOT DOG", "CHICKEN CHEESEBURGERS");
        GameActivity game = startGameAt(0);
        assertEquals("3", text(game, R.id.game_level));
        assertEquals("APPLE PIE", game.getCurrentAnswer());
        assertEquals("________", slotText(game));
        assertGridHolds(game, "APPLE PIE", 12);

        String longAnswer = "BUFFALO CHICKEN SANDWICHES";
        // A 24-letter answer, the full pool size, still gets every one of its letters into the
        // pool.
        assertHolds(new RandomArray().listDataForEnglish(
                game.getResources().openRawResource(R.raw.b), longAnswer), longAnswer, 24);
    }

    @Test
    public void aWrongWordTurnsRedAndWinsNothing() {
        GameActivity game = startGame(launch());
        // The same letters in the wrong order give red slots, the wrong sound, no win dialog, and
        // the default total kept.
        tapLetters(game, "AHMBURGER");
        assertSlotsColoured(game, Color.RED);
        assertTrue(played(R.raw.wrong));
        assertNull(dialog(game, JayneHatDialogFragment.TAG));
        assertEquals(Constants.TOTAL_COIN_DEFAULT_VALUE, prefs().getInt("total_coin", 0));
    }

    @Test
    public void theRightWordWinsTwoCoinsOnlyOnce() {
        GameActivity game = startGame(launch());
        tapLetters(game, "HAMBURGER");
        assertSlotsColoured(game, Color.GREEN);
        assertTrue(played(R.raw.correct));
        Dialog win = won(game);
        assertEquals("HAMBURGER", text(win, R.id.tv_topic));
        assertEquals("A ground beef patty served in a sliced bun.",
                text(win, R.id.tv_next_level));
        // The first clear pays 2, so 20 + 2 = 22, and max_coin_id moves to 1, marking level 1 as
        // paid.
        assertEquals("+2", text(win, R.id.tv_next_level_coin));
        assertEquals("22", text(game, R.id.tv_game_coin));
        assertEquals(22, prefs().getInt("total_coin", 0));
        assertEquals(1, prefs().getInt("max_coin_id", 0));

        // Back replays the same level with cleared slots; winning it again shows an empty reward
        // and keeps 22.
        win.findViewById(R.id.button_back).performClick();
        idle();
        assertEquals("1", text(game, R.id.game_level));
        assertEquals("_________", slotText(game));
        tapLetters(game, "HAMBURGER");
        win = won(game);
        assertEquals("", text(win, R.id.tv_next_level_coin));
        assertEquals(22, prefs().getInt("total_coin", 0));
    }

    @Test
    public void nextOpensTheFollowingLevelAndTheLastShowsTheWinTitle() {
        GameActivity game = startGame(launch());
        tapLetters(game, "HAMBURGER");
        Dialog win = won(game);
        win.findViewById(R.id.button_next_level).performClick();
        idle();
        assertEquals("2", text(game, R.id.game_level));
        assertEquals("______", slotText(game));
        // Next saves the new level as both the current and the highest open level.
        assertEquals(1, prefs().getInt("current_level", 0));
        assertEquals(1, prefs().getInt("max_level", 0));

        // Index 4 is the last of five levels, so its win shows the winner title and hides Next.
        game = startGameAt(4);
        tapLetters(game, game.getCurrentAnswer());
        win = won(game);
        assertEquals(game.getString(R.string.you_win),
                text(win, R.id.tv_next_level_title));
        assertEquals(View.GONE, win.findViewById(R.id.button_next_level).getVisibility());
    }

    @Test
    public void replayingAnOpenLevelKeepsTheSavedProgress() {
        // Progress is already past level 1 with its coins paid. Replaying level 1 pays nothing,
        // and Next leaves the saved current and highest levels as they were.
        prefs().edit().putInt("max_level", 3).putInt("max_coin_id", 3).commit();
        GameActivity game = startGame(launch());
        tapLetters(game, "HAMBURGER");
        Dialog win = won(game);
        assertEquals("", text(win, R.id.tv_next_level_coin));
        win.findViewById(R.id.button_next_level).performClick();
        idle();
        assertEquals("2", text(game, R.id.game_level));
        assertEquals(0, prefs().getInt("current_level", 0));
        assertEquals(3, prefs().getInt("max_level", 0));
    }

    private static MapActivity openMap(GameActivity game) {
        click(game, R.id.game_level);
        return follow(game, MapActivity.class);
    }

    private static View cell(MapActivity map, int position) {
        GridView grid = map.findViewById(R.id.gridview_map);
        // A fresh cell from the adapter, with no recycled view, reaches any level, even one the
        // grid never laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int colour(View cell) {
        // A colour resource set as a background yields a ColorDrawable.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    @Test
    public void theMapOpensOpenLevelsAndRefusesLockedOnes() {
        prefs().edit().putInt("max_level", 1).commit();
        MapActivity map = openMap(startGame(launch()));
        GridView grid = map.findViewById(R.id.gridview_map);
        // The map has 100 cells although the database holds five levels.
        assertEquals(100, grid.getAdapter().getCount());
        assertEquals("1", ((TextView) cell(map, 0)).getText().toString());
        assertEquals("100", ((TextView) cell(map, 99)).getText().toString());

        // With the highest open level at index 1, index 2 is locked: it shows a toast and starts
        // no screen.
        grid.performItemClick(cell(map, 2), 2, 2);
        idle();
        assertEquals(map.getString(R.string.unlock_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());

        grid.performItemClick(cell(map, 1), 1, 1);
        GameActivity game = follow(map, GameActivity.class);
        assertEquals("2", text(game, R.id.game_level));
        assertEquals("HOT DOG", game.getCurrentAnswer());
    }

    @Test
    public void homeReturnsToTheStartScreen() {
        GameActivity game = startGame(launch());
        click(game, R.id.button_back);
        assertTrue(game.isFinishing());
        // follow throws unless the start screen was the one started.
        follow(game, StartActivity.class);
    }

    @Test
    public void progressLastsAfterTheAppCloses() {
        GameActivity game = startGame(launch());
        tapLetters(game, "HAMBURGER");
        won(game).findViewById(R.id.button_next_level).performClick();
        idle();
        assertEquals("2", text(game, R.id.game_level));

        // Zeroing the in-memory level state makes the relaunch restore it from the preferences:
        // level 2 is current, cell 1 is open and cell 2 is locked.
        Constants.CURRENT_LEVEL = 0;
        Constants.MAX_UNLOCK_LEVEL = 0;
        game = startGame(launch());
        assertEquals("2", text(game, R.id.game_level));
        MapActivity map = openMap(game);
        assertEquals(map.getColor(R.color.level_open), colour(cell(map, 1)));
        assertEquals(map.getColor(R.color.level_locked), colour(cell(map, 2)));
    }
}
