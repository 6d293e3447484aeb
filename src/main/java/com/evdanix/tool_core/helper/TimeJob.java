package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.util.support.PersistableBundleCompat;

/**
 * The background job of a timer entity ("time_job_tag"), scheduled by
 * {@code CommonUtils2.scheduleTimeJob} one second after {@link TimerManager}'s in-process timer is
 * due: when it runs, the entity its extras carry is handled as the timer handles a due one (the
 * reminder dialog or the custom tip), which also cancels the job.
 */
public class TimeJob extends Job {

    public static final String TAG = "time_job_tag";

    /** Makes this job for its tag; registered with {@code JobManager.create(...)} at start. */
    public static final JobCreator CREATOR = new JobCreator() {
        @Override
        public Job create(@NonNull String tag) {
            return TAG.equals(tag) ? new TimeJob() : null;
        }
    };

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        PersistableBundleCompat extras = params.getExtras();
        final TimeMangerEntity entity = new TimeMangerEntity();
        entity.setType(Integer.parseInt(extras.getString("time_type", "0")));
        entity.setId(extras.getString("time_id", null));
        entity.setSkuId(Long.parseLong(extras.getString("time_skuid", "0")));
        entity.setContent(extras.getString("time_content", null));
        entity.setChapterName(extras.getString("time_chapterName", null));
        entity.setTitle(extras.getString("time_title", null));
        entity.setShowTime(extras.getString("time_showTime", null));
        entity.setAction(extras.getString("time_action", null));
        entity.setNoShowDialog(extras.getBoolean("time_noShowDialog", false));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TimerManager.getInstance().handleDueEntity(entity);
            }
        });
        return Result.SUCCESS;
    }
}
