/*
 * Builds a configurable title bar as a RelativeLayout with up to six parts: a left icon, a left
 * column of icon over label, a centred title, a right icon with a hidden dot, a right column of
 * icon over label, and a right text label. With the attribute constructor, loadAttributes first
 * reads colours, strings, drawables and pixel sizes into fields, and setupViews then creates only
 * the parts whose drawable or string is present. Chained setters can add parts later. Each builds
 * its part when the view field is still null, and otherwise either updates it or does nothing. The
 * add methods store their child views in fields, and the getters and plain setters use those
 * fields, so those calls need the part to exist first.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import androidx.core.content.ContextCompat;

/**
 * All sizes held in fields are pixels. Setters take dp or sp and convert with dipToPx or spToPx
 * before storing.
 */
public class TitleView extends RelativeLayout {
    /**
     * 0 means leave the background alone, because setupViews applies the colour only when it is
     * non-zero. After loadAttributes it is non-zero unless the layout sets a fully transparent
     * colour, since the fallback is opaque white.
     */
    private int bgColor = 0;
    /**
     * Opaque white, the fallback for every text colour attribute and for the code-only
     * constructor's right text colour.
     */
    private int defaultTextColor = 0xFFFFFFFF;
    /**
     * Fallback for bgColor, so a view inflated without that attribute still gets a white
     * background.
     */
    private int defaultBgColor = 0xFFFFFFFF;

    //左下角文字变量
    private int leftBottomColor;
    /**
     * Text sizes here and below are already pixels, from the TypedArray or spToPx. That is why the
     * TextViews take them with COMPLEX_UNIT_PX rather than as sp.
     */
    private int leftBottomSize;
    private String leftBottomStr;
    private TextView leftBottomText;
    /**
     * Vertical column holding leftBottomImage over leftBottomText; the whole column is the click
     * target of this part.
     */
    private LinearLayout leftBottomLayout;
    //右下角文字变量
    private int rightBottomColor;
    private int rightBottomSize;
    private String rightBottomStr;
    private TextView rightBottomText;
    /**
     * Column holding rightBottomImage, rightBottomText below it and a dot; the whole column is the
     * click target.
     */
    private RelativeLayout rightBottomLayout;
    //右边文字变量
    private int rightColor;
    private int rightSize;
    private String rightTvStr;
    private TextView rightText;
    //中间文字变量
    private int middleSize;
    private String middleStr;
    private TextView middleText;
    private int middleColor;
    //左上图片变量
    private int leftTopImgHeight;
    private int leftTopImgWidth;
    /**
     * Shown by leftBottomImage in the left column, above the label, sized by leftTopImgWidth and
     * leftTopImgHeight.
     */
    private Drawable leftTopDrawable;
    private ImageView leftBottomImage;
    //右上
    private int rightTopImgHeight;
    private int rightTopImgWidth;
    /**
     * Shown by rightBottomImage above rightBottomText in the right column.
     */
    private Drawable rightTopDrawable;
    private ImageView rightBottomImage;
    //左侧图片变量
    private int leftImgHeight;
    private int leftImgWidth;
    /**
     * Shown by leftTopImage, the standalone left icon; setupViews adds that icon only when this
     * drawable is non-null.
     */
    private Drawable leftDrawable;
    private ImageView leftTopImage;
    //右侧图片变量
    private int rightImgHeight;
    private int rightImgWidth;
    private Drawable rightDrawable;
    private ImageView rightImage;
    /**
     * Small dot, created hidden. Both addRightImage and addRightLayout assign it, so when both run
     * the field holds the last one created; in setupViews that is the right column's dot.
     */
    private ImageView rightDot;
    //左侧布局margin
    private int leftLayoutMargin;
    /**
     * Right margin of the right column; the right text label uses rightMargin instead.
     */
    private int rightLayoutMargin;
    private int leftMargin;
    private int rightMargin;

    /**
     * The default values are computed only by the attribute constructor; after the code-only
     * constructor they stay 0.
     */
    private int defaultRightSize;
    private int defaultMiddleSize;
    private int defaultBottomSize;
    private int defaultMargin;
    private int defaultImgHeight;
    /**
     * Kept to build child views and resolve resources in the setters.
     */
    private Context context;

