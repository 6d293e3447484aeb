/*
 * The constructor builds all of the content: a seven-column grid backed by DuiaEmojiAdapter,
 * padded and sized from the display density. The grid sits in a transparent, non-focusable popup
 * that receives outside touches. Each selection forwards the tag and drawable to the chat callback
 * when one was given, then dismisses the popup.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.chat.adapter.DuiaEmojiAdapter;
import duia.living.sdk.core.view.control.living.LivingChatControlCallBack;

/**
 * The landscape emoji panel of the live room's control layer: a grid of the room's emoji; a tap
 * sends that emoji through the chat callback and closes the panel.
 */
public class LivingEmojiPopup extends PopupWindow {

    public LivingEmojiPopup(Context context, List<Pair<String, Drawable>> emojis, final LivingChatControlCallBack callBack) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        // 8dp converted to pixels; for example, a density of 2.0 gives 16 pixels.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        grid.setBackgroundColor(Color.parseColor("#CC000000"));
        DuiaEmojiAdapter adapter = new DuiaEmojiAdapter(context,
                emojis == null ? new ArrayList<Pair<String, Drawable>>() : emojis);
        adapter.setSelectListener(new DuiaEmojiAdapter.SelectListener() {
            @Override
            public void select(String tag, Drawable drawable) {
                if (callBack != null) {
                    callBack.onChatEmoji(tag, drawable);
                }
                dismiss();
            }
        });
        grid.setAdapter(adapter);
        setContentView(grid);
        // Width is fixed at 300dp, again scaled by density; the height follows the grid's content.
        setWidth((int) (300 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The popup does not take focus, so input stays with the window behind it.
        setFocusable(false);
    }
}
