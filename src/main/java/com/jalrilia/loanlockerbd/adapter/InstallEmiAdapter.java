/*
 * Lists the EMI payments recorded for a user, one row per GetUserEmiModel, and lets the user
 * delete a payment on the server. Binding fills the amount, remark, payment mode and a reformatted
 * creation date. Tapping a row's delete icon first checks connectivity, then asks for
 * confirmation, then calls deleteEmi with that row's id. A reply with status "S" shows a success
 * dialog whose confirm asks the hosting InstalledEmiActivity to reload through checkInternet;
 * every other outcome shows an error dialog. The list and context given to the constructor are
 * shared by every bind and every network callback.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.activity.InstalledEmiActivity;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.network.model.GetUserEmiModel;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds rows straight from the list reference passed in; the list is not copied, so changes the
 * caller makes show up after a RecyclerView notify call.
 */
public class InstallEmiAdapter  extends RecyclerView.Adapter<InstallEmiAdapter.InstallEmiViewHoldier> {

    /**
     * Backing list indexed by adapter position, read on every bind and by getItemCount.
     */
    List<GetUserEmiModel> installEmiModelArrayList;
    Context context;


    /**
     * The context must be able to host dialogs, and for a successful delete it must be an
     * InstalledEmiActivity, because deleteEmi casts it to that type.
     */
    public InstallEmiAdapter(Context context, List<GetUserEmiModel> installEmiModels) {
        this.installEmiModelArrayList = installEmiModels;
        this.context = context;

    }