    /**
     * The code-only constructor loads no attributes and builds no views, so the default sizes and
     * margins stay 0, except the right text size and colour, which get the same defaults as in
     * XML. Views added later through setters get their values only from the setter
     * arguments; a zero size then becomes WRAP_CONTENT.
     */
    public TitleView(Context context) {
        super(context);
        this.context = context;
        // Gives setRightTextSimple a 15sp white label even without XML. rightMargin stays 0, so
        // that label sits against the right edge.
        rightSize = spToPx(context, 15);
        rightColor = defaultTextColor;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //提前初始化默认变量
        defaultRightSize = spToPx(context, 15);
        defaultMiddleSize = spToPx(context, 18);
        defaultBottomSize = spToPx(context, 12);
        defaultMargin = dipToPx(context, 15);
        defaultImgHeight = dipToPx(context, 20);
        // Attributes load before setupViews because each add method reads the fields they fill.
        loadAttributes(attrs);
        setupViews();
    }

    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 then truncates, rounding positive input to the nearest pixel. For example, 15dp
        // at density 2.75 gives 41.25 + 0.5 = 41.75, so 41 px.
        return (int) (dipValue * scale + 0.5f);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Attributes missing from the layout fall back to the second argument of each getter.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        bgColor = ta.getColor(R.styleable.TitleView_bgColor, defaultBgColor);

        leftBottomColor = ta.getColor(R.styleable.TitleView_tvLeftBottomColor, defaultTextColor);
        rightBottomColor = ta.getColor(R.styleable.TitleView_tvRightBottomColor, defaultTextColor);
        rightColor = ta.getColor(R.styleable.TitleView_tvRightColor, defaultTextColor);
        middleColor = ta.getColor(R.styleable.TitleView_tvMiddleColor, defaultTextColor);

        // getString returns null when the attribute is absent; setupViews treats null or empty as
        // "do not add this part".
        leftBottomStr = ta.getString(R.styleable.TitleView_tvLeftBottomStr);
        rightBottomStr = ta.getString(R.styleable.TitleView_tvRightBottomStr);
        rightTvStr = ta.getString(R.styleable.TitleView_tvRightStr);
        middleStr = ta.getString(R.styleable.TitleView_tvMiddleStr);

        // getDimensionPixelOffset converts to pixels and truncates; for example, 12sp at
        // scaledDensity 3 is 36 px.
        leftBottomSize = ta.getDimensionPixelOffset(R.styleable.TitleView_tvLeftBottomSize, defaultBottomSize);
        rightBottomSize = ta.getDimensionPixelOffset(R.styleable.TitleView_tvRightBottomSize, defaultBottomSize);
        rightSize = ta.getDimensionPixelOffset(R.styleable.TitleView_tvRightSize, defaultRightSize);
        middleSize = ta.getDimensionPixelOffset(R.styleable.TitleView_tvMiddleSize,
            defaultMiddleSize);

        leftTopDrawable = ta.getDrawable(R.styleable.TitleView_ivLeftTopImg);
        rightTopDrawable = ta.getDrawable(R.styleable.TitleView_ivRightTopImg);
        leftDrawable = ta.getDrawable(R.styleable.TitleView_ivLeftImg);
        rightDrawable = ta.getDrawable(R.styleable.TitleView_ivRightImg);

