/*
 * Builds a wait dialog the user cannot cancel; the caller shows it and must dismiss it itself.
 */
package random.ru.handshaker;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Подождите...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
