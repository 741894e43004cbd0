package app.user.view;

import com.ixnetia.ecs.hospital.beans.UpdateInfo;

/**
 * View contract that reports update info or failures, tagged with an action code.
 */
public interface UpdateView extends MvpView {

    void showUpdateInfo(int action, UpdateInfo info);

    void showUpdateFailure(int action, String msg);
}
