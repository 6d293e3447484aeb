/*
 * Binds certificate entities to RecyclerView rows through CommonAdapter: each row shows the
 * entity's title and loads its URL into a Fresco image view. A tap on the share view passes the
 * row's position and entity to the listener given at construction, with the fixed flag 1.
 */
package app.certificate;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.mycertificate.bean.CertificateEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CertificateAdapter extends CommonAdapter<CertificateEntity> {
    private com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener listener;

    public CertificateAdapter(Context context, int layoutId, List<CertificateEntity> data,com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener listener) {
        super(context, layoutId,data);
        this.listener=listener;
    }

    /**
     * One certificate row: its picture and title; the share button reports the row with flag 1.
     */
    @Override
    protected void convert(ViewHolder holder, final CertificateEntity entity, final int position) {
        holder.setText(R.id.tv_certificate_title, entity.getTitle());
        SimpleDraweeView image = holder.getView(R.id.sdv_certificate);
        // A null URL is passed as a null Uri. The cast is needed because a bare null would match
        // both the Uri and the String overload of setImageURI.
        if (entity.getUrl() != null) {
            image.setImageURI(entity.getUrl());
        } else {
            image.setImageURI((Uri) null);
        }
        holder.setOnClickListener(R.id.tv_certificate_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then a tap on share does nothing.
                if (listener != null) {
                    listener.OnItemClick(position, entity, 1);
                }
            }
        });
    }
}
