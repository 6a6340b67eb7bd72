/*
 * Turns a list of AddonObject and ad items into RecyclerView rows, picking item_addon_view or
 * item_ad_view from each item's class. onCreateViewHolder builds the holder for the chosen type,
 * and onBindViewHolder fills it, hiding missing names and icons. Each ad holder wires its install
 * button once, when it is created, and passes the row's adapter position to the listener supplied
 * at construction. The adapter keeps the caller's list by reference, so changes made to it show
 * only after the caller notifies the adapter.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.maps.minecraft.R;
import com.velnono.maps.minecraft.housecommons.AdObject;
import com.velnono.maps.minecraft.housecommons.AddonObject;
import com.velnono.maps.minecraft.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists maps with ad rows mixed in. Each ad row's install button reports clicks through
 * OnAdClickListener.
 */
public class HouseMapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ADDON_VIEW_TYPE = 0;
    private static final int AD_VIEW_TYPE = 1;
    private final Context mContext;
    private final List<Object> mAddonsList ;
    /**
     * May be null, in which case install clicks do nothing.
     */
    private OnAdClickListener mListener;

    public HouseMapListAdapter(Context context, List<Object> addonList, OnAdClickListener listener) {
        this.mContext = context;
        this.mAddonsList = addonList;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
            return mAddonsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item that is not an AddonObject is treated as an ad and later cast to AdObject, so
        // the list must contain only these two classes.
        if (mAddonsList.get(position) instanceof AddonObject) {
            return ADDON_VIEW_TYPE;
        } else  {
            return AD_VIEW_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ADDON_VIEW_TYPE:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addon_view, parent, false);
                return new AddonModelViewHolder(view);
            case AD_VIEW_TYPE:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_view, parent, false);
                return new AdViewHolder(view);
            // Since getItemViewType yields only the two codes above, this branch is a fallback to
            // the add-on layout.
            default:
                 view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addon_view, parent, false);
                return new AddonModelViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The type comes from the current item, so the item must still be of the class the holder
        // was created for, or the cast below fails.
        switch (getItemViewType(position)) {
            case ADDON_VIEW_TYPE: {
                AddonObject mAddonObject = ((AddonObject) mAddonsList.get(position));
                if (mAddonObject.getAddonName() != null) {
                    ((AddonModelViewHolder)holder).mAddonName.setVisibility(View.VISIBLE);
                    ((AddonModelViewHolder)holder).mAddonName.setText(mAddonObject.getAddonName());
                } else {
                    ((AddonModelViewHolder)holder).mAddonName.setVisibility(View.GONE);
                }

                // A value of 0 means no drawable resource, so the icon is hidden. Otherwise it is
                // shown again, because recycled holders keep the visibility from their last row.
                if (mAddonObject.getAddonIcon() != 0) {
                    ((AddonModelViewHolder)holder).mAddonIcon.setVisibility(View.VISIBLE);
                    Picasso.get().load(mAddonObject.getAddonIcon()).fit().into(((AddonModelViewHolder)holder).mAddonIcon);
                } else  {
                    ((AddonModelViewHolder)holder).mAddonIcon.setVisibility(View.GONE);
                }
                ((AddonModelViewHolder)holder).mAddonDesc.setText(mAddonObject.getAddonDescription());
                break;
            }
            case AD_VIEW_TYPE: {
                AdObject mAdObject = ((AdObject)mAddonsList.get(position));
                if (mAdObject.getmAdName() != null) {
                    ((AdViewHolder)holder).mAddonName.setVisibility(View.VISIBLE);
                    ((AdViewHolder)holder).mAddonName.setText(mAdObject.getmAdName());
                } else {
                    ((AdViewHolder)holder).mAddonName.setVisibility(View.GONE);
                }

                ((AdViewHolder)holder).mAdDesc.setText(mAdObject.getDescription());
                // Without fit(), Picasso decodes the small-icon image at its own size instead of
                // scaling it to the ImageView. The preview below is scaled to its view.
                Picasso.get().load(CommonUtils.getSmallIconUrl(mAdObject.getmAdImage())).into(((AdViewHolder)holder).mIcon);
                Picasso.get().load(mAdObject.getmAdImage()).fit().into(((AdViewHolder)holder).mImageAdPreview);
                break;
            }
        }
    }

    public static class AddonModelViewHolder extends RecyclerView.ViewHolder {
        TextView mAddonName;
        ImageView mAddonIcon;
        TextView mAddonDesc;

        AddonModelViewHolder(View itemView) {
            super(itemView);
            mAddonName = itemView.findViewById(R.id.tv_addon_name_mm);
            mAddonIcon = itemView.findViewById(R.id.img_addon_image_mm);
            mAddonDesc = itemView.findViewById(R.id.tv_addon_short_desc);
        }


    }

    /**
     * Non-static, so the click handler reaches the mListener of the adapter that created it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        TextView mAddonName;
        ImageView mIcon;
        private final TextView mAdDesc;
        private final ImageView mImageAdPreview;
        private final TextView btnInstall;

        AdViewHolder(View view) {
            super(view);
            mAddonName = view.findViewById(R.id.txt_title);
            mIcon = view.findViewById(R.id.img_ad_icon);
            mImageAdPreview = view.findViewById(R.id.img_title);
            mAdDesc = view.findViewById(R.id.txt_ad_descripotion);
            btnInstall = view.findViewById(R.id.btn_ad_install);
            // The handler is attached once per holder, and the position is looked up only at click
            // time. getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
            // being removed or the data has changed before the next layout.
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Called with the install button that was clicked and the adapter position of its ad row.
     */
    public interface OnAdClickListener {
        void onAdClicked(View view, int position);
    }

}
