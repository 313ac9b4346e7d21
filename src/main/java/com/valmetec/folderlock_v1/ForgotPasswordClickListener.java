/*
 * Each tap reads the stored user record and shows its backup e-mail in a long toast, or a notice
 * when there is none; nothing is sent anywhere.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valmetec.folderlock_v1.db.dal.UserInfoDAL;
import com.valmetec.folderlock_v1.entities.UserInfoEnt;

/**
 * "Forgot password/PIN/pattern": tells where recovery goes, the backup e-mail saved in
 * Recover Security Lock, or that none is set.
 */
class ForgotPasswordClickListener implements View.OnClickListener {

    private final Context context;

    ForgotPasswordClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UserInfoDAL userInfoDAL = new UserInfoDAL(context);
        userInfoDAL.OpenRead();
        UserInfoEnt info = userInfoDAL.GetUserInformation();
        // The connection is closed right after the read, before any toast is shown.
        userInfoDAL.close();
        // A null address and an empty address are treated alike.
        if (info.GetEmail() != null && info.GetEmail().length() > 0) {
            Toast.makeText(context, "Recovery email: " + info.GetEmail(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "No backup email set", Toast.LENGTH_LONG).show();
        }
    }
}
