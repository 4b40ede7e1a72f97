/*
 * Shows the device call log as a searchable list of numbers and lets the user pick recipients into
 * the shared Myconstants.lstFinal. The log is read once into the static Myconstants.lstLogs, and
 * later instances of the fragment reuse that list. A swipe refresh reads it again through
 * loadLogs, which hands the result to attachAdapter. Tapping a row toggles it through the adapter.
 * The select-all box runs the checkAll task, which marks or clears every listed row and stops once
 * lstFinal reaches Myconstants.PointsEarned.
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

public class CallLogsFragment extends Fragment {
    Context ctx;
    SwipeRefreshLayout swipeContainer;
    RecyclerView mRecyclerView;
    mobileNumbersAdapter mAdapter;
    /**
     * Set by a cast in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    HomeActivity parentActivity;
    /**
     * Recreated on each select-all click and dismissed by checkAll once it finishes.
     */
    ProgressDialog progressDialog;
    CheckBox rec_selectAll;
    /**
     * Root of the inflated layout, kept so that click callbacks and the task can anchor snackbars
     * to it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_call_logs, container, false);
        ctx = view.getContext();
        parentActivity = (HomeActivity) getActivity();
        mRecyclerView = view.findViewById(R.id.recycler_Mobiles);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // The log is read only when no instance has cached it yet, so the list shows the log as of
        // the last read until a swipe refresh.
        if (Myconstants.lstLogs == null)
            loadLogs();
        else
            attachAdapter();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLogs();
            }

        });
        swipeContainer.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        rec_selectAll = view.findViewById(R.id.rec_selectAll);
        EditText txtSearch = view.findViewById(R.id.txtSearch);
        rec_selectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The dialog cannot be cancelled, so it stays up over the list until checkAll's
                // onPostExecute dismisses it.
                progressDialog = myFunctions.initialiseProgressDialog(progressDialog, ctx, "Selecting...");
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                // A CheckBox has already toggled when its click listener runs, so checked means
                // select all and unchecked means clear all.
                new checkAll(parentActivity, rec_selectAll.isChecked()).execute();
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before attachAdapter has built an adapter, typed text is ignored.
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
     * Writes the given color into TextInputLayout's private mDefaultTextColor and
     * mFocusedTextColor fields through reflection, each as a one-entry ColorStateList. If a lookup
     * or write throws, the trace is printed and the remaining steps are skipped: a failure on the
     * second field leaves only the first one changed.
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
     * getCallDetails runs synchronously here, between turning the refresh spinner on and off. Its
     * result replaces the shared lstLogs before attachAdapter wraps it.
     */
    private void loadLogs() {
        swipeContainer.setRefreshing(true);
        Myconstants.lstLogs = new contactInfo().getCallDetails(ctx);
        attachAdapter();
        swipeContainer.setRefreshing(false);
    }

    /**
     * Each call builds a new layout manager and adapter over the current lstLogs. Any exception
     * while wiring them is shown as a snackbar on view instead of propagating.
     */
    private void attachAdapter() {
        try {
            if (mRecyclerView != null) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
                mRecyclerView.setLayoutManager(layoutManager);
                if (Myconstants.lstLogs != null) {
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL);
                    // A refresh reattaches the adapter; the list keeps its one divider.
                    if (mRecyclerView.getItemDecorationCount() == 0)
                        mRecyclerView.addItemDecoration(dividerItemDecoration);
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mAdapter = new mobileNumbersAdapter(Myconstants.lstLogs, true);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setOnItemClickListener(new mobileNumbersAdapter.MyClickListener() {

                        @Override
                        public void onItemClick(int position, View v) {
                            try {
                                // If markSelected throws, its message goes to a snackbar, and the
                                // rows are still redrawn below in whatever state markSelected left
                                // them.
                                mAdapter.markSelected(position);
                            } catch (Exception e) {
                                myFunctions.showErrorSnackbar(view, ctx, e.getMessage());
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else
                    myFunctions.showErrorSnackbar(view, ctx, "Error: Cannot Read Contact Logs");
            }
        } catch (Exception ex) {
            myFunctions.showErrorSnackbar(view, ctx, ex.getMessage());
        }
    }

    /**
     * Runs select-all off the main thread, using value, the checkbox state at click time. Any
     * failure is stored in exception rather than thrown, so onPostExecute can report it on the
     * main thread.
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

                    // Example: with PointsEarned 3, an empty lstFinal and five rows, rows 0 to 2
                    // are added. At row 3 the size check fails, the row is reset and the exception
                    // ends the loop, so row 4 is never visited. lstFinal is shared, so rows picked
                    // in other lists count toward the limit.
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        // The flag is set before the limit check, so the limit branch below has to
                        // undo it. Otherwise the row that hit the limit would show as selected
                        // without being in lstFinal.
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
         * Any captured exception opens a dialog whose positive button starts ProfileActivity. The
         * progress dialog is then closed, the shared fabSend counter is set to the lstFinal size,
         * and the rows are redrawn with their new flags.
         */
        protected void onPostExecute(String result) {
            completed = true;
            if (exception != null) {
                new AlertDialog.Builder(ctx)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Need to send More?")
                        .setMessage(exception.getMessage() + "\nWatch Videos and earn Free Points to send more")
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

        /**
         * Rebinds the task to an activity and calls notifyActivityTaskCompleted only if
         * onPostExecute has already run.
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