        leftTopImgHeight = ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftTopImgHeight,
            defaultImgHeight);
        rightTopImgHeight = ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightTopImgHeight,
            defaultImgHeight);
        leftImgHeight = ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftImgHeight,
            defaultImgHeight);
        rightImgHeight = ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightImgHeight,
            defaultImgHeight);

        // Widths also fall back to defaultImgHeight, so icons with no size set are 20dp squares.
        leftTopImgWidth = ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftTopImgWidth,
            defaultImgHeight);
        rightTopImgWidth = ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightTopImgWidth,
            defaultImgHeight);
        leftImgWidth = ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftImgWidth,
            defaultImgHeight);
        rightImgWidth = ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightImgWidth,
            defaultImgHeight);

        leftLayoutMargin = ta.getDimensionPixelOffset(R.styleable.TitleView_llLeftMarginleft,
            defaultMargin);
        rightLayoutMargin = ta.getDimensionPixelOffset(R.styleable.TitleView_llRightMarginright,
            defaultMargin);
        leftMargin = ta.getDimensionPixelOffset(R.styleable.TitleView_LeftMarginleft, defaultMargin);
        rightMargin = ta.getDimensionPixelOffset(R.styleable.TitleView_RightMarginright,
            defaultMargin);
        // The TypedArray must be recycled once all values are read; nothing may read ta after
        // this.
        ta.recycle();
    }


    /**
     * The add order is the drawing order, so the centred title, added last, draws over any side
     * part that reaches the middle.
     */
    private void setupViews() {
        //添加左侧图片
        if (leftDrawable != null) {
            addLeftImage(null);
        }
        //添加左侧文字
        if (!TextUtils.isEmpty(leftBottomStr)) {
            addLeftText(null);
        }

        //添加右侧图片
        if (rightDrawable != null) {
            addRightImage(null);
        }

        //添加右边图片和文字
        if (!TextUtils.isEmpty(rightBottomStr)) {
            addRightLayout(null);
        }

        //添加右侧文字
        if (!TextUtils.isEmpty(rightTvStr)) {
            addRightText(null);
        }

        //添加中间文字
        if (!TextUtils.isEmpty(middleStr)) {
            addMiddleText();
        }

        if (bgColor != 0) {
            setBackgroundColor(bgColor);
        }
    }

    /**
     * 增加左足展示图标
     */
    private void addLeftImage(final ClickListener clickListener) {
        // The icon sits in a full-height wrapper, so the click area spans the bar's height and the
        // icon's margins, not just the drawable.
        RelativeLayout layoutLeft = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutLparams = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutLparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        leftTopImage = new ImageView(context);
        leftTopImage.setImageDrawable(leftDrawable);
        leftTopImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A size of 0 means WRAP_CONTENT, so the drawable's own size is used.
        int leftTopImgWidthA = leftImgWidth == 0 ? LayoutParams.WRAP_CONTENT : leftImgWidth;
        int leftTopImgHeightA = leftImgHeight == 0 ? LayoutParams.WRAP_CONTENT : leftImgHeight;
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(leftTopImgWidthA,
            leftTopImgHeightA);
        lparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The same margin on both sides widens the tap area. With the 15dp default, the wrapper is
        // the icon width plus 30dp.
        lparams.setMargins(leftLayoutMargin, 0, leftLayoutMargin, 0);

        // bindParentClick later reaches this wrapper through leftTopImage.getParent(), so the icon
        // must stay its direct child.
        addView(layoutLeft, layoutLparams);
        layoutLeft.addView(leftTopImage, lparams);
        // The click is bound on the wrapper. When clickListener is null, the forwarding listener
        // ignores the tap.
        BindingClickHelper.bindClick(layoutLeft, new ViewClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /*
     * 显示左下文字
     * */
    private void addLeftText(final ClickListener clickListener) {
        leftBottomLayout = new LinearLayout(context);
        leftBottomLayout.setOrientation(LinearLayout.VERTICAL);
        leftBottomImage = new ImageView(context);
        // leftTopDrawable may be null; the image view is then empty but keeps its size unless that
        // size is 0.
        leftBottomImage.setImageDrawable(leftTopDrawable);
        leftBottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftBottomText = new TextView(context);
        leftBottomText.setText(leftBottomStr);
        leftBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftBottomSize);
        leftBottomText.setTextColor(leftBottomColor);

        int leftBottomImgWidthA = leftTopImgWidth == 0 ? LayoutParams.WRAP_CONTENT : leftTopImgWidth;
        int leftBottomImgHeightA =
            leftTopImgHeight == 0 ? LayoutParams.WRAP_CONTENT : leftTopImgHeight;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(leftBottomImgWidthA,
            leftBottomImgHeightA);

        // 5 is raw pixels, not dp. Together with params1's topMargin, the gap between image and
        // label is 10 px on every density.
        layoutParams.bottomMargin = 5;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        leftBottomLayout.addView(leftBottomImage, layoutParams);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.topMargin = 5;

        leftBottomLayout.addView(leftBottomText, params1);

        RelativeLayout.LayoutParams rlParams =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only a left margin is set; the column has no right margin.
        rlParams.setMargins(leftLayoutMargin, 0, 0, 0);
        leftBottomLayout.setLayoutParams(rlParams);
        addView(leftBottomLayout);
        // The whole column is the click target; a null listener makes the tap a no-op.
        BindingClickHelper.bindClick(leftBottomLayout, new ViewClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /**
     * 添加中间文字
     */
    private void addMiddleText() {
        middleText = new TextView(context);
        // One line, at most 10 ems wide and ellipsised at the end, which bounds the width of the
        // centred title.
        middleText.setMaxLines(1);
        middleText.setMaxEms(10);
        middleText.setEllipsize(TextUtils.TruncateAt.END);
        middleText.setText(middleStr);
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleSize);
        middleText.setTextColor(middleColor);
        //设置中间字符过滤器，最大长度
        int MAX = 12;
        // The length filter caps text passed to later setText calls, as in setMiddleText, at 12
        // characters. For example, a 15-character title keeps its first 12.
        middleText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX) });
        LayoutParams parms =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, independent of the side parts, so it stays centred whatever
        // their widths; it gets no click binding.
        parms.addRule(CENTER_IN_PARENT, TRUE);
        middleText.setLayoutParams(parms);
        addView(middleText);
    }

    /**
     * 增加右侧展示图标
     */
    private void addRightImage(final ClickListener clickListener) {

        int rightImgWidthA = rightImgWidth == 0 ? LayoutParams.WRAP_CONTENT : rightImgWidth;

        RelativeLayout layoutLeft = new RelativeLayout(context);
        // With a set width, the wrapper is the icon width plus 30dp, and CENTER_IN_PARENT leaves
        // 15dp on each side as tap area. For example, 20dp at density 3 gives 60 + 90 = 150 px. A
        // width of 0 makes the wrapper wrap the drawable.
        RelativeLayout.LayoutParams layoutLparams = new RelativeLayout.LayoutParams(
            rightImgWidth == 0 ? LayoutParams.WRAP_CONTENT : rightImgWidthA + dipToPx(context, 30),
            LayoutParams.MATCH_PARENT);
        layoutLparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        rightImage = new ImageView(context);
        rightImage.setImageDrawable(rightDrawable);
        // FIT_XY stretches the drawable to the exact icon size, ignoring its aspect ratio.
        rightImage.setScaleType(ImageView.ScaleType.FIT_XY);
        int rightImgHeightA = rightImgHeight == 0 ? LayoutParams.WRAP_CONTENT : rightImgHeight;
        RelativeLayout.LayoutParams lparams =
            new RelativeLayout.LayoutParams(rightImgWidthA, rightImgHeightA);
        lparams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layoutLeft.addView(rightImage, lparams);
        addView(layoutLeft, layoutLparams);

        // The dot is added to the bar itself, not the wrapper, so it is placed against the bar's
        // right edge whatever the wrapper width. It is added after the wrapper, so it draws on
        // top.
        rightDot = new ImageView(context);
        rightDot.setScaleType(ImageView.ScaleType.FIT_XY);
        rightDot.setImageResource(R.drawable.tc_v3_0_myclass_title_dian);
        RelativeLayout.LayoutParams rlParams =
            new RelativeLayout.LayoutParams(dipToPx(context, 5), dipToPx(context, 5));
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams.setMargins(0, dipToPx(context, 10), dipToPx(context, 13.5f), 0);
        addView(rightDot, rlParams);
        rightDot.setVisibility(View.GONE);
        // As with the left icon, the wrapper is the click target, and bindParentClick relies on
        // rightImage staying its direct child.
        BindingClickHelper.bindClick(layoutLeft, new ViewClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /**
     * 实现点击方法接口
     */
    public interface ClickListener {
        /**
         * Every add and set method accepts null for this listener; the forwarding
         * ViewClickListener then ignores the tap.
         */
        void onClick(View view);
    }

    /**
     * 增加右侧展示图标和文字
     */
    private void addRightLayout(final ClickListener clickListener) {

        rightBottomLayout = new RelativeLayout(context);

        rightBottomImage = new ImageView(context);
        rightBottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightBottomImage.setImageDrawable(rightTopDrawable);
        // The id lets params1 place the label BELOW this image. RelativeLayout resolves such rules
        // only among this layout's children.
        rightBottomImage.setId(R.id.titleview_right_img);
        int rightBottomImgWidthA =
            rightTopImgWidth == 0 ? LayoutParams.WRAP_CONTENT : rightTopImgWidth;
        int rightBottomImgHeightA =
            rightTopImgHeight == 0 ? LayoutParams.WRAP_CONTENT : rightTopImgHeight;
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(rightBottomImgWidthA, rightBottomImgHeightA);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Raw pixels, as in the left column; with params1's topMargin the gap is 10 px.
        layoutParams.bottomMargin = 5;

        rightBottomLayout.addView(rightBottomImage, layoutParams);

        rightBottomText = new TextView(context);
        rightBottomText.setText(rightBottomStr);
        rightBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightBottomSize);
        rightBottomText.setTextColor(rightBottomColor);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.BELOW, R.id.titleview_right_img);
        params1.topMargin = 5;
        rightBottomText.setId(R.id.titleview_right_tv);
        rightBottomLayout.addView(rightBottomText, params1);

        rightDot = new ImageView(context);
        rightDot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightDot.setImageResource(R.drawable.tc_v3_0_myclass_title_dian);
        // The dot wraps its drawable and is right-aligned with the label. It has no vertical rule,
        // so it sits at the column's top edge.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.titleview_right_tv);
        rightBottomLayout.addView(rightDot, params2);
        rightDot.setVisibility(View.GONE);

        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        relaParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Only a right margin, taken from rightLayoutMargin.
        relaParams.setMargins(0, 0, rightLayoutMargin, 0);
        rightBottomLayout.setLayoutParams(relaParams);
        addView(rightBottomLayout);

        // The whole column is the click target; a null listener makes the tap a no-op.
        BindingClickHelper.bindClick(rightBottomLayout, new ViewClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 添加右边文字
     */
    private void addRightText(final ClickListener clickListener) {
        rightText = new TextView(context);
        rightText.setText(rightTvStr);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        rightText.setTextColor(rightColor);
        LayoutParams parms =
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right-aligned like the right icon and right column, and offset from the edge only by
        // rightMargin.
        parms.addRule(ALIGN_PARENT_RIGHT, TRUE);
        parms.addRule(CENTER_VERTICAL);
        parms.setMargins(0, 0, rightMargin, 0);
        rightText.setLayoutParams(parms);
        addView(rightText);
        // Bound through bindTextClick rather than bindClick; the listener may be null.
        BindingClickHelper.bindTextClick(rightText, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale. For example, 15sp at density 3 with font
        // scale 1.1 gives 15 × 3.3 + 0.5 = 50 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void bindParentClick(View child, final ClickListener clickListener) {
        // Rebinds the click on the icon's parent, the wrapper from addLeftImage or addRightImage.
        // The child must already be attached so that getParent() returns that wrapper.
        BindingClickHelper.bindClick((View) child.getParent(), new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Null until a right icon has been added, from XML or a setter.
     */
    public ImageView getRightImg() {
        return rightImage;
    }

    public String getRightTvStr() {
        // Returns the field, which setupViews, the first setRightText or setRightTextSimple call,
        // and setRightTvStr fill.
        return rightTvStr;
    }

    /**
     * 设置背景颜色
     * @param id color id
     * @return this
     */
    public TitleView setBgColorRes(int id) {
        // Resources.getColor throws Resources.NotFoundException for an id that is not a colour
        // resource. The bgColor field is not updated here.
        setBackgroundColor(context.getResources().getColor(id));
        return this;
    }

    /**
     * 修改左侧展示图标（如果有添加左侧图标）
     * @param leftImage 左侧图标
     * @param imageWidth 图片宽度dp
     * @param imageHeight 图片高度dp
     */
    public TitleView setLeftImage(int leftImage, int imageWidth, int imageHeight,
                                  final ClickListener clickListener) {
        // The first call builds the icon at the given dp size with a fixed 15dp margin, replacing
        // any XML margin. Later calls only swap the drawable and rebind the wrapper's click,
        // ignoring width and height.
        if (leftTopImage == null) {
            leftImgHeight = dipToPx(context, imageHeight);
            leftImgWidth = dipToPx(context, imageWidth);
            leftLayoutMargin = dipToPx(context, 15);
            leftDrawable = context.getResources().getDrawable(leftImage);
            //添加左侧图片
            addLeftImage(clickListener);
        } else {
            leftTopImage.setImageDrawable(context.getResources().getDrawable(leftImage));
            bindParentClick(leftTopImage, clickListener);
        }
        return this;
    }

    public TitleView setLeftImageDefault(int leftImage, final ClickListener clickListener) {
        // Acts only when no left icon exists, building a 10dp × 17dp icon with 15dp margins. Once
        // an icon exists, from XML or an earlier call, the drawable and the listener passed here
        // are ignored.
        if (leftTopImage == null) {
            leftDrawable = context.getResources().getDrawable(leftImage);
            leftImgWidth = dipToPx(context, 10);
            leftImgHeight = dipToPx(context, 17);
            leftLayoutMargin = dipToPx(context, 15);
            addLeftImage(clickListener);
        }
        return this;
    }

    /**
     * 仅仅第一次设置中间标题
     * @param title 标题
     * @param color 字体颜色
     */
    public TitleView initMiddleText(String title, int color) {
        // Does nothing once the title exists, for example when XML set tvMiddleStr; setMiddleText
        // changes an existing title. The size here is always 18sp.
        if (middleText == null) {
            middleStr = title;
            // color is a colour resource id, resolved through Resources.getColor without a theme.
            middleColor = context.getResources().getColor(color);
            middleSize = spToPx(context, 18);
            addMiddleText();
        }
        return this;
    }

    /**
     * 修改中间标题
     * @param title 标题
     * @param extSizeDp 字体大小sp
     * @param color 字体颜色
     */
    public TitleView setMiddleText(String title, int extSizeDp, @ColorRes int color) {
        // The fields are updated first, so a newly built title and an existing one end up with the
        // same text, size and colour.
        middleStr = title;
        middleColor = ContextCompat.getColor(context, color);
        // extSizeDp is converted as sp, through spToPx, not as dp.
        middleSize = spToPx(context, extSizeDp);
        if (middleText == null) {
            addMiddleText();
        } else {
            middleText.setText(middleStr);
            // The size is set in pixels to match the spToPx result.
            middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleSize);
            middleText.setTextColor(middleColor);
        }
        return this;
    }

    /**
     * 修改右边展示的图标（如果有添加右边图标）
     * @param rightImage 右边图标
     * @param imageWidth 图片宽度dp
     * @param imageHeight 图片高度dp
     */
    public TitleView setRightImage(int rightImage, int imageWidth, int imageHeight,
                                   final ClickListener clickListener) {
        // The first call converts the dp size and builds the icon. Later calls keep the first size
        // and only swap the drawable and rebind the wrapper's click.
        if (this.rightImage == null) {
            rightImgHeight = dipToPx(context, imageHeight);
            rightImgWidth = dipToPx(context, imageWidth);
            rightDrawable = context.getResources().getDrawable(rightImage);
            addRightImage(clickListener);
        } else {
            rightDrawable = context.getResources().getDrawable(rightImage);
            this.rightImage.setImageDrawable(rightDrawable);
            bindParentClick(this.rightImage, clickListener);
        }
        return this;
    }

    public TitleView setRightImageSimple(int rightImage, final ClickListener clickListener) {
        // Builds with the current rightImgWidth and rightImgHeight. These are 20dp from the
        // attribute defaults, or 0 after the code-only constructor, which makes the icon wrap its
        // drawable.
        if (this.rightImage == null) {
            rightDrawable = context.getResources().getDrawable(rightImage);
            addRightImage(clickListener);
        } else {
            rightDrawable = context.getResources().getDrawable(rightImage);
            this.rightImage.setImageDrawable(rightDrawable);
            bindParentClick(this.rightImage, clickListener);
        }
        return this;
    }

    /**
     * 设置右边文字
     * @param rightTitle 标题
     * @param color 颜色
     * @param textSizeDp sp值
     * @param margin 距离右侧边距dp值
     */
    public TitleView setRightText(String rightTitle, int color, int textSizeDp, int margin,
                                  final ClickListener clickListener) {
        // Only the first call has an effect; once the label exists, every argument, including the
        // listener, is ignored. color is a colour resource id.
        if (rightText == null) {
            rightTvStr = rightTitle;
            rightColor = ContextCompat.getColor(context, color);
            rightSize = spToPx(context, textSizeDp);
            rightMargin = dipToPx(context, margin);
            addRightText(clickListener);
        }
        return this;
    }

    public TitleView setRightTextSimple(String rightTitle, final ClickListener clickListener) {
        // Uses the current rightColor, rightSize and rightMargin, that is, the XML values or the
        // constructor defaults.
        if (rightText == null) {
            rightTvStr = rightTitle;
            addRightText(clickListener);
        }
        return this;
    }

    /**
     * 设置右边图标显示状态
     * @param status 可见性
     */
    public void setRightImgStatus(int status) {
        // The right icon must already exist, otherwise rightImage is null and this throws. Only
        // the icon changes: its wrapper and click binding stay, and with a set icon width the
        // wrapper keeps its width.
        rightImage.setVisibility(status);
    }

    public void setRightTvStr(String str) {
        rightTvStr = str;
        // The right text must already exist; rightTvStr and the label stay in step.
        rightText.setText(str);
    }

    /**
     * 设置右边文字颜色
     * @param color 颜色
     */
    public void setTvRightColor(int color) {
        // Takes a resolved colour int, not a resource id, and leaves rightColor unchanged; the
        // right text must already exist.
        rightText.setTextColor(color);
    }

    /**
     * 仅仅第一次设置左侧图标（10dp × 17dp，左边距15dp）
     */
    public TitleView initLeftImageView(int leftImage, final ClickListener clickListener) {
        return setLeftImageDefault(leftImage, clickListener);
    }

    /**
     * 仅仅第一次设置右边文字
     * @param rightTitle 标题
     * @param color 颜色
     * @param textSizeDp sp值
     * @param margin 距离右侧边距dp值
     */
    public TitleView initRightTextView(String rightTitle, int color, int textSizeDp, int margin,
                                       final ClickListener clickListener) {
        return setRightText(rightTitle, color, textSizeDp, margin, clickListener);
    }

    /**
     * 设置左侧图标（仅第一次，10dp × 17dp，左边距15dp）
     */
    public TitleView setLeftIcon(int leftImage, final ClickListener clickListener) {
        return setLeftImageDefault(leftImage, clickListener);
    }

    /**
     * 仅仅第一次设置左侧图标（默认大小）
     */
    public TitleView initLeftImage(int leftImage, final ClickListener clickListener) {
        return setLeftImageDefault(leftImage, clickListener);
    }

    /**
     * 仅仅第一次设置右边文字（默认大小、颜色）
     */
    public TitleView initRightText(String rightTitle, final ClickListener clickListener) {
        return setRightTextSimple(rightTitle, clickListener);
    }

    /**
     * 仅仅第一次设置左侧图标（默认大小）
     */
    public TitleView setLeftImage(int leftImage, final ClickListener clickListener) {
        // Unlike the four-argument setLeftImage, this overload never swaps the drawable of an
        // existing icon.
        return setLeftImageDefault(leftImage, clickListener);
    }

    /**
     * Click listener of the title's left image and right text (same as {@link ClickListener}).
     */
    public interface TitleClickListener extends ClickListener {
    }

    /**
     * Click listener under the name the login screens use (same as {@link ClickListener}).
     */
    public interface OnClick extends ClickListener {
    }

    /** 设置背景颜色（color 资源） */
    public TitleView setBgColor(int id) {
        return setBgColorRes(id);
    }

    /** 仅仅第一次设置中间标题 */
    public TitleView setMiddleTv(String title, int color) {
        return initMiddleText(title, color);
    }

    /** 仅仅第一次设置左侧图标（默认大小） */
    public TitleView setLeftImageView(int leftImage, final ClickListener clickListener) {
        return setLeftImageDefault(leftImage, clickListener);
    }

    /** 设置右边文字 */
    public TitleView setRightTv(String rightTitle, int color, int textSizeDp, int margin,
                                final ClickListener clickListener) {
        // Only the first call has an effect, as in setRightText; color is a colour resource id.
        return setRightText(rightTitle, color, textSizeDp, margin, clickListener);
    }
}
