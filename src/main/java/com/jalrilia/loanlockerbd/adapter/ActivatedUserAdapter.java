/*
 * Backs a RecyclerView list of activated users: it binds each ActivatedUserDetailModel to a card,
 * narrows the shown rows through a text filter, and turns button presses into lock, unlock or
 * remove requests. Two list fields are kept: requestListModels holds every row and
 * mfilteredRequestListModels holds the rows on screen, which the filter swaps on the UI thread.
 * When any of the three bulk strings is set, rows show checkboxes whose ticks add or remove the
 * user id in both lockedUserModel and the caller's bulkUserModel. Each action asks for
 * confirmation before a Retrofit request is sent, and a remove runs an unlock first, then
 * removeApp only if the unlock succeeds.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.activity.AddCustomerActivity;
import com.jalrilia.loanlockerbd.activity.UserActivity;
import com.jalrilia.loanlockerbd.activity.UserListDetailsActivity;
import com.jalrilia.loanlockerbd.activity.UserListDetailsActivityForEFlag;
import com.jalrilia.loanlockerbd.model.BulkUserModel;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserDetailModel;
import com.jalrilia.loanlockerbd.network.model.CommonResponseModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activated user list with search filtering, bulk selection and lock/unlock/remove actions.
 */
public class ActivatedUserAdapter extends RecyclerView.Adapter<ActivatedUserAdapter.ActivatedUserViewHolder> implements Filterable {

    /**
     * Used to inflate the dialog layout, build every dialog and toast, read string resources and
     * start activities, so it must be an Activity-backed context for those dialogs to show.
     */
    private Context context;
    /**
     * The complete row list as handed in by the caller; every filter query searches this list,
     * never the currently shown subset.
     */
    private List<ActivatedUserDetailModel> requestListModels;
    /**
     * The rows actually on screen; getItemCount and onBindViewHolder both index into this list, so
     * positions always refer to filtered rows.
     */
    private List<ActivatedUserDetailModel> mfilteredRequestListModels;
    private Activity activity;
    /**
     * Zero hides the action buttons and leaves the card without a click listener; any other value
     * enables both and is forwarded to the details screen.
     */
    private int userLockAccess;
    /**
     * Set to true after a non-empty query finishes its loop and back to false when the query is
     * empty.
     */
    private boolean filteredListUsed = false;
    AlertDialog alertDialog;
    /**
     * Each string switches on one bulk mode only when it equals its literal ("bulk_lock",
     * "bulk_location" or "bulk_unlock"); any other value, including null, leaves that mode off.
     */
    String bulkLock, bulkLocation, bulkUnLock;
    /**
     * Collects the ids ticked through this adapter's checkboxes; it is public so the hosting
     * screen can read the selection.
     */
    public BulkUserModel lockedUserModel = new BulkUserModel();
    /**
     * Selection shared with the caller: ids already in its data are shown ticked on bind, and each
     * tick or untick here also updates it.
     */
    BulkUserModel bulkUserModel;

    /**
     * Both list fields start as the same list object, so until a filter publishes a new list the
     * shown rows are the caller's list itself. The Integer access value is unboxed on assignment,
     * so a null argument throws NullPointerException.
     */
    public ActivatedUserAdapter(Context ctx, List<ActivatedUserDetailModel> requestListModels, Integer userLockAccess, Activity activity, String bulkLock, String bulkLocation, String bulkUnLock, BulkUserModel bulkUserModel) {
        context = ctx;
        this.requestListModels = requestListModels;
        this.mfilteredRequestListModels = requestListModels;
        this.userLockAccess = userLockAccess;
        this.activity = activity;
        this.bulkLock = bulkLock;
        this.bulkLocation = bulkLocation;
        this.bulkUnLock = bulkUnLock;
        this.bulkUserModel = bulkUserModel;
    }

    /**
     * Variant for UserActivity, which serves as both the context and the activity, and takes the
     * access value as a plain int.
     */
    public ActivatedUserAdapter(UserActivity context, List<ActivatedUserDetailModel> requestListModels, int userLockAccess, String bulkLock, String bulkLocation, String bulkUnLock, BulkUserModel bulkUserModel) {
        this.context = context;
        this.requestListModels = requestListModels;
        this.mfilteredRequestListModels = requestListModels;
        this.userLockAccess = userLockAccess;
        this.activity = context;
        this.bulkLock = bulkLock;
        this.bulkLocation = bulkLocation;
        this.bulkUnLock = bulkUnLock;
        this.bulkUserModel = bulkUserModel;

    }

