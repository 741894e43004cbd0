/*
 * Dagger members injector that fills the write-off activity's cancelUserPresenter field from a
 * provider when injectMembers is called.
 */
package app.user.listeners;

import com.ixnetia.ecs.hospital.ui.user.WriteOffAccountActivity;

import app.account.presenter.CancelUserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 功    能：注入注销业务必备的工具类
 */
public final class WriteOffAccountInjector implements MembersInjector<WriteOffAccountActivity> {

    /**
     * Queried on every injection, so whether each activity gets a new or a shared presenter
     * depends on the provider.
     */
    public final Provider<CancelUserPresenter> provider;

    public WriteOffAccountInjector(Provider<CancelUserPresenter> provider){
        this.provider = provider;
    }

    /**
     * Static factory returning the interface type, so callers depend only on MembersInjector.
     */
    public static MembersInjector<WriteOffAccountActivity> create(Provider<CancelUserPresenter> provider){
        return new WriteOffAccountInjector(provider);
    }

    /**
     * Fails fast with NullPointerException on a null activity before touching the provider, so get
     * is never called for a null target.
     */
    @Override
    public void injectMembers(WriteOffAccountActivity instance) {
        if (instance == null){
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.cancelUserPresenter = provider.get();
    }
}
