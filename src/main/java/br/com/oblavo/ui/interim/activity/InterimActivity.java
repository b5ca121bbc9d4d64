/*
 * Hosts one InterimFragment built from the launching intent's extras, and turns the fragment's
 * web-page callbacks into a WebActivity launch. Without extras no fragment is added and the
 * container stays empty.
 */
package br.com.oblavo.ui.interim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractActivity;
import br.com.oblavo.ui.interim.fragment.InterimFragment;
import br.com.oblavo.ui.models.WebModel;
import br.com.oblavo.ui.settings.activities.WebActivity;

import butterknife.ButterKnife;
import br.com.fs.core.constants.Constants;

public class InterimActivity extends AbstractActivity {

    @Override
    protected String getToolbarPrimaryTitle() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interim);
        ButterKnife.bind(this);
        Bundle extras=getIntent().getExtras();
        // The instanceof test fails when the container is empty or holds another fragment. After
        // recreation the restored InterimFragment passes it, so a second copy is never stacked on
        // top.
        if(extras!=null&&getSupportFragmentManager()!=null&&
                !(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InterimFragment)){
            InterimFragment interimFragment=new InterimFragment();
            interimFragment.setArguments(extras);
            addFragment(R.id.fragment_container, interimFragment, InterimFragment.class.getSimpleName(), false);
        }
    }

    @Override
    public void onActivityCallback(int flag, Object o) {
        // 6: open a web page in WebActivity
        if (flag == Constants.HomeFeatureConst.LOAD_WEB_URL && o instanceof WebModel) {
            WebModel webModel = (WebModel) o;
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra(Constants.Settings.TOOLBAR_TITLE, webModel.getTitle());
            intent.putExtra(Constants.Settings.PAGE_URL, webModel.getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(getSupportFragmentManager().getBackStackEntryCount()==0){
            getSupportFragmentManager().popBackStack();
        }
    }
}
