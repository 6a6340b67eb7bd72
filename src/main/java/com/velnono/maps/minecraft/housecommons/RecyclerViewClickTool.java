/*
 * addTo is the only way to get a tool: it reuses the one stored in the list's tag or builds one,
 * which stores itself there and puts one shared click listener on each row as the row attaches. A
 * tap looks up the row's holder and passes its adapter position to whatever listener is set at
 * that moment, so setOnItemClickListener may be called before or after rows appear.
 */
package com.velnono.maps.minecraft.housecommons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnono.maps.minecraft.R;

/**
 * Reports taps on the rows of a RecyclerView with their adapter position. One tool serves a list,
 * kept in the list's tag.
 */
public class RecyclerViewClickTool {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition gives RecyclerView.NO_POSITION, -1, for a row whose position
                // can't yet be known, such as after notifyDataSetChanged until the next layout.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private RecyclerViewClickTool(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.recycler_click_tool, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RecyclerViewClickTool addTo(RecyclerView view) {
        RecyclerViewClickTool tool = (RecyclerViewClickTool) view.getTag(R.id.recycler_click_tool);
        if (tool == null) {
            tool = new RecyclerViewClickTool(view);
        }
        return tool;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
