/*
 * Shows the level-selection grid. gridlist fills an adapter with level indices 0 to levelCount-1.
 * Tapping a cell stores that index as the current level, in Constants and in the "current_level"
 * preference. The game opens only if the index is within the unlocked range; otherwise a toast
 * hints that the level is locked. The unlock limit is read from preferences once, in onCreate,
 * before the grid is built.
 */
package com.telnevex.americanfood;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.telnevex.americanfood.adapter.MapAdapter;
import com.telnevex.americanfood.util.MediaPlayerUtils;

import java.util.ArrayList;

public class MapActivity extends AppCompatActivity {

    private Button btnMapBack;
    private GridView gridviewMap;

    private MapAdapter adapter;

    private ArrayList<Integer> datas;
    private int levelCount;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        sp = getSharedPreferences("guess_oracle", Context.MODE_PRIVATE);
        // The grid always has at least 100 cells: with TOTAL_LEVEL 60 it shows 100, and with 150
        // it shows 150. A cell at or past TOTAL_LEVEL opens the game only if MAX_UNLOCK_LEVEL
        // reaches it.
        if (Constants.TOTAL_LEVEL <= 100) {
            levelCount = 100;
        } else {
            levelCount = Constants.TOTAL_LEVEL;
        }
        // "max_level" defaults to 0, so on a fresh install only the first level is open. The
        // unlock-all flag raises this to the last level index.
        Constants.MAX_UNLOCK_LEVEL = sp.getInt("max_level", 0);
        if (Constants.IS_UNLOCK_ALL_LEVEL) {
            Constants.MAX_UNLOCK_LEVEL = Constants.TOTAL_LEVEL - 1;
        }
        datas = new ArrayList<Integer>();
        gridviewMap = findViewById(R.id.gridview_map);
        gridlist();
    }

    /**
     * Appends to datas without clearing it first, so a second call would list each index twice.
     */
    public void gridlist() {
        for (int i = 0; i < levelCount; i++) {
            datas.add(i);
        }
        adapter = new MapAdapter(datas, this);
        gridviewMap.setAdapter(adapter);
        gridviewMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MediaPlayerUtils.playNotification(1);
                // The tapped index is saved before the lock check, so tapping a locked cell still
                // overwrites CURRENT_LEVEL and "current_level".
                Constants.CURRENT_LEVEL = position;
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("current_level", Constants.CURRENT_LEVEL);
                editor.commit();
                // The check is inclusive: with MAX_UNLOCK_LEVEL 0, only position 0 opens the game.
                if (position <= Constants.MAX_UNLOCK_LEVEL) {
                    startActivity(new Intent(MapActivity.this, GameActivity.class));
                } else {
                    Toast.makeText(MapActivity.this, R.string.unlock_hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
