/*
 * An email-style login field that shows a clear icon at its right edge and suggests address
 * suffixes. Focus changes and text updates delivered through showMessage decide whether the icon
 * is shown. Every visibility change passes through setClearIconVisible, which also notifies the
 * optional listener. A tap released over the icon empties the field. Suggestion filtering uses
 * only the text from the first '@' onward, and replaceText rebuilds the full address from the part
 * before that '@' plus the chosen suggestion.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.evdanix.tool_core.base.MessageShower;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;

public class AutoCompleteLoginView extends AutoCompleteTextView implements View.OnFocusChangeListener, MessageShower {
    // 删除按钮的引用
    private Drawable clearIcon;

    // 控制删除按钮的显示
    private boolean hasFocus;

    // 内部接口，用来监听删除按钮是否已经显示，提供给外部其它类使用
    private ClearIconVisibilityListener visibilityListener = null;

    private String[] emailSuffixes = {"@", "@qq.com", "@163.com", "@126.com"};

    public AutoCompleteLoginView(Context context) {
        this(context, null);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化数据，获取删除按钮的图片，绑定各种事件
     */
    private void initView(Context context) {
        // Index 2 is the right compound drawable, so an icon set in the layout takes precedence
        // over the default selector.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.login_edit_delete_selector);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so without this the icon
        // would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        setClearIconVisible(false);
        setOnFocusChangeListener(this);

        // The view is passed both as the watched field and as the MessageShower whose showMessage
        // receives text.
        BindingClickHelper.bindTextWatch(this, this);
        // A threshold of 1 lets suggestions appear once a single character is typed.
        this.setThreshold(1);
    }

    @Override
    public void showMessage(CharSequence msg) {
        if (hasFocus) {
            // The icon follows the text only while focused; without focus it stays hidden whatever
            // the text holds.
            setClearIconVisible(msg.length() > 0);
        }
    }

    /**
     * 当输入框焦点发生变化的时候，判断如果有文字内容了，才显示出删除按钮
     */
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            getText().toString();
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置删除按钮图片的显示或者消失
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // The left, top and bottom drawables are read back and passed through unchanged, so only
        // the right slot is swapped.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度  和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area lies between the start of the icon-plus-padding zone and the plain
                // right padding. For example, width 600, paddingRight 20 and totalPaddingRight 80
                // accept x strictly between 520 and 580. The vertical position is not checked.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {
                    // After clearing, the event still goes on to super below, so normal cursor
                    // handling runs too.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        // For example, "tom@q" is filtered with "@q"; text with no '@' triggers no filtering call,
        // so the list is not refreshed.
        int loc = filterText.indexOf("@");
        if (loc != -1) {
            // 只用@及其之后的部分进行过滤
            super.performFiltering(filterText.substring(loc), keyCode);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        String mailAddress = this.getText().toString();
        String mailPrefix;
        //如果输入框中的内容中已包含后缀，则无法在进行补全
        if(mailAddress.contains(".com")){
            super.replaceText(mailAddress);
        }else {
            int loc = mailAddress.indexOf("@");
            if (loc == -1) {
                mailPrefix = mailAddress;
            } else {
                mailPrefix = mailAddress.substring(0, loc);
            }
            super.replaceText(mailPrefix + text);
        }
    }

    /**
     * 设置删除按钮显示状态变化的监听器
     */
    public void setCanVisibleListener(ClearIconVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * 设置删除按钮显示和隐藏的监听器
     */
    public interface ClearIconVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

}
