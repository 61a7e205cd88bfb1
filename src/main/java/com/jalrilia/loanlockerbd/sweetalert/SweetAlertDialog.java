package com.jalrilia.loanlockerbd.sweetalert;

import android.content.Context;

/**
 * The app's alert dialog on top of the SweetAlert library dialog. The builder methods return this
 * type, and the click listener receives it, so the app's call chains keep their types.
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    /**
     * The app's click listener. It extends the library's listener, which it serves through a
     * default bridge.
     */
    public interface OnSweetClickListener extends cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);

        @Override
        default void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
            onClick((SweetAlertDialog) sweetAlertDialog);
        }
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog showCancelButton(boolean isShow) {
        super.showCancelButton(isShow);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(listener);
        return this;
    }
}
