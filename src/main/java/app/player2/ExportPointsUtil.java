/*
 * Collects, sets, clears or tests the export-to-PDF flag across a tree of testing points, where
 * each entity may hold child points. The marking and id-collecting methods recurse depth-first
 * through every level, while the all-marked check reads only the list it is given.
 */
package app.player2;

import com.evdanix.qbank.bean.points.TestingPointsEntity;

import java.util.ArrayList;

public class ExportPointsUtil {
    /**
     * Works in pre-order, so a parent's id comes before its children's, and each marked id is
     * followed by a comma; null or empty lists add nothing.
     */
    public static void appendExportIds(StringBuffer stringBuffer, ArrayList<TestingPointsEntity> pointsList) {
        if (null != pointsList && pointsList.size() > 0) {
            for (TestingPointsEntity entity : pointsList) {
                if (entity.isExportPdfState()) {
                    stringBuffer.append(entity.getId() + ",");
                }
                if (null != entity.getChildPoints() && entity.getChildPoints().size() > 0) {
                    appendExportIds(stringBuffer, entity.getChildPoints());
                }
            }
        }
    }

    /**
     * Returns an empty string when nothing is marked, otherwise keeps a trailing comma: ids 3 and
     * 7 marked give "3,7,".
     */
    public static String getExportIds(ArrayList<TestingPointsEntity> pointEntities) {
        StringBuffer stringBuffer = new StringBuffer();
        appendExportIds(stringBuffer, pointEntities);
        return stringBuffer.toString();
    }

    public static void markAllForExport(ArrayList<TestingPointsEntity> pointsList) {
        if (null != pointsList && pointsList.size() > 0) {
            for (TestingPointsEntity entity : pointsList) {
                entity.setExportPdfState(true);
                if (null != entity.getChildPoints() && entity.getChildPoints().size() > 0) {
                    markAllForExport(entity.getChildPoints());
                }
            }
        }
    }

    public static void unmarkAllForExport(ArrayList<TestingPointsEntity> pointsList) {
        if (null != pointsList && pointsList.size() > 0) {
            for (TestingPointsEntity entity : pointsList) {
                entity.setExportPdfState(false);
                if (null != entity.getChildPoints() && entity.getChildPoints().size() > 0) {
                    unmarkAllForExport(entity.getChildPoints());
                }
            }
        }
    }

    /**
     * Returns true for a null or empty list and stops at the first unmarked entity; child points
     * are never inspected.
     */
    public static boolean isAllMarkedForExport(ArrayList<TestingPointsEntity> pointsList) {
        boolean isAllMark = true;
        if (null != pointsList && pointsList.size() > 0) {
            for (TestingPointsEntity entity : pointsList) {
                if (!entity.isExportPdfState()) {
                    isAllMark = false;
                    break;
                }
            }
        }
        return isAllMark;
    }
}
