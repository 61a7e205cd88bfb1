/*
 * Lists a dealer's users, fetched page by page from the server by status, search text or
 * activation date. On bulk screens it also lets the dealer pick users and send one lock, unlock or
 * location command for all of them. onCreate reads the status and bulk intent extras and builds
 * the views, then checkInternet picks one of two loaders: getUserList, whose replies replace the
 * adapter with a single page, or getBulkLockUnlockLocationUserList, whose replies go through
 * parseResult into arrayList. The scroll listener, the search widgets and swipe refresh set
 * currentPage and searchTerm before calling a loader, and isLoading keeps the scroll listener from
 * starting a second request. The bulk buttons take the selected ids from bulkUserModel, which
 * every adapter built here is given, and need the userLockAccess that a non-empty list reply
 * stores.
 */
package com.jalrilia.loanlockerbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrilia.loanlockerbd.R;
import com.jalrilia.loanlockerbd.adapter.ActivatedUserAdapter;
import com.jalrilia.loanlockerbd.model.BulkUserModel;
import com.jalrilia.loanlockerbd.network.ApiClient;
import com.jalrilia.loanlockerbd.network.ApiInterface;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserDetailModel;
import com.jalrilia.loanlockerbd.network.model.ActivatedUserModel;
import com.jalrilia.loanlockerbd.network.model.BulkLocationModel;
import com.jalrilia.loanlockerbd.network.model.BulkLockUnlockModel;
import com.jalrilia.loanlockerbd.sharedpreference.SharedPrefManager;
import com.jalrilia.loanlockerbd.sweetalert.SweetAlertDialog;
import com.jalrilia.loanlockerbd.webutils.WebClientService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserActivity extends AppCompatActivity {

    TextView lblToolbarTitle;
    /**
     * Request code that onActivityResult answers: when an activity started with it returns
     * RESULT_OK, the plain list is fetched again with the current page and search.
     */
    public static final int RC_LIST_REFRESH = 101;
    private RecyclerView recyUser;
    private EditText etSearchUser;


    private LinearLayoutManager layoutManager;
    /**
     * True from the moment a loader builds its request until its callback clears it. While true,
     * the scroll listener starts no page change in either direction.
     */
    private boolean isLoading = false;
    /**
     * One-based page number sent as "page". Search changes and swipe refresh put it back to 1.
     * Scrolling down adds one, and scrolling up on the plain list takes one away, never going
     * below 1.
     */
    private int currentPage = 1;
    /**
     * Taken from the last successful non-empty list reply and handed to the bulk actions. Until
     * such a reply arrives it keeps the int default 0, so a bulk button pressed with users
     * selected shows the no-access dialog.
     */
    private int userLockAccess;

    /**
     * Rows of the bulk screens. The adapter built in setBulkAdapter holds this same list, so
     * loaders change it in place and then notify. Without a search, each page is appended to it.
     */
    private List<ActivatedUserDetailModel>  arrayList = new ArrayList<>();
    /**
     * Rows of the plain list. handleResponse points this field at the list inside each reply, so
     * after the first reply it is that reply's list object.
     */
    private List<ActivatedUserDetailModel> activatedUserDetailList;

    ImageView imgBack;
    /**
     * Status from the "flage_key" extra. It picks the toolbar title and is sent as "status" in
     * both list requests.
     */
    private String flagOfuser ="";
    private ActivatedUserAdapter activatedUserAdapter;
    /**
     * Current search text; empty means no search. A non-empty value raises the page size from 50
     * to 5000 and makes parseResult replace the bulk rows instead of appending to them.
     */
    String searchTerm = "";
    TextView lblShowTotaluser ;
    LinearLayout linlaySearch,linlay_totaluser;
    Button searchButton;
    SwipeRefreshLayout swipeRefreshLayout;
    AppCompatButton btnBulkLock, btnBulkLocation,btnBulkUnLock;
    /**
     * Bulk mode extras, null when absent. Only the exact values "bulk_lock", "bulk_unlock" and
     * "bulk_location" turn a mode on.
     */
    String bulkLock,bulkUnLock,bulkLocation;
    /**
     * Passed to every adapter this screen builds. The bulk buttons read the selected user ids from
     * its getData() list.
     */
    public BulkUserModel bulkUserModel = new BulkUserModel();
    String totalActiveUserString;
    /**
     * Ids read at the last bulk button press and handed on to the request builders.
     */
    ArrayList<String> lockedUser;
    /**
     * Row count of the last bulk page, taken after the bulk location filter has removed rows.
     */
    Integer pageUserCount;
    SearchView searchViewBulk;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Read before setToolbar, which picks the title from it; both loaders also send it.
        flagOfuser = getIntent().getStringExtra("flage_key");
        // Set before anything else, so the caller receives RESULT_OK however this screen is
        // closed: the back button, the home item, the back image, or a finish after a bulk
        // command.
        this.setResult(RESULT_OK);

        // The order matters. getIntentData must run before initializeViews, which reads the bulk
        // extras to choose which widgets show, and listeners needs the views found there.
        // setBulkAdapter can follow checkInternet because Retrofit on Android delivers the reply
        // on the main thread after onCreate returns, so the adapter already exists when a callback
        // notifies it.
        setToolbar();
        getIntentData();
        initializeViews();
        listeners();
        checkInternet();
        setBulkAdapter();

        // searchViewBulk is found on every screen but is only made visible on bulk screens.
        // clearFocus keeps it from holding focus when the screen opens.
        searchViewBulk.clearFocus();
        searchViewBulk.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query always starts again at page 1 and goes to the bulk loader.
                // searchTerm is stored after the call, yet parseResult still sees the new value,
                // because the reply is handled later on the main thread.
                currentPage = 1;
                getBulkLockUnlockLocationUserList(query);
                searchTerm = query;
                Log.e("SEARCHEDUSER", "onQuerySubmit =" + query);
                // Returning false lets the SearchView carry out its own submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only matters when the field is emptied; any other text waits for a
                // submit.
                filterList(newText);
                // Returning true tells the SearchView that the change was handled here.
                return true;
            }
        });
    }

    private void filterList(String newText) {
        // a cleared query reloads the unfiltered list from the first page
        if (newText.equals("")) {
            currentPage = 1;
            searchTerm = "";
            // The bulk loader appends when searchTerm is empty, so the search result rows are
            // dropped first. Otherwise the full list would be added below them.
            arrayList.clear();
            getBulkLockUnlockLocationUserList("");

        }
    }

    /**
     * Fetches one page for the bulk screens using currentPage, flagOfuser and the given query, and
     * passes non-empty replies to parseResult. The query is sent as activationDate when
     * isValidDate accepts it, and otherwise as searchTerm.
     */
    private void getBulkLockUnlockLocationUserList(String query) {
        // While this is true the scroll listener requests no further page. Any reply with a status,
        // or a failure, clears it here.
        isLoading = true;
        // Every callback below, and the catch, close this dialog again.
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            String dealerID = SharedPrefManager.getInstance(this).getUserId();
            JsonObject jsonObject = new JsonObject();
            // The limit is 50 rows when isNull reports the query empty and 5000 otherwise. The
            // scroll listener uses the same two numbers to decide that a full page is on screen.
            // The limit is sent as a string, while page is sent as a number.
            jsonObject.addProperty("limit", WebClientService.isNull(query) ? "50" : "5000");
            jsonObject.addProperty("page", currentPage);
            jsonObject.addProperty("dealerId", dealerID);
            if (isValidDate(query)) {
                // A day/month/year query is rewritten to year-month-day and sent as
                // activationDate. In that case no searchTerm property is sent at all.
                jsonObject.addProperty("activationDate", convertDateFormat(query));
            } else {
                jsonObject.addProperty("searchTerm", query);
            }
            jsonObject.addProperty("status", flagOfuser);


            // Same endpoint and body layout as getUserList; only the source of the search text
            // differs.
            Call<ActivatedUserModel> call = apiInterface.userListV3(jsonObject);
            call.enqueue(new Callback<ActivatedUserModel>() {
                @Override
                public void onResponse(Call<ActivatedUserModel> call, Response<ActivatedUserModel> response) {
                    // Both spinners stop before any status is checked, so they clear for every
                    // reply that reaches this callback.
                    WebClientService.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        // Any status other than "S" is shown as a failure with the server's message.
                        if (response.body().getStatus().equals("S")) {
                            isLoading = false;
                            // A successful reply without a page model changes nothing on screen.
                            if (!WebClientService.isNull(response.body().getPageModel())) {
                                if (!WebClientService.isNull(response.body().getPageModel().getUsers()) && response.body().getPageModel().getUsers().size() > 0) {
                                    // Stored for the bulk buttons, which refuse to act while it is
                                    // 0.
                                    userLockAccess = response.body().getPageModel().getUserLockAccess();
                                    Log.e("LISTSIZE", " list size = " + response.body().getPageModel().getUsers().size());
                                    // On a screen without a bulk extra, only userLockAccess and
                                    // pageUserCount are updated; the rows are left alone.
                                    if (isBulkList()) {

                                        if ("bulk_location".equals(bulkLocation)) {
                                            // Rows are removed from the reply's own list before it
                                            // reaches parseResult. iterator.remove is used because
                                            // removing through the list while iterating it would
                                            // throw ConcurrentModificationException. For example,
                                            // a page of 50 rows with 3 marked "D" leaves 47.
                                            Iterator<ActivatedUserDetailModel> iterator = response.body().getPageModel().getUsers().iterator();
                                            while (iterator.hasNext()) {
                                                ActivatedUserDetailModel userModel = iterator.next();

                                                // only users with a claim status and a registration flag other than "D" are kept
                                                if (userModel.getClaimStatus() == null || "D".equals(userModel.getRegistrationFlag())) {
                                                    iterator.remove();
                                                    Log.e("FilteredModel", "" + userModel.getName());
                                                }
                                            }
                                        }

                                        // The page's own lock access is passed, which is the same
                                        // value just stored in the field.
                                        parseResult(response.body().getPageModel().getUserLockAccess(), response.body().getPageModel().getUsers());

                                    }

                                    // This branch was entered with a non-empty page, so the count
                                    // is 0 only when the bulk location filter removed every row.
                                    // That is the only case in which the toast appears.
                                    pageUserCount = response.body().getPageModel().getUsers().size();
                                    if (pageUserCount == 0) {
                                        Toast.makeText(UserActivity.this, "data not found", Toast.LENGTH_SHORT).show();
                                    }

                                    Log.e("BULKUSER", "bulk user size = " + pageUserCount);


                                } else if (!WebClientService.isNull(query)) {
                                    // An empty page with a search clears the bulk rows, notifies
                                    // the adapter that holds arrayList, and shows "no user found".
                                    // An empty page without a search, such as one past the last
                                    // page, leaves the loaded rows as they are and shows nothing.
                                    arrayList.clear();
                                    activatedUserAdapter.notifyDataSetChanged();
                                    new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("")
                                            .setContentText(getString(R.string.no_user_found))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            }).show();


                                }
                            }

                        } else {
                            // Clearing the flag here keeps paging possible after a failure status.
                            isLoading = false;
                            new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getString(R.string.lblFailed))
                                    .setContentText(response.body().getMessage())
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }

                    }

                }

                // Reached when no HTTP reply could be read, for example with no connection or a
                // body that could not be converted.
                @Override
                public void onFailure(Call<ActivatedUserModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    // Failures also stop the swipe spinner and clear isLoading, so a later scroll
                    // can request again.
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText(getString(R.string.something_went_wrong_please_try_again))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            // An exception while building or enqueuing the request only closes the progress
            // dialog; no message is shown.
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }

    }

    /**
     * With a search active, the rows are replaced by this reply and a new adapter is built over
     * arrayList, which also gives it the fresh userLockAccess. Without a search, the page is
     * appended to the rows for endless scrolling and the current adapter is notified. For example,
     * two plain pages of 50 give 100 rows, while a search reply of 7 rows leaves exactly 7.
     */
    private void parseResult(Integer userLockAccess, List<ActivatedUserDetailModel> users) {
        Log.e("SEARCHEDUSER", "Search use = " + searchTerm);
        if (!WebClientService.isNull(searchTerm)) {
            arrayList.clear();
            arrayList.addAll(users);
            // The new adapter keeps the same arrayList and bulkUserModel, so later appends and
            // user selections both still reach it.
            activatedUserAdapter = new ActivatedUserAdapter(UserActivity.this, arrayList, userLockAccess, bulkLock, bulkLocation, bulkUnLock, bulkUserModel);
            Log.e("SEARCHEDUSER", "Searched  list called");
            recyUser.setAdapter(activatedUserAdapter);
            activatedUserAdapter.notifyDataSetChanged();

        } else {
            // Appending relies on arrayList having been cleared by filterList or swipe refresh
            // whenever a new listing starts from page 1.
            arrayList.addAll(users);
            Log.e("SEARCHEDUSER", "Normal  list called");
            activatedUserAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Built once in onCreate over arrayList, before any reply, so the bulk loader can fill the
     * list and just notify. userLockAccess is still 0 here because no reply has arrived yet.
     */
    private void setBulkAdapter() {
        activatedUserAdapter = new ActivatedUserAdapter(UserActivity.this, arrayList, userLockAccess, bulkLock, bulkLocation, bulkUnLock, bulkUserModel);
        recyUser.setAdapter(activatedUserAdapter);
    }


    private void getIntentData() {
        // Each extra is null when missing. Every later check compares the constant first, so a
        // null simply leaves that mode off.
        bulkLock = getIntent().getStringExtra("BULKLOCK");
        bulkUnLock = getIntent().getStringExtra("BULKUNLOCK");
        bulkLocation = getIntent().getStringExtra("BULKLOCATION");
    }

    /** True on the bulk lock, unlock and location screens. */
    private boolean isBulkList() {
        return "bulk_lock".equals(bulkLock) || "bulk_unlock".equals(bulkUnLock) || "bulk_location".equals(bulkLocation);
    }

    /**
     * Every reload goes through here. A bulk extra selects the bulk loader, and otherwise
     * getUserList runs; both use the current searchTerm and currentPage. With no
     * connection only a dialog is shown and nothing is requested.
     */
    private void checkInternet() {
        if (WebClientService.isInternetOn(UserActivity.this)) {
            if (isBulkList()) {
                getBulkLockUnlockLocationUserList(searchTerm);
            } else {

                getUserList();
            }
        } else {
            new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titleInternet))
                    .setContentText(getString(R.string.contentInternet))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                        }
                    }).show();

        }
    }


    private void listeners() {
        recyUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The three counts come from layoutManager, the manager attached in
                // initializeViews. findFirstVisibleItemPosition returns RecyclerView.NO_POSITION,
                // which is -1, when no row is shown; the >= 0 checks below exclude that case.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                System.out.println("firstVisibleItemPosition = " + firstVisibleItemPosition);
                System.out.println("totalItemCount = " + totalItemCount);
                System.out.println("visibleItemCount = " + visibleItemCount);

                // Scrolling up with the first row visible steps back one page, never below page 1.
                // A bulk list keeps its earlier pages, so it never steps back.
                if (!isLoading) {
                    // getUserList shows one page at a time, so on the plain list stepping back is
                    // how earlier rows come back. For example, on page 3 with row 0 visible, an
                    // upward scroll sets page 2 and reloads.
                    if (dy < 0 && !isBulkList()) {
                        //scrolled up
                        // check if we've reached the top of the first page
                        if (firstVisibleItemPosition == 0 && firstVisibleItemPosition >= 0) {
                            // decrement the page number and load the previous page
                            int previousPage = currentPage - 1;
                            if (previousPage >= 1) {
                                // Set here, before the request, so scroll events during the call
                                // cannot step back a second page.
                                isLoading = true;
                                currentPage = previousPage;
                                checkInternet();
                            }
                        }
                    }
                }

                if (!isLoading) {
                    // Reaching the last loaded row requests the next page only once at least one
                    // full page is loaded: 50 rows, or 5000 rows for a search. For example, 50
                    // loaded rows with 8 visible from position 42 gives 42 + 8 >= 50.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0
                            && totalItemCount >= (WebClientService.isNull(searchTerm) ? 50 : 5000)) {
                        //scrolled down
                        currentPage++;
                        // On the plain list the next page replaces the rows shown. On a bulk
                        // screen without a search, parseResult appends it below them.
                        checkInternet();

                    }
                }


            }
        });

        etSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (activatedUserAdapter != null) {
                    if (!WebClientService.isNull(s.toString())) {

                        // The length is taken before trimming. For example, "ab" disables the
                        // search button and clears searchTerm without reloading, while "abc"
                        // enables the button and stores "abc". Nothing is fetched until the button
                        // is pressed.
                        if (s.toString().length() > 2) {
                            searchButton.setEnabled(true);
                            searchTerm = s.toString().trim();
                            currentPage = 1;
                        } else {
                            searchButton.setEnabled(false);
                            searchTerm = "";
                            currentPage = 1;
                        }
                    } else {
                        // Emptying the field clears the search and reloads page 1 at once through
                        // checkInternet.
                        searchButton.setEnabled(false);
                        searchTerm = "";
                        currentPage = 1;
                        checkInternet();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher has already stored searchTerm and reset currentPage, so a press just reloads
        // with them. The watcher enables this button only for text longer than two characters.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInternet();
            }
        });

        btnBulkLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected ids are read from bulkUserModel at press time. An empty selection
                // shows the select-users dialog and sends nothing.
                lockedUser = bulkUserModel.getData();
                if (lockedUser.isEmpty()) {
                    showDialogForBulkLocation();
                } else {

                    // userLockAccess comes from the last list reply; getBulkLockUnlock refuses
                    // with a no-access dialog when it is 0.
                    getBulkLockUnlock(lockedUser, "lock", userLockAccess);
                }

            }
        });

        btnBulkUnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as the lock button, with the flag "unlock".
                lockedUser = bulkUserModel.getData();
                if (lockedUser.isEmpty()) {
                    showDialogForBulkLocation();
                } else {
                    getBulkLockUnlock(lockedUser, "unlock", userLockAccess);

                }


            }
        });
        btnBulkLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection check, then the location request path with its own access and
                // connectivity checks.
                lockedUser = bulkUserModel.getData();
                if (lockedUser.isEmpty()) {
                    showDialogForBulkLocation();
                } else {
                    getBulkLocation(lockedUser, userLockAccess);

                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen, and the RESULT_OK set in onCreate reaches the caller.
                finish();
            }
        });


    }

    /**
     * Three gates apply in order: lock access, then connectivity, then a Yes on the warning
     * dialog. Only the Yes handler sends the request. Without access, connectivity is never
     * checked.
     */
    private void getBulkLocation(ArrayList<String> lockedUser, int userLockAccess) {
        if (userLockAccess != 0) {
            if (WebClientService.isInternetOn(UserActivity.this)) {
                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.location))
                        .setContentText(getString(R.string.are_you_sure_to_get_user_s_location))
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                callgeBulkLocationApi(lockedUser);

                            }
                        }).show();
            } else {

                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleInternet))
                        .setContentText(getString(R.string.contentInternet))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();

            }
        } else {
            new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.lblFailed))
                    .setContentText(getString(R.string.you_dont_have_acess))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();


        }

    }

    /**
     * Posts one BulkLocationModel per selected id, each built from the id and "Y", as a single
     * list in the order of the selection list. On success, confirming the dialog also closes this
     * screen.
     */
    private void callgeBulkLocationApi(ArrayList<String> lockedUser) {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(UserActivity.this).getClient().create(ApiInterface.class);
        List<BulkLocationModel> bulkLocationModels = new ArrayList<>();

        for (int i = 0; i < lockedUser.size(); i++) {
            BulkLocationModel model = new BulkLocationModel(lockedUser.get(i), "Y");
            bulkLocationModels.add(model);
            Log.e("Hula", "for location = " + lockedUser.get(i));

        }
        Call<BulkLocationModel> call = apiInterface.getBulkLocation(bulkLocationModels);

        call.enqueue(new Callback<BulkLocationModel>() {
            @Override
            public void onResponse(Call<BulkLocationModel> call, Response<BulkLocationModel> response) {
                WebClientService.dismissProgressDialog();
                if (response.isSuccessful()) {
                    BulkLocationModel bulkResponse = response.body();
                    // Only an "S" status reports success; any other status shows the server's
                    // message.
                    if (bulkResponse.getStatus().equals("S")) {
                        new SweetAlertDialog(UserActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(getString(R.string.bulk_location))
                                .setContentText(getString(R.string.command_sent_successfully))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        finish();
                                    }
                                }).show();
                        // A toast is shown alongside the success dialog.
                        Toast.makeText(UserActivity.this, "locaton get successfully", Toast.LENGTH_LONG).show();
                    } else {
                        new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.bulk_location))
                                .setContentText(bulkResponse.getMessage())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }

                    // Logged for every successful HTTP reply, whatever its status.
                    Log.e("GETLOCATION", "location status = " + bulkResponse.getStatus());
                } else {
                    // A non-2xx reply reports a generic error and keeps the screen open.
                    new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.bulk_location))
                            .setContentText(getString(R.string.something_went_wrong))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();

                }

            }

            @Override
            public void onFailure(Call<BulkLocationModel> call, Throwable t) {
                // Unlike a failed lock or unlock, confirming this failure dialog also closes the
                // screen.
                Log.e("GETLOCATION", "location error status = " + t.getMessage());

                WebClientService.dismissProgressDialog();
                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.lblFailed))
                        .setContentText(getString(R.string.please_try_again_later))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                UserActivity.this.finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * Callers pass only "lock" or "unlock". The flag picks the dialog title, and the question ends
     * with that title in lower case. The same three gates as getBulkLocation apply: access,
     * connectivity, then Yes.
     */
    private void getBulkLockUnlock(ArrayList<String> bulkUserModelList, String flag, int userLockAccess) {
        if (userLockAccess != 0) {
            String dialogStatement = "";
            if ("lock".equals(flag)) {
                dialogStatement = getString(R.string.bulk_lock);
            } else if ("unlock".equals(flag)) {
                dialogStatement = getString(R.string.bulk_unlock);
            }
            // Lower-cased because it sits in the middle of the question; the title keeps its
            // original case.
            String finalDialogStatement = dialogStatement.toLowerCase();
            if (WebClientService.isInternetOn(UserActivity.this)) {
                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(dialogStatement)
                        .setContentText(getString(R.string.are_you_sure_to) + finalDialogStatement)
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // The flag is passed on so CallBulkLockUnlock can choose the
                                // status letter and the id format.
                                CallBulkLockUnlock(bulkUserModelList, flag);

                            }
                        }).show();
            } else {

                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleInternet))
                        .setContentText(getString(R.string.contentInternet))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();

            }
        } else {
            new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.lblFailed))
                    .setContentText(getString(R.string.you_dont_have_acess))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
        }
    }

    /**
     * Sends a body of the form {"userIdList": [...]} through BulkLockUnlock, with a status of "L"
     * for lock or "U" for unlock. A success dialog appends the server's failed user list and
     * closes the screen when confirmed.
     */
    private void CallBulkLockUnlock(ArrayList<String> lockedUser, String flag) {
        WebClientService.showProgressDialog(this, getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(UserActivity.this).getClient().create(ApiInterface.class);


        String dialogStatement = "";
        String status = "";
        // The flag also sets the dialog title, so every later dialog names the action that was
        // sent.
        if ("lock" .equals(flag)){
            dialogStatement = getString(R.string.bulk_lock);
            status = "L";
        }else if ( "unlock" .equals(flag)){
            dialogStatement = getString(R.string.bulk_unlock);
            status = "U";
        }
        JsonArray list = new JsonArray();

        // lock sends numeric ids, every other flag sends the ids as strings
        if ("lock".equals(flag)) {
            for (int i = 0; i < lockedUser.size(); i++) {
                Log.e("Hula", "for location = " + lockedUser.get(i));
                // Each id must parse as an int here, or Integer.parseInt throws
                // NumberFormatException. The id "17" is sent as the number 17 for lock, and as the
                // string "17" for unlock.
                int id = Integer.parseInt(lockedUser.get(i));
                list.add(id);
            }
        } else {
            for (int i = 0; i < lockedUser.size(); i++) {
                Log.e("Hula", "for location = " + lockedUser.get(i));
                list.add(lockedUser.get(i));
            }
        }
        JsonObject jsonObject = new JsonObject();
        // The status travels as a separate argument of BulkLockUnlock, beside this body.
        jsonObject.add("userIdList", list);

        // dialogStatement is assigned more than once, so the callbacks can only capture this final
        // copy.
        String finalDialogStatement = dialogStatement;
        Call<BulkLockUnlockModel> call = apiInterface.BulkLockUnlock(jsonObject,status);

        call.enqueue(new Callback<BulkLockUnlockModel>() {
            @Override
            public void onResponse(Call<BulkLockUnlockModel> call, Response<BulkLockUnlockModel> response) {
                WebClientService.dismissProgressDialog();
                if (response.isSuccessful()) {
                    BulkLockUnlockModel bulkResponse = response.body();
                    if (bulkResponse.getStatus().equals("S")) {
                        // Appended to the success text through the list's toString, so two failed
                        // entries read like "[a, b]" and an empty list reads "[]".
                        List failedUser =  response.body().getData().getFailedUserList();
                        Log.e("FAILED_USER",""+failedUser);

                        new SweetAlertDialog(UserActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText(finalDialogStatement)
                                .setContentText(getString(R.string.command_sent_successfully_failed_user_list )+failedUser)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        // The screen closes only after the success dialog is
                                        // confirmed.
                                        finish();
                                    }
                                }).show();
                        Log.e("Hula", "bulk lock unlock is successfully implemented");

                    } else {
                        new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(finalDialogStatement)
                                .setContentText(bulkResponse.getMessage())
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }
                } else {
                    new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(finalDialogStatement)
                            .setContentText(getString(R.string.something_went_wrong))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }

            }

            @Override
            public void onFailure(Call<BulkLockUnlockModel> call, Throwable t) {
                // A failed call leaves the screen open, unlike a failed location call.
                WebClientService.dismissProgressDialog();
                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(finalDialogStatement)
                        .setContentText(getString(R.string.please_try_again_later))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();

            }
        });
    }


    /**
     * All three bulk buttons show this dialog when no user is selected.
     */
    private void showDialogForBulkLocation() {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.lblFailed))
                .setContentText(getString(R.string.please_select_users))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    /**
     * Maps the status flag to a title. Matching is case-sensitive, so the unlock title needs
     * "unLock". A missing flag and "active" both give the customer list title; any other value
     * leaves the title unset here.
     */
    private void setToolbar() {
        lblToolbarTitle = findViewById(R.id.lblToolbarTitle);
        imgBack = findViewById(R.id.imgBack);
        if(!WebClientService.isNull(flagOfuser))
        {
            if("active".equals(flagOfuser))
            {
                lblToolbarTitle.setText(getString(R.string.customer_list_user));
            }

            if("pending".equals(flagOfuser))
            {
                lblToolbarTitle.setText(R.string.pending);
            }
            if("lock".equals(flagOfuser))
            {
                lblToolbarTitle.setText(R.string.lock);
            }
            if("unLock".equals(flagOfuser))
            {
                lblToolbarTitle.setText(R.string.unlock);
            }
            if("remove".equals(flagOfuser))
            {
                lblToolbarTitle.setText(R.string.remove);
            }


        }
        else {
            lblToolbarTitle.setText(getString(R.string.customer_list_user));
        }
    }

    public void initializeViews() {


        recyUser = findViewById(R.id.recyUser);
        etSearchUser = findViewById(R.id.etSearchUser);
        lblShowTotaluser=findViewById(R.id.lblShowTotaluser);
        // Starts empty; handleResponse later swaps in each reply's list.
        activatedUserDetailList = new ArrayList<>();
        recyUser.setLayoutManager(new LinearLayoutManager(UserActivity.this));
        // The scroll listener reads its counts from this field, so the manager stored here must be
        // the one attached. It replaces the manager set just above.
        layoutManager = new LinearLayoutManager(this);
        recyUser.setLayoutManager(layoutManager);
        searchButton = findViewById(R.id.searchButton);
        btnBulkLock = findViewById(R.id.btnBulkLock);
        btnBulkLocation = findViewById(R.id.btnBulkLocation);
        btnBulkUnLock = findViewById(R.id.btnBulkUnLock);
        linlaySearch = findViewById(R.id.linlaySearch);
        linlay_totaluser=findViewById(R.id.linlay_totaluser);
        searchViewBulk = findViewById(R.id.searchViewBulk);
        // The total user count saved in shared preferences is shown when present; bulk screens
        // hide this row below.
        if (!WebClientService.isNull(SharedPrefManager.getInstance(this).getTotalUserCount())) {
            lblShowTotaluser.setText(SharedPrefManager.getInstance(this).getTotalUserCount());

        }
        // Each bulk extra hides the plain search field, its button and the total row, and shows
        // its own action button together with the bulk search view. The three checks are
        // independent, so if more than one extra matches, more than one action button shows.
        if ("bulk_lock".equals(bulkLock)) {
            linlaySearch.setVisibility(View.GONE);
            linlay_totaluser.setVisibility(View.GONE);
            etSearchUser.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            btnBulkLock.setVisibility(View.VISIBLE);
            searchViewBulk.setVisibility(View.VISIBLE);
        }

        if ("bulk_location".equals(bulkLocation)) {
            linlaySearch.setVisibility(View.GONE);
            linlay_totaluser.setVisibility(View.GONE);
            etSearchUser.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            btnBulkLocation.setVisibility(View.VISIBLE);
            searchViewBulk.setVisibility(View.VISIBLE);
        }

        if ("bulk_unlock".equals(bulkUnLock)) {
            linlaySearch.setVisibility(View.GONE);
            linlay_totaluser.setVisibility(View.GONE);
            etSearchUser.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            btnBulkUnLock.setVisibility(View.VISIBLE);
            searchViewBulk.setVisibility(View.VISIBLE);
        }


        swipeRefreshLayout = findViewById(R.id.userSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh reloads page 1 with the current searchTerm. A bulk screen keeps
                // its own loader and, as that one appends pages, starts again from no rows.
                currentPage = 1;
                activatedUserDetailList.clear();
                if (isBulkList()) {
                    arrayList.clear();
                    getBulkLockUnlockLocationUserList(searchTerm);
                } else {
                    getUserList();
                }
            }
        });
    }


    /**
     * Fetches one page for the plain list using searchTerm, currentPage and flagOfuser. A
     * non-empty reply goes to handleResponse, which builds a new adapter over that page alone, so
     * only one page is on screen at a time.
     */
    public  void getUserList(){
        isLoading = true;
        WebClientService.showProgressDialog(this,getString(R.string.downloadMsg));
        ApiInterface apiInterface = ApiClient.getInstance(this).getClient().create(ApiInterface.class);
        try {
            String dealerID = SharedPrefManager.getInstance(this).getUserId();
            JsonObject jsonObject = new JsonObject();
            // Same page size rule as the bulk loader: 50 rows without a search and 5000 with one.
            jsonObject.addProperty("limit",WebClientService.isNull(searchTerm) ? "50":"5000" );
            jsonObject.addProperty("page", currentPage);
            jsonObject.addProperty("dealerId", dealerID);
            // A searchTerm that isValidDate accepts as day/month/year is sent as activationDate
            // instead of searchTerm.
            if (isValidDate(searchTerm)) {
                jsonObject.addProperty("activationDate", convertDateFormat(searchTerm));
            } else {
                jsonObject.addProperty("searchTerm", searchTerm);
            }
            jsonObject.addProperty("status", flagOfuser);


            Call<ActivatedUserModel> call = apiInterface.userListV3(jsonObject);
            call.enqueue(new Callback<ActivatedUserModel>() {
                @Override
                public void onResponse(Call<ActivatedUserModel> call, Response<ActivatedUserModel> response) {
                    WebClientService.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        if (response.body().getStatus().equals("S")) {
                            isLoading = false;
                            if (!WebClientService.isNull(response.body().getPageModel())) {
                                if (!WebClientService.isNull(response.body().getPageModel().getUsers()) && response.body().getPageModel().getUsers().size() > 0) {
                                    userLockAccess = response.body().getPageModel().getUserLockAccess();
                                    handleResponse(response.body().getPageModel().getUserLockAccess(),response.body().getPageModel().getUsers());

                                } else {
                                    // Clears the list held in activatedUserDetailList, which after
                                    // a first reply is the one the current adapter was built over,
                                    // then reports that no user was found.
                                    activatedUserDetailList.clear();
                                    activatedUserAdapter.notifyDataSetChanged();
                                    new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("")
                                            .setContentText(getString(R.string.no_user_found))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            }).show();


                                }
                            }
                        } else if (response.body().getStatus().equals("F")) {
                            // Status "F" swaps in an empty adapter built with lock access 0 and
                            // shows the server's message, or a no-record text when the message is
                            // empty. Any status other than "S" or "F" changes nothing on screen.
                            isLoading = false;
                            activatedUserDetailList.clear();
                            // The 0 goes only to this adapter; the userLockAccess field keeps its
                            // earlier value for the bulk buttons.
                            activatedUserAdapter = new ActivatedUserAdapter(UserActivity.this, activatedUserDetailList, 0,
                                    UserActivity.this, bulkLock, bulkLocation, bulkUnLock, bulkUserModel);
                            recyUser.setAdapter(activatedUserAdapter);
                            if (!WebClientService.isNull(response.body().getMessage())) {
                                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(response.body().getMessage())
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        }).show();
                            } else {
                                isLoading = false;
                                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getString(R.string.lblFailed))
                                        .setContentText(getString(R.string.no_record_found))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        }).show();
                            }
                        }

                    } else if (response.code() == 500) {
                        // A 500 response is shown as a failure, as a failed call is.
                        new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.lblFailed))
                                .setContentText(getString(R.string.something_went_wrong_please_try_again))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }
                }

                // Stops both spinners and reports the failure; the rows on screen stay as they
                // were.
                @Override
                public void onFailure(Call<ActivatedUserModel> call, Throwable t) {
                    WebClientService.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.lblFailed))
                            .setContentText(getString(R.string.something_went_wrong_please_try_again))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            WebClientService.dismissProgressDialog();
        }

    }

    /**
     * Called only after isValidDate accepts the text, so the parse here succeeds and the text
     * becomes the year-month-day form the request sends. A ParseException returns "". Locale.US
     * keeps the format from following the device locale.
     */
    private String convertDateFormat(String searchTerm) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date date = inputFormat.parse(searchTerm);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A strict check. setLenient(false) rejects out-of-range values, such as month 13 or a day
     * past the end of its month, instead of rolling them over. DateFormat.parse may stop before
     * the end of the text, so text that begins with a valid date still counts as one.
     */
    private boolean isValidDate(String searchTerm) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        try {
            format.parse(searchTerm);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
    /**
     * The parameter shadows the field, hence the this. prefix on each use. The previous list is
     * emptied before the field takes the reply's list, and the new adapter is built over that
     * reply list directly.
     */
    private void handleResponse(Integer userLockAccess, List<ActivatedUserDetailModel>  activatedUserDetailList) {
        this.activatedUserDetailList.clear();
        this.activatedUserDetailList = activatedUserDetailList;

        // getUserList only calls this with a non-empty list, so from there the guard always
        // passes.
        if (!WebClientService.isNull(this.activatedUserDetailList) && (this.activatedUserDetailList.size()>0))
        {
            // The search field is shown once there are rows to search.
            etSearchUser.setVisibility(View.VISIBLE);
            activatedUserAdapter = new ActivatedUserAdapter(UserActivity.this, this.activatedUserDetailList,userLockAccess,
                    UserActivity.this, bulkLock, bulkLocation, bulkUnLock, bulkUserModel);
            recyUser.setAdapter(activatedUserAdapter);
        }





    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started with RC_LIST_REFRESH that returns RESULT_OK triggers a reload of
        // the plain list with the current page and search, even on a bulk screen.
        if (requestCode == RC_LIST_REFRESH && resultCode == RESULT_OK) {
            if (WebClientService.isInternetOn(UserActivity.this)) {
                getUserList();
            } else {
                new SweetAlertDialog(UserActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.titleInternet))
                        .setContentText(getString(R.string.contentInternet))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the screen, just as the back image does.
        if(item.getItemId() == android.R.id.home)               //Menu item home(back) pressed
        {
            finish();
        }
        return(super.onOptionsItemSelected(item));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
}
