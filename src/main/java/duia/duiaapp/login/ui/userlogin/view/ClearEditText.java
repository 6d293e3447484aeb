/*
 * A plain text field with the same clear-icon behaviour as the login field, but without
 * suggestions. The icon shows only while the field has focus and holds text. Focus changes and
 * text updates through showMessage both route through setClearIconVisible, which forwards each
 * change to the optional listener. Releasing a touch over the icon empties the field.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.base.MessageShower;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, MessageShower {
    // 删除按钮的引用
    private Drawable clearIcon;

    // 控制删除按钮的显示
    private boolean hasFocus;

    // 内部接口，用来监听删除按钮是否已经显示，提供给外部其它类使用
    private ClearIconVisibilityListener visibilityListener = null;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化数据，获取删除按钮的图片，绑定各种事件
     */
    private void initView() {
        // Index 2 is the right compound drawable, so a layout-supplied icon wins over the default
        // selector.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.login_edit_delete_selector);
        }

        // Bounds are required because setCompoundDrawables uses them as they stand; unset bounds
        // draw nothing.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // The icon starts hidden whatever the initial text is, and appears on the first focus or
        // text update.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);

        // This view acts both as the watched field and as the MessageShower receiving its text.
        BindingClickHelper.bindTextWatch(this, this);
    }

    @Override
    public void showMessage(CharSequence msg) {
        if (hasFocus) {
            setClearIconVisible(msg.length() > 0);
            if (visibilityListener != null) {
                // The listener receives this value from setClearIconVisible and again from this
                // call.
                visibilityListener.onVisibilityChanged(msg.length() > 0);
            }
        }
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断如果有文字内容了，才显示出删除按钮
     */
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // One expression covers both cases: losing focus always hides the icon, and gaining focus
        // shows it only for non-empty text.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    /**
     * 设置删除按钮图片的显示或者消失
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right slot changes; the other three compound drawables are passed back as they
        // were.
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
                // The hit zone runs from the icon's left edge to the inner edge of the right
                // padding. For example, width 600, paddingRight 20 and totalPaddingRight 80 give
                // 520 < x < 580.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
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
