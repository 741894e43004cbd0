/*
 * Dagger members injector that fills the modify-password activity's modifyPasswordPresenter field
 * from a provider when injectMembers is called.
 */
package app.user.listeners;

import com.ixnetia.ecs.hospital.ui.user.ModifyPswActivity;

import app.account.presenter.ModifyPasswordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 功    能：注入修改密码依赖工具类
 */
public final class ModifyPswInjector implements MembersInjector<ModifyPswActivity> {

    /**
     * Queried on every injection, so whether each activity gets a new or a shared presenter
     * depends on the provider.
     */
    public final Provider<ModifyPasswordPresenter> provider;

    public ModifyPswInjector(Provider<ModifyPasswordPresenter> provider){
        this.provider = provider;
    }

    /**
     * Static factory returning the interface type, so callers depend only on MembersInjector.
     */
    public static MembersInjector<ModifyPswActivity> create(Provider<ModifyPasswordPresenter> provider){
        return new ModifyPswInjector(provider);
    }

    /**
     * Fails fast with NullPointerException on a null activity before touching the provider, so get
     * is never called for a null target.
     */
    @Override
    public void injectMembers(ModifyPswActivity instance) {
        if (instance == null){
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.modifyPasswordPresenter = provider.get();
    }
}
