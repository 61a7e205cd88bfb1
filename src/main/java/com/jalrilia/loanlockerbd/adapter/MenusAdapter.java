/*
 * Shows the menu entries as a list of rows and sends each tap to the matching screen. Each
 * MenusModel's toggle value decides whether its row shows an icon or one of two text labels. Its
 * serial number, not its row position, decides what a tap does. Counts given to the constructors
 * travel unchanged as Intent extras to UserActivity. One entry instead opens an in-place dialog
 * that edits a lock-screen message stored through SharedPrefManager.
 */
package com.jalrilia.loanlockerbd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.activity.AddCustomerActivity;
import com.jalrilia.loanlockerbd.activity.AppQrActivity;
import com.jalrilia.loanlockerbd.activity.CodeHistoryActivity;
import com.jalrilia.loanlockerbd.activity.DashboardActivity;
import com.jalrilia.loanlockerbd.activity.DealerFeadbackActivity;
import com.jalrilia.loanlockerbd.activity.KeyActivity;
import com.jalrilia.loanlockerbd.activity.RunningPhoneQrActivity;
import com.jalrilia.loanlockerbd.activity.SendAdvertisementActivity;
import com.jalrilia.loanlockerbd.activity.ServiceNumberActivity;
import com.jalrilia.loanlockerbd.activity.UserActivity;
import com.jalrilia.loanlockerbd.activity.UserProfileActivity;
import com.jalrilia.loanlockerbd.activity.VideoBrandActivity;
import com.jalrilia.loanlockerbd.model.MenusModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;

import java.util.List;

public class MenusAdapter extends RecyclerView.Adapter<MenusAdapter.MenusViewHolder> {

    /**
     * Counts are kept as the strings the caller passed and are forwarded as extras without
     * parsing.
     */
    String totalActiveUser, totalRemoved, totalUnlocked, totalLocked;
    /**
     * Fixed marker strings sent as extras to UserActivity for the bulk location, lock and unlock
     * entries.
     */
    String bulkLock = "bulk_lock", bulkUnlock = "bulk_unlock", bulkLocation = "bulk_location";
    private Context context;
    private List<MenusModel> menusList;

    /**
     * Used where only the active and removed counts are known; totalUnlocked and totalLocked stay
     * null, so serials 12 and 13 then send a null TOTCUS. The intents carry no new-task flag, so
     * the context should be an Activity.
     */
    public MenusAdapter(List<MenusModel> menusList, Context context, String totalActiveUserCount, String totalRemovedUserCount) {
        this.menusList = menusList;
        this.context = context;
        this.totalActiveUser = totalActiveUserCount;
        this.totalRemoved = totalRemovedUserCount;
    }

    /**
     * Dashboard variant that also takes the unlocked and locked counts used by serials 12 and 13.
     */
    public MenusAdapter(List<MenusModel> menusList, DashboardActivity dashboardActivity, String totalActiveUser, String totalRemoved, String totalUnlocked, String totalLocked) {
        this.menusList = menusList;
        this.context = dashboardActivity;
        this.totalActiveUser = totalActiveUser;
        this.totalRemoved = totalRemoved;
        this.totalUnlocked = totalUnlocked;
        this.totalLocked = totalLocked;
    }

