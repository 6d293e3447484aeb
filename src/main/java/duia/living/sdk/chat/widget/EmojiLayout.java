/*
 * Shows a paged emoji picker that types into an EditText supplied by the caller. bindEmojiData
 * stores a list of (text, drawable) pairs, and initEmojiPage cuts it into pages of at most 20.
 * Each page becomes a 7-column GridView and also adds one RadioButton dot, so the dot index
 * matches the page index that onPageSelected checks. Tapping an emoji inserts its text at the
 * cursor and notifies the callback; the delete icon sends a delete key to the same EditText.
 * setEmojiMsgCallBackLisenter must be called before any emoji tap or delete click, because both
 * use editText and the callback without a null check.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.R;
import duia.living.sdk.chat.adapter.DuiaEmojiAdapter;
import duia.living.sdk.chat.adapter.DuiaImgPagerAdapter;
import duia.living.sdk.chat.tools.ChatResourceManager;

import app.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pair;

public class EmojiLayout extends LinearLayout implements ClickListener {

    /**
     * When true, onMeasure forces this layout to measure as zero by zero.
     */
    private boolean mHide;

    EmojiMsgCallBackLisenter emojiMsgCallBackLisenter;
    private ViewPager vp_emoji_selector;
    private RadioGroup rg_emoji_selector;
    private ImageView iv_emoji_delete;
    /**
     * Holds what inflate returns; because this layout is passed as the root, that is the layout
     * itself, not the inflated child.
     */
    View ll_emoji_layout;
    Context context;
    EditText editText;

    public EmojiLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Checks the dot at the selected page's index. Only RadioButton children are counted, so
        // other views in the group don't shift the index; a position past the last dot checks
        // nothing.
        @Override
        public void onPageSelected(int position) {
            List<RadioButton> RadioButtons = new ArrayList<>();
            for (int i = 0; i < rg_emoji_selector.getChildCount(); i++) {
                View vie = rg_emoji_selector.getChildAt(i);
                if (vie instanceof RadioButton) {
                    RadioButtons.add((RadioButton) vie);
                }
            }
            if (RadioButtons.size() > position) {
                ((RadioButton) RadioButtons.get(position)).setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private DuiaEmojiAdapter.SelectListener emojiSelectListener = new DuiaEmojiAdapter.SelectListener() {
        @Override
        public void select(String filter, Drawable drawable) {
            // Rejects the whole emoji if it would push the text past ChatResourceManager.MAXLENTH.
            // For example, with a limit of 100, text of 98 characters and an emoji text of 4,
            // nothing is inserted and the callback isn't called.
            if (editText.getText().length() + filter.length() > ChatResourceManager.MAXLENTH) {
                return;
            }
            // Inserts at the selection start, so any text after the cursor stays after the emoji.
            editText.getText().insert(editText.getSelectionStart(), filter);
            emojiMsgCallBackLisenter.emojiMsgCallBack(editText);
        }
    };


    private void initEmojiPage() {
        List<View> views = new ArrayList<>();
        // A null or empty list leaves views empty: the pager gets no pages, and the
        // onPageSelected(0) call finds no dot to check.
        if (emojiList != null && !emojiList.isEmpty()) {
            int emojiSize = emojiList.size();
            if (emojiSize <= 20) {
                GridView gv = initGridView(emojiList);
                views.add(gv);
            } else {
                // Example: 45 emojis give pages of 20, 20 and 5, taken from subList(0,20),
                // subList(20,40) and subList(40,45), plus three dots. Each page is a subList view
                // of emojiList, not a copy.
                for (int i = 0; i < emojiSize; i += 20) {
                    int size = Math.min(emojiSize - i, 20);
                    List<Pair<String, Drawable>> appContextProviders = emojiList.subList(i, i + size);
                    GridView gv = initGridView(appContextProviders);
                    views.add(gv);
                }
            }
        }
        DuiaImgPagerAdapter duiaImgPagerAdapter = new DuiaImgPagerAdapter(views);
        vp_emoji_selector.setAdapter(duiaImgPagerAdapter);
        vp_emoji_selector.setCurrentItem(0);
        // Calls the listener directly so the first dot is checked at once, without waiting for a
        // page change event.
        onPageChangeListener.onPageSelected(0);
    }

    private GridView initGridView( List<Pair<String, Drawable>> emojiList) {
        GridView gv = new GridView(getContext());
        gv.setGravity(Gravity.CENTER_HORIZONTAL);
        gv.setHorizontalSpacing(CommonUtils2.dp2px(15));
        gv.setVerticalSpacing(CommonUtils2.dp2px(25));
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        DuiaEmojiAdapter adapter = new DuiaEmojiAdapter(context, emojiList);
        adapter.setSelectListener(emojiSelectListener);
        gv.setAdapter(adapter);
        // Side effect: each grid built here also adds its page dot to rg_emoji_selector, which
        // keeps the dot count equal to the page count.
        RadioButton radoPoint = new RadioButton(getContext());
        radoPoint.setWidth(CommonUtils2.dp2px(6));
        radoPoint.setHeight(CommonUtils2.dp2px(6));
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(CommonUtils2.dp2px(6), 0, CommonUtils2.dp2px(6), 0);
        radoPoint.setLayoutParams(layoutParams);
        // Removing the button drawable leaves the selector background as the only sign of the
        // checked state.
        radoPoint.setButtonDrawable(null);
        radoPoint.setBackground(getResources().getDrawable(R.drawable.ly_drawble_chat_emoji_seletor));
        rg_emoji_selector.addView(radoPoint);
        return gv;
    }

    private List<Pair<String, Drawable>> emojiList;

    //绑定表情相关数据
    public void bindEmojiData(List<Pair<String, Drawable>> emojiList) {
        this.emojiList = emojiList;
        // Page building runs in the helper's callback with token 1, not inside this call.
        BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int token) {
                initEmojiPage();
            }
        });
    }


    public void init(Context context) {
        this.context = context;
        // Inflates into this layout. This must run before the lookups below and before any page is
        // built, since initGridView adds dots to rg_emoji_selector.
        ll_emoji_layout = LayoutInflater.from(context).inflate(R.layout.lv_layout_emoji, this);
        vp_emoji_selector = (ViewPager) ll_emoji_layout.findViewById(R.id.vp_emoji_selector);
        rg_emoji_selector = (RadioGroup) ll_emoji_layout.findViewById(R.id.rg_emoji_selector);
        iv_emoji_delete = (ImageView) ll_emoji_layout.findViewById(R.id.iv_emoji_delete);

        vp_emoji_selector.addOnPageChangeListener(onPageChangeListener);
        BindingClickHelper.bindClick(iv_emoji_delete, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_emoji_delete) {
            // At cursor position 0 there is nothing before the cursor to delete, so no key is
            // sent; otherwise a single ACTION_DOWN delete key event goes to the EditText.
            if (editText.getSelectionStart() > 0) {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHide) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Both stored values are read later by the emoji tap and delete paths without null checks.
     */
    public void setEmojiMsgCallBackLisenter(EditText editText, EmojiMsgCallBackLisenter emojiMsgCallBackLisenter) {
        this.editText = editText;
        this.emojiMsgCallBackLisenter = emojiMsgCallBackLisenter;
    }


    interface EmojiMsgCallBackLisenter {
        void emojiMsgCallBack(EditText text);
    }
}
