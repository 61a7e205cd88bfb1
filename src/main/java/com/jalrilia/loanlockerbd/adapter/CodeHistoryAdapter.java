/*
 * Fills a numbered list of code transfers, one row per CodeHistoryDataList entry: sender, number
 * of keys and transfer date. The first column shows a serial number taken from the row's position,
 * not from the data.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.network.model.CodeHistoryDataList;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;

public class CodeHistoryAdapter extends RecyclerView.Adapter<CodeHistoryAdapter.CodeHistoryViewHoldier> {

    /**
     * The empty initial list is replaced by the constructor argument, which is kept by reference.
     */
    ArrayList<CodeHistoryDataList> data = new ArrayList<>();
    Context context;

    public CodeHistoryAdapter(Context context, ArrayList<CodeHistoryDataList> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public CodeHistoryViewHoldier onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_codehistory, parent, false);
        return new CodeHistoryViewHoldier(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CodeHistoryViewHoldier holdier, int position) {

        CodeHistoryDataList dataList = data.get(position);
        // The serial number is the position plus one, so the third row shows 3. It follows the
        // row's place in the list, not any id.
        holdier.lblSrNo.setText(String.valueOf(holdier.getAbsoluteAdapterPosition() + 1));

        // Each field is written when present and emptied when absent.
        if (!WebClientService.isNull(dataList.getSendBy())) {
            holdier.lblDisributorName.setText(dataList.getSendBy());
        } else {
            holdier.lblDisributorName.setText("");
        }
        if (!WebClientService.isNull(dataList.getNumberOfKeys())) {
            // The value is passed through String.valueOf so the TextView gets text. A bare int
            // passed to setText would be taken as a string resource id.
            holdier.lblKeys.setText(String.valueOf(dataList.getNumberOfKeys()));
        } else {
            holdier.lblKeys.setText("");
        }
        if (!WebClientService.isNull(dataList.getTransferDate())) {
            holdier.lblDate.setText(dataList.getTransferDate());
        } else {
            holdier.lblDate.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the four column views once per row view.
     */
    public class CodeHistoryViewHoldier extends RecyclerView.ViewHolder {
        TextView lblSrNo, lblDisributorName, lblKeys, lblDate;

        public CodeHistoryViewHoldier(View itemView) {
            super(itemView);
            lblSrNo = itemView.findViewById(R.id.lblSrNo);
            lblDisributorName = itemView.findViewById(R.id.lblDisributorName);
            lblKeys = itemView.findViewById(R.id.lblKeys);
            lblDate = itemView.findViewById(R.id.lblDate);
        }
    }
}
