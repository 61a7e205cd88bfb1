package com.jalrilia.loanlockerbd.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.gcacace.signaturepad.views.SignaturePad;

/**
 * The app's signature pad (layout id signature_view). Drawing, clear(), the OnSignedListener
 * callbacks and getSignatureBitmap() (opaque, on white) come from SignaturePad.
 */
public class SignatureView extends SignaturePad {
    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
