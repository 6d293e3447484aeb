/*
 * Binds the grab records of a red packet to rows: a circular avatar loaded from the image base
 * URL, the nickname cut to six characters, and the amount followed by the yuan sign.
 */
package com.evdanix.integral.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.integral.R;
import com.evdanix.integral.entity.RobRecordInfoVo;
import com.evdanix.tool_core.helper.ApiUrls;

public class RobRecordsAdapter extends BaseQuickAdapter<RobRecordInfoVo, BaseViewHolder> {

    public RobRecordsAdapter() {
        super(R.layout.intg_item_red_package_look_other);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RobRecordInfoVo item) {
        //头像
        ImageView headIv =  helper.getView(R.id.iv_head);
        // The avatar path is appended to ApiUrls.getTuBaseUrl(), and the same default head
        // drawable serves as both the loading placeholder and the error image.
        Glide.with(mContext).load(ApiUrls.getTuBaseUrl() + item.getUserAvatar())
                .placeholder(R.drawable.intg_qhb_mrt_head3x)
                .error(R.drawable.intg_qhb_mrt_head3x)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headIv);

        //昵称
        helper.setText(R.id.tv_nickname, truncateNickname(item.getUserNickname()));

        //钱数
        helper.setText(R.id.tv_money, item.getMoney() + "元");
    }

    /**
     * Keeps at most the first six characters, so "abcdefgh" becomes "abcdef" and "abc" comes back
     * unchanged; the nickname must be non-null because length() is called on it directly.
     */
    private String truncateNickname(String nickname) {
        if (nickname.length() > 6) {
            nickname = nickname.substring(0, 6);
        }
        return nickname;
    }
}
