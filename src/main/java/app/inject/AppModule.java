/*
 * Dagger module that keeps the BaseActivity passed to its constructor and supplies it wherever a
 * BaseActivity is requested.
 */
package app.inject;

import com.ixnetia.ecs.hospital.base.BaseActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    public BaseActivity activity;

    public AppModule(BaseActivity activity) {
        this.activity = activity;
    }

    @Provides
    public BaseActivity provideActivity() {
        return activity;
    }

}
