/*
 * Shows one recipe picked by index out of a serialized list carried in the intent. Its checkbox
 * mirrors, and writes back, that recipe's favourite flag in the database.
 */
package com.dalvevia.paneerrecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvevia.paneerrecipes.database.SQLiteHelper;
import com.dalvevia.paneerrecipes.model.DataModel;

import java.util.ArrayList;

/** One recipe: the one at extra "position" of the list in extra "data", with its favourite mark. */
public class DescriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        // The cast is unchecked. The caller must supply "data", because without it list is null
        // and the next line throws.
        ArrayList<DataModel> list = (ArrayList<DataModel>) getIntent().getSerializableExtra("data");
        // A missing "position" falls back to 0, the first recipe. An index past the list's end
        // makes ArrayList.get throw.
        final DataModel recipe = list.get(getIntent().getIntExtra("position", 0));
        final SQLiteHelper helper = new SQLiteHelper(this);

        ((TextView) findViewById(R.id.name)).setText(recipe.getName());
        ((TextView) findViewById(R.id.description)).setText(recipe.getDescription());
        CheckBox favourite = findViewById(R.id.favourite);
        // The box is set before the listener is attached, so loading the saved state is not
        // written back to the database.
        favourite.setChecked(helper.isFavourite(recipe.getId()));
        favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Each toggle writes straight through by id, so FavoriteActivity sees the change
                // the next time it resumes.
                helper.setFavourite(recipe.getId(), isChecked);
            }
        });
    }
}
