/*
 * An inflater factory that makes the skin follow views while they inflate. For each view, it reads
 * the android background, textColor and src attributes. If none of them points to a resource whose
 * entry name starts with "skin_", it returns null so the normal inflater builds the view
 * untouched. Otherwise it builds the view itself and records one entry per matching attribute.
 * Views made in code join the same list through dynamicAddSkinEnableView. applySkin later re-sets
 * every recorded attribute through SkinManager, which chooses the day or night value. The list
 * keeps its views until clean is called.
 */
package duia.living.sdk.skin.load;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.skin.attr.DynamicAttr;

/**
 * Inflater factory of the live room: views whose background, text colour or image refers to a
 * skin resource (name starting with "skin_") are remembered and restyled by {@link #applySkin()}.
 * Other views are left to the normal inflater.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    /**
     * Packages tried in order for a bare tag such as "ImageView"; the first one whose class loads
     * wins, so "ImageView" becomes android.widget.ImageView.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Namespace of the android: attributes read from the layout XML.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * One remembered pairing of view, attribute and resource; a view with both a skin background
     * and a skin text colour yields two items.
     */
    private static class SkinItem {
        final View view;
        final String attrName;
        final int resId;

        SkinItem(View view, String attrName, int resId) {
            this.view = view;
            this.attrName = attrName;
            this.resId = resId;
        }
    }

    /**
     * Grows with every skin view inflated or registered, with no duplicate check. Registering the
     * same view and attribute twice stores it twice, and applySkin then sets it twice.
     */
    private final List<SkinItem> items = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        List<DynamicAttr> skinAttrs = new ArrayList<>();
        for (String attr : new String[]{"background", "textColor", "src"}) {
            // Returns the default 0 when the attribute is absent or holds a literal value such as
            // "#ffffff" instead of a reference, so literal values are never tracked.
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, attr, 0);
            if (resId != 0 && isSkinResource(context, resId)) {
                skinAttrs.add(new DynamicAttr(attr, resId));
            }
        }
        // Null tells LayoutInflater to create the view by its own means, so views without skin
        // attributes pass through untouched.
        if (skinAttrs.isEmpty()) {
            return null;
        }
        // If creation fails, null is returned and nothing is recorded; the inflater then builds
        // the view itself, but that view will not follow the skin.
        View view = createView(context, name, attrs);
        if (view != null) {
            for (DynamicAttr attr : skinAttrs) {
                items.add(new SkinItem(view, attr.attrName, attr.refResId));
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The parentless factory entry point routes to the same logic.
        return onCreateView(null, name, context, attrs);
    }

    private static boolean isSkinResource(Context context, int resId) {
        try {
            // Looking up an unknown id throws; the catch treats that as not a skin resource.
            return context.getResources().getResourceEntryName(resId).startsWith("skin_");
        } catch (Exception e) {
            return false;
        }
    }

    private static View createView(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // A name containing a dot is a fully qualified class, such as a custom view, and needs
            // no package prefix.
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            // An InflateException from any prefix ends the search at once, unlike
            // ClassNotFoundException, which only moves on to the next prefix.
            return null;
        }
        return null;
    }

    /** Restyles every remembered view from the current skin. */
    public void applySkin() {
        SkinManager skin = SkinManager.getInstance();
        for (SkinItem item : items) {
            apply(skin, item.view, item.attrName, item.resId);
        }
    }

    private static void apply(SkinManager skin, View view, String attrName, int resId) {
        Context context = view.getContext();
        String type = context.getResources().getResourceTypeName(resId);
        if ("background".equals(attrName)) {
            if ("color".equals(type)) {
                view.setBackgroundColor(skin.getColor(resId));
            } else {
                view.setBackground(skin.getDrawable(resId));
            }
        } else if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(ColorStateList.valueOf(skin.getColor(resId)));
        } else if ("src".equals(attrName) && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(skin.getDrawable(resId));
        }
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        items.add(new SkinItem(view, attrName, attrValueResId));
        // Applied at once so a view made in code shows the current skin right away, not only after
        // the next applySkin.
        apply(SkinManager.getInstance(), view, attrName, attrValueResId);
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> pDAttrs) {
        for (DynamicAttr attr : pDAttrs) {
            dynamicAddSkinEnableView(context, view, attr.attrName, attr.refResId);
        }
    }

    public void clean() {
        // Drops every entry; until views are inflated or registered again, applySkin changes
        // nothing.
        items.clear();
    }
}
