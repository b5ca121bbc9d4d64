package br.com.oblavo.di.component;

import br.com.oblavo.di.modules.CloudStorageModule;
import br.com.oblavo.di.scopes.UserScope;
import br.com.oblavo.mvp.presenter.CloudStoragePresenter;
import br.com.oblavo.ui.cloudstorage.fragments.CloudStorageFragment;

import dagger.Component;

/**
 * Cloud storage component
 */
@UserScope
@Component(dependencies = FsSecurityComponent.class, modules = CloudStorageModule.class)
public interface CloudStorageComponent {

    /**
     * Perform injection for cloud storage fragment
     *
     * @param cloudStorageFragment instance of cloud storage fragment
     */
    void inject(CloudStorageFragment cloudStorageFragment);

    /**
     * Provide instance of presenter
     *
     * @return instance of {@link CloudStoragePresenter}
     */
    CloudStoragePresenter provideCloudStoragePresenter();
}
