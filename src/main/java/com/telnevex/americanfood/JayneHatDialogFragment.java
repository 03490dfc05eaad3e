/*
 * Builds the dialog shown after a level is answered, using the next_level layout. Its buttons call
 * back into the hosting GameActivity. Before the last level it shows the correct-answer title,
 * offers a next-level button and awards 2 coins through the host. On the last level it shows the
 * win title and hides the next-level button. Every callback casts getActivity() to GameActivity,
 * so the dialog must be opened through show() from a GameActivity.
 */
package com.telnevex.americanfood;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.telnevex.americanfood.util.MediaPlayerUtils;

public class JayneHatDialogFragment extends SimpleDialogFragment {

    /**
     * Tag passed to the fragment manager when the dialog is shown.
     */
    public static String TAG = "jayne";

    private Button btnNextLevel;
    private Button btnFreeCoins;
    private Button btnBack;
    private TextView tvCoin;
    private TextView tvTitle;
    private TextView tvNextLevel;
    private TextView tvAnswer;


    /**
     * Creates a new instance on every call and shows it through the activity's support fragment
     * manager.
     */
    public static void show(FragmentActivity activity) {
        JayneHatDialogFragment jayneHatDialogFragment = new JayneHatDialogFragment();
        jayneHatDialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public int getTheme() {
        return R.style.JayneHatDialogTheme;
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.next_level, null);
        builder.setView(v);
        btnNextLevel = v.findViewById(R.id.button_next_level);
        btnNextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayerUtils.playNotification(1);
                ((GameActivity) getActivity()).nextLevel();
                dismiss();
            }
        });
        tvCoin = v.findViewById(R.id.tv_next_level_coin);
        tvTitle = v.findViewById(R.id.tv_next_level_title);
        // Levels are zero-based, so TOTAL_LEVEL - 1 is the last index. With TOTAL_LEVEL 100,
        // levels 0 to 98 get the next button and 2 coins, while level 99 gets the win title and no
        // coins. The coins are awarded while the view is built, not when a button is pressed.
        if (Constants.CURRENT_LEVEL < Constants.TOTAL_LEVEL - 1) {
            btnNextLevel.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.correct_answer);
            ((GameActivity) getActivity()).addCoin(2);
            // The "+2" text is set only when IS_ADD_COIN is true; otherwise tvCoin keeps whatever
            // text the layout gives it.
            if (Constants.IS_ADD_COIN) {
                tvCoin.setText("+2");
            }
        } else {
            btnNextLevel.setVisibility(View.GONE);
            tvTitle.setText(R.string.you_win);
        }
        tvNextLevel = v.findViewById(R.id.tv_next_level);
        // The topic and answer shown come from the host's current state at build time.
        tvNextLevel.setText(((GameActivity) getActivity()).getCurrentTopic());
        tvAnswer = v.findViewById(R.id.tv_topic);
        tvAnswer.setText(((GameActivity) getActivity()).getCurrentAnswer());
        btnBack = v.findViewById(R.id.button_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayerUtils.playNotification(1);
                ((GameActivity) getActivity()).reStart();
                dismiss();
            }
        });
        btnFreeCoins = v.findViewById(R.id.btn_free_coins);
        btnFreeCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaPlayerUtils.playNotification(1);
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from FeelingLuckyActivity.
                startActivity(new Intent(getActivity(), FeelingLuckyActivity.class));
            }
        });
        return builder;
    }

}
