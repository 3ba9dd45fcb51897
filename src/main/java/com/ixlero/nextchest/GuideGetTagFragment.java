/*
 * Shows a four-step guide with a note. onCreateView inflates the layout and binds the five
 * TextViews through ButterKnife. It then gives them all one typeface loaded from assets and fills
 * the four steps with HTML-formatted string resources. Both factory methods create the fragment
 * with an empty argument bundle, and the lifecycle overrides only call super.
 */
package com.ixlero.nextchest;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlero.utils.Constants;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GuideGetTagFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GuideGetTagFragment extends Fragment {

    /**
     * Android re-creates fragments through this no-argument constructor, so any state has to
     * travel in the arguments bundle.
     */
    public GuideGetTagFragment() {
        // Required empty public constructor
    }


    public static GuideGetTagFragment newInstance(String param1, String param2) {
        GuideGetTagFragment fragment = new GuideGetTagFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments bundle stays empty, so nothing is read back from it later.
     */
    public static GuideGetTagFragment newInstance() {
        GuideGetTagFragment fragment = new GuideGetTagFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide_get_tag, container, false);
        // This must run before the field uses below, since the fields stay null until binding.
        ButterKnife.bind(this, view);
        // The fragment is attached by the time its view is created, so getContext is available
        // here. A new Typeface is loaded from assets every time the view is built.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), Constants.PATH_TYPE_FACE);
        step1.setTypeface(typeface);
        step2.setTypeface(typeface);
        step3.setTypeface(typeface);
        step4.setTypeface(typeface);
        // tvNote gets the typeface but keeps the text set in the layout.
        tvNote.setTypeface(typeface);
        // Html.fromHtml turns the markup in each string resource into styled text.
        step1.setText(Html.fromHtml(getString(R.string.step_1)));
        step2.setText(Html.fromHtml(getString(R.string.step_2)));
        step3.setText(Html.fromHtml(getString(R.string.step_3)));
        step4.setText(Html.fromHtml(getString(R.string.step_4)));
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The generated binder assigns these fields, so they hold views only after onCreateView has
     * bound them.
     */
    @BindView(R.id.tv_step_1) TextView step1;
    @BindView(R.id.tv_step_2) TextView step2;
    @BindView(R.id.tv_step_3) TextView step3;
    @BindView(R.id.tv_step_4) TextView step4;
    @BindView(R.id.tv_note) TextView tvNote;

    /**
     * Callback for interaction events in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
