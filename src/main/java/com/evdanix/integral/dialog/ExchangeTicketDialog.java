/*
 * Modal confirmation dialog for exchanging a ticket. The caller sets optional body text and a
 * listener through chained setters before showing it, and onActivityCreated applies the text once
 * the view exists. Exchange forwards to the listener and leaves the dialog open, so the listener
 * decides when to dismiss it; cancel dismisses directly.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.integral.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class ExchangeTicketDialog extends BaseDialogHelper implements ClickListener {

    ExchangeTicketListener exchangeTicketListener;
    private TextView tv_content;
    /**
     * Held until the view exists; a null or empty value keeps the layout's own content text.
     */
    private String contentSt;

    public interface ExchangeTicketListener {
        void exchange();
    }

    public static ExchangeTicketDialog getInstance() {
        ExchangeTicketDialog dialog = new ExchangeTicketDialog();
        dialog.setModal();
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_exchange_ticket, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_exchange), this);
        tv_content =  view.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(contentSt)) {
            tv_content.setText(contentSt);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_exchange) {
            // Not null-checked, so setOnExchangeListener must be called before the exchange button
            // can be tapped.
            exchangeTicketListener.exchange();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Takes effect only if called before onActivityCreated; the stored text is not pushed to an
     * existing view.
     */
    public ExchangeTicketDialog setContentTv(String content) {
        this.contentSt = content;
        return this;
    }

    public ExchangeTicketDialog setOnExchangeListener(ExchangeTicketListener exchangeTicketListener) {
        this.exchangeTicketListener = exchangeTicketListener;
        return this;
    }
}
