/*
 * Background job that hands the escalation check to NodRepository.runEscalationCheck and reports
 * success whenever that call returns, so WorkManager does not retry it.
 */
package com.cytetec.welfare.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cytetec.welfare.data.NodRepository;

public class EscalationWorker extends Worker {
    public EscalationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        NodRepository.runEscalationCheck(getApplicationContext());
        return Result.success();
    }
}
