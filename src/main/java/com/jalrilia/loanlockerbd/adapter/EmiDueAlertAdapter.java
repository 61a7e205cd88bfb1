/*
 * Lists loan users with an EMI due, showing name, phone, EMI amount and first EMI date. Tapping a
 * card opens a user detail screen, and the card's data decides which one. When a gsfId is present
 * the screen is UserListDetailsActivityForEFlag, otherwise it is UserListDetailsActivity.
 * intentAccordingToEFlag sets a static flag on UserListDetailsActivity and packs the user's
 * fields, the adapter's lock-access value and up to three recent locations into the intent. It
 * then starts the chosen activity from the adapter's context.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.activity.UserListDetailsActivity;
import com.jalrilia.loanlockerbd.activity.UserListDetailsActivityForEFlag;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserDetailModel;
import com.jalrilia.loanlockerbd.network.model.LocationList;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmiDueAlertAdapter extends RecyclerView.Adapter<EmiDueAlertAdapter.EmiDueAlertAdapterViewHoldier> {

    Context context;
    List<ActivatedUserDetailModel> requestListModels;
    /**
     * Copied into every detail intent as "userLockAccess". It is unboxed from the Integer
     * argument, so passing null throws a NullPointerException in the constructor.
     */
    private int userLockAccess;

    public EmiDueAlertAdapter(Context context, List<ActivatedUserDetailModel> requestListModels, Integer userLockAccess) {
        this.context = context;
        this.requestListModels = requestListModels;
        this.userLockAccess = userLockAccess;
    }


    @NonNull
    @Override
    public EmiDueAlertAdapterViewHoldier onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_for_emi_due_alert, parent, false);
        return new EmiDueAlertAdapterViewHoldier(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmiDueAlertAdapterViewHoldier holder, int position) {

        final ActivatedUserDetailModel listModel = requestListModels.get(position);

        if (!WebClientService.isNull(listModel.getName())) {
            holder.lblUserNameEMIDA.setText(listModel.getName());
        } else {
            holder.lblUserNameEMIDA.setText("");
        }
        if (!WebClientService.isNull(listModel.getPhone())) {
            holder.lblContactNum.setText(listModel.getPhone());
        } else {
            holder.lblContactNum.setText("");
        }
        if (!WebClientService.isNull(listModel.getActualEmi())) {
            // String.valueOf makes sure the amount is shown as text, not taken as a resource id.
            holder.lblEmiAmount.setText(String.valueOf(listModel.getActualEmi()));
        } else {
            holder.lblEmiAmount.setText("");
        }

        if (!WebClientService.isNull(listModel.getFirstEmiDate())) {
            // The first EMI date is reformatted by WebClientService.formatSqliteDate before
            // display.
            holder.lblDateCreateLoan.setText(String.valueOf(WebClientService.formatSqliteDate(listModel.getFirstEmiDate())));
        } else {
            holder.lblDateCreateLoan.setText("");
        }

        // The clicked user is looked up by the holder's current position at click time. The gsfId
        // test uses the model captured when the row was bound.
        holder.cardViewEmiDuAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivatedUserDetailModel user = requestListModels.get(holder.getAbsoluteAdapterPosition());
                if (!WebClientService.isNull(listModel.getGsfId())) {
                    intentAccordingToEFlag(user, holder, UserListDetailsActivityForEFlag.class);
                } else {
                    intentAccordingToEFlag(user, holder, UserListDetailsActivity.class);
                }
            }


        });

    }

    /**
     * Builds and starts the detail intent. Extras wrapped in isNull checks are added only when
     * present. The unwrapped ones are added as-is, so the receiver may see them hold null.
     */
    private void intentAccordingToEFlag(ActivatedUserDetailModel user, EmiDueAlertAdapterViewHoldier holdier, Class<?> activityClass) {
        // Sets the static flag on UserListDetailsActivity whichever class is started, before the
        // intent is sent.
        UserListDetailsActivity.userdetailFlag = "EmiDueAlertActivity";
        final String id = String.valueOf(user.getId());
        final String pushToken = user.getFcmToken();
        Intent intent = new Intent(context, activityClass);
        // The row position at click time goes with the intent under "position".
        intent.putExtra("position", holdier.getAdapterPosition());
        if (!WebClientService.isNull(id)) {
            intent.putExtra("id", id);
        }
        if (!WebClientService.isNull(pushToken)) {
            intent.putExtra("token", pushToken);
        }
        if (!WebClientService.isNull(user.getAuthentication())) {
            intent.putExtra("authStatus", user.getAuthentication());
        }
        if (!WebClientService.isNull(user.getRegistrationFlag())) {
            intent.putExtra("RegistrationFlag", user.getRegistrationFlag());
        }
        if (!WebClientService.isNull(user.getName())) {
            intent.putExtra("userName", user.getName());
        }
        if (!WebClientService.isNull(user.getPasswordByDealer())) {
            intent.putExtra("RessPass", user.getPasswordByDealer());
        }
        if (!WebClientService.isNull(user.getPhone())) {
            intent.putExtra("userPhone", user.getPhone());
        }
        // The IMEI is put under both "DeviceId" and "imeiDeviceId". In the same way, the
        // registration flag, phone and user agent each appear under two keys, so a reader may use
        // either.
        if (!WebClientService.isNull(user.getImeiDeviceId())) {
            intent.putExtra("DeviceId", user.getImeiDeviceId());
        }
        if (!WebClientService.isNull(user.getLoanId())) {
            intent.putExtra("loanId", user.getLoanId());
        }
        if (!WebClientService.isNull(user.getImeiDeviceId())) {
            intent.putExtra("imeiDeviceId", user.getImeiDeviceId());
        }
        // This marker is always set, along with the static flag set above.
        intent.putExtra("ActivityFlag", "EmiDueAlertActivity");

        if (!WebClientService.isNull(userLockAccess)) {
            intent.putExtra("userLockAccess", userLockAccess);
        }
        if (!WebClientService.isNull(user.getAppShareFlag())) {
            intent.putExtra("appShareFlag", user.getAppShareFlag());
        }
        // Added without a check, so a missing userLoanId still arrives as an extra.
        intent.putExtra("userLoanId", user.getUserloanId());
        if (!WebClientService.isNull(user.getRegistrationFlag())) {
            intent.putExtra("RrgFlag", user.getRegistrationFlag());
        }
        if (!WebClientService.isNull(user.getAuthenticationStatus())) {
            intent.putExtra("remove", user.getAuthenticationStatus());
        }

        if (!WebClientService.isNull(user.getClaimed())) {
            intent.putExtra("IS_Claimed", user.getClaimed());
        }
        // Coordinates, validation key, contacts and carrier data are added without checks.
        intent.putExtra("lat", user.getLatitude());
        intent.putExtra("long", user.getLongitude());
        intent.putExtra("validationKey", user.getValidationKey());

        intent.putExtra("contactNum", user.getContactNo());
        intent.putExtra("deviceInformation", user.getUserAgent());
        if (!WebClientService.isNull(user.getIsActive())) {
            intent.putExtra("ActDact", user.getIsActive());
        }
        intent.putExtra("ivgetPhone", user.getPhone());
        intent.putExtra("DeviceInfo", user.getUserAgent());
        intent.putExtra("Zetoch", user.getReInstalledByZT());
        intent.putExtra("gsfId", user.getGsfId());
        intent.putExtra("carrier", user.getCarrier());
        intent.putExtra("carrier2", user.getCarrier2());
        intent.putExtra("contact2", user.getContactNo2());

        /********to show Location List*********/
        if (user != null && user.getLocationList() != null) {
            ArrayList<LocationList> requestList = new ArrayList<>(user.getLocationList());
            // A copy of the list returned by getLocationList is reversed, and the L/LT/d extras are
            // read from that reversed order, so index 0 is the last stored entry.
            Collections.reverse(requestList);
            // Only the first three entries of the reversed copy are sent. For example, with five
            // stored entries A to E the copy reads E, D, C, B, A, so L1/LT1/d1 come from E, then
            // D, then C. An empty list adds no location extras.
            if (requestList.size() > 0) {
                if (user.getLocationList().size() == 1) {
                    intent.putExtra("L1", requestList.get(0).getLatitude());
                    intent.putExtra("LT1", requestList.get(0).getLongitude());
                    intent.putExtra("d1", requestList.get(0).getActivationDate());
                } else if (requestList.size() == 2) {
                    intent.putExtra("L1", requestList.get(0).getLatitude());
                    intent.putExtra("LT1", requestList.get(0).getLongitude());
                    intent.putExtra("L2", requestList.get(1).getLatitude());
                    intent.putExtra("LT2", requestList.get(1).getLongitude());
                    intent.putExtra("d1", requestList.get(0).getActivationDate());
                    intent.putExtra("d2", requestList.get(1).getActivationDate());
                } else if (requestList.size() >= 3) {
                    intent.putExtra("L1", requestList.get(0).getLatitude());
                    intent.putExtra("LT1", requestList.get(0).getLongitude());
                    intent.putExtra("L2", requestList.get(1).getLatitude());
                    intent.putExtra("LT2", requestList.get(1).getLongitude());
                    intent.putExtra("L3", requestList.get(2).getLatitude());
                    intent.putExtra("LT3", requestList.get(2).getLongitude());
                    intent.putExtra("d1", requestList.get(0).getActivationDate());
                    intent.putExtra("d2", requestList.get(1).getActivationDate());
                    intent.putExtra("d3", requestList.get(2).getActivationDate());
                }

            }
        } else {
            // A null location list is only logged, and the activity still starts, just without
            // location extras.
            Log.d("TAG2", "Location List is Null Now");
        }
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        return requestListModels.size();
    }

    /**
     * Holds the four text views and the clickable card for one row.
     */
    public class EmiDueAlertAdapterViewHoldier extends RecyclerView.ViewHolder {
        TextView lblUserNameEMIDA, lblContactNum, lblEmiAmount, lblDateCreateLoan;
        CardView cardViewEmiDuAlert;

        public EmiDueAlertAdapterViewHoldier(View itemView) {
            super(itemView);
            lblUserNameEMIDA = itemView.findViewById(R.id.lblUserNameEMIDA);
            lblContactNum = itemView.findViewById(R.id.lblContactNum);
            lblEmiAmount = itemView.findViewById(R.id.lblEmiAmount);
            cardViewEmiDuAlert = itemView.findViewById(R.id.cardViewEmiDuAlert);
            lblDateCreateLoan = itemView.findViewById(R.id.lblDateCreateLoan);
        }
    }
}
