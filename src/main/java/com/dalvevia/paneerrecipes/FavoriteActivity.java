/*
 * Lists the favourite recipes in a grid built in code. They are re-read from the database every
 * time the screen comes to the front.
 */
package com.dalvevia.paneerrecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalvevia.paneerrecipes.adapter.RecyclerAdapter;
import com.dalvevia.paneerrecipes.database.SQLiteHelper;

/** The recipes marked favourite, in the same two-column grid as the main screen. */
public class FavoriteActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid is the whole content view, with no layout file and no id, so callers find it as
        // the content frame's first child.
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, since a recipe opened from here may have been unmarked.
        SQLiteHelper helper = new SQLiteHelper(this);
        // A new adapter replaces the old one each time, and an empty result shows an empty grid.
        // The list is fully built before close, so no cursor stays open.
        recyclerView.setAdapter(new RecyclerAdapter(this, helper.favourites()));
        helper.close();
    }
}
