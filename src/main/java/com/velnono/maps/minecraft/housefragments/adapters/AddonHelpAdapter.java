/*
 * Fills a RecyclerView with help rows, one per AddonDescObject in the constructor's list, using
 * the addon_help_item layout and the views cached in ModelViewHolder. Each bind shows the row's
 * plain text and loads its image through Picasso at a fixed size taken from dimension resources.
 * The text is hidden when it is null, and the image is hidden when its path is "0". The Context
 * passed in supplies those dimension resources.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AddonDescObject;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddonHelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context mContext;
    List<AddonDescObject> mAddonHelpList;
    String mHelpType;
    private int mtypeCount = 0;

    public AddonHelpAdapter(List<AddonDescObject> mAddonHelpList, Context mContext, String mHelpType, int typeOfHelp) {
        this.mAddonHelpList = mAddonHelpList;
        this.mContext=mContext;
        this.mHelpType = mHelpType;
        this.mtypeCount = typeOfHelp;
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_help_item, parent, false);
        return new ModelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only null hides the text. Unlike the image path, the value "0" is shown as written.
        if (mAddonHelpList.get(position).getmDescText() != null) {
            ((ModelViewHolder)holder).mDescription.setVisibility(View.VISIBLE);
            ((ModelViewHolder)holder).mDescription.setText(mAddonHelpList.get(position).getmDescText());
        } else {
            ((ModelViewHolder)holder).mDescription.setVisibility(View.GONE);
        }
        // equalsIgnoreCase is called on the path itself, so each item must have a non-null image
        // path.
        if (!mAddonHelpList.get(position).getmImagePath().equalsIgnoreCase("0")) {
            ((ModelViewHolder)holder).mImage.setVisibility(View.VISIBLE);
            // getDimension returns pixels for the current screen density as a float, and the cast
            // drops the fraction, so 180.75 becomes 180. resize then decodes the bitmap to exactly
            // that width and height.
            Picasso.get().load(mAddonHelpList.get(position).getmImagePath()).resize((int) mContext.getResources().getDimension(R.dimen.help_image_width),(int) mContext.getResources().getDimension(R.dimen.help_image_height)).into(((ModelViewHolder)holder).mImage);
        } else  {
            ((ModelViewHolder)holder).mImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mAddonHelpList.size();
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView mDescription;
        ImageView mImage;

        ModelViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            mDescription = itemView.findViewById(R.id.tv_help_name_mm);
            mImage = itemView.findViewById(R.id.img_addon_help_mm);
        }
    }
}
