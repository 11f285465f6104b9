package ty.time.shizhongpro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ty.time.shizhongpro.R;

/**
 * Settings dialog of the LED screen. The content view is set here, so the activity can look up
 * every control before the dialog is first shown.
 */
public class SettingDialog extends Dialog {

    public SettingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setting);
    }
}
