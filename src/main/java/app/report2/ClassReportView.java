/*
 * Screen callback that receives a class learning report bean to display.
 */
package app.report2;

import com.evdanix.cyleria.entity.ClassLearnReportBean;

public interface ClassReportView {
    void showReport(ClassLearnReportBean report);
}
