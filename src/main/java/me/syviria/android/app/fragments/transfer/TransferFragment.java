/*
 * Shows the result of a transfer whose URL arrives as a fragment argument. onCreateView binds the
 * views, parses the argument into a Uri and then calls setLayout, which needs both. A path
 * containing "-error" shows the failure panel at once. Otherwise the transfer is fetched by its
 * "trackid" query parameter through TransferController, and setTranfer shows success or failure
 * from the returned response text. The progress dialog is opened at the start of setLayout and
 * dismissed on every outcome. The try-again button on failure opens the promo online fragment
 * through FragmentSetter.
 */
package me.syviria.android.app.fragments.transfer;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.TransferController;
import me.syviria.android.app.server.model.transfer.Transfer;

public class TransferFragment extends Fragment {


    private LayoutInflater layoutInflater;
    @BindView(R.id.success)
    LinearLayout success;
    @BindView(R.id.fail)
    LinearLayout fail;
    @BindView(R.id.tryAgain)
    Button tryAgain;

    /**
     * Bundle key under which newInstance stores the URL and onCreateView reads it back.
     */
    private static final String URL = "url";
    public static final String TAG = TransferFragment.class.getSimpleName();
    private ProgressBarManager progressBarManager;
    private Uri uri;
    /**
     * Shared by all three failure paths, so every try-again press opens the same promo online
     * screen.
     */
    View.OnClickListener promoClickListener;

    /**
     * Storing the URL in the arguments bundle, not in a field, lets Android restore it when the
     * fragment is recreated.
     */
    public static TransferFragment newInstance(String url) {
        TransferFragment sampleFragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        sampleFragment.setArguments(args);
        return sampleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_transfer, container, false);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        progressBarManager = new ProgressBarManager(getActivity());
        promoClickListener = view1 -> FragmentSetter.getInstance(getActivity()).setPromoOnlineFragment();
        // Any exception during binding, parsing or setLayout is only printed to standard output;
        // the inflated view is still returned, possibly with no panel visible.
        try {
            ButterKnife.bind(this, view);
            // A missing argument falls back to an empty string rather than null.
            uri = Uri.parse(getArguments().getString(URL,""));
            setLayout();
        } catch (Exception e) {
            System.out.println("WebView Error: " + e.getMessage());
            System.out.println("Stack trace!");

            StackTraceElement[] stElements = e.getStackTrace();
            for (StackTraceElement i : stElements) {
                System.out.println(i.toString());
            }
        }
        return view;
    }



    public void setLayout() {
        // Shown before either branch; each branch below is responsible for dismissing it.
        progressBarManager.displayProgressDialogMessage("Učitavanje");
        String str = uri.getPath();
        // For example a path of "/trans-error" contains "-error", so failure is shown without any
        // network call.
        if(str.contains("-error")){
            fail.setVisibility(View.VISIBLE);
            tryAgain.setOnClickListener(promoClickListener);
            progressBarManager.dismissProgressDialog();
        }else {
            // getQueryParameter returns null when the URL has no "trackid" parameter.
            TransferController.getTransfer(uri.getQueryParameter("trackid"), new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object response) {
                    // A null response is handled like a failed transaction.
                    if(response == null){
                        progressBarManager.dismissProgressDialog();
                        fail.setVisibility(View.VISIBLE);
                        tryAgain.setOnClickListener(promoClickListener);
                    }else {
                        // The callback is used without a type argument, so the response arrives as
                        // Object and is cast here.
                        setTranfer((Transfer) response);
                    }
                }

                @Override
                public void onError() {
                    // Only the dialog is dismissed here; neither the success nor the failure panel
                    // is made visible.
                    progressBarManager.dismissProgressDialog();
                }
            });
        }
    }


    public void setTranfer(Transfer tranfer){
        progressBarManager.dismissProgressDialog();
        // The constant is on the left, so a null response text compares as false and the failure
        // panel is shown.
        if("Uspešna transakcija".equalsIgnoreCase(tranfer.getResponse())){
             success.setVisibility(View.VISIBLE);
        }else {
            fail.setVisibility(View.VISIBLE);
            tryAgain.setOnClickListener(promoClickListener);
        }
    }

}
