/*
 * Hosts the registration flow by inflating its layout and placing RegisterFragmentFirstContent
 * into register_fragment_container through the activity's fragment manager.
 */
package de.seltato.kochbar.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import de.seltato.kochbar.R;

public class RegisterLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_register_login, container, false);
        ButterKnife.bind(this, view);

        // Not added to the back stack, so this first step is the base that Back from the later
        // step returns to; commit() schedules the transaction rather than running it at once.
        Fragment fragment = new RegisterFragmentFirstContent();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.register_fragment_container, fragment)
                .commit();

        return view;
    }
}
