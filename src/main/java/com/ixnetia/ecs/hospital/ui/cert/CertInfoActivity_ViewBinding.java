/*
 * Binds CertInfoActivity's seventeen TextView fields by id and routes clicks on the back view to
 * onBtnClick through a debouncing listener. Each lookup uses Utils.findRequiredViewAsType with a
 * description naming the field, which ButterKnife uses in the error it raises when the view is
 * missing or of another type. unbind nulls every view field, removes the back listener and clears
 * target, so a second call throws IllegalStateException.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetia.ecs.hospital.R;

public class CertInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public CertInfoActivity target;

  /**
   * The back view, kept only so unbind can remove its click listener.
   */
  public View view2131165384;

  @UiThread
  public CertInfoActivity_ViewBinding(final CertInfoActivity target, View source) {
    this.target = target;

    View view;
    // The first five lookups fill the general certificate fields, then six issuer fields and six
    // subject fields follow.
    target.tvCertSn = Utils.findRequiredViewAsType(source, R.id.tv_cert_sn, "field 'tvCertSn'", TextView.class);
    target.tvCertVersion = Utils.findRequiredViewAsType(source, R.id.tv_cert_version, "field 'tvCertVersion'", TextView.class);
    target.tvNotBefore = Utils.findRequiredViewAsType(source, R.id.tv_not_before, "field 'tvNotBefore'", TextView.class);
    target.tvNotAfter = Utils.findRequiredViewAsType(source, R.id.tv_not_after, "field 'tvNotAfter'", TextView.class);
    target.tvCertAlgorithm = Utils.findRequiredViewAsType(source, R.id.tv_cert_algorithm, "field 'tvCertAlgorithm'", TextView.class);
    target.tvIssuerCn = Utils.findRequiredViewAsType(source, R.id.tv_issuer_cn, "field 'tvIssuerCn'", TextView.class);
    target.tvIssuerOu = Utils.findRequiredViewAsType(source, R.id.tv_issuer_ou, "field 'tvIssuerOu'", TextView.class);
    target.tvIssuerO = Utils.findRequiredViewAsType(source, R.id.tv_issuer_o, "field 'tvIssuerO'", TextView.class);
    target.tvIssuerL = Utils.findRequiredViewAsType(source, R.id.tv_issuer_l, "field 'tvIssuerL'", TextView.class);
    target.tvIssuerSt = Utils.findRequiredViewAsType(source, R.id.tv_issuer_st, "field 'tvIssuerSt'", TextView.class);
    target.tvIssuerC = Utils.findRequiredViewAsType(source, R.id.tv_issuer_c, "field 'tvIssuerC'", TextView.class);
    target.tvSubjectCn = Utils.findRequiredViewAsType(source, R.id.tv_subject_cn, "field 'tvSubjectCn'", TextView.class);
    target.tvSubjectOu = Utils.findRequiredViewAsType(source, R.id.tv_subject_ou, "field 'tvSubjectOu'", TextView.class);
    target.tvSubjectO = Utils.findRequiredViewAsType(source, R.id.tv_subject_o, "field 'tvSubjectO'", TextView.class);
    target.tvSubjectL = Utils.findRequiredViewAsType(source, R.id.tv_subject_l, "field 'tvSubjectL'", TextView.class);
    target.tvSubjectSt = Utils.findRequiredViewAsType(source, R.id.tv_subject_st, "field 'tvSubjectSt'", TextView.class);
    target.tvSubjectE = Utils.findRequiredViewAsType(source, R.id.tv_subject_e, "field 'tvSubjectE'", TextView.class);
    // The back view has no field in the activity, so it is looked up as a plain View only to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBtnClick'");
    view2131165384 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled it
    // after the previous one, so a quick double tap on back calls onBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so even if clearing stopped part way, a later call
    // would still be rejected.
    this.target = null;

    target.tvCertSn = null;
    target.tvCertVersion = null;
    target.tvNotBefore = null;
    target.tvNotAfter = null;
    target.tvCertAlgorithm = null;
    target.tvIssuerCn = null;
    target.tvIssuerOu = null;
    target.tvIssuerO = null;
    target.tvIssuerL = null;
    target.tvIssuerSt = null;
    target.tvIssuerC = null;
    target.tvSubjectCn = null;
    target.tvSubjectOu = null;
    target.tvSubjectO = null;
    target.tvSubjectL = null;
    target.tvSubjectSt = null;
    target.tvSubjectE = null;

    // Removing the listener, not just the reference, stops the view from calling into the activity
    // after unbinding.
    view2131165384.setOnClickListener(null);
    view2131165384 = null;
  }
}
