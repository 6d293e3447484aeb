/*
 * Shows the downloaded textbooks of one class as a grid, with an edit mode for selecting and
 * deleting them. The arguments pick the query: initDataAfterView asks TextDownPresenter to load by
 * category, using classId as a string, or by classType, and the presenter answers through
 * showTextBooks, which refills the shared textBooks list. The inner adapter draws straight from
 * that list, so every change is followed by refreshState, which switches between content and the
 * empty view and redraws. MyClassRecordEventBean states received on the main thread drive edit
 * mode, selection and deletion. TaskEvent updates mark a stored book as downloaded and add it to,
 * or update it in, the list.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;

import app.textdown.TaskEvent;
import app.textdown.presenter.TextDownPresenter;
import contract.TextDownView;

import org.greenrobot.greendao.query.QueryBuilder;
import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTBookFragment extends DFragment implements TextDownView{
    private GridView gridView;
    private ProgressFrameLayout stateLayout;
    private TextBookAdapter adapter;

    private int classId = 0;
    private int classType = 0;
    private String classImg;

    private boolean isExchangePdf = false;//是否是交换空间的pdf

    private TextDownPresenter presenter;
    /**
     * Single list shared by the presenter callback, the event handlers and the adapter; all of
     * them change it in place rather than replacing it, which keeps the adapter reading the
     * current contents.
     */
    private List<TextDownBean> textBooks = new ArrayList<>();
    /**
     * Rebuilt from selectState == 1 before each use, so entries left from an earlier pass never
     * reach a later count or delete.
     */
    List<TextDownBean> selectedBooks = new ArrayList<TextDownBean>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_downed_textbook;
    }

    @Override
    public void initDataBeforeView() {
        // Without arguments the defaults stay: classId and classType are 0, classImg is null, and
        // the type-based load is used.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            classId = bundle.getInt("classId");
            classType = bundle.getInt("classType");
            classImg = bundle.getString("classImg");
            isExchangePdf = bundle.getBoolean("isExchangePdf");
        }
    }

    @Override
    public void findView(View mainView, Bundle savedInstanceState) {
        gridView = (GridView) FBIF(R.id.gv_textbooks_content);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);//状态
    }

    @Override
    public void initView(View mainView, Bundle savedInstanceState) {
        // This adapter is replaced in initDataAfterView; the click listener reads the adapter
        // field at click time, so it follows the replacement.
        adapter = new TextBookAdapter(getActivity(), textBooks);
        gridView.setAdapter(adapter);
        //点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles selectState between 0 and 1 instead of opening the
                // book.
                if (adapter.editMode) {//编辑模式
                    if (textBooks.get(position).getSelectState() == 0) {//选中
                        textBooks.get(position).setSelectState(1);
                        // selectedBooks is recounted from scratch, and when it covers every book,
                        // state 7 is handed to EventBusHelper.register; e.g. with 3 books and 2
                        // already selected, tapping the third gives a count of 3 == 3.
                        selectedBooks.clear();
                        for (int i = 0; i < textBooks.size(); i++) {
                            if(textBooks.get(i).getSelectState() == 1){
                                selectedBooks.add(textBooks.get(i));
                            }
                        }
                        if(selectedBooks.size() == textBooks.size()){
                            MyClassRecordEventBean eventBean = new MyClassRecordEventBean(7);
                            EventBusHelper.register(eventBean);
                        }
                    } else {
                        // Unchecking any book hands state 6 to EventBusHelper.register, whether or
                        // not every book was selected before.
                        textBooks.get(position).setSelectState(0);
                        MyClassRecordEventBean eventBean = new MyClassRecordEventBean(6);
                        EventBusHelper.register(eventBean);
                    }
                    //刷新
                    adapter.refreshState(stateLayout,true);
                } else {//详情
                    // Opens the book through a scheme intent built for 61569, carrying the file
                    // name, path, pack id and this fragment's classId as extras.
                    Intent intent = SchemeHelper.createSchemeIntent(61569, null);
                    intent.putExtra("fileName", textBooks.get(position).getFileName());
                    intent.putExtra("classId", classId);//传递classId
                    intent.putExtra("filePath", textBooks.get(position).getFilepath());
                    intent.putExtra("packId", textBooks.get(position).getPackId());
                    getActivity().startActivity(intent);
                }
            }
        });

    }

    @Override
    public void initDataAfterView() {
        // The presenter reports back through the TextDownView methods; the category query takes
        // classId as a string, e.g. classId 12 becomes "12".
        presenter = new TextDownPresenter(this);

        if (isExchangePdf) {//是交换空间pdf
            presenter.loadByCategory("" + classId);
        } else {
            presenter.loadByType(classType);
        }

        adapter = new TextBookAdapter(getActivity(), textBooks);
        gridView.setAdapter(adapter);
        // While textBooks is still empty this shows the empty-state placeholder until
        // showTextBooks fills the list.
        adapter.refreshState(stateLayout,true);

    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void showTextBooks(List<TextDownBean> tDown) {
        // The list is cleared in place; null or empty input leaves it empty, so refreshState then
        // shows the empty state.
        textBooks.clear();
        if (CommonUtils2.isListNotEmpty(tDown)) {
            textBooks.addAll(tDown);
        }
        adapter.setData(textBooks);
        adapter.refreshState(stateLayout,true);

    }

    @Subscribe
    public void onEvent(TaskEvent taskEvent) {
        // Only events with status 0 whose current task has file type 1 are handled; the task's
        // file path is the key used to find the stored TextDownBean.
        if (taskEvent != null && taskEvent.getStatus() == 0) {
            if (taskEvent.getCurrentTask().getFileType() == 1) {//课本
                // The DAO is fetched lazily and cached in textDownBeanDao, which deleteSelected
                // shares.
                if (textDownBeanDao == null) {
                    textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
                queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(taskEvent.getCurrentTask().getFilePath()));
                List<TextDownBean> beans = queryBuilder.list();
                if (beans != null && beans.size() > 0) {
                    // Only the first row matching the path is marked downState 1 and written back;
                    // the database is updated even when its classType differs and the grid is left
                    // unchanged.
                    beans.get(0).setDownState(1);
                    textDownBeanDao.update(beans.get(0));
                    // Only rows with the same classType as this fragment are added to the list.
                    // A book already in the list, matched by file path, is updated in place
                    // instead of being added again.
                    if (beans.get(0).getClassType() == classType) {
                        boolean found = false;
                        for (int i = 0; i < textBooks.size(); i++) {
                            if (beans.get(0).getFilepath().equals(textBooks.get(i).getFilepath())) {
                                textBooks.get(i).setDownState(1);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            textBooks.add(beans.get(0));
                        }
                        adapter.refreshState(stateLayout,true);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onTextBooksLoaded(List<TextDownBean> tDown) {

    }


    boolean paused = false;

    @Override
    public void onPause() {
        super.onPause();
        // Once set, paused is never cleared, so every resume after the first pause reloads the
        // list.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // The first resume after setup skips the reload, since initDataAfterView has just
            // loaded; presenter is null until initDataAfterView runs.
            if (!paused) {
                return;
            }
            if (isExchangePdf) {//是交换空间pdf
                presenter.loadByCategory("" + classId);
            } else {
                presenter.loadByType(classType);
            }
        }
    }

    /**
     * Runs on the main thread with priority 100; states other than 1, 2, 3, 5 and 10 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 100)
    public void receiveEvent(MyClassRecordEventBean eventBean) {
        Log.e("MyTBookFragment","MyClassRecordEventBean"+eventBean.getState());
        switch (eventBean.getState()) {
            case 2:
                enterEditMode();
                break;
            case 1:
                exitEditMode();
                break;
            case 10:
                deleteSelected();
                break;
            case 5:
                clearSelection();
                break;
            case 3:
                selectAll();
                break;
            default:
                break;
        }
    }
    TextDownBeanDao textDownBeanDao = null;

    /**
     * Deletes each book with selectState 1, meaning its database row, its file and the file at
     * FileUtil.getRelatedPath of that path, then removes them from the list. With none selected, a
     * toast asks the user to choose something and the grid is only redrawn.
     */
    public void deleteSelected(){
        selectedBooks.clear();
        if (null != textBooks) {
            for (int i = 0; i < textBooks.size(); i++) {
                if (textBooks.get(i).getSelectState() == 1) {
                    selectedBooks.add(textBooks.get(i));
                }
            }
            for (int i = 0; i < selectedBooks.size(); i++) {
                if (textDownBeanDao == null) {
                    textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                textDownBeanDao.delete(selectedBooks.get(i));
                AppStorage.deleteFileByPath(selectedBooks.get(i).getFilepath());
                AppStorage.deleteFileByPath(FileUtil.getRelatedPath(selectedBooks.get(i).getFilepath()));
            }
            if(selectedBooks.size() == 0){
                ToastUtils.showCenterText("请选择需要删除的内容！");
            }
            textBooks.removeAll(selectedBooks);
            adapter.refreshState(stateLayout,true);
        }
    }

    /**
     * Entering and leaving edit mode both reset every selectState to 0, so no selection carries
     * across modes; only the adapter's editMode flag differs.
     */
    public void exitEditMode(){
        adapter.editMode = false;
        if (null != textBooks) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setSelectState(0);
            }
        }
        adapter.refreshState(stateLayout,true);
    }

    /**
     * Check icons appear on the redraw because getView reads editMode.
     */
    public void enterEditMode(){
        adapter.editMode = true;
        if (null != textBooks) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setSelectState(0);
            }
        }
        adapter.refreshState(stateLayout,true);
    }

    /**
     * Unlike exitEditMode, this keeps editMode as it is and only unchecks every book.
     */
    public void clearSelection(){
        if (null != textBooks) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setSelectState(0);
            }
        }
        adapter.refreshState(stateLayout,true);
    }

    /**
     * Marks every book selected without sending state 7 or rebuilding selectedBooks;
     * deleteSelected recounts from selectState, so the delete still covers all of them.
     */
    public void selectAll(){
        if (null != textBooks) {
            for (int i = 0; i < textBooks.size(); i++) {
                textBooks.get(i).setSelectState(1);
            }
        }
        adapter.refreshState(stateLayout,true);
    }

    /**
     * 课本适配器
     */
    class TextBookAdapter extends BaseAdapter {
        /**
         * When true, getView shows a check icon on each cell; written directly by the fragment's
         * edit-mode methods and read by the click listener.
         */
        private boolean editMode;
        private Context context;

        /**
         * Rows come from the enclosing fragment's textBooks field, so the list passed here is not
         * stored; only the context is kept for inflating cells.
         */
        public TextBookAdapter(Context context, List<TextDownBean> textBooks) {
            this.context = context;
        }


        public void setData(List<TextDownBean> textBookses) {
        }

        @Override
        public int getCount() {
            // Reads the outer list on each call, so changes to it show after notifyDataSetChanged.
            return textBooks == null ? 0 : textBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return textBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextBookViewHolder holder = null;
            // Cells are recycled through a TextBookViewHolder stored as the view's tag, so child
            // views are looked up once per inflated cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.offline_classdown_view_textbook_gridview_item, null);
                holder = new TextBookViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TextBookViewHolder) convertView.getTag();
            }
            TextDownBean textBook = textBooks.get(position);
            if (null != textBook) {
                //设置编辑状态
                if (this.editMode) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    if (textBook.getSelectState() == 1) {//选中
                        holder.checkIcon.setImageResource(R.drawable.offline_cache_check);
                    } else {
                        holder.checkIcon.setImageResource(R.drawable.offline_cache_uncheck);
                    }
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                holder.nameView.setText(textBook.getFileName());
                // The cover URL is encoded before Fresco loads it, with offline_tbook_def as the
                // placeholder.
                String path = CommonUtils2.encodeUrl(textBook.getCoverUrl());
                FrescoImageHelper.loadImageWithPlaceholder(holder.cover, path, R.drawable.offline_tbook_def);

                // Status text priority: a read progress above -1 wins and shows a 1-based page,
                // e.g. readPage 0 gives 已读到第1页; otherwise a downState other than 1 shows 下载中, and
                // downState 1 with progress -1 shows 已缓存.
                if (textBook.getReadProgress() > -1) {//阅读进度
                    String content = "已读到第" + (textBook.getReadPage() + 1) +
                            "页";
                    holder.pageView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.offline_topic_cl));
                    holder.pageView.setText(content);
                } else if(textBook.getDownState() != 1){
                    holder.pageView.setText("下载中");
                    holder.pageView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.cl_999999));
                }else if (textBook.getDownState() == 1 && textBook.getReadProgress() == -1) {
                    holder.pageView.setText("已缓存");
                    holder.pageView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(),R.color.cl_999999));
                }

            }
            return convertView;
        }

        /**
         * Shows content for a non-empty list and the empty view otherwise, then redraws the grid.
         */
        public void refreshState(ProgressFrameLayout stateLayout, boolean hasData) {
            if (textBooks != null && textBooks.size() > 0) {
                stateLayout.showContent();
            } else {
                stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
            }
            notifyDataSetChanged();
        }

        class TextBookViewHolder {
            SimpleDraweeView cover;
            ImageView checkIcon;
            TextView nameView, pageView;

            /**
             * Looks up the cover, check icon, name and page-status views of one cell.
             */
            public TextBookViewHolder(View view) {
                cover = (SimpleDraweeView) view.findViewById(R.id.sdv_textbook_img);
                checkIcon = (ImageView) view.findViewById(R.id.iv_check);
                nameView = (TextView) view.findViewById(R.id.tv_textbook_name);
                pageView = (TextView) view.findViewById(R.id.tv_textbook_page);
            }
        }
    }

}
