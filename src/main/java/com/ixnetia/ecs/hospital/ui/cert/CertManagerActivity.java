/*
 * Hosts the certificate management menu: viewing certificate details, updating the certificate,
 * setting the sign image, clearing the Pk cache time, resetting or changing the PIN, and switching
 * fingerprint use. Each action is one CertManager call with a listener from app.cert.ui built on
 * this activity, and results are handled in those listeners. The StsCertInfo from the "certsInfo"
 * extra is kept only to forward to CertInfoActivity. The fingerprint switch is set from
 * CertManager.hasFingerprint at creation, and toggling asks CertManager for the opposite state.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.sts.models.StsCertInfo;

import app.support.CertManager;
import app.cert.ui.CertManagerFingerprintListener;
import app.cert.ui.CertManagerModifyPinListener;
import app.cert.ui.CertManagerPkCacheListener;
import app.cert.ui.CertManagerResetPinListener;
import app.cert.ui.CertManagerSignImgListener;
import app.cert.ui.CertManagerUpdateCertListener;

public class CertManagerActivity extends BaseActivity {

    @BindView(R.id.switch_fingerprint)
    public Switch switchFingerprint;

    public Unbinder unbinder;

    /**
     * Read from the intent in onCreate and handed unchanged to CertInfoActivity under the same
     * "certsInfo" key.
     */
    public StsCertInfo certInfo;

    // Dragging on the switch is consumed so it only toggles through a click
    @OnTouch(R.id.switch_fingerprint)
    public boolean onItemTouch(View view, MotionEvent event) {
        // Move events return true and are consumed; down and up return false, so the switch still
        // produces the click that reaches onItemClick.
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @OnClick({R.id.fl_fingerprint, R.id.switch_fingerprint})
    public void onItemClick(View view) {
        // The switch and fl_fingerprint share one case, so either view leads to the same toggle.
        switch (view.getId()) {
            case R.id.switch_fingerprint:
            case R.id.fl_fingerprint:
                toggleFingerprint();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_cert_info, R.id.tv_update, R.id.tv_set_signature,
            R.id.tv_clear_cache, R.id.tv_reset_pin, R.id.tv_modify_pin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cert_info:
                // CertInfoActivity reads the extra without checks, so certInfo must be non-null
                // when this entry is tapped.
                Intent intent = new Intent(this, CertInfoActivity.class);
                intent.putExtra("certsInfo", certInfo);
                startActivity(intent);
                break;
            case R.id.tv_update:
                CertManager.updateCert(this, new CertManagerUpdateCertListener(this));
                break;
            case R.id.tv_set_signature:
                CertManager.getOrCreateSignImage(this, new CertManagerSignImgListener(this));
                break;
            case R.id.tv_clear_cache:
                CertManager.clearPkCacheTime(this, "", new CertManagerPkCacheListener(this));
                break;
            case R.id.tv_reset_pin:
                CertManager.resetPin(this, new CertManagerResetPinListener(this));
                break;
            case R.id.tv_modify_pin:
                CertManager.modifyPin(this, new CertManagerModifyPinListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_manager);
        unbinder = ButterKnife.bind(this);
        certInfo = (StsCertInfo) getIntent().getSerializableExtra("certsInfo");
        // Sets the switch from CertManager.hasFingerprint at creation; toggleFingerprint does not
        // call this method itself.
        refreshFingerprintSwitch();
    }

    public final void refreshFingerprintSwitch() {
        if (CertManager.hasFingerprint(this)) {
            switchFingerprint.setChecked(true);
        } else {
            switchFingerprint.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public final void toggleFingerprint() {
        // The requested state is the negation of CertManager.hasFingerprint, not of the switch's
        // checked state, and the outcome goes to CertManagerFingerprintListener.
        CertManager.setFingerprintEnabled(this, !CertManager.hasFingerprint(this), new CertManagerFingerprintListener(this));
    }

}
