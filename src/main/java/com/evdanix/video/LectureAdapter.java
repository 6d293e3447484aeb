/*
 * Feeds a SelectListView with lecture rows and optional chapter title rows, read from the
 * lecturePage of the hosting VideoPlayActivity. The constructor and refreshFromActivity copy that
 * page's list references, so the context passed in must be a VideoPlayActivity.
 * refreshFromActivity must be called after the page assigns new lists. Whether title rows appear
 * depends on the user record loaded once in the constructor. When isShowChapterName is true,
 * position 0 and each position in chapterPositions become title rows. getView recycles rows by
 * type, colours the row at the page's currentIndex, and shows a cache icon based on the page's
 * download store.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.view.SelectListView;

import java.util.List;

public class LectureAdapter extends BaseAdapter implements SelectListView.HeaderProvider{
    private Context context;
    /**
     * These fields hold references to the page's own list objects, so changes made to those same
     * lists are seen here without a refresh.
     */
    public List<Lecture> lectures;
    public List<String> chapterNames;
    public List<String> chapterTitles;
    public List<Integer> chapterPositions;
    /**
     * Taken from the page's lectureCount; it is the row count when chapter names are hidden.
     */
    public int chapterCount;
    private LayoutInflater inflater;
    /**
     * Read once at construction. When it is null, getCount and getItemViewType behave as if
     * chapter names were hidden.
     */
    private UserVideoInfo info;

    public LectureAdapter(Context context) {
        super();
        UserVideoInfo info = UserVideoInfoDao.getInstence().getUser(context);
        this.info = info;
        this.inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.lectures=((VideoPlayActivity)context).lecturePage.lectures;
        this.chapterNames=((VideoPlayActivity)context).lecturePage.chapterNames;
        this.chapterCount=((VideoPlayActivity)context).lecturePage.lectureCount;
        this.chapterPositions=((VideoPlayActivity)context).lecturePage.chapterPositions;
        this.chapterTitles=((VideoPlayActivity)context).lecturePage.sectionList;

    }

    /**
     * Re-reads all five references from the page. Without this call the adapter keeps the lists it
     * got at construction, even after the page replaces them.
     */
    public void refreshFromActivity(){
        this.lectures=((VideoPlayActivity)context).lecturePage.lectures;
        this.chapterNames=((VideoPlayActivity)context).lecturePage.chapterNames;
        this.chapterCount=((VideoPlayActivity)context).lecturePage.lectureCount;
        this.chapterPositions=((VideoPlayActivity)context).lecturePage.chapterPositions;
        this.chapterTitles=((VideoPlayActivity)context).lecturePage.sectionList;
    }

    @Override
    public boolean isHeader(int position) {
        // Only position 0 is reported to SelectListView as a header, whatever the chapter
        // positions or the chapter-name setting.
        if(position==0){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int getCount() {

            // With chapter names shown, each name adds one row. For example, 10 lectures and 3
            // chapter names give 13 rows.
            if (info != null && info.isShowChapterName()==true){
                return chapterCount+chapterNames.size();
            }else {
                return chapterCount;
            }

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int VIDEO_TYPE=1;
        int TITLE_TYPE=0;
        // Returns 0 for position 0 and for any position listed in chapterPositions, but only when
        // chapter names are shown. Every other position returns 1.
        if(info!=null&&info.isShowChapterName()==true){
            if(position==0){
                return TITLE_TYPE;
            }

            // Linear scan of chapterPositions on every call, so the cost per row grows with the
            // number of chapters.
            for(int i=0;i<chapterPositions.size();i++){


                if(position==chapterPositions.get(i)){
                    return TITLE_TYPE;
                }

            }
        }

        return VIDEO_TYPE;

    }


    @Override
    public int getViewTypeCount() {
        // The two types match the 0 and 1 values from getItemViewType, so ListView recycles title
        // rows and video rows separately.
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type=this.getItemViewType(position);
        TitleViewHolder titleHolder=null;
        VideoViewHolder holder=null;
        // A new row is inflated and its holder stored as the view tag. A recycled convertView
        // comes from the same view type, so its tag already holds the matching holder.
        if(convertView==null){
            if(type==0){

                titleHolder=new TitleViewHolder();
                convertView=inflater.inflate(R.layout.video_pager_title_lv_item_new, parent,false);
                titleHolder.titleView=(TextView) convertView.findViewById(R.id.tv_video_title);
                titleHolder.chapterIcon= (ImageView) convertView.findViewById(R.id.iv_show_chapter);
                convertView.setTag(titleHolder);
            }else if(type==1){

                holder=new VideoViewHolder();
                convertView=inflater.inflate(R.layout.videopager_item_new, parent, false);
                holder.titleView=(TextView) convertView.findViewById(R.id.tv_video_title);
                holder.cacheStateIcon=(ImageView) convertView.findViewById(R.id.iv_show_videoCacheState);
                convertView.setTag(holder);
            }

        }else {
            if(type==0){
                titleHolder=(TitleViewHolder) convertView.getTag();
            }else if(type==1){
                holder=(VideoViewHolder) convertView.getTag();
            }

        }

        switch (type) {

            case 0:
                // Position 0 shows the first chapter name. A title row at chapterPositions.get(i)
                // shows chapterNames.get(i + 1), because index 0 belongs to the row at position 0.
                // For example, the row at chapterPositions.get(0) shows chapterNames.get(1).
                if(chapterNames.size()>0){
                    if(position==0){
                        titleHolder.titleView.setText(chapterNames.get(0));
                    }else {
                        for(int i=0;i<chapterPositions.size();i++){

                            if(position==chapterPositions.get(i)){
                                titleHolder.titleView.setText(chapterNames.get(i+1));
                            }
                        }


                    }
                }
                // The chapter icon is hidden on every title row.
                titleHolder.chapterIcon.setVisibility(View.GONE);
                break;
            case 1:

                // Video rows index lectures directly by the list position.
                holder.titleView.setText(lectures.get(position).lectureName);

                    // The row equal to lecturePage.currentIndex gets the selected title colour,
                    // and every other video row is set back to white.
                    if(position==((VideoPlayActivity)context).lecturePage.currentIndex){

                        holder.titleView.setTextColor(((VideoPlayActivity)context).getResources().getColor(R.color.navigat_title_sel_tv_color));

                    }else {
                        holder.titleView.setTextColor(((VideoPlayActivity)context).getResources().getColor(R.color.white));
                    }


                // The icon shows only when the download store has a record for the lecture id and
                // that record reads "true". A missing record or "false" hides it, and any other
                // stored value leaves the icon's previous visibility unchanged.
                if (((VideoPlayActivity)context).lecturePage.downloadDao.findBoolean(lectures.get(position).id)) {
                    String cacheState = ((VideoPlayActivity)context).lecturePage.downloadDao.find(lectures.get(position).id);
                    if (cacheState.equals("true")) {
                        holder.cacheStateIcon.setVisibility(View.VISIBLE);
                    } else if (cacheState.equals("false")) {
                        holder.cacheStateIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.cacheStateIcon.setVisibility(View.GONE);
                }
                break;
        }

        return convertView;
    }



    private class VideoViewHolder {
        TextView titleView;
        ImageView cacheStateIcon;

    }

    private class TitleViewHolder {
        TextView titleView;
        ImageView chapterIcon;
    }
}
