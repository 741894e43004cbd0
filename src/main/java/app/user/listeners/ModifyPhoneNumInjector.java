/*
 * Dagger members injector that fills the modify-phone activity's modifyPhonePresenter field from a
 * provider when injectMembers is called.
 */
package app.user.listeners;

import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;

import app.account.presenter.ModifyPhonePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 功    能：注入修改手机号依赖注入工具类
 */

public final class ModifyPhoneNumInjector implements MembersInjector<ModifyPhoneNumActivity> {

    /**
     * Queried on every injection, so whether each activity gets a new or a shared presenter
     * depends on the provider.
     */
    public final Provider<ModifyPhonePresenter> provider;

    public ModifyPhoneNumInjector(Provider<ModifyPhonePresenter> provider){
        this.provider = provider;
    }

    /**
     * Static factory returning the interface type, so callers depend only on MembersInjector.
     */
    public static MembersInjector<ModifyPhoneNumActivity> create(Provider<ModifyPhonePresenter> provider){
        return new ModifyPhoneNumInjector(provider);
    }

    /**
     * Fails fast with NullPointerException on a null activity before touching the provider, so get
     * is never called for a null target.
     */
    @Override
    public void injectMembers(ModifyPhoneNumActivity instance) {
        if (instance == null){
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.modifyPhonePresenter = provider.get();
    }
}