    @NonNull
    @Override
    public MenusAdapter.MenusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menus, parent, false);
        return new MenusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenusViewHolder holder, int position) {
        final MenusModel menusModel = menusList.get(position);

        // Toggle 0 shows the icon, 1 the balance label and 2 the total-customer label, and each
        // hides the other two. Any other value changes no visibility, so a recycled holder keeps
        // the previous row's state.
        if (menusModel.getToggleMenuItem() == 0) {
            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.tvTextforBalance.setVisibility(View.GONE);
            holder.tvTextTotalCustomer.setVisibility(View.GONE);
        } else if (1 == menusModel.getToggleMenuItem()) {
            holder.ivMenu.setVisibility(View.GONE);
            holder.tvTextforBalance.setVisibility(View.VISIBLE);
            holder.tvTextforBalance.setText(menusModel.getText());
            holder.tvTextTotalCustomer.setVisibility(View.GONE);
        } else if (2 == menusModel.getToggleMenuItem()) {
            holder.ivMenu.setVisibility(View.GONE);
            holder.tvTextforBalance.setVisibility(View.GONE);
            holder.tvTextTotalCustomer.setText(menusModel.getText());
            holder.tvTextTotalCustomer.setVisibility(View.VISIBLE);
        }

        // Icon and name are set for every toggle value, so the icon is assigned even while it is
        // hidden.
        holder.ivMenu.setImageResource(menusModel.getIcon());
        holder.tvName.setText(menusModel.getName());
    }

    @Override
    public int getItemCount() {
        return menusList.size();
    }

    /**
     * Opens a dialog to view, edit, clear or save the lock-screen message in SharedPrefManager.
     * The stored value is read once to fill the field and decide which icons show, and the text
     * watcher reads it again on each change. Save writes the field to preferences, and the remove
     * icon overwrites the stored value at once without needing Save.
     */
    void showLockScreenDynamicMessageDialog() {
        // Inflated with a null parent because the AlertDialog provides the container through
        // setView.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_lock_screen_dynamic_message, null);
        final EditText edt_lockScreenMessage = dialogView.findViewById(R.id.edt_lockScreenMessage);
        Button btn_save = dialogView.findViewById(R.id.btn_save);
        final ImageView iv_removeMessage = dialogView.findViewById(R.id.iv_removeMessage);
        final ImageView iv_edtMessage = dialogView.findViewById(R.id.iv_edtMessage);
        Button btn_cancle = dialogView.findViewById(R.id.btn_cancle);

        final SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(context);
        // With a stored message both the remove and edit icons show; without one both stay hidden.
        if (!WebClientService.isNull(sharedPrefManager.getLockScreenDynamicMessage())) {
            edt_lockScreenMessage.setText(sharedPrefManager.getLockScreenDynamicMessage());
            iv_removeMessage.setVisibility(View.VISIBLE);
            iv_edtMessage.setVisibility(View.VISIBLE);
        } else {
            iv_removeMessage.setVisibility(View.GONE);
            iv_edtMessage.setVisibility(View.GONE);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(R.string.lock_screen_dynamic_message);
        // Listeners are attached after show; this works because clicks are handled on the main
        // thread only after this method returns.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        iv_edtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enables and focuses the field, then asks the input method to show the keyboard
                // when that service is available.
                edt_lockScreenMessage.setEnabled(true);
                edt_lockScreenMessage.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edt_lockScreenMessage, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        edt_lockScreenMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the field has text, the edit icon shows only when the text equals the
                // stored message: stored "Pay today" and typed "Pay today!" hides it. Emptying the
                // field hides the remove icon, and typing again does not bring it back.
                if (!WebClientService.isNull(s)) {
                    if (s.toString().equals(sharedPrefManager.getLockScreenDynamicMessage())) {
                        iv_edtMessage.setVisibility(View.VISIBLE);
                    } else {
                        iv_edtMessage.setVisibility(View.GONE);
                    }
                } else {
                    iv_removeMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_removeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the stored message right away, then empties the field and hides both
                // icons; the dialog stays open.
                sharedPrefManager.saveLockScreenDynamicMessage("");
                edt_lockScreenMessage.setText("");
                iv_removeMessage.setVisibility(View.GONE);
                iv_edtMessage.setVisibility(View.GONE);
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without saving, but a removal already made with the
                // remove icon stays in effect.
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets an inline error and nothing is stored.
                if (WebClientService.isNull(edt_lockScreenMessage.getText())) {
                    edt_lockScreenMessage.setError(context.getString(R.string.please_enter_a_message));
                } else {
                    // The text is stored before the success dialog appears, and confirming that
                    // dialog also closes the edit dialog.
                    sharedPrefManager.saveLockScreenDynamicMessage(edt_lockScreenMessage.getText().toString());
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(context.getString(R.string.lock_screen_message))
                            .setContentText(context.getString(R.string.message_saved))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    dialog.dismiss();
                                }
                            });
                    sweetAlertDialog.show();

                }
            }
        });
    }


    /**
     * Holds the row's views and owns the tap handler, which finds the tapped model by its binding
     * position at click time.
     */
    public class MenusViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMenu;
        TextView tvName, tvTextforBalance, tvTextTotalCustomer;

        public MenusViewHolder(View view) {
            super(view);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvTextforBalance = view.findViewById(R.id.tvTextforBalance);
            tvTextTotalCustomer = view.findViewById(R.id.tvTextTotalCustomer);
            tvName = view.findViewById(R.id.tvName);
            // The click listener is set once per holder rather than on every bind, so it reads the
            // serial from the list each time a row is tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each serial selects a screen, and serials not listed do nothing. For
                    // example, serial 33 opens UserActivity with flage_key "remove" and the
                    // removed count as TOTCUS.
                    int serial = menusList.get(getBindingAdapterPosition()).getSerialNo();
                    switch (serial) {
                        case 1:
                            // flag is a static field of AddCustomerActivity and is reset to empty
                            // before each launch from this menu.
                            AddCustomerActivity.flag = "";
                            context.startActivity(new Intent(context, AddCustomerActivity.class));
                            break;
                        case 2:

                            Intent intentForAppScanQr = new Intent(context, AppQrActivity.class);
                            // Serials 2 and 22 open the same QR screen: 2 sends FLAG "3" and 22
                            // sends FLAG "2", and both send the tapped entry's name as TEXT.
                            intentForAppScanQr.putExtra("FLAG", "3");
                            intentForAppScanQr.putExtra("TEXT", menusList.get(getBindingAdapterPosition()).getName());
                            context.startActivity(intentForAppScanQr);
                            break;
                        case 3:
                            context.startActivity(new Intent(context, UserActivity.class).putExtra("total_active_user", totalActiveUser).putExtra("flage_key", "active"));
                            // Besides the extra, the active count is also saved through
                            // SharedPrefManager.
                            SharedPrefManager.getInstance(context).setTotalUserCount(totalActiveUser);
                            break;
                        case 4:
                            context.startActivity(new Intent(context, KeyActivity.class));
                            break;
                        case 33:

                            Intent iRemove = new Intent(context, UserActivity.class);
                            iRemove.putExtra("flage_key", "remove");
                            iRemove.putExtra("TOTCUS", totalRemoved);
                            context.startActivity(iRemove);
                            break;
                        case 22:
                            Intent intentForAppQr = new Intent(context, AppQrActivity.class);
                            intentForAppQr.putExtra("FLAG", "2");
                            intentForAppQr.putExtra("TEXT", menusList.get(getBindingAdapterPosition()).getName());

                            context.startActivity(intentForAppQr);
                            break;
                        case 6:
                            context.startActivity(new Intent(context, VideoBrandActivity.class));
                            break;
                        case 5:
                            context.startActivity(new Intent(context, ServiceNumberActivity.class));
                            break;

                        case 888:
                            userProfile();
                            break;
                        case 8:
                            context.startActivity(new Intent(context, RunningPhoneQrActivity.class));
                            break;
                        case 11:
                            // Serial 11 sends the bulk location marker with the active count; 12
                            // sends flage_key "unLock" with the unlocked count and 13 sends "lock"
                            // with the locked count.
                            context.startActivity(new Intent(context, UserActivity.class).putExtra("BULKLOCATION", bulkLocation).putExtra("TOTCUS", totalActiveUser));

                            break;
                        case 12:
                            context.startActivity(new Intent(context, UserActivity.class).putExtra("flage_key", "unLock").putExtra("BULKLOCK", bulkLock).putExtra("TOTCUS", totalUnlocked));

                            break;
                        case 13:
                            context.startActivity(new Intent(context, UserActivity.class).putExtra("flage_key", "lock").putExtra("BULKUNLOCK", bulkUnlock).putExtra("TOTCUS", totalLocked));

                            break;
                        // Serials 9 and 10 both open the code history screen.
                        case 9:
                        case 10:
                            context.startActivity(new Intent(context, CodeHistoryActivity.class));
                            break;
                        case 14:
                            context.startActivity(new Intent(context, DealerFeadbackActivity.class));
                            break;
                        case 15:
                            context.startActivity(new Intent(context, SendAdvertisementActivity.class));
                            break;

                        case 17:
                            // Serial 17 opens the lock-screen message dialog on top of the current
                            // screen instead of starting an activity.
                            showLockScreenDynamicMessageDialog();
                            break;
                    }
                }
            });
        }

        /**
         * Reached from serial 888; starts the profile screen with no extras.
         */
        private void userProfile() {
            context.startActivity(new Intent(context, UserProfileActivity.class));
        }
    }

}
