/*
 * Binds a list of description entries to card rows, each with optional HTML text and an optional
 * remote image. onCreateViewHolder inflates the row and caches its views in ModelViewHolder.
 * onBindViewHolder then shows or hides each part for the entry at that position.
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
import com.velnono.maps.minecraft.housecommons.AddonDescObject;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 *
 * This class is an adapter for mod description items
 *
 */
public class ModListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list: its size is the row count, and each index maps to one row.
     */
    List<AddonDescObject> guideLines;
    Context mContext;
    String header_title;

    public ModListAdapter(List<AddonDescObject> guideLines, Context context, String header) {
        this.guideLines = guideLines;
        mContext = context;
        header_title = header;
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_desc_view, parent, false);
        return new ModelViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null text or the string "0" in any letter case hides the description; any other text
        // is parsed as HTML. Visibility is set on both branches because a recycled holder keeps
        // whatever the previous row set.
        if (guideLines.get(position).getmDescText() != null && !guideLines.get(position).getmDescText().equalsIgnoreCase("0")) {
            ((ModelViewHolder) holder).mDescription.setVisibility(View.VISIBLE);
            ((ModelViewHolder) holder).mDescription.setText(Html.fromHtml(guideLines.get(position).getmDescText()));}
        else {
            ((ModelViewHolder) holder).mDescription.setVisibility(View.GONE);
        }
        // The image follows the same rule: a null path or "0" in any case hides the image view.
        if (guideLines.get(position).getmImagePath() != null && !guideLines.get(position).getmImagePath().equalsIgnoreCase("0")) {
            ((ModelViewHolder) holder).mImage.setVisibility(View.VISIBLE);
            // Picasso loads the image asynchronously and scales it to the help_image_width by
            // help_image_height dimensions. getDimension returns these in pixels as floats, which
            // are truncated to int here, so 150.7 becomes 150.
            Picasso.get()
                    .load(guideLines.get(position).getmImagePath())
                    .resize((int) mContext.getResources().getDimension(R.dimen.help_image_width),(int) mContext.getResources().getDimension(R.dimen.help_image_height))
                    .into(((ModelViewHolder) holder).mImage);
        }else {
            ((ModelViewHolder) holder).mImage.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return guideLines.size();
    }

    /**
     * Caches the card, text and image views, looked up once per inflated row, so binding avoids
     * repeated lookups.
     */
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
