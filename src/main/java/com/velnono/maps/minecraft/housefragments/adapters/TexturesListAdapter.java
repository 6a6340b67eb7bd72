/*
 * Shows texture entries as colored cards, each labelled with the texture name rendered from HTML.
 * Rows are inflated in onCreateViewHolder and rebound for each position in onBindViewHolder from
 * the Models list.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.Textures;

import java.util.List;

public class TexturesListAdapter extends RecyclerView.Adapter<TexturesListAdapter.ModelViewHolder> {
    List<Textures> Models;
    Context mContext;

    public TexturesListAdapter(List<Textures> models, Context context) {
        this.Models = models;
        mContext = context;
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialo_item_texture, parent, false);
        return new ModelViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        // A null name hides the label. Visibility is reset on both branches because the holder may
        // come from a recycled row.
        if (Models.get(position).getTextureName() != null) {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(Html.fromHtml(Models.get(position).getTextureName()));
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB", so "#3366CC" gives an
        // opaque blue card. A null or unrecognized string makes it throw, so every entry needs a
        // valid color.
        holder.cv.setCardBackgroundColor(Color.parseColor(Models.get(position).getTextureColor()));
    }

    @Override
    public int getItemCount() {
        return Models.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Holds the card and name views, looked up once per inflated row.
     */
    public static class ModelViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView mDescription;

        ModelViewHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.card_resource);
            mDescription = itemView.findViewById(R.id.tv_texture_name);
        }
    }

}
