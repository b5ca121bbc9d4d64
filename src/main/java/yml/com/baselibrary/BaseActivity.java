package yml.com.baselibrary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    protected void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces whatever sits in containerId and tags the new fragment with id. Back does not
     * return to the previous fragment. commit() runs later, not immediately.
     */
    protected void changeFragmentWithOutBackStack(int containerId, Fragment fragment, String id) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, id)
                .commit();
    }

    /**
     * The back stack entry is named after the fragment's simple class name, so back restores the
     * previous fragment in containerId.
     */
    protected void changeFragmentWithBackStack(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }
}
