/*
 * Fetches the expired sit-in list for one class through ClassService and switches between a
 * loading view, an empty view and a RecyclerView list. The factory stores the ids and title on the
 * instance and registers a dismiss listener. onSaveInstanceState writes those values to the
 * Bundle, and onActivityCreated reads them back before it starts the request. Every observer
 * callback checks getView before it touches the captured views. The Disposable set in onSubscribe
 * is shared by the dismiss listener and onDestroyView; both null it after disposing, so whichever
 * runs second does nothing.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.dialog.BottomAnimDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.Disposable;

import java.util.List;

import app.util.CommonUtils2;
import tormevel.net.ClassService;

/**
 * Bottom sheet listing expired sit-in classes; the fetch starts when the view is built and is
 * disposed on dismiss or when the view is destroyed.
 */
public class OtherCoursePastLGDialog extends BottomAnimDialog implements ClickListener {

    /**
     * Handle of the running request; null before onSubscribe and after either cleanup path has
     * disposed it.
     */
    private Disposable disposable;
    /**
     * classTypeId and classStudentId are sent with the request, while classId is passed only to
     * the adapter.
     */
    private int classStudentId;
    private int classTypeId;
    private int classId;
    /**
     * Replaces the layout's heading only when isValidString accepts it.
     */
    private String title;

    public static OtherCoursePastLGDialog create(int classId, int classStudentId, int classTypeId, String title) {
        OtherCoursePastLGDialog dialog = new OtherCoursePastLGDialog();
        // Passes the id of the content container, the same view that gets the rounded white
        // background in onActivityCreated.
        dialog.setAnimContent(true, R.id.clt_other_past);
        // The listener captures this instance, so a dismiss cancels whichever request is pending
        // at that moment.
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Nulling after dispose lets onDestroyView find no work left and skip a second
                // dispose.
                if (null != dialog.disposable) {
                    dialog.disposable.dispose();
                    dialog.disposable = null;
                }
            }
        });
        dialog.classStudentId = classStudentId;
        dialog.classTypeId = classTypeId;
        dialog.classId = classId;
        dialog.title = title;
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_other_course_past, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After re-creation the values set by the factory are gone, so they come back from the
        // keys written in onSaveInstanceState. A key skipped there, such as a zero id or an
        // invalid title, reads back as 0 or null.
        if (null != savedInstanceState) {
            classStudentId = savedInstanceState.getInt("classStudentId");
            classTypeId = savedInstanceState.getInt("classTypeId");
            classId = savedInstanceState.getInt("classId");
            title = savedInstanceState.getString("title");
        }

        View view = getView();
        if (null != view) {
            //注册控件，参数：控件实体，监听事件
            RecyclerView rlv_other_past = (RecyclerView) view.findViewById(R.id.rlv_other_past);

            View cct = view.findViewById(R.id.clt_other_past);
            // Gives the content card a rounded background, passing the same white color resource
            // for both color arguments.
            cct.setBackground(CommonUtils2.createRoundedBackground(20, 0, R.color.cl_ffffff, R.color.cl_ffffff));

            rlv_other_past.setLayoutManager(new LinearLayoutManager(getContext()));
            View ll_empty_other_past = view.findViewById(R.id.ll_empty_other_past);
            View pv_load_other_past = view.findViewById(R.id.pv_load_other_past);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title_other_past_second);
            if (CommonUtils2.isValidString(title)) {
                tv_title.setText(title);
            }
            BindingClickHelper.bindClick(view.findViewById(R.id.tv_cancel_other_past), this);
            BindingClickHelper.bindClick(view.findViewById(R.id.cl_root_other_past), this);
            // Starts in the loading state: only the progress view is visible until one of the
            // callbacks below runs.
            pv_load_other_past.setVisibility(View.VISIBLE);
            ll_empty_other_past.setVisibility(View.GONE);
            rlv_other_past.setVisibility(View.GONE);
            // If no value was given or restored, the ids are 0, and the request is still sent with
            // them.
            ServiceGenerator.getService(ClassService.class).getExpiredSitInClasses(classTypeId, classStudentId)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<List<OtherClassBean>>() {

                        // A failure is shown with the same empty view as an empty result, so the
                        // two cases look alike to the user.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The views are updated only while the view still exists, so a
                            // late answer after it is destroyed changes nothing.
                            if (null != OtherCoursePastLGDialog.this.getView()) {
                                pv_load_other_past.setVisibility(View.GONE);
                                ll_empty_other_past.setVisibility(View.VISIBLE);
                                rlv_other_past.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void onException(BaseModel bm) {
                            super.onException(bm);
                            if (null != OtherCoursePastLGDialog.this.getView()) {
                                pv_load_other_past.setVisibility(View.GONE);
                                ll_empty_other_past.setVisibility(View.VISIBLE);
                                rlv_other_past.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Kept so dismiss and onDestroyView can cancel the request that
                            // is still running.
                            disposable = d;
                        }

                        @Override
                        protected void onSuccess(List<OtherClassBean> otherClassBeanList) {
                            if (null != OtherCoursePastLGDialog.this.getView()) {
                                if (CommonUtils2.isListNotEmpty(otherClassBeanList)) {
                                    pv_load_other_past.setVisibility(View.GONE);
                                    ll_empty_other_past.setVisibility(View.GONE);
                                    rlv_other_past.setVisibility(View.VISIBLE);
                                    rlv_other_past.setAdapter(new OtherCoursePastAdapter(OtherCoursePastLGDialog.this.getContext(), otherClassBeanList,classId));
                                } else {
                                    pv_load_other_past.setVisibility(View.GONE);
                                    ll_empty_other_past.setVisibility(View.VISIBLE);
                                    rlv_other_past.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The cancel text and the root container both close the sheet; the dismiss listener then
        // disposes the request.
        if (viewId == R.id.tv_cancel_other_past || viewId == R.id.cl_root_other_past) {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-zero ids and a valid title are written. A skipped id still reads back as 0
        // through getInt, so the restored value matches the one that was held.
        if (0 != classStudentId) {
            outState.putInt("classStudentId", classStudentId);
        }
        if (0 != classTypeId) {
            outState.putInt("classTypeId", classTypeId);
        }
        if (0 != classId) {
            outState.putInt("classId", classId);
        }
        if (CommonUtils2.isValidString(title)) {
            outState.putString("title", title);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing before super.onDestroyView stops delivery for this view; the getView checks in
        // the callbacks cover anything still in flight.
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

}
