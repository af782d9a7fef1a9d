// Stand-in for the support library's fragment (obfuscated name c0.d_2): a framework Fragment; c0(...) makes its view, u0() runs on resume, i() is its activity, j1(intent) starts one.
package c0;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d_2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return c0(inflater, container, state);
    }

    public View c0(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        u0();
    }

    public void u0() {
    }

    public Activity i() {
        return getActivity();
    }

    public void j1(Intent intent) {
        startActivity(intent);
    }
}