    /**
     * Inflates list_item_user with attachToRoot false, because RecyclerView attaches the item view
     * itself when it lays out the holder.
     */
    @NonNull
    @Override
    public ActivatedUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false);
        return new ActivatedUserViewHolder(v);
    }

    /**
     * Visibility is decided in stages and later stages override earlier ones: the status picks the
     * lock/unlock or remove buttons, the registration flag can relabel the row and mark it
     * Pending, Pending decides between the edit icon and the button bar, and bulk mode and lock
     * access can finally hide the bar. Because holders are recycled, text fields are set even when
     * empty so a row never shows a previous user's data.
     */
    @Override
    public void onBindViewHolder(@NonNull ActivatedUserViewHolder holder, int position) {

        // The position counts rows in the filtered list, matching the size reported by
        // getItemCount.
        ActivatedUserDetailModel listModel = mfilteredRequestListModels.get(position);

        // The stored activation date is first parsed by parseSqliteDateTimeMs and the result
        // handed to convertUTCtoISTDate, whose output is what the row shows.
        holder.tvActivationDate.setText(WebClientService.convertUTCtoISTDate(WebClientService.parseSqliteDateTimeMs(listModel.getActivationDate())));
        holder.tvStatus.setText(listModel.getAuthenticationStatus());
        holder.tvName.setText(listModel.getName());
        // String.valueOf on a String argument resolves to valueOf(Object), so a null phone is
        // shown as the text "null" rather than throwing.
        holder.tvPhone.setText(String.valueOf(listModel.getPhone()));

        // Prefers getImeiDeviceId and falls back to getImeiOrDeviceId when the first is empty;
        // when both are empty the field is cleared, not left with the recycled row's text.
        String deviceId = listModel.getImeiDeviceId();
        if (WebClientService.isNull(deviceId)) {
            deviceId = listModel.getImeiOrDeviceId();
        }
        if (!WebClientService.isNull(deviceId))
            holder.tvDeviceId.setText(deviceId);
        else
            holder.tvDeviceId.setText("");

        // The number is read back from the TextView so the dial intent uses exactly the text
        // shown, and the local copy is effectively final for the listener below.
        String user_mobile_number = holder.tvPhone.getText().toString();

        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + user_mobile_number));
                context.startActivity(intent);
            }
        });

        // The second device id has no fallback; an empty value clears the field.
        if (!WebClientService.isNull(listModel.getImeiOrDeviceId2()))
            holder.tvDeviceId2.setText(listModel.getImeiOrDeviceId2());
        else
            holder.tvDeviceId2.setText("");


        // The authentication status doubles as the app-type switch: the exact value "remove" shows
        // only the remove button, any other value shows lock and unlock.
        String appType = listModel.getAuthenticationStatus();

        if ("remove".equals(appType)) {
            holder.btnLock.setVisibility(View.GONE);
            holder.btnUnLock.setVisibility(View.GONE);
            holder.btnRemove.setVisibility(View.VISIBLE);
        } else {
            holder.btnLock.setVisibility(View.VISIBLE);
            holder.btnUnLock.setVisibility(View.VISIBLE);
            holder.btnRemove.setVisibility(View.GONE);
        }

        // A non-empty feedback id "0" shows the locked message in red and "1" shows the unlocked
        // message in green; an empty id hides the feedback row entirely.
        if (!WebClientService.isNull(listModel.getAuthenticationFeedbackId())) {
            if ("0".equals(listModel.getAuthenticationFeedbackId())) {
                holder.linlayAuthenticationFeedback.setVisibility(View.VISIBLE);
                holder.tvAuthenticationFeedback.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.tvAuthenticationFeedback.setText(context.getString(R.string.device_is_locked));
            } else if ("1".equals(listModel.getAuthenticationFeedbackId())) {
                holder.linlayAuthenticationFeedback.setVisibility(View.VISIBLE);
                holder.tvAuthenticationFeedback.setTextColor(ContextCompat.getColor(context, R.color.green_btn_bg_color));
                holder.tvAuthenticationFeedback.setText(context.getString(R.string.device_is_unlocked));
            }
        } else {
            holder.linlayAuthenticationFeedback.setVisibility(View.GONE);
        }

        // The "Q" flag labels the row as qr and hides the remove button, overriding the status
        // choice made above even for a "remove" status.
        if ("Q".equals(listModel.getRegistrationFlag())) {
            holder.tvAppType.setText(context.getString(R.string.qr));
            holder.btnRemove.setVisibility(View.GONE);
        } else {
            holder.tvAppType.setText(context.getString(R.string.normal));
        }

        // An empty loan id clears the field so the recycled holder does not keep an earlier row's
        // loan id.
        if (!WebClientService.isNull(listModel.getLoanId())) {
            holder.tvLoanId.setText(listModel.getLoanId());
        } else {
            holder.tvLoanId.setText("");
        }
        // The card opens the details screen only when lock access is granted and no bulk mode is active
        if (userLockAccess != 0) {
            // The listener is attached only when access is non-zero; the bulk check inside runs at
            // click time, so a card tapped while any bulk mode is on does nothing.
            holder.cardViewUserList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"bulk_lock".equals(bulkLock) && !"bulk_unlock".equals(bulkUnLock) && !"bulk_location".equals(bulkLocation)) {
                        try {
                            Log.d("bulk_condition", "user is coming from the Bulk feature");
                        } catch (Exception e) {
                        }

                        // A non-empty gsfId sends the user to UserListDetailsActivityForEFlag,
                        // otherwise to UserListDetailsActivity; both go through
                        // intentAccordingToEFlag, which may refuse with a toast instead of opening
                        // anything.
                        if (!WebClientService.isNull(listModel.getGsfId())) {
                            intentAccordingToEFlag(listModel, holder, UserListDetailsActivityForEFlag.class);
                        } else {
                            intentAccordingToEFlag(listModel, holder, UserListDetailsActivity.class);

                        }

                    }
                }
            });
        }

        // In any bulk mode the row becomes a selectable item: the checkbox state is restored
        // first, then the listener is attached.
        if ("bulk_lock".equals(bulkLock) || "bulk_unlock".equals(bulkUnLock) || "bulk_location".equals(bulkLocation)) {
            // Clearing the listener before setChecked keeps the recycled checkbox's previous
            // listener from firing for this row's state change and adding or removing the id of
            // whichever user the holder showed before.
            holder.checkboxLock.setOnCheckedChangeListener(null);
            // The model's own checked flag is the first source of the tick, so scrolling a ticked
            // row away and back shows it ticked again.
            holder.checkboxLock.setChecked(listModel.isChecked());

            // Any id the caller already holds in bulkUserModel forces the tick on, even when the
            // model's flag is false; this loop only ever ticks and never unticks. For example,
            // data ["12", "40"] ticks the rows whose getId is 12 or 40.
            for (String d : bulkUserModel.data) {
                if (d.equals(listModel.getId().toString())) {
                    holder.checkboxLock.setChecked(true);
                    Log.e("HULA", "id = " + listModel.getId().toString());
                    Log.e("Hula", "lockedUserModeTemp user  = " + bulkUserModel.data.toString());
                }
            }

            // All three bulk modes give the same result here: checkbox shown and button bar
            // hidden.
            if ("bulk_lock".equals(bulkLock)) {
                holder.checkboxLock.setVisibility(View.VISIBLE);
                holder.linlayButton.setVisibility(View.GONE);
            } else if ("bulk_unlock".equals(bulkUnLock)) {
                holder.checkboxLock.setVisibility(View.VISIBLE);
                holder.linlayButton.setVisibility(View.GONE);
            } else if ("bulk_location".equals(bulkLocation)) {
                holder.checkboxLock.setVisibility(View.VISIBLE);
                holder.linlayButton.setVisibility(View.GONE);
            }
            // Each change writes the model flag and mirrors the id into both selection holders, so
            // lockedUserModel and bulkUserModel change together.
            holder.checkboxLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Storing the state on the model is what lets onBindViewHolder restore the
                    // tick after the holder is recycled.
                    listModel.setChecked(isChecked);
                    if (isChecked) {
                        // An id is added only when getId is non-empty; it is added as its string
                        // form to match the comparison made on bind.
                        if (!WebClientService.isNull(listModel.getId())) {
                            lockedUserModel.data.add(listModel.getId().toString());
                            Log.e("Hula", "user added = " + lockedUserModel.data.toString());

                            bulkUserModel.data.add(listModel.getId().toString());
                            Log.e("Hula", "lockedUserModeTemp user added = " + lockedUserModel.data.toString());

                        }
                    } else {
                        // Unticking removes the id's string form from both holders.
                        lockedUserModel.data.remove(listModel.getId().toString());
                        Log.e("Hula", "user removed = " + lockedUserModel.data.toString());
                        bulkUserModel.data.remove(listModel.getId().toString());
                        Log.e("Hula", "lockedUserModeTemp user added =" + lockedUserModel.data.toString());
                    }
                }
            });
        }

        // The edit icon is shown only for Pending rows, as decided further down.
        holder.ivEdite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is assigned before startActivity, so it already holds
                // "UserActivity" when the new screen starts.
                AddCustomerActivity.flag = "UserActivity";
                Intent intent = new Intent(context, AddCustomerActivity.class);
                // The whole row model travels as the "listModel" extra, which means
                // ActivatedUserDetailModel has to be Serializable or Parcelable for this putExtra
                // call to compile.
                intent.putExtra("listModel", listModel);
                context.startActivity(intent);
            }
        });
        // Lock goes through lockMobile, which checks connectivity and asks for confirmation before
        // lockUser sends anything.
        holder.btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockMobile(listModel.getId(),
                        listModel.getFcmToken(), listModel);

            }
        });

        // Unlock goes through unlockMobile, which ends in unlockUser with from set to 1, so
        // success just shows a dialog.
        holder.btnUnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockMobile(listModel.getId(), listModel.getFcmToken(), listModel);
            }
        });

        // Remove goes through removeAppFromMobile, which ends in unlockUser with from set to 2;
        // removeApp runs only if that unlock reports success.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAppFromMobile(listModel.getId(), listModel.getFcmToken(), listModel);
            }
        });

        // The "E" flag relabels the row; when getClaimed is empty the status text becomes
        // "Pending", which the Pending check below turns into edit-icon mode.
        if ("E".equals(listModel.getRegistrationFlag())) {

            holder.tvAppType.setText(R.string.loan_locker_2_0);

            if ("remove".equals(listModel.getAuthenticationStatus())) {
                holder.btnRemove.setVisibility(View.VISIBLE);
            }
            // The status text is overwritten here, so a Pending row no longer shows its server
            // status.
            if (WebClientService.isNull(listModel.getClaimed())) {
                holder.tvStatus.setText("Pending");
            }
        }

        // The "E1" flag is handled the same way as "E" with its own label; both flags also make
        // the card click show a toast instead of opening details while unclaimed.
        if ("E1".equals(listModel.getRegistrationFlag())) {
            holder.tvAppType.setText(R.string.loan_locker_3_0);
            if ("remove".equals(listModel.getAuthenticationStatus())) {
                holder.btnRemove.setVisibility(View.VISIBLE);
            }
            if (WebClientService.isNull(listModel.getClaimed())) {
                holder.tvStatus.setText("Pending");
            }
        }

        // The "D" flag is relabelled only when getReInstalledByZT is "Y"; unlike "E" and "E1",
        // this block also hides the remove button for any status other than "remove".
        if ("D".equals(listModel.getRegistrationFlag()) && "Y".equals(listModel.getReInstalledByZT())) {
            holder.tvAppType.setText(R.string.loan_locker_app);
            if ("remove".equals(listModel.getAuthenticationStatus())) {
                holder.btnRemove.setVisibility(View.VISIBLE);
            } else {
                holder.btnRemove.setVisibility(View.GONE);
            }
            if (WebClientService.isNull(listModel.getClaimed())) {
                holder.tvStatus.setText("Pending");
            }
        }
        // This runs after the "E", "E1" and "D" blocks because it reads the status text they may
        // have just set to "Pending". Pending rows get the edit icon instead of the action buttons.
        if ("Pending".equals(holder.tvStatus.getText().toString())) {
            holder.ivEdite.setVisibility(View.VISIBLE);
            holder.linlayButton.setVisibility(View.GONE);
        } else {
            holder.ivEdite.setVisibility(View.GONE);
            holder.linlayButton.setVisibility(View.VISIBLE);
        }
        // Bulk mode hides the bar again after the Pending check above may have shown it, so
        // selection rows never show per-row actions.
        if ("bulk_lock".equals(bulkLock) || "bulk_unlock".equals(bulkUnLock) || "bulk_location".equals(bulkLocation)) {
            holder.linlayButton.setVisibility(View.GONE);
        }
        // Coming last, this check cannot be undone by any step above: with access 0 a non-Pending
        // row ends with both the edit icon and the button bar hidden.
        if (userLockAccess == 0) {
            holder.linlayButton.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the lock-screen wording dialog from its layout; the cancel icon cancels it and the
     * send button dismisses it.
     */
    public void showMessageDialog(int flag) {
        View view = LayoutInflater.from(context).inflate(R.layout.lock_screen_wording_dialog, null);
        ImageView ivCancel = view.findViewById(R.id.ivCancleDialog);
        Button btnSendMessage = view.findViewById(R.id.btnSendMsg);
        EditText etTextMessageLockScreen = view.findViewById(R.id.etTextMessageLockScreen);

        // This local dialog shadows the alertDialog field, so the listeners below close this
        // instance and the field is left unchanged.
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(true)
                .create();

        // Keep the keyboard hidden when the dialog opens
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A transparent window background means only the inflated layout's own background is
        // drawn, without the default dialog frame behind it.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The listeners are attached after show, which works because they only run on later
        // clicks.
        alertDialog.show();

        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel, unlike dismiss, also runs any cancel listener set on the dialog before
                // closing it.
                if (!WebClientService.isNull(alertDialog)) {
                    alertDialog.cancel();
                }
            }
        });

        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button only closes the dialog.
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Opens the given details screen for a row, except for "E" or "E1" rows whose getClaimed is
     * empty, which only get a long toast. Extras guarded by isNull are left out when empty, while
     * the rest are put even when null, so the receiving screen must handle both a missing key and
     * a null value.
     */
    private void intentAccordingToEFlag(final ActivatedUserDetailModel listModel, ActivatedUserViewHolder holder, Class<?> activityClass) {
        if ("E".equals(listModel.getRegistrationFlag()) && WebClientService.isNull(listModel.getClaimed())) {
            Toast.makeText(context, R.string.device_not_registered_please_register_first_to_continue, Toast.LENGTH_LONG).show();
        } else if ("E1".equals(listModel.getRegistrationFlag()) && WebClientService.isNull(listModel.getClaimed())) {
            Toast.makeText(context, R.string.device_not_registered_please_register_first_to_continue, Toast.LENGTH_LONG).show();
        } else {
            // The Integer id is turned into a String for the "id" extra, so receivers read it as a
            // String although the model holds an Integer.
            String id = String.valueOf(listModel.getId());
            String token = listModel.getFcmToken();

            Intent intent = new Intent(context, activityClass);

            // getAdapterPosition is read at click time, so it reflects the row's current place in
            // the list and is RecyclerView.NO_POSITION when that place is not yet known.
            intent.putExtra("position", holder.getAdapterPosition());
            if (!WebClientService.isNull(id))
                intent.putExtra("id", id);
            if (!WebClientService.isNull(token))
                intent.putExtra("token", token);
            if (!WebClientService.isNull(listModel.getAuthentication()))
                intent.putExtra("authStatus", listModel.getAuthentication());
            if (!WebClientService.isNull(listModel.getRegistrationFlag()))
                intent.putExtra("RegistrationFlag", listModel.getRegistrationFlag());

            if (!WebClientService.isNull(listModel.getName()))
                intent.putExtra("userName", listModel.getName());
            if (!WebClientService.isNull(listModel.getPhone()))
                intent.putExtra("userPhone", listModel.getPhone());

            // The same device id is put under both "DeviceId" and "imeiDeviceId".
            if (!WebClientService.isNull(listModel.getImeiDeviceId()))
                intent.putExtra("DeviceId", listModel.getImeiDeviceId());
            if (!WebClientService.isNull(listModel.getImeiDeviceId()))
                intent.putExtra("imeiDeviceId", listModel.getImeiDeviceId());
            if (!WebClientService.isNull(listModel.getLoanId()))
                intent.putExtra("loanId", listModel.getLoanId());
            // The user loan id, latitude, longitude and the fields that follow are put without an
            // empty check.
            intent.putExtra("userLoanId", listModel.getUserloanId());
            if (!WebClientService.isNull(listModel.getRegistrationFlag()))
                intent.putExtra("RrgFlag", listModel.getRegistrationFlag());
            if (!WebClientService.isNull(listModel.getAuthenticationStatus()))
                intent.putExtra("remove", listModel.getAuthenticationStatus());
            if (!WebClientService.isNull(listModel.getClaimed()))
                intent.putExtra("IS_Claimed", listModel.getClaimed());

            if (!WebClientService.isNull(listModel.getPasswordByDealer()))
                intent.putExtra("RessPass", listModel.getPasswordByDealer());
            intent.putExtra("lat", listModel.getLatitude());
            intent.putExtra("long", listModel.getLongitude());

            // The user agent goes under both "deviceInformation" and "DeviceInfo", and the phone
            // also under "ivgetPhone" in addition to "userPhone".
            intent.putExtra("validationKey", listModel.getValidationKey());
            intent.putExtra("contactNum", listModel.getContactNo());
            intent.putExtra("deviceInformation", listModel.getUserAgent());
            intent.putExtra("ivgetPhone", listModel.getPhone());
            intent.putExtra("DeviceInfo", listModel.getUserAgent());
            intent.putExtra("Zetoch", listModel.getReInstalledByZT());
            if (!WebClientService.isNull(listModel.getIsActive()))
                intent.putExtra("ActDact", listModel.getIsActive());
            // ActivityFlag is always "UserActivity" from this adapter, whichever activity class is
            // opened.
            intent.putExtra("ActivityFlag", "UserActivity");
            // The int field is boxed for the isNull check, so the access value is forwarded under
            // "userLockAccess".
            if (!WebClientService.isNull(userLockAccess))
                intent.putExtra("userLockAccess", userLockAccess);
            if (!WebClientService.isNull(listModel.getAppShareFlag()))
                intent.putExtra("appShareFlag", listModel.getAppShareFlag());

            // gsfId is put even when empty; the same value already chose which activity class is
            // opened.
            intent.putExtra("gsfId", listModel.getGsfId());

            intent.putExtra("carrier", listModel.getCarrier());
            intent.putExtra("carrier2", listModel.getCarrier2());
            intent.putExtra("contact2", listModel.getContactNo2());

            // Pass up to three of the latest locations
            if (listModel.getLocationList().size() > 0) {
                // getLocationList must return a non-null list. One entry fills slot 1, two fill
                // slots 1 and 2, three or more fill slots 1 to 3 and ignore the rest; for example
                // five locations pass indices 0, 1 and 2, and keys for unfilled slots are simply
                // absent.
                if (listModel.getLocationList().size() == 1) {
                    intent.putExtra("L1", listModel.getLocationList().get(0).getLatitude());
                    intent.putExtra("LT1", listModel.getLocationList().get(0).getLongitude());
                    intent.putExtra("d1", listModel.getLocationList().get(0).getActivationDate());
                } else if (listModel.getLocationList().size() == 2) {
                    intent.putExtra("L1", listModel.getLocationList().get(0).getLatitude());
                    intent.putExtra("LT1", listModel.getLocationList().get(0).getLongitude());
                    intent.putExtra("L2", listModel.getLocationList().get(1).getLatitude());
                    intent.putExtra("LT2", listModel.getLocationList().get(1).getLongitude());
                    intent.putExtra("d1", listModel.getLocationList().get(0).getActivationDate());
                    intent.putExtra("d2", listModel.getLocationList().get(1).getActivationDate());
                } else if (listModel.getLocationList().size() >= 3) {
                    // Each slot carries latitude under "L", longitude under "LT" and the entry's
                    // activation date under "d", numbered 1 to 3 in list order.
                    intent.putExtra("L1", listModel.getLocationList().get(0).getLatitude());
                    intent.putExtra("LT1", listModel.getLocationList().get(0).getLongitude());
                    intent.putExtra("L2", listModel.getLocationList().get(1).getLatitude());
                    intent.putExtra("LT2", listModel.getLocationList().get(1).getLongitude());
                    intent.putExtra("L3", listModel.getLocationList().get(2).getLatitude());
                    intent.putExtra("LT3", listModel.getLocationList().get(2).getLongitude());

                    intent.putExtra("d1", listModel.getLocationList().get(0).getActivationDate());
                    intent.putExtra("d2", listModel.getLocationList().get(1).getActivationDate());
                    intent.putExtra("d3", listModel.getLocationList().get(2).getActivationDate());


                    // These prints write the first three locations' coordinates to standard
                    // output.
                    System.out.println("listModel.1 = " + listModel.getLocationList().get(0).getLongitude());
                    System.out.println("listModel.1 = " + listModel.getLocationList().get(0).getLatitude());
                    System.out.println("listModel.1 = " + listModel.getLocationList().get(1).getLongitude());
                    System.out.println("listModel.1 = " + listModel.getLocationList().get(1).getLatitude());
                    System.out.println("listModel.1 = " + listModel.getLocationList().get(2).getLongitude());
                    System.out.println("listModel.1 = " + listModel.getLocationList().get(2).getLatitude());
                }
            }
            // Started from the adapter's context, so each click opens one screen for this row.
            context.startActivity(intent);

        }
    }

    /**
     * A null shown list reports zero rows, so RecyclerView draws nothing rather than failing on
     * size.
     */
    @Override
    public int getItemCount() {
        return mfilteredRequestListModels == null ? 0 : mfilteredRequestListModels.size();
    }

    /**
     * Each call creates a new Filter, and its results are written straight into the adapter's
     * fields.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list and clears filteredListUsed. Any other
                // query builds a new list from requestListModels, never from the previous result.
                // This runs on a worker thread, so the shown list is only swapped in
                // publishResults, on the UI thread.
                String charString = charSequence.toString();
                // The result starts as the list currently shown, so if matching throws, the
                // exception is printed and the previous rows stay on screen.
                List<ActivatedUserDetailModel> shownList = mfilteredRequestListModels;
                // An empty query resets to the unfiltered list; calling toString above means a
                // null query throws before this check.
                if (charString.isEmpty()) {
                    filteredListUsed = false;
                    shownList = requestListModels;
                } else {

                    try {

                        // A fresh list per query, so one query's matches never carry over to the
                        // next.
                        List<ActivatedUserDetailModel> filteredList = new ArrayList<>();

                        // A row matches if the query appears anywhere in its name, phone, device
                        // id, parsed activation date, loan id or status; the first match adds the
                        // row once, so no row appears twice.
                        for (ActivatedUserDetailModel row : requestListModels) {


                            // The date is matched in its parsed form, not the converted text the
                            // row displays, so a typed date must match parseSqliteDateTimeMs
                            // output.
                            String activationDate = WebClientService.parseSqliteDateTimeMs(row.getActivationDate());
                            // Only getImeiOrDeviceId is searched here, not the getImeiDeviceId
                            // value the row displays first.
                            String deviceId = row.getImeiOrDeviceId();
                            String loanId = row.getLoanId();

                            // Empty date, device id and loan id become "" so contains cannot throw
                            // on them; name, phone and status have no such guard, and a null in
                            // any of them throws, is caught, and leaves the previous list shown.
                            if (WebClientService.isNull(activationDate))
                                activationDate = "";

                            if (WebClientService.isNull(deviceId))
                                deviceId = "";

                            if (WebClientService.isNull(loanId))
                                loanId = "";


                            // Name, device id, date and loan id are lowercased on both sides, but
                            // phone and status are compared in their stored case against the
                            // lowercased query. For example, the query "Lock" becomes "lock",
                            // which matches a status of "lock" but not "Lock".
                            if (row.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                    row.getPhone().contains(charString.toLowerCase()) ||
                                    deviceId.toLowerCase().contains(charString.toLowerCase()) ||
                                    activationDate.toLowerCase().contains(charString.toLowerCase()) ||
                                    loanId.toLowerCase().contains(charString.toLowerCase()) ||
                                    row.getAuthenticationStatus().contains(charString.toLowerCase())
                            ) {
                                filteredList.add(row);
                            }
                        }
                        // The flag and the new list are set only after the loop finishes, so a
                        // half-built list is never published.
                        filteredListUsed = true;
                        // On success the filtered list replaces the starting value in the result.
                        shownList = filteredList;
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The list travels through FilterResults.values because performFiltering runs off
                // the UI thread and publishResults runs on it.
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores a List of
                // ActivatedUserDetailModel in values.
                mfilteredRequestListModels = (List<ActivatedUserDetailModel>) filterResults.values;
                // The shown list can change completely between queries, so every row is rebound.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row's views once per inflated item so binding does not search the layout again.
     */
    public class ActivatedUserViewHolder extends RecyclerView.ViewHolder {

        TextView tvActivationDate, tvStatus, tvName, tvAppType, tvPhone, tvDeviceId, tvDeviceId2, tvLoanId, tvAuthenticationFeedback;
        ImageView btnMore, btnLock, btnUnLock, btnRemove, ivEdite;
        LinearLayout linlayButton, linlayAuthenticationFeedback;
        Button btnDelete;
        CardView cardViewUserList;
        CheckBox checkboxLock;

        /**
         * Each id looked up here must exist in list_item_user, since onBindViewHolder calls
         * methods on these views without null checks.
         */
        public ActivatedUserViewHolder(@NonNull View itemView) {
            super(itemView);

            // The lookups depend only on the layout, so the same holder can be rebound to any row.
            tvActivationDate = itemView.findViewById(R.id.tvActivationDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvName = itemView.findViewById(R.id.tvName);
            tvAppType = itemView.findViewById(R.id.tvAppType);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvDeviceId = itemView.findViewById(R.id.tvDeviceId);
            tvDeviceId2 = itemView.findViewById(R.id.tvDeviceId2);
            tvLoanId = itemView.findViewById(R.id.tvLoanId);
            tvAuthenticationFeedback = itemView.findViewById(R.id.tvAuthenticationFeedback);
            btnLock = itemView.findViewById(R.id.btnLock);
            btnUnLock = itemView.findViewById(R.id.btnUnLock);
            btnRemove = itemView.findViewById(R.id.btnRemove);
            linlayButton = itemView.findViewById(R.id.linlayButton);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            cardViewUserList = itemView.findViewById(R.id.cardViewUserList);
            ivEdite = itemView.findViewById(R.id.ivEdite);
            checkboxLock = itemView.findViewById(R.id.checkboxLock);
            linlayAuthenticationFeedback = itemView.findViewById(R.id.linlayAuthenticationFeedback);
        }
    }

    /**
     * Checks connectivity first: offline shows an error dialog and sends nothing; online asks for
     * confirmation, and only the Yes button leads to lockUser.
     */
    private void lockMobile(Integer id, String fcm, ActivatedUserDetailModel listModel) {
        // isInternetOn is checked when the button is pressed, not again when Yes is tapped later.
        if (WebClientService.isInternetOn(context)) {

            // The confirmation dialog captures id, fcm and listModel from this call, so a later
            // Yes still acts on the row that was pressed.
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.lblLock))
                    .setContentText(context.getString(R.string.contentLock))
                    .setCancelText("No")
                    .showCancelButton(true)
                    .setConfirmText("Yes")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The confirm dialog is dismissed before the request starts, so it
                            // does not sit under the progress dialog.
                            sweetAlertDialog.dismissWithAnimation();

                            // String.valueOf turns the Integer id into its text form, and a null
                            // id into the text "null".
                            lockUser(String.valueOf(id), fcm, listModel);
                        }
                    })
                    .show();
        } else {
            // The offline dialog's only action closes it; nothing is retried.
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(context.getString(R.string.titleInternet))
                    .setContentText(context.getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Same connectivity check and confirmation as lockMobile, with the unlock title and text.
     */
    private void unlockMobile(Integer id, String fcm, ActivatedUserDetailModel listModel) {
        if (WebClientService.isInternetOn(context)) {

            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.lblUnLock))
                    .setContentText(context.getString(R.string.contentUnlock))
                    .setCancelText("No")
                    .showCancelButton(true)
                    .setConfirmText("Yes")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();

                            // from set to 1 makes unlockUser stop after a successful unlock and
                            // show its success dialog.
                            unlockUser(String.valueOf(id), fcm, 1, listModel);
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(context.getString(R.string.titleInternet))
                    .setContentText(context.getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Remove is confirmed like the other actions, but its request path is an unlock followed by
     * removal.
     */
    private void removeAppFromMobile(Integer id, String fcm, ActivatedUserDetailModel listModel) {
        if (WebClientService.isInternetOn(context)) {

            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.lblRemoveApp))
                    .setContentText(context.getString(R.string.contentRemove))
                    .setCancelText("No")
                    .showCancelButton(true)
                    .setConfirmText("Yes")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            sweetAlertDialog.dismissWithAnimation();

                            // from set to 2 makes unlockUser call removeApp after a successful
                            // unlock, so the app is removed only from an unlocked device.
                            unlockUser(String.valueOf(id), fcm, 2, listModel);
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(context.getString(R.string.titleInternet))
                    .setContentText(context.getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the lock command for one user. A progress dialog is shown first, and each outcome
     * reached inside the try block dismisses it: response, failure callback or a thrown exception.
     */
    private void lockUser(final String id, String fcm, ActivatedUserDetailModel listModel) {

        // Shown before the request is built so the user sees progress from the moment Yes is
        // tapped.
        WebClientService.showProgressDialog(context, context.getString(R.string.downloadMsg));

        // A Retrofit service is created for each request from the ApiClient instance for this
        // context.
        Retrofit retrofit = ApiClient.getInstance(context).getClient();
        final ApiInterface apiService = retrofit.create(ApiInterface.class);

        try {

            // The lock-screen message from shared preferences is sent only on the non-enterprise
            // path.
            String lockScreenDynamicMessage = SharedPrefManager.getInstance(context)
                    .getLockScreenDynamicMessage();

            // The payload nests {"body": "LApp"} under "data" and puts the user's fcm token under
            // "to".
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("body", "LApp");

            JsonObject smsJson = new JsonObject();
            smsJson.addProperty("to", fcm);
            smsJson.add("data", dataJson);

            Call<CommonResponseModel> lockCall;
            // A non-empty gsfId picks the enterprise lock endpoint; otherwise the standard
            // endpoint also gets the stored lock-screen message.
            if (!WebClientService.isNull(listModel.getGsfId())) {
                lockCall = apiService.enterpriseLockUser(id, smsJson);
            } else
                lockCall = apiService.lockUser(id, smsJson, lockScreenDynamicMessage);


            // enqueue runs the call asynchronously; on Android, Retrofit delivers onResponse and
            // onFailure on the main thread, so the dialogs can be shown directly from them.
            lockCall.enqueue(
                    new Callback<CommonResponseModel>() {
                        @Override
                        public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {

                            // Dismissed before any branch so the result dialog replaces the
                            // progress dialog on every response.
                            WebClientService.dismissProgressDialog();

                            // A 2xx response is still checked for status "S": only that status
                            // shows the success dialog, while any other status shows the server's
                            // message or, when it is empty, the default lock-failed text.
                            if (response.isSuccessful()) {
                                // The status is compared with "S".equals so a null status falls
                                // into the failure branch instead of throwing.
                                if ("S".equals(response.body().getStatus())) {
                                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText(context.getString(R.string.titleSuccess))
                                            .setContentText(context.getString(R.string.contentLockSuccess))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                } else {
                                    // The server message is preferred when present, so the user
                                    // sees the server's reason for the failure.
                                    if (!WebClientService.isNull(response.body().getMessage())) {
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
                                    } else {
                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText(context.getString(R.string.titleFail))
                                                .setContentText(context.getString(R.string.contentLockFailed))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            } else {
                                // Any non-2xx HTTP status gets the same generic failure text,
                                // without reading the body.
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.titleFail))
                                        .setContentText(context.getString(R.string.contentFailedMsg))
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
                        public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                            // Network errors and conversion failures end here; the progress dialog
                            // is dismissed before the error dialog is shown.
                            WebClientService.dismissProgressDialog();
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.lblFailed))
                                    .setContentText("Something went wrong, Please try again")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    });
        } catch (Exception e) {
            // An exception while building or enqueuing the call only dismisses the progress
            // dialog; no error dialog is shown.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Sends the unlock command; with from == 2 a successful unlock is followed by app removal.
     */
    private void unlockUser(final String id, String fcm, final int from, ActivatedUserDetailModel listModel) {
        // Same progress and Retrofit setup as lockUser; from decides what happens after a
        // successful unlock.
        WebClientService.showProgressDialog(context, context.getString(R.string.downloadMsg));

        Retrofit retrofit = ApiClient.getInstance(context).getClient();
        final ApiInterface apiService = retrofit.create(ApiInterface.class);

        try {

            // The payload nests {"body": "UnLApp"} under "data", with the fcm token under "to".
            JsonObject dataJson = new JsonObject();
            dataJson.addProperty("body", "UnLApp");

            JsonObject smsJson = new JsonObject();
            smsJson.addProperty("to", fcm);
            smsJson.add("data", dataJson);

            Call<CommonResponseModel> unlockCall;
            // A non-empty gsfId picks the enterprise unlock endpoint; the standard endpoint takes
            // no lock-screen message.
            if (!WebClientService.isNull(listModel.getGsfId())) {
                unlockCall = apiService.enterpriseUnlockUser(id, smsJson);
            } else
                unlockCall = apiService.unlockUser(id, smsJson);

            // Enqueued asynchronously like lockUser, so the rest of the flow continues in the
            // callbacks.
            unlockCall.enqueue(
                    new Callback<CommonResponseModel>() {
                        @Override
                        public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {

                            // Dismissed first so that, for a remove, removeApp can show its own
                            // progress dialog without one already showing.
                            WebClientService.dismissProgressDialog();

                            if (response.isSuccessful()) {
                                if ("S".equals(response.body().getStatus())) {
                                    // from 1 (unlock button) shows the unlock success dialog; any
                                    // other value, which from the remove button is 2, chains
                                    // straight into removeApp with the same id, token and model.
                                    if (from == 1) {
                                        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText(context.getString(R.string.titleSuccess))
                                                .setContentText(context.getString(R.string.contentUnLockSuccess))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                    } else {
                                        // No success dialog is shown between the two requests; the
                                        // user only sees removeApp's result.
                                        removeApp(id, fcm, listModel);
                                    }
                                } else {
                                    // Failures show unlock failure texts even when the request
                                    // came from the remove button, and in that case removeApp is
                                    // never called.
                                    if (!WebClientService.isNull(response.body().getMessage())) {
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
                                    } else {
                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText(context.getString(R.string.titleFail))
                                                .setContentText(context.getString(R.string.contentUnLockFailed))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            } else {
                                // A non-2xx status shows the generic failure text for both unlock
                                // and remove requests.
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.titleFail))
                                        .setContentText(context.getString(R.string.contentFailedMsg))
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
                        public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                            // A network failure here also stops a remove before removeApp is
                            // reached.
                            WebClientService.dismissProgressDialog();
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.lblFailed))
                                    .setContentText(context.getString(R.string.something_went_wrong_please_try_again))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    });
        } catch (Exception e) {
            // A thrown exception only dismisses the progress dialog, so a remove ends silently at
            // this step.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Reached only from unlockUser after a successful unlock. It shows its own progress dialog and
     * handles the response like lockUser, with the remove-access texts on success.
     */
    private void removeApp(String id, String fcm, ActivatedUserDetailModel listModel) {
        WebClientService.showProgressDialog(context, context.getString(R.string.downloadMsg));

        Retrofit retrofit = ApiClient.getInstance(context).getClient();
        final ApiInterface apiService = retrofit.create(ApiInterface.class);

        try {

            JsonObject dataJson = new JsonObject();
            // The payload nests {"body": "UniApp"} under "data", with the fcm token under "to".
            dataJson.addProperty("body", "UniApp");

            JsonObject smsJson = new JsonObject();
            smsJson.addProperty("to", fcm);
            smsJson.add("data", dataJson);

            Call<CommonResponseModel> removeCall;
            // A non-empty gsfId picks the enterprise remove endpoint, the same rule used for lock
            // and unlock.
            if (!WebClientService.isNull(listModel.getGsfId())) {
                removeCall = apiService.enterpriseRemoveApp(id, smsJson);
            } else
                removeCall = apiService.removeApp(id, smsJson);

            removeCall.enqueue(
                    new Callback<CommonResponseModel>() {
                        @Override
                        public void onResponse(Call<CommonResponseModel> call, Response<CommonResponseModel> response) {

                            // Dismissed before the result dialog, as in the other two requests.
                            WebClientService.dismissProgressDialog();

                            if (response.isSuccessful()) {
                                // Status "S" shows the remove-access success dialog; anything else
                                // shows the server message or a default failure text.
                                if ("S".equals(response.body().getStatus())) {
                                    new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText(context.getString(R.string.titleRemoveAccess))
                                            .setContentText(context.getString(R.string.contentRemoveAccess))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                } else {
                                    if (!WebClientService.isNull(response.body().getMessage())) {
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
                                    } else {
                                        // With no server message, the fallback is the
                                        // contentUnLockFailed text, the same one unlockUser uses.
                                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText(context.getString(R.string.titleFail))
                                                .setContentText(context.getString(R.string.contentUnLockFailed))
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            } else {
                                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getString(R.string.titleFail))
                                        .setContentText(context.getString(R.string.contentFailedMsg))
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
                        public void onFailure(Call<CommonResponseModel> call, Throwable t) {
                            // Network failure dismisses progress and shows the generic try-again
                            // message.
                            WebClientService.dismissProgressDialog();
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(context.getString(R.string.lblFailed))
                                    .setContentText(context.getString(R.string.something_went_wrong_please_try_again))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    });
        } catch (Exception e) {
            // As in the other requests, an exception here only dismisses the progress dialog.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }


}
