/*
 * Pages a fixed list of views in the bottom pager of the live screen and, when page 1 is created,
 * also puts a fragment into that page. The fragment type comes from funtionStr, which must be set
 * through setFuntionStr() before the pager builds page 1: a "course" string shows a goods list
 * built with the user's session data, and a "score" string shows a rating fragment. Later calls
 * reach the goods list through goodsListNight() and getGoodsListFragment().
 */
package duia.living.sdk.living.play.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.living.LivingScoreCallBack;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.living.play.view.LivingMarkFragment;

import app.util.CommonUtils2;

import java.util.List;

import pay.fragment.GoodsListFragment;

public class LivingBottomPageAdapter extends PagerAdapter {
    /**
     * Null until page 1 has been created with a "course" function string.
     */
    GoodsListFragment goodsListFragment;
    LivingMarkFragment livingMarkFragment;
    private  List<View> list;
    FragmentManager supportFragmentManager;
    LivingSideViewPager vp_bottom_layout;
    /**
     * Holds the function tokens; instantiateItem matches them with contains, not by exact value.
     */
    String funtionStr;


    public LivingBottomPageAdapter(FragmentManager supportFragmentManager,
                                   List<View> list, LivingSideViewPager  vp_bottom_layout) {
        this.supportFragmentManager = supportFragmentManager;
        this.list = list;
        this.vp_bottom_layout = vp_bottom_layout;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        try {
            // A view can have only one parent, so it is detached from any earlier container first;
            // otherwise addView would throw.
            if(list.get(position).getParent()!=null){
                ((ViewGroup)list.get(position).getParent()).removeView(list.get(position));
            }
            container.addView(list.get(position));//添加页卡
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Nothing beyond the view itself is set up when the function string yields empty, and only
        // page 1 gets a fragment.
        if(!StringUtils.subStrNull(funtionStr).equals("")){
            if(position==1){
                // "courseClose" also contains "course", so this branch is tested first, and a
                // string with both "course" and "score" gets the goods list.
                if(funtionStr.contains("course")){
                    try{
                        // Each time the pager creates page 1 again, a new fragment instance
                        // replaces the previous one in the same container.
                        goodsListFragment = (GoodsListFragment)
                                Class.forName("pay.fragment.GoodsListFragment").newInstance();
                        Bundle bundle=new Bundle();
                        bundle.putInt("skuId", LVDataTransfer.getInstance().getLvData().skuID);
                        bundle.putInt("userId", LVDataTransfer.getInstance().getLvData().userID);
                        bundle.putString("psw", LVDataTransfer.getInstance().getLvData().userPassWord);
                        bundle.putString("token", LVDataTransfer.getInstance().getLvData().threeLoginToken);
                        bundle.putString("deviceId", CommonUtils2.getUniqueId(ApplicationHolder.getApplication()));
                        // Night mode is passed as the inverse of the skin status flag.
                        boolean isOpenNightMode=!LVDataTransfer.getInstance().getDataBean().isSkinStatus;
                        bundle.putBoolean("openNightMode",isOpenNightMode);
                        if(funtionStr.contains("courseClose")){
                            bundle.putBoolean("isShowClose", true);
                        }else{
                            bundle.putBoolean("isShowClose", false);
                        }
                        goodsListFragment.setArguments(bundle);
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.f_goodlistLayout, goodsListFragment)
                                .commit();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }else if(funtionStr.contains("score")){
                    try{
                        // The close callback sends the pager back to page 0 with a smooth scroll.
                        boolean iscanClose = funtionStr.contains("gradeClose");
                        livingMarkFragment =  LivingMarkFragment.newInstance(iscanClose,new LivingScoreCallBack() {
                            @Override
                            public void ScoreCallBackClose() {
                                vp_bottom_layout.setCurrentItem(0,true);
                            }
                        });
                        supportFragmentManager.beginTransaction()
                                .replace(R.id.f_markLayout, livingMarkFragment)
                                .commit();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            }

        }

        // Returns the view even when adding it failed above, so the pager still gets a page object
        // for this position.
        return  list.get(position);
    }

    public void setFuntionStr(String funtionStr) {
        this.funtionStr = funtionStr;
    }

    /**
     * Does nothing until the goods list fragment exists.
     */
    public void  goodsListNight(boolean  isApplyDayNightTheme){
        if(goodsListFragment!=null){
            goodsListFragment.applyDayNightTheme(isApplyDayNightTheme);
        }
    }

    /**
     * Returns null when page 1 has not yet been created with a "course" function string.
     */
    public Fragment  getGoodsListFragment(){
        return  goodsListFragment;
    }
}
