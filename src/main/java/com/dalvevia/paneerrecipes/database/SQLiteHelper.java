/*
 * Keeps the recipes in a single SQLite table, seeded only once, when the database file is first
 * created, from two parallel string arrays. Reads go through one private helper that maps the id,
 * name and description columns into DataModel objects. The favourite flag is read and written per
 * id.
 */
package com.dalvevia.paneerrecipes.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvevia.paneerrecipes.R;
import com.dalvevia.paneerrecipes.model.DataModel;

import java.util.ArrayList;

/** The recipes, filled from the app's string arrays when the database is created, and their favourite marks. */
public class SQLiteHelper extends SQLiteOpenHelper {
    private final Resources resources;

    public SQLiteHelper(Context context) {
        super(context, "paneerrecipes.db", null, 1);
        resources = context.getResources();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1 in insert order, so array index 0 gets id 1, and ORDER BY
        // id gives back the array order.
        db.execSQL("CREATE TABLE recipes (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " description TEXT NOT NULL, favourite INTEGER NOT NULL DEFAULT 0)");
        String[] names = resources.getStringArray(R.array.recipe_names);
        String[] texts = resources.getStringArray(R.array.recipe_texts);
        // texts must hold at least as many entries as names. Extra texts are ignored, and a
        // shorter array throws while the table is being created.
        for (int i = 0; i < names.length; i++) {
            db.execSQL("INSERT INTO recipes (name, description) VALUES (?, ?)", new Object[]{names[i], texts[i]});
        }
    }

    /**
     * Nothing here changes the schema, so the seeded table stays as first created for as long as
     * the file exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every recipe, in order. */
    public ArrayList<DataModel> dataOfRecipes() {
        return recipes("SELECT id, name, description FROM recipes ORDER BY id");
    }

    /** The recipes marked favourite, in order. */
    public ArrayList<DataModel> favourites() {
        return recipes("SELECT id, name, description FROM recipes WHERE favourite = 1 ORDER BY id");
    }

    public boolean isFavourite(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT favourite FROM recipes WHERE id = ?",
                new String[]{String.valueOf(id)});
        // An unknown id has no row, so moveToFirst fails and the answer is false.
        boolean favourite = cursor.moveToFirst() && cursor.getInt(0) == 1;
        cursor.close();
        return favourite;
    }

    public void setFavourite(int id, boolean favourite) {
        // An unknown id updates no row and raises no error.
        getWritableDatabase().execSQL("UPDATE recipes SET favourite = ? WHERE id = ?",
                new Object[]{favourite ? 1 : 0, id});
    }

    private ArrayList<DataModel> recipes(String sql) {
        ArrayList<DataModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(new DataModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }
}
