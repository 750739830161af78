/*
 * Pages through Offer images in a ViewPager, one slide per offer. instantiateItem inflates the
 * slide layout, starts an asynchronous Glide load and returns the page view itself as the key
 * object. isViewFromObject compares against that view, and destroyItem removes it. Once a bitmap
 * arrives, it is shown and wrapped in a PhotoViewAttacher for pinch zoom.
 */
package com.elnera.winners.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elnera.winners.R;
import com.elnera.winners.model.Offer;
import com.elnera.winners.utilities.Helper;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class TourAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Offer> offerList;
    /**
     * Holds only the attacher of the page whose image loaded most recently, because each load
     * overwrites it.
     */
    private PhotoViewAttacher mAttacher;
    private static final String TAG = "TourAdapter";

    public TourAdapter(Context context, List<Offer> offerList) {
        this.context = context;
        this.offerList = offerList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.offerList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.slide, container, false);
        final ImageView myImage = view.findViewById(R.id.image);
        String imgUrl = "http://webadmin.travelsite.example/"+offerList.get(position).getImageurl();
        // encode spaces in the image path
        imgUrl = imgUrl.replaceAll(" ", "%20");
        Helper.PrintErrorLog(TAG, imgUrl);
        Glide.with(context)
                .load(imgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(1000, 1000) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        myImage.setImageBitmap(bitmap);
                        mAttacher = new PhotoViewAttacher(myImage);
                        mAttacher.update();
                    }
                });

        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
