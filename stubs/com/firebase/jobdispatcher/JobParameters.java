// Stand-in for the job dispatcher, which the registries don't serve: the job being run.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
