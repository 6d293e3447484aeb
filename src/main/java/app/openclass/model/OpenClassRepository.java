/*
 * Loads upcoming open classes for a class id and hands them to the caller as one flat list with
 * date headers. loadOpenClasses picks one of four endpoints by app type and login state. It sorts
 * a non-empty result by start date and passes it through groupByDate, whose output mixes header
 * strings and entity objects. A zero class id or an empty result yields onSuccess(null) instead.
 */
package app.openclass.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import config.AppConfig;
import session.UserSession;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;

import app.util.DateUtils;

import live.api.LiveApi;

import model.OpenClassModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenClassRepository implements OpenClassModel {

    /**
     * Inserts a month-day header string before each run of entities that share that formatted
     * date, so the input must already be sorted. For starts on March 1, March 1 and March 2 the
     * output is header, entity, entity, header, entity. An empty list gives an empty result. The
     * year is ignored, so adjacent entries on the same day in different years share one header.
     */
    public static List<Object> groupByDate(List<OpenClassesEntity> classEntities) {
        String date = null;
        String tempDate;
        List<Object> result = new ArrayList<>();
        for (OpenClassesEntity entity : classEntities) {
            tempDate = DateUtils.formatDate(entity.getStartDate(), "MM月dd日");
            if (TextUtils.isEmpty(date) || !date.equals(tempDate)) {
                date = tempDate;
                result.add(date);
            }
            result.add(entity);
        }
        return result;
    }

    @Override
    public void loadOpenClasses(long classId, final MVPModelCallbacks callback) {

        // A class id of 0 skips the request and reports success with a null list.
        if (classId != 0) {
            Observable<BaseModel<List<OpenClassesEntity>>> observable;
            if (AppConfig.getType() == 1) {
                if (UserSession.isLogin()) {
                    // Ids are cast from long to int, which truncates values outside the int range;
                    // the logged-in variants also send the user id.
                    observable = ServiceGenerator.getService(LiveApi.class).getRecentLiveCourse((int) classId, 7, (int) UserSession.getUserId());
                } else {
                    observable = ServiceGenerator.getService(LiveApi.class).getRecentLiveCourseByDay((int) classId, 7);
                }
            } else {
                if (UserSession.isLogin()) {
                    observable = ServiceGenerator.getService(LiveApi.class).findRecentForUser((int) classId, 7, (int) UserSession.getUserId());
                } else {
                    observable = ServiceGenerator.getService(LiveApi.class).findRecent((int) classId, 7);
                }
            }
            observable.compose(RxSchedulers.<List<OpenClassesEntity>>compose()).subscribe(
                    new BaseObserver<List<OpenClassesEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel exceptionModel) {
                            super.onException(exceptionModel);
                            callback.onException(exceptionModel);
                        }

                        @Override
                        protected void onSuccess(List<OpenClassesEntity> data) {
                            if (data != null && data.size() > 0) {
                                Collections.sort(data, new Comparator<OpenClassesEntity>() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public int compare(OpenClassesEntity lhs, OpenClassesEntity rhs) {
                                        return Long.compare(lhs.getStartDate(), rhs.getStartDate());
                                    }
                                });
                                // Collections.sort ordered the received list in place, ascending
                                // by start date, which groupByDate needs to emit one header per
                                // date.
                                callback.onSuccess(groupByDate(data));
                            } else {
                                callback.onSuccess(null);
                            }
                        }
                    });
        } else {
            callback.onSuccess(null);
        }
    }
}
