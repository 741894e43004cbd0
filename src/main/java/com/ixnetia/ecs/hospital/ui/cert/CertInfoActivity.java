/*
 * Shows the details of a StsCertInfo passed in the "certsInfo" intent extra: serial number,
 * version, validity dates, algorithm, and the issuer and subject name parts, each in its own
 * TextView. All text is set once in onCreate after ButterKnife binds the views, and nothing
 * updates it afterwards. The back button is the only interaction.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.sts.models.StsCertInfo;

public class CertInfoActivity extends BaseActivity {

    @BindView(R.id.tv_cert_sn)
    public TextView tvCertSn;
    @BindView(R.id.tv_cert_version)
    public TextView tvCertVersion;
    @BindView(R.id.tv_not_before)
    public TextView tvNotBefore;
    @BindView(R.id.tv_not_after)
    public TextView tvNotAfter;
    @BindView(R.id.tv_cert_algorithm)
    public TextView tvCertAlgorithm;
    @BindView(R.id.tv_issuer_cn)
    public TextView tvIssuerCn;
    @BindView(R.id.tv_issuer_ou)
    public TextView tvIssuerOu;
    @BindView(R.id.tv_issuer_o)
    public TextView tvIssuerO;
    @BindView(R.id.tv_issuer_l)
    public TextView tvIssuerL;
    @BindView(R.id.tv_issuer_st)
    public TextView tvIssuerSt;
    @BindView(R.id.tv_issuer_c)
    public TextView tvIssuerC;
    @BindView(R.id.tv_subject_cn)
    public TextView tvSubjectCn;
    @BindView(R.id.tv_subject_ou)
    public TextView tvSubjectOu;
    @BindView(R.id.tv_subject_o)
    public TextView tvSubjectO;
    @BindView(R.id.tv_subject_l)
    public TextView tvSubjectL;
    @BindView(R.id.tv_subject_st)
    public TextView tvSubjectSt;
    @BindView(R.id.tv_subject_e)
    public TextView tvSubjectE;

    @OnClick(R.id.iv_back)
    public void onBtnClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_info);
        // Binding must happen before the setText calls below, since the TextView fields are null
        // until then.
        unbinder = ButterKnife.bind(this);
        // The extra and its issuerDN and subjectDN are all dereferenced directly, so the launcher
        // has to put a complete StsCertInfo under "certsInfo"; CertManagerActivity forwards the
        // one from its own intent.
        StsCertInfo certInfo = (StsCertInfo) getIntent().getSerializableExtra("certsInfo");
        tvCertSn.setText(certInfo.certSN);
        tvCertVersion.setText(certInfo.version);
        tvNotBefore.setText(certInfo.notBefore);
        tvNotAfter.setText(certInfo.notAfter);
        tvCertAlgorithm.setText(certInfo.certAlgorithm);
        StsCertInfo.IssuerDNBean issuerDN = certInfo.issuerDN;
        tvIssuerCn.setText(issuerDN.CN);
        tvIssuerOu.setText(issuerDN.OU);
        tvIssuerO.setText(issuerDN.O);
        tvIssuerL.setText(issuerDN.L);
        tvIssuerSt.setText(issuerDN.ST);
        tvIssuerC.setText(issuerDN.C);
        // The subject block shows E where the issuer block shows C, so the two groups of views
        // differ in their last field.
        StsCertInfo.SubjectDNBean subjectDN = certInfo.subjectDN;
        tvSubjectCn.setText(subjectDN.CN);
        tvSubjectOu.setText(subjectDN.OU);
        tvSubjectO.setText(subjectDN.O);
        tvSubjectL.setText(subjectDN.L);
        tvSubjectSt.setText(subjectDN.ST);
        tvSubjectE.setText(subjectDN.E);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate; a second unbind on the same binding would throw.
        unbinder.unbind();
    }

}
