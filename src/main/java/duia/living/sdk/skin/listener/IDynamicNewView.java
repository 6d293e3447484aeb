package duia.living.sdk.skin.listener;

import android.view.View;

import java.util.List;

import duia.living.sdk.skin.attr.DynamicAttr;

/**
 * Registers a view made in code so that it follows the skin.
 */
public interface IDynamicNewView {
    void dynamicAddView(View view, List<DynamicAttr> pDAttrs);
}
