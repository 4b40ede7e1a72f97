/*
 * Shows the phone's contacts as a searchable list and lets the user add them to the shared
 * Myconstants.lstFinal recipient list. Contacts are read by a background getAllContacts task into
 * the static Myconstants.lstContacts, which later fragment instances reuse; a swipe refresh starts
 * a new read. While a read runs, the select-all box is disabled and the refresh spinner shows, and
 * the task's onPostExecute attaches the adapter and restores both. The select-all box runs
 * checkAll, which marks or clears every listed row against the PointsEarned limit and updates the
 * send button's count.
 */
package com.solvavan.etech.whatsappbusiness;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvavan.etech.whatsappbusiness.Adapters.mobileNumbersAdapter;
import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;
import com.solvavan.etech.whatsappbusiness.dataClasses.contactInfo;
import com.solvavan.etech.whatsappbusiness.dataClasses.myFunctions;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ContactsFragment extends Fragment {

    Context ctx;
    View view;
    SwipeRefreshLayout swipeContainer;
    RecyclerView mRecyclerView;
    mobileNumbersAdapter mAdapter;
    HomeActivity parentActivity;
    CheckBox rec_selectAll;
    EditText txtSearch;
    /**
     * Holds the latest contacts read; each refresh replaces it, and onResume rebinds it while it
     * is still running.
     */
    getAllContacts backgroundTask;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contacts, container, false);
        ctx = view.getContext();
        mRecyclerView = view.findViewById(R.id.recycler_Mobiles);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        parentActivity = (HomeActivity) getActivity();
        rec_selectAll = view.findViewById(R.id.rec_selectAll);
        // Contacts are read only while the shared list is null, so a recreated fragment shows the
        // cached list without a new read.
        if (Myconstants.lstContacts == null)
            loadContacts();
        else
            attachAdapter();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }

        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        txtSearch = view.findViewById(R.id.txtSearch);
        rec_selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled and stays up until checkAll's onPostExecute
                // dismisses it.
                progressDialog = myFunctions.initialiseProgressDialog(progressDialog, ctx, "Selecting...");
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                // The click listener runs after the box has toggled, so isChecked is the state the
                // user just chose.
                new checkAll(parentActivity, rec_selectAll.isChecked()).execute();
            }
        });
        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the first adapter exists is not applied.
                if (mAdapter != null)
                    mAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextInputLayout searchWrapper = view.findViewById(R.id.searchWrapper);
        setInputTextLayoutColor(searchWrapper, txtSearch, getResources().getColor(R.color.colorPrimaryDark));
        return view;
    }

    /**
     * Writes the color into TextInputLayout's private mDefaultTextColor and mFocusedTextColor
     * fields by reflection, each as a one-entry ColorStateList. A failed lookup or write prints
     * its trace and leaves any later field unchanged.
     */
    private void setInputTextLayoutColor(TextInputLayout layout, EditText editText, @ColorInt int color) {
        try {
            Field fDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            fDefaultTextColor.setAccessible(true);
            ColorStateList mDefaultTextColor = new ColorStateList(new int[][]{{0}}, new int[]{color});
            fDefaultTextColor.set(layout, mDefaultTextColor);

            Field fFocusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            fFocusedTextColor.setAccessible(true);
            ColorStateList mFocusedTextColor = new ColorStateList(new int[][]{{0}}, new int[]{color});
            fFocusedTextColor.set(layout, mFocusedTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Select-all is disabled first so checkAll is not started while the list is being replaced.
     * getAllContacts.onPostExecute re-enables it and stops the spinner.
     */
    private void loadContacts() {
        rec_selectAll.setEnabled(false);
        swipeContainer.setRefreshing(true);
        backgroundTask = new getAllContacts(parentActivity);
        backgroundTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a task still running is handed the activity again; a finished or never-started one
        // is left alone.
        if (backgroundTask != null && backgroundTask.getStatus() == AsyncTask.Status.RUNNING) {
            backgroundTask.setActivity(parentActivity);
        }

    }

    /**
     * Builds a new layout manager and adapter over lstContacts on each call. A null list gets an
     * error snackbar, and any exception while wiring is shown as a snackbar instead of
     * propagating.
     */
    private void attachAdapter() {
        try {
            if (mRecyclerView != null) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
                mRecyclerView.setLayoutManager(layoutManager);
                if (Myconstants.lstContacts != null) {
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL);
                    // A refresh reattaches the adapter; the list keeps its one divider.
                    if (mRecyclerView.getItemDecorationCount() == 0)
                        mRecyclerView.addItemDecoration(dividerItemDecoration);
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mAdapter = new mobileNumbersAdapter(Myconstants.lstContacts, true);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new mobileNumbersAdapter.MyClickListener() {

                        @Override
                        public void onItemClick(int position, View v) {
                            try {
                                // After markSelected, a row left unselected unchecks select-all,
                                // since the list is no longer fully chosen. setChecked does not
                                // fire the click listener, so this starts no checkAll.
                                mAdapter.markSelected(position);
                                if (!mAdapter.getItem(position).isSelected)
                                    rec_selectAll.setChecked(false);
                            } catch (Exception e) {
                                myFunctions.showErrorSnackbar(view, ctx, e.getMessage());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                } else {
                    myFunctions.showErrorSnackbar(view, ctx, "Error: Cannot Get Contacts");
                }
            }
        } catch (Exception ex) {
            myFunctions.showErrorSnackbar(view, ctx, ex.getMessage());
        }
    }

    /**
     * Walks the adapter's rows off the main thread using value, the checkbox state at click time.
     * Failures are kept in exception so onPostExecute can report them on the main thread.
     */
    private class checkAll extends AsyncTask<String, String, String> {
        private HomeActivity activity;
        Exception exception = null;
        private ArrayList<contactInfo> _response;
        private boolean value = false, completed;

        public checkAll(HomeActivity context, Boolean value) {
            this.activity = context;
            this.value = value;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (mAdapter != null) {

                    // Example: PointsEarned 2, an empty lstFinal, four rows. Rows 0 and 1 are
                    // added, row 2 trips the size check and is reset, and row 3 is not visited.
                    // Clearing instead visits every row and removes each from lstFinal.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        // The flag is set before the check, so the limit branch below reverts it
                        // for the row that hit the limit.
                        mAdapter.getItem(i).isSelected = value;
                        if (value) {
                            if (Myconstants.lstFinal.size() >= Myconstants.PointsEarned) {
                                mAdapter.getItem(i).isSelected = false;
                                throw new Exception("You can send to " + String.valueOf(Myconstants.PointsEarned) + " people at a time");
                            } else
                                Myconstants.addElement(mAdapter.getItem(i), false);
                        } else
                            Myconstants.removeElement(mAdapter.getItem(i), false);


                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        /**
         * On the main thread, any captured exception opens a dialog offering ProfileActivity. The
         * progress dialog is then closed, fabSend shows the new lstFinal size and the rows are
         * redrawn.
         */
        protected void onPostExecute(String result) {
            completed = true;
            if (exception != null) {
                new AlertDialog.Builder(ctx)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Need to send More?")
                        .setMessage(exception.getMessage() + "\nWatch Videos and earn Free points to send more")
                        .setPositiveButton("Earn More Points", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent myIntent = new Intent(ctx.getApplicationContext(), ProfileActivity.class);
                                startActivity(myIntent);

                            }
                        }).setNegativeButton("No", null).show();

            }
            if (progressDialog != null)
                progressDialog.dismiss();
            Myconstants.fabSend.setCount(Myconstants.lstFinal.size());
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }

        public void setActivity(HomeActivity activity) {
            this.activity = activity;
            if (completed)
                notifyActivityTaskCompleted();
        }

        private void notifyActivityTaskCompleted() {
        }
    }

    /**
     * Reads contacts off the main thread and binds them on it; activity, which setActivity can
     * replace, decides whether the adapter is attached.
     */
    private class getAllContacts extends AsyncTask<String, String, String> {
        private HomeActivity activity;
        Exception exception = null;
        private ArrayList<contactInfo> _response;
        private boolean completed;

        public getAllContacts(HomeActivity context) {
            this.activity = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The shared list is replaced only if getContactList returns. If it throws, the
                // trace is printed and lstContacts keeps its old value; when that is null,
                // attachAdapter shows the "Cannot Get Contacts" snackbar.
                Myconstants.lstContacts = new contactInfo().getContactList(ctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            completed = true;
            if (exception != null) {
                myFunctions.showErrorSnackbar(view, ctx, "Error: " + exception.getMessage());
            }
            // The adapter is attached only with a non-null activity, while the spinner and the
            // select-all box are restored in both cases.
            if (activity != null)
                attachAdapter();
            swipeContainer.setRefreshing(false);
            rec_selectAll.setEnabled(true);
        }

        /**
         * Rebinds the activity and calls notifyActivityTaskCompleted only if onPostExecute has
         * already run.
         */
        public void setActivity(HomeActivity activity) {
            this.activity = activity;
            if (completed)
                notifyActivityTaskCompleted();
        }

        private void notifyActivityTaskCompleted() {
        }
    }
}
