// Stand-in for Baijiayun's BaseDialog (com.baijiayun.liveuibase.widgets.dialog, live UI SDK): the plain dialog its dialogs extend.
package com.baijiayun.liveuibase.widgets.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
