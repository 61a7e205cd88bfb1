/*
 * Lists a dealer's active login sessions in a RecyclerView and lets the dealer end any of them.
 * Each bound row shows the device name and the formatted session time, and marks the row whose
 * token matches the token held by SharedPrefManager. The row's delete button checks connectivity,
 * asks for confirmation, then calls callterminateDealerSession. That method sends the stored user
 * id and the row's session token through Retrofit and reports the outcome in a SweetAlertDialog.
 * On a success status the hosting DashboardActivity is asked to refresh, so the context given to
 * the adapter must be that activity.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.activity.DashboardActivity;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.SessionDetailsModel;
import com.jalrilia.loanlockerbd.network.model.TerminateDealerSessionModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveDealerLoginAdapter extends RecyclerView.Adapter<ActiveDealerLoginAdapter.ActiveDealerViewHolder> {

    /**
     * Used for resources, dialogs, preferences and the network client, and cast to
     * DashboardActivity after a successful termination.
     */
    private Context context;
    /**
     * Held by reference as passed in. Row count and row content both read from it.
     */
    private List<SessionDetailsModel> sessionDetailsModelList;

    public ActiveDealerLoginAdapter() {
    }

    /**
     * This is the constructor that sets up both fields for binding. The no-argument constructor
     * leaves them unset.
     */
    public ActiveDealerLoginAdapter(Context context, List<SessionDetailsModel> sessionDetailsModelList) {
        this.context = context;
        this.sessionDetailsModelList = sessionDetailsModelList;
    }

    @NonNull
    @Override
    public ActiveDealerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_dealer_login, parent, false);
        return new ActiveDealerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ActiveDealerViewHolder holder, final int position) {
        final SessionDetailsModel sessionDetail = sessionDetailsModelList.get(position);

        // The stored token is read again on every bind, so a token change shows on the next
        // rebind. The line expects getUser to return a user.
        String currentToken = SharedPrefManager.getInstance(context).getUser().getToken();
        // The "you" badge appears only when both tokens are present and equal. Every other case
        // sets GONE, which also clears a badge left on a recycled row.
        if (!WebClientService.isNull(currentToken) && !WebClientService.isNull(sessionDetail.getSessionToken())) {
            if (currentToken.equals(sessionDetail.getSessionToken())) {
                holder.tvcurrent.setText(R.string.you);
                holder.tvcurrent.setVisibility(View.VISIBLE);
            } else {
                holder.tvcurrent.setVisibility(View.GONE);
            }
        } else {
            holder.tvcurrent.setVisibility(View.GONE);
        }

        // Device name and date are written when present and emptied when missing.
        if (!WebClientService.isNull(sessionDetail.getSessionDeviceName())) {
            holder.tvDeviceName.setText(sessionDetail.getSessionDeviceName());
        } else {
            holder.tvDeviceName.setText("");
        }

        if (!WebClientService.isNull(sessionDetail.getSessionDateTime())) {
            try {
                // The ISO-style server time is turned into local dd/MM/yyyy HH:mm:ss text by
                // convertDate.
                holder.tvSessionDate.setText(convertDate(sessionDetail.getSessionDateTime()));
            } catch (Exception e) {
            }

        } else {
            holder.tvSessionDate.setText("");
        }

        // The listener is replaced on each bind and captures this row's sessionDetail, so the
        // token sent is the one bound to this row.
        holder.btn_deleteDealerSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the confirmation dialog. Offline, only an error
                // dialog with a dismiss action is shown, and no request is made.
                if (WebClientService.isInternetOn(context)) {
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.terminate_session)).setContentText(context.getString(R.string.are_you_sure_to_terminate_session)).
                            setCancelText("No").showCancelButton(true).setConfirmText("Yes").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The confirmation dialog is closed before the request starts, so the
                            // progress dialog from callterminateDealerSession is not hidden behind
                            // it.
                            sweetAlertDialog.dismissWithAnimation();
                            callterminateDealerSession(sessionDetail.getSessionToken());
                        }
                    }).show();
                } else {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(context.getString(R.string.titleInternet)).setContentText(context.getString(R.string.contentInternet))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }

            }
        });
    }

    /**
     * Parses an offset-bearing time such as "...T10:15:30.000+0000" into a Date, then prints it in
     * the device's default zone. For example, on a device at +0600 that time shows as 16:15:30.
     * Returns null when the input does not match the pattern.
     */
    public static String convertDate(String inputdate) {
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        String outputPattern = "dd/MM/yyyy HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        // Stays null if parsing throws, and the method then returns null.
        String formatted = null;
        try {
            Date date = inputFormat.parse(inputdate);
            // The input carries its own offset, so the parsed Date is absolute. Only the output
            // needs a zone, and it is set to the device default.
            outputFormat.setTimeZone(TimeZone.getDefault());
            formatted = outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * Shows a progress dialog, then sends the terminate request asynchronously. Every branch of
     * the callback dismisses the dialog before showing a result.
     */
    void callterminateDealerSession(String sessionToken) {
        WebClientService.showProgressDialog(context, context.getString(R.string.please_wait_));
        String userId = SharedPrefManager.getInstance(context).getUserId();

        // A fresh ApiInterface is created from the shared client on each call.
        ApiInterface apiInterface = ApiClient.getInstance(context).getClient().create(ApiInterface.class);
        Call<TerminateDealerSessionModel> call = apiInterface.terminateDealerSessionByToken(userId, sessionToken);
        call.enqueue(new Callback<TerminateDealerSessionModel>() {
            @Override
            public void onResponse(Call<TerminateDealerSessionModel> call, Response<TerminateDealerSessionModel> response) {
                // The dialog is dismissed before the body check so it never stays on screen. A
                // null body, as Retrofit returns for non-2xx responses, shows the failure.
                WebClientService.dismissProgressDialog();
                if (response.body() == null) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE).setTitleText(context.getString(R.string.titleFail))
                            .setContentText(context.getString(R.string.contentFailedMsg)).show();
                    return;
                }
                // Status "S" means the session ended, and status "F" shows the server's own
                // message. Any other status only dismisses the progress dialog, with no dialog
                // shown.
                if ("S".equals(response.body().getStatus())) {
                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(context.getString(R.string.titleSuccess))
                            .setContentText(context.getString(R.string.user_is_logout_successfully))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Closing the success dialog triggers the dashboard refresh,
                                    // so the ended session drops out of the list.
                                    sweetAlertDialog.dismissWithAnimation();
                                    ((DashboardActivity) context).refreshDataAfterSession();
                                }
                            })
                            .show();
                } else if ("F".equals(response.body().getStatus())) {
                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(context.getString(R.string.titleFail))
                            .setContentText(response.body().getMessage())
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

            }

            @Override
            public void onFailure(Call<TerminateDealerSessionModel> call, Throwable t) {
                // Reached when the request did not complete, for example when there is no
                // connection or a timeout. A generic retry message is shown.
                WebClientService.dismissProgressDialog();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getString(R.string.lblFailed))
                        .setContentText(context.getString(R.string.Something_went_wrong_Please_try_again))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor.
        return sessionDetailsModelList.size();
    }

    /**
     * Caches the row's views once, so binding does not repeat findViewById.
     */
    class ActiveDealerViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeviceName, tvSessionDate, tvcurrent;
        AppCompatButton btn_deleteDealerSession;

        public ActiveDealerViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvSessionDate = itemView.findViewById(R.id.tvSessionDate);
            btn_deleteDealerSession = itemView.findViewById(R.id.btn_deleteDealerSession);
            tvcurrent = itemView.findViewById(R.id.tvcurrent);
        }
    }

}
