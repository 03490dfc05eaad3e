/*
 * Serves a list of letter strings to an Android grid, one text cell per entry, with each entry's
 * index as both its position and its id; the list is kept by reference, not copied.
 */
package com.telnevex.americanfood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevex.americanfood.R;

import java.util.List;

/**
 * The letter grid: one letter a cell. Cells take no click themselves, so the GridView's item click
 * reaches GameActivity.
 */
public class GameAdapter extends BaseAdapter {
    private List<String> letters;
    private Context context;

    public GameAdapter(List<String> letters, Context context) {
        this.letters = letters;
        this.context = context;
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView or this cast fails. A recycled cell only has
        // its text rewritten, so other state a caller set on it, such as visibility, carries over
        // to the next letter.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_game, parent, false);
        }
        textView.setText(letters.get(position));
        return textView;
    }
}
