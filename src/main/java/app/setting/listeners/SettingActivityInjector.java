/*
 * Dagger members injector that fills the settings activity's versionPresenter field from a
 * provider when injectMembers is called.
 */
package app.setting.listeners;

import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;

import app.account.presenter.VersionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 功    能：注入依赖必不可少的中间人类
 */
public final class SettingActivityInjector implements MembersInjector<SettingActivity> {

    /**
     * Queried on every injection, so whether each activity gets a new or a shared presenter
     * depends on the provider.
     */
    public final Provider<VersionPresenter> provider;

    public SettingActivityInjector(Provider<VersionPresenter> provider){
        this.provider = provider;
    }

    /**
     * Static factory returning the interface type, so callers depend only on MembersInjector.
     */
    public static MembersInjector<SettingActivity> create(Provider<VersionPresenter> provider){
        return new SettingActivityInjector(provider);
    }

    /**
     * Fails fast with NullPointerException on a null activity before touching the provider, so get
     * is never called for a null target.
     */
    @Override
    public void injectMembers(SettingActivity instance) {
        if (instance == null){
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.versionPresenter = provider.get();
    }
}
