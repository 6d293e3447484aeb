/*
 * Contract for a class-list screen: show content, other classes, or empty.
 */
package classlist;

import com.evdanix.cyleria.entity.OtherClassListBean;

public interface ClassListView  {

     void showContent();
     void showOtherClasses(OtherClassListBean other);
     void showEmpty();
}
