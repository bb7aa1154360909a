/*
 * Binds recipe names into grid cells and decides, on each tap, between opening the recipe and
 * showing the remove-ads offer. The list is held by reference, not copied. The whole list plus the
 * tapped position travels onward, so the receiving screen indexes into the same order.
 */
package com.dalvevia.paneerrecipes.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevia.paneerrecipes.DescriptionActivity;
import com.dalvevia.paneerrecipes.R;
import com.dalvevia.paneerrecipes.SubItemListActivity;
import com.dalvevia.paneerrecipes.iap.iapvar;
import com.dalvevia.paneerrecipes.model.DataModel;

import java.util.ArrayList;

/** The recipe grid. A tap opens the recipe, or the remove-ads offer when Remove_Ads() says it is due. */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<DataModel> arrayList;

    public RecyclerAdapter(Context context, ArrayList<DataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(arrayList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove_Ads() is called only while ads_v1 is false, because && stops early. After
                // a purchase, taps no longer reach it.
                SubItemListActivity list = SubItemListActivity.getInstance();
                if (!iapvar.ads_v1 && list.Remove_Ads()) {
                    list.showOfferDialog(context, arrayList, position);
                } else {
                    Intent intent = new Intent(context, DescriptionActivity.class);
                    // The list travels as a Serializable extra, which is why DataModel implements
                    // Serializable.
                    intent.putExtra("data", arrayList);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
