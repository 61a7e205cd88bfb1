/*
 * A slider adapter for the auto image slider library, with one slide per image URL. Each slide is
 * loaded with Glide, and tapping it opens SeeSliderImageInFullScreenActivity with the whole URL
 * list and the tapped index. The context from the constructor starts that activity.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.activity.SeeSliderImageInFullScreenActivity;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapterExample  extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    ArrayList<String> urlList = new ArrayList<>();

    public SliderAdapterExample(Context context, ArrayList<String> urlList) {
        this.context = context;
        // The caller's list is kept by reference, replacing the empty default, so getCount and
        // binding see any later changes the caller makes to it.
        this.urlList = urlList;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the layout's root layout_* attributes have no parent
        // to apply to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_image_slider, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // Glide.with(view) ties the load to the view's lifecycle, and fitCenter scales the image
        // to fit inside the view without cropping.
        Glide.with(viewHolder.itemView)
                .load(urlList.get(position))
                .fitCenter()
                .into(viewHolder.imageViewBackground);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SeeSliderImageInFullScreenActivity.class);
                // Every URL is sent, not just the tapped one, along with the index under "Pos", so
                // the full-screen screen gets the whole set and the starting position.
                i.putStringArrayListExtra("STRING_ARRAY_LIST", urlList);
                i.putExtra("Pos", position);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return urlList.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground,imageGifContainer;

        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            // Only the background image view is looked up; the holder also keeps itemView for its
            // own use.
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
