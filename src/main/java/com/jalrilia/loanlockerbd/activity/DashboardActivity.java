/*
 * Shows a dealer's dashboard: on start it checks the stored login, asks the server for stats,
 * fills the count labels and a grid menu, and offers in-app updates and session management. Each
 * data path goes through getDashboardData, whose response callback hands the stats to
 * handleResponse and the session list to handleResponseForDealerLoginSession. A pull-to-refresh, a
 * RESULT_OK return from the active-device list and ending all other sessions each call
 * getDashboardData again. Several fields are shared between these steps: the count strings used by
 * the click handlers, dealerLoginToken used to order sessions, and dialogSession, which
 * refreshDataAfterSession dismisses. The progress dialog is a static one owned by
 * WebClientService, so the stop and destroy callbacks close it.
 */
package com.jalrilia.loanlockerbd.activity;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.ActiveDealerLoginAdapter;
import com.jalrilia.loanlockerbd.adapter.MenusAdapter;
import com.jalrilia.loanlockerbd.adapter.SliderAdapterExample;
import com.jalrilia.loanlockerbd.model.MenusModel;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.DashboardDetailModel;
import com.jalrilia.loanlockerbd.network.model.DashboardModel;
import com.jalrilia.loanlockerbd.network.model.SessionDetailsModel;
import com.jalrilia.loanlockerbd.network.model.TerminateDealerSessionModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for pull-to-refresh itself, which is why initViews passes this to the swipe layout and
 * onRefresh reloads the dashboard.
 */
