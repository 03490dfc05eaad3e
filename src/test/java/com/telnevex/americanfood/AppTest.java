/*
 * Drives the app the way a user would under Robolectric: a test launches the home screen, follows
 * the intents that screens start, taps views and grid cells, then reads results from views, from
 * the "guess_oracle" preferences and from private static fields through reflection. Each action
 * helper runs the main looper afterwards, so posted work and fragment transactions finish before a
 * test asserts. Grid and slot helpers read what is shown, not the game's model: hidden cells count
 * as empty strings and hidden slots are skipped.
 */
package com.telnevex.americanfood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.telnevex.americanfood.util.MediaPlayerUtils;
import com.telnevex.americanfood.util.StringUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the screen tests: the app is driven from its launcher, StartActivity. */
public abstract class AppTest {

    @Before
    public void tellTheHostAboutMedia() {
        // Gives every media source a 500 ms duration and no preparation delay, because the
        // Robolectric media player shadow must know a source before the app's music and sounds can
        // be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static StartActivity launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return start;
    }

    /** Follows the last screen that activity started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the newest started intent off Robolectric's queue, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        // The screen is built from that same intent so its extras reach it, and made visible so
        // its views are laid out, which the grid helpers need.
        T next = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return next;
    }

    static GameActivity startGame(StartActivity start) {
        click(start, R.id.btn_start_game);
        return follow(start, GameActivity.class);
    }

    /** Plays from the home screen with that level saved as the current and highest open one. */
    static GameActivity startGameAt(int level) {
        // commit writes synchronously, so the screens launched next read these values.
        prefs().edit().putInt("current_level", level).putInt("max_level", level).commit();
        return startGame(launch());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver limits this to static fields.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the game's sound pool played that sound. */
    static boolean played(int rawId) {
        return shadowOf((SoundPool) field(MediaPlayerUtils.class, "soundPool")).wasResourcePlayed(rawId);
    }

    static GridView grid(GameActivity game) {
        return game.findViewById(R.id.game_gridView1);
    }

    /** The letter of each grid cell, and "" for a hidden one. */
    static List<String> shownLetters(GameActivity game) {
        GridView grid = grid(game);
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            letters.add(cell.getVisibility() == View.VISIBLE ? ((TextView) cell).getText().toString() : "");
        }
        return letters;
    }

    static void tapCell(GameActivity game, int position) {
        GridView grid = grid(game);
        // The position is also passed as the id, matching the grid adapter's ids.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    /** Taps, for each letter of word, the first shown grid cell holding it. */
    static void tapLetters(GameActivity game, String word) {
        for (char c : word.replace(" ", "").toCharArray()) {
            // The letter is looked up again after every tap because the tapped cell is hidden; for
            // "HOT DOG", the second O therefore lands on the other O cell.
            tapCell(game, shownLetters(game).indexOf(String.valueOf(c)));
        }
    }

    /** The shown answer slots, first row then second. */
    static List<Button> slots(GameActivity game) {
        List<Button> slots = new ArrayList<>();
        // Each row's slots are the siblings of its first button, taken in layout order. Skipping
        // hidden ones leaves just the slots in use, e.g. six for "HOT DOG".
        for (int row : new int[]{R.id.game_answerone, R.id.game_answerone2}) {
            ViewGroup parent = (ViewGroup) game.findViewById(row).getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                    slots.add((Button) parent.getChildAt(i));
                }
            }
        }
        return slots;
    }

    static String slotText(GameActivity game) {
        StringBuilder text = new StringBuilder();
        for (Button slot : slots(game)) {
            // Empty slots show as "_", e.g. "HA_______" after tapping H and A in a nine-slot
            // answer.
            text.append(StringUtils.isEmpty(slot.getText().toString()) ? "_" : slot.getText());
        }
        return text.toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The win dialog, once it shows. */
    static Dialog won(GameActivity game) {
        return ((DialogFragment) dialog(game, JayneHatDialogFragment.TAG)).getDialog();
    }

    static void assertSlotsColoured(GameActivity game, int colour) {
        for (Button slot : slots(game)) {
            assertEquals(colour, slot.getCurrentTextColor());
        }
    }

    static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) {
        // Pending fragment transactions run first; the result is null when no fragment carries the
        // tag.
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
