/*
 * Dialog that hands the back key to an optional callback instead of the default back handling.
 */
package me.syviria.android.app.fragments.create;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomDialog extends Dialog {

    /**
     * Callback for back presses; while it is null, back does nothing.
     */
    OnBackPressedListener listener;

    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return listener;
    }

    /**
     * super is not called, so back never cancels or dismisses this dialog by itself; closing on
     * back is left to the listener.
     */
    @Override
    public void onBackPressed() {
        if(listener != null) listener.onBackPressed();
    }

    public interface OnBackPressedListener{
        void onBackPressed();
    }


    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.listener = listener;
    }
}
