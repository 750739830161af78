/*
 * Fills a RecyclerView with one card per Offer. onCreateViewHolder inflates the offer_card layout
 * into a MyViewHolder that caches the title, validity and thumbnail views, and onBindViewHolder
 * writes the offer at that position into them. Clicks are handed back to the hosting screen, so
 * the Context passed in must be an OfferActivity. The list is stored as given rather than copied,
 * so the caller must notify the adapter after changing it.
 */
package com.elnera.winners.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnera.winners.R;
import com.elnera.winners.activities.OfferActivity;
import com.elnera.winners.model.Offer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder> {
    public Context mContext;
    private List<Offer> offerList;
    private static final String TAG = "OfferAdapter";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,validity;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            validity = view.findViewById(R.id.validity);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }


    public OfferAdapter(Context mContext, List<Offer> offerList) {
        this.mContext = mContext;
        this.offerList = offerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        // Final so the anonymous click listener can capture it. The listener is set again on every
        // bind, so a recycled holder reports its current offer and not the one it showed before.
        final Offer offer = offerList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfferActivity) mContext).onOfferClick(offer);
            }
        });
        holder.title.setText(offer.getTitle());
        try {
            // A value in "yyyy-MM-dd HH:mm:ss" form is cut down to its date part, so the time is
            // dropped. Any text that does not parse leaves the validity line empty.
            Date date= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(offer.getValidity());
            String validate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            holder.validity.setText("Validity: " + validate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.validity.setText("");
        }
        String imgurl = "http://webadmin.travelsite.example/"+offer.getImageurl();
        Log.v(TAG, imgurl);
        // SOURCE keeps only the downloaded original in Glide's disk cache.
        Glide.with(mContext).load(imgurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.thumbnail);



    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }
}
