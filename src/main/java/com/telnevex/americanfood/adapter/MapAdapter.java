/*
 * Serves a list of level indexes to the level map grid, turning each stored index into a one-based
 * label and picking an open or locked background by comparing it with the shared highest unlocked
 * level.
 */
package com.telnevex.americanfood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevex.americanfood.Constants;
import com.telnevex.americanfood.R;

import java.util.ArrayList;

/**
 * The level map: each cell shows its level number (index + 1), in one colour while open and in
 * another while locked (above Constants.MAX_UNLOCK_LEVEL).
 */
public class MapAdapter extends BaseAdapter {
    private ArrayList<Integer> levels;
    private Context context;

    public MapAdapter(ArrayList<Integer> levels, Context context) {
        this.levels = levels;
        this.context = context;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_map, parent, false);
        }
        // Label and colour come from the stored value, not the position; e.g. value 2 shows "3".
        int level = levels.get(position);
        textView.setText(String.valueOf(level + 1));
        // The test is strict and is read at bind time. With MAX_UNLOCK_LEVEL 1, values 0 and 1 are
        // open and 2 is locked, and a later change shows only once the cell is bound again.
        textView.setBackgroundResource(level > Constants.MAX_UNLOCK_LEVEL
                ? R.color.level_locked : R.color.level_open);
        return textView;
    }
}
