package com.jalrilia.loanlockerbd.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.model.BrandVideoDetailModel;

import java.util.List;

/**
 * Shows one brand name per row. Tapping a row opens that item's URL with ACTION_VIEW.
 */
public class BrandVideoAdapter extends RecyclerView.Adapter<BrandVideoAdapter.KeyViewHolder> {

    private Context context;
    private List<BrandVideoDetailModel> requestListModels;


    public BrandVideoAdapter(Context context, List<BrandVideoDetailModel> requestListModels) {
        this.context = context;
        this.requestListModels = requestListModels;
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_brand, parent, false);
        return new KeyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final KeyViewHolder holder, final int position) {
        //setting the data for each item in the list
        final BrandVideoDetailModel video = requestListModels.get(position);
        holder.tvBrandName.setText(video.getBrandName());

    }

    @Override
    public int getItemCount() {
        return requestListModels.size();
    }


    public class KeyViewHolder extends RecyclerView.ViewHolder {
        TextView tvBrandName;

        public KeyViewHolder(View itemView) {
            super(itemView);
            tvBrandName = itemView.findViewById(R.id.tvBrandName);
            // The listener is set once per holder and looks the item up by its binding position at
            // click time, so the URL follows the row as it is currently bound. A row being removed
            // has no position and a tap on it does nothing; if no installed app handles the URI,
            // the user is told.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse((requestListModels.get(getBindingAdapterPosition())).getUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
