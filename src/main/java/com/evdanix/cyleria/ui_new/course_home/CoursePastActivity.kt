/*
 * Shows a past course's title, a date tip and a set of function entries, all driven by callbacks
 * from CoursePastPresenter. initDataBeforeView reads the ClassListBean and builds the presenter
 * with four lambdas. initDataAfterView either shows the offline layout or starts two presenter
 * requests. Their callbacks refresh the tip, reveal the cl_func_ms and cl_func_yanqi entries,
 * store msList, and pick between the scrolling and two-button layouts. Taps are routed through
 * onClick, and the presenter is released in onDestroy.
 */
package com.evdanix.cyleria.ui_new.course_home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.cyleria.R
import com.evdanix.cyleria.dialog.ClassExpireDateDialog
import com.evdanix.cyleria.dialog.OtherCoursePastLGDialog
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.ui.addofflinecache.view.VideoAndPdfCacheActivity
import com.evdanix.cyleria.ui_new.course_home.presenter.CoursePastPresenter
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.TeacherDialogueBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.gyf.immersionbar.ImmersionBar
import androidx.core.content.ContextCompat
import app.util.NetworkUtils2
import app.util.DateUtils
class CoursePastActivity : DActivity(){
    var tv_title_name: TextView? = null
    var tv_title_num: TextView? = null
    var tv_title_tip: TextView? = null
    var iv_title_tip: View? = null
    var cl_two_function: View? = null
    var iv_func_right: View? = null
    var iv_func_left: View? = null
    var sv_more_func: View? = null
    var cl_func_main: View? = null
    var cl_func_other: View? = null
    var cl_func_ms: View? = null
    var cl_func_yanqi: View? = null
    var iv_title_back_white: View? = null
    var pfl_course_past: ProgressFrameLayout? = null
    /**
     * Never left null by initDataBeforeView: a missing extra is replaced with an empty
     * ClassListBean before the presenter is built.
     */
    var classListBean: ClassListBean? = null
    /**
     * Filled only by the presenter's dialogue callback and forwarded as "dialogueBeans"; stays
     * null if that callback never fires.
     */
    var msList: ArrayList<TeacherDialogueBean>?= null
    var presenter: CoursePastPresenter? = null
    override fun findView(view: View?, savedInstanceState: Bundle?) {
        iv_title_back_white = FBIA(R.id.iv_title_back_white)
        tv_title_name = FBIA(R.id.tv_title_name)
        tv_title_num = FBIA(R.id.tv_title_num)
        tv_title_tip = FBIA(R.id.tv_title_tip)
        iv_title_tip = FBIA(R.id.iv_title_tip)
        cl_two_function = FBIA(R.id.cl_two_function)
        iv_func_right = FBIA(R.id.iv_func_right)
        iv_func_left = FBIA(R.id.iv_func_left)
        sv_more_func = FBIA(R.id.sv_more_func)
        cl_func_main = FBIA(R.id.cl_func_main)
        cl_func_other = FBIA(R.id.cl_func_other)
        cl_func_ms = FBIA(R.id.cl_func_ms)
        cl_func_yanqi = FBIA(R.id.cl_func_yanqi)
        pfl_course_past = FBIA(R.id.pfl_course_past)
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_course_past
    }

