/*
 * Shows a list that mixes add-on rows and ad rows under sticky section headers from the
 * stickyheadersrecyclerview library. The constructor passes the list to the base adapter's addAll.
 * The header methods read items back through getItem, while row binding reads mAddonsList
 * directly, so both must hold the same items in the same order. Each view type has its own holder.
 * Headers are plain TextViews: their id comes from the first letter of each item's type or
 * category, and their text adds the title passed as mapFor.
 */
package com.velnono.maps.minecraft.housefragments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.security.SecureRandom;
import java.util.List;

public class AddonMapsAdapter extends AddonMapBaseAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    /**
     * View-type codes compared against getItemViewType results in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ADDON_VIEW_TYPE = 0;
    private static final int AD_VIEW_TYPE = 1;
    private final Context mContext;
    List<Object> mAddonsList;
    String header_title;
    /**
     * Holds the text of the most recently bound header. Every header bind overwrites it.
     */
    String header="";

    public AddonMapsAdapter(List<Object> addonList, Context context, String mapFor) {
        this.mAddonsList = addonList;
        this.mContext = context;
        this.header_title = mapFor;
        addAll(this.mAddonsList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ADDON_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addon_view, parent, false);
                return new AddonObjectViewHolder(view);
            case AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_view, parent, false);
                return new AdViewHolder(view);
            // Any view type other than the two codes falls back to the add-on layout and holder.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addon_view, parent, false);
                return new AddonObjectViewHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts the item to the class its view type stands for. An item of any other
        // class under that type throws ClassCastException.
        switch (getItemViewType(position)) {
            case ADDON_VIEW_TYPE: {
                AddonObject mAddonObject = ((AddonObject) mAddonsList.get(position));
                if (mAddonObject.getAddonName() != null) {
                    ((AddonObjectViewHolder)holder).mAddonName.setVisibility(View.VISIBLE);
                    ((AddonObjectViewHolder)holder).mAddonName.setText(mAddonObject.getAddonName());
                } else {
                    ((AddonObjectViewHolder)holder).mAddonName.setVisibility(View.GONE);
                }

                // getAddonIcon is an int passed to Picasso's resource-id load, so 0 means no
                // drawable and the icon is hidden. fit() waits until the ImageView has a size and
                // scales the bitmap to it.
                if (mAddonObject.getAddonIcon() != 0) {
                    ((AddonObjectViewHolder)holder).mAddonIcon.setVisibility(View.VISIBLE);
                    Picasso.get().load(mAddonObject.getAddonIcon()).fit().into(((AddonObjectViewHolder)holder).mAddonIcon);
                } else  {
                    ((AddonObjectViewHolder)holder).mAddonIcon.setVisibility(View.GONE);
                }
                ((AddonObjectViewHolder)holder).mAddonDesc.setText(mAddonObject.getAddonDescription());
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
                // The ad image is loaded whether or not the name above was present.
                Picasso.get().load(mAdObject.getmAdImage()).fit().into(((AdViewHolder)holder).mIcon);
                break;
            }
        }

    }

    @Override
    public long getHeaderId(int position) {
        // The id is the char code of the first letter, so a type of "Houses" gives 'H' = 72. Every
        // item whose type or category starts with H shares that id, and the library draws one
        // header for each run of equal ids. An empty string makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        if (position == 0) {
            if (getItem(position) instanceof AddonObject) {
                return ((AddonObject)getItem(position)).getAddonType().charAt(0);
            } else {
                return ((AdObject)getItem(position)).getAdCategory().charAt(0);
            }
        } else {
            if (getItem(position) instanceof AddonObject) {
                return ((AddonObject) getItem(position)).getAddonType().charAt(0);
            } else {
                return ((AdObject) getItem(position)).getAdCategory().charAt(0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addon_help_header, parent, false);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
            // no-op, since we aren't doing responsive touch feedback
        };
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of the header layout must be a TextView, since itemView is cast to one
        // directly.
        TextView textView = (TextView)holder.itemView;
        if (getItem(position) instanceof AddonObject) {
            header = ((AddonObject)getItem(position)).getAddonType();
        } else  {
            header = ((AdObject)getItem(position)).getAdCategory();
        }
        // The type or category is joined to header_title with no separator added, so "Houses" and
        // " maps" give "Houses maps".
        textView.setText(header+ header_title);
        // A new color is picked on every bind, so a header can change color each time it is
        // rebound.
        holder.itemView.setBackgroundColor(getRandomColor());
    }

    private int getRandomColor() {
        SecureRandom rgen = new SecureRandom();
        // An alpha of 150 out of 255 makes the color partly transparent. nextInt(359) gives a hue
        // from 0 to 358, and full saturation and value keep every color vivid.
        return Color.HSVToColor(150, new float[]{
                rgen.nextInt(359), 1, 1
        });
    }

    public static class AddonObjectViewHolder extends RecyclerView.ViewHolder {
        TextView mAddonName;
        ImageView mAddonIcon;
        TextView mAddonDesc;

        AddonObjectViewHolder(View itemView) {
            super(itemView);
            mAddonName = itemView.findViewById(R.id.tv_addon_name_mm);
            mAddonIcon = itemView.findViewById(R.id.img_addon_image_mm);
            mAddonDesc = itemView.findViewById(R.id.tv_addon_short_desc);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        TextView mAddonName;
        ImageView mIcon;

        AdViewHolder(View itemView) {
            super(itemView);
            mAddonName = itemView.findViewById(R.id.tv_addon_name_mm);
            mIcon = itemView.findViewById(R.id.img_addon_image_mm);
        }
    }
}
