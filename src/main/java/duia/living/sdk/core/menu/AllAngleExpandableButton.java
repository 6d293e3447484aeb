package duia.living.sdk.core.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom menu's expandable button: the first button of the list is the main button, a click on
 * it opens the other buttons beside it (or closes them); a click on another button reports its
 * index to the {@link ButtonEventListener} and closes the menu.
 */
public class AllAngleExpandableButton extends LinearLayout {

    /** Cleared for a short while after a skin change, when clicks are ignored. */
    public boolean skinClick = true;

    private final List<ButtonData> buttonDatas = new ArrayList<>();
    private ButtonEventListener buttonEventListener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context) {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    public void setButtonDatas(List<ButtonData> datas) {
        buttonDatas.clear();
        if (datas != null) {
            buttonDatas.addAll(datas);
        }
        expanded = false;
        rebuild();
    }

    public List<ButtonData> getButtonDatas() {
        return buttonDatas;
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.buttonEventListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expanded || buttonDatas.isEmpty()) {
            return;
        }
        expanded = true;
        rebuild();
        if (buttonEventListener != null) {
            buttonEventListener.onExpand();
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        rebuild();
        if (buttonEventListener != null) {
            buttonEventListener.onCollapse();
        }
    }

    /** Turns the main button a quarter when the menu is open (its icons were changed while open). */
    public void startRotateAnimator(boolean expand) {
        View main = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (main != null) {
            main.setRotation(expand ? 45f : 0f);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (buttonDatas.isEmpty()) {
            return;
        }
        if (expanded) {
            for (int i = 1; i < buttonDatas.size(); i++) {
                addView(button(i));
            }
        }
        ImageView main = button(0);
        main.setRotation(expanded ? 45f : 0f);
        addView(main);
    }

    private ImageView button(final int index) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(buttonDatas.get(index).getIcon());
        iv.setTag(buttonDatas.get(index).getStrFuction());
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = size / 4;
        iv.setLayoutParams(lp);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!skinClick) {
                    return;
                }
                if (index == 0) {
                    if (expanded) {
                        collapse();
                    } else {
                        expand();
                    }
                    return;
                }
                if (buttonEventListener != null) {
                    buttonEventListener.onButtonClicked(index);
                }
                collapse();
            }
        });
        return iv;
    }
}