    override fun initDataAfterView() {
        // Offline: no request is made, so the loading state is skipped and the two-function row is
        // shown directly.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenter("网络不给力，请检查网络设置")
            pfl_course_past?.showContent()
            sv_more_func?.visibility = View.GONE
            cl_two_function?.visibility = View.VISIBLE
        } else {
            pfl_course_past?.showLoading()
            // Both requests are started together; the loading view is cleared only by the showMore
            // callback below, not by the dialogue callback.
            presenter?.getClassDateInfo()
            presenter?.getTeacherDialogueList(classListBean!!.classId, classListBean!!.skuId)
        }
    }

    override fun initDataBeforeView() {
        val bundle = intent.getBundleExtra("scheme")
        // A "scheme" bundle takes priority; the plain "classBean" extra is read only when that
        // bundle is absent.
        classListBean = if (bundle != null) bundle.getParcelable<ClassListBean>("classBean") else intent.getParcelableExtra<ClassListBean>("classBean")
        if (classListBean == null) {
            classListBean = ClassListBean()
            // finish() does not stop this method, so the presenter below is still built with the
            // placeholder bean.
            finish()
        }
        // The lambdas are passed positionally: title refresh, reveal cl_func_yanqi, store the
        // dialogue list and reveal cl_func_ms, then the layout choice with its showMore flag.
        presenter = CoursePastPresenter(classListBean, {this.resetTitleTip() }, {  cl_func_yanqi?.visibility=View.VISIBLE}, {dialogueList: ArrayList<TeacherDialogueBean>->  msList= dialogueList as ArrayList<TeacherDialogueBean>?
            cl_func_ms?.visibility=View.VISIBLE}, {  showMore: Boolean ->
            pfl_course_past?.showContent()
            // Exactly one of the two layouts is visible afterwards: true shows sv_more_func, false
            // shows cl_two_function.
            if (showMore) {
                sv_more_func?.visibility = View.VISIBLE
                cl_two_function?.visibility = View.GONE
            } else {
                sv_more_func?.visibility = View.GONE
                cl_two_function?.visibility = View.VISIBLE
            }}
        )
    }

    override fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.fitsSystemWindows(true)
            .statusBarColor(com.evdanix.tool_core.R.color.cl_ffffff)
            .navigationBarEnable(false)
            .fullScreen(false)
            .init()
        // This second chain runs after the first, so its status bar colour and auto dark mode
        // settings are the ones applied last.
        ImmersionBar.with(this)
            .autoDarkModeEnable(true, 0.2f)
            .statusBarColorInt(ContextCompat.getColor(this,R.color.cl_13110f))
            .init()
    }

    override fun initListener() {
        // tv_title_tip and iv_title_tip are not bound here; resetTitleTip binds or clears them
        // once the presenter has data.
        BindingClickHelper.bindClick(iv_title_back_white, this)
        BindingClickHelper.bindClick(iv_func_right, this)
        BindingClickHelper.bindClick(iv_func_left, this)
        BindingClickHelper.bindClick(cl_func_main, this)
        BindingClickHelper.bindClick(cl_func_other, this)
        BindingClickHelper.bindClick(cl_func_ms, this)
        BindingClickHelper.bindClick(cl_func_yanqi, this)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        tv_title_name?.text = classListBean?.classTypeTitle
        tv_title_num?.text = classListBean?.classNo
        tv_title_tip?.text = presenter?.getCourseTip()
        // The tip icon starts hidden until resetTitleTip checks isShowMore.
        iv_title_tip?.visibility = View.GONE

    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.iv_title_back_white -> onBackPressed()
            // These ids can reach this branch only after resetTitleTip has bound them with this
            // activity.
            v?.id==R.id.tv_title_tip||v?.id ==R.id.iv_title_tip->showDateInfoDialog()
            // The left icon in the two-button row and the main block in the scrolling list lead to
            // the same screen.
            v?.id == R.id.iv_func_left||v?.id ==R.id.cl_func_main->{
                TormeVelHelper.jumpAddOfflineCacheActivity(this,classListBean!!.classId,classListBean,null,true)
            }
            v?.id == R.id.iv_func_right||v?.id ==R.id.cl_func_other-> {
                // The dialog opens even without network; the toast only warns after it.
                showOtherCoursePastDialog()
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    ToastUtils.showCenter("网络连接异常，请检查您的网络")
                }

            }
            v?.id == R.id.cl_func_ms-> {
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    var mIntent=Intent(this, VideoAndPdfCacheActivity::class.java)
                    mIntent.putExtra("downType",2)
                    mIntent.putExtra("learnParamBean", TormeVelHelper.getLearnParamBean(classListBean,null))
                    // msList may still be null here if the dialogue callback has not run yet.
                    mIntent.putParcelableArrayListExtra("dialogueBeans",msList)
                    startActivity(mIntent)
                } else {
                    ToastUtils.showCenter("网络连接异常，请检查您的网络")
                }
            }
            v?.id == R.id.cl_func_yanqi->{
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    val intent: Intent = SchemeHelper.createSchemeIntent(61552,null)
                   intent.putExtra("h5js", 0)
                   intent.putExtra("projectType", 2)
                   intent.putExtra("skuId",classListBean?.skuId)
                   intent.putExtra("classStudentId", classListBean?.classStudentId)
                   intent.putExtra("classId", classListBean?.classId)
                  intent.putExtra("classListBean",classListBean)
                  this.startActivity(intent)
                } else {
                    ToastUtils.showCenter("网络连接异常，请检查您的网络")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the presenter is released last.
        presenter?.destory()
    }

    fun resetTitleTip() {
        // Reads presenter state set by the date request; the !! calls require the views and
        // presenter to exist by the time the callback fires.
        tv_title_tip!!.text = presenter!!.getCourseTip()
        // With isShowMore, the tip text and icon become clickable and open showDateInfoDialog;
        // otherwise the icon is hidden and both are bound with null.
        if (presenter!!.isShowMore) {
            iv_title_tip!!.visibility = View.VISIBLE
            BindingClickHelper.bindClick(tv_title_tip, this)
            BindingClickHelper.bindClick(iv_title_tip, this)
        } else {
            iv_title_tip!!.visibility = View.GONE
            BindingClickHelper.bindClick(tv_title_tip, null)
            BindingClickHelper.bindClick(iv_title_tip, null)
        }
    }

    private fun showOtherCoursePastDialog(){
        // The suffix is the warranty range formatted as yy.MM.dd, joined by a hyphen and wrapped
        // in full-width parentheses.
        OtherCoursePastLGDialog.create(classListBean!!.classId,classListBean!!.classStudentId,classListBean!!.classTypeId,"（"+DateUtils.formatDateWithPattern(presenter!!.warrantyStart,"yy.MM.dd")+"-"+DateUtils.formatDateWithPattern(presenter!!.warrantyEnd,"yy.MM.dd")+"）")
            .show(supportFragmentManager,"")
    }

    private fun showDateInfoDialog() {
        // allowGua == 1 switches both lines: the first gets a prefix, and the second uses deadLine
        // instead of classStopTime.
        val isYanqi =presenter?.classShortInfo?.allowGua==1
        val dateYanqi :String
        // A null or non-positive classEnd leaves the first line empty rather than formatting a
        // zero time.
        if(presenter?.classShortInfo?.classEnd!=null&&presenter!!.classShortInfo!!.classEnd>0){
            dateYanqi = (if(isYanqi) "本期" else "")+"直播课至"+ DateUtils.formatDate(presenter!!.classShortInfo!!.classEnd)+"结课"
        }else{
            dateYanqi =""
        }
        var date2: String
        if (isYanqi) {
            // Without classShortInfo the second line is empty in either case.
            date2 = if (presenter?.classShortInfo == null) "" else "重修服务期如满足延期条件，至" + DateUtils.formatDate(
                presenter!!.classShortInfo!!.deadLine
            )
        } else {
            date2 = if (presenter?.classShortInfo == null) "" else "重修服务期至" + DateUtils.formatDate(
                presenter!!.classShortInfo!!.classStopTime
            )
        }
        // Built from classShortInfo rather than classListBean, so it reflects the presenter's
        // fetched data.
        val title =presenter?.classShortInfo?.classTypeTitle+"-"+presenter?.classShortInfo?.classNo
        ClassExpireDateDialog.create().apply {
            setExpireData(dateYanqi,date2,title)
        }.show(supportFragmentManager,"");
    }


}
