/*
 * Sorts the popup queue in place with Collections.sort, either by priority alone or by scope rank
 * first and priority second.
 */
package app.popup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PuwSorter {
    public void sortByPriority(List<ManagedPopup> toBeSorted) {
        Collections.sort(toBeSorted, new Comparator<ManagedPopup>() {
            @Override
            public int compare(ManagedPopup o1, ManagedPopup o2) {
                // Ascending: priority 500 sorts before 1000, and equal priorities keep their list
                // order because Collections.sort is stable.
                return o1.priority > o2.priority ? 1 : (o1.priority == o2.priority ? 0 : -1);
            }
        });
    }

    public void sortByScopeAndPriority(List<ManagedPopup> toBeSorted) {
        Collections.sort(toBeSorted, new Comparator<ManagedPopup>() {
            @Override
            public int compare(ManagedPopup o1, ManagedPopup o2) {
                // Scope ranks are 1 to 3, so ANY_WHERE comes first; e.g. ANY_WHERE against
                // HOME_FRAGMENT gives 1 - 3 = -2, returned as -1.
                int scopeResult = o1.scope.getmPriority() - o2.scope.getmPriority();
                if (scopeResult != 0) {
                    // The results are antisymmetric: equal scope and equal priority gives 0
                    // both ways, so ties compare as equal.
                    return scopeResult > 0 ? 3 : -1;
                }
                int priorityResult = o1.priority - o2.priority;
                return
                        priorityResult != 0 ? (priorityResult > 0 ? 2 : -2) : 0;
            }
        });
    }
}