    @NonNull
    @Override
    public InstallEmiAdapter.InstallEmiViewHoldier onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.install_emi_layout, parent, false);
        return new InstallEmiViewHoldier(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InstallEmiAdapter.InstallEmiViewHoldier holder, int position) {
        GetUserEmiModel installEmiModel = installEmiModelArrayList.get(position);

        // Each label shows its value when present and is emptied otherwise, as holders are
        // recycled.
        if (!WebClientService.isNull(installEmiModel.getEmiAmount())) {
            // String.valueOf turns whatever type the model returns for the amount into display
            // text.
            holder.lblPaidAmount.setText(String.valueOf(installEmiModel.getEmiAmount()));
        } else {
            holder.lblPaidAmount.setText("");
        }
        if (!WebClientService.isNull(installEmiModel.getRemark())) {
            holder.lblRemark.setText(installEmiModel.getRemark());
        } else {
            holder.lblRemark.setText("");
        }
        if (!WebClientService.isNull(installEmiModel.getPaymentMode())){
            holder.lblPayMode.setText(installEmiModel.getPaymentMode());
        }else {
            holder.lblPayMode.setText("");
        }
        if (!WebClientService.isNull(installEmiModel.getCreatedAt())) {
            // The stored creation timestamp goes through formatSqliteDate before it is shown;
            // valueOf turns that result into text.
            holder.lblPayDate.setText(String.valueOf(WebClientService.formatSqliteDate(installEmiModel.getCreatedAt())));
        } else {
            holder.lblPayDate.setText("");
        }


        // The listener is replaced on every bind and captures this row's model, so a recycled
        // holder deletes the item it currently shows.
        holder.ivDelete.setOnClickListener(view -> {
            if (WebClientService.isInternetOn(context)) {
                // Confirmation is asked only when a connection is reported; choosing Yes closes
                // the dialog and passes the model's id, converted to a string, to deleteEmi.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(context.getString(R.string.emielete))
                                        .setContentText(context.getString(R.string.contentDeleteemi))
                                        .setCancelText("No")
                                        .showCancelButton(true)
                                        .setConfirmText("Yes")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                String id = String.valueOf(installEmiModel.getId());
                                                deleteEmi(id);
                                            }
                                        });
                sweetAlertDialog.show();
            } else {
                // With no connection no request is made; the error dialog only closes on confirm.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getString(R.string.titleInternet))
                        .setContentText(context.getString(R.string.contentInternet))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                sweetAlertDialog.show();
            }
        });

    }
    /**
     * Deletes one EMI entry by id and reports the result in a dialog. The progress dialog shown
     * first is dismissed in onResponse, in onFailure or in the catch block, whichever ends the
     * attempt. An id of 42 produces the request body {"id":"42"}, with the id sent as a JSON
     * string.
     */
    private void deleteEmi(String id) {

        WebClientService.showProgressDialog(context, context.getString(R.string.downloadMsg));
        // A new service proxy is created on each call from the shared ApiClient instance.
        ApiInterface service = ApiClient.getInstance(context).getClient().create(ApiInterface.class);
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", id);
            // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
            // callbacks on the main thread, which lets them show dialogs directly.
            service.deleteEmi(jsonObject).enqueue(new Callback<CommonResponseModel>() {
                @Override
                public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {
                    WebClientService.dismissProgressDialog();
                    // Only HTTP 2xx codes enter this branch; any other code gets the generic
                    // failure dialog below.
                    if (response.isSuccessful()) {

                        // The server reports success in the body with status "S"; any other
                        // status, including a null one, is treated as a failure.
                        if ("S".equals(response.body().getStatus())) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(context.getString(R.string.emielete))
                                    .setContentText(context.getString(R.string.contentEmiDeletedSuccess))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // After the dialog closes, the hosting activity's
                                            // checkInternet is called to reload the list; the cast
                                            // here requires the context to be an
                                            // InstalledEmiActivity.
                                            sDialog.dismissWithAnimation();
                                            ((InstalledEmiActivity)context).checkInternet();
                                    }
                                });
                            sweetAlertDialog.show();
                        } else {
                            // A message sent by the server is shown when present; otherwise a
                            // fixed failure text is shown.
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.emielete))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        });
                                sweetAlertDialog.show();
                            } else {
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.emielete))
                                        .setContentText(context.getString(R.string.contentFailedMsg))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        });
                                sweetAlertDialog.show();
                            }
                        }

                    } else {
                        // Non-2xx replies get a fixed failure title and text; the error body is
                        // never read.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(context.getString(R.string.titleFail))
                                .setContentText(context.getString(R.string.contentFailedMsg))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                });
                        sweetAlertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<CommonResponseModel> call, Throwable throwable) {
                    // Network errors and response conversion errors arrive here; the progress
                    // dialog is closed before the error dialog appears.
                    WebClientService.dismissProgressDialog();
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(context.getString(R.string.lblFailed))
                            .setContentText(context.getString(R.string.something_went_wrong_please_try_again))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    sweetAlertDialog.show();
                }
            });
        } catch (Exception e) {
            // An exception while building or queueing the request is only logged, and the progress
            // dialog is closed with no dialog for the user.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }

    }

    @Override
    public int getItemCount() {
        // The size is returned when isNull does not flag it; an empty list yields 0 from either
        // branch.
        if (!WebClientService.isNull(installEmiModelArrayList.size())) {
            return installEmiModelArrayList.size();
        }
        return 0;
    }

    /**
     * Looks up the four labels and the delete icon once per inflated view, so binding does no view
     * searches.
     */
    public class InstallEmiViewHoldier extends RecyclerView.ViewHolder {
        TextView lblPaidAmount,lblRemark,lblPayMode,lblPayDate;
        ImageView ivDelete;
        public InstallEmiViewHoldier(@NonNull View itemView) {
            super(itemView);
            lblPaidAmount=itemView.findViewById(R.id.lblPaidAmount);
            lblRemark=itemView.findViewById(R.id.lblRemark);
            lblPayMode=itemView.findViewById(R.id.lblPayMode);
            lblPayDate=itemView.findViewById(R.id.lblPayDate);
            ivDelete=itemView.findViewById(R.id.ivDelete);
        }
    }
}
