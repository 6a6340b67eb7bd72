/*
 * Fills a RecyclerView with description rows, one per DescriptionItem in the list given to the
 * constructor. Each row is inflated from item_desc_view and wrapped in ModelViewHolder, which
 * looks up its text and image views once so that binding does no view searches. Binding shows the
 * item's HTML text and loads its image through Picasso, hiding either part when its value is null
 * or "0". The item count follows the list size, so the caller must notify the adapter after
 * changing that list.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.DescriptionItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddonDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context mContext;
    List<DescriptionItem> guideLines;
    String header_title;

    public AddonDetailsAdapter(List<DescriptionItem> guideLines, Context mContext, String header) {
        this.guideLines = guideLines;
        this.mContext=mContext;
        this.header_title = header;
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_desc_view, parent, false);
        return new ModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // A description of "0" is treated like a missing one. VISIBLE is set again here because a
        // recycled holder may still be GONE from an earlier row. Html.fromHtml turns markup such
        // as bold tags into styled text.
        if (guideLines.get(position).getDesc() != null && !guideLines.get(position).getDesc().equalsIgnoreCase("0")) {
            ((ModelViewHolder)holder).mDescription.setVisibility(View.VISIBLE);
            ((ModelViewHolder)holder).mDescription.setText(Html.fromHtml(guideLines.get(position).getDesc()));
        } else {
            ((ModelViewHolder)holder).mDescription.setVisibility(View.GONE);
        }
        if (guideLines.get(position).getImagePath() != null && !guideLines.get(position).getImagePath().equalsIgnoreCase("0")) {
            ((ModelViewHolder)holder).mImage.setVisibility(View.VISIBLE);
            // The path string goes straight to Picasso, which loads the image asynchronously and
            // cancels any earlier request for the same ImageView when the holder is reused.
            Picasso.get().load(guideLines.get(position).getImagePath()).into(((ModelViewHolder)holder).mImage);
        } else  {
            ((ModelViewHolder)holder).mImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return guideLines.size();
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView mDescription;
        ImageView mImage;

        ModelViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            mDescription = itemView.findViewById(R.id.tv_desc_mm);
            mImage = itemView.findViewById(R.id.img_desc_preview_mm);
        }
    }
}
