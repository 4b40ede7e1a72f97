package com.solvavan.etech.whatsappbusiness;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * JobService that only logs when a job starts and finishes immediately.
 */
public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(final JobParameters job) {
        Log.d(TAG, "Performing long running task in scheduled job");

        // Returning false marks the job finished on return, so jobFinished never has to be called.
        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(final JobParameters job) {
        return false; // Answers the question: "Should this job be retried?"
    }


}