public class DashboardActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView emiDueAlert;
    TextView lblBalanceKeyDash, lblPendingDevice, lblActiveDevice, lblTodayActivation, lblLockedDevice, lblUnlockCodeDevices,lblRemovedDevice;
    SwipeRefreshLayout swipeRefreshLayout;
    private Handler mHandler;
    private ImageView ivdealerSessions;
    LinearLayout linlay_totaluser, linlayadd_customer, linlayQrcode, linlayQrcode3_0, linlay_userprofile;
    LinearLayout linlayVideo, linlayShareapp, linlayCodeHistory, linlay_contactSupport;
    ImageView img_running_app_qr, img_user_profile, img_code_history, img_app_share, img_customer_care,ivTotalUser;
    ImageView lblLogout;
    private MenusAdapter menusAdapter;
    private List<MenusModel> menusList;
    private RecyclerView rvMenus;
    AlertDialog dialogSession;
    private static final int UPDATE_REQUEST_CODE = 1001;
    private List<SessionDetailsModel> sessionDetailsModelList;
    private ActiveDealerLoginAdapter activeDealerLoginAdapter;
    public static final int RC_LIST_REFRESH = 102;
    /**
     * Counts as text, written by handleResponse; until the first successful response only
     * totalActiveUser is non-null, so a tap on the other tiles before then passes null along.
     */
    String totalPendingUser, totalActiveUser = "", totalLocked, totalUnlocked, activeCountToday,totalRemoved;
    LinearLayout linlayPendingUser, linlayActiveDevices, linlayLockUser, linlayUnlockUser, linlayUserRemoved, linlayBalanceKey, linlayBalanceKeyDash;
    /**
     * Extra key telling UserActivity which list to show, with values such as "pending", "active",
     * "lock", "unLock" and "remove".
     */
    public static final String FLAG_KEY = "flage_key";
    private Float updateappVersion;
    private String appDownloadUrl;
    /**
     * Set from the stored user just before each dashboard request, so moveTokenToFront can match
     * the current session in the response.
     */
    String dealerLoginToken = "";
    private static final int RC_APP_UPDATE = 100;
    /**
     * Stays 0 until a response carries a value; it keeps the last received value when a later
     * response has none.
     */
    int userLockAccess;

    AppUpdateManager mAppUpdateManager;

    private TextView tvFinanceId, lblTotaluser, lblDealerName, lblBalanceKey;

    /**
     * Leaves at once for the login screen when no token is stored; otherwise finds the views, then
     * wires their clicks, then runs flag(), which starts the network work. The order matters
     * because the listeners are attached to fields that initViews fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        if (WebClientService.isNull(SharedPrefManager.getInstance(this).getUser().getToken())) {
            SharedPrefManager.getInstance(this).setLoggedIn(false);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Without this return the views would be wired and the dashboard requested on an
            // activity that is already finishing.
            return;
        }
        initViews();
        initClickListeners();

        flag();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The update manager only exists once checkInAppUpdate() has run
        if (WebClientService.isInternetOn(this) && mAppUpdateManager != null) {
            // Only DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS is acted on here; a freshly available
            // update is started by checkInAppUpdate instead.
            mAppUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                        @Override
                        public void onSuccess(AppUpdateInfo appUpdateInfo) {
                            // Resume an immediate update that was already started
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                try {
                                    mAppUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            IMMEDIATE,
                                            DashboardActivity.this,
                                            RC_APP_UPDATE);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Creates the update manager that onResume later reuses, then asks Google Play for update info
     * asynchronously. The result code RC_APP_UPDATE comes back through onActivityResult, which
     * only handles RC_LIST_REFRESH and so passes it on to super.
     */
    private void checkInAppUpdate() {
        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        mAppUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        // An update starts only when Play reports one is available and the
                        // immediate, full-screen type is allowed; in any other case nothing is
                        // shown.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            if (appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                                try {
                                    mAppUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            IMMEDIATE,
                                            DashboardActivity.this,
                                            RC_APP_UPDATE);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the stored logout counter to decide whether to stay logged in, then loads data if
     * online. A non-zero counter is raised by one per call, for example a stored 24 becomes 25 and
     * the user is sent to login; 26 and above pass without action. A stored 0 marks the user
     * logged out and finishes the task.
     */
    private void flag() {
        if (SharedPrefManager.getInstance(this).getLogoutFlag() != 0) {
            int logoutFlag = 0;
            logoutFlag = SharedPrefManager.getInstance(this).getLogoutFlag();
            Integer k = logoutFlag + 1;
            SharedPrefManager.getInstance(this).setLogoutFlag(k);
            Integer flag = SharedPrefManager.getInstance(this).getLogoutFlag();
            // The counter is read back after the write, so this compares the stored value, not the
            // local k.
            if (flag == 25) {
                SharedPrefManager.getInstance(this).setLoggedIn(false);
                finishAffinity();
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            // The method does not return here, so the update check and dashboard request below
            // still run while the task finishes.
            SharedPrefManager.getInstance(this).setLoggedIn(false);
            finishAffinity();
        }
        // The update manager is only created on this online path, which is why onResume checks it
        // for null.
        if (WebClientService.isInternetOn(this)) {
            checkInAppUpdate();
            getDashboardData();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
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
        * Binds the header icons and the count tiles; each tile opens UserActivity with a FLAG_KEY
        * value and also stores the matching count through SharedPrefManager.setTotalUserCount.
        */
       private void initClickListeners() {

            // Opens the list of this dealer's logged-in sessions, built from the list kept by the
            // last dashboard response.
            ivdealerSessions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDealerSessionDialog();

                }
            });

            // Logout asks for confirmation, then ends only the session of the stored token on the
            // server; the local logged-in flag is cleared only after the server answers "S".
            lblLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.logout))
                            .setContentText(getString(R.string.are_you_sure_to_logout))
                            .setCancelText("No")
                            .showCancelButton(true)
                            .setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                    String token = SharedPrefManager.getInstance(DashboardActivity.this).getUser().getToken();
                                    callterminateDealerSessionByToken(token);


                                }
                            })
                            .show();
                }
            });

            emiDueAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(DashboardActivity.this, EmiDueAlertActivity.class);
                    startActivity(intent);
                }
            });

            // Pending and locked tiles also send their count as the "TOTCUS" extra; the unlocked
            // and removed tiles send only the flag.
            linlayPendingUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(DashboardActivity.this, UserActivity.class).putExtra(FLAG_KEY, "pending").putExtra("TOTCUS", totalPendingUser));
                    SharedPrefManager.getInstance(DashboardActivity.this).setTotalUserCount(totalPendingUser);
                }
            });
            linlayActiveDevices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The active list is the only one started for a result, so a RESULT_OK return
                    // with RC_LIST_REFRESH reloads the dashboard in onActivityResult.
                    startActivityForResult(new Intent(DashboardActivity.this, UserActivity.class).putExtra(FLAG_KEY, "active"), RC_LIST_REFRESH);
                    SharedPrefManager.getInstance(DashboardActivity.this).setTotalUserCount(totalActiveUser);

                }
            });

            linlayLockUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(DashboardActivity.this, UserActivity.class).putExtra(FLAG_KEY, "lock").putExtra("TOTCUS", totalLocked));
                    SharedPrefManager.getInstance(DashboardActivity.this).setTotalUserCount(totalLocked);

                }
            });
            linlayUnlockUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(DashboardActivity.this, UserActivity.class).putExtra(FLAG_KEY, "unLock"));
                    SharedPrefManager.getInstance(DashboardActivity.this).setTotalUserCount(totalUnlocked);

                }
            });
            linlayUserRemoved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(DashboardActivity.this, UserActivity.class).putExtra(FLAG_KEY, "remove"));
                    SharedPrefManager.getInstance(DashboardActivity.this).setTotalUserCount(totalRemoved);


                }
            });

            // The balance key tile opens KeyActivity with no extras.
            linlayBalanceKeyDash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(DashboardActivity.this, KeyActivity.class));
                }
            });
        }

    /**
     * Finds every view the listeners and handleResponse use and creates the empty lists that later
     * responses fill, so it must run before initClickListeners and before any response arrives.
     */
    private void initViews() {
        ivdealerSessions = findViewById(R.id.ivdealerSessions);
        lblLogout = findViewById(R.id.lblLogout);
        emiDueAlert = findViewById(R.id.emiDueAlert);

        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        // The activity itself receives refresh gestures through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        mHandler = new Handler();
        linlay_totaluser = findViewById(R.id.linlay_totaluser);
        rvMenus = findViewById(R.id.rvMenus);
        rvMenus.setNestedScrollingEnabled(true);
        // Created once and refilled in place on each response; the session dialog adapter reads it
        // when the dialog opens.
        sessionDetailsModelList = new ArrayList<>();

        lblBalanceKeyDash = findViewById(R.id.lblBalanceKeyDash);
        lblActiveDevice = findViewById(R.id.lblActiveDevice);
        lblTodayActivation = findViewById(R.id.lblTodayActivation);
        lblPendingDevice = findViewById(R.id.lblPendingDevice);
        lblLockedDevice = findViewById(R.id.lblLockedDevice);
        lblUnlockCodeDevices = findViewById(R.id.lblUnlockCodeDevices);
        lblRemovedDevice = findViewById(R.id.lblRemovedDevice);

        linlayPendingUser = findViewById(R.id.linlayPendingUser);
        linlayActiveDevices = findViewById(R.id.linlayActiveDevices);
        linlayLockUser = findViewById(R.id.linlayLockUser);
        linlayUnlockUser = findViewById(R.id.linlayUnlockUser);
        linlayUserRemoved = findViewById(R.id.linlayUserRemoved);
        linlayBalanceKeyDash = findViewById(R.id.linlayBalanceKeyDash);

        // Menu items are laid out three per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvMenus.setLayoutManager(layoutManager);
        menusList = new ArrayList<>();

    }

    /**
     * Reloads only for a RESULT_OK from the active-device list; other request codes and results,
     * including the update flow's, just go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == RC_LIST_REFRESH) {
            checkInternetAndCallDashBoardApi();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same offline check as onRefresh and flag, but without touching the refresh spinner or the
     * update check.
     */
    private void checkInternetAndCallDashBoardApi() {
        if (WebClientService.isInternetOn(this)) {
            getDashboardData();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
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
     * Fetches the stats for the stored dealer ID and token and routes the reply by its status
     * letter: "S" fills the screen, "U" logs out, "F" shows the server message or a no-record
     * text. Every callback first closes the progress dialog and stops the swipe spinner, so both
     * stay in step with the request.
     */
    private void getDashboardData() {
        WebClientService.showProgressDialog(this, getString(R.string.fetchingYourData));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            String dealerID = SharedPrefManager.getInstance(this).getUserId();
            String dealerOldId = String.valueOf(SharedPrefManager.getInstance(this).getUser().getId());
            // Assigned before the request is queued, so the response callback's moveTokenToFront
            // sees the token the request was sent with.
            dealerLoginToken = SharedPrefManager.getInstance(this).getUser().getToken();

            apiInterface.getDashboardData(dealerID, dealerLoginToken).enqueue(new Callback<DashboardModel>() {
                @Override
                public void onResponse(Call<DashboardModel> call, Response<DashboardModel> response) {

                    WebClientService.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.isSuccessful() && response.body() != null) {

                        // A reply with a status other than "S", "U" or "F" falls through with no
                        // message.
                        if ("S".equals(response.body().getStatus())) {
                            if (response.body().getDashboardStats() != null) {
                                // The dealer QR image is saved before the screen is filled, so
                                // other screens can read it from shared preferences.
                                SharedPrefManager.getInstance(DashboardActivity.this).setDealerQr(response.body().getDashboardStats().getDealerQRImage());
                                handleResponse(response.body().getDashboardStats());

                                // Sessions are reordered here; an open session dialog keeps
                                // showing its own adapter until it is reopened.
                                handleResponseForDealerLoginSession(response.body().
                                        getDashboardStats().
                                        getSessionDetails());

                                // The slider is rebuilt only when the server sends an ad list;
                                // otherwise the previous slider stays as it was.
                                if (!WebClientService.isNull(response.body().getDashboardStats().getAdvList())) {
                                    setSlider(response.body().getDashboardStats().getAdvList());
                                }

                            } else {
                                Toast.makeText(DashboardActivity.this, R.string.dashboard_data_is_not_available,
                                        Toast.LENGTH_LONG).show();
                            }
                        } else if ("U".equals(response.body().getStatus())) {
                            /*Logout*/
                            SharedPrefManager.getInstance(DashboardActivity.this).setLoggedIn(false);

                            // The toast is shown after finish() using this activity's context,
                            // with the server's message explaining the logout.
                            startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                            finish();
                            Toast.makeText(DashboardActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else if ("F".equals(response.body().getStatus())) {
                            // The server message is used when present; an empty message is
                            // replaced by the no-record text.
                            String erroMsg = response.body().getMessage();
                            if (!WebClientService.isNull(erroMsg)) {
                                new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(erroMsg)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            } else {
                                new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.no_record_found))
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
                        // Covers HTTP errors and empty bodies, which carry no status to route on.
                        Toast.makeText(DashboardActivity.this, R.string.something_went_wrong_please_try_again,
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DashboardModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    // The failure dialog is shown only while this window is visible, so a failure
                    // after leaving the screen stays silent.
                    if (getWindow().getDecorView().isShown()) {
                        new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.lblFailed))
                                .setContentText(getString(R.string.something_went_wrong_please_try_again))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                }
            });

        } catch (Exception ex) {
            // Any exception while preparing the request closes the progress dialog, which would
            // otherwise stay on screen with no callback to dismiss it.
            ex.printStackTrace();
            WebClientService.dismissProgressDialog();
        }
    }

    /**
     * Replaces the slider adapter with a new one for the given image list each call and restarts
     * auto cycling to the right, moving every four seconds.
     */
    private void setSlider(ArrayList<String> nameList) {
        SliderView sliderView = findViewById(R.id.imageSlider);
        SliderAdapterExample adapter = new SliderAdapterExample(DashboardActivity.this, nameList);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
        sliderView.startAutoCycle();
    }

    /**
     * Shows a dialog that cannot be dismissed by back or outside tap, whose link opens the
     * download URL in any app that handles ACTION_VIEW.
     */
    private void setDialogForAppUpDate(Float updateAppVersion, String appDownloadUrl) {

        View dialogview = getLayoutInflater().inflate(R.layout.dialog_app_update, null);
        TextView lblAppDownLoadLink = dialogview.findViewById(R.id.lblAppDownLoadLink);
        lblAppDownLoadLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appDownloadUrl));

                // Starting the view intent throws when no app can handle the URL; the exception is
                // only logged and the dialog stays open.
                try {
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
                .setView(dialogview)
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Replaces the stored sessions with the server's list in reverse order, then brings the
     * current device's session to the top.
     */
    private void handleResponseForDealerLoginSession(List<SessionDetailsModel> sessionDetails) {
        sessionDetailsModelList.clear();
        sessionDetailsModelList.addAll(sessionDetails);
        // For example, a server order A, B, C becomes C, B, A before the current-token session is
        // moved to the front.
        Collections.reverse(sessionDetailsModelList);
        sessionDetailsModelList = moveTokenToFront(sessionDetailsModelList);
    }


    /**
     * Moves the first entry whose session token equals dealerLoginToken to index 0 and returns the
     * same list object, so the caller's reassignment keeps the list the adapter uses.
     */
    private List<SessionDetailsModel> moveTokenToFront(List<SessionDetailsModel> list) {
        try {
            if (!WebClientService.isNull(dealerLoginToken)) {
                // With zero or one entry there is nothing to reorder; a blank token also leaves
                // the order unchanged.
                if (list.size() > 1) {
                    for (int i = 0; i < list.size(); i++) {
                        // Trace: list C, B, A with B matching; B is removed from index 1 and
                        // inserted at 0, giving B, C, A, and the loop stops at the first match.
                        if (dealerLoginToken.equals(list.get(i).getSessionToken())) {
                            SessionDetailsModel currentSession = list.get(i);
                            list.remove(i);
                            list.add(0, currentSession);
                            break;
                        }
                    }
                }
            }

        } catch (Exception ex) {

        }
        // Any exception in the loop is swallowed, so the list is returned in whatever order it had
        // reached.
        return list;

    }

    /**
     * Turns one stats object into label texts, an optional update dialog and a freshly built menu
     * grid. The menu list is cleared first so repeated refreshes do not duplicate entries.
     */
    private void handleResponse(DashboardDetailModel dashboard) {
        menusList.clear();
        // String.valueOf turns a null field into the text "null" rather than null.
        String totalUser = String.valueOf(dashboard.getUsers());
        String balanceKey = String.valueOf(dashboard.getBalancedKeys());
        activeCountToday = String.valueOf(dashboard.getActiveCountToday());
        totalPendingUser = String.valueOf(dashboard.getTotalPendingUser());
        totalActiveUser = String.valueOf(dashboard.getTotalActiveUser());
        totalLocked = String.valueOf(dashboard.getLockedDevices());
        totalUnlocked = String.valueOf(dashboard.getTotalUnlockedUser());
        totalRemoved= String.valueOf(dashboard.getTotalUserRemoved());

        /*
          Calling the function for update App version
         */
        try {
            // Both a version and a download URL are required; a version that is not a number
            // throws NumberFormatException, which the catch below logs, and labels and menus still
            // fill.
            if (!WebClientService.isNull(dashboard.getAppVersion())
                    && !WebClientService.isNull(dashboard.getAppDownloadUrl())) {

                // The server version is parsed as a float and compared with a fixed local value;
                // "1.30" parses to 1.3, which is larger, so the dialog opens on every refresh that
                // returns it.
                updateappVersion = Float.valueOf(dashboard.getAppVersion());
                Float currentAppVersion = Float.valueOf("1.28");
                appDownloadUrl = dashboard.getAppDownloadUrl();

                Log.e("appUpdate:", "appverstion = " + updateappVersion + " " + appDownloadUrl);
                if (updateappVersion > currentAppVersion) {
                    setDialogForAppUpDate(updateappVersion, appDownloadUrl);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("UpdateAppError", ex.getMessage());
        }

        // A label is only overwritten when the new text passes the check, so on failure it keeps
        // its earlier value.
        if (!WebClientService.isNull(balanceKey)) {
            lblBalanceKeyDash.setText(balanceKey);
        }
        if (!WebClientService.isNull(totalPendingUser)) {
            lblPendingDevice.setText(totalPendingUser);
        }
        if (!WebClientService.isNull(activeCountToday)) {
            lblTodayActivation.setText(activeCountToday);
        }
        if (!WebClientService.isNull(totalActiveUser)) {
            lblActiveDevice.setText(totalActiveUser);
        }
        if (!WebClientService.isNull(totalLocked)) {
            lblLockedDevice.setText(totalLocked);
        }
        if (!WebClientService.isNull(totalUnlocked)) {
            lblUnlockCodeDevices.setText(totalUnlocked);
        }

        if (!WebClientService.isNull(totalRemoved)) {
            lblRemovedDevice.setText(totalRemoved);
        }

        // The access flag keeps its earlier value when the response carries none.
        if (!WebClientService.isNull(dashboard.getUserLockAccess())) {
            userLockAccess = dashboard.getUserLockAccess();
        }

        // The first argument of each entry is a fixed menu ID and the third argument is the text
        // shown with the tile; the customer list and balance keys entries carry live counts.
        menusList.add(new MenusModel(1, getString(R.string.add_customer), "", R.drawable.ic_add_users, 0));
        menusList.add(new MenusModel(2, getString(R.string.qr_code_3_0), "", R.drawable.bd_qr_ic, 0));
        menusList.add(new MenusModel(8, getString(R.string.running_app_qr), "", R.drawable.ic_running_phone_qr, 0));

        menusList.add(new MenusModel(3, getString(R.string.customer_list), totalUser, R.drawable.customer_list, 2));
        menusList.add(new MenusModel(4, getString(R.string.balance_keys), balanceKey, R.drawable.balancekey, 1));
        menusList.add(new MenusModel(888, getString(R.string.user_profile), "", R.drawable.ic_user_profile, 0));
        menusList.add(new MenusModel(6, getString(R.string.installation_video), "", R.drawable.ic_videos, 0));
        menusList.add(new MenusModel(10, getString(R.string.code_history), "", R.drawable.code_history_ic, 0));
        menusList.add(new MenusModel(5, getString(R.string.customer_care), "", R.drawable.ic_contact_suport, 0));

        menusList.add(new MenusModel(17, getString(R.string.lock_screen_dynamic_message), "", R.drawable.ic_lock_screen_message, 0));

        // Bulk lock and bulk unlock appear only when the server grants lock access with the value
        // 1; any other value leaves them out.
        if (!WebClientService.isNull(userLockAccess) && userLockAccess == 1) {
            menusList.add(new MenusModel(12, getString(R.string.bulk_lock), "", R.drawable.ic_bulk_lock_1, 0));
            menusList.add(new MenusModel(13, getString(R.string.bulk_unlock), "", R.drawable.ic_bulk_unlock_1, 0));
        }

        menusList.add(new MenusModel(14, getString(R.string.dealer_feedback), "", R.drawable.ic_chat, 0));
        menusList.add(new MenusModel(15, getString(R.string.send_advertisement), "", R.drawable.send_ads_icon, 0));

        // The adapter is recreated on each refresh with the current counts, which replaces the one
        // the grid held before.
        menusAdapter = new MenusAdapter(menusList, this, totalActiveUser,totalRemoved,totalUnlocked,totalLocked);
        rvMenus.setAdapter(menusAdapter);


    }


    /**
     * Builds the dialog listing this dealer's sessions from the list kept by the last dashboard
     * response, with a button to end all sessions at once.
     */
    private void openDealerSessionDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_dealer_sessions, null);
        RecyclerView rv = dialogView.findViewById(R.id.recyclerviewDealerSessions);
        AppCompatButton btnremoveAllSession = dialogView.findViewById(R.id.btn_remove_allSessions);

        // The remove-all button is hidden when only one session is listed.
        if (sessionDetailsModelList.size() > 1) {
            btnremoveAllSession.setVisibility(View.VISIBLE);
        } else {
            btnremoveAllSession.setVisibility(View.GONE);
        }

        rv.setLayoutManager(new LinearLayoutManager(this));


        btnremoveAllSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebClientService.isInternetOn(DashboardActivity.this)) {
                    new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.terminate_session))
                            .setContentText(getString(R.string.are_you_sure_to_terminate_session))
                            .setCancelText("No")
                            .showCancelButton(true)
                            .setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    terminateAllDealerSessions();
                                }
                            })
                            .show();
                } else {
                    new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleInternet))
                            .setContentText(getString(R.string.contentInternet))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            }
        });
        // The adapter gets the shared list object, so later reordering in moveTokenToFront changes
        // the same list it shows.
        activeDealerLoginAdapter = new ActiveDealerLoginAdapter(this, sessionDetailsModelList);
        rv.setAdapter(activeDealerLoginAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setTitle(R.string.active_devices);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Kept in a field so refreshDataAfterSession can close it; that method relies on this
        // dialog having been created first.
        dialogSession = builder.create();
        dialogSession.show();
    }


    /**
     * Closes the session dialog and reloads the dashboard so the list reflects the sessions that
     * were ended. It assumes openDealerSessionDialog has run, since dialogSession is set only
     * there.
     */
    public void refreshDataAfterSession() {
        dialogSession.dismiss();
        checkInternetAndCallDashBoardApi();
    }

    /**
     * Ends one session on the server by its token; used by logout with the current token. Only "S"
     * clears the login and goes to LoginActivity, "F" shows the server message, and any other
     * status shows nothing.
     */
    void callterminateDealerSessionByToken(String token) {
        WebClientService.showProgressDialog(this, getString(R.string.please_wait_));
        String dealerID = SharedPrefManager.getInstance(this).getUserId();
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        apiInterface.terminateDealerSessionByToken(dealerID, token).enqueue(new Callback<TerminateDealerSessionModel>() {
            @Override
            public void onResponse(Call<TerminateDealerSessionModel> call, Response<TerminateDealerSessionModel> response) {
                WebClientService.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if ("S".equals(response.body().getStatus())) {
                        SharedPrefManager.getInstance(DashboardActivity.this).setLoggedIn(false);
                        startActivity(new Intent(DashboardActivity.this,LoginActivity.class));
                        finish();
                    } else if ("F".equals(response.body().getStatus())) {
                        // The dialog shows the server's failure message as it was sent.
                        new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.titleFail))
                                .setContentText(response.body().getMessage())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                } else {
                    Toast.makeText(DashboardActivity.this, R.string.something_went_wrong_please_try_again,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TerminateDealerSessionModel> call, Throwable t) {
                WebClientService.dismissProgressDialog();
                new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.lblFailed))
                        .setContentText(getString(R.string.Something_went_wrong_Please_try_again))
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


    /**
     * Asks the server to end this dealer's sessions, sending the stored dealer ID and current
     * token. It is reached only from the confirmed remove-all button in the session dialog.
     */
    void terminateAllDealerSessions() {
        WebClientService.showProgressDialog(this, getString(R.string.please_wait_));
        String dealerID = SharedPrefManager.getInstance(this).getUserId();
        // The token is read from storage again rather than taken from dealerLoginToken, so it
        // reflects the stored user at the moment of the call.
        String token = SharedPrefManager.getInstance(this).getUser().getToken();
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        apiInterface.terminateDealerSession(dealerID, token).enqueue(new Callback<TerminateDealerSessionModel>() {
            @Override
            public void onResponse(Call<TerminateDealerSessionModel> call, Response<TerminateDealerSessionModel> response) {
                WebClientService.dismissProgressDialog();
                // HTTP errors and empty bodies are checked first so the status comparisons below
                // never read a null body.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(DashboardActivity.this, R.string.something_went_wrong_please_try_again,
                            Toast.LENGTH_LONG).show();
                } else if ("S".equals(response.body().getStatus())) {
                    new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.titleSuccess))
                            .setContentText(getString(R.string.user_is_logout_successfully))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Refreshing only after the success dialog is confirmed keeps
                                    // the session dialog open until then; refreshDataAfterSession
                                    // then dismisses it and reloads.
                                    refreshDataAfterSession();
                                }
                            })
                            .show();

                } else if ("F".equals(response.body().getStatus())) {
                    new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.titleFail))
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
                WebClientService.dismissProgressDialog();
                new SweetAlertDialog(DashboardActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.lblFailed))
                        .setContentText(getString(R.string.Something_went_wrong_Please_try_again))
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

    /**
     * The progress dialog is static in WebClientService, so it is closed here so it does not stay
     * attached to this activity's window after the activity is gone.
     */
    @Override
    protected void onDestroy() {

        try {
            // Any exception while dismissing is logged so super.onDestroy still runs.
            if (WebClientService.sDialog != null) {
                WebClientService.dismissProgressDialog();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Registered as a field initializer, so it is in place before the activity starts, as
     * registerForActivityResult requires. The two result checks are independent: a result code of
     * UPDATE_REQUEST_CODE also differs from RESULT_OK, so it shows both toasts.
     */
    private final ActivityResultLauncher<IntentSenderRequest> updateLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> {
                // Results without data are dropped before any toast is shown.
                if (result.getData() == null) {
                    return;
                }

                if (result.getResultCode() == UPDATE_REQUEST_CODE) {
                    Toast.makeText(getApplicationContext(), R.string.downloading_started, Toast.LENGTH_SHORT).show();
                }
                // Any code other than RESULT_OK, including cancel, shows the failure toast.
                if (result.getResultCode() != Activity.RESULT_OK) {
                    Toast.makeText(getApplicationContext(), R.string.downloading_failed, Toast.LENGTH_SHORT).show();
                }
            }
    );

    /**
     * When online, the spinner is stopped by the response callbacks of getDashboardData; unlike
     * flag, this path does not repeat the update check.
     */
    @Override
    public void onRefresh() {
        if (WebClientService.isInternetOn(this)) {
            getDashboardData();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // Offline there is no callback to stop the spinner, so it is stopped here right away.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Closes the shared progress dialog when the activity is no longer visible, so a request still
     * running cannot leave it showing over another screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The callbacks dismiss it again later, so they also run with the dialog already closed.
        if (WebClientService.sDialog != null) {
            WebClientService.dismissProgressDialog();

        }

    }

}
