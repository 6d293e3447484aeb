package app.certificate;

import android.content.Context;

import com.evdanix.cyleria.ui.mycertificate.bean.CertificateEntity;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * Recycler adapter over CertificateEntity items. It keeps the click listener it is given, which
 * may be null.
 */
public class CertificateAdapter extends CommonAdapter<CertificateEntity> {
    private OnItemClickListener listener;

    public CertificateAdapter(Context context, int layoutId, List<CertificateEntity> data,OnItemClickListener listener) {
        // The layout id and data list go to CommonAdapter unchanged.
        super(context, layoutId,data);
        this.listener=listener;
    }
}
