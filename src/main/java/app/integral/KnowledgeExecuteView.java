/*
 * Screen callbacks that receive one knowledge execute entity and, in a separate call, the list of
 * buy execute entities.
 */
package app.integral;

import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralKnowledgeExecuteEntity;

import java.util.List;

public interface KnowledgeExecuteView {

    void showKnowledgeExecute(IntegralKnowledgeExecuteEntity knowledgeExecutes);

    void showBuyExecutes(List<IntegralBuyExecuteEntity> buyExecutes);
}
