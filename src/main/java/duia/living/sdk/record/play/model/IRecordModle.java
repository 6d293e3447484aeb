/*
 * Declares the model call that fetches the replay configuration for a class id and reports the
 * resulting LivingConfigEntity through MVPModelCallbacks.
 */
package duia.living.sdk.record.play.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.living.sdk.core.model.LivingConfigEntity;

public interface IRecordModle {
    void getRecordConfig( int classId, MVPModelCallbacks<LivingConfigEntity> mvpModelCallbacks);
}
