/*
 * Shows a list of key codes, one text row per KeyDetailModel, with each code converted to upper
 * case.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.model.KeyDetailModel;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.List;

public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyViewHolder> {

    private Context context;
    private List<KeyDetailModel> requestListModels;

    public KeyAdapter(Context context, List<KeyDetailModel> requestListModels) {
        this.context = context;
        this.requestListModels = requestListModels;
    }

    @Override
    public KeyAdapter.KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_keys, parent, false);
        return new KeyAdapter.KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeyAdapter.KeyViewHolder holder, int position) {
        KeyDetailModel keyDetailModel = requestListModels.get(position);

        // The label is written only when a key code is present; toUpperCase uses the device's
        // default locale.
        if (!WebClientService.isNull(keyDetailModel.getKeyCode())) {
            holder.tvKey.setText(keyDetailModel.getKeyCode().toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, so that list must not be null.
        return requestListModels.size();
    }

    public class KeyViewHolder extends RecyclerView.ViewHolder {

        TextView tvKey;

        public KeyViewHolder(final View itemView) {
            super(itemView);
            // The single label is found once per inflated view and reused on every bind.
            tvKey = itemView.findViewById(R.id.tvKey);
        }
    }
}
