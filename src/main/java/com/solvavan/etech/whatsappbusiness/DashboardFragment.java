/*
 * Shows the dashboard screen by inflating fragment_dashboard and returning its root, which is also
 * kept in view; it sets up no listeners and loads no data.
 */
package com.solvavan.etech.whatsappbusiness;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DashboardFragment extends Fragment {
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        return view;
    }
}
