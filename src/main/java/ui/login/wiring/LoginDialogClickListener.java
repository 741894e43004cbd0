/*
 * Reacts to a LoginActivity dialog click by branching on the sign type fixed at construction. Both
 * "1" and every other value open ChangeUserInfoActivity for a result with request code 2, passing
 * the job number and refuse code, and they differ only in the setSignImg extra. "2" opens no
 * screen and sends the change through the register presenter. The outcome does not depend on which
 * dialog button was pressed.
 */
package ui.login.wiring;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final String refuseCode;
    public final String signType;
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity loginActivity, String type, String code) {
        activity = loginActivity;
        signType = type;
        refuseCode = code;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Calling equals on the literal means a null signType does not throw; it falls through to
        // the final else branch.
        if ("1".equals(signType)) {
            Intent intent = new Intent(activity, ChangeUserInfoActivity.class);
            // false here and true in the fallback branch is the only difference between the two
            // screens that get started.
            intent.putExtra("setSignImg", false);
            intent.putExtra("jobNum", LoginActivity.getJobNum(activity));
            intent.putExtra("refuseCode2", refuseCode);
            activity.startActivityForResult(intent, 2);
        } else if ("2".equals(signType)) {
            // Only the job number carries a value and the other four arguments are empty strings,
            // so refuseCode is not used on this path.
            activity.registerPresenter.modifyInfo(activity, "", "", "", LoginActivity.getJobNum(activity), "");
        } else {
            Intent intent = new Intent(activity, ChangeUserInfoActivity.class);
            intent.putExtra("setSignImg", true);
            intent.putExtra("jobNum", LoginActivity.getJobNum(activity));
            intent.putExtra("refuseCode2", refuseCode);
            activity.startActivityForResult(intent, 2);
        }
    }
}
