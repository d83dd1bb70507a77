/*
 * A JobService that does no work: onStartJob reports nothing still running and onStopJob asks for
 * no reschedule.
 */
package com.app.classera.util;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class NotiJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
